/*
 * Feeds a chat ListView with one row per UserProfile3 message. A message whose getUserId() differs
 * from the signed-in uid is drawn on the left and the user's own messages on the right, while some
 * getLevel() values take the whole row as an invite, tip or card. getView inflates one shared
 * layout, caches its views in a ViewHolder, hides and unhooks the optional parts on reuse, and
 * then shows only what the message needs and attaches its click and context-menu listeners. Voice
 * clips play through the shared AudioPlayer: MessageClickListener records the active clip in
 * playingUrl and keeps each message's rank field in step (1 loading, 2 idle, 3 once playback
 * starts), so redrawn rows show the right icon. Menu picks go to the OnMenuItemSelectedListener,
 * and invite and room actions go back through MessageActionListener.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.text.Html;
import android.text.SpannableStringBuilder;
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
import com.alsania.ui.GiftActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.view.OnMenuItemSelectedListener;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.audio.AudioPlayer;
import app.emoji2.EmojiParser;
import app.social.PhotoPreviewFragment;
import app.localdb.ChatMessageDao;
import app.localdb.ConfigManager;
import app.customerservice.CustomerServiceManager;
import app.emoji2.EmojiTextUpdater;

import org.apache.commons.lang.StringUtils;

import app.util.AppPrefs;
import app.util.ChatConfig;
import app.util.DensityUtils;
import app.util.LoginPrefs;

/**
 * Every field is public and the listeners below run on the UI thread. Click handlers read the
 * messages field when they fire, not when they were created, so they reset rank on whatever list
 * updateItems last installed.
 */
public class AudioChatAdapter extends BaseAdapter {

    /**
     * Elements are cast to UserProfile3 wherever they are read, so any other element type throws
     * ClassCastException. A null list gives getCount() of 0. getItem does not guard against null,
     * so it expects a non-null list.
     */
    public List messages;
    public LayoutInflater inflater;
    public ImageLoader imageLoader;
    public Activity activity;
    /**
     * Loaded once in the constructor. Its uid decides the row side, and its nickname feeds the
     * privilege tip text.
     */
    public UserInfo2 selfInfo;
    /**
     * Used for every right-side avatar and for the card avatar of left-side level 25 messages.
     */
    public String selfAvatarUrl;
    /**
     * Comes from the constructor's avatarUrl argument. It is read only as the card avatar of
     * right-side level 25 messages.
     */
    public String otherAvatarUrl;
    /**
     * Read as a flag. The value "1" stops openPersonInfo from opening profiles, and the value is
     * also passed to Utils.linkifyTextView for left-side HTML text. The constructor leaves it
     * null, which lets profiles open.
     */
    public String profileLocked;
    /**
     * Used only by the invite button, which deletes the invite message by its phone and create
     * time.
     */
    public ChatMessageDao replyHandler;
    /**
     * Same object as activity, kept with its own type so showTextDialog can reach
     * getSupportFragmentManager().
     */
    public TelraFenActivity audioActivity;
    /**
     * Same object as activity. It is passed to ImageUtils, Utils.linkifyTextView and
     * VideoPlayActivity.start.
     */
    public Activity chatContext;

    public OnMenuItemSelectedListener menuCallback;
    /**
     * Cached copy of selfInfo.getUid(). getView compares it with message.getUserId() to pick the
     * left or right layout.
     */
    public int selfUid;
    /**
     * Receives invite and room actions raised from tip and invite rows.
     */
    public MessageActionListener listener;
    public ConfigManager messageSender;
    public LoginPrefs userManager;

    /**
     * Switched between call and normal mode before the user's own clips play, depending on the
     * earpiece preference.
     */
    public AudioManager audioManager;
    /**
     * Animates the icon of the user's own clips. One instance serves every right-side row, so
     * starting it for a new clip restarts it for all rows on that side.
     */
    public AnimationDrawable selfVoiceAnimation;
    /**
     * Left-side counterpart of selfVoiceAnimation, also shared by every left-side row.
     */
    public AnimationDrawable otherVoiceAnimation;
    /**
     * Shared player. Only one play listener is active at a time, and each voice click replaces it
     * with one bound to the clicked row.
     */
    public AudioPlayer voicePlayer;
    /**
     * Holds the getTitle() value of the last clip passed to prepare. It starts as null, so the
     * first click never counts as the same clip, because equals(null) is false.
     */
    public String playingUrl;

    /**
     * Callbacks into the hosting screen.
     */
    public interface MessageActionListener {
        /**
         * Called from a level 101 tip button when the message's type is 1. The room id is the
         * message's latitude cast to int.
         */
        void onRequestAccepted(int room);

        /**
         * Called after an invite is answered, with the invite message's phone value.
         */
        void onRequestSent(String phone);

        /**
         * Called by the invite button with the string R.string.A1 and type 1, before the invite is
         * deleted.
         */
        void onMessageSent(String content, int type);
    }

    /**
     * Requires a stored current user: if AppPrefs.loadCurrentUser returns null, reading its uid
     * throws. The one activity argument fills activity, audioActivity and chatContext.
     */
    public AudioChatAdapter(TelraFenActivity activity, OnMenuItemSelectedListener callback, MessageActionListener messageListener, List messages,
                            String avatarUrl, ChatMessageDao replyHandler) {
        this.menuCallback = callback;
        this.listener = messageListener;
        selfInfo = AppPrefs.loadCurrentUser(activity);
        selfUid = this.selfInfo.getUid();
        selfAvatarUrl = this.selfInfo.getAvatar();

        audioActivity = activity;
        this.chatContext = activity;
        otherAvatarUrl = avatarUrl;
        this.replyHandler = replyHandler;
        this.activity = activity;
        this.messages = messages;
        // The image loader, player and both preference helpers come from getInstance() calls, so
        // all adapters share them.
        imageLoader = ImageLoader.getInstance(activity);
        audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        this.inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        messageSender = ConfigManager.getInstance();
        userManager = LoginPrefs.getInstance();
        voicePlayer = AudioPlayer.getInstance();

        // Each animation gets three frames of 300 ms and loops because setOneShot is false. A full
        // cycle therefore takes 900 ms.
        selfVoiceAnimation = new AnimationDrawable();
        otherVoiceAnimation = new AnimationDrawable();
        selfVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.k0), 300);
        selfVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.m0), 300);
        selfVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.l0), 300);
        selfVoiceAnimation.setOneShot(false);
        // After playback the listeners set the last frame of each sequence as the resting image:
        // l0 on the right and p0 on the left.
        otherVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.o0), 300);
        otherVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.q0), 300);
        otherVoiceAnimation.addFrame(activity.getResources().getDrawable(R.drawable.p0), 300);
        otherVoiceAnimation.setOneShot(false);
    }

    /**
     * A null list counts as empty, so the ListView draws nothing rather than failing.
     */
    public int getCount() {
        if (messages == null) {
            return 0;
        } else {
            return messages.size();
        }
    }

    /**
     * No null or range check; the list must be set and the position valid.
     */
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * The id is the position, so ids shift when messages are inserted above. hasStableIds keeps
     * BaseAdapter's default of false.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses a row in two phases. First the shared optional parts are reset, then one
     * branch keyed on side and getLevel() turns on what the message needs. Any branch that shows a
     * view must also set its content and listener, because a recycled row keeps the text, images
     * and layout params of whatever message it showed before.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View root;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // One layout holds the left, right, invite, tip and card variants, and visibility
            // alone decides which one appears.
            root = inflater.inflate(R.layout.Y0, null);
            viewHolder.cardLayout = (LinearLayout) root.findViewById(R.id.Hm);
            viewHolder.cardImage = (ImageView) root.findViewById(R.id.of);
            viewHolder.cardAvatar = (ImageView) root.findViewById(R.id.af);
            viewHolder.cardCover = (ImageView) root.findViewById(R.id.cf);
            viewHolder.cardTitle = (TextView) root.findViewById(R.id.hM);
            viewHolder.cardSubtitle = (TextView) root.findViewById(R.id.gM);
            viewHolder.cardContainer = (RelativeLayout) root.findViewById(R.id.gw);
            viewHolder.giftHint = (TextView) root.findViewById(R.id.BP);
            viewHolder.timeText = (TextView) root.findViewById(R.id.lK);
            viewHolder.leftContainer = (RelativeLayout) root.findViewById(R.id.wm);
            viewHolder.avatar = (ImageView) root.findViewById(R.id.ce);
            viewHolder.nicknameText = (TextView) root.findViewById(R.id.KU);
            viewHolder.messageText = (TextView) root.findViewById(R.id.oK);
            // Captures the text colors once per inflated row, so the grey applied to age 6
            // messages can be undone when the row is reused.
            viewHolder.messageTextColors = viewHolder.messageText.getTextColors();
            viewHolder.imageBubble = (RelativeLayout) root.findViewById(R.id.ru);
            viewHolder.messageImage = (ImageView) root.findViewById(R.id.nK);
            viewHolder.actionText = (TextView) root.findViewById(R.id.S0);
            viewHolder.leftVoiceBubble = (LinearLayout) root.findViewById(R.id.tm);
            viewHolder.voiceIcon = (ImageView) root.findViewById(R.id.I7);
            viewHolder.voiceLoading = (ProgressBar) root.findViewById(R.id.J7);
            viewHolder.rightVoiceRow = (LinearLayout) root.findViewById(R.id.vm);
            viewHolder.rightContainer = (RelativeLayout) root.findViewById(R.id.um);
            viewHolder.rightVoiceBubble = (LinearLayout) root.findViewById(R.id.I5);
            viewHolder.rightImageBubble = (LinearLayout) root.findViewById(R.id.H5);
            viewHolder.rightVoiceIcon = (ImageView) root.findViewById(R.id.G7);
            viewHolder.rightVoiceLoading = (ProgressBar) root.findViewById(R.id.H7);
            viewHolder.rightVoiceText = (TextView) root.findViewById(R.id.fK);
            viewHolder.rightImage = (ImageView) root.findViewById(R.id.eK);
            viewHolder.rightAvatar = (ImageView) root.findViewById(R.id.ae);
            viewHolder.inviteBubble = (LinearLayout) root.findViewById(R.id.Nm);
            viewHolder.inviteImage = (ImageView) root.findViewById(R.id.Ef);
            viewHolder.inviteText = (TextView) root.findViewById(R.id.NN);
            viewHolder.inviteButton = (Button) root.findViewById(R.id.P1);
            viewHolder.tipRow = (RelativeLayout) root.findViewById(R.id.vw);
            viewHolder.statusIconLeft = (ImageView) root.findViewById(R.id.be);
            viewHolder.statusIconRight = (ImageView) root.findViewById(R.id.wg);
            viewHolder.statusIconExtra = (ImageView) root.findViewById(R.id.sh);
            viewHolder.statusIconLast = (ImageView) root.findViewById(R.id.th);
            // The holder travels with the row view, so a recycled convertView brings back the same
            // cached references.
            root.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            root = convertView;
        }

        // hide all container
        viewHolder.inviteBubble.setVisibility(View.GONE);
        viewHolder.tipRow.setVisibility(View.GONE);
        viewHolder.rightVoiceLoading.setVisibility(View.GONE);
        viewHolder.cardLayout.setVisibility(View.GONE);
        viewHolder.statusIconLeft.setVisibility(View.GONE);
        viewHolder.statusIconRight.setVisibility(View.GONE);
        // Restores the colors captured at inflate time, because the age 6 path may have left this
        // reused row grey.
        viewHolder.messageText.setTextColor(viewHolder.messageTextColors);
        final UserProfile3 message = (UserProfile3) messages.get(position);
        // Clears click listeners on the clickable parts, so a recycled row never runs the previous
        // message's action. Each branch below re-attaches only the listeners its message supports.
        viewHolder.avatar.setOnClickListener(null);
        viewHolder.actionText.setOnClickListener(null);
        viewHolder.inviteButton.setOnClickListener(null);
        viewHolder.rightAvatar.setOnClickListener(null);
        viewHolder.messageImage.setOnClickListener(null);
        viewHolder.leftVoiceBubble.setOnClickListener(null);
        viewHolder.rightImage.setOnClickListener(null);
        viewHolder.rightVoiceRow.setOnClickListener(null);
        if (message != null) {
            // time header only when more than 300 seconds passed since the previous message
            if (position == 0
                    || ((UserProfile3) messages.get(position)).getCreateTime()
                    - ((UserProfile3) messages.get(position - 1))
                    .getCreateTime() > 300) {
                viewHolder.timeText.setVisibility(View.VISIBLE);
                // createTime is in seconds, hence the ×1000 for Date. Example: with the previous
                // message at 1000 and this one at 1301, the gap is 301 and the header shows. At
                // 1300 the gap is exactly 300 and the header stays hidden.
                Date datetime = new Date(
                        ((UserProfile3) messages.get(position)).getCreateTime() * 1000L);
                // The pattern uses the device's default locale and time zone. The year is left
                // out, so messages from different years can show the same header.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                String timeStamp = format.format(datetime);
                viewHolder.timeText.setText(timeStamp);
            } else {
                viewHolder.timeText.setVisibility(View.GONE);
            }

            // Messages from anyone other than the signed-in uid are drawn on the left. The level
            // chain below can still swap that for a full-width row.
            if (selfUid != message.getUserId()) {
                viewHolder.leftContainer.setVisibility(View.VISIBLE);
                viewHolder.rightContainer.setVisibility(View.GONE);
                viewHolder.cardContainer.setVisibility(View.GONE);
                viewHolder.leftVoiceBubble.setVisibility(View.VISIBLE);
                viewHolder.imageBubble.setVisibility(View.GONE);
                viewHolder.voiceIcon.setVisibility(View.GONE);
                // Customer-service senders get the configured service avatar and a visible
                // nickname. Everyone else gets no nickname and the avatar from getAddress().
                if (CustomerServiceManager.isStatusInRange(message.getUserId())) {
                    imageLoader.displayImage(
                            AppConfig.getCustomerServiceAvatar(),
                            viewHolder.avatar, new AvatarImageListener(
                                    viewHolder.avatar));
                    String nickname = message.getAvatar();
                    viewHolder.nicknameText.setVisibility(View.VISIBLE);
                    // An empty or null getAvatar() value falls back to the R.string.G6 text.
                    viewHolder.nicknameText.setText(StringUtils.isEmpty(nickname) ? activity.getString(R.string.G6) : nickname);
                } else {
                    viewHolder.nicknameText.setVisibility(View.GONE);
                    imageLoader.displayImage(message.getAddress(), viewHolder.avatar, new AvatarImageListener(viewHolder.avatar));
                }
                viewHolder.avatar
                        .setOnClickListener(new ProfileClickListener(message
                                .getUserId()));
                viewHolder.actionText.setVisibility(View.GONE);
                // Levels 20 and 21 both show the action text, which opens GiftActivity for the
                // sender. Only level 20 adds status 1 to the intent.
                if (message.getLevel() == 20) {
                    viewHolder.actionText.setVisibility(View.VISIBLE);
                    viewHolder.actionText
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View view) {
                                    Intent intent = new Intent(activity, GiftActivity.class);
                                    intent.putExtra("fuid",
                                            message.getUserId());
                                    intent.putExtra("status", 1);
                                    activity.startActivity(intent);
                                }
                            });
                } else if (message.getLevel() == 21) {
                    viewHolder.actionText.setVisibility(View.VISIBLE);
                    viewHolder.actionText.setOnClickListener(
                            new View.OnClickListener() {

                                public void onClick(View view) {
                                    Intent intent = new Intent(activity, GiftActivity.class);
                                    intent.putExtra("fuid",
                                            message.getUserId());
                                    activity.startActivity(intent);
                                }
                            });
                } else if (message.getLevel() == 22) {
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    // Level 22 hides both sides and shows the invite card, with its image from
                    // getAddress() and its text from getNickname().
                    viewHolder.inviteBubble.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(message.getAddress(),
                            viewHolder.inviteImage);
                    viewHolder.inviteText.setText(message.getNickname());
                    viewHolder.inviteButton
                            .setOnClickListener(new View.OnClickListener() {

                                // Order matters here. The reply text goes out first, then the
                                // invite is removed from the local store by phone and create time,
                                // and only then does the host learn the request was handled.
                                public void onClick(View view) {
                                    listener.onMessageSent(activity.getString(R.string.A1), 1);
                                    replyHandler.deleteMessage(
                                            message.getPhone(), message.getCreateTime());
                                    listener.onRequestSent(message.getPhone());
                                }
                            });
                } else if (message.getLevel() == 101) {
                    // Level 101 shows the tip row with its button. Its text comes from
                    // getNickname() and the button label from getTitle().
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.inviteBubble.setVisibility(View.GONE);
                    viewHolder.tipRow.setVisibility(View.VISIBLE);
                    // The tip views are not held by the ViewHolder, so they are looked up in the
                    // row on every bind.
                    TextView nicknameText = (TextView) root.findViewById(R.id.gQ);
                    Button actionButton = (Button) root.findViewById(R.id.E1);
                    nicknameText.setText(message.getNickname());
                    actionButton.setText(message.getTitle());
                    actionButton.setOnClickListener(
                            new View.OnClickListener() {
                                public void onClick(View view) {
                                    // Room and type travel in the latitude and longitude fields
                                    // and are truncated by the cast, so 12.0 becomes 12. Any type
                                    // other than 1 makes the button do nothing.
                                    int roomId = (int) message.getLatitude();
                                    int type = (int) message.getLongitude();
                                    if (1 == type) {
                                        listener.onRequestAccepted(roomId);
                                    }
                                }
                            });
                } else if (message.getLevel() == 24) {
                    // Level 24 uses the same tip row as 101 but hides its button, so it shows text
                    // only.
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.inviteBubble.setVisibility(View.GONE);
                    viewHolder.tipRow.setVisibility(View.VISIBLE);
                    TextView nicknameText = (TextView) root.findViewById(R.id.gQ);
                    root.findViewById(R.id.E1).setVisibility(View.GONE);
                    nicknameText.setText(message.getNickname());
                } else if ((((UserProfile3) messages.get(position)).getLevel() == 2)) {
                    viewHolder.leftVoiceBubble.setVisibility(View.GONE);
                    // Level 2 is a picture. getContent() is the image URL, j0 is the placeholder,
                    // and the corner icon used for videos is hidden.
                    viewHolder.imageBubble.setVisibility(View.VISIBLE);
                    viewHolder.statusIconLast.setVisibility(View.GONE);
                    imageLoader.displayImage(message.getContent(), viewHolder.messageImage, R.drawable.j0, new AvatarImageListener(viewHolder.messageImage));
                    imageLoader.displayImage(message.getAddress(),
                            viewHolder.avatar, new AvatarImageListener(
                                    viewHolder.avatar));
                    viewHolder.rightAvatar
                            .setOnClickListener(new ProfileClickListener(message
                                    .getCount()));
                    // Tapping opens the preview dialog through MessageClickListener, which matches
                    // the view id nK. Long-press offers one menu item, type 1, at menu index 0.
                    viewHolder.messageImage.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                    viewHolder.messageImage.setOnCreateContextMenuListener(
                            new View.OnCreateContextMenuListener() {
                                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                    addContextMenuItem(contextMenu, 1, 0, message);
                                }
                            });
                } else if (((UserProfile3) messages.get(position)).getLevel() == 3) {
                    // Level 3 is a voice clip. rank 1 shows the spinner, rank 2 shows the idle
                    // frame l0, and any other rank leaves the icon and spinner as already set.
                    viewHolder.leftVoiceBubble.setVisibility(View.VISIBLE);
                    viewHolder.rightImageBubble.setVisibility(View.GONE);
                    viewHolder.imageBubble.setVisibility(View.GONE);
                    viewHolder.voiceIcon.setVisibility(View.VISIBLE);
                    if (1 == message.rank) {
                        viewHolder.voiceLoading.setVisibility(View.VISIBLE);
                        viewHolder.voiceIcon.setVisibility(View.GONE);
                    } else if (2 == message.rank) {
                        viewHolder.voiceLoading.setVisibility(View.GONE);
                        viewHolder.voiceIcon.setImageResource(R.drawable.l0);
                    }
                    viewHolder.actionText.setVisibility(View.GONE);
                    // getScore() is the clip length, which widens the left margin for longer
                    // clips. Example: 11 gives margin 30, and 10 gives margin 20.
                    int len = message.getScore();
                    if (len > 10) {
                        ((LinearLayout.LayoutParams) viewHolder.messageText.getLayoutParams()).setMargins(30, 0, 10, 0);
                    } else {
                        ((LinearLayout.LayoutParams) viewHolder.messageText.getLayoutParams()).setMargins(20, 0, 10, 0);
                    }
                    // The length is shown with two apostrophes, so a score of 12 reads 12''.
                    viewHolder.messageText.setText(message.getScore() + "''");
                    imageLoader.displayImage(message.getAddress(), viewHolder.avatar, new AvatarImageListener(viewHolder.avatar));
                    // For messages whose getAge() is 6, the non-service check below replaces this
                    // listener after the level chain.
                    viewHolder.leftVoiceBubble.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                } else if (((UserProfile3) messages.get(position)).getLevel() == 8) {
                    // Level 8 is a video shown as a fixed 100 dp square thumbnail loaded from
                    // getTitle(), with the corner icon visible. The size set here stays on the
                    // view when the row is reused.
                    viewHolder.leftVoiceBubble.setVisibility(View.GONE);
                    viewHolder.imageBubble.setVisibility(View.VISIBLE);
                    viewHolder.statusIconLast.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = viewHolder.messageImage.getLayoutParams();
                    layoutParams.height = layoutParams.width = DensityUtils.dpToPx(100.0f);
                    viewHolder.messageImage.setLayoutParams(layoutParams);
                    ImageUtils.loadImageWithPlaceholder(chatContext, message.getTitle(), R.drawable.j0, R.drawable.j0, viewHolder.messageImage);
                    imageLoader.displayImage(message.getAddress(),
                            viewHolder.avatar, new AvatarImageListener(
                                    viewHolder.avatar));
                    viewHolder.rightAvatar
                            .setOnClickListener(new ProfileClickListener(message
                                    .getCount()));
                    viewHolder.messageImage.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                    viewHolder.messageImage.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                        public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                            addContextMenuItem(contextMenu, 1, 0, message);
                        }
                    });
                } else if (message.getLevel() == 25) {
                    // Level 25 hides both sides and shows the full-width card. Its main image
                    // comes from getAddress() and its avatar from selfAvatarUrl.
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.cardContainer.setVisibility(View.GONE);
                    viewHolder.cardLayout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(message.getAddress(), viewHolder.cardImage);
                    imageLoader.displayImage(selfAvatarUrl, viewHolder.cardAvatar);
                    // The regex \|\| splits on the literal "||". For a tag a||b||c||d, a is the
                    // cover URL, b the subtitle and d the title, and the third part is not read. A
                    // tag with fewer than four parts throws ArrayIndexOutOfBoundsException.
                    imageLoader.displayImage(message.getTag().split("\\|\\|")[0], viewHolder.cardCover);
                    viewHolder.cardSubtitle.setText(message.getTag().split("\\|\\|")[1]);
                    viewHolder.cardTitle.setText(message.getTag().split("\\|\\|")[3]);
                    // The card image opens the sender's profile (getUserId()) and the card avatar
                    // opens the profile of the uid held in getCount().
                    viewHolder.cardImage.setOnClickListener(new ProfileClickListener(message.getUserId()));
                    viewHolder.cardAvatar.setOnClickListener(new ProfileClickListener(message.getCount()));
                } else if (message.getLevel() == 26) {
                    // Level 26 hides both sides and the card. Invite and tip rows are already
                    // hidden by the reset, so at most the time header remains.
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.cardLayout.setVisibility(View.GONE);
                } else if (message.getLevel() == 1) {
                    // Level 1 is text. LinkMovementMethod makes spans in it tappable. Text
                    // recognised by EmojiParser is drawn as emoji spans; other text is parsed as
                    // HTML and then linkified.
                    viewHolder.messageText.setMovementMethod(LinkMovementMethod.getInstance());
                    if (EmojiParser.matchesEmoji(message.getNickname())) {
                        EmojiTextUpdater.setEmojiText(viewHolder.messageText,
                                EmojiParser.toEmojiSpannable(message.getNickname()));
                    } else {
                        viewHolder.messageText.setText(Html.fromHtml(message.getNickname()));
                        Utils.linkifyTextView(chatContext, viewHolder.messageText, profileLocked);
                    }
                }
                // Runs after the level chain for non-service senders. For getAge() 6 it overrides
                // that branch's text, color and bubble click listener.
                if (!CustomerServiceManager.isStatusInRange(message.getUserId())) {
                    if (message.getAge() == 6) {
                        viewHolder.actionText.setVisibility(View.GONE);
                        viewHolder.messageText.setText(this.activity.getString(R.string.x1));
                        // This grey is undone on reuse by the color restore near the start of
                        // getView.
                        viewHolder.messageText.setTextColor(Color.parseColor("#919191"));
                        viewHolder.leftVoiceBubble.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                // Taps act only when hasPrivilege returns false for key "5", the
                                // current uid and getCount(). In that case a VIP dialog is built
                                // from getPrivilegeTip; when the privilege is held, the tap does
                                // nothing.
                                if (!messageSender.hasPrivilege("5", selfInfo.getUid(), message.getCount())) {
                                    Utils.showVipDialog(activity, messageSender.getPrivilegeTip(117, message.getStatus(), selfInfo.getNickname(), userManager.getUserGrade() + ""), ChatConfig.placeholderNickname, activity.getString(R.string.T5));
                                }
                            }
                        });
                    }
                }
                // Voice messages (level 3) offer one menu item, type 1. Every other left-side
                // message offers types 0 and 1, with indexes matching the order they are added.
                viewHolder.leftVoiceBubble.setOnCreateContextMenuListener(
                        new View.OnCreateContextMenuListener() {
                            public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                Intent intent = new Intent();
                                intent.putExtra("id", message.getPhone());
                                intent.putExtra("time", message.getCreateTime());
                                intent.putExtra("content",
                                        message.getNickname());
                                if (message.getLevel() == 3) {
                                    addContextMenuItem(contextMenu, 1, 0, message);
                                } else {
                                    addContextMenuItem(contextMenu, 0, 0, message);
                                    addContextMenuItem(contextMenu, 1, 1, message);
                                }
                            }
                        });
            } else {
                // The user's own message: the left side is hidden and the right side shown, unless
                // a later level branch hides both.
                viewHolder.leftContainer.setVisibility(View.GONE);
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
                viewHolder.cardContainer.setVisibility(View.GONE);
                int age = message.getAge();
                // Only age 4 shows the two status icons. Ages 1 to 3 hide them explicitly, and any
                // other value leaves them hidden by the reset at the start of getView.
                switch (age) {
                    case 1:
                        viewHolder.statusIconLeft.setVisibility(View.GONE);
                        viewHolder.statusIconRight.setVisibility(View.GONE);
                        break;
                    case 2:
                        viewHolder.statusIconLeft.setVisibility(View.GONE);
                        viewHolder.statusIconRight.setVisibility(View.GONE);
                        break;
                    case 3:
                        viewHolder.statusIconLeft.setVisibility(View.GONE);
                        viewHolder.statusIconRight.setVisibility(View.GONE);
                        break;
                    case 4:
                        viewHolder.statusIconLeft.setVisibility(View.VISIBLE);
                        viewHolder.statusIconRight.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
                // Level 2 picture on the right. It mirrors the left branch, but uses rightImage
                // (id eK) and the user's own avatar.
                if (message.getLevel() == 2) {
                    viewHolder.rightVoiceBubble.setVisibility(View.GONE);
                    viewHolder.rightVoiceIcon.setVisibility(View.GONE);
                    viewHolder.rightImageBubble.setVisibility(View.VISIBLE);
                    viewHolder.statusIconExtra.setVisibility(View.GONE);
                    imageLoader.displayImage(message.getContent(), viewHolder.rightImage, R.drawable.j0, new AvatarImageListener(viewHolder.rightImage));
                    imageLoader.displayImage(selfAvatarUrl,
                            viewHolder.rightAvatar, new AvatarImageListener(
                                    viewHolder.rightAvatar));
                    viewHolder.rightAvatar
                            .setOnClickListener(new ProfileClickListener(message
                                    .getCount()));
                    viewHolder.rightImage.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                    viewHolder.rightImage.setOnCreateContextMenuListener(
                            new View.OnCreateContextMenuListener() {
                                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                    addContextMenuItem(contextMenu, 1, 0, message);
                                }
                            });
                } else if (message.getLevel() == 3) {
                    // Level 3 voice on the right. It uses the same rank-to-icon mapping as the
                    // left side, but the idle frame is l0 and the spinner is rightVoiceLoading.
                    viewHolder.rightVoiceBubble.setVisibility(View.VISIBLE);
                    viewHolder.rightImageBubble.setVisibility(View.GONE);
                    viewHolder.rightVoiceIcon.setVisibility(View.VISIBLE);
                    if (1 == message.rank) {
                        viewHolder.rightVoiceLoading.setVisibility(View.VISIBLE);
                        viewHolder.rightVoiceIcon.setVisibility(View.GONE);
                    } else if (2 == message.rank) {
                        viewHolder.rightVoiceLoading.setVisibility(View.GONE);
                        viewHolder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    }
                    // Same rule as the left side: lengths over 10 get a 30 px left margin, and
                    // shorter ones get 20.
                    int len = message.getScore();
                    if (len > 10) {
                        ((LinearLayout.LayoutParams) viewHolder.rightVoiceText
                                .getLayoutParams()).setMargins(30, 0, 10, 0);
                    } else {
                        ((LinearLayout.LayoutParams) viewHolder.rightVoiceText
                                .getLayoutParams()).setMargins(20, 0, 10, 0);
                    }
                    viewHolder.rightVoiceText.setText(message.getScore() + "''");
                    imageLoader.displayImage(selfAvatarUrl,
                            viewHolder.rightAvatar, new AvatarImageListener(
                                    viewHolder.rightAvatar));
                    viewHolder.rightAvatar
                            .setOnClickListener(new ProfileClickListener(message
                                    .getCount()));
                    // The whole row (id vm) is the tap target, which routes to the earpiece-aware
                    // branch of MessageClickListener.
                    viewHolder.rightVoiceRow.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                    viewHolder.rightVoiceRow.setOnCreateContextMenuListener(
                            new View.OnCreateContextMenuListener() {
                                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                    addContextMenuItem(contextMenu, 1, 0, message);
                                }
                            });
                } else if (message.getLevel() == 8) {
                    // Level 8 video on the right. The thumbnail comes from getContent(), while a
                    // tap plays getTitle() through VideoPlayActivity.
                    viewHolder.rightVoiceBubble.setVisibility(View.GONE);
                    viewHolder.rightVoiceIcon.setVisibility(View.GONE);
                    viewHolder.rightImageBubble.setVisibility(View.VISIBLE);
                    viewHolder.statusIconExtra.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams layoutParams = viewHolder.rightImage.getLayoutParams();
                    layoutParams.height = layoutParams.width = DensityUtils.dpToPx(100.0f);
                    viewHolder.rightImage.setLayoutParams(layoutParams);
                    ImageUtils.loadImageWithPlaceholder(chatContext, message.getContent(), R.drawable.j0, R.drawable.j0, viewHolder.rightImage);
                    imageLoader.displayImage(selfAvatarUrl, viewHolder.rightAvatar, new AvatarImageListener(viewHolder.rightAvatar));
                    viewHolder.rightAvatar.setOnClickListener(new ProfileClickListener(message.getCount()));
                    viewHolder.rightImage.setOnClickListener(
                            new MessageClickListener(message, viewHolder, position));
                    viewHolder.rightImage.setOnCreateContextMenuListener(
                            new View.OnCreateContextMenuListener() {
                                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                    addContextMenuItem(contextMenu, 1, 0, message);
                                }
                            });
                } else if (message.getLevel() == 24) {
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.inviteBubble.setVisibility(View.GONE);
                    viewHolder.tipRow.setVisibility(View.VISIBLE);
                    TextView nicknameText = (TextView) root.findViewById(R.id.gQ);
                    root.findViewById(R.id.E1).setVisibility(View.GONE);
                    nicknameText.setText(message.getNickname());
                } else if (message.getLevel() == 25) {
                    // Right-side card. Here the card avatar is otherAvatarUrl, and the two profile
                    // links use getCount() and getGender() as uids.
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.cardContainer.setVisibility(View.GONE);
                    viewHolder.cardLayout.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(message.getAddress(), viewHolder.cardImage);
                    imageLoader.displayImage(otherAvatarUrl, viewHolder.cardAvatar);
                    imageLoader.displayImage(message.getTag().split("\\|\\|")[0], viewHolder.cardCover);
                    viewHolder.cardSubtitle.setText(message.getTag().split("\\|\\|")[1]);
                    viewHolder.cardTitle.setText(message.getTag().split("\\|\\|")[3]);
                    viewHolder.cardImage.setOnClickListener(new ProfileClickListener(message.getCount()));
                    viewHolder.cardAvatar.setOnClickListener(new ProfileClickListener(message.getGender()));
                } else if (message.getLevel() == 26) {
                    viewHolder.leftContainer.setVisibility(View.GONE);
                    viewHolder.rightContainer.setVisibility(View.GONE);
                    viewHolder.cardLayout.setVisibility(View.GONE);
                } else {
                    // Every level not matched above, including 1 and the left-only levels 20, 21,
                    // 22 and 101, is drawn as emoji-parsed text in the right bubble.
                    viewHolder.rightVoiceBubble.setVisibility(View.VISIBLE);
                    viewHolder.rightVoiceIcon.setVisibility(View.GONE);
                    viewHolder.rightImageBubble.setVisibility(View.GONE);
                    SpannableStringBuilder value = EmojiParser.toEmojiSpannable(message.getNickname());
                    viewHolder.rightVoiceText.setText(value);
                    EmojiTextUpdater.setEmojiText(viewHolder.rightVoiceText, value);
                    imageLoader.displayImage(selfAvatarUrl,
                            viewHolder.rightAvatar, new AvatarImageListener(
                                    viewHolder.rightAvatar));
                    viewHolder.rightAvatar
                            .setOnClickListener(new ProfileClickListener(message
                                    .getCount()));
                    // Text bubbles offer three menu items, types 0, 1 and 2. The indexes match the
                    // order they are added, so each new item gets the listener.
                    viewHolder.rightVoiceText.setOnCreateContextMenuListener(
                            new View.OnCreateContextMenuListener() {

                                public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                                    addContextMenuItem(contextMenu, 0, 0, message);
                                    addContextMenuItem(contextMenu, 1, 1, message);
                                    addContextMenuItem(contextMenu, 2, 2, message);
                                }
                            });
                }
            }
        }
        return root;
    }

    /**
     * Forwards every context-menu pick to menuCallback, then returns false, so the click is not
     * consumed here.
     */
    public MenuItem.OnMenuItemClickListener menuItemListener =
            new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem menuItem) {
                    menuCallback.onMenuItemSelected(menuItem);
                    return false;
                }
            };

    /**
     * Caches one row's views. The holder belongs to the row view, not to a message, so a recycled
     * row reuses the same holder for a different message.
     */
    public class ViewHolder {
        public LinearLayout inviteBubble;
        public Button inviteButton;
        public ImageView inviteImage;
        public TextView inviteText;
        public RelativeLayout tipRow;
        public RelativeLayout leftContainer;
        public TextView timeText;
        public ImageView avatar;
        public TextView nicknameText;
        public TextView messageText;
        public ColorStateList messageTextColors;
        public RelativeLayout imageBubble;
        public LinearLayout leftVoiceBubble;
        public ImageView messageImage;
        public TextView actionText;
        public ImageView voiceIcon;

        public ProgressBar voiceLoading;
        public LinearLayout rightVoiceRow;
        public RelativeLayout rightContainer;
        public LinearLayout rightVoiceBubble;
        public LinearLayout rightImageBubble;
        public ImageView rightImage;
        public ImageView rightVoiceIcon;
        public ProgressBar rightVoiceLoading;
        public ImageView rightAvatar;
        public TextView rightVoiceText;
        public RelativeLayout cardContainer;
        public TextView giftHint;
        public LinearLayout cardLayout;
        public ImageView cardImage;
        public ImageView cardAvatar;
        public ImageView cardCover;
        public TextView cardTitle;
        public TextView cardSubtitle;
        public ImageView statusIconLeft;
        public ImageView statusIconRight;
        public ImageView statusIconExtra;
        public ImageView statusIconLast;
    }

    /**
     * Adds one menu item whose id is type: 0, 1 or 2 pick titles y5, z5 and A5, and any other type
     * adds nothing. The item carries an Intent with id (phone), time and content (nickname). index
     * must be the item's position in the menu, so callers pass the number of items already added.
     */
    public final void addContextMenuItem(ContextMenu contextMenu, int type, int index,
                                         UserProfile3 message) {
        int itemTitleRes = 0;
        switch (type) {
            case 0:
                itemTitleRes = R.string.y5;
                break;
            case 1:
                itemTitleRes = R.string.z5;
                break;
            case 2:
                itemTitleRes = R.string.A5;
                break;
            default:
                return;
        }
        String itemTitle = activity.getString(itemTitleRes);
        Intent intent = new Intent();
        intent.putExtra("id", message.getPhone());
        intent.putExtra("time", message.getCreateTime());
        intent.putExtra("content", message.getNickname());
        contextMenu.add(0, type, 0, itemTitle).setIntent(intent);
        // Looks the item up by position rather than keeping the returned MenuItem. A wrong index
        // attaches the listener to a different item, or throws if the menu has fewer items.
        contextMenu.getItem(index).setOnMenuItemClickListener(menuItemListener);
    }

    /**
     * Shows the preview dialog fragment with the given text and URL, using the fragment tag
     * "dialog".
     */
    public final void showTextDialog(String content, String tag) {
        PhotoItem photoItem = new PhotoItem();
        photoItem.setContent(content);
        photoItem.setUrl(tag);
        PhotoPreviewFragment.newInstance(photoItem).show(audioActivity.getSupportFragmentManager(), "dialog");
    }

    /**
     * Swaps in a new list. Only a true flag calls notifyDataSetChanged. Until that runs, the
     * ListView keeps the old count, so callers passing false must notify later.
     */
    public void updateItems(List chatMessages, boolean shouldScroll) {
        this.messages = chatMessages;
        if (shouldScroll) {
            notifyDataSetChanged();
        }
    }

    /**
     * Opens PersonInfoActivity for the uid unless profileLocked equals "1". A null or empty flag
     * lets the profile open.
     */
    public final void openPersonInfo(int uid) {
        if (!TextUtils.isEmpty(profileLocked) && profileLocked.equals("1")) {
            return;
        }
        Intent intent = new Intent(activity, PersonInfoActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    /**
     * Image callback bound to one ImageView.
     */
    public class AvatarImageListener implements ImageLoader.ImageListener {
        public ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        /**
         * Load errors are ignored, so the view keeps whatever it showed before.
         */
        public void onErrorResponse(VolleyError volleyError) {

        }

        /**
         * A null bitmap clears the view. Avatars and card images get Utils.toRoundedCorners with
         * radius 0. Chat pictures (rightImage eK and messageImage nK) are resized instead.
         */
        public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
            Bitmap bitmap = imageContainer.getBitmap();
            if (bitmap == null) {
                imageView.setImageBitmap(null);
                return;
            }
            if (imageView.getId() != R.id.eK && imageView.getId() != R.id.nK) {
                imageView.setImageBitmap(Utils.toRoundedCorners(bitmap, 0.0f));
            } else {
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                // Chat pictures take a quarter of the screen width, with the height scaled to the
                // bitmap's aspect. Example: a 1080 px screen gives width 270; for a 400×300 bitmap
                // the height is 270 × 300 / 400 = 202 after integer division.
                lp.width = DensityUtils.getScreenWidth(activity) / 4;
                lp.height = DensityUtils.getScreenWidth(activity) / 4 * bitmap.getHeight() / bitmap.getWidth();
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Opens a profile for the uid captured when the row was bound.
     */
    public class ProfileClickListener implements View.OnClickListener {
        public int uid;

        public ProfileClickListener(int uid) {
            this.uid = uid;
        }

        public void onClick(View view) {
            int resourceId = view.getId();
            // Acts only for avatar (ce), rightAvatar (ae), cardImage (of) and cardAvatar (af).
            // Taps on any other view that carries this listener are ignored.
            if (resourceId == R.id.ce || resourceId == R.id.ae || resourceId == R.id.of || resourceId == R.id.af) {
                openPersonInfo(uid);
            }
        }
    }

    /**
     * Handles taps on pictures, videos and voice clips. It keeps the message and holder from bind
     * time, so the callbacks still update that holder even if the row is later rebound to another
     * message.
     */
    public class MessageClickListener implements View.OnClickListener {
        public ViewHolder holder;

        public UserProfile3 message;

        public MessageClickListener(UserProfile3 message, ViewHolder holder, int position) {
            this.message = message;
            this.holder = holder;
        }

        @Override
        public void onClick(View view) {
            int resourceId = view.getId();
            // Taps on either picture view: level 8 opens the video player, and other levels open
            // the preview dialog.
            if (resourceId == R.id.eK || resourceId == R.id.nK) {
                // For videos, age 2 and age 4 each show a toast first. The player still opens in
                // both cases.
                if (this.message.getLevel() == 8) {
                    if (this.message.getAge() == 2) {
                        Utils.showToastById(R.string.tb);
                    } else if (this.message.getAge() == 4) {
                        Utils.showToastById(R.string.b3);
                    }
                    VideoPlayActivity.start(chatContext, this.message.getTitle());
                } else {
                    showTextDialog(this.message.getNickname(), this.message.getTitle());
                }
            } else if (resourceId == R.id.tm) {
                voicePlayer.setPlayListener(new AudioPlayer.PlayListener() {
                    @Override
                    public void onPrepared() {
                        holder.voiceLoading.setVisibility(View.GONE);
                        holder.voiceIcon.setVisibility(View.VISIBLE);
                        holder.voiceIcon.setImageDrawable(otherVoiceAnimation);
                        // AnimationDrawable.start does nothing while it is already running, so the
                        // animation is stopped first to restart it from frame 0.
                        if (otherVoiceAnimation.isRunning()) {
                            otherVoiceAnimation.stop();
                        }
                        otherVoiceAnimation.start();
                        voicePlayer.start();
                        // Rank 3 is set only once the player has started. The bubble, disabled
                        // while loading, is enabled again.
                        message.rank = 3;
                        holder.leftVoiceBubble.setEnabled(true);
                    }

                    @Override
                    public void onCompletion() {
                        if (otherVoiceAnimation != null) {
                            otherVoiceAnimation.stop();
                        }
                        message.rank = 2;
                        holder.voiceIcon.setImageResource(R.drawable.p0);
                    }

                    @Override
                    public void onError(Exception e) {
                        message.rank = 2;
                        holder.voiceLoading.setVisibility(View.GONE);
                        holder.voiceIcon.setVisibility(View.VISIBLE);
                        holder.voiceIcon.setImageResource(R.drawable.p0);
                        holder.leftVoiceBubble.setEnabled(true);
                    }
                });
                // Same clip as last time: if it is playing, the tap stops it and the icon goes
                // back to idle; otherwise the clip is prepared again and the row shows the
                // spinner. getTitle() must not be null here.
                if (this.message.getTitle().equals(playingUrl)) {
                    if (voicePlayer.isPlaying()) {
                        if (otherVoiceAnimation.isRunning()) {
                            otherVoiceAnimation.stop();
                        }
                        holder.leftVoiceBubble.setEnabled(true);
                        holder.voiceLoading.setVisibility(View.GONE);
                        holder.voiceIcon.setVisibility(View.VISIBLE);
                        holder.voiceIcon.setImageResource(R.drawable.p0);
                        this.message.rank = 2;
                        voicePlayer.stop();
                    } else {
                        playingUrl = this.message.getTitle();
                        this.message.rank = 1;
                        voicePlayer.prepare(playingUrl, activity);
                        holder.voiceLoading.setVisibility(View.VISIBLE);
                        holder.voiceIcon.setVisibility(View.GONE);
                        holder.leftVoiceBubble.setEnabled(false);
                    }
                    return;
                }
                // A different clip: every message is marked idle, then this one is marked loading,
                // so only one row can show the spinner after a redraw.
                for (int i = 0; i < messages.size(); i++) {
                    ((UserProfile3) messages.get(i)).rank = 2;
                }
                this.message.rank = 1;
                // Stops the shared left animation left running by the previous clip before the new
                // clip loads.
                otherVoiceAnimation.stop();
                playingUrl = this.message.getTitle();
                voicePlayer.prepare(playingUrl, activity);
                holder.voiceLoading.setVisibility(View.VISIBLE);
                holder.voiceIcon.setVisibility(View.GONE);
                holder.leftVoiceBubble.setEnabled(false);
            } else if (resourceId == R.id.vm) {
                // With the earpiece preference on, speakerphone is turned off, call mode is set
                // and the music stream is raised to its maximum. Otherwise the mode returns to
                // normal. This applies only to the user's own clips.
                if (userManager.isTeleEnabled()) {
                    audioManager.setSpeakerphoneOn(false);
                    activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    audioManager.setMode(AudioManager.MODE_IN_CALL);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            AudioManager.FLAG_PLAY_SOUND);
                } else {
                    audioManager.setMode(AudioManager.MODE_NORMAL);
                }

                // The right-side listener mirrors the left one but drives rightVoiceIcon,
                // rightVoiceLoading and selfVoiceAnimation.
                voicePlayer.setPlayListener(new AudioPlayer.PlayListener() {

                    @Override
                    public void onPrepared() {
                        holder.rightVoiceLoading.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon
                                .setImageDrawable(selfVoiceAnimation);
                        if (selfVoiceAnimation.isRunning()) {
                            selfVoiceAnimation.stop();
                        }
                        selfVoiceAnimation.start();
                        voicePlayer.start();
                        message.rank = 3;
                        holder.rightVoiceRow.setEnabled(true);
                    }

                    @Override
                    public void onCompletion() {
                        if (selfVoiceAnimation != null) {
                            selfVoiceAnimation.stop();
                        }
                        message.rank = 2;
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    }

                    @Override
                    public void onError(Exception e) {
                        message.rank = 2;
                        holder.rightVoiceLoading.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                        holder.rightVoiceRow.setEnabled(true);
                    }

                });

                // Same clip as last time. Unlike the left side, the row is not disabled while the
                // clip reloads.
                if (this.message.getTitle().equals(playingUrl)) {
                    if (voicePlayer.isPlaying()) {
                        if (selfVoiceAnimation.isRunning()) {
                            selfVoiceAnimation.stop();
                        }
                        holder.rightVoiceRow.setEnabled(true);
                        holder.rightVoiceLoading.setVisibility(View.GONE);
                        holder.rightVoiceIcon.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                        message.rank = 2;
                        voicePlayer.stop();
                    } else {
                        playingUrl = message.getTitle();
                        if (selfVoiceAnimation.isRunning()) {
                            selfVoiceAnimation.stop();
                        }
                        voicePlayer.prepare(playingUrl, activity);
                        message.rank = 1;
                        holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                        holder.rightVoiceLoading.setVisibility(View.VISIBLE);
                        holder.rightVoiceIcon.setVisibility(View.GONE);
                    }
                } else {
                    // A different clip: after resetting every rank and starting the load,
                    // notifyDataSetChanged redraws the other rows, so any that showed a spinner or
                    // playing state return to idle.
                    for (int i = 0; i < messages.size(); i++) {
                        ((UserProfile3) messages.get(i)).rank = 2;
                    }
                    message.rank = 1;
                    if (selfVoiceAnimation.isRunning()) {
                        selfVoiceAnimation.stop();
                    }
                    playingUrl = message.getTitle();
                    voicePlayer.prepare(playingUrl, activity);
                    holder.rightVoiceIcon.setImageResource(R.drawable.l0);
                    holder.rightVoiceLoading.setVisibility(View.VISIBLE);
                    holder.rightVoiceIcon.setVisibility(View.GONE);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
