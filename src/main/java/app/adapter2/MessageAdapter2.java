/*
 * Binds a list of RoomInfo2 records to list rows, each drawn either as a system row with an unread
 * count or dot, or as a chat row with avatar, name, preview text, time, badges and a live
 * animation. The caller's list is copied into items on construction and by replaceData or
 * updateData, which also reload currentUserId from AppPrefs. When items is empty the adapter still
 * reports one row of view type 0, a placeholder layout chosen by layoutType. Otherwise every row
 * is type 1, and getView fills a MessageViewHolder kept as the view's tag. Avatar taps open
 * PersonInfoActivity, except for a fixed set of status values.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppConfig;
import app.audio.popup.ImageSizeListener;
import app.customerservice.CustomerServiceManager;
import app.emoji2.EmojiParser;
import app.emoji2.EmojiTextUpdater;
import app.localdb.ChatMessageDao;
import app.util.AppPrefs;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.RoomInfo2;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter2
extends BaseAdapter {
    /**
     * Holds a copy of the caller's list; replaceData and updateData clear and refill it rather
     * than keeping the caller's reference.
     */
    public List items = new ArrayList();
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public Context context;
    /**
     * Compared with each row's room id in getView to hide the unread count on the user's own row,
     * and refreshed whenever data is replaced.
     */
    public int currentUserId = 0;
    /**
     * 0 selects one placeholder layout for the empty state, and any other value selects the other.
     */
    public int layoutType;
    public ChatMessageDao callback;

    /**
     * Loads the current user id from AppPrefs here and again on every data change.
     */
    public MessageAdapter2(int layoutType, Context context, List list, ChatMessageDao chatMessageDao) {
        this.context = context;
        this.items.clear();
        this.items.addAll(list);
        this.layoutType = layoutType;
        this.callback = chatMessageDao;
        this.imageLoader = ImageLoader.getInstance(context);
        this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentUserId = AppPrefs.loadCurrentUser(context).getUserId();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The type depends only on whether items is empty, not on position: an empty list yields 0 for
     * the single placeholder row that getCount reports, and any content yields 1 for all rows.
     */
    @Override
    public int getItemViewType(int position) {
        return this.items == null || this.items.size() == 0 ? 0 : 1;
    }

    @Override
    public RoomInfo2 getItem(int position) {
        // Returns null for the placeholder position when the list is empty, because getCount still
        // reports one row.
        if (this.items != null && this.items.size() != 0) {
            return (RoomInfo2)this.items.get(position);
        }
        return null;
    }

    /**
     * A null list leaves the current data untouched; otherwise the contents are swapped and the
     * list view is told to redraw.
     */
    public void replaceData(List list) {
        if (this.items != null) {
            if (list == null) {
                return;
            }
            this.items.clear();
            this.items.addAll(list);
            this.currentUserId = AppPrefs.loadCurrentUser(this.context).getUserId();
            this.notifyDataSetChanged();
        }
    }

    /**
     * Same as replaceData but without notifyDataSetChanged, so the caller must notify the list
     * before it redraws with the new contents; a null list is ignored and the old data kept.
     */
    public void updateData(List list) {
        if (this.items != null) {
            if (list == null) {
                return;
            }
            this.items.clear();
            this.items.addAll(list);
            this.currentUserId = AppPrefs.loadCurrentUser(this.context).getUserId();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // An empty list still reports one row so the placeholder layout is shown; for example 0
        // items gives a count of 1, and 3 items a count of 3.
        if (this.items != null && this.items.size() != 0) {
            return this.items.size();
        }
        return 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = this.getItemViewType(position);
        // Only a fresh view is inflated; a recycled view is reused as is, since the view-type
        // methods make the list hand back a view of the same type.
        if (view == null) {
            if (viewType != 0) {
                if (viewType == 1) {
                    view = this.inflater.inflate(R.layout.e1, null);
                    // The holder stores itself as the view's tag.
                    new MessageViewHolder(view);
                }
            } else {
                view = this.layoutType == 0 ? this.inflater.inflate(R.layout.R4, null) : this.inflater.inflate(R.layout.S4, null);
                // The placeholder carries 1 under the Uh tag key; keyed tags are stored apart from
                // the plain tag the holder uses, so neither overwrites the other.
                view.setTag(R.id.Uh, 1);
            }
        }
        // Placeholder rows carry no data, so binding stops here.
        if (viewType != 1) return view;
        MessageViewHolder messageViewHolder = (MessageViewHolder)view.getTag();
        RoomInfo2 roomInfo2 = (RoomInfo2)this.items.get(position);
        if (roomInfo2 == null) {
            return view;
        }
        // Version 1 rows use the system layout: a positive width value is shown as a count, for
        // example 7 as "7" and 150 as "99+"; otherwise a dot is shown instead.
        if (roomInfo2.getVersion() == 1) {
            messageViewHolder.systemLayout.setVisibility(View.VISIBLE);
            messageViewHolder.chatLayout.setVisibility(View.GONE);
            view.setTag(R.id.Uh, 1);
            if (roomInfo2.getWidth() > 0) {
                messageViewHolder.countText.setVisibility(View.VISIBLE);
                messageViewHolder.dotIndicator.setVisibility(View.GONE);
                messageViewHolder.countText.setText(roomInfo2.getWidth() > 99 ? "99+" : "" + roomInfo2.getWidth());
                return view;
            }
            messageViewHolder.dotIndicator.setVisibility(View.VISIBLE);
            messageViewHolder.countText.setVisibility(View.GONE);
            return view;
        }
        messageViewHolder.systemLayout.setVisibility(View.GONE);
        messageViewHolder.chatLayout.setVisibility(View.VISIBLE);
        // Statuses in the customer service range take their name and avatar from AppConfig instead
        // of the record, and one specific status loads the title URL without the rounding
        // listener.
        if (CustomerServiceManager.isStatusInRange(roomInfo2.getStatus())) {
            messageViewHolder.nameText.setText(AppConfig.getCustomerServiceNickname());
            String avatarUrl = AppConfig.getCustomerServiceAvatar();
            ImageView avatarImage = messageViewHolder.avatarImage;
            this.imageLoader.displayImage(avatarUrl, avatarImage, new BitmapImageListener(avatarImage));
        } else {
            messageViewHolder.nameText.setText(roomInfo2.getName());
            if (roomInfo2.getStatus() == 3000092) {
                this.imageLoader.displayImage(roomInfo2.getTitle(), messageViewHolder.avatarImage);
            } else {
                String avatarUrl = roomInfo2.getTitle();
                ImageView avatarImage = messageViewHolder.avatarImage;
                this.imageLoader.displayImage(avatarUrl, avatarImage, new BitmapImageListener(avatarImage));
            }
        }
        // For the four listed status values the avatar gets a no-op listener, which also replaces
        // any profile listener left over from a recycled row.
        if (roomInfo2.getStatus() != 1000038 && roomInfo2.getStatus() != 1000042 && roomInfo2.getStatus() != 1000048 && roomInfo2.getStatus() != 3000092) {
            messageViewHolder.avatarImage.setOnClickListener(clicked -> this.openProfile(roomInfo2, clicked));
        } else {
            messageViewHolder.avatarImage.setOnClickListener(MessageAdapter2::ignoreClick);
        }
        // The unread count is hidden on the row whose room id matches the current user and capped
        // at "99+" elsewhere; INVISIBLE keeps its space in the layout.
        if (roomInfo2.getRoomId() == this.currentUserId) {
            messageViewHolder.unreadCountText.setVisibility(View.INVISIBLE);
        } else if (roomInfo2.getWidth() > 0) {
            messageViewHolder.unreadCountText.setVisibility(View.VISIBLE);
            messageViewHolder.unreadCountText.setText(roomInfo2.getWidth() > 99 ? "99+" : "" + roomInfo2.getWidth());
        } else {
            messageViewHolder.unreadCountText.setVisibility(View.INVISIBLE);
        }
        // A seat count of 6 takes precedence over the rank checks, ranks 2, 3 and 8 show fixed
        // strings, and every other row shows the room name as its preview text.
        if (roomInfo2.getSeatCount() == 6) {
            messageViewHolder.contentText.setText(this.context.getString(R.string.x1));
        } else if (roomInfo2.getRank() == 2) {
            messageViewHolder.contentText.setText(R.string.y1);
        } else if (roomInfo2.getRank() == 3) {
            messageViewHolder.contentText.setText(R.string.v1);
        } else if (roomInfo2.getRank() == 8) {
            messageViewHolder.contentText.setText(R.string.C1);
        } else {
            // For that one status value the preview starts with the same string used for rank 2;
            // otherwise it starts empty.
            SpannableStringBuilder builder = new SpannableStringBuilder(roomInfo2.getStatus() == 3000092 ? Utils.getStringById(R.string.y1) : "");
            if (!TextUtils.isEmpty(roomInfo2.getRoomName())) {
                // The room name is parsed as HTML, then converted to emoji spans, and set both
                // directly and through EmojiTextUpdater.
                builder = builder.append(EmojiParser.toEmojiSpannable(Html.fromHtml(roomInfo2.getRoomName())));
                messageViewHolder.contentText.setText(builder);
                EmojiTextUpdater.setEmojiText(messageViewHolder.contentText, builder);
            } else {
                messageViewHolder.contentText.setText(builder);
            }
        }
        // Multiplying by 1000L turns the seconds value into milliseconds in long arithmetic, so
        // for example 1,700,000,000 seconds becomes 1,700,000,000,000 ms without int overflow.
        messageViewHolder.timeText.setText(Utils.getTimeAgoText(new Date(roomInfo2.getStartTime() * 1000L)));
        // Seat count 5 switches to the alternate time view, and INVISIBLE keeps the main time's
        // space while the alternate one shows.
        if (roomInfo2.getSeatCount() == 5) {
            messageViewHolder.timeText.setVisibility(View.INVISIBLE);
            messageViewHolder.alternateTimeText.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.timeText.setVisibility(View.VISIBLE);
            messageViewHolder.alternateTimeText.setVisibility(View.GONE);
        }
        // Stores the record's limit on the row view under the D2 tag key.
        view.setTag(R.id.D2, roomInfo2.getLimit());
        // Only the exact string "1" in valid shows the verified icon and sets the Uh tag to 1; the
        // status icon is hidden in both branches.
        if (!TextUtils.isEmpty(roomInfo2.getValid()) && roomInfo2.getValid().equals("1")) {
            messageViewHolder.statusIcon.setVisibility(View.GONE);
            view.setTag(R.id.Uh, 1);
            messageViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            messageViewHolder.statusIcon.setVisibility(View.GONE);
            view.setTag(R.id.Uh, 0);
            messageViewHolder.verifiedIcon.setVisibility(View.GONE);
        }
        // The left badge needs a URL and the online flag, while the right badge needs a remark and
        // the offline flag, so at most one of the two is visible.
        if (!TextUtils.isEmpty(roomInfo2.getUrl()) && roomInfo2.isOnline()) {
            messageViewHolder.leftBadge.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance(this.context);
            String badgeUrl = roomInfo2.getUrl();
            ImageView leftBadge = messageViewHolder.leftBadge;
            imageLoader.displayShowImage(badgeUrl, leftBadge, new ImageSizeListener(leftBadge, this.context));
        } else {
            messageViewHolder.leftBadge.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(roomInfo2.getRemark()) && !roomInfo2.isOnline()) {
            messageViewHolder.rightBadge.setVisibility(View.VISIBLE);
            ImageLoader imageLoader = ImageLoader.getInstance(this.context);
            String badgeUrl = roomInfo2.getRemark();
            ImageView rightBadge = messageViewHolder.rightBadge;
            imageLoader.displayShowImage(badgeUrl, rightBadge, new ImageSizeListener(rightBadge, this.context));
        } else {
            messageViewHolder.rightBadge.setVisibility(View.GONE);
        }
        // The animation's own tag tracks playback, 1 after starting and 0 after cancelling, so
        // rebinding an online row does not restart it, and hiding it resets the tag for the next
        // start.
        if (roomInfo2.isOnline() && roomInfo2.getWeight() == 1) {
            // Only start the animation if it is not already running (tag 1).
            if (messageViewHolder.liveAnimation.getTag() == null || !messageViewHolder.liveAnimation.getTag().equals(1)) {
                messageViewHolder.liveAnimation.setVisibility(View.VISIBLE);
                messageViewHolder.liveAnimation.setAnimation("lottie/live.json");
                messageViewHolder.liveAnimation.playAnimation();
                messageViewHolder.liveAnimation.setTag(1);
                messageViewHolder.liveAnimation.loop(true);
            }
            return view;
        }
        messageViewHolder.liveAnimation.setTag(0);
        messageViewHolder.liveAnimation.cancelAnimation();
        messageViewHolder.liveAnimation.setVisibility(View.GONE);
        return view;
    }

    /**
     * Passes the record's status value as the "uid" extra; the clicked view is not used.
     */
    private void openProfile(RoomInfo2 roomInfo2, View view) {
        Intent intent = new Intent(this.context, PersonInfoActivity.class);
        intent.putExtra("uid", roomInfo2.getStatus());
        this.context.startActivity(intent);
    }

    /**
     * Does nothing; it is used as a method reference for avatars that must not open a profile.
     */
    public static void ignoreClick(View view) {
    }

    /**
     * Rounds the loaded bitmap with Utils.toRoundedCorners at radius 0 before setting it; load
     * errors are ignored and leave the view unchanged.
     */
    public class BitmapImageListener
    implements ImageLoader.ImageListener {
        public ImageView imageView;

        public BitmapImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean bl) {
            this.imageView.setImageBitmap(Utils.toRoundedCorners(imageContainer.getBitmap(), 0.0F));
        }
    }

    /**
     * Looks up each child view once per inflated row and stores itself as the row's plain tag,
     * which getView casts back.
     */
    public class MessageViewHolder {
        public TextView alternateTimeText;
        public TextView unreadCountText;
        public View divider;
        public ImageView avatarImage;
        public TextView nameText;
        public TextView contentText;
        public ImageView statusIcon;
        public ImageView verifiedIcon;
        public ImageView leftBadge;
        public ImageView rightBadge;
        public LottieAnimationView liveAnimation;
        public TextView timeText;
        public TextView countText;
        public ImageView dotIndicator;
        public RelativeLayout chatLayout;
        public RelativeLayout systemLayout;

        public MessageViewHolder(View view) {
            this.unreadCountText = (TextView)view.findViewById(R.id.kK);
            this.avatarImage = (ImageView)view.findViewById(R.id.ee);
            this.nameText = (TextView)view.findViewById(R.id.qK);
            this.contentText = (TextView)view.findViewById(R.id.pK);
            this.timeText = (TextView)view.findViewById(R.id.rK);
            this.alternateTimeText = (TextView)view.findViewById(R.id.D2);
            this.statusIcon = (ImageView)view.findViewById(R.id.Uh);
            this.divider = view.findViewById(R.id.KX);
            this.verifiedIcon = (ImageView)view.findViewById(R.id.rf);
            this.leftBadge = (ImageView)view.findViewById(R.id.de);
            this.rightBadge = (ImageView)view.findViewById(R.id.fe);
            this.liveAnimation = (LottieAnimationView)view.findViewById(R.id.qN);
            this.countText = (TextView)view.findViewById(R.id.VM);
            this.dotIndicator = (ImageView)view.findViewById(R.id.If);
            this.chatLayout = (RelativeLayout)view.findViewById(R.id.fw);
            this.systemLayout = (RelativeLayout)view.findViewById(R.id.gv);
            view.setTag(this);
        }
    }

}
