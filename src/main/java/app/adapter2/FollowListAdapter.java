/*
 * Binds a list of user profiles to the rows of a follow or fans list, one row per element, reusing
 * each row's views through a ViewHolder kept in the view's tag. For each row, getView loads the
 * avatar and a level or credit badge, sets the name and intro, styles the action button from the
 * profile's relation value, and starts or stops a looping Lottie live animation based on the
 * profile's count. Tapping the button does not change the profile here. It posts a FollowEvent on
 * the default EventBus with the list type, an action code, the uid and the row position, so the
 * change is left to its subscribers.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.ImageUtils;
import app.audio.popup.ImageSizeListener;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.UserProfile;
import com.alsania.ui.BaseActivity;
import live.room.events.FollowEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class FollowListAdapter extends BaseAdapter {
    public BaseActivity context;
    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    /**
     * Raw list whose elements getView casts to UserProfile; a null list gives zero rows.
     */
    public List list;
    /**
     * Applies to every row at once: true shows the action button, false removes it from layout.
     */
    public boolean showButton;
    /**
     * Only the value 4 matters: it makes button taps post FOLLOW_LIST events, and any other value
     * posts FANS_LIST.
     */
    public int type;

    public class ViewHolder {
        public TextView actionButton;
        public TextView nameView;
        public ImageView coverView;
        public ImageView avatarView;
        public ImageView levelIcon;
        public TextView countView;
        public ImageView vipIcon;
        public LottieAnimationView liveAnimation;

        public ViewHolder() {
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, not the profile at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public FollowListAdapter(boolean showButton, BaseActivity baseActivity, List list, int type) {
        this.showButton = showButton;
        this.context = baseActivity;
        this.type = type;
        this.list = list;
        this.imageLoader = ImageLoader.getInstance(this.context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.list == null ? 0 : this.list.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // The profile is read before the recycling check, and the cast fails if an element is not
        // a UserProfile.
        final UserProfile userProfile = (UserProfile) this.list.get(position);
        if (view == null) {
            view = this.inflater.inflate(R.layout.S6, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.avatarView = (ImageView) view.findViewById(R.id.Wj);
            viewHolder.nameView = (TextView) view.findViewById(R.id.bN);
            viewHolder.levelIcon = (ImageView) view.findViewById(R.id.Xe);
            viewHolder.coverView = (ImageView) view.findViewById(R.id.Mf);
            viewHolder.actionButton = (TextView) view.findViewById(R.id.XM);
            viewHolder.countView = (TextView) view.findViewById(R.id.cN);
            viewHolder.vipIcon = (ImageView) view.findViewById(R.id.zg);
            viewHolder.liveAnimation = (LottieAnimationView) view.findViewById(R.id.qN);
            // Storing the holder as the tag lets a recycled view skip every findViewById call on
            // later binds.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Both icons are hidden on every bind, and nothing in this adapter makes them visible
        // again.
        viewHolder.vipIcon.setVisibility(View.GONE);
        viewHolder.levelIcon.setVisibility(View.GONE);
        ImageUtils.loadCircleImage(this.context, userProfile.getDesc(), viewHolder.avatarView);
        ImageLoader instance = ImageLoader.getInstance(this.context);
        // Anchors show the URL from getLevelUrl and everyone else shows creditUrl, both drawn into
        // coverView.
        String levelUrl = userProfile.anchor ? userProfile.getLevelUrl() : userProfile.creditUrl;
        ImageView imageView = viewHolder.coverView;
        instance.displayShowImage(levelUrl, imageView, new ImageSizeListener(imageView, this.context));
        viewHolder.nameView.setText(userProfile.getTitle());
        viewHolder.countView.setText(userProfile.getIntro());
        // Every branch sets background, text and colour together, so a recycled button keeps
        // nothing from its last row. Relations 3 and 2 share the B4 background and one colour. Any
        // other value, including 0 and 1, gets the w5 background, a different colour and the "关注"
        // label.
        if (userProfile.getRelation() == 3) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.B4);
            viewHolder.actionButton.setText("相互关注");
            viewHolder.actionButton.setTextColor(Color.parseColor("#acabab"));
        } else if (userProfile.getRelation() == 2) {
            viewHolder.actionButton.setBackgroundResource(R.drawable.B4);
            viewHolder.actionButton.setText("已关注");
            viewHolder.actionButton.setTextColor(Color.parseColor("#acabab"));
        } else {
            viewHolder.actionButton.setBackgroundResource(R.drawable.w5);
            viewHolder.actionButton.setText("关注");
            viewHolder.actionButton.setTextColor(Color.parseColor("#C773FF"));
        }
        // The profile is attached under the R.id.Wj key, so anything holding the button can reach
        // the row's data.
        viewHolder.actionButton.setTag(R.id.Wj, userProfile);
        // 0 and 8 are View.VISIBLE and View.GONE.
        viewHolder.actionButton.setVisibility(this.showButton ? 0 : 8);
        // A new listener is set on every bind, replacing the one from the view's previous row, so
        // the captured profile and position always match the row now shown.
        viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus eventBus = EventBus.getDefault();
                FollowEvent.Type followType = FollowListAdapter.this.type == 4 ? FollowEvent.Type.FOLLOW_LIST : FollowEvent.Type.FANS_LIST;
                // The action code is 1 when the relation is 0 or 1 and 2 otherwise. For example,
                // relation 3 sends 2 and relation 0 sends 1. The relation is read at click time,
                // not at bind time.
                eventBus.post(new FollowEvent(followType, (userProfile.getRelation() == 0 || userProfile.getRelation() == 1) ? 1 : 2, userProfile.getUid(), position));
            }
        });
        // Only a count of exactly 1 turns the live animation on; any other value stops and hides
        // it.
        if (userProfile.getCount() == 1) {
            // Start the live animation only once per recycled view
            if (viewHolder.liveAnimation.getTag() == null || (viewHolder.liveAnimation.getTag() != null && !viewHolder.liveAnimation.getTag().equals(1))) {
                viewHolder.liveAnimation.setVisibility(View.VISIBLE);
                viewHolder.liveAnimation.setAnimation("lottie/live.json");
                viewHolder.liveAnimation.playAnimation();
                viewHolder.liveAnimation.setTag(Integer.valueOf(1));
                viewHolder.liveAnimation.loop(true);
            }
        } else {
            // Resetting the tag to 0 means the next bind with count 1 passes the tag check and
            // starts the animation again. Cancelling stops a looping animation left over from the
            // view's previous row.
            viewHolder.liveAnimation.setTag(Integer.valueOf(0));
            viewHolder.liveAnimation.cancelAnimation();
            viewHolder.liveAnimation.setVisibility(View.GONE);
        }
        return view;
    }
}
