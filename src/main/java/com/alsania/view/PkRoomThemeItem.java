/*
 * Shows a pair of PK rooms side by side in one card and records which room, if any, can play a
 * video preview. bindRooms sizes the two slots from the screen width, picks the badge image from
 * the first room's PK type, and passes each of up to two rooms to bindRoomLayout. bindRoomLayout
 * fills one slot's images, text, grade, win streak, animated frames and click handler. setVideoTag
 * runs last and stores a ShowRoomVideoFrame on this view's tag for the first live room that has a
 * type-4 frame. index is saved by bindRooms before anything else, because the click listener reads
 * it when a click happens.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.show.bean.ShowRoomFrame;
import com.alsania.show.bean.ShowRoomVideoFrame;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.vest.checkVersion.view.RCRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.AppConfig;
import app.ImageUtils;
import app.stats.RoomListEvents;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;

public class PkRoomThemeItem extends RelativeLayout {

    /**
     * The two slot containers, filled in the constructor in the same order as roomViewIds, so slot
     * i always shows data.get(i).
     */
    public RCRelativeLayout[] roomLayouts = new RCRelativeLayout[2];
    public int[] roomViewIds = new int[]{R.id.br, R.id.cr};

    // 边框类型 -> 边框视图id
    public HashMap frameViewIds = new HashMap();

    /**
     * These are overwritten on every bindRoomLayout call, so after bindRooms they point at the
     * views of the last room bound.
     */
    public ImageView pkGradeView, pkWinView;
    public Context context;

    /**
     * The card's position in its list, set by bindRooms; it is used for click reporting, for the
     * enter-source code and for the video tag.
     */
    public int index;

    public PkRoomThemeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the card layout into this view and finds both slots, so the slots must exist in
     * that layout or the setRadius call fails with a null pointer.
     */
    public PkRoomThemeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.layout_pk_room_theme_item, this, true);

        this.context = context;
        for (int i = 0; i < roomViewIds.length; i++) {
            roomLayouts[i] = (RCRelativeLayout) findViewById(roomViewIds[i]);
            roomLayouts[i].setRadius(DensityUtils.dip2px(getContext(), 4));
        }

        // Frame type numbers from ShowRoomFrame.getType() mapped to the animation view that shows
        // them; bindFrames walks every entry.
        frameViewIds.put(2, R.id.pj);
        frameViewIds.put(3, R.id.qj);
        frameViewIds.put(5, R.id.sj);
        frameViewIds.put(6, R.id.rj);
    }

    /**
     * Clears the tag first, so a card rebound with no qualifying room does not keep a stale video
     * frame from earlier data.
     */
    private void setVideoTag(List<ShowRoomBean> data) {
        setTag(null);
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                // Only the first two rooms match a slot; extra rooms in the list are ignored.
                if (i >= roomLayouts.length) {
                    break;
                }
                // This container is hidden in each slot visited up to the one that gets tagged;
                // slots after it are never reached.
                ViewGroup deleteContainer = (ViewGroup) roomLayouts[i].findViewById(R.id.Z5);
                if (deleteContainer != null) {
                    deleteContainer.setVisibility(View.GONE);
                }
                // Only rooms with live status 1 are candidates for the video preview.
                if (data.get(i).getLiveStatus() == 1) {
                    ArrayList<ShowRoomFrame> framePicList = data.get(i).getFramePicList();
                    if (framePicList != null) {
                        for (int j = 0; j < framePicList.size(); j++) {
                            if (framePicList.get(j).getType() == 4) {
                                String inChinaUrl = null;
                                // Picks the last type-20 frame's URL as the second URL; it stays
                                // null when the list has no type-20 frame.
                                for (int k = 0; k < framePicList.size(); k++) {
                                    if (framePicList.get(k).getType() == 20) {
                                        inChinaUrl = framePicList.get(k).getUrl();
                                    }
                                }
                                setTag(new ShowRoomVideoFrame(index, data.get(i).getRoomid(), framePicList.get(j).getUrl(), inChinaUrl, data.get(i), roomLayouts[i]));
                                // Returns at the first match, so at most one room per card becomes
                                // the video tag.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public static int getIndex(PkRoomThemeItem item){
        return item.index;
    }

    public static Context getHostContext(PkRoomThemeItem item){
        return item.context;
    }

    /**
     * Worked example: on a 1080 px wide screen at density 3, paddingWidth is 15, contentWidth is
     * (1080 - 75) / 2 = 502 and height is 517. Slot 0 is then 502 wide with no left padding, and
     * slot 1 is 517 wide with 15 px of left padding, so both images are 502 px.
     */
    public void bindRooms(List<ShowRoomBean> data, int index) {
        this.index = index;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWigth = dm.widthPixels;
        int paddingWidth = DensityUtils.dip2px(context, 5);
        int contentWidth = (screenWigth - paddingWidth * 5) / 2;
        int height = contentWidth + paddingWidth;

        findViewById(R.id.ph).setVisibility(VISIBLE);
        // A null list is treated as empty, so both slots are skipped but the badge and tag logic
        // still run.
        if (data == null) {
            data = new ArrayList<>();
        }
        boolean isPK4 = false;
        // The badge size and image follow the first room's PK type only: type 4 gets the smaller
        // 108 by 36 dp badge.
        if (data.size() > 0 && data.get(0).getPkType() == 4) {
            isPK4 = true;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.ph).getLayoutParams();
            lp.width = DensityUtils.dp2px(108);
            lp.height = DensityUtils.dp2px(36);
            ((ImageView) findViewById(R.id.ph)).setImageResource(R.drawable.h6);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.ph).getLayoutParams();
            lp.width = DensityUtils.dp2px(127);
            lp.height = DensityUtils.dp2px(70);
            ((ImageView) findViewById(R.id.ph)).setImageResource(R.drawable.n8);
        }
        // Stops at the shorter of the slot count and the data size, so a one-room list leaves the
        // second slot with its previous binding.
        for (int i = 0; i < roomViewIds.length; i++) {
            if (i >= data.size()) {
                break;
            }
            ShowRoomBean bean = data.get(i);
            bindRoomLayout(roomViewIds[i], bean, contentWidth + i * paddingWidth, height, i * paddingWidth, paddingWidth, contentWidth, isPK4);
        }
        setVideoTag(data);
    }

    /**
     * Binds one slot. The width and height passed in become LinearLayout.LayoutParams, so the slot
     * must sit directly in a LinearLayout, and paddingBottom reserves the gap under the image.
     */
    public final void bindRoomLayout(int layoutId, ShowRoomBean bean, int width, int height, int paddingLeft, int paddingBottom, int imgwidth, boolean isPK4) {
        RCRelativeLayout layout = (RCRelativeLayout) findViewById(layoutId);
        layout.setRadius(DensityUtils.dp2px(4));
        layout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        layout.setPadding(paddingLeft, 0, 0, paddingBottom);

        ImageView roomIconView = (ImageView) layout.findViewById(R.id.oi);
        ImageView roomLevelView = (ImageView) layout.findViewById(R.id.pi);
        TextView roomTitleView = (TextView) layout.findViewById(R.id.qi);
        TextView roomOwnerView = (TextView) layout.findViewById(R.id.ri);
        LinearLayout pkLayout = (LinearLayout) layout.findViewById(R.id.xm);
        RelativeLayout roomRightLayout = (RelativeLayout) layout.findViewById(R.id.Xv);
        pkGradeView = (ImageView) layout.findViewById(R.id.ke);
        pkWinView = (ImageView) layout.findViewById(R.id.le);
        ImageView leftHatImg = (ImageView) layout.findViewById(R.id.Si);
        ImageView rightHatImg = (ImageView) layout.findViewById(R.id.Vi);
        // Each optional decoration is hidden when its URL is empty or null, so a recycled slot
        // does not show the previous room's image.
        if (!TextUtils.isEmpty(bean.getSpaceFrame())) {
            leftHatImg.setVisibility(VISIBLE);
            ImageUtils.loadImage(context, bean.getSpaceFrame(), leftHatImg);
        } else {
            leftHatImg.setVisibility(GONE);
        }
        if (!TextUtils.isEmpty(bean.getSpaceTag())) {
            rightHatImg.setVisibility(VISIBLE);
            ImageUtils.loadImage(context, bean.getSpaceTag(), rightHatImg);
        } else {
            rightHatImg.setVisibility(GONE);
        }
        ImageUtils.loadRoundedImageWithError(getContext(), bean.getAvatar(),
                DensityUtils.dp2px(4), R.drawable.h1, 0, roomIconView);

        ImageLoader.getInstance(getContext()).displayImage(Utils.getShallUserGradeExtImage(bean.getLevel()), roomLevelView,
                new ConfirmViewHolder(roomLevelView, DensityUtils.dp2px(13)));

        roomOwnerView.setText(bean.getNickname());
        // The view held in roomTitleView receives the member count as text, not a title.
        roomTitleView.setText(bean.getMemberNum() + "");
        bindPkGrade(bean, (TextView) layout.findViewById(R.id.RT), (ImageView) layout.findViewById(R.id.kh), (TextView) layout.findViewById(R.id.lh));
        // The PK layout and the right-hand info block swap places: type-4 cards show the PK block,
        // all other cards show the info block.
        if (isPK4) {
            pkLayout.setVisibility(View.VISIBLE);
            roomRightLayout.setVisibility(View.GONE);
        } else {
            pkLayout.setVisibility(View.GONE);
            roomRightLayout.setVisibility(View.VISIBLE);
        }
        // The listener keeps this bean, and the bean is also stored as the slot's tag for code
        // that reads it later.
        layout.setOnClickListener(new RoomClickListener(bean));
        layout.setTag(bean);
        pkGradeView.setVisibility(VISIBLE);
        // The win badge image is chosen by win count and is hidden when the count is zero or
        // negative.
        if (bean.getVideoPKWinTimes() > 0) {
            pkWinView.setVisibility(VISIBLE);
            ImageUtils.loadImage(context, AppConfig.getVideoPkWinTimesUrl(bean.getVideoPKWinTimes()), pkWinView);
        } else {
            pkWinView.setVisibility(GONE);
        }
        ImageUtils.loadImage(context, bean.getPkGradeImage(), pkGradeView);

        bindRoomText(layout, bean);
        bindFrames(layout, bean);
    }

    /**
     * Both recommend flags add a label followed by a space, so the text is empty when neither flag
     * is 1 and ends with a space otherwise.
     */
    public final void bindRoomText(RelativeLayout layout, ShowRoomBean bean) {
        TextView roomRecommendView = (TextView) layout.findViewById(R.id.wQ);
        TextView roomCatView = (TextView) layout.findViewById(R.id.vS);
        TextView roomNumberView = (TextView) layout.findViewById(R.id.WQ);

        StringBuilder tags = new StringBuilder();
        if (bean.getRecommend() == 1) {
            tags.append("推荐 ");
        }
        if (bean.getHighRecommend() == 1) {
            tags.append("优推 ");
        }
        roomRecommendView.setText(tags.toString());
        roomCatView.setText(bean.getTag());
        // Joins the room id, family name and family agent name with single spaces.
        roomNumberView.setText(bean.getInterRoomid() + " " + bean.getFamilyName() + " " + bean.getFamilyAgentName());
    }

    public final void bindPkGrade(ShowRoomBean bean, TextView gradeView, ImageView iconView, TextView winView) {
        setPkGradeBackground(gradeView, bean.getPkGrade(), bean.getPkPower());
        ImageUtils.loadImageFromView(Utils.getGradeIcon(bean.getPkGrade()), iconView);
        setWinText(winView, bean.getWinTimes());
    }

    /**
     * Grades 0 to 4 each pick a background; any other grade leaves the id at 0, and
     * setBackgroundResource(0) removes the background. The text shows the player value, which
     * callers pass as the PK power.
     */
    public void setPkGradeBackground(TextView textView, int pkGrade, int player) {
        int backgroupId = 0;
        switch (pkGrade) {
            case 0:
                backgroupId = R.drawable.X8;
                break;
            case 1:
                backgroupId = R.drawable.Y8;
                break;
            case 2:
                backgroupId = R.drawable.Z8;
                break;
            case 3:
                backgroupId = R.drawable.a9;
                break;
            case 4:
                backgroupId = R.drawable.b9;
                break;
        }
        textView.setBackgroundResource(backgroupId);
        textView.setText(player + "");
    }

    /**
     * For each frame type in frameViewIds, the first frame of that type is shown and its SVGA
     * animation loaded. A type with no match, or a null or empty frame list, hides the view and
     * stops its animation. HashMap order does not matter because each entry is handled on its own.
     */
    public final void bindFrames(ViewGroup container, ShowRoomBean bean) {
        Iterator iterator = frameViewIds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            SVGAImageView imageView = (SVGAImageView) container.findViewById((Integer) entry.getValue());
            if (bean.getFramePicList() != null && bean.getFramePicList().size() > 0) {
                for (int i = 0; i < bean.getFramePicList().size(); i++) {
                    if (bean.getFramePicList().get(i).getType() == (Integer) entry.getKey()) {
                        imageView.setVisibility(VISIBLE);
                        ImageUtils.loadSvgaAnimation(context, bean.getFramePicList().get(i).getUrl(), imageView);
                        break;
                    }
                    // Reaching the last element without a break means no frame had this type.
                    if (i == bean.getFramePicList().size() - 1) {
                        imageView.setVisibility(GONE);
                        ImageUtils.stopSvgaIfRunning(imageView);
                    }
                }
                continue;
            }
            imageView.setVisibility(GONE);
            ImageUtils.stopSvgaIfRunning(imageView);
        }
    }

    /**
     * Worked example: 1 shows the single-win text, 37 shows "37连胜", 150 is capped to "99+连胜", and
     * 0 or less hides the view.
     */
    public void setWinText(TextView winView, int winTimes) {
        if (winTimes > 0) {
            if (winTimes == 1) {
                winView.setText("胜1场");
            } else if (winTimes <= 99) {
                winView.setText(winTimes + "连胜");
            } else {
                winView.setText(99 + "+连胜");
            }
            winView.setVisibility(View.VISIBLE);
        } else {
            winView.setVisibility(View.GONE);
        }
    }

    /**
     * Inner class, so onClick reads the outer index at click time rather than at bind time.
     */
    public class RoomClickListener implements OnClickListener {

        public ShowRoomBean bean;

        public RoomClickListener(ShowRoomBean bean) {
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            RoomListEvents.reportTabRoomClick(index, bean.getPosition(), bean.getRoomid());

            // The enter-source code combines the home-tab base code with this card's index, so
            // each card position reports a distinct source.
            RoomEnterHelper.enterRoomWithContext(context, bean.getRoomid(), bean.getContextMap(), RoomEnterHelper.EnterSource.HOME_TAB_BASE.getCode() + index);
        }
    }
}
