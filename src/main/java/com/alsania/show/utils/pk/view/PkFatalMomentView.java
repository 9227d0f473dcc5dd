/*
 * Shows an image overlay and then flashes flashView. After a 200ms delay it swaps the flash
 * background between two colors every 200ms. showTask and hideTask post each other through the
 * shared handler, which makes a loop. reset nulls both tasks and removes every pending callback,
 * which stops the loop. On detach the view is released and the handler is dropped, after which
 * nothing more is posted.
 */
package com.alsania.show.utils.pk.view;

import app.binding.PkFatalMomentBinding;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;

public class PkFatalMomentView extends ConstraintLayout {
    public PkFatalMomentBinding binding;

    public ImageLoader imageLoader;

    public Handler handler = new Handler();

    public Runnable showTask, hideTask;

    public PkFatalMomentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
        // From here on, showImage and applyState post nothing, so the view no longer flashes if it
        // is attached again.
        this.handler = null;
    }

    public final void init(Context context) {
        imageLoader = ImageLoader.getInstance(context);
        binding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.room_pk_fatal_moment_layout,
                this,
                true
        );
    }

    public void showImage(String url) {
        // Clears any loop left from an earlier image, so two flash loops never run at the same
        // time.
        reset();
        setVisibility(VISIBLE);
        imageLoader.displayImage(url, binding.imageView);
        showTask = createStateTask(true);
        hideTask = createStateTask(false);
        if (handler != null) {
            long time = 200L;
            // The first step, showTask (reversed true), runs 200ms after the image is requested.
            handler.postDelayed(showTask, time);
        }
    }

    public void release() {
        reset();
    }

    public void hide() {
        reset();
    }

    public void reset() {
        showTask = null;
        hideTask = null;
        if (handler != null) {
            // A null token removes every pending callback and message on this handler.
            handler.removeCallbacksAndMessages(null);
        }
        setVisibility(GONE);
    }

    public final Runnable createStateTask(boolean reversed) {
        return () -> applyState(reversed);
    }

    private void applyState(boolean reversed) {
        String backgroundColor = reversed ? "" : "";
        binding.flashView.setBackgroundColor(Color.parseColor(backgroundColor));

        if (handler != null) {
            // The reversed step schedules hideTask and the other step schedules showTask, so they
            // alternate every 200ms. Once reset nulls the tasks, the chain ends.
            if (reversed && hideTask != null) {
                handler.postDelayed(hideTask, 200L);
            } else if (showTask != null) {
                handler.postDelayed(showTask, 200L);
            }
        }
    }
}
