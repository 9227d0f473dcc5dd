/*
 * Shows a ranking as one header row followed by plain rows. The header is a new
 * RankingListPKHeader built on every bind and given up to the first three results. Each later row
 * shows one result from the fourth onward with its rank number, avatar, nickname, credit icon and
 * a rank value labelled by rankType. Clicking a row reports the click through RankingClickTracker,
 * then opens the person's profile or enters their room, depending on role. setItems replaces the
 * whole list and redraws.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.GiftRankUser;
import com.alsania.domain.RankResult;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.view.RankingListAnchorHeader;
import com.alsania.view.RankingListPKHeader;
import app.util.ImageLoadListener;
import app.stat.track.RankingClickTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RankingListAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Copy-on-write list: clear and addAll replace the contents without changing the reference
     * that getView reads from.
     */
    private CopyOnWriteArrayList<RankResult> items = new CopyOnWriteArrayList<RankResult>();

    private ImageLoader imageLoader;
    private Typeface rankFont;
    private LayoutInflater inflater;
    private int rankType;
    private int sourceType;
    private int sourceId;

    /**
     * Enter-source code built from sourceType and sourceId, passed along when a row click enters a
     * room.
     */
    private int roomType;
    public RankingListAdapter(BaseActivity activity, List rankings, int sourceType, int sourceId, int rankType) {
        this.activity = activity;
        items.clear();
        items.addAll(rankings);
        this.rankType = rankType;
        this.sourceType = sourceType;
        this.sourceId = sourceId;
        this.roomType = RoomEnterHelper.EnterSource.buildCode(sourceType, sourceId);
        imageLoader = ImageLoader.getInstance(this.activity);
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Font for the rank numbers, loaded from assets once per adapter.
        rankFont = Typeface.createFromAsset(activity.getAssets(), "fonts/NewRankBoardRankNumberFont.ttf");
    }

    public void setItems(List rankResults) {
        items.clear();
        items.addAll(rankResults);
        this.notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The top three share the header row, so rows cover only the rest: 10 results give 10 - 2
        // = 8 rows, the header plus seven rows for results 4 to 10. With fewer than three results
        // only the header row exists.
        return items.size() < 3 ? 1 : items.size() - 2;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header; every other position uses the recycled row layout, matching
        // the two view types below.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(getItemViewType(position)==0){
            // The header is not recycled: a new one is built and bound each time position 0 is
            // drawn.
            RankingListAnchorHeader anchorheader = new RankingListPKHeader(activity);
            anchorheader.setRankIds(sourceType, sourceId);
            anchorheader.bindData(items.size() > 3 ? items.subList(0, 3) : items, sourceType, rankType);
            return anchorheader;
        }
        else {
            RankingViewHolder holder;
            if (view == null) {
                holder = new RankingViewHolder();
                view = inflater.inflate(R.layout.U7, null);
                holder.avatarView = (ImageView) view.findViewById(R.id.hd);
                holder.badgeView = (TextView) view.findViewById(R.id.kd);
                holder.nicknameView = (TextView) view.findViewById(R.id.jd);
                holder.iconView = (ImageView) view.findViewById(R.id.id);
                holder.titleView = (TextView) view.findViewById(R.id.SI);
                holder.valueView = (TextView) view.findViewById(R.id.TI);
                holder.rankView = (TextView) view.findViewById(R.id.QI);
                holder.crownView = (ImageView) view.findViewById(R.id.Yh);

                view.setTag(holder);
            } else {
                holder = (RankingViewHolder) view.getTag();
            }
            if (items.size() > 3) {
                // Row positions start at 1 and skip the three header entries: position 1 reads
                // result index 3 and shows rank 4, as position + 3.
                final GiftRankUser user = items.get(position + 2).getRankData();
                // Badge background and text are cleared on each bind so a recycled row shows none.
                holder.badgeView.setBackgroundDrawable(null);
                holder.badgeView.setText("");
                holder.rankView.setText("" + (position + 3));
                holder.rankView.setTypeface(rankFont);
                holder.rankView.setTextColor(Color.parseColor("#999999"));
                imageLoader.displayImage(user.getAvatar(), holder.avatarView, new ImageLoadListener(holder.avatarView));
                holder.nicknameView.setText(user.getNickname());
                imageLoader.displayImage(user.getCreditUrl(), holder.iconView);
                // rankType 0, 1 and 2 choose the label; any other value leaves the title the
                // recycled row already had.
                switch (rankType) {
                    case 0:
                        holder.titleView.setText("最高单场贡献值:");
                        holder.valueView.setText("" + user.getRankValue());
                        break;
                    case 1:
                        holder.titleView.setText("本周胜场数:");
                        holder.valueView.setText("" + user.getRankValue());
                        break;
                    case 2:
                        holder.titleView.setText("本周贡献值:");
                        holder.valueView.setText("" + user.getRankValue());
                        break;
                }
                holder.titleView.setVisibility(View.VISIBLE);
                holder.valueView.setVisibility(View.VISIBLE);
                // The crown shows only for role type 1 with live status 1; every other case hides
                // it.
                if (user.getRoleType() == 1) {
                    if (user.getLiveStatus() == 1) {
                        holder.crownView.setVisibility(View.VISIBLE);
                    }else {
                        holder.crownView.setVisibility(View.GONE);
                    }
                }else {
                    holder.crownView.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (user.getRoleType() == 2) {
                            // When this call returns true the click ends here and no profile is
                            // opened.
                            if (LoginListDialogActivity.startIfAgreed(activity)) {
                                return;
                            }
                            RankingClickTracker.reportUserClick(sourceType, sourceId, user.getUid());
                                //打点
                            Intent intent = new Intent();
                            intent.setClass(activity, PersonInfoActivity.class);
                            Bundle bundle = new Bundle();
                            // The profile screen reads the user id from the "uid" extra.
                            bundle.putInt("uid",user.getUid());
                            intent.putExtras(bundle);
                            activity.startActivity(intent);
                        } else if (user.getRoleType() == 1) {
                            // Role type 1 enters the user's room with its extra map and the
                            // enter-source code from the constructor; other role types do nothing
                            // on click.
                            RankingClickTracker.reportRoomClick(sourceType, sourceId, user.getRoomId());
                            //打点
                            RoomEnterHelper.enterRoomWithContext(activity, user.getRoomId(), user.getExtraMap(), roomType);
                        }
                    }
                });
            }
            return view;
        }
    }

    private class RankingViewHolder {
        ImageView avatarView;
        ImageView iconView;
        TextView badgeView;
        TextView nicknameView;
        TextView valueView;
        TextView rankView;
        TextView titleView;
        ImageView crownView;
    }

}
