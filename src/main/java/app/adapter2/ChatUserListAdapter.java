/*
 * Binds a list of FriendMessage entries into rows that show an avatar, nickname, message text,
 * relative time and a chat button, recycling rows through a view holder kept in the row tag. The
 * avatar and the button both carry the row's message under R.id.tag_item and share one click
 * listener. That listener uses the clicked view's id to open either the person info screen or a
 * chat with the sender's fuid. The constructor's context is used for image loading, inflation and
 * starting activities.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.FriendMessage;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.List;

/**
 * 聊天列表适配器（用户头像、昵称等）
 *
 */
public class ChatUserListAdapter extends BaseAdapter {
    private Context context;
    /**
     * getView casts each element to FriendMessage.
     */
    private List items; // 用户数据
    private ImageLoader imageLoader; // 网络图片加载器
    private LayoutInflater inflater;

    public ChatUserListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the list element, so callers get an Integer
        // back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ChatUserViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means the root layout parameters from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.chat_user_list_item, null);
            holder = new ChatUserViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_chat_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_chat_name);
            // The holder names do not match what they show: ageText receives the message content
            // and cityText receives the relative time.
            holder.ageText = (TextView) convertView.findViewById(R.id.tv_chat_content);
            holder.cityText = (TextView) convertView.findViewById(R.id.tv_chat_time);
            holder.chatButton = (Button) convertView.findViewById(R.id.btn_chat);
            convertView.setTag(holder);
        } else {
            holder = (ChatUserViewHolder) convertView.getTag();
        }

        FriendMessage message = (FriendMessage) items.get(position);
        imageLoader.displayImage(message.getAvatar(), holder.avatar);
        // The message is stored on the clickable view so the shared listener can recover which row
        // was tapped. It is rewritten on every bind, so a recycled row points at its current
        // message.
        holder.avatar.setTag(R.id.tag_item, message);
        holder.avatar.setOnClickListener(clickListener);
        holder.nameText.setText(message.getNickname());
        holder.cityText.setText(Utils.getTimeAgoText(message.getDateline()));
        holder.ageText.setText(message.getContent());
        holder.chatButton.setTag(R.id.tag_item, message);
        holder.chatButton.setOnClickListener(clickListener);
        // The button text and visibility are set on every bind so a recycled row shows the same
        // state each time.
        holder.chatButton.setText(R.string.chat);
        holder.chatButton.setVisibility(View.VISIBLE);

        return convertView;
    }

    /**
     * One listener instance serves every row. It tells the avatar from the button by view id, and
     * any other id does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            FriendMessage message = (FriendMessage) v.getTag(R.id.tag_item);
            int id = v.getId();
            if (id == R.id.iv_chat_avatar) {
                Intent intent = new Intent(context, PersonInfoActivity.class);
                // The sender's fuid is passed under the extra key "uid".
                intent.putExtra("uid", message.getFuid());
                context.startActivity(intent);
            } else if (id == R.id.btn_chat) {
                ChatNewActivity.startWithIntUid(context, message.getFuid());
            }

        }
    };

    /**
     * item的控件缓存
     *
     */
    private class ChatUserViewHolder {
        private ImageView avatar;
        private TextView nameText;
        private TextView ageText;
        private TextView cityText;
        private Button chatButton;
    }
}
