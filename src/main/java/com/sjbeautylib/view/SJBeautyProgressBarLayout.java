package com.sjbeautylib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import beauty.BeautyPanel;

/**
 * The two sliders of a style makeup: slider 1 for its makeup part, slider 2 for its filter part.
 * A change is reported as (slider, 1, value) while dragging and (slider, 2, value) when the drag
 * ends; values set by setSliderProgress are not reported.
 */
public class SJBeautyProgressBarLayout extends LinearLayout {
    private final BeautyProgressBar[] bars = new BeautyProgressBar[2];
    private BeautyPanel.ChangedListener changedListener;
    private int index;

    public SJBeautyProgressBarLayout(Context context) {
        this(context, null);
    }

    public SJBeautyProgressBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[] labels = {"妆容", "滤镜"};
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < bars.length; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView label = new TextView(context);
            label.setText(labels[i]);
            label.setTextColor(0xFFFFFFFF);
            row.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int slider = i + 1;
            BeautyProgressBar bar = new BeautyProgressBar(context);
            bar.setOnProgressChangedListener(new BeautyProgressBar.OnProgressChangedListener() {
                @Override
                public void onProgressChanged(BeautyProgressBar progressBar, float progress, boolean fromUser) {
                    if (fromUser && changedListener != null) {
                        changedListener.onChanged(slider, 1, progress);
                    }
                }

                @Override
                public void onProgressFinished(BeautyProgressBar progressBar, float progress, boolean fromUser) {
                    if (fromUser && changedListener != null) {
                        changedListener.onChanged(slider, 2, progress);
                    }
                }
            });
            row.addView(bar, new LayoutParams(0, (int) (32 * density), 1f));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            bars[i] = bar;
        }
    }

    public void setChangedListener(BeautyPanel.ChangedListener listener) {
        this.changedListener = listener;
    }

    /** slider is 1 or 2. */
    public void setSliderProgress(int slider, float progress) {
        bars[slider - 1].setProgress(progress);
    }

    /** The index of the style makeup the sliders now act on. */
    public void setIndex(int index) {
        this.index = index;
    }

    /** The file name of the style makeup the sliders now act on; it names the sliders to a screen reader. */
    public void setFileName(String fileName) {
        for (BeautyProgressBar bar : bars) {
            bar.setContentDescription(fileName);
        }
    }
}
