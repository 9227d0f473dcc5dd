package com.example.player.view;

import android.content.Context;
import android.graphics.Color;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

/** 连麦/PK 一路流的画面，未出画面时盖一层占位 */
public class SJPlayerView extends FrameLayout {
    private final TextureView textureView;
    private final View holder;

    public SJPlayerView(Context context) {
        super(context);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        holder = new View(context);
        holder.setBackgroundColor(Color.BLACK);
        addView(holder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTexture_player() {
        return textureView;
    }

    public void setHolderVisibility(int visibility) {
        holder.setVisibility(visibility);
    }
}
