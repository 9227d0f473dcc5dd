/*
 * Binds a chat conversation's message list to a ListView, one row per message, where a single
 * inflated layout holds every variant and sub-layouts are shown or hidden by direction and type.
 * getView compares each message's sender with the logged-in user's id to pick the incoming or
 * outgoing half, then branches on getLevel() to fill text, emoji, image, voice, video, invite,
 * card or share views. Click, long-press and playback behaviour live in the inner listener
 * classes, which reach back into the adapter's shared state: the message list, the single
 * AudioPlayer, the playingUrl of the current clip and two looping animations. Each message's rank
 * field holds its voice playback state; the listeners write it and the next bind reads it, so
 * playback changes reach other rows after notifyDataSetChanged.
 */
package app.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.huantansheng.easyphotos.ui.VideoPlayActivity;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.GiftActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import app.ImageUtils;
import app.AppConfig;
import app.customerservice.CustomerServiceManager;
import app.localdb.ConfigManager;
import app.social.PhotoPreviewFragment;
import app.util.AppPrefs;
import app.util.ChatConfig;
import app.util.DensityUtils;
import app.util.LoginPrefs;
import app.audio.AudioPlayer;
import app.emoji2.EmojiParser;
import app.emoji2.EmojiTextUpdater;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Every row carries views for all message kinds at once, so each bind must undo whatever
 * visibility, colour or listener the row's previous message switched on.
 */
public class MessageAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to UserProfile3 wherever read; getView also reads the
     * element before the current position to decide on the timestamp header. A null list is
     * reported as empty by getCount.
     */
    public List messages;

    /**
     * Holds the same object as activity; both come from the constructor argument.
     */
    public BaseActivity context;
    /**
     * Loaded once at construction; its uid is compared with each message's getUserId() to tell own
     * messages from others', and it also feeds the permission check on age-6 messages.
     */
    public UserInfo2 currentUser;
    public int userId;

    /**
     * Caches the row's sub-views after the one findViewById pass on inflate, so recycled rows skip
     * the lookups; stored as the row view's tag.
     */
    public class MessageViewHolder {
        public TextView timeText, leftName, leftText, leftAction;
        public TextView nickText;

        public TextView cardSubtitle, cardTitle;
        public TextView inviteText, rightVoiceText;

        public LinearLayout leftVoiceLayout, shareLayout, rightVoiceLayout;
        public LinearLayout inviteLayout, rightVoiceBox, rightPicBox;
        public RelativeLayout imageLayout, rightCardLayout, rightPanel, cardLayout, rightContent;

        public ImageView leftVoiceIcon, messageImage, leftAvatar, rightAvatar;
        public ImageView cardImageLeft, cardImageRight, cardImageCenter, inviteImage;
        public ImageView rightStatusIconA, rightStatusIconB, rightImage, rightVoiceIcon;

        public ProgressBar rightVoiceProgress, leftVoiceProgress;

        public Button inviteButton;
        public ImageView rightRetryIcon;
        public ImageView leftRetryIcon;
        /**
         * The colours the layout gave leftText, captured at inflate time so each bind can undo the
         * grey applied to age-6 messages.
         */
        public ColorStateList leftTextColors;
    }

    public LayoutInflater layoutInflater;

    public ImageLoader imageLoader;
    public AudioManager am;

    /**
     * Singleton used only for the permission check and tip text shown when an age-6 message is
     * tapped.
     */
    public ConfigManager messageSender;
    /**
     * One player shared by every row; each voice tap replaces its listener, so only the most
     * recently tapped row receives the prepared, completion and error callbacks.
     */
    public AudioPlayer voicePlayer;

    /**
     * May be null; the invite and accept buttons check it before calling.
     */
    public MessageCallback callback;

    public BaseActivity activity;

    /**
     * The logged-in user's avatar, shown on every outgoing row and on the right side of incoming
     * share cards; defaultAvatarUrl, passed in by the caller, fills the right side of outgoing
     * share cards instead.
     */
    public String selfAvatarUrl;
    public String defaultAvatarUrl;

    /**
     * When true, getView clears the click listeners on both avatars and both message images after
     * binding; voice bubbles, cards and long-press menus keep theirs.
     */
    public boolean disableActions = false;

    /**
     * Compared with "1" in openPersonInfo; that value suppresses profile navigation.
     */
    public String openFlag;


    /**
     * One drawable instance per side, shared by all rows, so starting or stopping it affects
     * whichever icon currently displays it. The outgoing voice tap path displays leftVoiceAnim and
     * the incoming path rightVoiceAnim.
     */
    public AnimationDrawable leftVoiceAnim;
    public AnimationDrawable rightVoiceAnim;
    /**
     * Supplies the VIP value for the locked-message tip and the isTeleEnabled switch that routes
     * voice playback through the earpiece.
     */
    public LoginPrefs sessionManager;

    /**
     * Reads the stored current user first and dereferences it immediately, so a saved login must
     * exist before the adapter is built.
     */
    public MessageAdapter(BaseActivity context, List messages, String defaultAvatarUrl, MessageCallback callback) {
        this.callback = callback;
        currentUser = AppPrefs.loadCurrentUser(context);
        userId = currentUser.getUid();
        selfAvatarUrl = currentUser.getAvatar();

        this.context = context;
        this.defaultAvatarUrl = defaultAvatarUrl;
        this.activity = context;
        this.messages = messages;
        imageLoader = ImageLoader.getInstance(context);
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messageSender = ConfigManager.getInstance();
        sessionManager = LoginPrefs.getInstance();

        voicePlayer = AudioPlayer.getInstance();

        // Each animation cycles through three frames of 300 ms, a 900 ms loop, and repeats until
        // stopped because setOneShot is false.
        leftVoiceAnim = new AnimationDrawable();
        rightVoiceAnim = new AnimationDrawable();

        leftVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.k0), 300);
        leftVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.m0), 300);
        leftVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.l0), 300);
        leftVoiceAnim.setOneShot(false);

        rightVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.o0), 300);
        rightVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.q0), 300);
        rightVoiceAnim.addFrame(context.getResources().getDrawable(R.drawable.p0), 300);
        rightVoiceAnim.setOneShot(false);
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before data arrives.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted or removed
        // above a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        View itemView = convertView;
        // Only a fresh row is inflated and looked up; a recycled row gets its holder back from the
        // tag set below.
        if (convertView == null) {
            holder = new MessageViewHolder();
            // Inflated without a parent, so the inflater does not apply the layout params declared
            // on the row layout's root.
            itemView = layoutInflater.inflate(R.layout.Y0, null);

            holder.shareLayout = (LinearLayout) itemView.findViewById(R.id.Hm);
            holder.cardImageLeft = (ImageView) itemView.findViewById(R.id.of);
            holder.cardImageRight = (ImageView) itemView.findViewById(R.id.af);
            holder.cardImageCenter = (ImageView) itemView.findViewById(R.id.cf);
            holder.cardTitle = (TextView) itemView.findViewById(R.id.hM);
            holder.cardSubtitle = (TextView) itemView.findViewById(R.id.gM);
            holder.rightCardLayout = (RelativeLayout) itemView.findViewById(R.id.gw);
            holder.nickText = (TextView) itemView.findViewById(R.id.BP);

            holder.timeText = (TextView) itemView.findViewById(R.id.lK);

            holder.rightContent = (RelativeLayout) itemView.findViewById(R.id.wm);
            holder.leftAvatar = (ImageView) itemView.findViewById(R.id.ce);
            holder.leftName = (TextView) itemView.findViewById(R.id.KU);
            holder.leftText = (TextView) itemView.findViewById(R.id.oK);
            holder.leftTextColors = holder.leftText.getTextColors();
            holder.messageImage = (ImageView) itemView.findViewById(R.id.nK);
            holder.imageLayout = (RelativeLayout) itemView.findViewById(R.id.ru);
            holder.leftAction = (TextView) itemView.findViewById(R.id.S0);
            holder.leftVoiceLayout = (LinearLayout) itemView.findViewById(R.id.tm);
            holder.leftVoiceIcon = (ImageView) itemView.findViewById(R.id.I7);
            holder.leftVoiceProgress = (ProgressBar) itemView.findViewById(R.id.J7);

            holder.rightVoiceLayout = (LinearLayout) itemView.findViewById(R.id.vm);
            holder.rightPanel = (RelativeLayout) itemView.findViewById(R.id.um);
            holder.rightVoiceBox = (LinearLayout) itemView.findViewById(R.id.I5);
            holder.rightPicBox = (LinearLayout) itemView.findViewById(R.id.H5);

            holder.rightVoiceIcon = (ImageView) itemView.findViewById(R.id.G7);
            holder.rightVoiceProgress = (ProgressBar) itemView.findViewById(R.id.H7);
            holder.rightVoiceText = (TextView) itemView.findViewById(R.id.fK);
            holder.rightImage = (ImageView) itemView.findViewById(R.id.eK);
            holder.rightRetryIcon = (ImageView) itemView.findViewById(R.id.sh);
            holder.leftRetryIcon = (ImageView) itemView.findViewById(R.id.th);


            holder.rightAvatar = (ImageView) itemView.findViewById(R.id.ae);
            holder.inviteLayout = (LinearLayout) itemView.findViewById(R.id.Nm);
            holder.inviteImage = (ImageView) itemView.findViewById(R.id.Ef);
            holder.inviteText = (TextView) itemView.findViewById(R.id.NN);
            holder.inviteButton = (Button) itemView.findViewById(R.id.P1);
            holder.cardLayout = (RelativeLayout) itemView.findViewById(R.id.vw);

            holder.rightStatusIconA = (ImageView) itemView.findViewById(R.id.be);
            holder.rightStatusIconB = (ImageView) itemView.findViewById(R.id.wg);

            itemView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        // reset visibility of layouts that may be stale after reuse

        holder.inviteLayout.setVisibility(View.GONE);
        holder.cardLayout.setVisibility(View.GONE);
        holder.rightVoiceProgress.setVisibility(View.GONE);
        holder.shareLayout.setVisibility(View.GONE);
        holder.rightStatusIconA.setVisibility(View.GONE);
        holder.rightStatusIconB.setVisibility(View.GONE);
        // Restores the original colour in case this row last showed a greyed age-6 message.
        holder.leftText.setTextColor(holder.leftTextColors);

        final UserProfile3 message = (UserProfile3) messages.get(position);

        // Listeners from the row's previous message are dropped so a tap never acts on stale data;
        // the branches below attach only what their type needs.
        holder.leftAvatar.setOnClickListener(null);
        holder.leftAction.setOnClickListener(null);
        holder.inviteButton.setOnClickListener(null);
        holder.rightAvatar.setOnClickListener(null);
        holder.messageImage.setOnClickListener(null);
        holder.leftVoiceLayout.setOnClickListener(null);
        holder.rightImage.setOnClickListener(null);
        holder.rightVoiceLayout.setOnClickListener(null);
        holder.rightAvatar.setOnClickListener(null);
        holder.rightImage.setOnClickListener(null);
        holder.leftAvatar.setOnClickListener(null);
        holder.messageImage.setOnClickListener(null);

        // A null entry returns the row with only the resets above applied, so anything else the
        // previous message made visible stays on screen.
        if (message == null) {
            return itemView;
        }

        // Times are in seconds; the header is hidden when the gap to the previous message is at
        // most 300. Example: previous 1000, current 1300 gives 300 and hides it, while 1301 shows
        // it. Position 0 always shows it, and checking the position first avoids reading index -1.
        if (position != 0 && message.getCreateTime() - ((UserProfile3) messages.get(position - 1)).getCreateTime() <= 5 * 60) {
            //超过5分钟才显示时间
            holder.timeText.setVisibility(View.GONE);
        } else {
            holder.timeText.setVisibility(View.VISIBLE);
            // Multiplying by the long literal 1000L turns seconds into milliseconds as a long
            // value.
            Date date = new Date(message.getCreateTime() * 1000L);
            // A new formatter per visible header, month-day and 24-hour time, in the device's
            // default time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            String time = sdf.format(date);
            holder.timeText.setText(time);
        }

        // Messages from anyone but the logged-in user take this branch. Defaults below:
        // rightContent visible, rightPanel and the right card hidden, the text/voice bubble
        // visible with its icon hidden and the image frame hidden; the level branches override
        // these.
        if (userId != message.getUserId()) {
            holder.rightContent.setVisibility(View.VISIBLE);
            holder.rightPanel.setVisibility(View.GONE);
            holder.rightCardLayout.setVisibility(View.GONE);


            holder.leftVoiceLayout.setVisibility(View.VISIBLE);
            holder.imageLayout.setVisibility(View.GONE);
            holder.leftVoiceIcon.setVisibility(View.GONE);
            // Senders recognised by CustomerServiceManager get the configured service avatar and a
            // visible name label taken from getAvatar(), falling back to string G6 when empty;
            // other senders show the avatar URL from getAddress() and no name label.
            if (CustomerServiceManager.isStatusInRange(message.getUserId())) {
                String url = AppConfig.getCustomerServiceAvatar();
                imageLoader.displayImage(url, holder.leftAvatar,
                        new ImageLoadListener(holder.leftAvatar));
                String s = message.getAvatar();
                holder.leftName.setVisibility(View.VISIBLE);
                holder.leftName.setText(StringUtils.isEmpty(s)
                        ? activity.getString(R.string.G6) : s);

            } else {
                holder.leftName.setVisibility(View.GONE);
                String url = message.getAddress();
                imageLoader.displayImage(url, holder.leftAvatar, new ImageLoadListener(holder.leftAvatar));
            }
            // Tapping the sender's avatar opens that sender's profile, unless openFlag blocks it.
            holder.leftAvatar.setOnClickListener(new AvatarClickListener(message.getUserId()));

            // leftAction stays hidden unless the level is 20 or 21; both open GiftActivity for
            // this sender, and only level 20 also passes status 1.
            holder.leftAction.setVisibility(View.GONE);
            if (message.getLevel() == 20) {
                holder.leftAction.setVisibility(View.VISIBLE);
                holder.leftAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GiftActivity.class);
                        intent.putExtra("fuid", message.getUserId());
                        intent.putExtra("status", 1);
                        activity.startActivity(intent);
                    }
                });
            } else if (message.getLevel() == 21) {
                holder.leftAction.setVisibility(View.VISIBLE);
                holder.leftAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, GiftActivity.class);
                        intent.putExtra("fuid", message.getUserId());
                        activity.startActivity(intent);
                    }
                });
            }
            //直播邀请
            else if (message.getLevel() == 22) {
                // Invite rows replace the whole message area with the invite layout, image from
                // getAddress() and text from getNickname(). The button shows dialog A1 and then
                // reports the message's phone and creation time through the callback; without a
                // callback the tap does nothing.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.VISIBLE);

                imageLoader.displayImage(message.getAddress(), holder.inviteImage);
                holder.inviteText.setText(message.getNickname());
                holder.inviteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.showDialog(
                                    activity.getString(R.string.A1), 1, false);
                            callback.onActionClicked(
                                    message.getPhone(), message.getCreateTime());
                        }
                    }
                });
            } else if (message.getLevel() == 101) {
                // Card with an action button: text from getNickname(), button label from
                // getTitle(). The card's text and button are looked up on every bind because the
                // holder does not cache them.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);

                TextView tv_invite = (TextView) itemView.findViewById(R.id.gQ);
                Button btn_invite = (Button) itemView.findViewById(R.id.E1);
                tv_invite.setText(message.getNickname());
                btn_invite.setText(message.getTitle());
                btn_invite.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The coordinate fields carry integers here and are truncated by the
                        // casts: latitude becomes the status handed to the callback and longitude
                        // selects the action, and only action 1 reaches onInviteAccept. Example:
                        // latitude 3.0 with longitude 1.0 calls onInviteAccept(3); longitude 2.0
                        // does nothing.
                        int status = (int) message.getLatitude();
                        int action = (int) message.getLongitude();
                        // 1: accept
                        if (action == 1 && callback != null) {
                            callback.onInviteAccept(status);
                        }
                    }
                });
            } else if (message.getLevel() == 24) {
                // Same card as level 101 but with the button hidden, showing only the text.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);

                TextView tv_invite = (TextView) itemView.findViewById(R.id.gQ);
                Button btn_invite = (Button) itemView.findViewById(R.id.E1);
                btn_invite.setVisibility(View.GONE);
                tv_invite.setText(message.getNickname());
            } else if (((UserProfile3) messages.get(position)).getLevel() == 2) {
                // Image message: the picture URL is in getContent(), with j0 as the placeholder,
                // and ImageLoadListener resizes the view to a quarter of the screen width once the
                // bitmap arrives.
                holder.leftVoiceLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.leftRetryIcon.setVisibility(View.GONE);

                String url = message.getContent();
                imageLoader.displayImage(url, holder.messageImage, R.drawable.j0,
                        new ImageLoadListener(holder.messageImage));

                // getCount() serves as the user id for the right-hand avatar, as in the outgoing
                // branch.
                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));
                holder.messageImage.setOnClickListener(new MessageClickListener(
                        message, holder, position));
                // Long-press offers only delete (item id 1); the item carries an Intent with the
                // phone as id, the creation time and the nickname, so whoever handles the
                // selection can identify the message.
                holder.messageImage.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                            }
                        });
                //语音
            } else if (((UserProfile3) messages.get(position)).getLevel() == 3) {

                // Voice message: rank drives the icon. 1 shows the loading spinner in place of the
                // icon, 2 shows the static l0 icon, and any other value leaves the icon as set
                // above or by the player listener.
                holder.leftVoiceLayout.setVisibility(View.VISIBLE);
                holder.rightPicBox.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.GONE);
                holder.leftVoiceIcon.setVisibility(View.VISIBLE);

                if (message.rank == 1) {
                    holder.leftVoiceProgress.setVisibility(View.VISIBLE);
                    holder.leftVoiceIcon.setVisibility(View.GONE);
                } else if (message.rank == 2) {
                    holder.leftVoiceProgress.setVisibility(View.GONE);
                    holder.leftVoiceIcon.setImageResource(R.drawable.l0);
                }

                holder.leftAction.setVisibility(View.GONE);

                // getScore() is shown as the duration label, so 12 becomes 12''. Values over 10
                // get a 30 px left margin on the label and others 20 px; these are raw pixels, and
                // the params are edited in place.
                if (message.getScore() > 10) {

                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.leftText.getLayoutParams();
                    lp.setMargins(30, 0, 10, 0);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.leftText.getLayoutParams();
                    lp.setMargins(20, 0, 10, 0);
                }
                holder.leftText.setText(message.getScore() + "''");

                // Taps reach the incoming-voice path of MessageClickListener, which matches this
                // bubble's view id.
                holder.leftVoiceLayout.setOnClickListener(new MessageClickListener(
                        message, holder, position));
                //视频
            } else if (message.getLevel() == 8) {
                // Video message: a fixed 100 dp square thumbnail loaded from getTitle(), with j0
                // as both placeholder and error image; the tap handler plays that same getTitle()
                // value as the video.
                holder.leftVoiceLayout.setVisibility(View.GONE);
                holder.imageLayout.setVisibility(View.VISIBLE);
                holder.leftRetryIcon.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.messageImage.getLayoutParams();
                layoutParams.width = layoutParams.height = DensityUtils.dip2px(100.0F);
                holder.messageImage.setLayoutParams(layoutParams);
                ImageUtils.loadImageWithPlaceholder(context, message.getTitle(), R.drawable.j0, R.drawable.j0,
                        holder.messageImage);

                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));
                holder.messageImage.setOnClickListener(new MessageClickListener(message, holder, position));
                holder.messageImage.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                            }
                        });
            } else if (message.getLevel() == 25) {
                // Share card: the tag holds fields separated by "||". Part 0 is the centre image
                // URL, part 1 the subtitle and part 3 the title, so the tag needs at least four
                // parts. Example: "u||s||x||t" shows image u, subtitle s and title t, and x is not
                // read. The left image is the sender and the right image is the logged-in user.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.rightCardLayout.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(message.getAddress(), holder.cardImageLeft);
                imageLoader.displayImage(selfAvatarUrl, holder.cardImageRight);
                imageLoader.displayImage(message.getTag().split("\\|\\|")[0], holder.cardImageCenter);
                holder.cardSubtitle.setText(message.getTag().split("\\|\\|")[1]);
                holder.cardTitle.setText(message.getTag().split("\\|\\|")[3]);

                holder.cardImageLeft.setOnClickListener(new AvatarClickListener(message.getUserId()));
                holder.cardImageRight.setOnClickListener(new AvatarClickListener(message.getCount()));
            } else if (message.getLevel() == 26) {
                // Hides the message area and the share card, so the row shows at most the
                // timestamp header.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.GONE);
            } else if (message.getLevel() == 1) {

                //自定义表情
                holder.leftText.setMovementMethod(LinkMovementMethod.getInstance());
                // Text matching the emoji pattern is rendered as emoji spans. Any other non-empty
                // text is parsed as HTML after newlines become <br>, since HTML parsing would
                // otherwise fold them into spaces, and link movement keeps its links tappable.
                // Empty text leaves leftText unset.
                if (EmojiParser.matchesEmoji(message.getNickname())) {
                    EmojiTextUpdater.setEmojiText(holder.leftText,
                            EmojiParser.toEmojiSpannable(message.getNickname()));
                } else if (!TextUtils.isEmpty(message.getNickname())) {
                    String msg = message.getNickname().replace("\n", "<br>");
                    Spanned spanned = Html.fromHtml(msg);
                    holder.leftText.setText(spanned);
                }
            }

            // Age 6 on a non-service sender turns the bubble into grey text from string x1. A tap
            // checks permission "5" between the current user and getCount(), and when that fails
            // shows a VIP dialog with tip 117 built from the message status, the user's level and
            // the VIP value. This runs after the type branches, so its text and listener replace
            // theirs.
            if (!CustomerServiceManager.isStatusInRange(message.getUserId())) {
                if (message.getAge() == 6) {
                    holder.leftAction.setVisibility(View.GONE);
                    holder.leftText.setText(activity.getString(R.string.x1));
                    int color = Color.parseColor("#919191");
                    holder.leftText.setTextColor(color);
                    holder.leftVoiceLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            boolean isPass = messageSender.hasPermission("5",
                                    currentUser.getUid(), message.getCount());
                            if (!isPass) {
                                String msg = messageSender.getTipText(117, message.getStatus(),
                                        currentUser.getUserLevel(), sessionManager.getVip() + "");
                                Utils.showVipDialog(activity, msg,
                                        ChatConfig.placeholderNickname, activity.getString(R.string.T5));

                            }
                        }
                    });
                }
            }


            // Every incoming bubble gets a long-press menu: voice messages offer delete only, all
            // others copy (id 0) and delete (id 1), each carrying the same id, time and content
            // Intent.
            holder.leftVoiceLayout.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    Intent intent = new Intent();
                    intent.putExtra("id", message.getPhone());
                    intent.putExtra("time", message.getCreateTime());
                    intent.putExtra("content", message.getNickname());
                    if (message.getLevel() == 3) {
                        MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                        delete.setIntent(intent);
                    } else {
                        MenuItem copy = menu.add(0, 0, 0, activity.getString(R.string.y5));
                        copy.setIntent(intent);
                        MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                        delete.setIntent(intent);
                    }
                }
            });
        } else {
            // Own messages show only rightPanel. getAge() acts as a send status: 4 shows both
            // status icons, 1 to 3 hide them, and any other value keeps the hidden state from the
            // reset.
            holder.rightContent.setVisibility(View.GONE);
            holder.rightPanel.setVisibility(View.VISIBLE);
            holder.rightCardLayout.setVisibility(View.GONE);
            switch (message.getAge()) {
                case 1:
                case 2:
                case 3:
                    holder.rightStatusIconA.setVisibility(View.GONE);
                    holder.rightStatusIconB.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.rightStatusIconA.setVisibility(View.VISIBLE);
                    holder.rightStatusIconB.setVisibility(View.VISIBLE);
                    break;
            }

            if (message.getLevel() == 2) {
                holder.rightVoiceBox.setVisibility(View.GONE);
                holder.rightVoiceIcon.setVisibility(View.GONE);
                holder.rightPicBox.setVisibility(View.VISIBLE);
                holder.rightRetryIcon.setVisibility(View.GONE);

                // Clearing the old bitmap keeps a recycled row from showing the previous picture
                // while the new one loads.
                holder.rightImage.setImageResource(0);
                holder.rightImage.measure(0, 0);

                String url = message.getContent();
                imageLoader.displayImage(url,
                        holder.rightImage, R.drawable.j0,
                        new ImageLoadListener(holder.rightImage));
                holder.rightImage.requestLayout();

                imageLoader.displayImage(selfAvatarUrl,
                        holder.rightAvatar, new ImageLoadListener(holder.rightAvatar));
                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));

                holder.rightImage.setOnClickListener(new MessageClickListener(
                        message, holder, position));
                holder.rightImage.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                            }
                        });
            } else if (message.getLevel() == 3) {
                // Same rank and duration-label rules as the incoming voice bubble, applied to the
                // outgoing views.
                holder.rightVoiceBox.setVisibility(View.VISIBLE);
                holder.rightPicBox.setVisibility(View.GONE);
                holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                if (message.rank == 1) {
                    holder.rightVoiceProgress.setVisibility(View.VISIBLE);
                    holder.rightVoiceIcon.setVisibility(View.GONE);
                } else if (message.rank == 2) {
                    holder.rightVoiceProgress.setVisibility(View.GONE);
                    holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                }
                if (message.getScore() > 10) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rightVoiceText.getLayoutParams();
                    lp.setMargins(30, 0, 10, 0);
                } else {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.rightVoiceText.getLayoutParams();
                    lp.setMargins(20, 0, 10, 0);
                }
                holder.rightVoiceText.setText(message.getScore() + "''");
                imageLoader.displayImage(selfAvatarUrl, holder.rightAvatar, new ImageLoadListener(
                        holder.rightAvatar));
                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));
                // Taps reach the outgoing-voice path of MessageClickListener, which matches this
                // layout's view id.
                holder.rightVoiceLayout.setOnClickListener(new MessageClickListener(
                        message, holder, position));
                holder.rightVoiceLayout.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                            }
                        });

            } else if (message.getLevel() == 8) {

                // Outgoing video: the same 100 dp thumbnail from getTitle() as the incoming case,
                // with the old bitmap cleared first for recycled rows.
                holder.rightVoiceBox.setVisibility(View.GONE);
                holder.rightVoiceIcon.setVisibility(View.GONE);
                holder.rightPicBox.setVisibility(View.VISIBLE);
                holder.rightRetryIcon.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = holder.rightImage.getLayoutParams();
                holder.rightImage.setImageResource(0);
                layoutParams.width = layoutParams.height = DensityUtils.dip2px(100.0F);
                holder.rightImage.setLayoutParams(layoutParams);
                ImageUtils.loadImageWithPlaceholder(context, message.getTitle(), R.drawable.j0, R.drawable.j0,
                        holder.rightImage);
                imageLoader.displayImage(selfAvatarUrl, holder.rightAvatar, new ImageLoadListener(
                        holder.rightAvatar));

                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));
                holder.rightImage.setOnClickListener(new MessageClickListener(message, holder, position));

                holder.rightImage.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                            }
                        });
            } else if (message.getLevel() == 24) {
                // Same text-only card as the incoming level 24.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.inviteLayout.setVisibility(View.GONE);
                holder.cardLayout.setVisibility(View.VISIBLE);

                TextView tv_invite = (TextView) itemView.findViewById(R.id.gQ);
                Button btn_invite = (Button) itemView.findViewById(R.id.E1);
                btn_invite.setVisibility(View.GONE);
                tv_invite.setText(message.getNickname());
            } else if (message.getLevel() == 25) {
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.rightCardLayout.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.VISIBLE);
                imageLoader.displayImage(message.getAddress(), holder.cardImageLeft);
                // Unlike the incoming card, the right image here uses defaultAvatarUrl, and its
                // click target uses getGender() as the user id.
                imageLoader.displayImage(defaultAvatarUrl, holder.cardImageRight);
                imageLoader.displayImage(message.getTag().split("\\|\\|")[0], holder.cardImageCenter);
                holder.cardSubtitle.setText(message.getTag().split("\\|\\|")[1]);
                holder.cardTitle.setText(message.getTag().split("\\|\\|")[3]);
                //观看方位置和发送方位置调换,资源不变
                holder.cardImageLeft.setOnClickListener(new AvatarClickListener(message.getCount()));
                holder.cardImageRight.setOnClickListener(new AvatarClickListener(message.getGender()));
            } else if (message.getLevel() == 26) {
                // As on the incoming side, hides everything but the timestamp header.
                holder.rightContent.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.shareLayout.setVisibility(View.GONE);
            } else {
                // Any other outgoing level is shown as text in rightVoiceText after passing
                // through the emoji parser, with copy, delete and forward (ids 0, 1 and 2) on
                // long-press.
                holder.rightVoiceBox.setVisibility(View.VISIBLE);
                holder.rightVoiceIcon.setVisibility(View.GONE);
                holder.rightPicBox.setVisibility(View.GONE);
                SpannableStringBuilder span = EmojiParser.toEmojiSpannable(message.getNickname());
                holder.rightVoiceText.setText(span);
                EmojiTextUpdater.setEmojiText(holder.rightVoiceText, span);

                imageLoader.displayImage(selfAvatarUrl, holder.rightAvatar, new ImageLoadListener(
                        holder.rightAvatar));
                holder.rightAvatar.setOnClickListener(new AvatarClickListener(message.getCount()));

                holder.rightVoiceText.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            @Override
                            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content", message.getNickname());
                                MenuItem copy = menu.add(0, 0, 0, activity.getString(R.string.y5));
                                copy.setIntent(intent);
                                MenuItem delete = menu.add(0, 1, 0, activity.getString(R.string.z5));
                                delete.setIntent(intent);
                                MenuItem forward = menu.add(0, 2, 0, activity.getString(R.string.A5));
                                forward.setIntent(intent);

                            }
                        });
            }
        }
        // Runs after every branch, so it removes listeners those branches have just attached.
        if (disableActions) {
            holder.rightAvatar.setOnClickListener(null);
            holder.rightImage.setOnClickListener(null);
            holder.leftAvatar.setOnClickListener(null);
            holder.messageImage.setOnClickListener(null);
        }
        return itemView;
    }

    /**
     * Volley image callback bound to a single ImageView; it sizes message images and passes
     * avatars through the rounding helper.
     */
    public class ImageLoadListener implements ImageLoader.ImageListener {
        public ImageView imageview;

        public ImageLoadListener(ImageView imageview) {
            super();
            this.imageview = imageview;
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }

        @Override
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
            Bitmap bitmap = imageContainer.getBitmap();
            // Volley calls onResponse with a null bitmap for an immediate cache miss, so the view
            // is cleared until the real bitmap arrives.
            if (bitmap == null) {
                imageview.setImageBitmap(null);
                return;
            }
            int id = imageview.getId();
            if (id == R.id.eK || id == R.id.nK) {
                // message images are sized to a quarter of the screen width, keeping the aspect ratio
                ViewGroup.LayoutParams layoutParams = imageview.getLayoutParams();
                layoutParams.width = DensityUtils.getScreenWidth(activity) / 4;
                // The height keeps the bitmap's aspect ratio using integer math. Example: a 1080
                // px wide screen gives width 270, and an 800x600 bitmap gives 270*600/800 = 202.
                layoutParams.height = (DensityUtils.getScreenWidth(activity) / 4) * bitmap.getHeight()
                        / bitmap.getWidth();
                imageview.setImageBitmap(bitmap);
            } else {
                // Any other view, in practice the avatars this listener is attached to, goes
                // through toRoundedCorners with radius 0.
                float radius = 0;
                imageview.setImageBitmap(Utils.toRoundedCorners(bitmap, radius));
            }
        }

    }

    /**
     * Holds the message and holder bound when the row was drawn; the id of the tapped view selects
     * image, outgoing-voice or incoming-voice handling.
     */
    public class MessageClickListener implements View.OnClickListener {
        public UserProfile3 message;
        public MessageViewHolder holder;

        public MessageClickListener(UserProfile3 msg, MessageViewHolder holder, int position) {
            super();
            message = msg;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Image taps: video messages (level 8) play getTitle() in VideoPlayActivity, or when
            // it is empty show toast tb for age 2, b3 for age 4 and nothing otherwise. Other
            // images open a dialog with the nickname as title and getTitle() as content.
            if (id == R.id.eK || id == R.id.nK) {
                if (message.getLevel() == 8) {
                    if (TextUtils.isEmpty(message.getTitle())) {
                        if (message.getAge() == 2) {
                            Utils.showToastById(R.string.tb);
                        } else if (message.getAge() == 4) {
                            Utils.showToastById(R.string.b3);
                        }
                        return;
                    }
                    VideoPlayActivity.start(context, message.getTitle());
                    return;
                }
                showTextDialog(message.getNickname(),
                        message.getTitle());
            } else if (id == R.id.vm) {
                // With isTeleEnabled() on, audio is routed like a call: speaker off, volume keys
                // bound to the voice-call stream, ringer normal, call mode, and the music stream
                // at maximum volume. Otherwise the audio mode is set back to normal.
                if (sessionManager.isTeleEnabled()) {
                    am.setSpeakerphoneOn(false);
                    activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    am.setMode(AudioManager.MODE_IN_CALL);
                    am.setStreamVolume(AudioManager.STREAM_MUSIC,
                            am.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);
                } else {
                    am.setMode(AudioManager.MODE_NORMAL);
                }
                // Replacing the player's listener means only this row hears the callbacks.
                // onPrepared swaps the spinner for the animated icon, starts playback and sets
                // rank 3; completion and error return rank to 2 and show the static l0 icon.
                voicePlayer.setPlayListener(new AudioPlayer.PlayListener() {

                    @Override
                    public void onPrepared() {
                        holder.rightVoiceProgress.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setImageDrawable(leftVoiceAnim);
                        if (leftVoiceAnim.isRunning()) {
                            leftVoiceAnim.stop();
                        }
                        leftVoiceAnim.start();
                        voicePlayer.start();
                        message.rank = 3;
                        holder.rightVoiceLayout.setEnabled(true);
                    }

                    @Override
                    public void onCompletion() {
                        if (leftVoiceAnim != null) {
                            leftVoiceAnim.stop();
                        }
                        message.rank = 2;
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    }

                    @Override
                    public void onError(Exception e) {
                        message.rank = 2;
                        holder.rightVoiceProgress.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    }
                });
                // Three cases. Same clip while playing stops it; same clip while stopped plays it
                // again with rank 1. A different clip resets every message's rank to 2, marks this
                // one loading and redraws the list, so the previously playing row drops its
                // spinner or animation.
                if (message.getTitle().equals(playingUrl)) {
                    if (voicePlayer.isPlaying()) {
                        if (leftVoiceAnim.isRunning()) {
                            leftVoiceAnim.stop();
                        }
                        holder.rightVoiceLayout.setEnabled(true);
                        holder.rightVoiceProgress.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                        message.rank = 2;
                        voicePlayer.stop();
                    } else {
                        playingUrl = message.getTitle();
                        if (leftVoiceAnim.isRunning()) {
                            leftVoiceAnim.stop();
                        }
                        voicePlayer.play(playingUrl, activity);
                        message.rank = 1;
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                        holder.rightVoiceProgress.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setVisibility(View.GONE);
                    }
                } else {
                    for (int i = 0; i < messages.size(); i++) {
                        ((UserProfile3) messages.get(i)).rank = 2;
                    }
                    message.rank = 1;
                    // The shared animation is stopped before the new clip so it no longer runs on
                    // the row that showed it.
                    if (leftVoiceAnim.isRunning()) {
                        leftVoiceAnim.stop();
                    }
                    playingUrl = message.getTitle();
                    voicePlayer.play(playingUrl, activity);
                    holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    holder.rightVoiceProgress.setVisibility(View.VISIBLE);
                    holder.rightVoiceIcon.setVisibility(View.GONE);
                    MessageAdapter.this.notifyDataSetChanged();
                }

            } else if (id == R.id.tm) {
                // Incoming-voice path: the same toggle logic using rightVoiceAnim and the p0 icon,
                // but with no audio routing. The bubble is disabled while loading until onPrepared
                // or onError re-enables it, and the different-clip case does not call
                // notifyDataSetChanged, so other rows show their reset rank only on their next
                // bind.
                voicePlayer.setPlayListener(new AudioPlayer.PlayListener() {

                    @Override
                    public void onPrepared() {
                        holder.leftVoiceProgress.setVisibility(View.GONE);
                        holder.leftVoiceIcon.setVisibility(View.VISIBLE);
                        holder.leftVoiceIcon.setImageDrawable(rightVoiceAnim);
                        if (rightVoiceAnim.isRunning()) {
                            rightVoiceAnim.stop();
                        }
                        rightVoiceAnim.start();
                        voicePlayer.start();
                        message.rank = 3;
                        holder.leftVoiceLayout.setEnabled(true);
                    }

                    @Override
                    public void onCompletion() {
                        if (rightVoiceAnim != null) {
                            rightVoiceAnim.stop();
                        }
                        message.rank = 2;
                        holder.leftVoiceIcon.setImageResource(R.drawable.p0);
                    }

                    @Override
                    public void onError(Exception e) {
                        message.rank = 2;
                        holder.leftVoiceProgress.setVisibility(View.GONE);
                        holder.leftVoiceIcon.setVisibility(View.VISIBLE);
                        holder.leftVoiceIcon.setImageResource(R.drawable.p0);
                        holder.leftVoiceLayout.setEnabled(true);
                    }
                });
                if (message.getTitle().equals(playingUrl)) {
                    if (voicePlayer.isPlaying()) {
                        if (rightVoiceAnim.isRunning()) {
                            rightVoiceAnim.stop();
                        }
                        holder.leftVoiceLayout.setEnabled(true);
                        holder.leftVoiceProgress.setVisibility(View.GONE);
                        holder.leftVoiceIcon.setVisibility(View.VISIBLE);
                        holder.leftVoiceIcon.setImageResource(R.drawable.p0);
                        message.rank = 2;
                        voicePlayer.stop();
                    } else {
                        playingUrl = message.getTitle();
                        message.rank = 1;
                        voicePlayer.play(playingUrl, activity);
                        holder.leftVoiceProgress.setVisibility(View.VISIBLE);
                        holder.leftVoiceIcon.setVisibility(View.GONE);
                        holder.leftVoiceLayout.setEnabled(false);
                    }
                } else {
                    for (int i = 0; i < messages.size(); i++) {
                        ((UserProfile3) messages.get(i)).rank = 2;
                    }
                    message.rank = 1;
                    rightVoiceAnim.stop();
                    playingUrl = message.getTitle();
                    voicePlayer.play(playingUrl, activity);
                    holder.leftVoiceProgress.setVisibility(View.VISIBLE);
                    holder.leftVoiceIcon.setVisibility(View.GONE);
                    holder.leftVoiceLayout.setEnabled(false);
                }
            }
        }
    }

    /**
     * URL last passed to voicePlayer.play, shared by both voice paths. It is null until the first
     * tap, so the first comparison always takes the different-clip branch.
     */
    public String playingUrl;

    /**
     * Carries the user id chosen at bind time. It opens the profile only when the tapped view is
     * one of the two avatars or the two share-card side images.
     */
    public class AvatarClickListener implements View.OnClickListener {

        public int userId;

        public AvatarClickListener(int userId) {
            super();
            this.userId = userId;
        }

        @Override
        public void onClick(View v) {

            int id = v.getId();
            if ((id == R.id.ce ||
                    id == R.id.ae ||
                    id == R.id.of ||
                    id == R.id.af)) {
                openPersonInfo(userId);
            }
        }
    }

    /**
     * Swaps the list reference. With isRefresh false the ListView is not notified, so visible rows
     * keep their old content until something else triggers a redraw.
     */
    public void updateMessages(List msgs, boolean isRefresh) {
        this.messages = msgs;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Takes effect as each row is next bound, not on rows already on screen.
     */
    public void setDisableActions(boolean resetClick) {

        disableActions = resetClick;
    }

    /**
     * Used for taps on non-video images; the text is wrapped in a PhotoItem and shown in
     * PhotoPreviewFragment under the tag "dialog".
     */
    public final void showTextDialog(String title, String content) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.setTitle(title);
        photoItem.setContent(content);
        PhotoPreviewFragment commentItemDialog = PhotoPreviewFragment.newInstance(photoItem);
        commentItemDialog.show(activity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Implemented by the host screen. onInviteAccept receives the status from a level-101 card,
     * while the level-22 invite button calls showDialog and then onActionClicked with the
     * message's phone and creation time.
     */
    public interface MessageCallback {
        void onInviteAccept(int price);

        void showDialog(String msg, int duration, boolean cancelable);

        void onActionClicked(String id, long creatTime);
    }

    /**
     * Read on every avatar or share-card tap, so a change applies to the next tap without a
     * rebind.
     */
    public void setOpenFlag(String flag) {
        openFlag = flag;

    }

    public final void openPersonInfo(int userId) {
        // when the open flag is "1", avatar clicks do not open the profile page
        if (!TextUtils.isEmpty(openFlag) && openFlag.equals("1")) {
            return;
        }
        // Every avatar and share-card listener ends up here, so the flag check above blocks all of
        // them together.
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        intent.putExtra("uid", userId);
        activity.startActivity(intent);
    }

    /**
     * Stops the shared player only. Ranks, playingUrl and any running animation are left as they
     * are, so a later tap on the same clip takes the same-clip, not-playing branch and starts it
     * again.
     */
    public void stopVoice() {
        voicePlayer.stop();
    }

}
