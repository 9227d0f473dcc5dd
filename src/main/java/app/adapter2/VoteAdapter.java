/*
 * Lists vote products, each with image, name, vote gain and a button, and turns a button press
 * into a vote or a purchase on the hosting vote screen. getView recycles rows through a holder,
 * hides the title unless the product has extra text, and attaches a listener bound to that row's
 * product. A selected product is voted at once. An unselected one first shows a dialog quoting its
 * price and is bought only on confirm. Both paths act only when the activity is the vote screen.
 */
package app.adapter2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.VoteActivity;

import java.util.List;

public class VoteAdapter extends BaseAdapter {

	public BaseActivity activity;
	/**
	 * Raw list of ProductItem entries; getCount treats null as empty, while getItem expects it to
	 * be set.
	 */
	public List votes;
	public ImageLoader imageLoader;
	public LayoutInflater inflater;

	public VoteAdapter(BaseActivity activity, List votes) {
		this.activity = activity;
		this.votes = votes;
		this.imageLoader = ImageLoader.getInstance(this.activity.getApplicationContext());
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}	
	
	@Override
	public int getCount() {
		if (votes != null) {
			return votes.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return votes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoteHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vote_item, null);
			holder = new VoteHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.vote_title);
			holder.nameView = (TextView) convertView.findViewById(R.id.vote_name);
			holder.scoreView = (TextView) convertView.findViewById(R.id.vote_score);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.vote_avatar);
			holder.voteButton = (Button) convertView.findViewById(R.id.vote_button);
			convertView.setTag(holder);
		} else {
			holder = (VoteHolder) convertView.getTag();
		}
		// The title is hidden first on every bind so a recycled row does not keep the previous
		// product's title when this one has no extra text.
		holder.titleView.setVisibility(View.GONE);
		if (votes != null && votes.size() > 0) {
			// A position past the list leaves the row's old content in place instead of throwing.
			if (position < votes.size()) {
				ProductItem vote = (ProductItem) votes.get(position);
				if (!TextUtils.isEmpty(vote.extraText)) {
					holder.titleView.setVisibility(View.VISIBLE);
					holder.titleView.setText(vote.extraText);
				}
				if (vote.selected) {
					holder.voteButton.setBackgroundResource(R.drawable.vote_button_bg);
				} else {
					holder.voteButton.setBackgroundResource(R.drawable.vote_button_bg);
				}
				imageLoader.displayImage(vote.getImage(), holder.avatarView);
				holder.nameView.setText(vote.getName());
				// Score reads as a plus sign, the vote count and a unit string; a count of 10
				// gives +10 followed by the unit.
				holder.scoreView.setText("+" + vote.getVoteNum() + convertView.getResources().getString(R.string.vote_unit));
				holder.voteButton.setText(vote.getButton());
				// A new listener per bind keeps the button tied to the product now shown in a
				// recycled row.
				holder.voteButton.setOnClickListener(new VoteClickListener(vote));
			}
		}
		return convertView;
	}

	public class VoteClickListener implements View.OnClickListener {
		public ProductItem vote;

		public VoteClickListener(ProductItem vote) {
			this.vote = vote;
		}

		@Override
		public void onClick(View v) {
			// selected decides the path: selected votes at once, unselected asks to confirm a
			// purchase first.
			if (vote.selected) {
				if (activity instanceof VoteActivity) {
					((VoteActivity) activity).voteProduct(vote);
				}
			} else {
				// Ask for confirmation before buying
				if (activity instanceof VoteActivity) {
					// The message is the prefix string, the price and the suffix string; the
					// negative button only closes the dialog.
					AlertDialog ad = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.buy_vote_prefix) + vote.getMoney() + activity.getString(R.string.buy_vote_suffix))
							.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									((VoteActivity) activity).buyProduct(vote);
								}
							}).setNegativeButton(R.string.cancel, null).create();
					ad.show();
				}
			}

		}
	}

	public class VoteHolder {

		public TextView titleView;
		public TextView nameView;
		public TextView scoreView;
		public ImageView avatarView;
		public Button voteButton;
	}
}
