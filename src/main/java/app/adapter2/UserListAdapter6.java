/*
 * Lists UserProfile records with avatar, name, gender-and-age tag, zodiac, signature and time,
 * plus a follow button and a relation icon whose visibility depends on relation values and on
 * showButtons. One shared click listener serves every row by reading the user id and position
 * stored as keyed tags on the clicked view. It opens PersonInfoActivity for the avatar, and for
 * the follow button it forwards to host when that is a RelationFollowActivity or FollowFragment.
 * Each row's child views are cached in a holder kept as its tag.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.social.FollowFragment;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.relation.RelationFollowActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class UserListAdapter6
extends BaseAdapter {
    public List users;
    public Context context;
    public ImageLoader imageLoader;
    /**
     * When false, the follow button stays hidden and only the relation icon varies.
     */
    public boolean showButtons;
    /**
     * Receives follow clicks; only RelationFollowActivity and FollowFragment are recognised, and
     * any other object makes the follow button do nothing.
     */
    public Object host;
    public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            // Missing tags fall back to 0; the avatar carries only the user id tag, so an avatar
            // click always sees position 0, which the profile path does not use.
            int uid = view.getTag(R.id.H) == null ? 0 : (Integer)view.getTag(R.id.H);
            int position = view.getTag(R.id.Fd) == null ? 0 : (Integer)view.getTag(R.id.Fd);
            int viewId = view.getId();
            if (viewId == R.id.fi) {
                Intent intent = new Intent(UserListAdapter6.this.context, PersonInfoActivity.class);
                intent.putExtra("uid", uid);
                UserListAdapter6.this.context.startActivity(intent);
                return;
            }
            // Follow clicks always pass action 1 along with the tagged user id and row position.
            if (viewId != R.id.w0) return;
            if (UserListAdapter6.this.host instanceof RelationFollowActivity) {
                ((RelationFollowActivity)UserListAdapter6.this.host).changeFollow(1, uid, position);
                return;
            }
            if (!(UserListAdapter6.this.host instanceof FollowFragment)) return;
            ((FollowFragment)UserListAdapter6.this.host).onFollowChanged(1, uid, position);
        }
    };

    public UserListAdapter6(Context context, List list, Object object, boolean bl) {
        this.context = context;
        this.users = list;
        this.host = object;
        this.showButtons = bl;
        this.imageLoader = ImageLoader.getInstance(context);
    }

    @Override
    public int getCount() {
        return this.users.size();
    }

    @Override
    public Object getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserViewHolder holder;
        if (view == null) {
            holder = new UserViewHolder();
            view = View.inflate(this.context, R.layout.O8, null);
            holder.avatarImage = (ImageView)view.findViewById(R.id.fi);
            holder.nameText = (TextView)view.findViewById(R.id.JQ);
            holder.genderAgeText = (TextView)view.findViewById(R.id.IQ);
            holder.locationText = (TextView)view.findViewById(R.id.LQ);
            holder.signatureText = (TextView)view.findViewById(R.id.KQ);
            holder.timeText = (TextView)view.findViewById(R.id.MQ);
            holder.followButton = (Button)view.findViewById(R.id.w0);
            holder.relationIcon = (ImageView)view.findViewById(R.id.Fd);
            view.setTag(holder);
        } else {
            holder = (UserViewHolder)view.getTag();
        }
        UserProfile userProfile = (UserProfile)this.users.get(position);
        this.imageLoader.displayImage(userProfile.getDesc(), holder.avatarImage);
        // The id is stored on the avatar at every bind, so a recycled row opens the profile of its
        // current user.
        holder.avatarImage.setTag(R.id.H, userProfile.getUid());
        holder.avatarImage.setOnClickListener(this.clickListener);
        holder.nameText.setText(userProfile.getTitle());
        if (this.showButtons) {
            // danceRelation is checked first: 2 shows the W7 icon, and 1 shows the A1 icon only
            // when relation is 3; in both cases the button stays hidden.
            if (userProfile.getDanceRelation() == 2) {
                holder.followButton.setVisibility(View.GONE);
                holder.relationIcon.setBackgroundResource(R.drawable.W7);
                holder.relationIcon.setVisibility(View.VISIBLE);
            } else if (userProfile.getDanceRelation() == 1) {
                holder.followButton.setVisibility(View.GONE);
                if (userProfile.getRelation() == 3) {
                    holder.relationIcon.setBackgroundResource(R.drawable.A1);
                    holder.relationIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.relationIcon.setVisibility(View.GONE);
                }
            } else if (userProfile.getRelation() != 0 && userProfile.getRelation() != 1) {
                // Reached when danceRelation is neither 1 nor 2 and relation is not 0 or 1, since
                // those two hide both views: 2 shows the button alone, and 3 shows the button with
                // the A1 icon. Any other value changes neither view, so a recycled row keeps its
                // earlier state.
                if (userProfile.getRelation() == 2) {
                    holder.followButton.setText(R.string.m4);
                    // Position and user id are set again at every bind because the button is
                    // reused by recycled rows and the listener reads both tags.
                    holder.followButton.setTag(R.id.Fd, position);
                    holder.followButton.setTag(R.id.H, userProfile.getUid());
                    holder.followButton.setOnClickListener(this.clickListener);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.relationIcon.setVisibility(View.GONE);
                } else if (userProfile.getRelation() == 3) {
                    holder.followButton.setText(R.string.m4);
                    holder.followButton.setTag(R.id.H, userProfile.getUid());
                    holder.followButton.setTag(R.id.Fd, position);
                    holder.followButton.setOnClickListener(this.clickListener);
                    holder.followButton.setVisibility(View.VISIBLE);
                    holder.relationIcon.setBackgroundResource(R.drawable.A1);
                    holder.relationIcon.setVisibility(View.VISIBLE);
                }
            } else {
                holder.followButton.setVisibility(View.GONE);
                holder.relationIcon.setVisibility(View.GONE);
            }
        } else {
            // Without buttons the icon follows the same order, W7 for danceRelation 2 first and
            // then A1 for relation 3.
            holder.followButton.setVisibility(View.GONE);
            if (userProfile.getDanceRelation() == 2) {
                holder.relationIcon.setBackgroundResource(R.drawable.W7);
                holder.relationIcon.setVisibility(View.VISIBLE);
            } else if (userProfile.getRelation() == 3) {
                holder.relationIcon.setBackgroundResource(R.drawable.A1);
                holder.relationIcon.setVisibility(View.VISIBLE);
            } else {
                holder.relationIcon.setVisibility(View.GONE);
            }
        }
        // pageNo 1 gets the male background and symbol, and every other value, including 0, gets
        // the female style; age 30 with pageNo 1 reads as 30 followed by the male sign.
        if (userProfile.getPageNo() == 1) {
            holder.genderAgeText.setBackgroundResource(R.drawable.P6);
            holder.genderAgeText.setText(Utils.getAge(userProfile.getBirthday()) + " \u2642");
        } else {
            holder.genderAgeText.setBackgroundResource(R.drawable.o1);
            holder.genderAgeText.setText(Utils.getAge(userProfile.getBirthday()) + " \u2640");
        }
        // The location view shows the zodiac name derived from the birthday, not a place.
        holder.locationText.setText(Utils.getZodiacName(userProfile.getBirthday()));
        holder.signatureText.setText(userProfile.getIntro());
        holder.timeText.setText(Utils.getTimeAgoText(userProfile.getDateline()));
        return view;
    }

    public class UserViewHolder {
        public ImageView avatarImage;
        public TextView nameText;
        public TextView genderAgeText;
        public TextView locationText;
        public TextView signatureText;
        public TextView timeText;
        public Button followButton;
        public ImageView relationIcon;

        public UserViewHolder() {
        }
    }

}
