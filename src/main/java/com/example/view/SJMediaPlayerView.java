package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/** 播放器画布：拉到的流画在其中的 TextureView 上 */
public class SJMediaPlayerView extends FrameLayout {
    private final TextureView textureView;

    public SJMediaPlayerView(Context context) {
        this(context, null);
    }

    public SJMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTexture_view() {
        return textureView;
    }
}
