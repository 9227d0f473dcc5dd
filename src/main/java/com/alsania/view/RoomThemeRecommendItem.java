/*
 * Holds three rounded card layouts and searches a list of rooms for a video frame to attach to
 * this view. The constructor inflates the layout, caches the cards with a 4dp corner radius and
 * maps room type numbers to view ids. setVideoTag walks the rooms in card order and hides each
 * card's Z5 group. At the first live room that has a type 4 frame, it stores a ShowRoomVideoFrame
 * naming that card as this view's tag.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.show.bean.ShowRoomFrame;
import com.alsania.show.bean.ShowRoomVideoFrame;
import com.vest.checkVersion.view.RCRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.DensityUtils;

public class RoomThemeRecommendItem extends RelativeLayout {
    public int[] itemIds = {R.id.jy, R.id.ky, R.id.ly};
    public HashMap typeViewIds = new HashMap();
    /**
     * Sized from itemIds, so itemLayouts[i] is always the card with id itemIds[i].
     */
    public RCRelativeLayout[] itemLayouts = new RCRelativeLayout[itemIds.length];
    public Context context;
    public ImageLoader imageLoader;
    public int roomType;

    public RoomThemeRecommendItem(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RoomThemeRecommendItem(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.ca, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        for (int i = 0; i < itemIds.length; i++) {
            itemLayouts[i] = findViewById(itemIds[i]);
            itemLayouts[i].setRadius(DensityUtils.dip2px(getContext(), 4f));
        }
        // The raw map is keyed by boxed Integer room type numbers.
        typeViewIds.put(2, R.id.pj);
        typeViewIds.put(3, R.id.qj);
        typeViewIds.put(5, R.id.sj);
        typeViewIds.put(6, R.id.rj);
        typeViewIds.put(21, R.id.md);

    }

    private void setVideoTag(List<ShowRoomBean> tbean) {
        // A null or empty list leaves the tag null.
        if (tbean == null || tbean.size() <= 0) {
            setTag(null);
            return;
        }
        // The tag is cleared first, so a scan that finds no match leaves null rather than an
        // earlier frame.
        setTag(null);
        for (int index = 0; index < tbean.size(); index++) {
            // Rooms after the third have no card and end the scan.
            if (index >= itemLayouts.length)
                return;

            ViewGroup anim = itemLayouts[index].findViewById(R.id.Z5);
            // Only cards up to the match are hidden, because the method returns on a match.
            if (anim != null) anim.setVisibility(View.GONE);

            // Only rooms with live status 1 are considered, and a room without frames is skipped.
            if (tbean.get(index).getLiveStatus() == 1) {
                ArrayList<ShowRoomFrame> frames = tbean.get(index).getFramePicList();
                if (frames == null) continue;

                for (int fp = 0; fp < frames.size(); fp++) {
                    ShowRoomFrame sf = frames.get(fp);
                    if (sf.getType() == 4) {
                        String videoUrl = null;
                        // This scans the whole frame list and keeps the last type 20 URL, or null
                        // if there is none. For example, frames [20:a, 4:b, 20:c] give the still b
                        // and the video c.
                        for (int fv = 0; fv < frames.size(); fv++) {
                            ShowRoomFrame vf = frames.get(fv);
                            if (vf.getType() == 20)
                                videoUrl = vf.getUrl();
                        }
                        setTag(new ShowRoomVideoFrame(roomType, tbean.get(index).getRoomid()
                                , sf.getUrl(), videoUrl, tbean.get(index), itemLayouts[index]));
                        // The first live room with a type 4 frame wins.
                        return;
                    }
                }

            }
        }
    }
}
