package com.alsania.shortvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.shortvideo.bean.MyVideoBean;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.talrivan.live.R;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.HashMap;

import app.video.comment.MyVideoAdapter;

/**
 * 我的视频：我发布的短视频及其审核状态，点开播放
 */
public class MyVideoActivity extends BaseActivity {
    private final ArrayList<MyVideoBean> videos = new ArrayList<>();
    private MyVideoAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        setLightMode();
        ((TextView) findViewById(R.id.title_text)).setText("我的视频");
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new MyVideoAdapter(this, R.layout.item_my_video, videos);
        adapter.setListener(new MyVideoAdapter.OnMyVideoActionListener() {
            @Override
            public void onVideoClick(int videoId, int videostatus) {
                playVideo(videoId);
            }

            @Override
            public void onSelect(int videoId) {
            }

            @Override
            public void onDeselect(int videoId) {
            }
        });
        list.setAdapter(adapter);
        loadVideos();
    }

    @Override
    public void refresh(Object... params) {
    }

    private void loadVideos() {
        RequestManager.sendJavaGetRequest("v2/users/video/videos", new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    videos.clear();
                    videos.addAll(resp.keyToArrayList(MyVideoBean.class, "videos"));
                    adapter.notifyDataSetChanged();
                } else {
                    Utils.showCenterToast(msg);
                }
            }
        });
    }

    /** 与互动消息里一样：取到视频详情后以“我的视频”(status 2) 打开播放页 */
    private void playVideo(int videoId) {
        RequestManager.sendJavaGetRequest("v2/users/video/" + videoId, new HashMap<>()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResp resp) {
                if (code == 0) {
                    ArrayList<TiktokBean> list = resp.keyToArrayList(TiktokBean.class, "videos");
                    Intent intent = new Intent(MyVideoActivity.this, MyVideoPlayActivity.class);
                    intent.putParcelableArrayListExtra("videoLists", list);
                    intent.putExtra("status", 2);
                    startActivity(intent);
                } else {
                    Utils.showCenterToast(msg);
                }
            }
        });
    }
}
