/*
 * Finds the six child views of an account row once, when the holder is built. It keeps them in
 * public fields so that ChangeAccountAdapter can fill them directly.
 */
package com.alsania.accountswitch.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;

public class ChangeAccountViewHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public ImageView level;
    public TextView nickName;
    public TextView showId;
    public ImageView arrow;
    public ImageView loginType;

    public ChangeAccountViewHolder(View itemView) {
        // If the row layout lacks one of these ids, findViewById returns null for that field.
        super(itemView);
        avatar = itemView.findViewById(R.id.Wd);
        level = itemView.findViewById(R.id.Yd);
        nickName = itemView.findViewById(R.id.YJ);
        showId = itemView.findViewById(R.id.ZJ);
        arrow = itemView.findViewById(R.id.Vd);
        loginType = itemView.findViewById(R.id.Zd);
    }
}
