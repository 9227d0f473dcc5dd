/*
 * Lists followed people row by row, reusing child views through a holder in the row tag. Each bind
 * shows the avatar, nickname, age with a gender sign, zodiac name, follow count and signature. It
 * also tags the avatar with the user id; tapping the avatar opens PersonInfoActivity for that id.
 * setItems swaps the list and redraws.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.FollowPerson;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.List;

public class UserListAdapter2 extends BaseAdapter {
    private List items;
    private Context context;
    private ImageLoader imageLoader;

    public UserListAdapter2(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(this.context);
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so setItems(null) shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; callers can't read rows back through these methods.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserViewHolder holder;// 复用当前Item子布局的容器 HolderView
        if (view == null) {
            holder = new UserViewHolder();
            view = View.inflate(context, R.layout.P3,null);
            holder.avatarView = (ImageView) view.findViewById(R.id.ud);
            holder.genderAgeView = (TextView) view.findViewById(R.id.HI);
            holder.valueView = (TextView) view.findViewById(R.id.JU);
            holder.levelView = (TextView) view.findViewById(R.id.WM);
            holder.signatureView = (TextView) view.findViewById(R.id.AQ);
            holder.nicknameView = (TextView) view.findViewById(R.id.iO);

            view.setTag(holder);
        } else {
            holder = (UserViewHolder) view.getTag();
        }

        // Items must be FollowPerson; the cast fails otherwise.
        FollowPerson friend = (FollowPerson) items.get(position);
        imageLoader.displayImage(friend.getAvatar(), holder.avatarView);
        // The uid is stored under a key so the shared click listener can read it from whichever
        // avatar was tapped.
        holder.avatarView.setTag(R.id.ud, friend.getUid());
        holder.avatarView.setOnClickListener(personClickListener);
        holder.nicknameView.setText(friend.getNickname());
        // Gender 1 shows the male sign and background; any other value, including an unset one,
        // shows the female sign.
        if (friend.getGender() == 1) {
            holder.genderAgeView.setText(Utils.getAge(friend.getBirthday()) + " ♂");
            holder.genderAgeView.setBackgroundResource(R.drawable.P6);
        } else {
            holder.genderAgeView.setText(Utils.getAge(friend.getBirthday()) + " ♀");
            holder.genderAgeView.setBackgroundResource(R.drawable.o1);
        }
        holder.valueView.setText(Utils.getZodiacName(friend.getBirthday()));
        // Prefix string resource followed by the follow count.
        holder.levelView.setText(view.getResources().getString(R.string.l4) + friend.getFollowCount());
        holder.signatureView.setText(friend.getSignature());
        return view;
    }

    private View.OnClickListener personClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // A missing tag falls back to uid 0 rather than failing the cast.
            int uid = view.getTag(R.id.ud) == null ? 0 : (Integer)view.getTag(R.id.ud);
            Intent profileIntent = new Intent(context, PersonInfoActivity.class);
            // The profile screen takes the user id from the "uid" extra.
            profileIntent.putExtra("uid", uid);
            context.startActivity(profileIntent);
        }
    };

    private class UserViewHolder {
        ImageView avatarView;
        TextView genderAgeView;
        TextView nicknameView;
        TextView valueView;
        TextView levelView;
        TextView signatureView;
    }
}
