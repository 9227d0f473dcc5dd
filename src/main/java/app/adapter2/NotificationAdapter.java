/*
 * Shows comment notifications as rows built from CommentInfo items, with the sender's avatar and
 * nickname, a count and total line, a thumbnail, and a voice duration when a voice URL is present.
 * getView branches on the item type: types 1 and 5 load different image URLs, and a thumbnail tap
 * goes to openPhotoScroll for type 1 or onItemAction for type 5. Tapping the option area opens
 * showOptionsDialog, a bottom sheet that shows delete only when the current user owns the item.
 * Reply starts AddPhotoCommentActivity, and delete hands a RequestTask to the host activity, which
 * must be a DiscussNotificationAcitvity.
 */
package app.adapter2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.CommentInfo;
import com.alsania.domain.PhotoItem;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.notificationbox.DiscussNotificationAcitvity;
import com.alsania.ui.photo.AddPhotoCommentActivity;

import app.adapter.ListHolder;
import app.util.AppPrefs;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NotificationAdapter extends BaseAdapter
{
    /**
     * The host activity, used to start screens, to read strings and, for deletes, to queue the
     * request.
     */
    public Activity activity;

    public ImageLoader imageLoader;
    public LayoutInflater inflater;
    public List items;
    /**
     * Replaced on each showOptionsDialog call. The button listeners read this field when clicked,
     * so they cancel whichever sheet was opened last.
     */
    public Dialog dialog;
    /**
     * Read once in the constructor. It decides whether delete is offered and which phototype value
     * openPhotoScroll sends.
     */
    public int selfUid;
    public NotificationAdapter(Activity activity, List items)
    {
        this.activity = activity;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selfUid = AppPrefs.loadCurrentUser(activity).getUid();
    }

    public void updateItems(List items)
    {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public int getCount()
    {
        return items.size();
    }

    public Object getItem(final int position)
    {
        return this.items.get(position);
    }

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
            row = this.inflater.inflate(R.layout.list_item_notification_comment, null);
            holder.avatar = (ImageView) row.findViewById(R.id.row_notification_comment_avatar);
            holder.nameView = (TextView) row.findViewById(R.id.row_notification_comment_user_tv);
            holder.infoView = (TextView) row.findViewById(R.id.row_notification_comment_content_tv);
            holder.photoView = (ImageView) row.findViewById(R.id.row_notification_comment_thumb_iv);
            holder.durationView = (TextView) row.findViewById(R.id.row_thumb_duration_tv);
            holder.actionLayout = (LinearLayout) row.findViewById(R.id.row_notification_comment_option_layout);
            holder.countView = (TextView) row.findViewById(R.id.row_notification_comment_count_tv);
            holder.badgeView = (ImageView) row.findViewById(R.id.row_notification_comment_badge_iv);

            row.setTag(holder);
        } else {
            row = convertView;
            holder = (ViewHolder) row.getTag();
        }
        
        // Final so the anonymous listeners below can capture it. Each bind creates new listeners,
        // so a recycled row acts on its current item.
        final CommentInfo info = (CommentInfo)items.get(position);
        if (!TextUtils.isEmpty(info.getVoiceUrl())) {
            holder.durationView.setVisibility(View.VISIBLE);
            // The duration is followed by a double-quote mark, so 12 is shown as 12".
            holder.durationView.setText(info.getDuration() + "\"");
        } else {
            holder.durationView.setVisibility(View.GONE);
        }
        
        // Reset on every bind because a recycled row may still show the badge from a type 5 item.
        // Only the type 5 branch turns it back on.
        holder.badgeView.setVisibility(View.GONE);
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, PersonInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("uid", info.getSenderUid());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        // Only types 1 and 5 fill the avatar image, name, info line and thumbnail and attach a
        // thumbnail listener.
        if (info.getType() == 1) {
            this.imageLoader.displayImage(info.getAvatar(), holder.avatar);
            holder.countView.setText(R.string.notification_photo_comment);
            holder.nameView.setText(((CommentInfo) items.get(position)).getNickname());
            // Built as count label, the count in parentheses, total label, then the total. For
            // example, count 3 and total 10 give <count label>(3)<total label>10.
            holder.infoView.setText(this.activity.getString(R.string.notification_comment_count_label) + "(" + ((CommentInfo) items.get(position)).getCount() + ")" + this.activity.getString(R.string.notification_comment_total_label) + ((CommentInfo) items.get(position)).getTotal());
            this.imageLoader.displayImage(((CommentInfo) items.get(position)).getPhotoUrl(), holder.photoView);
            holder.photoView.setOnClickListener(new PhotoClickListener(info));
        } else if (info.getType() == 5) {
            holder.badgeView.setVisibility(View.VISIBLE);
            holder.countView.setText(R.string.notification_post_comment);
            this.imageLoader.displayImage(info.getAvatar(), holder.avatar);
            holder.nameView.setText(info.getNickname());
            holder.infoView.setText(this.activity.getString(R.string.notification_comment_count_label) + "(" + info.getCount() + ")" + this.activity.getString(R.string.notification_comment_total_label) + info.getTotal());
            // Type 5 loads the thumbnail URL where type 1 loads the photo URL.
            this.imageLoader.displayImage(info.getThumbnailUrl(), holder.photoView);
            holder.photoView.setOnClickListener(new PhotoClickListener(info));
        }
        // Both branches open the same sheet. Only the last argument differs, and it shows the
        // delete button when the current user owns the item.
        if (selfUid == info.getOwnerUid()) {
            holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(info.getType(), info.getTargetId(), info.getCommentId(), info.getPhotoId(), info.getSenderUid(), info.getNickname(), true);
                }
            });
        } else {
            holder.actionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOptionsDialog(info.getType(), info.getTargetId(), info.getCommentId(), info.getPhotoId(), info.getSenderUid(), info.getNickname(), false);
                }
            });
        }
        return row;
    }

    public class ViewHolder
    {
        public ImageView avatar;
        public TextView nameView;
        public TextView infoView;
        public ImageView photoView;
        public LinearLayout actionLayout;
        public TextView countView;
        public ImageView badgeView;
        public TextView durationView;
    }

    public class PhotoClickListener implements View.OnClickListener
    {
        public CommentInfo info;
        public PhotoClickListener(CommentInfo info)
        {
            this.info = info;
        }

        @Override
        public void onClick(View v)
        {
            // Dispatches on the item type. A type other than 1 or 5 does nothing on tap.
            switch(info.getType())
            {
            case 1:
                openPhotoScroll(info);
                break;
            case 5:
                onItemAction(info);
                break;
            }
        }
    }
    public final void onItemAction(CommentInfo info)
    {
        
    }
    
    /**
     * Copies the notification's photo fields into a single PhotoItem and passes a one-entry list
     * through ListHolder rather than the intent, so the "index" extra of 0 refers to that one
     * entry.
     */
    public final void openPhotoScroll(CommentInfo info)
    {
        List list = new ArrayList();
        PhotoItem item = new PhotoItem();
        item.setOwnerUid(info.getOwnerUid());
        item.setOrder(info.getOrder());
        item.setPhotoUrl(info.getPhotoUrl());
        item.setThumbUrl(info.getThumbUrl());
        item.setPhotoId(info.getPhotoId());
        item.setCreateTime(info.getCreateTime());
        item.setTitle(info.getTitle());
        item.setLikeCount(info.getLikeCount());
        item.setGender(info.getGender());
        item.setVoiceUrl(info.getVoiceUrl());
        item.setDuration(info.getDuration());
        item.setLocation(info.getLocation());
        item.setNote(info.getNote());
        list.add(item);
        ListHolder.setItems(list);
        Intent intent = new Intent();
        intent.setClass(activity, PhotoScrollActivity.class);
        intent.putExtra("index", 0);
        // phototype is 1 when the current user owns the photo and 2 otherwise.
        if (selfUid == info.getOwnerUid()) {
            intent.putExtra("phototype", 1);
        } else {
            intent.putExtra("phototype", 2);
        }
        intent.putExtra("relation", 3);
        intent.putExtra("fnickname", info.getNickname());
        // fuid and gender are read back from the copied item, so they equal the notification's
        // owner uid and gender.
        intent.putExtra("fuid", item.getOwnerUid());
        intent.putExtra("gender", item.getGender());
        intent.putExtra("favatar", info.getAvatar());
        activity.startActivity(intent);
    }

    /**
     * Builds a new full-width dialog at the bottom of the screen from dialog_common_options on
     * each call. When draw is false the delete button is hidden. The type and id arguments are
     * captured by the button listeners.
     */
    public final void showOptionsDialog(final int type, final int targetId, final int commentId, final int photoId, final int uid, final String nickname, boolean draw)
    {
        dialog = new Dialog(activity, R.style.bottom_dialog);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_common_options, null);
        Button replyButton = (Button)contentView.findViewById(R.id.dialog_reply_btn);
        Button removeButton = (Button)contentView.findViewById(R.id.dialog_delete_btn);
        Button cancelButton = (Button)contentView.findViewById(R.id.dialog_cancel_btn);

        if (draw == false) removeButton.setVisibility(View.GONE);

        dialog.setContentView(contentView);
        // Set after setContentView so the window spans the screen width and wraps its height.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Stays -1 when the type is neither 1 nor 5. Type 1 replies against the photo id,
                // and type 5 against the target id.
                int photoIdTemp = -1;
                if (type == 1) {
                    photoIdTemp = photoId;
                } else if (type == 5) {
                    photoIdTemp = targetId;
                }
                Intent intent = new Intent(activity, AddPhotoCommentActivity.class);
                intent.putExtra("pid", photoIdTemp);
                // The sender's uid is sent both as fuid and buid, with their nickname as
                // bnickname, so the reply is addressed to the comment's sender.
                intent.putExtra("fuid", uid);
                intent.putExtra("buid", uid);
                intent.putExtra("bnickname", nickname);
                activity.startActivity(intent);
            }
        });

        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                HashMap map = new HashMap();
                map.put("comment_id", commentId);
                // Only type 5 items add a type value of 1. Other items send comment_id alone.
                if (type == 5) map.put("type", 1);
                // Built with request id 10065 and the map. The next line casts the host to
                // DiscussNotificationAcitvity, so under any other activity delete throws
                // ClassCastException.
                RequestTask task = new RequestTask(10065, map);
                ((DiscussNotificationAcitvity) activity).addTask(task, activity);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
}
