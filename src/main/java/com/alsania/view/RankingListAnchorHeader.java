/*
 * Shows the top three entries of a ranking as fixed slots, each with an avatar, name, level icon,
 * optional value and optional PK text, bound from the inflated layout. The constructor inflates
 * and binds the views. Callers then set room and viewer ids, which also produce the rankType code,
 * and call setData or bindData. Tapping an avatar reports the click and then opens a profile or
 * enters a room, depending on the user's role type.
 */
package com.alsania.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.domain.RankResult;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;

import app.stat.track.RankingClickTracker;
import app.util.ImageLoadListener;
import app.util.ImageSizeListener;

import java.util.ArrayList;
import java.util.List;

public class RankingListAnchorHeader extends RelativeLayout {
    public Context context;
    public ImageLoader imageLoader;
    /**
     * Read by bindViews and bindData; both default to false.
     */
    public boolean hideNumbers;
    public boolean isPk;
    public int roomId;
    public int viewerId;
    /**
     * Built from roomId and viewerId by the setters and passed along as the entry source when
     * entering a room.
     */
    public int rankType;

    /**
     * Parallel id arrays: index i of each one names a view of slot i, and the lists below hold the
     * found views in the same order.
     */
    public final int[] avatarIds = {R.id.Ub, R.id.Wb, R.id.Yb};
    public final int[] nameIds = {R.id.xH, R.id.zH, R.id.BH};
    public final int[] levelIconIds = {R.id.Vb, R.id.Xb, R.id.Zb};
    public final int[] valueIds = {R.id.yH, R.id.AH, R.id.CH};
    public final int[] pkTextIds = {R.id.lQ, R.id.mQ, R.id.nQ};

    public final ArrayList<ImageView> avatarViews = new ArrayList<>();
    public final ArrayList<TextView> nameViews = new ArrayList<>();
    public final ArrayList<ImageView> levelViews = new ArrayList<>();
    public final ArrayList<TextView> valueViews = new ArrayList<>();
    public final ArrayList<TextView> pkTextViews = new ArrayList<>();

    public RankingListAnchorHeader(Context context) {
        this(context, null);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListAnchorHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs before any setter, so hideNumbers and isPk are still false: the value views are
        // bound and the PK text views are not.
        inflateLayout();
        bindViews();
    }

    public void inflateLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.w8, this);
    }

    public final void bindViews() {
        for (int i = 0; i < avatarIds.length; i++) {
            avatarViews.add((ImageView) findViewById(avatarIds[i]));
        }
        for (int i = 0; i < nameIds.length; i++) {
            nameViews.add((TextView) findViewById(nameIds[i]));
        }
        for (int i = 0; i < levelIconIds.length; i++) {
            levelViews.add((ImageView) findViewById(levelIconIds[i]));
        }
        if (!hideNumbers) {
            // Loops over nameIds.length, which equals valueIds.length (3).
            for (int i = 0; i < nameIds.length; i++) {
                valueViews.add((TextView) findViewById(valueIds[i]));
            }
        }
        if (isPk) {
            for (int i = 0; i < pkTextIds.length; i++) {
                pkTextViews.add((TextView) findViewById(pkTextIds[i]));
            }
        }
        context = getContext();
        imageLoader = ImageLoader.getInstance(getContext());
    }

    public void setRankIds(int roomId, int viewerId) {
        this.roomId = roomId;
        this.viewerId = viewerId;
        this.rankType = RoomEnterHelper.EnterSource.buildCode(roomId, viewerId);
    }

    public void setRankIdsWithFlag(int roomId, int viewerId, boolean hideNumbers) {
        // A hideNumbers value set after construction affects only bindData; the value views stay
        // bound.
        this.hideNumbers = hideNumbers;
        this.roomId = roomId;
        this.viewerId = viewerId;
        this.rankType = RoomEnterHelper.EnterSource.buildCode(roomId, viewerId);
    }

    public void setData(List<RankResult> ranks, int rankType) {
       // Period -1 matches no case in bindData, so the PK text keeps its default string.
       bindData(ranks, rankType, -1);
    }

    public void bindData(List<RankResult> ranks, final int rankType, int period) {
        if (isPk) {
            int pkStrRes = R.string.k8;
            // Periods 0, 1 and 2 each select their own string; any other value keeps the first.
            switch (period) {
                case 0:
                    pkStrRes = R.string.k8;
                    break;
                case 1:
                    pkStrRes = R.string.l8;
                    break;
                case 2:
                    pkStrRes = R.string.m8;
                    break;
                default:
            }
            // Fills only the PK text views that bindViews added.
            for (int i = 0; i < pkTextViews.size(); i++) {
                pkTextViews.get(i).setText(getResources().getString(pkStrRes));
            }
        }
        if (ranks != null && ranks.size() > 0) {
            // Entry i fills slot i, so each view list must hold at least ranks.size() views.
            for (int i = 0; i < ranks.size(); i++) {
                // Captured as final for the click listener, which reads the user's role type when
                // the avatar is tapped.
                final GiftRankUser user = ranks.get(i).getRankData();
                avatarViews.get(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 2: 打开个人资料, 1: 进入直播间
                        if (user.getRoleType() == 2) {
                            // If this returns true, the click stops without tracking or
                            // navigation. The context must be an Activity for the cast.
                            if (LoginListDialogActivity.startIfAgreed((Activity) getContext())) {
                                return;
                            }
                            // Tracking uses the rankType argument of bindData, while room entry
                            // below uses the field set by the setters.
                            RankingClickTracker.reportUserClick(rankType, viewerId, user.getUid());
                            Intent personal = new Intent();
                            personal.setClass(context, PersonInfoActivity.class);
                            Bundle bd = new Bundle();
                            bd.putInt("uid", user.getUid());
                            personal.putExtras(bd);
                            context.startActivity(personal);
                        } else if (user.getRoleType() == 1) {
                            RankingClickTracker.reportRoomClick(rankType, viewerId, user.getRoomId());
                            // RankingListAnchorHeader.this is needed because the parameter
                            // rankType shadows the field.
                            RoomEnterHelper.enterRoomWithContext(context, user.getRoomId(), user.getExtraMap(), RankingListAnchorHeader.this.rankType);
                        }
                    }
                });
                imageLoader.displayImage(user.getAvatar(), avatarViews.get(i), new ImageLoadListener(avatarViews.get(i)));
                nameViews.get(i).setText(user.getNickname());
                imageLoader.displayImage(user.getCreditUrl(), levelViews.get(i), new ImageSizeListener(levelViews.get(i),5,context));
                if (!hideNumbers) {
                    // PK rankings show the rank value; others show the room id.
                    if (isPk) {
                        valueViews.get(i).setText(user.getRankValue() + "");
                    } else {
                        valueViews.get(i).setText(user.getRoomId() + "");
                    }
                }
            }
        }
    }

    public void setPK(boolean pk) {
        isPk = pk;
    }
}
