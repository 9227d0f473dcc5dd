/*
 * Binds a row of up to two room cards, each a rounded container filled from a ShowRoomBean. The
 * constructor inflates the layout, finds the two cards and maps frame type codes to animation
 * views. bindRooms sizes each card from the screen width and calls bindItem, which fills avatar,
 * level, name, member count, decorations, status, info text and frame animations, and sets a click
 * listener. It hides cards the list does not reach, and then setVideoTag stores the first live
 * video room on this view's tag, or null. Clicks report by themeType and enter the room.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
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
import java.util.List;
import java.util.Map;

import app.ImageUtils;
import app.stats.RoomListEvents;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;

public class RoomThemeItem extends RelativeLayout {
    private Context context;
    /**
     * Ids of the two card containers; the array length caps how many rooms one row shows.
     */
    private int[] itemIds = new int[]{R.id.jy, R.id.ky};
    private RCRelativeLayout[] itemLayouts = new RCRelativeLayout[itemIds.length];
    private ImageLoader imageLoader;
    /**
     * Maps a frame type code from the room's frame list to the SVGA view id that plays it;
     * bindFrames walks every entry.
     */
    private HashMap<Integer, Integer> frameViewIds = new HashMap<>();
    /**
     * Set on each bindRooms call and read by updateLiveStatus and the click listener.
     */
    private int themeType;

    public RoomThemeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomThemeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.aa, this, true);
        this.context = context;
        imageLoader = ImageLoader.getInstance(context);
        for (int i = 0; i < itemIds.length; i++) {
            itemLayouts[i] = (RCRelativeLayout) findViewById(itemIds[i]);
            itemLayouts[i].setRadius(DensityUtils.dpToPx(getContext(), 4.0F));
        }
        frameViewIds.put(2, R.id.pj);
        frameViewIds.put(3, R.id.qj);
        frameViewIds.put(5, R.id.sj);
        frameViewIds.put(6, R.id.rj);
        frameViewIds.put(21, R.id.md);
    }

    /**
     * List elements must be ShowRoomBean; a list shorter than two hides the missing cards.
     */
    public void bindRooms(List list, boolean showGameMark, int themeType) {
        this.themeType = themeType;
        int width = getResources().getDisplayMetrics().widthPixels;
        int padding = DensityUtils.dpToPx(context, 10.0F);
        // Half the screen less 25dp, plus 5dp, in integer division. Example: 1080 px at density 3
        // gives (1080 - 75) / 2 + 15 = 517, and each card is 517 px square.
        int w = (width - DensityUtils.dpToPx(context, 25.0F)) / 2 + DensityUtils.dpToPx(context, 5.0F);
        for (int i = 0; i < itemIds.length; i++) {
            if (i < list.size()) {
                itemLayouts[i].setVisibility(VISIBLE);
                ShowRoomBean bean = (ShowRoomBean) list.get(i);
                // In bindItem the fifth argument becomes left padding (5dp here) and the sixth
                // becomes right padding (0 here). Top and bottom padding are a quarter of 10dp.
                bindItem(itemIds[i], bean, w, w, padding >> 1,
                        0, padding, w, i, showGameMark);
            } else {
                itemLayouts[i].setVisibility(GONE);
            }
        }
        setVideoTag(list);
    }

    /**
     * 设置视频直播间tag
     */
    private void setVideoTag(List<ShowRoomBean> list) {
        // Cleared first so a room from an earlier bind never stays as the tag.
        setTag(null);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (i < itemLayouts.length) {
                    // The video child of each card is hidden before checking that card.
                    View video = (ViewGroup) itemLayouts[i].findViewById(R.id.Z5);
                    if (video != null) {
                        video.setVisibility(GONE);
                    }
                    // Only a live room (status 1) with a type 4 frame qualifies. That frame's URL
                    // is the video, and the last type 20 frame, if any, gives the GIF URL, which
                    // otherwise stays null.
                    if (list.get(i).getLiveStatus() == 1) {
                        ArrayList<ShowRoomFrame> frames = list.get(i).getFramePicList();
                        if (frames != null) {
                            for (int k = 0; k < frames.size(); k++) {
                                if (frames.get(k).getType() == 4) {
                                    //视频直播间
                                    String gifUrl = null;
                                    for (int j = 0; j < frames.size(); j++) {
                                        if (frames.get(j).getType() == 20) {
                                            gifUrl = frames.get(j).getUrl();
                                        }
                                    }
                                    setTag(new ShowRoomVideoFrame(themeType, list.get(i).getRoomid(), frames.get(k).getUrl(), gifUrl, list.get(i), itemLayouts[i]));
                                    break;
                                }
                            }
                            // Stops at the first card that set a tag, so only one video room is
                            // recorded.
                            if (getTag() != null)
                                break;
                        }
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 设置itemview数据
     */
    public final void bindItem(int viewId, ShowRoomBean bean, int width, int height, int left, int top, int padding, int margin, int i, boolean showGameMark) {
        RelativeLayout item = (RelativeLayout) findViewById(viewId);
        item.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        item.setPadding(left, padding >> 2, top, padding >> 2);

        ImageView headIcon = (ImageView) item.findViewById(R.id.oi);
        ImageView level = (ImageView) item.findViewById(R.id.pi);
        TextView memberNum = (TextView) item.findViewById(R.id.qi);
        // The typeface is loaded from assets again on every bind.
        memberNum.setTypeface(Typeface.createFromAsset(this.context.getAssets(), "fonts/OSWALDREGULAR.TTF"));
        TextView name = (TextView) item.findViewById(R.id.ri);
        ImageView spaceFrame = item.findViewById(R.id.Si);
        ImageView spaceTag = item.findViewById(R.id.Vi);
        imageLoader.displayImage(bean.getAvatar(), headIcon, R.drawable.h1);
        imageLoader.displayImage(Utils.getShallUserGradeExtImage(bean.getLevel()), level, new ConfirmViewHolder(level, DensityUtils.dpToPx(13.0F)));
        name.setText(bean.getNickname());
        memberNum.setText(bean.getMemberNum() + "");
        final ImageView cornerMark = item.findViewById(R.id.si);
        // Without a spaceFrame view the method ends here, so tag images, corner mark, click
        // listener, status, info text and frames are left unbound.
        if (spaceFrame == null)
            return;
        if (!TextUtils.isEmpty(bean.getSpaceFrame())) {
            spaceFrame.setVisibility(VISIBLE);
            ImageUtils.loadImage(context, bean.getSpaceFrame(), spaceFrame);
        } else {
            spaceFrame.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(bean.getSpaceTag())) {
            spaceTag.setVisibility(VISIBLE);
            ImageUtils.loadImage(context, bean.getSpaceTag(), spaceTag);
        } else {
            spaceTag.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(Utils.getCornerMarkUrl(bean.getCornerMark()))) {
            // The corner mark is 180/750 of the screen width. Example: a 1080 px width gives 259
            // px square.
            int cornerSize = getResources().getDisplayMetrics().widthPixels * 180 / 750;
            ViewGroup.LayoutParams params = cornerMark.getLayoutParams();
            params.width = cornerSize;
            params.height = cornerSize;

            cornerMark.setVisibility(VISIBLE);
            imageLoader.displayImage(Utils.getCornerMarkUrl(bean.getCornerMark()), cornerMark);
        } else {
            cornerMark.setVisibility(GONE);
        }

        // The listener keeps the bean for reporting and room entry; the bean is also kept as the
        // card's tag.
        item.setOnClickListener(new ThemeClickListener(bean));
        item.setTag(bean);
        RelativeLayout hostStatus = (RelativeLayout) item.findViewById(R.id.Au);
        TextView online = (TextView) item.findViewById(R.id.UI);
        updateLiveStatus(bean, online, hostStatus);
        bindInfoText(item, bean);
        bindFrames(item, bean);
    }

    /**
     * 设置标题等辅助信息
     */
    public final void bindInfoText(RelativeLayout item, ShowRoomBean bean) {
        TextView recommend = (TextView) item.findViewById(R.id.wQ);
        TextView tag = (TextView) item.findViewById(R.id.vS);
        TextView roomId = (TextView) item.findViewById(R.id.WQ);
        StringBuilder info = new StringBuilder();
        // Each label carries a trailing space; with neither flag set the text is empty.
        if (bean.getRecommend() == 1) {
            info.append("推荐 ");
        }
        if (bean.getHighRecommend() == 1) {
            info.append("优推 ");
        }
        recommend.setText(info.toString());
        tag.setText(bean.getTag());
        // Plain concatenation, so a null field shows as the text "null".
        roomId.setText(bean.getInterRoomid() + " " + bean.getFamilyName() + " " + bean.getFamilyAgentName());
    }

    /**
     * 设置主播直播状态
     */
    public final void updateLiveStatus(ShowRoomBean bean, TextView online, RelativeLayout hostStatus) {
        // For theme type 1 the status view is left as it was; otherwise it shows "在线" only for
        // live rooms.
        if (themeType != 1) {
            if (bean.getLiveStatus() == 1) {
                hostStatus.setVisibility(VISIBLE);
                online.setText("在线");
            } else {
                hostStatus.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置头像框等框架动画
     */
    public final void bindFrames(RelativeLayout item, ShowRoomBean bean) {
        // For each mapped type, the first matching frame loads its SVGA animation. With no match
        // the view is hidden and any running animation is stopped, so a reused card keeps no old
        // frame.
        for (Map.Entry<Integer, Integer> entry : frameViewIds.entrySet()) {
            SVGAImageView rcImageView = (SVGAImageView) item.findViewById(entry.getValue());
            boolean hasFrame = false;
            if (bean.getFramePicList() != null && bean.getFramePicList().size() > 0) {
                for (int i = 0; i < bean.getFramePicList().size(); i++) {
                    if (bean.getFramePicList().get(i).getType() == entry.getKey()) {
                        hasFrame = true;
                        rcImageView.setVisibility(VISIBLE);
                        ImageUtils.loadSvgaAnimation(context, bean.getFramePicList().get(i).getUrl(), rcImageView);
                        break;
                    }
                }
            }
            if (!hasFrame) {
                rcImageView.setVisibility(GONE);
                ImageUtils.stopSvgaIfRunning(rcImageView);
            }
        }
    }

    class ThemeClickListener implements OnClickListener {

        private ShowRoomBean room;

        public ThemeClickListener(ShowRoomBean roomBean) {
            this.room = roomBean;
        }

        @Override
        public void onClick(View v) {
            // Type 0 and type 1 report with the theme id, and type 1 also reports whether video is
            // playing. Every other type uses the plain tab report.
            if (themeType == 0) {
                RoomListEvents.reportMoreRoomClick(room.getThemeId(), themeType, room.getPosition(), room.getRoomid());
            } else if (themeType == 1) {
                RoomListEvents.reportTabRoomWithVideoClick(room.getThemeId(), themeType, room.getPosition(), room.isVideoPlaying(), room.getRoomid());
            } else {
                RoomListEvents.reportTabRoomClick(themeType, room.getPosition(), room.getRoomid());
            }
            // The entry source code is the home-tab base code plus themeType, so each theme type
            // gives a separate source value.
            RoomEnterHelper.enterRoomWithContext(context, room.getRoomid(),
                room.getContextMap(),
                RoomEnterHelper.EnterSource.HOME_TAB_BASE.getCode() + themeType);
        }
    }
}
