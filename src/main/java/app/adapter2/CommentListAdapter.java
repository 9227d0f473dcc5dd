/*
 * Binds ChatMessage comments to rows that show the author's avatar and nickname, a line naming the
 * addressee followed by the formatted note, and a relative time. What a row does depends on
 * whether the current user is the comment's author (AUid), its addressee (BUid) or neither.
 * Tapping the note opens a bottom dialog in mode 1, 3 or 2 respectively, and rows the user did not
 * write also get a reply area. The dialog either deletes the comment by queuing request 10065
 * through the host BaseActivity's addTask, or opens AddPhotoCommentActivity with the pid, fuid and
 * type given to the constructor.
 */
package app.adapter2;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageLoader.ImageContainer;
import com.android.volley.toolbox.ImageLoader.ImageListener;
import com.talrivan.live.R;
import com.alsania.domain.ChatMessage;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.photo.AddPhotoCommentActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.Utils;
import app.util.AppPrefs;
import app.util.TextFormatter;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
    private BaseActivity activity;
    /**
     * Raw list whose elements must be ChatMessage, since getView casts each one. The reference is
     * kept as passed and the adapter has no setter, so the caller must change this list and then
     * call notifyDataSetChanged.
     */
    private List items;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Comment category. It is sent unchanged as "type" in delete requests and in mode 3's compose
     * intent. In mode 2, a value of 1 makes the dialog's visible button a plain close.
     */
    private int type;
    private int fuid;
    /**
     * Forwarded with fuid on every reply path: as extras for AddPhotoCommentActivity, or as
     * arguments to PhotoCommentsActivity.replyToComment.
     */
    private int pid;
    /**
     * Most recently built dialog. Its button listeners close it through this field, and each
     * showDialog call overwrites it.
     */
    private Dialog dialog;
    /**
     * Read once in the constructor, and every row binding compares AUid and BUid against it.
     * ReplyClickListener instead reloads the user id on each click.
     */
    private int currentUserId;

    public CommentListAdapter(BaseActivity activity, List items,int pid,int fuid,int type) {
        this.activity = activity;
        this.items = items;
        this.fuid  = fuid;
        this.pid = pid;
        this.type = type;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // loadCurrentUser must return a user at construction, because its result is dereferenced
        // without a check.
        this.currentUserId =  AppPrefs.loadCurrentUser(activity).getUserId();
    }

    /**
     * Image callback that sets the fetched bitmap on the avatar after passing it through
     * Utils.toRoundedCorners with 0.0F. A new one is made for each bind, so every callback targets
     * the view it was created for.
     */
    private class AvatarImageListener implements ImageListener {
        private ImageView image;

        public AvatarImageListener(ImageView image) {
            this.image = image;
        }

        /**
         * Errors are ignored, so the ImageView keeps whatever content it already had.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageContainer response, boolean isImmediate) {
            image.setImageBitmap(Utils.toRoundedCorners(response.getBitmap(),
                    0.0F));
        }

    }

    @Override
    public int getCount() {
        if (items != null)
            return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the ChatMessage, so callers of getItem get an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // Inflates comment_item once and caches its six child views in a CommentViewHolder stored
        // as the tag. Recycled rows reuse the holder and skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.comment_item, null);
            holder = new CommentViewHolder();
            holder.avatar = (ImageView) convertView
                    .findViewById(R.id.comment_avatar);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.comment_nickname);
            holder.infoView = (TextView) convertView
                    .findViewById(R.id.comment_info);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.comment_time);
            holder.actionLayout = (LinearLayout) convertView
                    .findViewById(R.id.comment_actions_layout);
            holder.actionButton = (Button) convertView
                    .findViewById(R.id.comment_btn_reply);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        // A position outside the list leaves the recycled view's old content in place instead of
        // throwing.
        if (items != null && items.size() > 0 && position < items.size()) {
            ChatMessage item = (ChatMessage) items.get(position);

            imageLoader.displayImage(item.getAAvatar(),
                    holder.avatar,
                    new AvatarImageListener(holder.avatar));

            holder.nameView.setText(item.getANickname());


            // Cleared first because append adds to whatever a recycled row still shows. The result
            // is photo_fuid_for, the addressee's nickname in parentheses and photo_bid_for,
            // followed by the note run through TextFormatter.
            holder.infoView.setText("");
            holder.infoView.append(activity.getString(R.string.photo_fuid_for)+"("+item.getBNickname()+")"+activity.getString(R.string.photo_bid_for));
            holder.infoView.append(TextFormatter.getInstance().format(item.getNote()));


            holder.timeView.setText(Utils.getTimeAgoText(item
                    .getDateline()));

            // The author check runs first, so a comment whose author and addressee are both the
            // current user opens mode 1 and hides the reply button.
            if (item.getAUid() == currentUserId) {
                holder.infoView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showDialog(item,1);
                    }
                });

                holder.actionButton.setVisibility(View.GONE);
            } else {
                // The user is the addressee of someone else's comment: mode 3 dialog plus a
                // visible, focusable reply area.
                if(item.getBUid() == currentUserId) {
                    holder.infoView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(item,3);
                        }
                    });

                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionLayout.setFocusable(true);
                    holder.actionLayout.requestFocus();
                    holder.actionLayout.setOnClickListener(new ReplyClickListener(item));
                }else {
                    holder.infoView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            showDialog(item,2);
                        }
                    });

                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.actionLayout.setFocusable(true);
                    holder.actionLayout.requestFocus();
                    holder.actionLayout.setOnClickListener(new ReplyClickListener(item));
                }
            }

            // Tapping the avatar opens PersonInfoActivity with the author's id under the "uid"
            // extra.
            holder.avatar.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent userInfo = new Intent(activity, PersonInfoActivity.class);
                    userInfo.putExtra("uid",item.getAUid());
                    activity.startActivity(userInfo);
                }
            });
        }

        return convertView;
    }

    /**
     * Child views of one comment_item row, looked up once when the row is inflated.
     */
    private class CommentViewHolder {
        private ImageView avatar;
        private TextView nameView;
        private TextView infoView;
        private TextView timeView;
        private LinearLayout actionLayout;
        private Button actionButton;
    }

    /**
     * Reply-area click handler. It reloads the current user id on every click and returns early
     * for the user's own comments. It also does nothing when the host is not a
     * PhotoCommentsActivity. Otherwise it asks that activity to reply to the author, using the
     * adapter's pid and fuid.
     */
    private class ReplyClickListener implements OnClickListener {
        private ChatMessage item;

        public ReplyClickListener(ChatMessage item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            if (item.getAUid() == AppPrefs.loadCurrentUser(activity).getUserId())
                return;
            if (activity instanceof PhotoCommentsActivity) {
                ((PhotoCommentsActivity) activity).replyToComment(pid, fuid, item.getAUid(), item.getANickname());
            }
        }
    }

    /**
     * The type parameter shadows the field, so the listeners reach the adapter's category as
     * CommentListAdapter.this.type. Values other than 1, 2 and 3 wire only the cancel button. Mode
     * 1 offers delete only, mode 2 offers reply or close, and mode 3 offers reply and delete.
     */
    private void showDialog(final ChatMessage message, int type) {
        dialog = new Dialog(activity, R.style.bottom_dialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.comment_dialog, null);
        Button btn_report, btn_delete, btn_cancel;
        btn_report = (Button) view.findViewById(R.id.report);
        btn_delete = (Button) view.findViewById(R.id.delete);
        btn_cancel = (Button) view.findViewById(R.id.cancel);

        switch (type) {
            case 1:
                // own comment: delete
                btn_report.setVisibility(View.GONE);
                btn_delete.setVisibility(View.VISIBLE);
                // Closes the dialog first, then queues request 10065 carrying the adapter's type
                // and the message id as comment_id.
                btn_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        HashMap<String, Object> parameters = new HashMap<String, Object>();
                        parameters.put("type", CommentListAdapter.this.type);
                        parameters.put("comment_id", message.getMid());
                        RequestTask task = new RequestTask(
                                10065,
                                parameters);
                        activity.addTask(task, activity);
                    }
                });

                break;
            case 2:
                // another user's comment: reply, or only close when type is 1
                btn_delete.setVisibility(View.GONE);
                btn_report.setVisibility(View.VISIBLE);
                // With adapter type 1 the visible button only closes the dialog. For any other
                // type it opens AddPhotoCommentActivity addressed to the comment's author, without
                // a type extra.
                if (CommentListAdapter.this.type == 1) {
                    btn_report.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                } else {
                    btn_report.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                            Intent comment = new Intent(activity,AddPhotoCommentActivity.class);
                            comment.putExtra("pid",CommentListAdapter.this.pid);
                            comment.putExtra("fuid",CommentListAdapter.this.fuid);
                            comment.putExtra("buid", message.getAUid());
                            comment.putExtra("bnickname", message.getANickname());
                            activity.startActivity(comment);
                        }
                    });
                }
                break;
            case 3:
                // reply addressed to the current user: reply or delete
                btn_report.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        Intent comment = new Intent(activity,AddPhotoCommentActivity.class);
                        comment.putExtra("type",CommentListAdapter.this.type);
                        comment.putExtra("pid",CommentListAdapter.this.pid);
                        comment.putExtra("fuid",CommentListAdapter.this.fuid);
                        comment.putExtra("buid", message.getAUid());
                        comment.putExtra("bnickname", message.getANickname());
                        activity.startActivity(comment);
                    }
                });

                // Sends the same delete request as mode 1, keyed by the message's own id.
                btn_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        HashMap<String, Object> parameters = new HashMap<String, Object>();
                        parameters.put("type", CommentListAdapter.this.type);
                        parameters.put("comment_id", message.getMid());
                        RequestTask task = new RequestTask(
                                10065,
                                parameters);
                        activity.addTask(task, activity);
                    }
                });
                break;
        }

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The content view is set before the window is sized. The window is then stretched to full
        // width and wrap-content height, pinned to the bottom, and animated with
        // bottom_dialog_anim. A touch outside the window cancels it.
        dialog.setContentView(view);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_anim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
