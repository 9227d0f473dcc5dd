/*
 * Binds a list of ChatMessage entries to message rows that show the sender's avatar, nickname, a
 * floor number, the note with a prefix naming the recipient, and a relative time. getView reuses
 * rows through ViewHolder tags. Each avatar and reply view gets a PositionClickListener, which
 * acts according to the clicked view's id. Tapping the avatar opens the sender's profile. Tapping
 * reply starts LeaveMessageActivity for a result, carrying the message and the aid and fuid given
 * at construction.
 */
package app.adapter2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ChatMessage;
import com.alsania.ui.activity.LeaveMessageActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.TextFormatter;

import java.io.Serializable;
import java.util.List;

public class MessageListAdapter extends BaseAdapter
{
    public Context context;
    public LayoutInflater inflater;

    public ImageLoader imageLoader;
    public List items;

    /**
     * Uid of the logged-in user, read from AppPrefs once in the constructor and compared with each
     * message's sender to decide whether the reply view appears.
     */
    public int selfUid = 0;

    /**
     * Not used for display; aid and fuid are only passed on as extras to LeaveMessageActivity when
     * reply is tapped.
     */
    public int aid = 0;
    public int fuid = 0;

    public Activity activity;
    public MessageListAdapter(final Context context, final List items, final Activity activity, int aid, int fuid)
    {
        this.context = context;
        this.items = items;
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selfUid = AppPrefs.loadCurrentUser(context).getUid();
        this.aid = aid;
        this.fuid = fuid;
    }

    /**
     * Swaps the backing list and redraws. replaceItems below swaps without notifying, so its
     * caller must call notifyDataSetChanged before the list view asks for rows again.
     */
    public void updateItems(List items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }
    
    public void replaceItems(List items)
    {
        this.items = items;
    }    

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(final int position)
    {
        return this.items.get(position);
    }

    /**
     * The position is the id, so ids do not stay with an item when the list changes.
     */
    public long getItemId(final int position)
    {
        return position;
    }

    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        ViewHolder holder = null;
        View row = null;
        if (convertView == null) {
            holder = new ViewHolder();
            row = this.inflater.inflate(R.layout.list_item_message, null);
            holder.avatar = (ImageView) row.findViewById(R.id.row_message_avatar);
            holder.nameView = (TextView) row.findViewById(R.id.row_message_nname_tv);
            holder.floorView = (TextView) row.findViewById(R.id.row_message_floor_tv);
            holder.contentView = (TextView) row.findViewById(R.id.row_message_note_tv);
            holder.timeView = (TextView) row.findViewById(R.id.row_message_time_tv);
            holder.replyView = (TextView) row.findViewById(R.id.row_message_reply_tv);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }
        this.imageLoader.displayImage(((ChatMessage) this.items.get(position)).getAAvatar(), holder.avatar);
        holder.nameView.setText(((ChatMessage) this.items.get(position)).getANickname());
        // Integer addition runs before string concatenation, so position 0 gives "1F" and position
        // 9 gives "10F".
        holder.floorView.setText(position + 1 + "F");
        // Cleared first because the row may be recycled and the appends below would otherwise
        // follow the previous message's text.
        holder.contentView.setText("");
        holder.contentView.append("对(" + ((ChatMessage) this.items.get(position)).getBNickname() + ")说：");
        // The formatted note goes after the prefix that names the B-side nickname.
        holder.contentView.append(TextFormatter.getInstance().format(((ChatMessage) this.items.get(position)).getNote()));
        holder.timeView.setText(Utils.getTimeAgoText(((ChatMessage) this.items.get(position)).getDateline()));

        // A new listener on every bind replaces the one left on a recycled row, so the click uses
        // this row's current position.
        holder.avatar.setOnClickListener(new PositionClickListener(position));
        if (selfUid != ((ChatMessage) this.items.get(position)).getAUid()) {
            holder.replyView.setVisibility(View.VISIBLE);
            holder.replyView.setOnClickListener(new PositionClickListener(position));
        } else {
            // A GONE view takes no clicks, so the listener left from an earlier bind cannot fire.
            holder.replyView.setVisibility(View.GONE);
        }

        return row;
    }

    public class ViewHolder
    {
        public ImageView avatar;
        public TextView nameView;
        public TextView floorView;
        public TextView contentView;
        public TextView timeView;
        public TextView replyView;
    }

    public class PositionClickListener implements View.OnClickListener
    {
        public int position;
        public PositionClickListener(int position)
        {
            this.position = position;
        }

        @Override
        public void onClick(View v)
        {
            // The avatar and reply views share this class, and the clicked view's id picks the
            // action; any other id does nothing.
            switch (v.getId())
            {
            case R.id.row_message_reply_tv:
                Intent rintent = new Intent(MessageListAdapter.this.activity, LeaveMessageActivity.class);
                Bundle extras = new Bundle();
                // The item is cast to Serializable, so list entries must implement it or the click
                // throws ClassCastException.
                extras.putSerializable("messageInfo", (Serializable) items.get(position));
                extras.putInt("aid", aid);
                extras.putInt("fuid", fuid);
                rintent.putExtras(extras);
                // Started from the activity rather than the context, so that activity's
                // onActivityResult receives request code 666.
                activity.startActivityForResult(rintent, 666);
                break;
            case R.id.row_message_avatar:
                // Opens the profile of the message's sender (A uid), not of the recipient.
                Intent intent = new Intent(MessageListAdapter.this.context, PersonInfoActivity.class);
                intent.putExtra("uid", ((ChatMessage) items.get(position)).getAUid());
                MessageListAdapter.this.context.startActivity(intent);
                break;
            }
        }
    }
}
