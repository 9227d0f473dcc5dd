/*
 * Feeds a list of RecommendAnchorInfo rows into a list widget, where historyType picks one of two
 * row kinds. A historyType of 0 builds an anchor row with avatar, nickname, intro, gender and
 * level icons, a follow-state button and a looping live animation. Any other value builds a date
 * row showing historyDate. A tap on the follow button does not change the row itself: it posts a
 * FollowEvent on the default EventBus with the row's uid and position. The button only shows a new
 * state once the bean changes and getView runs again.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ImageUtils;
import app.util.ConfirmViewHolder;
import app.util.DensityUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.Utils;

import java.util.List;

import live.room.events.FollowEvent;
import org.greenrobot.eventbus.EventBus;

public class AnchorAdapter extends BaseAdapter {
    public Context context;
    /**
     * Raw list that must hold RecommendAnchorInfo objects, since getItem, getItemViewType and
     * getView all cast its elements. A null list is handled only by getCount, which then reports
     * 0.
     */
    public List items;

    public AnchorAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecommendAnchorInfo getItem(int position) {
        return (RecommendAnchorInfo) items.get(position);
    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The framework hands a recycled convertView only to rows of the same type, so the date
        // branch of getView can treat a recycled view as a date row. Because getViewTypeCount
        // declares two types, historyType has to be 0 or 1.
        return ((RecommendAnchorInfo)items.get(position)).historyType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecommendAnchorInfo info = (RecommendAnchorInfo) items.get(position);
        ViewHolder holder = null;
        // Anchor row: the child views are looked up once and cached in a ViewHolder stored as the
        // view's tag, and a recycled view hands its holder back through getTag.
        if(((RecommendAnchorInfo)items.get(position)).historyType == 0) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_anchor, parent, false);
                holder = new ViewHolder();
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
                holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
                holder.genderIcon = (ImageView) convertView.findViewById(R.id.iv_gender);
                holder.levelIcon = (ImageView) convertView.findViewById(R.id.iv_level);
                holder.relationButton = (TextView) convertView.findViewById(R.id.tv_relation);
                holder.intro = (TextView) convertView.findViewById(R.id.tv_intro);
                holder.liveTag = (ImageView) convertView.findViewById(R.id.iv_live_tag);
                holder.liveAnimation = (LottieAnimationView) convertView.findViewById(R.id.lottie_live);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The live tag is hidden on every bind; only the Lottie view below marks a live
            // anchor.
            holder.liveTag.setVisibility(View.GONE);

            //设置头像
            ImageUtils.loadCircleImage(context, info.getAvatar(), holder.avatar);

            //设置昵称
            holder.nickname.setText(info.getNickname());

            //显示简介
            holder.intro.setText(info.getIntro());

            //设置性别图标
            if (info.getGender().equals("1")) {
                // Only the string "1" selects the male icon; any other gender value, an empty
                // string included, falls to the female icon.
                holder.genderIcon.setImageResource(R.drawable.ic_gender_male);
            } else {
                holder.genderIcon.setImageResource(R.drawable.ic_gender_female);
            }
            //设置等级图标
            ImageLoader.getInstance(context).displayImage(Utils.getShallUserGradeExtImage(info.level), holder.levelIcon,
                    new ConfirmViewHolder(holder.levelIcon, DensityUtils.dp2px(13)));

            // Codes 0 and 1 share the follow-style background and the first text color and differ
            // only in label. Code 2, code 3 and any unknown code use the followed-style background
            // and the second color, again differing only in label.
            switch (info.getRelation()) {
                case 0:
                    holder.relationButton.setBackgroundResource(R.drawable.bg_follow);
                    holder.relationButton.setText("关注");
                    holder.relationButton.setTextColor(Color.parseColor("#C773FF"));
                    break;
                case 1:
                    holder.relationButton.setBackgroundResource(R.drawable.bg_follow);
                    holder.relationButton.setText("回关");
                    holder.relationButton.setTextColor(Color.parseColor("#C773FF"));
                    break;
                case 2:
                    holder.relationButton.setBackgroundResource(R.drawable.bg_followed);
                    holder.relationButton.setText("已关注");
                    holder.relationButton.setTextColor(Color.parseColor("#acabab"));
                    break;
                case 3:
                default:
                    holder.relationButton.setBackgroundResource(R.drawable.bg_followed);
                    holder.relationButton.setText("互粉");
                    holder.relationButton.setTextColor(Color.parseColor("#acabab"));
                    break;
            }
            // Stores the bean on the button under the iv_avatar id as a keyed tag, which is
            // separate from the view's plain tag.
            holder.relationButton.setTag(R.id.iv_avatar, info);
            // A new listener replaces the old one on every bind, and it captures this bind's info
            // and position, so a recycled button reports the row it currently shows.
            holder.relationButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int relation;
                    // Maps the shown state to the event's relation value: codes 0 and 1 send 1,
                    // and every other code sends 2. For example, a row with relation 1 at position
                    // 4 posts FollowEvent(FOLLOW, 1, uid, 4).
                    if (info.getRelation() == 0 || info.getRelation() == 1) {
                        relation = 1;
                    } else {
                        relation = 2;
                    }
                    EventBus.getDefault().post(new FollowEvent(FollowEvent.Type.FOLLOW, relation, info.getUid(), position));
                }
            });
            //显示直播动画
            if (info.getLive_status() == 1) {
                // The Lottie view's tag records whether it was last set up as playing (1) or
                // stopped (0). Starting only when the tag is not 1 keeps a recycled view that is
                // already looping from reloading and restarting on each rebind. The else branch
                // resets the tag to 0, so the next live bind starts the animation again.
                if (holder.liveAnimation.getTag() == null ||
                        (holder.liveAnimation.getTag() != null && !holder.liveAnimation.getTag().equals(1))) {
                    holder.liveAnimation.setVisibility(View.VISIBLE);
                     holder.liveAnimation.setAnimation("lottie/live.json");
                    holder.liveAnimation.playAnimation();
                     holder.liveAnimation.setTag(1);
                     holder.liveAnimation.loop(true);
                }
            } else {
                holder.liveAnimation.setTag(0);
                holder.liveAnimation.cancelAnimation();
                holder.liveAnimation.setVisibility(View.GONE);
            }
        }else{
            // Date row: it is inflated only when no view is recycled, and its text view is looked
            // up on every bind because no holder is kept.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_history_date,parent,false);
            }

            TextView dateTextView = ((TextView)convertView.findViewById(R.id.tv_history_date));
            dateTextView.setText(info.historyDate);
        }

        return convertView;
    }

    /**
     * Caches the anchor row's child views so that a rebind skips findViewById; date rows carry no
     * holder.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView nickname;
        public ImageView genderIcon;
        public ImageView levelIcon;
       public TextView relationButton;
        public TextView intro;
        public ImageView liveTag;
        public LottieAnimationView liveAnimation;

    }
}
