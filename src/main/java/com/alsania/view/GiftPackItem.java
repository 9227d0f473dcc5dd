package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowGiftPack;

/**
 * One cell of the room's gift pack (礼物包): the gift's picture, its name and how many the pack
 * holds. The pack's rows of four are GiftPackAdapter's.
 */
public class GiftPackItem extends LinearLayout {
    private final ImageView picView;
    private final TextView nameView;
    private final TextView numView;

    public GiftPackItem(Context context) {
        this(context, null);
    }

    public GiftPackItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.gift_pack_item, this, true);
        picView = findViewById(R.id.gift_pack_pic);
        nameView = findViewById(R.id.gift_pack_name);
        numView = findViewById(R.id.gift_pack_num);
    }

    /** roomId: the room whose pack this is (the adapter's type); the cell shows the same for any room. */
    public void bind(ShowGiftPack pack, int roomId) {
        ImageLoader.getInstance(getContext()).displayImage(pack.pic_url, picView);
        nameView.setText(pack.name);
        numView.setText("x" + pack.num);
    }
}
