/*
 * Header row of a theme section. setInfoValue shows the theme's title and icon, or hides the row
 * when there is no theme. Tapping the enter button reports the click and then opens
 * RoomListActivity for that theme.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.ui.RoomListActivity;

import app.stats.RoomListEvents;

public class RoomThemeTitleItem extends RelativeLayout {
    public View contentView;
    public TextView titleView;
    public ImageView enterButton;
    public ImageView iconView;
    public Context context;

    public RoomThemeTitleItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoomThemeTitleItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Inflating with attach set to true returns this view, so contentView is the item itself
        // and hiding it hides the whole row.
        contentView = LayoutInflater.from(context).inflate(R.layout.v9, this, true);
        titleView = findViewById(R.id.ZQ);
        enterButton = findViewById(R.id.ti);
        iconView = findViewById(R.id.YQ);
    }

    public void setInfoValue(ShowRoomThemeInfo value) {
        // The views are made visible again because an earlier null call may have hidden the row.
        if (value != null) {
            contentView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            enterButton.setVisibility(View.VISIBLE);

            titleView.setText(value.theme_title);
            // The icon is loaded without a placeholder image.
            ImageLoader.getInstance(context).displayImage(value.theme_icon, iconView);
            enterButton.setOnClickListener(new ThemeClickListener(value));
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    public class ThemeClickListener implements OnClickListener {

        public ShowRoomThemeInfo info;


        public ThemeClickListener(ShowRoomThemeInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            RoomListEvents.reportMoreClick(info.theme_id);
            Intent rc = RoomListActivity.newIntent(context, info.theme_id, info.theme_title, 0);
            // The activity is started with the outer view's context, the same context used to
            // build the intent.
            RoomThemeTitleItem.this.context.startActivity(rc);
        }
    }
}
