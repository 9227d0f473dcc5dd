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

/**
 * Groups are RoomPkHeadBean records and children are the RoomPkBodyBean entries of each group.
 * groups and every getRoomPkBodyList must be non-null, because counts call size on them directly.
 */
public class PkRankExpandableAdapter extends BaseExpandableListAdapter {
    public Context context;
    public ArrayList groups;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public Typeface typeface;

    public class AvatarImageListener implements ImageLoader.ImageListener {
        public ImageView imageView;

        public AvatarImageListener(ImageView imageView2) {
            this.imageView = imageView2;
        }

        /**
         * Load errors are ignored, so the view keeps whatever bitmap it already had, possibly one
         * from a recycled row.
         */
        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean z) {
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
    public long getChildId(int i, int i2) {
        return i2;
    }

    @Override
    public Object getGroup(int i) {
        return this.groups.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    public PkRankExpandableAdapter(Context context2, ArrayList arrayList) {
        this.context = context2;
        this.groups = arrayList;
        this.inflater = (LayoutInflater) context2.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = ImageLoader.getInstance(context2);
        // The font is loaded once per adapter and shared by all rank numbers.
        // Typeface.createFromAsset throws if the asset is missing, so the constructor fails
        // without that file.
        this.typeface = Typeface.createFromAsset(context2.getAssets(), "fonts/BookAntiquaBoldItalic.TTF");
    }

    /**
     * Replaces the groups reference and redraws. The list is stored as given.
     */
    public void setGroups(ArrayList arrayList) {
        this.groups = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int i, int i2) {
        return ((RoomPkHeadBean) this.groups.get(i)).getRoomPkBodyList().get(i2);
    }

    @Override
    public View getChildView(int i, int i2, boolean z, View view, ViewGroup viewGroup) {
        ChildViewHolder childViewHolder;
        if (view == null) {
            childViewHolder = new ChildViewHolder();
            // Inflating with a null parent drops the layout root's layout_ attributes.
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
        RoomPkBodyBean roomPkBodyBean = (RoomPkBodyBean) ((RoomPkHeadBean) this.groups.get(i)).getRoomPkBodyList().get(i2);
        // All three rank markers are hidden first so each branch shows only its own. Otherwise a
        // recycled view would keep the previous row's marker.
        childViewHolder.crownIcon.setVisibility(8);
        childViewHolder.rankIcon.setVisibility(8);
        childViewHolder.rankNumber.setVisibility(8);
        // Child 0 gets the crown and rank icon. Children 1 and 2 get a red number, and the rest a
        // grey one. Numbers are 1-based, so child 4 shows 5.
        if (i2 == 0) {
            childViewHolder.rankNumber.setVisibility(8);
            childViewHolder.rankBox.setVisibility(0);
            childViewHolder.rankIcon.setImageResource(R.drawable.Q7);
            childViewHolder.crownIcon.setVisibility(0);
            childViewHolder.rankIcon.setVisibility(0);
        } else if (i2 == 1 || i2 == 2) {
            childViewHolder.rankBox.setVisibility(8);
            childViewHolder.rankIcon.setVisibility(8);
            childViewHolder.rankNumber.setVisibility(0);
            TextView textView = childViewHolder.rankNumber;
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(i2 + 1);
            textView.setText(sb.toString());
            childViewHolder.rankNumber.setTextColor(Color.parseColor("#ff5245"));
            childViewHolder.rankNumber.setText(String.valueOf(i2 + 1));
            childViewHolder.rankNumber.setTypeface(this.typeface);
        } else {
            childViewHolder.rankBox.setVisibility(8);
            childViewHolder.rankIcon.setVisibility(8);
            childViewHolder.rankNumber.setVisibility(0);
            TextView textView2 = childViewHolder.rankNumber;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("");
            sb2.append(i2 + 1);
            textView2.setText(sb2.toString());
            childViewHolder.rankNumber.setTextColor(Color.parseColor("#999999"));
            childViewHolder.rankNumber.setText(String.valueOf(i2 + 1));
            childViewHolder.rankNumber.setTypeface(this.typeface);
        }
        childViewHolder.nameView.setText(roomPkBodyBean.getNickname());
        // Appending to an empty string turns whatever getMoney returns into its text form before
        // display.
        TextView textView3 = childViewHolder.moneyView;
        StringBuilder sb3 = new StringBuilder();
        sb3.append("");
        sb3.append(roomPkBodyBean.getMoney());
        textView3.setText(sb3.toString());
        TextView textView4 = childViewHolder.pointsView;
        StringBuilder sb4 = new StringBuilder();
        sb4.append("");
        sb4.append(roomPkBodyBean.getExtraPoints());
        textView4.setText(sb4.toString());
        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return ((RoomPkHeadBean) this.groups.get(i)).getRoomPkBodyList().size();
    }

    @Override
    public int getGroupCount() {
        return this.groups.size();
    }

    @Override
    public View getGroupView(int i, boolean z, View view, ViewGroup viewGroup) {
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
        RoomPkHeadBean roomPkHeadBean = (RoomPkHeadBean) this.groups.get(i);
        // The expand arrow appears only when the group has children.
        if (roomPkHeadBean.getRoomPkBodyList().size() > 0) {
            groupViewHolder.expandArrow.setVisibility(0);
        } else {
            groupViewHolder.expandArrow.setVisibility(8);
        }
        // z is the expanded state passed by the list. d9 marks an open group and c9 a closed one.
        if (z) {
            groupViewHolder.expandArrow.setBackgroundResource(R.drawable.d9);
        } else {
            groupViewHolder.expandArrow.setBackgroundResource(R.drawable.c9);
        }
        ImageLoader imageLoader2 = this.imageLoader;
        String avatar = roomPkHeadBean.getAvatar();
        ImageView imageView = groupViewHolder.avatarView;
        imageLoader2.displayImage(avatar, imageView, new AvatarImageListener(imageView));
        this.imageLoader.displayImage(roomPkHeadBean.getLevelDef(), groupViewHolder.levelIcon);
        groupViewHolder.dateView.setText(roomPkHeadBean.getDatelineStr());
        groupViewHolder.nicknameView.setText(roomPkHeadBean.getNickname());
        // Win value 2 shows j6, and every other value shows i6.
        if (roomPkHeadBean.getWin() == 2) {
            groupViewHolder.winIcon.setBackgroundResource(R.drawable.j6);
        } else {
            groupViewHolder.winIcon.setBackgroundResource(R.drawable.i6);
        }
        return view;
    }
}
