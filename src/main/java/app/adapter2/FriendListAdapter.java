/*
 * Renders FriendInfo rows in a layout picked by mode, which setMode sets; values 1 to 4 have their
 * own cases. Each case shows or hides the photo, badge, count, age, lock and action views. getView
 * tags the avatar, the row and, in some modes, the action button with the row's FriendInfo. One
 * shared clickListener reads that tag back and branches on the clicked view's id and the current
 * mode to open a profile, a chat or a photo viewer. openPhotoViewer copies the item into a
 * one-element PhotoItem list, hands it to ListHolder, then starts PhotoScrollActivity.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.PhotoItem;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import app.adapter.ListHolder;
import app.util.AppPrefs;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FriendListAdapter extends BaseAdapter {
    private Context context;
    private List items;
    private ImageLoader imageLoader;
    /**
     * With the default 0, no mode case matches: only the common fields are bound, and the
     * mode-specific views keep their inflated or recycled visibility. Row and button taps then do
     * nothing.
     */
    private int mode = 0;
    /**
     * Read once at construction; openPhotoViewer compares it with the photo owner to choose the
     * phototype extra.
     */
    private int currentUserId;
    LayoutInflater inflater;

    public FriendListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loaded user is dereferenced directly, so a current user must already be stored when
        // the adapter is built.
        currentUserId = AppPrefs.loadCurrentUser(context).getUserId();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list; setItems(null) would make this throw.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * One listener serves every row. It learns which friend was tapped only from the tag that
     * getView stored under R.id.T, so every view it is attached to must be tagged first.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            FriendInfo friend = (FriendInfo) view.getTag(R.id.T);
            int viewId = view.getId();
            // An avatar tap opens the friend's own uid in every mode.
            if (viewId == R.id.Og) {
                Intent personInfoActivity = new Intent();
                personInfoActivity.setClass(context,
                        PersonInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("uid", friend.getUid());
                personInfoActivity.putExtras(bundle);
                context.startActivity(personInfoActivity);
            } else if (viewId == R.id.kv) {
                // A row tap depends on mode. Mode 1 opens the photo, or hands type 5 to
                // handleLockedPhoto. Modes 2 and 3 open the profile of getTargetUid rather than
                // getUid.
                switch (mode) {
                    case 1:
                        if (friend.getType() == 5) {
                            handleLockedPhoto(friend);
                        } else {
                            openPhotoViewer(friend);
                        }
                        break;
                    case 2:
                        Intent peopleDetailed = new Intent();
                        peopleDetailed.setClass(context, PersonInfoActivity.class);
                        Bundle bundles = new Bundle();
                        bundles.putInt("uid", friend.getTargetUid());
                        peopleDetailed.putExtras(bundles);
                        context.startActivity(peopleDetailed);
                        break;
                    case 3:
                        Intent personInfo = new Intent();
                        personInfo.setClass(context, PersonInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("uid", friend.getTargetUid());
                        personInfo.putExtras(bundle);
                        context.startActivity(personInfo);
                        break;
                    default:
                        break;
                }
            } else if (viewId == R.id.w0) {
                // The button is also wired in mode 2, but only mode 4 reacts to it, opening a chat
                // with the friend's uid.
                if (mode == 4) {
                    ChatNewActivity.startWithIntUid(context, friend.getUid());
                }
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FriendViewHolder holder;

        if (convertView == null) {
            holder = new FriendViewHolder();
            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.w7, null);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.Og);
            holder.nameView = (TextView) convertView.findViewById(R.id.uO);
            holder.timeView = (TextView) convertView.findViewById(R.id.vO);
            holder.infoView = (TextView) convertView.findViewById(R.id.yO);
            holder.photoView = (ImageView) convertView.findViewById(R.id.Mg);
            holder.countView = (TextView) convertView.findViewById(R.id.zO);
            holder.ageView = (TextView) convertView.findViewById(R.id.lJ);
            holder.badgeView = (ImageView) convertView.findViewById(R.id.Ng);

            holder.lockView = (ImageView) convertView.findViewById(R.id.pk);

            holder.actionButton = (Button) convertView.findViewById(R.id.w0);
            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.kv);
            convertView.setTag(holder);
        } else {
            holder = (FriendViewHolder) convertView.getTag();
        }

        FriendInfo info = (FriendInfo) items.get(position);
        // The lock icon is reset before the mode logic because rows are recycled; only mode 1 with
        // type 5 turns it back on.
        holder.lockView.setVisibility(View.GONE);
        imageLoader.displayImage(info.getAvatar(), holder.avatarView);
        holder.nameView.setText(info.getName());
        holder.timeView.setText(Utils.getTimeAgoText(new Date(info.getDateline())));
        // Tags are rewritten on every bind so a recycled view points at the current item when
        // clicked.
        holder.avatarView.setTag(R.id.T, info);
        holder.rowLayout.setTag(R.id.T, info);
        holder.avatarView.setOnClickListener(clickListener);

        holder.infoView.setText(info.getSubtitle());
        switch (mode) {
            case 1:
                holder.badgeView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);

                // Type 5 shows the lock and hides the duration label. Other types show the label
                // only when an audio URL is present, for example a duration of 12 renders as 12".
                if (info.getType() == 5) {
                    holder.ageView.setVisibility(View.GONE);
                    holder.lockView.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(info.getThumbUrl(), holder.photoView);
                    holder.rowLayout.setOnClickListener(clickListener);
                } else {
                    if (!TextUtils.isEmpty(info.getAudioUrl())) {
                        holder.ageView.setVisibility(View.VISIBLE);
                        holder.ageView.setText(info.getDuration() + "\"");
                    } else {
                        holder.ageView.setVisibility(View.GONE);
                    }

                    holder.lockView.setVisibility(View.GONE);
                    imageLoader.displayImage(info.getThumbUrl(), holder.photoView);
                    holder.rowLayout.setOnClickListener(clickListener);
                }
                break;
            case 2:
                holder.ageView.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.VISIBLE);
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                holder.countView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(info.getPhotoUrl(), holder.photoView);
                // Mode 2 fills both the photo and the badge image: the photo URL goes to photoView
                // and the thumb URL to badgeView.
                holder.actionButton.setText(R.string.W3);
                holder.rowLayout.setOnClickListener(clickListener);
                holder.countView.setText(info.getStatusText());
                imageLoader.displayImage(info.getThumbUrl(), holder.badgeView);
                holder.actionButton.setTag(R.id.T, info);
                holder.actionButton.setOnClickListener(clickListener);
                break;
            case 3:
                holder.ageView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.badgeView.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                holder.rowLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(info.getPhotoUrl(), holder.photoView);
                holder.rowLayout.setOnClickListener(clickListener);
                break;
            case 4:
                holder.badgeView.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.VISIBLE);
                // Mode 4 hides the row layout, so only the avatar and the action button remain
                // tappable.
                holder.rowLayout.setVisibility(View.GONE);
                holder.countView.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.N1);
                holder.actionButton.setTag(R.id.T, info);
                holder.actionButton.setOnClickListener(clickListener);
            default:
                break;
        }

        return convertView;
    }

    // Tapping a locked photo does nothing.
    private void handleLockedPhoto(FriendInfo info) {

    }

    private void openPhotoViewer(FriendInfo info) {
        // Builds a one-element list from the tapped item, copying each field the viewer reads. The
        // index extra of 0 therefore always points at this photo.
        List<PhotoItem> items = new ArrayList<PhotoItem>();
        final PhotoItem photo = new PhotoItem();
        photo.setOwnerUid(info.getOwnerUid());
        photo.setId(info.getId());
        photo.setThumbUrl(info.getThumbUrl());
        photo.setGender(info.getGender());
        photo.setNickname(info.getNickname());
        photo.setDateline(new Date(info.getDateline()));
        photo.setNote(info.getNote());
        photo.setDescription(info.getDescription());
        photo.setStatus(info.getStatus());
        photo.setPhotoId(info.getPhotoId());
        photo.setAudioUrl(info.getAudioUrl());
        photo.setPrice(info.getPrice());
        photo.setDuration(info.getDuration());

        items.add(photo);
        // The list is handed over through ListHolder rather than the Intent; only the index and
        // flags travel as extras.
        ListHolder.setItems(items);

        Intent intent = new Intent();
        intent.setClass(context, PhotoScrollActivity.class);
        intent.putExtra("index", 0);
        // The phototype is 1 when the viewer owns the photo and 2 otherwise. For example,
        // currentUserId 10 with ownerUid 10 gives 1.
        if (currentUserId == info.getOwnerUid()) {
            intent.putExtra("phototype", 1);
        } else {
            intent.putExtra("phototype", 2);
        }
        // relation and currentType are the same constants on every call, whatever the mode or
        // item.
        intent.putExtra("relation", 3);
        intent.putExtra("fnickname", photo.getNickname());
        intent.putExtra("fuid", info.getUid());
        intent.putExtra("gender", photo.getGender());
        intent.putExtra("currentType", 6);
        context.startActivity(intent);
    }

    private class FriendViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView timeView;
        public TextView infoView;
        public ImageView photoView;
        public TextView countView;
        public ImageView badgeView;
        public TextView ageView;

        public ImageView lockView;

        public Button actionButton;
        public RelativeLayout rowLayout;
    }

    /**
     * Does not notify observers, so rows already on screen keep their old layout until they are
     * rebound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
