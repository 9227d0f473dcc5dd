/*
 * Renders a ranked list of room members, one row per ShowMember, reusing rows through a holder
 * kept in the view tag. Row position gives the rank: the first three rows show medal images and
 * later rows show a number. Each row binds the avatar, an optional Lottie avatar frame, nickname,
 * the day's contribution and several optional badge icons, each shown only when its URL is
 * non-empty. Because rows are recycled, every optional view has its visibility set on both
 * branches, so nothing from a previous member stays visible.
 */
package app.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.audio.popup.ImageSizeListener;
import app.audio.popup.LottieHelper;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowMember;

import java.util.ArrayList;
import java.util.List;

import app.ImageUtils;
import app.util.ImageLoadListener;
import app.util.StringUtils2;

public class RankMemberAdapter extends BaseAdapter {

    public Context context;
    /**
     * Raw list whose elements must be ShowMember, since getView casts them; null counts as empty.
     */
    public List members;

    public RankMemberAdapter(Context context, List members) {
        new ArrayList<>();
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MemberViewHolder holder;
        // First use of a row: inflate the layout and look up every child once into the holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_live_member_item, null);
            holder = new MemberViewHolder();
            holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_rank);
            holder.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.roleIcon = (ImageView) convertView.findViewById(R.id.iv_role);
            holder.creditIcon = (ImageView) convertView.findViewById(R.id.iv_credit);
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            holder.dayContribute = (TextView) convertView.findViewById(R.id.tv_day_contribute);
            holder.wandIcon = (ImageView) convertView.findViewById(R.id.iv_wand);
            holder.vipIcon = (ImageView) convertView.findViewById(R.id.iv_vip);
            holder.newRegisterIcon = (ImageView) convertView.findViewById(R.id.iv_new_register);
            holder.luckNumberIcon = (ImageView) convertView.findViewById(R.id.iv_luck_number);
            holder.avatarFrame = convertView.findViewById(R.id.lottie_avatar_frame);
            holder.hiddenText = (TextView) convertView.findViewById(R.id.tv_hidden);
            convertView.setTag(holder);
        } else {
            holder = (MemberViewHolder) convertView.getTag();
        }

        ShowMember member = (ShowMember) members.get(position);
        holder.hiddenText.setVisibility(View.GONE);
        // A contribution of zero or less leaves the text empty instead of showing 0.
        holder.dayContribute.setText(member.day_contribute > 0 ? member.day_contribute + "" : "");
        // Rank comes from row position alone, not from the member data; rows 0 to 2 get the first,
        // second and third medal images.
        if (position < 3) {
            holder.rankIcon.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
            switch (position) {
                case 0:
                    holder.rankIcon.setBackgroundResource(R.drawable.ic_rank_first);
                    break;
                case 1:
                    holder.rankIcon.setBackgroundResource(R.drawable.ic_rank_second);
                    break;
                case 2:
                    holder.rankIcon.setBackgroundResource(R.drawable.ic_rank_third);
                    break;
            }
        } else {
            holder.rankIcon.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
            // The shown rank is position plus one, capped: position 3 shows 4, position 98 shows
            // 99, and position 99 or later shows 99+.
            holder.rankText.setText(position > 98 ? "99+" : (position + 1) + "");
        }
        ImageLoader.getInstance(context).displayImage(member.getAvatar(), holder.avatar, R.drawable.default_avatar, new ImageLoadListener(holder.avatar));
        //头像装扮
        holder.avatarFrame.setVisibility(View.VISIBLE);
        if(TextUtils.isEmpty(member.avatarFrameUrl)){
            holder.avatarFrame.setVisibility(View.GONE);
        }else if(!holder.avatarFrame.isAnimating() || !member.avatarFrameUrl.equals(holder.avatarFrame.getTag())){
            holder.avatarFrame.setTag(member.avatarFrameUrl);
            LottieHelper.loadAnimation(holder.avatarFrame,member.avatarFrameUrl);
        }
        // The avatar view carries its member as tag, so code holding that view can reach the
        // member it shows.
        holder.avatar.setTag(member);
        if(!TextUtils.isEmpty(member.role_icon)){
            holder.roleIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.role_icon,holder.roleIcon,new ImageSizeListener(holder.roleIcon,context));
        }else{
            holder.roleIcon.setVisibility(View.GONE);
        }
        holder.nickname.setText(StringUtils2.truncateToWidth(member.getNickname(),10));
        if(!TextUtils.isEmpty(member.credit_url)){
            holder.creditIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.credit_url,holder.creditIcon,new ImageSizeListener(holder.creditIcon,context));
        }else{
            holder.creditIcon.setVisibility(View.GONE);
        }

        // Wand, new-register and lucky-number badges load through ImageUtils, while role, credit
        // and VIP badges use displayShowImage with an ImageSizeListener given the view and
        // context.
        if (!TextUtils.isEmpty(member.wand_icon)) {
            holder.wandIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(member.wand_icon, holder.wandIcon);
        } else {
            holder.wandIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(member.newRegisterUrl)) {
            holder.newRegisterIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(member.newRegisterUrl, holder.newRegisterIcon);
        } else {
            holder.newRegisterIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(member.luckNumberUrl)) {
            holder.luckNumberIcon.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(member.luckNumberUrl, holder.luckNumberIcon);
        } else {
            holder.luckNumberIcon.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(member.vip_icon)){
            holder.vipIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.vip_icon,holder.vipIcon,new ImageSizeListener(holder.vipIcon,context));
        }else{
            holder.vipIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once per inflated row and reused on every rebind.
     */
    public class MemberViewHolder {
        public ImageView rankIcon;
        public TextView rankText;
        public ImageView avatar;
        public ImageView creditIcon;
        public ImageView roleIcon;
        public ImageView vipIcon;
        public TextView nickname;
        public TextView dayContribute;
        public ImageView wandIcon;
        public ImageView newRegisterIcon;
        public ImageView luckNumberIcon;
        public LottieAnimationView avatarFrame;
        public TextView hiddenText;

    }
}
