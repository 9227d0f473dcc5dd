/*
 * Renders UserProfile entries as user cards with an avatar, name, an age-and-gender tag, zodiac
 * sign, relative time, intro text and a count line. getCount treats a null list as empty. getView
 * binds data only when the position falls inside a non-empty list, and otherwise returns the
 * inflated or recycled row unchanged. ViewHolder keeps each row's views, which are stored once
 * after inflation and read back through its getters on every bind.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.utils.Utils;

import app.util.ChatConfig;

import java.util.List;

public class UserCardAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;

    public List items;
    public ImageLoader imageLoader;

    public UserCardAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than a NullPointerException.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the UserProfile.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the root layout params from the XML are not applied.
            convertView = inflater.inflate(R.layout.list_item_user_info_bottom2, null);
            holder = new ViewHolder();
            holder.setAvatar((ImageView) convertView.findViewById(R.id.list_item_user_info_bottom_siv));
            holder.setNameView((TextView) convertView.findViewById(R.id.list_item_user_info_bottom_nick_name_tv));
            holder.setTitleView((TextView) convertView.findViewById(R.id.list_item_user_info_bottom_age_tv));
            holder.setScoreView((TextView) convertView.findViewById(R.id.list_item_user_info_dsx_tv));
            holder.setBadgeView((TextView) convertView.findViewById(R.id.list_item_user_info_ms_tv));
            holder.setTimeView((TextView) convertView.findViewById(R.id.list_item_user_info_time_tv));
            holder.setCountView((TextView) convertView.findViewById(R.id.list_item_user_info_add_count));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If the guard fails, a recycled row keeps whatever it showed before.
        if (items != null && items.size() > 0 && position < items.size()) {
            UserProfile item = (UserProfile) items.get(position);

            // getDesc supplies the avatar image URL and getTitle the displayed name.
            imageLoader.displayImage(item.getDesc(), holder.getAvatar());
            holder.getNameView().setText(item.getTitle());
            // A getPageNo value equal to ChatConfig.genderFemale picks the female style. Any other
            // value gets the male background and symbol.
            if (item.getPageNo() == ChatConfig.genderFemale) {
                holder.getTitleView().setBackgroundResource(R.drawable.bg_woman_bg);
                // An age of 23 is shown as "23 " followed by the female symbol.
                holder.getTitleView().setText(String.format("%d %s", Utils.getAge(item.getBirthday()), ChatConfig.femaleSymbol));
            } else {
                holder.getTitleView().setBackgroundResource(R.drawable.bg_man_bg);
                holder.getTitleView().setText(String.format("%d %s", Utils.getAge(item.getBirthday()), ChatConfig.maleSymbol));
            }
            // The zodiac sign is derived from the same birthday used for the age.
            holder.getScoreView().setText(Utils.getZodiacName(item.getBirthday()));
            holder.getTimeView().setText(Utils.getTimeAgoText(item.getDateline()));
            holder.getBadgeView().setText(item.getIntro());
            // The prefix string is joined in front of %d before formatting, so a change of 5 shows
            // as the prefix followed by 5.
            holder.getCountView().setText(String.format(context.getString(R.string.user_info_add_count_prefix)+"%d", item.getBeautyChange()));
        }

        return convertView;
    }

    /**
     * Each setter stores its view and returns it. The getters read the views back on every bind.
     */
    public class ViewHolder {
        public ImageView avatar;
        public TextView nameView;
        public TextView titleView;
        public TextView scoreView;
        public TextView badgeView;
        public TextView timeView;
        public TextView countView;

        public ImageView getAvatar() {
            return avatar;
        }

        public ImageView setAvatar(ImageView avatar) {
            this.avatar = avatar;
            return avatar;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView setNameView(TextView nameView) {
            this.nameView = nameView;
            return nameView;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public TextView setTitleView(TextView titleView) {
            this.titleView = titleView;
            return titleView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        public TextView setScoreView(TextView scoreView) {
            this.scoreView = scoreView;
            return scoreView;
        }

        public TextView getBadgeView() {
            return badgeView;
        }

        public TextView setBadgeView(TextView badgeView) {
            this.badgeView = badgeView;
            return badgeView;
        }

        public TextView getTimeView() {
            return timeView;
        }

        public TextView setTimeView(TextView timeView) {
            this.timeView = timeView;
            return timeView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView setCountView(TextView countView) {
            this.countView = countView;
            return countView;
        }
    }
}
