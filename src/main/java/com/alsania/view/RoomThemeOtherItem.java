/*
 * Lays out a row of up to two square room cards sized from the screen width, and fills each card
 * with a room's avatar, level badge, member count and nickname. setRoomList stores the row
 * position, computes the sizes and hides any card that has no room; it passes each present room to
 * bindItem. bindItem fills the card and attaches a RoomClickListener. When a card is tapped, the
 * listener reports the click with the stored position and enters that room through
 * RoomEnterHelper.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.ui.show.RoomEnterHelper;
import com.vest.checkVersion.view.RCRelativeLayout;

import java.util.List;

import statistics.BoxStatistics;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;
import app.util.ImageLoadListener;

public class RoomThemeOtherItem extends RelativeLayout {
    /**
     * The number of card ids sets how many rooms are shown, so list entries after the second are
     * ignored.
     */
    public int[] itemIds = {R.id.jy, R.id.ky};
    public Context context;
    public ImageLoader imageLoader;
    public int position;

    public RoomThemeOtherItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoomThemeOtherItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.aa, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
    }

    public void setRoomList(List<ShowRoomInfo> roomlist, int position) {
        this.position = position;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int wid = dm.widthPixels;
        int padding = DensityUtils.dip2px(context, 5.0f);
        // Example: on a 1080 px wide screen with padding of 15 px, itemWid = (1080 - 45) / 2 =
        // 517, and integer division drops any odd pixel.
        int itemWid = (wid - padding * 3) / 2;
        View tps = findViewById(R.id.Hn);
        // The container is one padding narrower than the screen.
        tps.getLayoutParams().width = (wid - padding);
        for (int i = 0; i < itemIds.length; i++) {
            View item = findViewById(itemIds[i]);
            // A card whose index is past the list size is set to GONE, so an empty list hides both
            // cards.
            if (i < roomlist.size()) {
                item.setVisibility(View.VISIBLE);
                ShowRoomInfo info = roomlist.get(i);
                // Width and height both get itemWid + padding, so each card is square (532 x 532
                // in the example above), while the avatar is sized to itemWid.
                bindItem(itemIds[i], info,
                        itemWid + padding, itemWid + padding,
                        padding, itemWid);
            } else
                item.setVisibility(View.GONE);
        }
    }

    public final void bindItem(int id,ShowRoomInfo info, int itemWid, int imgWid, int padding, int avatarSize) {
        RCRelativeLayout that = findViewById(id);
        that.setRadius(DensityUtils.dpToPx(4));
        // The card's params are replaced by LinearLayout.LayoutParams, so its parent must be a
        // LinearLayout for this size to apply; padding is set only on the left and bottom.
        that.setLayoutParams(new LinearLayout.LayoutParams(itemWid,imgWid));
        that.setPadding(padding, 0, 0, padding);
        ImageView avater = that.findViewById(R.id.oi);
        ImageView level = that.findViewById(R.id.pi);
        TextView member = that.findViewById(R.id.qi);
        TextView nickname = that.findViewById(R.id.ri);

        imageLoader.displayImage(info.avatar, avater,R.drawable.h1,
                new ImageLoadListener(avater, avatarSize, DensityUtils.dpToPx(4)));
        imageLoader.displayImage(info.level_url, level,new ConfirmViewHolder(level,DensityUtils.dpToPx(13)));
        nickname.setText(info.nickname);
        member.setText(info.member_num);
        // Each listener captures its own info, so a tap enters the room that was bound to that
        // card, and the tag carries the same object.
        that.setOnClickListener(new RoomClickListener(info));
        that.setTag(info);
    }

    public class RoomClickListener implements OnClickListener {
        public ShowRoomInfo info;
        public RoomClickListener(ShowRoomInfo info) {
            this.info = info;
        }

        @Override
        public void onClick(View view) {
            // position is the outer field, read at click time, so it reflects the latest
            // setRoomList call.
            BoxStatistics.reportAnchorClick(position,info.roomid);
            RoomEnterHelper.enterRoomWithContext(context, info.roomid, info.contextMap, RoomEnterHelper.EnterSource.CHEST_RECOMMENDED_ANCHOR.getCode());
        }
    }


}
