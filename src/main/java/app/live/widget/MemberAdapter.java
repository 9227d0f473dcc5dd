/*
 * Fills member rows from a list of ShowMember objects and caches each row's child views in a
 * ViewHolder. Each optional part (avatar frame, role, contribution, credit, wand, new-user and
 * lucky-number badges, day contribution and medal) is set both ways on every bind. It is shown and
 * loaded when its data is present and hidden otherwise, so a recycled row does not keep another
 * member's badges. Role, contribution and credit badges load through BadgeImageListener, which
 * resizes the view to a 15 dp high copy of the bitmap. mode only decides whether the day
 * contribution text can appear.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ImageUtils;
import app.audio.popup.LottieHelper;
import app.util.DensityUtils;
import app.util.ImageLoadListener;
import app.util.StringUtils2;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.ShowMember;

import java.util.ArrayList;
import java.util.List;

public class MemberAdapter extends BaseAdapter {
    /**
     * Raw list that must hold ShowMember objects, since getView casts each element. A null list
     * makes getCount report 0.
     */
    public List members;
    public Context context;
    /**
     * Only mode 0 lets a member's day contribution show.
     */
    public int mode;


    public MemberAdapter(Context context, List members, int mode) {
        new ArrayList<>();
        this.mode = mode;
        this.context = context;
        this.members = members;
    }

    @Override
    public int getCount() {
        if (members == null)
            return 0;

        return members.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, rather than the member; a ShowMember has to be read
        // from members directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated with no parent, and every child view is then looked up once and
            // kept in the holder stored as the row's tag.
            convertView = View.inflate(context, R.layout.item_show_member, null);
            holder = new ViewHolder();

            // 初始化头像
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_member_avatar);
            holder.avatarBackground = (ImageView) convertView.findViewById(R.id.iv_member_avatar_bg);

            // 设置角色
            holder.roleBadge = (ImageView) convertView.findViewById(R.id.iv_role_badge);


            // 设置昵称
            holder.nickname = (TextView) convertView.findViewById(R.id.tv_member_nickname);

            holder.dayContribution = (TextView) convertView.findViewById(R.id.tv_day_contribution);

            // 设置信用等级
            holder.creditBadge = (ImageView) convertView.findViewById(R.id.iv_credit_badge);


            // 设置爵位
            holder.rankBadge = (ImageView) convertView.findViewById(R.id.iv_rank_badge);
            // 设置仙子
            holder.wandBadge = (ImageView) convertView.findViewById(R.id.iv_wand_badge);

            holder.medalIcon = (ImageView) convertView.findViewById(R.id.iv_medal);
            //设置贡献榜
            holder.contributeBadge = (ImageView) convertView.findViewById(R.id.iv_contribute_badge);
            //新用户标识
            holder.newRegisterBadge = (ImageView) convertView.findViewById(R.id.iv_new_register);
            //靓号标识
            holder.luckNumberBadge = (ImageView) convertView.findViewById(R.id.iv_luck_number);

            holder.avatarFrame = (LottieAnimationView) convertView.findViewById(R.id.lottie_avatar_frame);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShowMember member = (ShowMember) members.get(position);

        // 初始化头像
        ImageLoader.getInstance(context).displayImage(
                member.getAvatar(), holder.avatar, R.drawable.ic_default_avatar,
                new ImageLoadListener(holder.avatar));

        // The frame's tag holds the URL it last loaded, and a load is skipped only when the frame
        // is both animating and tagged with the same URL. For example, a recycled row already
        // playing URL A and bound again to a member with A is left alone. A different URL, or A
        // not playing, retags the view and loads again.
        if (TextUtils.isEmpty(member.avatarFrameUrl)) {
            holder.avatarFrame.setVisibility(View.GONE);
        } else {
            holder.avatarFrame.setVisibility(View.VISIBLE);
            if (!(holder.avatarFrame.isAnimating() && member.avatarFrameUrl.equals(holder.avatarFrame.getTag()))) {
                holder.avatarFrame.setTag(member.avatarFrameUrl);
                LottieHelper.loadAnimation(holder.avatarFrame, member.avatarFrameUrl);
            }
        }
        // Both the avatar and its background carry the current member as their plain tag, which is
        // replaced on each bind.
        holder.avatar.setTag(member);

        holder.avatarBackground.setTag(member);
        // An online value of 2 gets a transparent backing; any other value gets the
        // bg_member_avatar drawable.
        if (member.online == 2)
            holder.avatarBackground.setBackgroundColor(Color.TRANSPARENT);
        else
            holder.avatarBackground.setBackgroundResource(R.drawable.bg_member_avatar);


        // 设置角色
        if (!TextUtils.isEmpty(member.role_icon)) {
            holder.roleBadge.setVisibility(View.VISIBLE);
            // Each badge load gets its own BadgeImageListener, which sets the bitmap and resizes
            // this view once a response carries one.
            ImageLoader.getInstance(context).displayShowImage(member.role_icon, 
                    holder.roleBadge, new BadgeImageListener(holder.roleBadge));
        } else {
            holder.roleBadge.setVisibility(View.GONE);
        }

        // 设置昵称
        holder.nickname.setText(StringUtils2.truncateToWidth(member.getNickname(), 10));

        // 设置贡献徽章
        if(!TextUtils.isEmpty(member.contribute_url)){
            holder.contributeBadge.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.contribute_url,
                    holder.contributeBadge,new BadgeImageListener(holder.contributeBadge) );
        }else{
            holder.contributeBadge.setVisibility(View.GONE);
        }
        // Day contribution appears only when mode is 0 and the value is positive; a value of 120
        // shows "120贡献值".
        if(mode==0&&member.day_contribute>0) {
            holder.dayContribution.setVisibility(View.VISIBLE);
            holder.dayContribution.setText(member.day_contribute + "贡献值");
        }else{
            holder.dayContribution.setVisibility(View.GONE);
        }

        // 设置信用等级
        if(!TextUtils.isEmpty(member.credit_url)){
            holder.creditBadge.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayShowImage(member.credit_url,
                    holder.creditBadge,new BadgeImageListener(holder.creditBadge) );
        }else{
            holder.creditBadge.setVisibility(View.GONE);
        }

        // 显示魔法仙子
        if (!TextUtils.isEmpty(member.wand_icon)) {
            holder.wandBadge.setVisibility(View.VISIBLE);
            // The wand, new-user and lucky-number badges load through ImageUtils and do not pass
            // through BadgeImageListener's resizing.
            ImageUtils.loadImageFromView(member.wand_icon, holder.wandBadge);
        } else {
            holder.wandBadge.setVisibility(View.GONE);
        }

        //显示新用户
        if(!TextUtils.isEmpty(member.newRegisterUrl)){
            holder.newRegisterBadge.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(member.newRegisterUrl, holder.newRegisterBadge);
        } else {
            holder.newRegisterBadge.setVisibility(View.GONE);
        }

        //显示靓号
        if(!TextUtils.isEmpty(member.luckNumberUrl)){
            holder.luckNumberBadge.setVisibility(View.VISIBLE);
            ImageUtils.loadImageFromView(member.luckNumberUrl, holder.luckNumberBadge);
        } else {
            holder.luckNumberBadge.setVisibility(View.GONE);
        }

        // has_medal 1 shows the medal. Role 2 picks the anchor medal drawable, and any other role
        // picks the plain one.
        if (member.has_medal == 1) {
            holder.medalIcon.setVisibility(View.VISIBLE);
            if (member.getRole() == 2) {
                holder.medalIcon.setImageResource(R.drawable.ic_medal_anchor);
            } else {
                holder.medalIcon.setImageResource(R.drawable.ic_medal);
            }
        } else {
            holder.medalIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of the child views, filled once when the row is inflated.
     */
    public class ViewHolder {

        public ImageView avatar;

        public ImageView avatarBackground;

        public ImageView newRegisterBadge;// 新用户

        public ImageView luckNumberBadge;// 靓号

        public ImageView creditBadge;// 信用等级

        public ImageView medalIcon;

        public ImageView rankBadge;// 爵位

        public ImageView wandBadge;// 仙女棒

        public ImageView roleBadge;// 角色

        public ImageView contributeBadge;//贡献榜

        public TextView nickname;// 昵称

        public TextView dayContribution;//日贡献值

        public LottieAnimationView avatarFrame;

    }

    /**
     * Sizes one badge view to match its bitmap. The replacement LayoutParams object is built once,
     * in the constructor. It is a FrameLayout params object when the target currently has
     * FrameLayout params and a LinearLayout params object in every other case. Each response
     * reuses that same object.
     */
    public class BadgeImageListener implements ImageLoader.ImageListener {
        public ImageView target;
        public ViewGroup.LayoutParams layoutParams;

        public BadgeImageListener(ImageView target) {
            this.target = target;
            if (target.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            //load failed, leave blank
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response,
                               boolean isImmediate) {
            // A response without a bitmap leaves the view as it is.
            if (response == null || response.getBitmap() == null) {
                return;
            }
            // scale the badge to a height of 15dp, keeping the bitmap's aspect ratio
            layoutParams.height = DensityUtils.dip2px(context, 15);
            // The width is computed in dp with integer math before the conversion to pixels. A
            // 60×20 bitmap gives 60 * 15 / 20 = 45 dp, and a 50×20 bitmap gives 750 / 20 = 37 dp,
            // with the fraction dropped.
            layoutParams.width = DensityUtils.dip2px(context, response.getBitmap().getWidth() * 15 / response.getBitmap().getHeight());
            // Margins live on the concrete subclass, so the 4 dp right margin is set through
            // whichever type the constructor chose.
            if(layoutParams instanceof FrameLayout.LayoutParams){
                ((FrameLayout.LayoutParams) layoutParams).rightMargin = DensityUtils.dip2px(context, 4F);
            }else{
                ((LinearLayout.LayoutParams) layoutParams).rightMargin = DensityUtils.dip2px(context, 4F);
            }
            target.setLayoutParams(layoutParams);
            target.setImageBitmap(response.getBitmap());
        }

    }
}
