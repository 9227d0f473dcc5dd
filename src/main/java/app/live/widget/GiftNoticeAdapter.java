/*
 * Lists gift notices, each row showing the sender's avatar and nickname, the gift picture, a
 * relative time, name with price, star value and count. Row views are looked up once per inflated
 * row and kept in a ViewHolder tag. The avatar and the action button both carry the notice under
 * tag R.id.x and share clickListener, which branches on view id: the avatar reports a statistic
 * and opens the sender's profile, and the button opens a chat with the sender. The button is
 * visible only when currentTab equals tabIndex.
 */
package app.live.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import statistics.BoxStatistics;
import app.util.AppPrefs;

public class GiftNoticeAdapter extends BaseAdapter
{
    /**
     * Held by reference, not copied; the caller's list is what getCount and getItem read.
     */
    public ArrayList<GiftNotice> notices;
    public LayoutInflater inflater;
    private Activity activity;
    public ImageLoader imageLoader;
    public int tabIndex;
    public int currentTab;
    private int userId;
    
    public GiftNoticeAdapter(ArrayList<GiftNotice> data, Activity context, int tabIndex, int userId)
    {
        inflater    = LayoutInflater.from(context);
        activity    = context;
        notices     = data;
        imageLoader = ImageLoader.getInstance(context);
        
        this.tabIndex   = tabIndex;
        this.userId     = userId;
        
        // currentTab holds the user id loaded from AppPrefs; getView compares it with tabIndex to
        // decide the action button.
        currentTab = AppPrefs.loadCurrentUser(context).getUserId();
    }
    
    @Override
    public int getCount()
    {
        return notices.size();
    }

    @Override
    public GiftNotice getItem(int position)
    {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        View cv = null;
        
        if (convertView == null)
        {
            holder = new ViewHolder();
            cv = inflater.inflate(R.layout.U3, null);
            holder.setAvatarView((ImageView)cv.findViewById(R.id.kf));
            holder.setNicknameView((TextView)cv.findViewById(R.id.mM));
            holder.setPicView((ImageView)cv.findViewById(R.id.bf));
            holder.setNameView((TextView)cv.findViewById(R.id.bM));
            holder.setStarValueView((TextView)cv.findViewById(R.id.LL));
            holder.setNumView((TextView)cv.findViewById(R.id.oM));
            holder.setTimeView((TextView)cv.findViewById(R.id.lM));
            holder.setActionButton((Button)cv.findViewById(R.id.w0));
            
            cv.setTag(holder);
        }
        else
        {
            // A recycled row keeps its holder, so only the data binding below runs again.
            cv = convertView;
            holder = (ViewHolder)cv.getTag();
        }
        
        GiftNotice notice = getItem(position);
        
        // The avatar goes through AvatarCallback to be processed before display, while the gift
        // picture below uses the loader's plain display.
        imageLoader.displayImage(notice.avatar, holder.getAvatarView(), new AvatarCallback(holder.getAvatarView()));
        // Storing the notice under a keyed tag lets clickListener find it from the view alone,
        // without a position.
        holder.getAvatarView().setTag(R.id.x, notice);
        holder.getAvatarView().setOnClickListener(clickListener);
        
        holder.getNicknameView().setText(notice.nickname);
        // dateline is passed to Date(long), so it is read as milliseconds since the epoch.
        holder.getTimeView().setText(Utils.getTimeAgoText(new Date(notice.dateline)));
        
        imageLoader.displayImage(notice.pic_url, holder.getPicView());
        
        holder.getActionButton().setTag(R.id.x, notice);
        holder.getActionButton().setOnClickListener(clickListener);
        
        // Visibility is set in both branches so a recycled row never keeps the previous state.
        if (currentTab == tabIndex)
        {
            holder.getActionButton().setVisibility(View.VISIBLE);
        }
        else
        {
            holder.getActionButton().setVisibility(View.GONE);
        }
        
        // Joins the gift name, a string resource and the price into one label.
        holder.getNameView().setText(notice.name + activity.getString(R.string.H3) + notice.price);
        holder.getStarValueView().setText("明星值 +" + notice.add_value);
        holder.getNumView().setText("数量+" + notice.num);
        
        return cv;
    }
    
    public class AvatarCallback implements ImageLoader.ImageListener
    {
        public ImageView target;
        
        public AvatarCallback(ImageView view)
        {
            target = view;
        }

        @Override
        public void onErrorResponse(VolleyError error)
        {}

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate)
        {
            // Every response bitmap goes through Utils.toRoundedCorners before it is set; errors
            // leave the view as it was.
            target.setImageBitmap(Utils.toRoundedCorners(response.getBitmap(), 0));
        }
        
    }
    
    /**
     * Holds the eight row views found once at inflation; the members are plain accessors.
     */
    public class ViewHolder
    {
        private ImageView avatarView;
        private TextView nicknameView;
        private ImageView picView;
        private TextView nameView;
        private TextView starValueView;
        private TextView numView;
        private TextView timeView;
        private Button actionButton;
        
        public ImageView getAvatarView()
        {
            return avatarView;
        }
        public void setAvatarView(ImageView avatarView)
        {
            this.avatarView = avatarView;
        }
        public TextView getNicknameView()
        {
            return nicknameView;
        }
        public void setNicknameView(TextView nicknameView)
        {
            this.nicknameView = nicknameView;
        }
        public ImageView getPicView()
        {
            return picView;
        }
        public void setPicView(ImageView picView)
        {
            this.picView = picView;
        }
        public TextView getNameView()
        {
            return nameView;
        }
        public void setNameView(TextView nameView)
        {
            this.nameView = nameView;
        }
        public TextView getStarValueView()
        {
            return starValueView;
        }
        public void setStarValueView(TextView starValueView)
        {
            this.starValueView = starValueView;
        }
        public TextView getNumView()
        {
            return numView;
        }
        public void setNumView(TextView numView)
        {
            this.numView = numView;
        }
        public TextView getTimeView()
        {
            return timeView;
        }
        public void setTimeView(TextView timeView)
        {
            this.timeView = timeView;
        }
        public Button getActionButton()
        {
            return actionButton;
        }
        public void setActionButton(Button actionButton)
        {
            this.actionButton = actionButton;
        }
    }

    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Both click targets receive this tag in getView, so the notice matches the row that
            // was tapped.
            GiftNotice notice = (GiftNotice) v.getTag(R.id.x);
            int id = v.getId();
            if (id == R.id.kf)
            {
                // Reports the viewer's userId with the sender's fuid, then opens the profile with
                // the sender id under the "uid" extra.
                BoxStatistics.reportAvatarClick(userId, notice.fuid);
                Intent intent = new Intent(activity, PersonInfoActivity.class);
                intent.putExtra("uid", notice.fuid);
                activity.startActivity(intent);
            }
            else if (id == R.id.w0)
            {
                // The action button opens a chat with the sender, addressed by integer uid.
                ChatNewActivity.startWithIntUid(activity, notice.fuid);
            }
        }
    };
}
