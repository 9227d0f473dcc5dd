/*
 * Shows a list of UserProfile records as ranking rows with avatar, name, gender-and-age tag,
 * zodiac name, relative time, an optional note and a badge. getView inflates one layout, caches
 * its child views in a RankViewHolder kept as the view tag, and fills them from the profile at
 * that position. getItem returns the position itself rather than the profile.
 */
package app.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ChatConfig;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.utils.Utils;

import java.util.List;

public class RankListAdapter4
extends BaseAdapter {
    public Context context;
    /**
     * Kept by reference, so changes the caller makes to this list show once the list is notified;
     * null counts as zero rows.
     */
    public List items;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;

    public RankListAdapter4(Context context, List list) {
        this.context = context;
        this.items = list;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        List list = this.items;
        if (list != null) {
            return list.size();
        }
        return 0;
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
    public View getView(int position, View view, ViewGroup parent) {
        RankViewHolder rankViewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.Q3, null);
            rankViewHolder = new RankViewHolder();
            rankViewHolder.avatarImage = (ImageView)view.findViewById(R.id.Te);
            rankViewHolder.nameText = (TextView)view.findViewById(R.id.FL);
            rankViewHolder.genderAgeText = (TextView)view.findViewById(R.id.AL);
            rankViewHolder.cityText = (TextView)view.findViewById(R.id.CL);
            rankViewHolder.noteText = (TextView)view.findViewById(R.id.EL);
            rankViewHolder.timeText = (TextView)view.findViewById(R.id.DL);
            rankViewHolder.vipBadge = (ImageView)view.findViewById(R.id.Ue);
            view.setTag(rankViewHolder);
        } else {
            rankViewHolder = (RankViewHolder)view.getTag();
        }
        // Null, empty or out-of-range data leaves the row as inflated or recycled, without
        // binding.
        List list = this.items;
        if (list == null) return view;
        if (list.size() <= 0) return view;
        if (position >= this.items.size()) return view;
        UserProfile userProfile = (UserProfile)this.items.get(position);
        this.imageLoader.displayImage(userProfile.getDesc(), rankViewHolder.avatarImage);
        rankViewHolder.nameText.setText(userProfile.getTitle());
        // Profiles whose pageNo equals ChatConfig.genderFemale get the female background and
        // symbol, and every other value gets the male style; the text is the age, a space and the
        // symbol, such as 25 followed by the female sign.
        if (userProfile.getPageNo() == ChatConfig.genderFemale) {
            rankViewHolder.genderAgeText.setBackgroundResource(R.drawable.o1);
            rankViewHolder.genderAgeText.setText(String.format("%d %s", Utils.getAge(userProfile.getBirthday()), ChatConfig.femaleSymbol));
        } else {
            rankViewHolder.genderAgeText.setBackgroundResource(R.drawable.P6);
            rankViewHolder.genderAgeText.setText(String.format("%d %s", Utils.getAge(userProfile.getBirthday()), ChatConfig.maleSymbol));
        }
        // The city view is filled with the zodiac name derived from the birthday.
        rankViewHolder.cityText.setText(Utils.getZodiacName(userProfile.getBirthday()));
        rankViewHolder.timeText.setText(Utils.getTimeAgoText(userProfile.getDateline()));
        // The note is only filled when an act title exists, and cleared otherwise. The format string's placeholder receives
        // the title.
        if (userProfile.getActTitle() != null) {
            rankViewHolder.noteText.setText(String.format(this.context.getString(R.string.w0), userProfile.getActTitle()));
        } else {
            rankViewHolder.noteText.setText("");
        }
        // Relation 3 shows the badge; the GONE branch is needed so recycled rows drop a badge left
        // from an earlier binding.
        if (userProfile.getRelation() == 3) {
            rankViewHolder.vipBadge.setVisibility(View.VISIBLE);
            return view;
        }
        rankViewHolder.vipBadge.setVisibility(View.GONE);
        return view;
    }

    public class RankViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView genderAgeText;
        public TextView cityText;
        public TextView noteText;
        public TextView timeText;
        public ImageView vipBadge;

        public RankViewHolder() {
        }
    }

}
