/*
 * Binds a list of GiftPerson entries to ranked rows with an avatar, a name, a gender-and-age
 * badge, a zodiac badge, a signature and a city. The list given to the constructor supplies both
 * the count and the items, and rows are recycled through a tagged ViewHolder.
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
import com.alsania.domain.GiftPerson;
import com.alsania.utils.Utils;

import java.util.List;

public class RankAdapter2 extends BaseAdapter {
    
    /**
     * Obtained once in the constructor from the context's layout inflater service.
     */
    public LayoutInflater inflater;
    public Context context; 
    
    public class ViewHolder {
        
        public TextView rankView;
        public ImageView avatarView;
        public TextView nameView;
        public TextView genderView;
        public TextView wealthView;
        public TextView signatureView;
        public TextView cityView;
        public TextView tagView;
    }
    
    public List list;
    public ImageLoader imageLoader;

    public RankAdapter2(Context context, List list) {
	
	this.context = context;
	this.list = list;
	imageLoader = ImageLoader.getInstance(context);
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
	// Reads the list held since construction, which must be non-null.
	return list.size();
    }

    @Override
    public Object getItem(int position) {
	return list.get(position);
    }

    @Override
    public long getItemId(int position) {
	return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	
	ViewHolder viewHolder;
	    if (convertView == null) {
    		
    		viewHolder = new ViewHolder();
    		convertView = inflater.inflate(R.layout.rank_item_layout, null);
    		viewHolder.rankView = (TextView) convertView.findViewById(R.id.rank_position);
    		viewHolder.avatarView = (ImageView) convertView.findViewById(R.id.rank_avatar);
    		viewHolder.nameView = (TextView) convertView.findViewById(R.id.rank_name);
    		viewHolder.genderView = (TextView) convertView.findViewById(R.id.rank_gender);
    		viewHolder.wealthView = (TextView) convertView.findViewById(R.id.rank_wealth);
    		viewHolder.signatureView = (TextView) convertView.findViewById(R.id.rank_signature);
    		viewHolder.cityView = (TextView) convertView.findViewById(R.id.rank_city);
    		viewHolder.tagView = (TextView) convertView.findViewById(R.id.rank_tag);
    		convertView.setTag(viewHolder);
    	} else {
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
	    
	   // Reset to visible first because a recycled row from position 3 or later arrives with the
	   // number hidden.
	   viewHolder.rankView.setVisibility(View.VISIBLE); 
	    // Only the first three positions show a number, 1 to 3; later rows hide it with INVISIBLE,
	    // which keeps its layout space.
	    switch (position) {
		case 0:
			viewHolder.rankView.setText("1");
			break;
		case 1:
			viewHolder.rankView.setText("2");
			break;
		case 2:
			viewHolder.rankView.setText("3");
			break;
		default:
			viewHolder.rankView.setVisibility(View.INVISIBLE);
			break;
		}
	    
	    imageLoader.displayImage(((GiftPerson)list.get(position)).getAvatarUrl(), viewHolder.avatarView);
	    viewHolder.nameView.setText(((GiftPerson)list.get(position)).getName());
	    // Gender 1 gets the male background and ♂ after the age computed from the birthday; any
	    // other value gets the female background and ♀.
	    if (((GiftPerson)list.get(position)).getGender() == 1) {
	    	
	    	viewHolder.genderView.setBackgroundResource(R.drawable.gender_male_bg);
	    	viewHolder.genderView.setText(com.alsania.utils.Utils.getAge(((GiftPerson)list.get(position)).getBirthday()) + "♂");
	    }
	    else {
	    	
	    	viewHolder.genderView.setBackgroundResource(R.drawable.gender_female_bg);
	    	viewHolder.genderView.setText(Utils.getAge(((GiftPerson)list.get(position)).getBirthday()) + "♀");
	    }
	    
	    viewHolder.wealthView.setBackgroundResource(R.drawable.rank_wealth_bg);
	    // The badge styled with the wealth background shows the zodiac name derived from the
	    // birthday; the empty-string prefix turns the result into text.
	    viewHolder.wealthView.setText("" + Utils.getZodiacName(((GiftPerson)list.get(position)).getBirthday()));
	    viewHolder.signatureView.setText(((GiftPerson)list.get(position)).getSignature());
	    
	    // Prepends the rank_city_label string resource to the city.
	    viewHolder.cityView.setText(context.getString(R.string.rank_city_label) + ((GiftPerson)list.get(position)).getCity());
	    // Hidden on every row while still taking its space.
	    viewHolder.tagView.setVisibility(View.INVISIBLE);
    return convertView;
    }
}
