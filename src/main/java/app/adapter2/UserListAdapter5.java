/*
 * Renders ItemInfo users in one of two row layouts chosen by the mode given to the constructor.
 * Mode 1 shows the level as rows of icons, and mode 2 shows the age with a gender badge and a
 * zodiac name. Tapping an avatar opens the person info screen for that user's uid. In mode 1,
 * tapping the level strip draws a copy of its icons into the activity's overlay FrameLayout at the
 * strip's window position and shows a popup beside it. Dismissing the popup removes the copy and
 * hides the overlay. addLevelIcons serves both the row binding and the overlay copy, so the two
 * show the same breakdown.
 */
package app.adapter2;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ItemInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 用户列表适配器（用户头像、昵称等）
 */
public class UserListAdapter5 extends BaseAdapter {
    private BaseActivity activity;
    private List items; // 用户数据
    private ImageLoader imageLoader; // 网络图片加载器
    /**
     * Reassigned on each level tap, so it holds the most recently shown popup.
     */
    private PopupWindow popupWindow;
    /**
     * getView handles the values 1 (level layout) and 2 (gender layout).
     */
    private int mode;

    public UserListAdapter5(BaseActivity activity, List items, int mode) {
        this.activity = activity;
        this.items = items;
        this.mode = mode;
        imageLoader = ImageLoader.getInstance(activity);
    }

    /**
     * Splits the level modulo 125 into plates worth 25, moons worth 5 and suns worth 1. For
     * example, level 87 gives 3 plates (87 / 25), 2 moons (12 / 5) and 2 suns, which is 7 icons.
     * Level 130 draws a single sun, because only the remainder after 125 is drawn.
     */
    private void addLevelIcons(int level, ViewGroup layout) {
        ImageView star;
        // All icons share this one wrap-content params object, so each icon is sized by its
        // background drawable.
        ViewGroup.LayoutParams lpParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //添加级别星星
        int superLevel = level / 125;
        int plateNum = (level % 125) / 25;
        int moonNum = ((level % 125) % 25) / 5;
        int sunNum = ((level % 125) % 25) % 5;
        for (int i = 0; i < plateNum; i++) {
            star = new ImageView(activity);
            star.setBackgroundResource(R.drawable.level_plate);
            star.setLayoutParams(lpParams);
            layout.addView(star);
        }
        for (int i = 0; i < moonNum; i++) {
            star = new ImageView(activity);
            star.setBackgroundResource(R.drawable.level_moon);
            star.setLayoutParams(lpParams);
            layout.addView(star);
        }
        for (int i = 0; i < sunNum; i++) {
            star = new ImageView(activity);
            star.setBackgroundResource(R.drawable.level_sun);
            star.setLayoutParams(lpParams);
            layout.addView(star);
        }
    }

    /**
     * This does not notify the list. The new data appears only after the caller triggers a
     * refresh.
     */
    public void setItems(List items) {
        this.items = items;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        if (convertView == null) {
            holder = new UserViewHolder();
            // The layout is chosen only when a row is inflated, and recycled rows reuse it. This
            // relies on mode never changing, which holds because mode is only set in the
            // constructor.
            if (mode == 1) {
                convertView = View.inflate(activity, R.layout.user_list_item_level, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_user_info);
                holder.levelLayout = (LinearLayout) convertView.findViewById(R.id.ll_user_level);
            } else if (mode == 2) {
                convertView = View.inflate(activity, R.layout.user_list_item_gender, null);
                holder.avatar = (ImageView) convertView.findViewById(R.id.iv_user_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_user_name);
                holder.infoText = (TextView) convertView.findViewById(R.id.tv_user_info);
                holder.genderText = (TextView) convertView.findViewById(R.id.tv_user_gender);
                holder.ageText = (TextView) convertView.findViewById(R.id.tv_user_zodiac);
            }
            convertView.setTag(holder);
        } else {
            holder = (UserViewHolder) convertView.getTag();
        }

        ItemInfo user = (ItemInfo) items.get(position);
        holder.nameText.setText(user.getNickname());
        holder.infoText.setText(user.getNum() + user.getUnit());
        imageLoader.displayImage(user.getImage(), holder.avatar);

        // A new listener captures the current position on every bind and replaces the one a
        // recycled row carried.
        holder.avatar.setOnClickListener(new AvatarClickListener(position));
        if (mode == 1) {
            holder.levelLayout.setOnClickListener(new AvatarClickListener(position));
            // Old icons are cleared first, or a recycled row would keep adding icons on top of the
            // previous user's.
            holder.levelLayout.removeAllViews();
            // In mode 1, the same getNum value shown in infoText is drawn as the level.
            addLevelIcons(user.getNum(), holder.levelLayout);
        } else if (mode == 2) {
            int gender = user.getGender();
            int age = Utils.getAge(user.getBirthday());
            String zodiacName = Utils.getZodiacName(user.getBirthday());
            // Gender 1 gets the male badge. Every other value gets the female badge.
            if (gender == 1) {
                holder.genderText.setBackgroundResource(R.drawable.gender_male_bg);
                holder.genderText.setText(age + " ♂");
            } else {
                holder.genderText.setBackgroundResource(R.drawable.gender_female_bg);
                holder.genderText.setText(age + " ♀");
            }
            // In mode 2, ageText holds the zodiac name, while the age is shown next to the gender
            // sign.
            holder.ageText.setBackgroundResource(R.drawable.zodiac_bg);
            holder.ageText.setText(zodiacName);
        }
        return convertView;
    }

    /**
     * 头像、级别点击监听器
     *
     */
    private class AvatarClickListener implements View.OnClickListener {
        int position;

        AvatarClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_user_avatar) { // 头像
                Intent intent = new Intent();
                intent.setClass(activity, PersonInfoActivity.class);
                // The user is looked up at click time by the stored position, so it comes from
                // whatever list items holds at that moment.
                intent.putExtra("uid", ((ItemInfo) items.get(position)).getUid());
                activity.startActivity(intent);
            } else if (id == R.id.ll_user_level) { // 级别
                ViewGroup.LayoutParams layoutParams;
                View contentView = new ImageView(activity);
                contentView.setBackgroundResource(R.drawable.level_popup_bg);
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                contentView.setLayoutParams(layoutParams);
                // Measuring with unspecified specs (0, 0) gives the image's natural size, which is
                // needed to place the popup before it is shown.
                contentView.measure(0, 0);
                final int popWidth = contentView.getMeasuredWidth();
                final int popHeight = contentView.getMeasuredHeight();
                popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // A non-null background lets the focusable popup be dismissed by touching outside
                // it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                int[] location = new int[2];
                v.getLocationInWindow(location);
                popupWindow.setClippingEnabled(false);
                popupWindow.setFocusable(true);
                Rect rect = new Rect();
                //获取状态栏高度
                View decorView = activity.getWindow().getDecorView();
                decorView.getWindowVisibleDisplayFrame(rect);
                // The top of the visible frame gives the status bar height. The overlay padding
                // uses the strip's window y minus this height, and its window x unchanged.
                final int statusBarHeight = rect.top;
                final FrameLayout layout = (FrameLayout) activity.findViewById(R.id.fl_level_overlay);
                final LinearLayout linearLayout = new LinearLayout(activity);
                // The copy takes the tapped strip's width and height.
                LinearLayout.LayoutParams lpLp = new LinearLayout.LayoutParams(v.getWidth(), v.getHeight());
                linearLayout.setLayoutParams(lpLp);
                int level = ((ItemInfo) items.get(position)).getNum();
                addLevelIcons(level, linearLayout);
                layout.setPadding(location[0], location[1] - statusBarHeight, 0, 0);
                layout.addView(linearLayout);
                layout.setVisibility(View.VISIBLE);
                //获取屏幕宽度
                Display display = activity.getWindowManager().getDefaultDisplay();
                // If a popup placed right of the strip would pass the screen's right edge, it is
                // pinned to that edge instead. Example: screen 1080, strip at x 700 with width
                // 300, popup 200; 700 + 300 + 200 = 1200 > 1080, so x becomes 880. In both cases
                // the popup starts 3/8 of its height above the strip's top.
                if (location[0] + v.getWidth() + popWidth > display.getWidth()) {

                    popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, display.getWidth() - popWidth, (int) (location[1] - 0.375 * popHeight));
                } else {
                    popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, location[0] + v.getWidth(), (int) (location[1] - 0.375 * popHeight));
                }
                // Dismissing undoes the overlay changes. Without this, the copied icons would stay
                // visible over the list.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


                    @Override
                    public void onDismiss() {
                        layout.removeView(linearLayout);
                        layout.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * 用户item的控件缓存
     *
     */
    private class UserViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView infoText;
        private LinearLayout levelLayout;
        private TextView genderText;
        private TextView ageText;
    }

}
