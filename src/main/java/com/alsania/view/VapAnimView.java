/*
 * An animation view that reads loop and scale settings from XML attributes at construction and
 * applies them each time it is attached to a window. Playing a file makes the view visible first;
 * detaching from the window hides it and stops playback if it is running.
 */
package com.alsania.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.live.R;
import com.tencent.qgame.animplayer.AnimView;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

public class VapAnimView extends AnimView {
    public boolean loop;
    public int scaleMode;
    public VapAnimView(Context context) {
        this(context, null);
    }
    public VapAnimView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VapAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(context,attrs);
    }

    public void hideAndStop() {
        if (this.isRunning()) {
            this.setVisibility(GONE);
            this.stopPlay();
        }
    }
    public final void readAttributes(Context context, AttributeSet attr) {
        TypedArray t = context.obtainStyledAttributes(attr, R.styleable.d3);
        if (t != null) {
            this.loop = t.getBoolean(R.styleable.d3_vapLoop, false);
            // Without the attribute, scale mode defaults to 2, which applyScaleType() maps to
            // FIT_CENTER.
            this.scaleMode = t.getInteger(R.styleable.d3_vapScaleMode, 2);
            t.recycle();
        }
    }
    /**
     * Returns false without playing when no file exists at the path; otherwise starts playback and
     * returns true.
     */
    public boolean playFileIfExists(String file) {
        File f = new File(file);
        if (f.exists()) {
            this.playFile(file);
            return true;
        } else {
            return false;
        }
    }

    public final void applyScaleType() {
        // Values other than 1 to 3 leave the scale type as it is. Because this runs on attach, a
        // changed scaleMode takes effect at the next attach or a direct call.
        switch (scaleMode) {
            case 1:
                this.setScaleType(ScaleType.FIT_XY);
                break;
            case 2:
                this.setScaleType(ScaleType.FIT_CENTER);
                break;
            case 3:
                this.setScaleType(ScaleType.CENTER_CROP);
        }
    }
    public final void playFile(String file) {
        try {
            this.setVisibility(View.VISIBLE);
            this.startPlay(new File(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.loop) {
            // Looping is requested as Integer.MAX_VALUE repetitions.
            this.setLoop(Integer.MAX_VALUE);
        }
        this.applyScaleType();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.hideAndStop();
    }

}
