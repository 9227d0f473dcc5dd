/*
 * Lays out a flat list of nearby users as a grid of four cells per row in a plain list view, one
 * row view per group of four items. The constructor computes a square cell size from the screen
 * width once and builds two shared layout parameter objects. getView reuses a row view through
 * GridViewHolder, fills each of the four cells from the list slice starting at position times
 * four, and hides the cells past the end of the list. Each visible cell gets a
 * ProfileClickListener that opens PersonInfoActivity for that user's uid.
 */
package app.adapter2;


import com.talrivan.live.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.toolbox.ImageLoader;
import com.alsania.domain.UserInfo4;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.view.CustomTextView;

import java.util.List;

/**
 * The list holds UserInfo4 objects, because getView casts each item it shows to that type.
 */
public class NearbyGridAdapter extends BaseAdapter {
    public Context context;
    public List items;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    /**
     * Cell parameters for the leftmost cell, which has only a top margin.
     */
    public LinearLayout.LayoutParams firstLayoutParams;
    /**
     * Cell parameters for the other three cells, which add a left margin so that three gaps
     * separate the four cells.
     */
    public LinearLayout.LayoutParams layoutParams;

    /**
     * Both parameter objects are created once here and shared by every row this adapter inflates.
     * Later changes to them affect all rows.
     */
    public NearbyGridAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int spaceWidth = context.getResources().getDimensionPixelOffset(R.dimen.a);
        // The screen width minus three gaps, split four ways with integer division. For example, a
        // 1080-pixel screen with a 12-pixel gap gives (1080 - 36) / 4 = 261 pixels per cell.
        int width = (manager.getDefaultDisplay().getWidth() - spaceWidth * 3) / 4;

        firstLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        firstLayoutParams.width = width;
        // Height equals width, so each cell is square.
        firstLayoutParams.height = width;
        firstLayoutParams.topMargin = spaceWidth;

        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width = width;
        layoutParams.height = width;
        layoutParams.topMargin = spaceWidth;
        layoutParams.leftMargin = spaceWidth;
    }

    @Override
    public int getCount() {
        int count = items.size();
        return count % 4 == 0 ? count / 4 : count / 4 + 1;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder = null;
        // A new row view is inflated with a null parent, and the fixed cell sizes are applied
        // directly to its containers. The holder is stored as the view's tag so a recycled row
        // skips the findViewById lookups.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = inflater.inflate(R.layout.x7, null);
            holder.avatar1 = (ImageView) convertView.findViewById(R.id.Rd);
            holder.avatar2 = (ImageView) convertView.findViewById(R.id.Sd);
            holder.avatar3 = (ImageView) convertView.findViewById(R.id.Td);
            holder.avatar4 = (ImageView) convertView.findViewById(R.id.Ud);
            holder.distanceText1 = (CustomTextView) convertView.findViewById(R.id.rT);
            holder.distanceText2 = (CustomTextView) convertView.findViewById(R.id.tT);
            holder.distanceText3 = (CustomTextView) convertView.findViewById(R.id.vT);
            holder.distanceText4 = (CustomTextView) convertView.findViewById(R.id.xT);
            holder.genderIcon1 = (CustomTextView) convertView.findViewById(R.id.sT);
            holder.genderIcon2 = (CustomTextView) convertView.findViewById(R.id.uT);
            holder.genderIcon3 = (CustomTextView) convertView.findViewById(R.id.wT);
            holder.genderIcon4 = (CustomTextView) convertView.findViewById(R.id.yT);
            holder.container1 = (RelativeLayout) convertView.findViewById(R.id.Cx);
            holder.container2 = (RelativeLayout) convertView.findViewById(R.id.Dx);
            holder.container3 = (RelativeLayout) convertView.findViewById(R.id.Ex);
            holder.container4 = (RelativeLayout) convertView.findViewById(R.id.Fx);

            holder.container1.setLayoutParams(firstLayoutParams);
            holder.container2.setLayoutParams(layoutParams);
            holder.container3.setLayoutParams(layoutParams);
            holder.container4.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        int FEMALE_COLOR = Color.parseColor("#ff85b6");
        int MALE_COLOR = Color.parseColor("#2a92fd");
        UserInfo4 info;
        // This check runs only for the last row, when the list size is not a multiple of four. For
        // example, with 10 items row 2 shows items 8 and 9, and cells three and four are hidden.
        if (position * 4 < items.size()) {
            info = (UserInfo4) items.get(position * 4);
            // Visibility is set back to VISIBLE on every bind because a recycled row may have had
            // this cell hidden for a shorter last row.
            holder.container1.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.getAvatar(), holder.avatar1);
            // A gender value of 2 gets the female sign (U+2640) and the female colour. Any other
            // value, including unknown ones, gets the male sign (U+2642) and the male colour.
            if (info.getGender() == 2) {
                // The distance value is shown as it is, with "km " appended.
                holder.distanceText1.setText(info.getDistance() + "km ");
                holder.genderIcon1.setText("\u2640");
                holder.genderIcon1.setTextColor(FEMALE_COLOR);
            } else {
                holder.distanceText1.setText(info.getDistance() + "km ");
                holder.genderIcon1.setText("\u2642");
                holder.genderIcon1.setTextColor(MALE_COLOR);
            }
            // A new listener is attached on each bind so a recycled cell opens the user now shown
            // in it, not the one it showed before.
            holder.container1.setOnClickListener(new ProfileClickListener(info.getUid()));
        } else {
            // GONE also removes the cell from layout, so the remaining cells keep their
            // left-aligned positions.
            holder.container1.setVisibility(View.GONE);
        }

        //第二条数据
        if (position * 4 + 1 < items.size()) {
            info = (UserInfo4) items.get(position * 4 + 1);
            holder.container2.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.getAvatar(), holder.avatar2);
            if (info.getGender() == 2) {
                holder.distanceText2.setText(info.getDistance() + "km ");
                holder.genderIcon2.setText("\u2640");
                holder.genderIcon2.setTextColor(FEMALE_COLOR);
            } else {
                holder.distanceText2.setText(info.getDistance() + "km ");
                holder.genderIcon2.setText("\u2642");
                holder.genderIcon2.setTextColor(MALE_COLOR);
            }
            holder.container2.setOnClickListener(new ProfileClickListener(info.getUid()));
        } else {
            holder.container2.setVisibility(View.GONE);
        }

        //第三条数据
        if (position * 4 + 2 < items.size()) {
            info = (UserInfo4) items.get(position * 4 + 2);
            holder.container3.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.getAvatar(), holder.avatar3);
            if (info.getGender() == 2) {
                holder.distanceText3.setText(info.getDistance() + "km ");
                holder.genderIcon3.setText("\u2640");
                holder.genderIcon3.setTextColor(FEMALE_COLOR);
            } else {
                holder.distanceText3.setText(info.getDistance() + "km ");
                holder.genderIcon3.setText("\u2642");
                holder.genderIcon3.setTextColor(MALE_COLOR);
            }
            holder.container3.setOnClickListener(new ProfileClickListener(info.getUid()));
        } else {
            holder.container3.setVisibility(View.GONE);
        }
        //第四条数据
        if (position * 4 + 3 < items.size()) {
            info = (UserInfo4) items.get(position * 4 + 3);
            holder.container4.setVisibility(View.VISIBLE);
            imageLoader.displayImage(info.getAvatar(), holder.avatar4);
            if (info.getGender() == 2) {
                holder.distanceText4.setText(info.getDistance() + "km ");
                holder.genderIcon4.setText("\u2640");
                holder.genderIcon4.setTextColor(FEMALE_COLOR);
            } else {
                holder.distanceText4.setText(info.getDistance() + "km ");
                holder.genderIcon4.setText("\u2642");
                holder.genderIcon4.setTextColor(MALE_COLOR);
            }
            holder.container4.setOnClickListener(new ProfileClickListener(info.getUid()));
        } else {
            holder.container4.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the views of the four cells. The suffix 1 to 4 is the cell's offset within the row,
     * so suffix 2 shows item position*4+1.
     */
    public class GridViewHolder {
        public ImageView avatar1;
        public ImageView avatar2;
        public ImageView avatar3;
        public ImageView avatar4;
        public CustomTextView distanceText1;
        public CustomTextView distanceText2;
        public CustomTextView distanceText3;
        public CustomTextView distanceText4;
        public CustomTextView genderIcon1;
        public CustomTextView genderIcon2;
        public CustomTextView genderIcon3;
        public CustomTextView genderIcon4;
        public RelativeLayout container1;
        public RelativeLayout container2;
        public RelativeLayout container3;
        public RelativeLayout container4;
    }
    /**
     * Holds the uid as it was when the cell was bound.
     */
    public class ProfileClickListener implements View.OnClickListener {
        public int uid;
        public ProfileClickListener(int uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PersonInfoActivity.class);
            intent.putExtra("uid", uid);
            context.startActivity(intent);
        }
    }
}
