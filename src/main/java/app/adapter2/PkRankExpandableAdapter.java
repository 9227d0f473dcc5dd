/*
 * Shows a history of room PK records as an expandable list. Each group is a RoomPkHeadBean
 * (avatar, level, date, nickname, win flag) and its children are that record's RoomPkBodyBean
 * ranking rows. Group and child counts come straight from the groups list and each head's
 * getRoomPkBodyList. getGroupView and getChildView bind recycled views through holders kept in
 * view tags. A typeface loaded once in the constructor is shared by every rank number. setGroups
 * swaps the whole list and asks the list to redraw.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.RoomPkBodyBean;
import com.alsania.show.bean.RoomPkHeadBean;
import com.alsania.utils.Utils;

import java.util.ArrayList;

public class PkRankExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    /**
     * Must be non-null with RoomPkHeadBean elements, because getGroupCount, getGroup and every
     * child lookup read it with no null check or type guard.
     */
    public ArrayList groups;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    /**
     * Loaded from an asset file once per adapter and reused on every child bind.
     */
    public Typeface typeface;

    /**
     * Replaces the avatar with the loaded bitmap after passing it through Utils.toRoundedCorners
     * with 0.0f. An error leaves the image view unchanged.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        public ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
            this.imageView.setImageBitmap(Utils.toRoundedCorners(imageContainer.getBitmap(), 0.0f));
        }
    }

    public class ChildViewHolder {
        public TextView moneyView;
        public TextView nameView;
        public TextView pointsView;
        public ImageView rankIcon;
        public ImageView crownIcon;
        public TextView rankNumber;
        public LinearLayout rankBox;

        public ChildViewHolder() {
        }
    }

    public class GroupViewHolder {
        public ImageView avatarView;
        public TextView dateView;
        public ImageView expandArrow;
        public ImageView iconLeft;
        public ImageView levelIcon;
        public TextView nicknameView;
        public ImageView winIcon;

        public GroupViewHolder() {
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within one group.
        return childPosition;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public PkRankExpandableAdapter(Context context, ArrayList groupList) {
        this.context = context;
        this.groups = groupList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BookAntiquaBoldItalic.TTF");
    }

    public void setGroups(ArrayList groupList) {
        this.groups = groupList;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The head's body list must hold at least childPosition + 1 rows, or this throws.
        return ((RoomPkHeadBean) this.groups.get(groupPosition)).getRoomPkBodyList().get(childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            view = this.inflater.inflate(R.layout.F9, null);
            childViewHolder.rankBox = (LinearLayout) view.findViewById(R.id.qn);
            childViewHolder.rankNumber = (TextView) view.findViewById(R.id.Kq);
            childViewHolder.crownIcon = (ImageView) view.findViewById(R.id.Le);
            childViewHolder.rankIcon = (ImageView) view.findViewById(R.id.Jq);
            childViewHolder.nameView = (TextView) view.findViewById(R.id.Iq);
            childViewHolder.moneyView = (TextView) view.findViewById(R.id.Hq);
            childViewHolder.pointsView = (TextView) view.findViewById(R.id.Gq);
            view.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) view.getTag();
        }
        RoomPkBodyBean roomPkBodyBean = ((RoomPkHeadBean) this.groups.get(groupPosition)).getRoomPkBodyList().get(childPosition);
        // All three rank views are hidden first, so each branch below only turns on what its row
        // needs.
        childViewHolder.crownIcon.setVisibility(View.GONE);
        childViewHolder.rankIcon.setVisibility(View.GONE);
        childViewHolder.rankNumber.setVisibility(View.GONE);
        // The first child shows rankBox with the Q7 icon and the crown and no number. Children 1
        // and 2 show a number in one colour, and the rest show a number in another colour. For
        // example, childPosition 1 shows "2" and childPosition 5 shows "6", both in the shared
        // typeface.
        if (childPosition == 0) {
            childViewHolder.rankNumber.setVisibility(View.GONE);
            childViewHolder.rankBox.setVisibility(View.VISIBLE);
            childViewHolder.rankIcon.setImageResource(R.drawable.Q7);
            childViewHolder.crownIcon.setVisibility(View.VISIBLE);
            childViewHolder.rankIcon.setVisibility(View.VISIBLE);
        } else if (childPosition == 1 || childPosition == 2) {
            childViewHolder.rankBox.setVisibility(View.GONE);
            childViewHolder.rankIcon.setVisibility(View.GONE);
            childViewHolder.rankNumber.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(childPosition + 1);
            childViewHolder.rankNumber.setText(sb.toString());
            childViewHolder.rankNumber.setTextColor(Color.parseColor("#ff5245"));
            // This sets the same text as the StringBuilder result above, so the number shown is
            // childPosition + 1 either way.
            childViewHolder.rankNumber.setText(String.valueOf(childPosition + 1));
            childViewHolder.rankNumber.setTypeface(this.typeface);
        } else {
            childViewHolder.rankBox.setVisibility(View.GONE);
            childViewHolder.rankIcon.setVisibility(View.GONE);
            childViewHolder.rankNumber.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(childPosition + 1);
            childViewHolder.rankNumber.setText(sb.toString());
            childViewHolder.rankNumber.setTextColor(Color.parseColor("#999999"));
            childViewHolder.rankNumber.setText(String.valueOf(childPosition + 1));
            childViewHolder.rankNumber.setTypeface(this.typeface);
        }
        childViewHolder.nameView.setText(roomPkBodyBean.getNickname());
        // Appending to an empty string turns the value into text, so setText shows it as text and
        // does not treat an int as a resource id.
        StringBuilder moneyText = new StringBuilder();
        moneyText.append("");
        moneyText.append(roomPkBodyBean.getMoney());
        childViewHolder.moneyView.setText(moneyText.toString());
        StringBuilder pointsText = new StringBuilder();
        pointsText.append("");
        pointsText.append(roomPkBodyBean.getExtraPoints());
        childViewHolder.pointsView.setText(pointsText.toString());
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives a count of 0 for a head with an empty body list, so that group opens with no
        // children.
        return ((RoomPkHeadBean) this.groups.get(groupPosition)).getRoomPkBodyList().size();
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (view == null) {
            groupViewHolder = new GroupViewHolder();
            view = this.inflater.inflate(R.layout.H9, null);
            groupViewHolder.dateView = (TextView) view.findViewById(R.id.lP);
            groupViewHolder.nicknameView = (TextView) view.findViewById(R.id.VI);
            groupViewHolder.iconLeft = (ImageView) view.findViewById(R.id.jh);
            groupViewHolder.winIcon = (ImageView) view.findViewById(R.id.qh);
            groupViewHolder.avatarView = (ImageView) view.findViewById(R.id.bd);
            groupViewHolder.levelIcon = (ImageView) view.findViewById(R.id.cd);
            groupViewHolder.expandArrow = (ImageView) view.findViewById(R.id.fd);
            view.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) view.getTag();
        }
        RoomPkHeadBean roomPkHeadBean = (RoomPkHeadBean) this.groups.get(groupPosition);
        // The arrow only shows for groups that have children, so an empty group has no expand
        // hint.
        if (roomPkHeadBean.getRoomPkBodyList().size() > 0) {
            groupViewHolder.expandArrow.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.expandArrow.setVisibility(View.GONE);
        }
        // isExpanded is the expanded state passed by the list. d9 marks an open group and c9 a closed one.
        if (isExpanded) {
            groupViewHolder.expandArrow.setBackgroundResource(R.drawable.d9);
        } else {
            groupViewHolder.expandArrow.setBackgroundResource(R.drawable.c9);
        }
        String avatar = roomPkHeadBean.getAvatar();
        ImageView imageView = groupViewHolder.avatarView;
        // Avatars go through AvatarImageListener, while the level icon is loaded straight into its
        // view.
        this.imageLoader.displayImage(avatar, imageView, new AvatarImageListener(imageView));
        this.imageLoader.displayImage(roomPkHeadBean.getLevelDef(), groupViewHolder.levelIcon);
        groupViewHolder.dateView.setText(roomPkHeadBean.getDatelineStr());
        groupViewHolder.nicknameView.setText(roomPkHeadBean.getNickname());
        // Only a win value of 2 gets the j6 background, and every other value gets i6.
        if (roomPkHeadBean.getWin() == 2) {
            groupViewHolder.winIcon.setBackgroundResource(R.drawable.j6);
        } else {
            groupViewHolder.winIcon.setBackgroundResource(R.drawable.i6);
        }
        return view;
    }
}
