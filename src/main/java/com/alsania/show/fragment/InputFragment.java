/*
 * Implements the chat room's input bar as a custom layout: it inflates its views, listens on the
 * EventBus for InputEvent commands, and opens or collapses the text field, soft keyboard and emoji
 * panel. INIT must arrive first, because initViews looks up every view and loads userInfo that all
 * later paths dereference. A send validates the text and then takes one of two routes. With the
 * speak toggle selected it makes a paid server request; otherwise it builds a JSON packet for a
 * public message, a targeted message or a friend request, and hands it out through a
 * BagMoneyEvent. Server replies come back on uiHandler into handleResponse, which updates the
 * free-use count, badge, price hint and toggle state. The fields toUid, pendingText, quickSend,
 * price and remainFreeTimes carry state between these steps.
 */
package com.alsania.show.fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import statistics.StatHelper;
import app.gift.PublicBubbleManager;
import app.audio.popup.ActionGuard;
import app.audio.popup.ChestEventObserver;
import app.audio.popup.KeyboardHeightWatcher;
import app.AppConfig;
import app.response.ApiConstants;
import xyz.doikki.videoplayer.util.PlayerUtils;
import app.chatroom.ChatRoomFragment;
import imageload.ResultCallback;
import task.LoadingDialogHelper;
import task.RequestTask;
import openfire.PacketCallback;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.emoji2.EmojiParser;
import roomdialog.FirstRechargeDialog;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.EmojiBean;
import com.alsania.show.bean.EmojiTagBean;
import com.alsania.show.bean.UserBean;
import com.alsania.ui.chat.view.NewEmojiView;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

import live.room.events.BagMoneyEvent;
import live.room.events.CodedRequest;
import live.room.events.InputEvent;
import live.room.events.MsgLimitEvent;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as a ChestEventObserver, whose update callback cancels all pending work on uiHandler.
 */
public class InputFragment extends ConstraintLayout implements ChestEventObserver {
    /**
     * Sent as the payload of the EMOJIOPEN event when the emoji panel is opened.
     */
    private int emojiCategory;
    private EditText inputEdit;
    /**
     * Uid of the room's first anchor, set in initViews and sent as "fuid" in friend requests.
     */
    private int anchorUid;
    private Button emojiButton;
    private View speakToggle, secondToolView, thirdToolView, topicButton;
    private Context context;
    /**
     * Reply target: 0 means a public message, -1 routes the send to a friend request, and any
     * other value sends a targeted message to toNickname.
     */
    private int toUid;
    private String toNickname;
    private TelraFenActivity activity;
    private LinearLayout inputLayout;
    private View.OnClickListener blankClickListener;
    /**
     * Remaining free uses reported by the server as "remain": a positive count, -1 shown as "99+",
     * and 0 triggers the paid confirmation in sendFlyMessage.
     */
    private int remainFreeTimes;
    /**
     * Created lazily in setHint with the edit text's text size, so hint widths are measured as the
     * field will draw them.
     */
    private Paint hintPaint;

    private TextView sendButton;
    private InputMethodManager inputMethodManager;
    private UserInfo2 userInfo;
    /**
     * Rebuilt by initViews with a uid-0 entry first, then the anchor unless the activity is busy;
     * appendUser adds others, skipping uids already present.
     */
    private ArrayList<UserBean> userList = new ArrayList<>();

    private NewEmojiView emojiView;

    private View panelView;
    /**
     * Set by openInput and cleared by hideInputWindow; the keyboard-hidden callback collapses the
     * whole bar only while this is true.
     */
    private boolean inputShowing = false;

    /**
     * price comes from the free-times response and is shown in the hint and confirm dialog;
     * userRole picks the route in routeSend.
     */
    private int price, userRole;
    /**
     * Time of the last send that passed checkFlyCooldown; it is compared with the minimum send
     * interval from LoginPrefs.
     */
    private long lastSendTime = 0;
    /**
     * Messages longer than this are rejected in sendMessage with a toast; for example, 41
     * characters fail at the default of 40.
     */
    private int maxLength = 40;
    private ClickListener clickListener;
    private PublicBubbleManager helper;
    private TextView unreadBadge;
    /**
     * Request tasks deliver results here: what is the request code, obj is the result map and arg1
     * is passed on as the error value.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (uiHandler != null) {
                handleResponse(msg.what, msg.obj, msg.arg1);
            }
        }
    };

    private String lastSentText = "";//上一条相同内容的数据

    private String pendingText;//发送的文本
    /**
     * Set by sendMessage from isQuickChat and isPublicBubble; read by trackSend, and quickSend
     * also sets "quickState" and keeps the input text after a send.
     */
    private boolean quickSend, quickFlag;
    private boolean topicSent;
    /**
     * priceHint is built in handleResponse; showPriceHint decides whether it or the user's default
     * hint is shown.
     */
    private String priceHint;
    private boolean showPriceHint;
    private boolean featureEnabled;


    public InputFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The activity is only set when hosted by TelraFenActivity; almost every method
        // dereferences it, so another host context would fail on first use.
        if (context instanceof TelraFenActivity) {
            activity = (TelraFenActivity) context;
        }
        this.context = context;
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);

        // Registration happens here and is undone in onDetachedFromWindow, so each attach-detach
        // cycle must start from a new instance.
        EventBus.getDefault().register(this);
        // Skipped in the layout editor preview, where there is no hosting activity window to
        // watch.
        if (!isInEditMode()) {
            initKeyboardListener();
        }
        registerSelf();

        // Only inflates; views are not looked up until an INIT InputEvent reaches initViews.
        LayoutInflater.from(context).inflate(R.layout.Ga, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInputEvent(InputEvent event) {
        Log.e(ChatRoomFragment.Companion.getTagName(), "onInputEvent: ");
        switch (event.getType()) {
            case INIT:
                initViews();
                break;
            case SEND_SPECIAL_EMOJI:
                onSpecialEmojiSend(event.getData().getEmojiBean(), event.getData().getEmojiTagBean());
                break;
            case APPEND_USER:
                appendUser(event.getData().getUserBean(), event.getData().isFlyStyle());
                break;
            case NORMAL_SPEAK:
                onNormalSpeak();
                break;
            case HIDE_INPUT:
                hideKeyboard();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Nulling the handler afterwards makes the null checks in openInput and sendIqMessage skip
        // their delayed posts after detach.
        EventBus.getDefault().unregister(this);
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Broadcasts the new limit so other components can use the same length cap.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        EventBus.getDefault().post(new MsgLimitEvent(MsgLimitEvent.Type.ON_UPDATE_MSG_LIMITED_LENGTH, maxLength));
    }

    /**
     * Clears any reply target so the next send is public, opens the keyboard, and asks the server
     * only for the free-use count.
     */
    public void onNormalSpeak() {
        String defaultHint = userInfo.getShallInputDefault() + "";
        this.inputEdit.setHint(defaultHint);
        this.toUid = 0;
        this.toNickname = "";
        Log.e("ChatRoomFragment", "iv_speakToClick: ");
        this.openInput(false);
        requestFreeTimes(true);
    }

    public void hideKeyboard() {
        if (this.inputMethodManager != null && this.inputEdit != null) {
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 2);
        }
    }

    public void onEmojiText(String code, boolean isCommonEmoji) {
    }

    public void onSpecialEmojiSend(EmojiBean bean, EmojiTagBean tagBean) {
        String code = bean.getCode();
        onEmojiText(code, tagBean.isCommonEmoji());
    }

    /**
     * Hides the emoji panel and shows and focuses the text field. The keyboard path is used only
     * when not opened from a public bubble.
     */
    private void openInput(boolean isFromPublicBubble) {
        this.inputShowing = true;
        this.emojiView.setVisibility(View.GONE);
        this.emojiButton.setBackgroundResource(R.drawable.q3);

        this.panelView.setVisibility(View.VISIBLE);
        this.inputLayout.setVisibility(View.VISIBLE);
        this.inputEdit.setVisibility(View.VISIBLE);
        this.inputEdit.setFocusable(true);
        this.inputEdit.setFocusableInTouchMode(true);
        this.inputEdit.requestFocus();
        if (isFromPublicBubble) {
            Logger2.log("QuickChatRepositoryUnattractive", "点击了话题库引导显示更多按钮");
        } else {
            // Adjust-resize is set only while typing; hideInputWindow switches it back to
            // adjust-nothing.
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            if (uiHandler != null) {
                // The keyboard is requested 100 ms later through uiHandler, so it is dropped if
                // the view has been detached or onChestUpdate clears the handler.
                uiHandler.postDelayed(() -> this.showKeyboard(), 100);
            }

            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SCROLLTOBOTTOM));
        }
    }

    private void showKeyboard() {
        this.inputMethodManager.showSoftInput(this.inputEdit, 0);
    }

    /**
     * Collapses the emoji panel as well as the input layout; hideInputLayout2 alone leaves the
     * panel's visibility unchanged.
     */
    public void hideInputAndEmoji2() {
        Logger2.log("QuickChatRepositoryUnattractive", "hideInputAndEmoji():void（点击了空白区域收起输入框）");
        resetTopicSent();
        this.emojiView.setVisibility(View.GONE);
        hideInputLayout2();
    }

    /**
     * Collapses the panel and input layout, drops the keyboard, and tells listeners the top area
     * may show and that the soft input is closed.
     */
    public void hideInputLayout2() {
        Logger2.log("QuickChatRepositoryUnattractive", "hideInputLayout():void");
        resetTopicSent();
        this.panelView.setVisibility(View.GONE);
        this.inputLayout.setVisibility(View.GONE);
        hideInputWindow();

        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_TOP));
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SOFT_INPUT, Boolean.FALSE));
    }

    /**
     * Drops only the keyboard and leaves the layout visible, which lets the emoji toggle swap the
     * keyboard for the emoji panel.
     */
    public void hideInputWindow() {
        this.inputShowing = false;
        this.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (this.inputMethodManager != null && this.inputEdit != null) {
            this.inputMethodManager.hideSoftInputFromWindow(this.inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    private boolean isWithinFlyLimit() {
        // For example, with a room limit of 20, a 25-character pendingText fails and
        // sendFlyMessage shows the room's alert message instead.
        return pendingText.length() <= activity.roomBaseInfo.getAlsaVanLimitCount();
    }

    /**
     * Clears the text and reply target and deselects the speak toggles, so a later send takes the
     * routeSend path.
     */
    public void reset() {
        if (this.inputEdit != null) {
            this.inputEdit.setText("");
        }
        this.toUid = 0;
        this.toNickname = "";
        applyToolsSelected(false);
    }

    /**
     * Requires activity.roomBaseInfo to hold at least one anchor, since get(0) is read
     * unconditionally.
     */
    private void initViews() {
        this.userList.clear();
        UserBean userBean = new UserBean();
        userBean.setNickname(Utils.getStringById(R.string.h4));
        userBean.setUid(0);
        this.userList.add(userBean);
        this.anchorUid = activity.roomBaseInfo.getAnchors().get(0).getAnchor_uid();

        if (!activity.busy) {
            UserBean anhorUserBean = new UserBean();
            anhorUserBean.setUid(anchorUid);
            anhorUserBean.setNickname(activity.roomBaseInfo.getAnchors().get(0).getAnchor_nickname());
            this.userList.add(anhorUserBean);
        }
        this.panelView = findViewById(R.id.CW);
        this.inputLayout = findViewById(R.id.fv);
        this.inputEdit = findViewById(R.id.s4);
        this.inputEdit.setText("");

        this.emojiButton = findViewById(R.id.P0);
        this.sendButton = findViewById(R.id.Q0);
        // Called before the watcher is added so the send button starts in its empty-text style
        // after the field is cleared.
        updateSendButton();
        addTextWatcher();

        this.clickListener = new ClickListener();
        topicButton = findViewById(R.id.wn);
        unreadBadge = findViewById(R.id.i6);
        speakToggle = findViewById(R.id.In);
        secondToolView = findViewById(R.id.x7);
        thirdToolView = findViewById(R.id.gR);
        speakToggle.setOnClickListener(clickListener);
        topicButton.setOnClickListener(clickListener);

        this.emojiView = findViewById(R.id.Rz);
        // Fixes the emoji panel at 260 dp regardless of keyboard height.
        this.emojiView.getLayoutParams().height = DensityUtils.dp2px(260.0F);
        this.emojiView.bindAdapter(activity.getSupportFragmentManager(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, String result) {
                // Selected emoji are appended as spannables at the end of the text, not at the
                // cursor.
                inputEdit.append(EmojiParser.toEmojiSpannable(result));
            }

            @Override
            public void onCancel() {
                // The panel's cancel action sends a single DEL key-down, deleting one character
                // like a backspace.
                inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        this.emojiView.setVisibility(View.GONE);
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display defaultDisplay = windowManager.getDefaultDisplay();
        defaultDisplay.getMetrics(metrics);

        this.userRole = activity.roomInfo.getRole();

        this.inputMethodManager = (InputMethodManager) this.inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // userInfo is loaded only here, so onNormalSpeak, applyReplyTarget and any send before
        // INIT would fail on it.
        this.userInfo = AppPrefs.loadCurrentUser(activity);

        this.sendButton.setOnClickListener(this.clickListener);
        // Busy rooms hide the speak toggle, and handleResponse also keeps it deselected while
        // busy.
        if (activity.busy) {
            this.speakToggle.setVisibility(GONE);
        } else {
            this.speakToggle.setVisibility(VISIBLE);
        }
        this.emojiButton.setOnClickListener(this.clickListener);
        this.inputEdit.setOnClickListener(this.clickListener);
        this.inputLayout.setOnClickListener(this.clickListener);
        this.panelView.setOnClickListener(this.clickListener);

        featureEnabled = AppConfig.isRoomTalkAlsaVanDefault();

        onViewsReady();
    }

    private void onViewsReady() {
    }

    private void addTextWatcher() {
        this.inputEdit.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSendButton();
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Empty text gets the grey disabled style and any text gets white; the watcher reruns this on
     * every change.
     */
    private void updateSendButton() {
        String sendinfo = inputEdit.getText().toString();
        if (sendinfo == null || "".equals(sendinfo)) {
            sendButton.setBackgroundResource(R.drawable.E);
            sendButton.setTextColor(Color.parseColor("#999999"));
        } else {
            sendButton.setBackgroundResource(R.drawable.F);
            sendButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private void resetTopicSent() {
        this.topicSent = false;
    }

    /**
     * Quick sends record the text and the public-bubble flag; type is the route (1 public, 2
     * targeted, 5 paid text request).
     */
    private void trackSend(int type) {
        if (quickSend) {
            StatHelper.onQuickChatSend(activity.getRoomId(), pendingText, quickFlag, type);
        } else {
            StatHelper.onChatSend(activity.getRoomId(), type);
        }
    }

    public boolean isEmojiShown() {
        return this.emojiView != null && this.emojiView.isShown();
    }

    public boolean isEmojiVisible() {
        return this.emojiView != null && this.emojiView.getVisibility() == View.VISIBLE;
    }

    /**
     * Clears every pending message and callback on uiHandler, including delayed keyboard shows and
     * queued packet sends.
     */
    @Override
    public void onChestUpdate() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Ignored in silent rooms (silent == 1). The target is set even when the user is already
     * listed, and the input then opens addressed to them.
     */
    public void appendUser(UserBean userBean, boolean isFlyStyle) {
        if (userBean != null && activity.roomBaseInfo.getSilent() != 1) {
            synchronized (userList) {
                boolean exist = false;
                for (int i = 0; i < userList.size(); i++) {
                    UserBean bean = userList.get(i);
                    if (bean.getUid() == userBean.getUid()) {
                        exist = true;
                    }
                }
                if (!exist) {
                    userList.add(userBean);
                }
                toUid = userBean.getUid();
                toNickname = userBean.getNickname();
                applyReplyTarget(toNickname, false);
            }
        }
    }

    public void applyReplyTarget(String toNickname, boolean isPublicBubble) {
        if (!TextUtils.isEmpty(toNickname)) {
            setHint("@" + toNickname);
            if (speakToggle.isSelected()) {
                showPriceHint = false;
            }
            applyToolsSelected(false);
        } else {
            // An empty nickname restores the default hint and leaves the toggle state unchanged.
            String defaultHint = userInfo.getShallInputDefault() + "";
            inputEdit.setHint(defaultHint);
        }
        openInput(isPublicBubble);
        // Refreshes free uses with onlyGetFreeTimes true; handleResponse keeps the @ hint because
        // toNickname is set.
        requestFreeTimes(true);
    }

    public void setOnBlankClickListener(View.OnClickListener onBlankClickListener) {
        this.blankClickListener = onBlankClickListener;
    }

    /**
     * The reply returns on uiHandler as request 200071 and is handled in handleResponse.
     */
    private void requestFreeTimes(boolean onlyGetFreeTimes) {
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("roomid", activity.getRoomId());
        requestParams.put("onlyGetFreeTimes", onlyGetFreeTimes);
        RequestTask requestTask = new RequestTask(200071, requestParams);
        activity.addTask(requestTask, context, uiHandler);
    }

    /**
     * Loading dialogs are dismissed first for every reply, including replies with a null result
     * and request codes this switch does not handle, such as 20004.
     */
    private void handleResponse(int flag, Object args, int error) {
        Utils.hideLoadingDialog(activity);
        LoadingDialogHelper.dismiss(activity);
        HashMap<String, Object> result = (HashMap<String, Object>) args;
        if (result == null) {
            return;
        }
        int statusCode = (int) result.get(ApiConstants.statusCodeKey);
        String msg = (String) result.get(ApiConstants.messageKey);

        switch (flag) {
            case 200071:
            case 200072:
                // Both the free-times query (200071) and the paid text send (200072) share this
                // success path; only 200072 clears the input.
                if (statusCode == 0 && result.get("data") != null) {
                    if (flag == 200072) {
                        inputEdit.setText("");
                    }

                    JSONObject jsonObject = (JSONObject) result.get("data");
                    boolean onlyGetFreeTimes = false;
                    if (result.containsKey("onlyGetFreeTimes")) {
                        onlyGetFreeTimes = (boolean) result.get("onlyGetFreeTimes");
                    }
                    int money = jsonObject.optInt("money");
                    // A zero money value is treated as absent and leaves the stored balance
                    // unchanged.
                    if (money != 0) {
                        activity.roomBaseInfo.setMoney(money);
                    }

                    remainFreeTimes = jsonObject.optInt("remain");
                    updateBadge();
                    // With switch type -1, a query-only reply with no free uses left stops after
                    // the badge update and leaves the toggles and hint as they were.
                    if (LoginPrefs.getAlsavanSwitchType() == -1) {
                        if (onlyGetFreeTimes && remainFreeTimes == 0) {
                            break;
                        }
                    }
                    // Type 0 or a busy room forces the toggles off; otherwise an active reply
                    // target stops here so its @ hint stays.
                    if (LoginPrefs.getAlsavanSwitchType() == 0 || activity.busy) {
                        applyToolsSelected(false);
                    } else {
                        if (!TextUtils.isEmpty(toNickname)) {
                            break;
                        }
                        selectSpeakMode();
                        price = jsonObject.optInt("price");
                        // For example, remain 3 gives a count hint of 3, remain -1 uses a string
                        // resource, and remain 0 with price 50 shows the 50-coin price.
                        if (remainFreeTimes > 0) {
                            priceHint = "剩余" + remainFreeTimes + "条飞屏";
                        } else if (remainFreeTimes == -1) {
                            priceHint = Utils.getStringById(R.string.p3);
                        } else {
                            priceHint = "飞屏" + price + "金币";
                        }
                        if (showPriceHint) {
                            inputEdit.setHint(priceHint);
                        } else {
                            String defaultHint = userInfo.getShallInputDefault() + "";
                            inputEdit.setHint(defaultHint);
                        }
                    }
                    break;
                }
                // Failures with status -300 open the first-recharge dialog with the server
                // message; any other failure shows the message as a toast.
                if (statusCode == -300) {
                    FirstRechargeDialog.newInstance(msg)
                            .showInTopActivity();
                } else {
                    Utils.showToastDefault(msg);
                }
                break;
        }
    }

    private void updateBadge() {
        // For example, 7 shows "7", 150 shows "99+", -1 also shows "99+", and 0 or other negatives
        // hide the badge.
        if (remainFreeTimes > 0) {
            String badge;
            if (remainFreeTimes <= 99) {
                badge = remainFreeTimes + "";
            } else {
                badge = "99+";
            }
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText(badge);
        } else if (remainFreeTimes == -1) {
            unreadBadge.setVisibility(View.VISIBLE);
            unreadBadge.setText("99+");
        } else {
            unreadBadge.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Empty hints are ignored and the previous hint stays.
     */
    private void setHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            if (hintPaint == null) {
                hintPaint = new Paint();
                hintPaint.setTextSize(inputEdit.getTextSize());
            }

            // Before layout the measured width is 0, so truncation is skipped and the full hint is
            // set.
            int width = inputEdit.getMeasuredWidth() - inputEdit.getPaddingLeft() - inputEdit.getPaddingRight();
            if (width > 0) {
                StringBuffer buffer = new StringBuffer();
                // Adds one character at a time and measures the prefix plus "...". At the first
                // character that overflows, the hint is cut before it; e.g. if "@abcde..." is too
                // wide at index 5, the hint becomes "@abcd...".
                for (int i = 0; i < hint.length(); i++) {
                    char at = hint.charAt(i);
                    buffer.append(at);
                    float len = hintPaint.measureText(buffer.toString() + "...");
                    if (len > width) {
                        hint = hint.substring(0, i) + "...";
                        break;
                    }
                }
            }
            inputEdit.setHint(hint);
        }
    }

    /**
     * Selecting the toggles sends later messages through sendFlyMessage, and the price hint is
     * shown.
     */
    private void selectSpeakMode() {
        applyToolsSelected(true);
        showPriceHint = true;
    }

    /**
     * The three tool views share one selected state; sendMessage reads only speakToggle's state to
     * choose the route.
     */
    private void applyToolsSelected(boolean selected) {
        if (speakToggle != null) {
            speakToggle.setSelected(selected);
        }
        if (secondToolView != null) {
            secondToolView.setSelected(selected);
        }
        if (thirdToolView != null) {
            thirdToolView.setSelected(selected);
        }
    }

    /**
     * Builds a targeted type-107 subtype-2 packet with role 0 and posts it at once, without the
     * 200 ms delay used by sendIqMessage; the result callback does nothing.
     */
    public void sendSpecialMessage(int fromUid, int roomid, String fromAvatar, String fromNickname, String text, String name, int uid) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", 107)
                    .put("subtype", 2)
                    .put("from_uid", fromUid)
                    .put("roomid", roomid)
                    .put("from_avatar", fromAvatar)
                    .put("from_nickname", fromNickname)
                    .put("text", text)
                    .put("to_uid", uid)
                    .put("to_nickname", name)
                    .put("role", 0)
                    .put("uid", fromUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PacketCallback iq = new PacketCallback(json.toString()) {
            @Override
            public void onResult(JSONObject json) {
            }
        };
        sendIq(iq);
    }

    /**
     * Hands the packet to whichever component handles the SEND_IQ event.
     */
    private static void sendIq(PacketCallback iq) {
        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SEND_IQ, new BagMoneyEvent.EventPayload(iq)));
    }

    /**
     * One listener serves every clickable view, and clicks that Utils.isRapidClick flags are
     * dropped. R.id.CW is the panel background, treated as a blank-area tap.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            int id = v.getId();
            if (id != R.id.CW) {
                if (id == R.id.P0) {
                    // Toggles between the emoji panel and the keyboard; the panel appears 50 ms
                    // after the keyboard is dropped.
                    if (InputFragment.this.emojiView.getVisibility() == View.VISIBLE) {
                        openInput(false);
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.EMOJICLOSE));
                    } else {
                        hideInputWindow();
                        emojiView.postDelayed(new Runnable() {
                            public void run() {
                                emojiButton.setBackgroundResource(R.drawable.r3);
                                emojiView.setVisibility(View.VISIBLE);
                            }
                        }, 50);
                        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.EMOJIOPEN, new BagMoneyEvent.EventPayload(emojiCategory)));
                    }
                } else if (id == R.id.Q0) {
                    // When checkBindAndPay returns true, the keyboard is only closed and nothing
                    // is sent.
                    if (activity.checkBindAndPay()) {
                        hideKeyboard();
                    } else {
                        InputFragment.this.sendMessage(inputEdit.getText().toString(), false, false);
                    }
                } else if (id == R.id.s4) {
                    Logger2.log("QuickChatRepositoryUnattractive", "点击了EditText");
                    resetTopicSent();
                    openInput(false);
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.EMOJICLOSE));
                } else if (id == R.id.In) {
                    // Turning the toggle off persists switch type 0 and restores the default hint.
                    // Turning it on persists type 1, clears the reply target and requests free
                    // uses, so the reply selects speak mode and sets the price hint.
                    if (speakToggle.isSelected()) {
                        LoginPrefs.setAlsavanSwitchType(0);
                        showPriceHint = false;
                        String defaultHint = userInfo.getShallInputDefault() + "";
                        inputEdit.setHint(defaultHint);
                    } else {
                        LoginPrefs.setAlsavanSwitchType(1);
                        toUid = 0;
                        toNickname = "";
                        requestFreeTimes(false);
                        showPriceHint = true;
                    }
                    // Flips all three views right away, before the server reply arrives.
                    applyToolsSelected(!speakToggle.isSelected());
                } else if (id == R.id.wn) {
                    // Collapses the input and builds a new PublicBubbleManager 80 ms later to load
                    // topic bubbles.
                    hideInputAndEmoji2();
                    StatHelper.onTopicClick(0);
                    topicButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper = new PublicBubbleManager(activity);
                            helper.loadBubbles();
                        }
                    }, 80);
                }
            } else {
                // Collapses whichever is open, then forwards the tap to the external blank
                // listener if one was set.
                if (!isEmojiVisible()) {
                    InputFragment.this.hideInputLayout2();
                } else {
                    InputFragment.this.hideInputAndEmoji2();
                }
                if (InputFragment.this.blankClickListener != null) {
                    InputFragment.this.blankClickListener.onClick(v);
                }
            }
        }
    }


    private static void onQuickChecked(int responseCode, CompoundButton view, boolean isChecked) {
        // Persists the checkbox state per response code; sendFlyMessage reads it for code 14 and
        // sendByTarget reads it for code 53.
        AppPrefs.setShowAlert(isChecked, responseCode);
    }

    /**
     * Confirm button of the dialog: code 14 sends the paid text request and code 53 sends the
     * friend request with flag 1.
     */
    private void onQuickAction(DialogHelper dialogHelper, int responseCode, View view) {
        if (Utils.isRapidClick()) {
            return;
        }
        dialogHelper.cancelDialog();
        if (responseCode == 14) {
            sendTextMessage();
        } else if (responseCode == 53) {
            sendFriendRequest(1);
        }
    }

    private static void dismissDialog(DialogHelper dialogHelper, View view) {
        dialogHelper.cancelDialog();
    }

    /**
     * Checks in order: minimum interval since the last send, repeated text, then length, with VIP
     * users exempt from the length check. E.g. with a 3000 ms interval, a send 2000 ms after the
     * last one gets the interval toast.
     */
    private void checkFlyCooldown(LoginPrefs loginPrefs) {
        if (System.currentTimeMillis() - lastSendTime > loginPrefs.getMinSendMsgInterval()) {
            if (!lastSentText.equals(pendingText)) {
                if (activity.roomInfo.getVipLevel() > 0 || pendingText.length() <= loginPrefs.getMaxMsgLengthForLimitation()) {
                    lastSendTime = System.currentTimeMillis();
                    // whichWay 2 only affects the friend-request path; a public target still sends
                    // subtype 1.
                    sendByTarget(false, 2);
                } else {
                    Utils.showToast(context, loginPrefs.getMsgToLongAlertMessage());
                }
            } else {
                Utils.showToastDefault(loginPrefs.getRepeatSendMsgAlertMessage());
            }

        } else {
            Utils.showToastDefault(loginPrefs.getMinSendMsgAlertMessage());
        }
    }

    private void sendByTarget(boolean isQuickChat, int whichWay) {
        // Quick-chat sends use id 106 and others 107; the id only gates packet building in
        // sendIqMessage.
        int msgId = isQuickChat ? 106 : 107;
        if (toUid == 0) {
            sendIqMessage(msgId, 1);
        } else if (toUid == -1) {
            // For the toUid -1 route, ActionGuard can stop the friend request before it is made.
            if (ActionGuard.intercept(activity)) {
                return;
            }
            // When the alert preference for 53 is set, the request goes with flag 0 instead of
            // whichWay.
            if (AppPrefs.isShowAlert(53)) sendFriendRequest(0);
            else sendFriendRequest(whichWay);
        } else {
            sendIqMessage(msgId, 2);
        }
    }

    /**
     * Request 20004 sends pendingText as the note to the anchor; its reply only dismisses the
     * loading dialog in handleResponse.
     */
    private void sendFriendRequest(int flag) {
        Utils.showLoadingDialog(activity);
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("roomid", activity.getRoomId());
        requestParams.put("fuid", anchorUid);
        requestParams.put("action", 53);
        requestParams.put("note", pendingText);
        requestParams.put("flag", flag);
        RequestTask requestTask = new RequestTask(20004, requestParams);
        activity.addTask(requestTask, context, uiHandler);
    }

    /**
     * Paid text send: its 200072 reply clears the input and refreshes money and free uses in
     * handleResponse.
     */
    private void sendTextMessage() {
        trackSend(5);
        Utils.showLoadingDialog(activity);
        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("roomid", activity.getRoomId());
        requestParams.put("uid", userInfo.getUserId());
        requestParams.put("text", pendingText);
        RequestTask requestTask = new RequestTask(200072, requestParams);
        activity.addTask(requestTask, context, uiHandler);
    }

    /**
     * Precondition: initViews has run. Empty or whitespace-only text shows a toast for normal
     * sends; e.g. "   " also clears the field, while quick-chat sends of blank text are silently
     * ignored.
     */
    private void sendMessage(String msg, boolean isQuickChat, boolean isPublicBubble) {
        if (isQuickChat) {
            Logger2.log("QuickChatRepositoryUnattractive", "点击了话题库消息Item，发送消息");
            topicSent = true;
        }
        if (TextUtils.isEmpty(msg) || msg.matches("\\s*")) {
            if (!isQuickChat) {
                if (msg.matches("\\s+")) {
                    inputEdit.setText("");
                }
                Utils.showToastResId(context, R.string.Ka);
            }
        } else {
            // These are set before the length check, so a rejected message still overwrites the
            // previous pendingText and flags.
            pendingText = msg;
            quickSend = isQuickChat;
            quickFlag = isPublicBubble;
            if (msg.length() > this.maxLength) {
                Utils.showToastDefault(String.format(activity.getString(R.string.y9), maxLength));
                return;
            }
            LoginPrefs loginPrefs = LoginPrefs.getInstance();
            // A selected speak toggle takes the paid path and keeps the input open; other sends go
            // through routeSend and then collapse the input.
            if (speakToggle.isSelected()) {
                sendFlyMessage();
            } else {
                routeSend(loginPrefs);
                hideInputAndEmoji2();
            }
        }
    }

    private void sendFlyMessage() {
        if (ActionGuard.intercept(activity)) {
            return;
        }
        // Within the limit, having no free uses left and the code-14 alert preference set shows
        // the price confirmation first; otherwise the paid request goes straight out.
        if (isWithinFlyLimit()) {//飞屏字数限制
            if (remainFreeTimes == 0) {
                if (AppPrefs.isShowAlert(14)) {
                    hideInputAndEmoji2();
                    showConfirmDialog("本房间用户看到发言飞屏特效," +
                            price + "金币/条", 14);
                } else {
                    sendTextMessage();
                }
            } else {
                sendTextMessage();
            }
        } else {
            showAlert(activity.roomBaseInfo.getAlsaVanAlertMsg());
        }
    }

    private void routeSend(LoginPrefs loginPrefs) {
        // Roles 0, 1, 11, 12 and 13 whose grade is at or below the minimum wealth credit go
        // through the cooldown checks. Roles 2 and 10 send as quick chat, and any other role falls
        // through the switch and sends nothing.
        switch (userRole) {
            case 0:
            case 1:
            case 11:
            case 12:
            case 13:
                if (loginPrefs.getUserGrade() <= loginPrefs.getMinWealthCredit()) {
                    checkFlyCooldown(loginPrefs);
                } else {
                    sendByTarget(false, 1);
                }
                break;
            case 2:
            case 10:
                sendByTarget(true, 2);
                break;
        }
    }

    /**
     * Builds the packet for route 1 (public, subtype 1, with level URL) or route 2 (targeted,
     * subtype 2, with to_uid and to_nickname).
     */
    private void sendIqMessage(int msgid, int whichWay) {
        trackSend(whichWay);
        JSONObject json = new JSONObject();
        if (msgid == 106 || msgid == 107) {
            try {
                switch (whichWay) {
                    case 1:
                        json.put("type", 107).put("subtype", 1)
                                .put("roomid", activity.getRoomId())
                                .put("nickname", userInfo.getNickname())
                                .put("text", pendingText)
                                .put("uid", userInfo.getUserId())
                                .put("quickState", quickSend ? 1 : 0)
                                .put("levelUrl", activity.roomBaseInfo.getLevelUrl());
                        break;
                    case 2:
                        json.put("type", 107).put("subtype", 2)
                                .put("uid", userInfo.getUserId())
                                .put("nickname", userInfo.getNickname())
                                .put("from_nickname", userInfo.getNickname())
                                .put("roomid", activity.getRoomId())
                                .put("text", pendingText)
                                .put("to_uid", toUid)
                                .put("quickState", quickSend ? 1 : 0)
                                .put("to_nickname", toNickname);
                        break;
                }
                // Recorded for checkFlyCooldown's repeat check only when the JSON was built
                // without error.
                lastSentText = pendingText;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        PacketCallback iq = new PacketCallback(json.toString()) {
            @Override
            public void onResult(JSONObject result) {
                // on success, copies the returned msgid into the sent request
                if (result != null && result.optJSONObject("status") != null
                        && result.optJSONObject("status").optInt("statuscode") == 0 && json.optInt("type") == 106) {
                    try {
                        json.put("msgid", result.optInt("msgid"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        activity.loaded = true;
        // Quick-chat sends keep the typed text; normal sends clear it at once.
        if (!quickSend) {
            inputEdit.setText("");
        }

        if (uiHandler != null) {
            // The packet goes out after 200 ms through uiHandler, so detaching or onChestUpdate
            // within that window drops it.
            uiHandler.postDelayed(() -> sendIq(iq), 200);
        }
    }

    private void initKeyboardListener() {
        KeyboardHeightWatcher.attach(activity.getWindow(), new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                // Undoes the manual lift applied in onKeyboardShown when the activity sets
                // liftInputLayout.
                if (activity.liftInputLayout && inputLayout != null) {
                    inputLayout.setTranslationY(0f);
                }
                // Only an open input bar is collapsed; otherwise listeners are just told the soft
                // input closed.
                if (inputShowing) {
                    Logger2.log("QuickChatRepositoryUnattractive", "keyBoardHide(int):void");
                    resetTopicSent();
                    hideInputLayout2();
                } else {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SOFT_INPUT, Boolean.FALSE));
                }
                // CodedRequest(1) is posted only when the emoji panel is not on screen, i.e. when
                // the keyboard closed without being swapped for it.
                if (!isEmojiShown()) {
                    EventBus.getDefault().post(new CodedRequest(1));
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SOFT_INPUT, Boolean.TRUE));
                if (activity.liftInputLayout && inputLayout != null) {
                    // Lifts the bar above the keyboard and navigation bar, e.g. an 800 px keyboard
                    // and a 120 px bar give a translationY of -920.
                    inputLayout.setTranslationY(-keyboardHeight - PlayerUtils.getNavigationBarHeight(getContext()));
                }
            }
        });
    }

    /**
     * The checkbox persists the "show alert" choice for responseCode, and the submit and cancel
     * views both close the dialog.
     */
    private void showConfirmDialog(String confirmText, final int responseCode) {
        DialogHelper dialogHelper = new DialogHelper();
        View view = View.inflate(context, R.layout.h, null);
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.r2);
        checkBox.setOnCheckedChangeListener((v, value) -> onQuickChecked(responseCode, v, value));
        View tv_showalert_submit = view.findViewById(R.id.r0);
        tv_showalert_submit.setOnClickListener(v -> onQuickAction(dialogHelper, responseCode, v));

        TextView tv_desc = (TextView) view.findViewById(R.id.IK);
        // The colored span starts after the 14-character prefix and covers the price digits plus
        // the 4-character unit; e.g. price 50 gives 14 to 20.
        int priceNumber = String.valueOf(price).length();
        Utils.setColoredSpan(tv_desc, "#333333", confirmText, 14,
                14 + priceNumber + 4);

        View iv_cancel = view.findViewById(R.id.me);
        iv_cancel.setOnClickListener((v) -> dismissDialog(dialogHelper, v));
        dialogHelper.showSimpleDialog(activity, view, 1.0f, Gravity.CENTER);
    }

    private void showAlert(String alertMsg) {
        // Plain alert with a single negative button that only dismisses it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.u2).setMessage(alertMsg).setNegativeButton(R.string.f2, null).show();
    }
}
