/*
 * Plays, in a loop, the video whose path or URI arrives in the "path" extra, inside a VideoView.
 * Playback starts in setupPlayer and again on each onResume, and pauses in onPause. onDestroy
 * releases the player.
 */
package com.alsania.shortvideo.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;

import xyz.doikki.videoplayer.player.VideoView;

public class VideoPlayPreviewActivity extends BaseActivity {
    private String videoPath;
    private VideoView player;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play_preview);
        setLightMode();
        init();
    }

    @Override
    public void refresh(Object... query) {
    }

    public void init() {
        TextView title = findViewById(R.id.title_text);
        title.setText("视频预览");
        title.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        title.getPaint().setStrokeWidth(1f);
        final Button titleLeft;
        titleLeft = findViewById(R.id.back_button);
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        player = findViewById(R.id.video_view);
        // Set by UploadVideoActivity.openPreview; it must be read before setupPlayer passes it to
        // the player.
        videoPath = getIntent().getStringExtra("path");
        setupPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On first launch this follows the start call already made in setupPlayer.
        player.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        player.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        player.release();
    }

    private void setupPlayer() {
        player.setUrl(videoPath);
        player.setScreenScaleType(6);
        // Looping replays the preview until the user leaves the page.
        player.setLooping(true);
        player.start();
    }
}
