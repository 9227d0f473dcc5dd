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

/**
 * Lists user profiles with an optional follow button. The click handler is shared and reads its
 * data from view tags.
 */
public class UserListAdapter6
extends BaseAdapter {
    public List users;
    public Context context;
    public ImageLoader imageLoader;
    public boolean showButtons;
    public Object host;
    /**
     * Tag H holds the user id and tag Fd holds the row position. A missing tag reads as 0. The
     * avatar sets only H, so its position is always 0.
     */
    public View.OnClickListener clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            int n = view.getTag(R.id.H) == null ? 0 : (Integer)view.getTag(R.id.H);
            int n2 = view.getTag(R.id.Fd) == null ? 0 : (Integer)view.getTag(R.id.Fd);
            int n3 = view.getId();
            if (n3 == R.id.fi) {
                Intent intent = new Intent(UserListAdapter6.this.context, PersonInfoActivity.class);
                intent.putExtra("uid", n);
                UserListAdapter6.this.context.startActivity(intent);
                return;
            }
            // The follow button's action depends on the host type. Any host that is neither of
            // these two ignores the click.
            if (n3 != R.id.w0) return;
            if (UserListAdapter6.this.host instanceof RelationFollowActivity) {
                ((RelationFollowActivity)UserListAdapter6.this.host).changeFollow(1, n, n2);
                return;
            }
            if (!(UserListAdapter6.this.host instanceof FollowFragment)) return;
            ((FollowFragment)UserListAdapter6.this.host).onFollowChanged(1, n, n2);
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
    public Object getItem(int n) {
        return this.users.get(n);
    }

    @Override
    public long getItemId(int n) {
        return n;
    }

    @Override
    public View getView(int n, View view, ViewGroup viewGroup) {
        UserViewHolder object;
        if (view == null) {
            object = new UserViewHolder();
            view = View.inflate(this.context, R.layout.O8, null);
            object.avatarImage = (ImageView)view.findViewById(R.id.fi);
            object.nameText = (TextView)view.findViewById(R.id.JQ);
            object.genderAgeText = (TextView)view.findViewById(R.id.IQ);
            object.locationText = (TextView)view.findViewById(R.id.LQ);
            object.signatureText = (TextView)view.findViewById(R.id.KQ);
            object.timeText = (TextView)view.findViewById(R.id.MQ);
            object.followButton = (Button)view.findViewById(R.id.w0);
            object.relationIcon = (ImageView)view.findViewById(R.id.Fd);
            view.setTag(object);
        } else {
            object = (UserViewHolder)view.getTag();
        }
        UserProfile userProfile = (UserProfile)this.users.get(n);
        this.imageLoader.displayImage(userProfile.getDesc(), object.avatarImage);
        object.avatarImage.setTag(R.id.H, userProfile.getRoomType());
        object.avatarImage.setOnClickListener(this.clickListener);
        object.nameText.setText(userProfile.getTitle());
        // With buttons on, danceRelation is checked before relation. The button shows only for
        // relation 2 or 3, and relation 3 also shows the A1 icon.
        if (this.showButtons) {
            if (userProfile.getDanceRelation() == 2) {
                object.followButton.setVisibility(8);
                object.relationIcon.setBackgroundResource(R.drawable.W7);
                object.relationIcon.setVisibility(0);
            } else if (userProfile.getDanceRelation() == 1) {
                object.followButton.setVisibility(8);
                if (userProfile.getRelation() == 3) {
                    object.relationIcon.setBackgroundResource(R.drawable.A1);
                    object.relationIcon.setVisibility(0);
                } else {
                    object.relationIcon.setVisibility(8);
                }
            } else if (userProfile.getRelation() != 0 && userProfile.getRelation() != 1) {
                if (userProfile.getRelation() == 2) {
                    object.followButton.setText(R.string.m4);
                    // The position is stored so the host can find which row changed.
                    object.followButton.setTag(R.id.Fd, n);
                    object.followButton.setTag(R.id.H, userProfile.getRoomType());
                    object.followButton.setOnClickListener(this.clickListener);
                    object.followButton.setVisibility(0);
                    object.relationIcon.setVisibility(8);
                } else if (userProfile.getRelation() == 3) {
                    object.followButton.setText(R.string.m4);
                    object.followButton.setTag(R.id.H, userProfile.getRoomType());
                    object.followButton.setTag(R.id.Fd, n);
                    object.followButton.setOnClickListener(this.clickListener);
                    object.followButton.setVisibility(0);
                    object.relationIcon.setBackgroundResource(R.drawable.A1);
                    object.relationIcon.setVisibility(0);
                }
            } else {
                object.followButton.setVisibility(8);
                object.relationIcon.setVisibility(8);
            }
        } else {
            object.followButton.setVisibility(8);
            if (userProfile.getDanceRelation() == 2) {
                object.relationIcon.setBackgroundResource(R.drawable.W7);
                object.relationIcon.setVisibility(0);
            } else if (userProfile.getRelation() == 3) {
                object.relationIcon.setBackgroundResource(R.drawable.A1);
                object.relationIcon.setVisibility(0);
            } else {
                object.relationIcon.setVisibility(8);
            }
        }
        // Gender 1 gets the male symbol. Any other value, including unknown, gets the female one.
        if (userProfile.getPageNo() == 1) {
            object.genderAgeText.setBackgroundResource(R.drawable.P6);
            object.genderAgeText.setText(Utils.getAge(userProfile.getBirthday()) + " \u2642");
        } else {
            object.genderAgeText.setBackgroundResource(R.drawable.o1);
            object.genderAgeText.setText(Utils.getAge(userProfile.getBirthday()) + " \u2640");
        }
        // This view shows the zodiac sign derived from the birthday, not a location.
        object.locationText.setText(Utils.getZodiacName(userProfile.getBirthday()));
        object.signatureText.setText(userProfile.getIntro());
        object.timeText.setText(Utils.getTimeAgoText(userProfile.getDateline()));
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
