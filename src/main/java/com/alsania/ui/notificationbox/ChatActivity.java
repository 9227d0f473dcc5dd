/*
 * Runs a one-to-one chat screen for the peer given by the "fuid" extra, backed by a local message
 * store and an instant-messaging client. Outgoing text is written to the store first. Its row id
 * is kept in the message's phone field, and the message is queued with the MessageSender singleton
 * and added to the in-memory list the adapter draws. Broadcasts from the messaging layer then
 * reload that list after a send or an incoming message, or flag one message as failed by its row
 * id. History is read a page at a time on a worker thread and prepended when the user scrolls to
 * the top. Server replies to queued request tasks come back through refresh, keyed by request
 * number, and drive the prop panel, prop use and location sharing.
 */
package com.alsania.ui.notificationbox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppConfig;
import app.adapter2.MessageAdapter;
import app.audio.popup.QuickChatPresenter;
import app.emoji2.EmojiParser;
import app.gift.ChatEventListener;
import app.localdb.ChatMessageDao;
import app.localdb.ConfigManager;
import app.login.LoginStateListener;
import app.login.OneKeyLoginHelper;
import app.response.ApiConstants;
import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.LoginPrefs;
import app.util.MessageJsonBuilder;
import app.util.OpenfireManager;
import app.util.ResultCallback;
import com.blankj.utilcode.util.ServiceUtils;
import chat.MessageSender;
import com.android.volley.toolbox.ImageLoader;
import com.blankj.utilcode.util.ToastUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.PropInfo;
import com.alsania.domain.RoomInfo2;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.show.view.QuickChatMoreView;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.chat.view.NewEmojiView;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import task.LoadingDialogHelper;
import task.RequestTask;

/**
 * Chat activity for one peer. Most view wiring happens only after the first history page has
 * loaded, so inputEdit, sendButton, emojiView and inputMethodManager stay null until that callback
 * has run.
 */
@SuppressLint("InflateParams")
public class ChatActivity extends BaseActivity {
    /**
     * Logged-in user loaded in onCreate; its id, level and session key go into every outgoing
     * message and every unread-count update.
     */
    private UserInfo2 currentUser;
    private Button leftButton;
    private Button rightButton;
    private TextView titleView;
    private ListView messageList;
    public ImageView emojiToggleButton;
    private EditText inputEdit;
    private Button sendButton;
    private NewEmojiView emojiView;
    public QuickChatPresenter chatPanelHelper;
    private QuickChatMoreView quickChatView;
    public Dialog propDialog;
    private View overlayView;
    private LinearLayout bottomLayout;
    /**
     * Last value reported by onScrollStateChanged; 0 is the idle state, and history paging is only
     * tried while this is non-zero.
     */
    private int scrollState;
    /**
     * Messages the adapter shows, in the order they are drawn; history pages are prepended and new
     * sends appended, and the broadcast handlers replace the whole list with a fresh query.
     */
    private List messages = new ArrayList();
    /**
     * Stays 0 until the first page arrives, which makes that page clear the list; afterwards it
     * holds the shown count plus the size of the page just loaded.
     */
    private int loadOffset = 0;
    /**
     * Rows requested per history query; a page shorter than this ends paging.
     */
    private int pageSize = 20;
    /**
     * Cleared when a page comes back shorter than pageSize; while false, loadHistory does nothing
     * and the scroll listener stops asking.
     */
    private boolean hasMore = true;
    /**
     * Registered in onResume and unregistered in onStop, so broadcasts are handled only while the
     * screen is in the foreground.
     */
    public MessageReceiver messageReceiver;
    public IntentFilter receiverFilter;
    private OpenfireManager imClient;
    private ChatMessageDao messageManager;
    private int selfUid;
    public String selfNickname;
    private LoginPrefs walletManager;
    private InputMethodManager inputMethodManager;
    /**
     * Uid of the chat peer, taken from the "fuid" extra; it keys every store query, every send and
     * the broadcast filter on incoming messages.
     */
    private int friendUid = 0;
    public int friendGender = 2;
    public int friendLevel = 0;
    private String friendNickname = "";
    public String friendAvatar = "";
    public String officialFlag;
    private String autoSendText;
    /**
     * Read from the optional "type" extra; the value 24 sends the auto-send text through
     * sendMessage2 instead of the send button.
     */
    private int chatType;
    private MessageAdapter messageAdapter;
    /**
     * Body and tag of a message held back until request 10057 succeeds; refresh then sends it as
     * type 22 with the tag and clears both fields.
     */
    public String pendingMessage;
    public String pendingMessageTag;
    private ConfigManager permissionManager;
    public ImageLoader imageLoader;
    /**
     * Category of the prop last clicked in the prop panel; a successful 10085 reply with category
     * 3 starts the address lookup and copy dialog.
     */
    private int selectedPropType;
    private List propList;
    /**
     * Payload sent to the peer when the screen opens and again for each incoming message from that
     * peer whose type is not 4.
     */
    public String heartbeatJson = "{\"type\":4,\"_seq\":\"0\"}";
    /**
     * Non-null while a history page is being read; loadHistory returns early while it is set, and
     * the UI-thread part of the load clears it.
     */
    public Thread loadThread;

    /**
     * Created on the thread that builds the activity, so handleMessage runs on the main thread;
     * the send-failure branch of the receiver uses it to redraw.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Float; the branch below acts only on 10.0f, which becomes the int
            // 10, redrawing the list and scrolling to its last row.
            int flag = (int) ((Float) msg.obj).floatValue();
            if (flag == 10) {
                messageAdapter.updateMessages(messages, true);
                messageList.setSelection(messageAdapter.getCount());
            }
        }
    };

    /**
     * Asks whether to buy a prop the user has none of; only a true result posts request 10085 for
     * the given admin pid, whose reply comes back to refresh.
     */
    public void confirmAdminRequest(String msg, final int adminPid) {
        Utils.createNoticeDialog(this, null, msg,
                getString(R.string.T5), getResources().getColor(R.color.A),
                getString(R.string.I7), getResources().getColor(R.color.C), new ResultCallback() {
                    @Override
                    public void onResult(boolean deleteLog) {
                        if (deleteLog) {
                            sendAdminRequest(adminPid);
                        }
                    }
                }, true);
    }

    /**
     * Titled confirmation dialog; its callback ignores the boolean and always posts request 10059
     * with type 1 for the current peer.
     */
    private void showConfirmDialog(String message) {
        Utils.createNoticeDialog(this, getString(R.string.T7), message, null, 0,
                getString(R.string.I7), getResources().getColor(R.color.C),
                new ResultCallback() {
                    @Override
                    public void onResult(boolean deleteLog) {
                        sendFriendTask(friendUid, 1);
                    }
                }, true);
    }

    /**
     * Removes the first message whose phone field equals the given value, which the send paths set
     * to the store row id as a string; a null value returns without changes.
     */
    public void removeMessage(String phone) {
        if (phone == null)
            return;
        // The length is read once, and the loop stops right after its single removal, so the
        // shrunken list is never indexed past the cached length.
        int len = messages.size();
        for (int i = 0; i < len; i++) {
            UserProfile3 msg = (UserProfile3) messages.get(i);
            if (phone.equals(msg.getPhone())) {
                messages.remove(i);
                messageAdapter.updateMessages(messages, true);
                messageList.setSelection(messageAdapter.getCount());
                break;
            }
        }
    }

    /**
     * Shows the send button only while the input holds text and hides it when the field is
     * emptied, including by the setText("") calls after a send.
     */
    private void addInputWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (inputEdit.getText().toString() == null || "".equals(inputEdit.getText().toString()))
                    sendButton.setVisibility(View.GONE);
                else
                    sendButton.setVisibility(View.VISIBLE);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    private List oldMessages = new ArrayList();

    /**
     * Reads up to pageSize rows starting at the number of messages already shown, then hands the
     * page to the UI thread in oldMessages and runs the callback, which prepends it. Example: 45
     * shown and 20 per page gives offset 45; a reply of 12 rows sets hasMore to false and ends
     * paging.
     */
    private void loadHistory(final Runnable callback) {
        // One load at a time: repeated onScroll calls at the top of the list return here until the
        // running load has reached the UI thread.
        if (loadThread != null) return;
        if (hasMore) {
            // Offset is fixed when the load starts; rows are counted from 0 at the latest end, as
            // in the broadcast reloads, which also read from offset 0.
            final int offset = messages.size();
            loadThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    final List page = messageManager.queryMessages(selfUid, friendUid, offset, pageSize);
                    if (page != null) {
                        // The page's order is flipped so that after prepending, older rows sit
                        // above newer ones.
                        Collections.reverse(page);
                        // A short page means the store has nothing older. Example: 20 asked and 20
                        // returned keeps hasMore true, so a further query may come back empty.
                        if (page.size() < pageSize) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        // Runs the emoji parser over each row's nickname field while still on the
                        // worker thread.
                        for (UserProfile3 msg : (List<UserProfile3>) page) {
                            EmojiParser.toEmojiSpannable(msg.getNickname());
                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the null check so that a failed query still lets
                            // later scrolls start a new load.
                            loadThread = null;
                            if (page == null) return;
                            oldMessages = page;
                            // First page only: the list is emptied so that the callback's prepend
                            // leaves exactly this page on screen.
                            if (loadOffset == 0) {
                                messages.clear();
                            }
                            // Example: nothing shown and a 20-row page gives loadOffset 20, which
                            // is non-zero from then on, so later pages no longer clear the list.
                            loadOffset = messages.size() + oldMessages.size();
                            if (callback != null) {
                                callback.run();
                            }
                        }
                    });
                }
            });
            loadThread.start();
        }
    }


    /**
     * True while the emoji panel has been opened through the toggle button; toggleVoiceMode flips
     * it and swaps the button icon to match.
     */
    private boolean isVoiceMode = false;

    /**
     * Sends a message of any type without sendText's permission and empty-text checks; used for
     * type 24 auto-send, type 22 pending messages and the adapter's callback. The message is
     * appended to the list before the store insert and is queued right away.
     */
    public void sendMessage2(String body, int type, boolean isVip) {
        // Seconds since the epoch, used as the message time and the summary time.
        long timestamp = System.currentTimeMillis() / 1000;
        long dateLong = 0;
        // dateLong orders the new row after the last shown one. Example: a last update time of
        // 1700 gives 1701, and an empty list gives 0.
        if (messages == null || messages.size() == 0) {
            dateLong = 0;
        } else {
            UserProfile3 msg = (UserProfile3) messages.get(messages.size() - 1);
            dateLong = msg.getUpdateTime() + 1;
        }
        UserProfile3 userProfile3 = new UserProfile3(selfUid, friendUid, body, type, 0, timestamp,
                selfUid, "", 12, 13, selfNickname, currentUser.getUserLevel(), 0, "", "",
                dateLong, currentUser.getSessionKey());
        userProfile3.setAge(2);//消息发送标识
        // One id is stored both as the message signature and as the content of the conversation
        // summary row.
        String content = Utils.generateUniqueId();
        userProfile3.setSignature(content);
        // The tag from pendingMessageTag is attached only for the VIP path that refresh triggers
        // on reply 10057.
        if (isVip)
            userProfile3.setMessageTag(pendingMessageTag);
        if (messages != null) {
            messages.add(userProfile3);
        }
        long insertedId;
        try {
            // An exception or a negative row id stops the method here, before the summary update,
            // the queueing and the redraw.
            insertedId = messageManager.insertMessage(userProfile3);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (insertedId < 0) return;
        if (currentUser != null) {
            // Conversation summary for this peer, written with the peer's avatar, nickname and
            // level so the conversation list can show the latest message.
            RoomInfo2 roomInfo2 = new RoomInfo2(selfUid, friendUid, body,
                    type, 2, timestamp, selfUid, friendAvatar, currentUser.getUserLevel(),
                    friendNickname, friendLevel, friendUid);
            roomInfo2.setContent(content);
            try {
                messageManager.upsertNewUser(roomInfo2, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            inputEdit.setText("");
        }
        String phoneId = "" + insertedId;//作为发送失败消息id
        // Setting the row id before the JSON is built lets the failure broadcast's "msgid" and
        // removeMessage find this message later.
        userProfile3.setPhone(phoneId);
        String msgJson = "";
        if (currentUser != null) {
            msgJson = MessageJsonBuilder.buildMessageJson(userProfile3, currentUser.getSessionKey(), friendLevel);
        }
        // Logged under key "4", the same key sendText passes to checkPermission before sending.
        permissionManager.recordSend(selfUid, friendUid, "4");
        // The sender gets the row id along with the JSON and the store, so a later result can be
        // tied back to this row.
        MessageSender.getInstance(getApplicationContext()).enqueue(friendUid, insertedId, msgJson, messageManager);
        messageAdapter.updateMessages(messages, true);
        messageList.setSelection(messageAdapter.getCount());
    }


    /**
     * Sends plain text (type 1) after rejecting null, empty and all-whitespace input and checking
     * permission "4" for the peer. showTip is true for the send button, which also clears the
     * input, and false for quick-chat and context-menu resends. The message joins the list only
     * once the emoji preload callback succeeds.
     */
    private void sendText(final String content, final boolean showTip) {
        long timestamp = System.currentTimeMillis() / 1000;

        if (content == null || content.equals(""))
            return;
        if (content.matches("\\s*")) { //全空格
            return;
        }
        // When permission is refused, limit text 116 is filled with the peer's gender and the
        // user's level and shown in a VIP dialog, and nothing is stored.
        if (!permissionManager.checkPermission("4",
                currentUser.getUserId(), friendUid)) {
            String template = permissionManager.getLimitText(116,
                    friendGender, currentUser.getUserLevel(), "0");
            String title = Utils.getStringById(R.string.Q3);
            String mySplit = Utils.getStringById(R.string.Z4);
            Utils.showVipDialog(this, template, title, mySplit);
            return;
        }
        // Same ordering value as in sendMessage2: one past the last shown message's update time,
        // or 0 when the list is empty.
        long dateLong = 0;
        if (messages == null || messages.size() == 0) {
            dateLong = 0;
        } else {
            UserProfile3 msg = (UserProfile3) messages.get(messages.size() - 1);
            dateLong = msg.getUpdateTime() + 1;
        }
        final UserProfile3 userProfile = new UserProfile3(selfUid, friendUid, content, 1, 0, timestamp,
                selfUid, "", 12, 13, selfNickname, currentUser.getUserLevel(), 0, "", "",
                dateLong, currentUser.getSessionKey());
        userProfile.setAge(2);//消息发送标识
        final String uniqueId = Utils.generateUniqueId();
        userProfile.setSignature(uniqueId);
        long insertedId;
        // The row is stored before it is queued, so a failed insert ends the send with nothing
        // shown and nothing queued.
        try {
            insertedId = messageManager.insertMessage(userProfile);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (insertedId < 0) return;
        if (currentUser != null) {
            RoomInfo2 roomInfo2 = new RoomInfo2(selfUid, friendUid, content,
                    1, 2, timestamp, selfUid, friendAvatar, currentUser.getUserLevel(),
                    friendNickname, friendLevel, friendUid);
            // officialFlag is copied into the summary, as passed in the "isOfficial" extra.
            roomInfo2.setValid(officialFlag);
            roomInfo2.setContent(uniqueId);
            // VIP level 0 marks sends from the input box and 1 marks sends from quick chat or
            // resend, since showTip is only true from the send button.
            if (showTip) {
                inputEdit.setText("");
                userProfile.setVipLevel(0);
            } else
                userProfile.setVipLevel(1);
            try {
                messageManager.upsertNewUser(roomInfo2, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Final copy of the row id for use inside the preload callback.
        final long savedId = insertedId;

        final String phoneId = "" + insertedId;//作为发送失败消息id
        userProfile.setPhone(phoneId);
        // Built after setPhone, so the message object already carries its row id when it is
        // serialised.
        final String msgJson = MessageJsonBuilder.buildMessageJson(userProfile, currentUser.getSessionKey(), friendLevel);
        permissionManager.recordSend(selfUid, friendUid, "4");

        // Queueing and appending wait for the emoji preload of the text; only onSuccess sends and
        // shows the message.
        EmojiParser.preloadEmoji(userProfile.getNickname(), new EmojiParser.LoadCallback() {
            @Override
            public void onSuccess() {
                MessageSender.getInstance(getApplicationContext()).enqueue(friendUid, savedId, msgJson, messageManager);
                messages.add(userProfile);
                messageAdapter.updateMessages(messages, true);
                if (messageList != null)
                    messageList.setSelection(messageAdapter.getCount());
            }
        });
    }

    /**
     * Registered at priority 1000 for five actions. The send-success, receive and send-fail
     * branches call abortBroadcast, which on an ordered broadcast keeps lower-priority receivers
     * from seeing it.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.haixiu.send_openfiremsg_success".equals(intent.getAction())) {
                // Rereads as many of the latest rows as are on screen, so state changes made by
                // the sender show up. Example: 30 shown means rows 0 to 29 from the newest end.
                final List temp = messageManager.queryMessages(selfUid, friendUid, 0,
                        messages.size());
                if (temp != null && temp.size() > 0) {
                    // The first row of the query is the newest one; its text is preloaded before
                    // the list is swapped in.
                    String content = ((UserProfile3) temp.get(0)).getNickname();
                    EmojiParser.preloadEmoji(content, new EmojiParser.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            // The queried list replaces the shown one and is then flipped to
                            // oldest first, the same order loadHistory produces.
                            messages = temp;
                            Collections.reverse(messages);
                            messageAdapter.updateMessages(messages, true);
                            if (messageList != null)
                                messageList.setSelection(messageAdapter.getCount());
                        }
                    });
                }
                //阻断广播传递
                abortBroadcast();
            } else if ("com.haixiu.receive_openfiremsg".equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // "from" must be a numeric uid; Integer.parseInt throws NumberFormatException on
                // any other string.
                String phone = bundle.getString("from");
                int msgType = bundle.getInt("type");
                int chatType = Integer.parseInt(phone);
                // Only messages from the open peer get a heartbeat reply and are marked read;
                // messages from other users still go on to the reload below.
                if (chatType == friendUid) {
                    if (msgType != 4) {//不是心跳回调
                        imClient.sendChatMessage("" + friendUid, heartbeatJson, ChatActivity.this);
                    }
                    messageManager.markReadFromUser(1, friendUid, selfUid);
                }

                // With permission "5", every conversation of the user is marked read, not only
                // this one.
                if (permissionManager.checkPermission("5",
                        currentUser.getUserId(), friendUid)) {
                    messageManager.markAllRead(currentUser.getUserId());
                }
                // One row more than is shown, so a single new incoming message fits. Example: 30
                // shown reads 31 rows, flipped so the new one is last.
                final List temp = messageManager.queryMessages(selfUid, friendUid, 0,
                        messages.size() + 1);
                if (temp != null && temp.size() > 0) {
                    String content = ((UserProfile3) temp.get(0)).getNickname();
                    EmojiParser.preloadEmoji(content, new EmojiParser.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            messages = temp;
                            Collections.reverse(messages);
                            messageAdapter.updateMessages(messages, true);
                            if (messageList != null)
                                messageList.setSelection(messageAdapter.getCount());
                        }
                    });
                }
                //阻断广播传递
                abortBroadcast();
            } else if ("com.haixiu.action_openfire_msg_sendfail".equals(intent.getAction())) {
                if (messages != null) {
                    // "msgid" is the database row id that the send path stored in the message's
                    // phone field. A message whose insert failed has no phone and is skipped.
                    long sendId = intent.getLongExtra("msgid", -1);
                    for (UserProfile3 msg : (List<UserProfile3>) messages) {
                        if (!TextUtils.isEmpty(msg.getPhone())
                                && sendId == Long.parseLong(msg.getPhone())) {
                            // Changes the state set to 2 at send time to 4 on the matching
                            // message; the adapter draws messages by this state.
                            msg.setAge(4);
                            break;
                        }
                    }
                }
                // The redraw is posted through uiHandler with obj 10.0f, the only value
                // handleMessage acts on.
                Message message = uiHandler.obtainMessage();
                message.obj = 10.0f;
                uiHandler.sendMessage(message);
                abortBroadcast();
            } else if ("com.haixiu.action_openfire_login_success".equals(intent.getAction())) {
                // A login-success broadcast puts the peer's nickname back in the title, replacing
                // the not-connected text.
                titleView.setText(friendNickname);
            } else if ("com.haixiu.action_openfire_connect_close".equals(intent.getAction())) {
                titleView.setText("未连接");
            }
        }
    }

    /**
     * Binds the adapter, adds the paging scroll listener and wires the input row and emoji panel.
     * It needs messageAdapter and the views from onCreate, and onCreate calls it from the first
     * history page callback.
     */
    public void init() {
        messageList.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageAdapter.getCount());
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // onScroll can also fire without any touch, for example after setAdapter;
                // requiring a non-idle state means only real scrolling to the first row loads
                // older pages.
                if (scrollState != 0) {
                    if (firstVisibleItem == 0 && hasMore) {
                        loadHistory(new Runnable() {
                            @Override
                            public void run() {
                                // The page from loadHistory is put in front of the list, keeping
                                // older messages above the ones already shown.
                                messages.addAll(0, oldMessages);
                                messageAdapter.updateMessages(messages, true);
                            }
                        });
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view, int newState) {
                scrollState = newState;
            }
        });
        messageAdapter.setOpenFlag(officialFlag);
        emojiToggleButton = (ImageView) findViewById(R.id.X);
        emojiToggleButton.setOnClickListener(clickListener);
        inputEdit = (EditText) findViewById(R.id.s4);
        // The input starts unfocusable so the keyboard does not open with the screen; tapping it
        // (R.id.s4 in the click listener) makes it focusable and shows the keyboard.
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setOnClickListener(clickListener);
        sendButton = (Button) findViewById(R.id.Q0);
        sendButton.setOnClickListener(clickListener);
        addInputWatcher();
        emojiView = findViewById(R.id.Rz);

        // Emoji panel height set to 260 dp, converted to pixels for the layout params.
        int height = DensityUtils.toPx(260);
        emojiView.getLayoutParams().height = height;

        // A picked emoji is appended as a bitmap span; the cancel callback sends a delete key-down
        // to the field, removing the character before the cursor.
        emojiView.bindAdapter(getSupportFragmentManager(), new imageload.ResultCallback() {
            @Override
            public void onResult(int type, String code) {
                inputEdit.append(EmojiParser.toBitmapEmojiSpannable(code));
            }

            @Override
            public void onCancel() {
                inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        emojiView.setVisibility(View.GONE);
    }

    /**
     * One listener shared by the overlay, the back and more buttons, the emoji toggle, the send
     * button and the input field, dispatched on the view id.
     */
    class ChatInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Tapping the overlay closes every panel and the keyboard and leaves emoji mode, so
            // the toggle icon matches again.
            if (id == R.id.MX) {
                if (isVoiceMode)
                    toggleVoiceMode();
                overlayView.setVisibility(View.GONE);
                emojiView.setVisibility(View.GONE);
                quickChatView.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } else if (id == R.id.n1) {
                finish();
            } else if (id == R.id.r1) {
                showMoreMenu();
            } else if (id == R.id.X) {
                // The mode is flipped first, and the branch below then opens or closes the emoji
                // panel by the new value.
                toggleVoiceMode();

                if (isVoiceMode) {
                    if (quickChatView != null && quickChatView.isShown()) {
                        quickChatView.setVisibility(View.GONE);
                    }
                    // Keeps the last message visible while the panel shrinks the list.
                    messageList.setSelection(messageAdapter.getCount());//保持最后一页
                    inputEdit.setVisibility(View.VISIBLE);

                    overlayView.setVisibility(View.VISIBLE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);  //收起键盘
                    emojiView.setVisibility(View.VISIBLE);  //展开表情面板
                    Animation animIn = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.n);
                    // The bottom bar is animated in as the emoji panel opens.
                    bottomLayout.startAnimation(animIn);
                } else {
                    overlayView.setVisibility(View.GONE);

                    emojiView.setVisibility(View.GONE);  //收起emoji面板

                    quickChatView.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } else if (id == R.id.Q0) {
                // The user is read again from preferences at each tap instead of using
                // currentUser.
                UserInfo2 userInfo = AppPrefs.loadCurrentUser(ChatActivity.this);

                boolean isBind = userInfo.isPhoneBound();//绑定手机
                int bindStatus = userInfo.getMobileStatus();//已绑定标志

                // Either bound flag lets the text go out; when neither is set, the tap starts the
                // phone-binding flow instead.
                if (isBind || bindStatus != 0) {
                    sendText(inputEdit.getText().toString(), true);
                } else {
                    bindPhone();
                }
            } else if (id == R.id.s4) {
                // Tapping the input leaves emoji mode, makes the field focusable, closes both
                // panels, shows the overlay and opens the keyboard.
                if (isVoiceMode)
                    toggleVoiceMode();
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                emojiView.setVisibility(View.GONE);
                quickChatView.setVisibility(View.GONE);
                overlayView.setVisibility(View.VISIBLE);
                inputMethodManager.showSoftInput(inputEdit, 0);
            }
        }

    }

    /**
     * Created at the start of onCreate, before any view gets it as its click listener.
     */
    private ChatInputClickListener clickListener;

    /**
     * Bottom dialog with four actions: report, view the peer's profile, a confirmation that posts
     * request 10059, and cancel.
     */
    private void showMoreMenu() {
        final DialogHelper dialog = new DialogHelper();
        View view = LayoutInflater.from(this).inflate(R.layout.a1, null);
        TextView myNotes = (TextView) view.findViewById(R.id.gK);
        TextView reportTv = (TextView) view.findViewById(R.id.jK);
        TextView cancel = (TextView) view.findViewById(R.id.hK);
        TextView watchNotes = (TextView) view.findViewById(R.id.iK);
        reportTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReport();
            }
        });
        watchNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // Opens the peer's profile, passing friendUid as "uid".
                it.setClass(ChatActivity.this, PersonInfoActivity.class);
                Bundle bl = new Bundle();
                bl.putInt("uid", friendUid);
                it.putExtras(bl);
                startActivity(it);
            }
        });
        myNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmDialog(getString(R.string.M0));
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        });
        dialog.showPositionedDialog(ChatActivity.this, view, 1, Gravity.CENTER
                , ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                , R.style.c);
    }

    /**
     * Sets up the views, reads the peer from the intent extras and logs in to the messaging client
     * on a worker thread. It then builds the receiver, the adapter and the quick-chat presenter,
     * and starts the first history load. That load's callback finishes the UI through init and
     * handles the optional auto-send.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b1);
        setLightMode();
        clickListener = new ChatInputClickListener();
        messageManager = new ChatMessageDao();
        currentUser = AppPrefs.loadCurrentUser(this);
        imClient = OpenfireManager.getInstance();
        messageList = (ListView) findViewById(R.id.Xo);
        overlayView = findViewById(R.id.MX);
        overlayView.setOnClickListener(clickListener);
        overlayView.setVisibility(View.GONE);
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setMaxEms(10);
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        titleView.setSingleLine(true);
        bottomLayout = (LinearLayout) findViewById(R.id.Pm);
        Bundle bundle = getIntent().getExtras();
        // The extras bundle is read without a null check; a missing "fuid" key gives 0.
        friendUid = bundle.getInt("fuid");
        // The login and the first heartbeat run off the main thread; the finally block sets the
        // title from the login state even when login threw.
        new Thread() {
            @Override
            public void run() {
                try {
                    imClient.login(currentUser.getUserId());
                    imClient.sendChatMessage("" + friendUid, heartbeatJson, ChatActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (imClient.isLoggedIn()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setText(friendNickname);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                titleView.setText("未连接");
                            }
                        });
                    }
                }
            }
        }.start();
        walletManager = LoginPrefs.getInstance();
        // selfUid and selfNickname stay at their defaults when no user is stored.
        if (currentUser != null) {
            selfUid = currentUser.getUserId();
            selfNickname = currentUser.getNickname();
        }
        permissionManager = ConfigManager.getInstance();
        receiverFilter = new IntentFilter();
        receiverFilter.addAction("com.haixiu.receive_openfiremsg");
        receiverFilter.addAction("com.haixiu.send_openfiremsg_success");
        receiverFilter.addAction("com.haixiu.action_openfire_msg_sendfail");
        receiverFilter.addAction("com.haixiu.action_openfire_login_success");
        receiverFilter.addAction("com.haixiu.action_openfire_connect_close");
        // Priority 1000 lets this receiver handle the ordered broadcasts before lower-priority
        // ones and stop them with abortBroadcast.
        receiverFilter.setPriority(1000);
        messageReceiver = new MessageReceiver();
        friendAvatar = bundle.getString("favatar");
        friendNickname = bundle.getString("fnickname");
        friendGender = bundle.getInt("f_gender");
        officialFlag = bundle.getString("isOfficial");
        if (bundle.containsKey("autosend"))
            autoSendText = bundle.getString("autosend");
        if (bundle.containsKey("type"))
            chatType = bundle.getInt("type");
        // Adapter callbacks: onInviteAccept passes its int on as the admin pid for request 10085;
        // showDialog sends through sendMessage2; onActionClicked deletes the row by phone and time
        // and removes it from the list.
        messageAdapter = new MessageAdapter(this, messages, friendAvatar,
                new MessageAdapter.MessageCallback() {
                    @Override
                    public void onInviteAccept(int position) {
                        sendAdminRequest(position);
                    }

                    @Override
                    public void showDialog(String msgId, int type, boolean isVip) {
                        sendMessage2(msgId, type, isVip);
                    }

                    @Override
                    public void onActionClicked(String phone, long msgId) {
                        messageManager.deleteMessage(phone, msgId);
                        removeMessage(phone);
                    }
                });
        // Everything in this callback waits for the first history page, so the title buttons and
        // the input row are not wired until the store has answered.
        loadHistory(new Runnable() {
            @Override
            public void run() {
                messages.addAll(0, oldMessages);
                leftButton = (Button) findViewById(R.id.n1);
                rightButton = (Button) findViewById(R.id.r1);
                leftButton.setBackgroundResource(R.drawable.V6);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        DensityUtils.toPx(28),
                        DensityUtils.toPx(28));
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.leftMargin = DensityUtils.toPx(10);
                leftButton.setLayoutParams(layoutParams);
                leftButton.setOnClickListener(clickListener);
                rightButton.setBackgroundResource(R.drawable.n0);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.setOnClickListener(clickListener);
                titleView.setSelected(true);
                imageLoader = ImageLoader.getInstance(getApplicationContext());
                init();
                //消息预发送
                if (!TextUtils.isEmpty(autoSendText) && chatType != 24) {
                    // Auto-send text of any type other than 24 goes through the send button, so
                    // the phone-binding and permission checks apply; type 24 is sent straight
                    // through sendMessage2.
                    inputEdit.setText(autoSendText);
                    sendButton.performClick();
                } else if (chatType == 24 && !TextUtils.isEmpty(autoSendText)) {
                    sendMessage2(autoSendText, chatType, false);
                }
                if (permissionManager.checkPermission("5",
                        currentUser.getUserId(), friendUid)) {
                    messageManager.markAllRead(currentUser.getUserId());
                }
                // inputMethodManager is assigned only here, once the first page has loaded.
                inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
            }
        });

        // For an official peer ("1"), the whole bottom input bar is hidden.
        boolean isOfficial = "1".equals(officialFlag);

        if (isOfficial) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        quickChatView = (QuickChatMoreView) findViewById(R.id.Jr);

        // The quick-chat presenter sends picked text through sendText with showTip false. Its
        // onError callback opens the quick-chat panel, first closing the emoji panel and leaving
        // emoji mode, or else hiding the keyboard.
        chatPanelHelper = new QuickChatPresenter(quickChatView, friendUid, isOfficial, new ChatEventListener() {
            @Override
            public void onResult(String msgInfo, String type) {
                sendText(msgInfo, false);
            }

            @Override
            public void onError() {
                if (!quickChatView.isShown()) {
                    if (emojiView.isShown()) {
                        emojiView.setVisibility(View.GONE);
                        toggleVoiceMode();
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                    quickChatView.setVisibility(View.VISIBLE);
                    overlayView.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * Stops the quick-chat presenter and voice playback, then pushes the recomputed unread total
     * for the user to UnreadCountManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        chatPanelHelper.stop();
        messageAdapter.stopVoice();
        UnreadCountManager.getInstance().updateRoomCount(messageManager.getUnreadTotal(currentUser.getUserId()));
    }

    /**
     * The menu item's intent carries the message text as "content", its time as "time" and its row
     * id as "id". Item 0 copies the text, item 1 deletes the message from the store and the list,
     * and item 2 resends the text through sendText.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        String content = item.getIntent().getExtras().getCharSequence("content").toString();
        long date = item.getIntent().getExtras().getLong("time");
        String phone = item.getIntent().getExtras().getString("id");
        switch (item.getItemId()) {
            case 0:
                //复制
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(content); // 复制
                break;
            case 1:
                messageManager.deleteMessage(phone, date);
                removeMessage(phone);
                break;
            case 2:
                sendText(content, false);
            default:
                return true;
        }
        return true;
    }

    /**
     * Back closes one layer per press: the emoji panel first, then the quick-chat panel, and only
     * then the screen; a repeat count of 0 keeps a held key from closing several layers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (emojiView != null && emojiView.isShown()) {
                if (isVoiceMode)
                    toggleVoiceMode();
                emojiView.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            } else if (quickChatView != null && quickChatView.isShown()) {
                quickChatView.setVisibility(View.GONE);
                overlayView.setVisibility(View.GONE);
            } else
                finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the service if it is not running, marks the peer's messages read, updates the unread
     * total and sends the notification action broadcast before registering the receiver.
     */
    @Override
    public void onResume() {
        if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
            Intent serviceIntent = new Intent(this, ShowselfService.class);
            Utils.startServiceQuietly(this, serviceIntent);
        }
        messageManager.markReadFromUser(1, friendUid, selfUid);

        UnreadCountManager.getInstance().updateRoomCount(messageManager.getUnreadTotal(currentUser.getUserId()));
        this.sendBroadcast(new Intent(AppPaths.notificationAction));
        // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
        // from other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(messageReceiver, receiverFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(messageReceiver, receiverFilter);
        }
        super.onResume();
    }

    /**
     * Unregisters the receiver registered in onResume.
     */
    @Override
    public void onStop() {
        unregisterReceiver(messageReceiver);
        super.onStop();
    }

    /**
     * Receives request results: params[0] is the request number and params[1] a map with the
     * status code and message. Request 10057 handles the pending VIP message, 10059 and 10068 show
     * toasts, 10083 fills the prop panel, and 10085 handles prop use, including location sharing.
     */
    @Override
    public void refresh(Object... params) {
        Utils.hideLoadingDialog(this);
        LoadingDialogHelper.dismiss(this);
        int id = (Integer) params[0];
        HashMap<String, Object> map = (HashMap<String, Object>) params[1];
        if (null != map) {
            int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
            String errMsg = (String) map.get(ApiConstants.messageKey);
            switch (id) {

                case 10057: {
                    // Status -300 or -310 shows an alert with the server message instead of
                    // sending the pending message.
                    if (statusCode == -300
                            || statusCode == -310) {
                        showAlertDialog(errMsg, getString(R.string.A3), getString(R.string.T5));
                    } else {
                        if (statusCode == 0) {
                            // On status 0 the held message is sent as type 22 with its tag, and
                            // both pending fields are then cleared.
                            sendMessage2(pendingMessage, 22, true);
                            pendingMessage = "";
                            pendingMessageTag = "";
                            Utils.showToast(this, errMsg);
                        } else {
                            Utils.showToast(this, errMsg);
                        }
                    }
                    break;
                }
                case 10059: {
                    if (statusCode == ApiConstants.resultSuccess) {
                        Utils.showToastResId(this, R.string.N0);
                    } else {
                        Utils.showToast(this, errMsg);
                    }
                    break;
                }
                case 10068: {
                    if (statusCode != ApiConstants.resultSuccess) {
                        Utils.showToast(this, errMsg);
                    }
                    break;
                }
                case 10083: {
                    if (statusCode == ApiConstants.resultSuccess) {
                        List props = (List) map.get("props");
                        if (props != null && props.size() > 0) {
                            // Only one prop per category 1, 3 and 2 is kept; the panel opens only
                            // if at least one is left.
                            propList = filterProps(props);
                            if (propList.size() > 0)
                                showPropDialog();
                        }
                    } else {
                        Utils.showToast(this, errMsg);
                    }
                    break;
                }
                case 10085: {
                    if (statusCode == -300) {
                        showAlertDialog(errMsg, getString(R.string.A3), getString(R.string.T5));
                    } else {
                        if (statusCode == 0) {
                            if (selectedPropType == 3) {//分享定位
                                final String longitude = (String) map.get("longitude");
                                final String latitude = (String) map.get("latitude");
                                // The address lookup runs on a worker thread, and the result is
                                // dropped if the activity is finishing by then.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        // 根据经纬度解析地址
                                        final String address = Utils.reverseGeocodeCity(latitude, longitude);
                                        if (isFinishing())
                                            return;
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                copyText(address);
                                            }
                                        });
                                    }
                                }.start();
                            } else {
                                Utils.showToast(this, errMsg);
                            }
                        } else {
                            Utils.showToast(this, errMsg);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Starts the one-key login flow to bind a phone number. onStart and onError open the manual
     * binding screen. onSuccess posts the token to the bind endpoint and, on action 0, stores the
     * returned token, marks the user bound and saves the login info. onDismiss and onCancel show
     * and hide the loading dialog.
     */
    private void bindPhone() {
        OneKeyLoginHelper oneKeyLoginHelper = new OneKeyLoginHelper(false);
        oneKeyLoginHelper.setCallback(new LoginStateListener() {
            @Override
            public void onError(String message) {
                Utils.hideLoadingDialog(ChatActivity.this);
                Intent intent = new Intent(ChatActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }

            @Override
            public void onCancel() {
                Utils.hideLoadingDialog(ChatActivity.this);
            }

            @Override
            public void onSuccess(String token) {
                HashMap map = new HashMap();
                // The user id and the token from the one-key flow are filled into the endpoint
                // path with String.format.
                RequestManager.sendJavaPostRequest(String.format("v2/users/mobile/%s/ali/bind?aliToken=%s", currentUser.getUserId(), token), map)
                        .subscribe(new ResponseObserver() {
                            @Override
                            public void onResponseFinish(int action, String msg, BaseResp data) {
                                if (action == 0) {
                                    String aliToken = data.getJsonString("str");
                                    currentUser.setAliToken(aliToken);
                                    currentUser.setMobileBound(1);
                                    AppPrefs.saveLoginInfo(ShowSelfApp.getAppContext(), currentUser);
                                    ToastUtils.showLong("绑定成功");
                                } else
                                    ToastUtils.showLong(msg);
                                // The login page is closed whatever the bind result was.
                                PhoneNumberAuthHelper.getInstance(ShowSelfApp.getAppContext(), null).quitLoginPage();
                            }
                        });
            }

            @Override
            public void onStart() {
                Intent intent = new Intent(ChatActivity.this, BindPhoneActivity.class);
                intent.putExtra("bindPhoneStatus", 0);
                startActivity(intent);
            }

            @Override
            public void onProgress(String message) {
                if (!TextUtils.isEmpty(message))
                    ToastUtils.showLong(message);
            }

            @Override
            public void onDismiss() {
                Utils.showLoadingDialog(ChatActivity.this);
            }
        });
        oneKeyLoginHelper.startOneKeyLogin();
    }


    /**
     * Click handler tied to one entry of propList, chosen by index when it is created. For any
     * view except the use button, it shows a VIP alert when the user's VIP level is below the
     * prop's, or a purchase prompt when none are owned. Every click closes the panel.
     */
    public class PropClickListener implements View.OnClickListener {
        private PropInfo prop;

        public PropClickListener(int index) {
            prop = (PropInfo) propList.get(index);
        }

        @Override
        public void onClick(View v) {
            // The category is recorded for every click, so the reply to request 10085 can check
            // it.
            selectedPropType = prop.getCategory();
            int id = v.getId();
            if (id != R.id.L0) {
                if (walletManager.getVip() < prop.getVipLevel()) {
                    String vipName = null;
                    // Levels 1 to 3 map to a VIP name string, which fills both gaps of the alert
                    // text.
                    if (prop.getVipLevel() == 1)
                        vipName = getString(R.string.l1);
                    else if (prop.getVipLevel() == 2)
                        vipName = getString(R.string.m1);
                    else if (prop.getVipLevel() == 3)
                        vipName = getString(R.string.n1);
                    String msg = getString(R.string.f1) + vipName + getString(R.string.g1) + vipName + getString(R.string.h1);
                    showAlertDialog(msg, getString(R.string.i1), getString(R.string.T5));
                } else if (prop.getOwnNum() <= 0) {
                    // Purchase prompt: template 134 for this prop's admin pid, followed by the
                    // price between two fixed strings.
                    String template = permissionManager.getTemplate(134, prop.getAdminPid() + "");
                    String pricePrefix = getString(R.string.d1);
                    String priceSuffix = getString(R.string.e1);
                    String msg = template + pricePrefix + prop.getMoney() + priceSuffix;
                    confirmAdminRequest(msg, prop.getAdminPid());
                }
            }
            // The panel is dismissed and the field cleared on every click, so each showPropDialog
            // builds a new dialog.
            propDialog.dismiss();
            propDialog = null;
        }

    }

    /**
     * Uses the web report page when config "h5.user.report.enabled" is 1 and a URL is set, and
     * otherwise posts a report request with action 3 for the peer.
     */
    private void openReport() {
        //1-是，0-否
        int isNew = AppConfig.queryInt("constants", "key", "h5.user.report.enabled", "value");
        //h5.user.report是配置参数，用来区分原生/H5举报页
        String reportUrl = AppConfig.queryString("constants", "key", "h5.user.report", "value");
        if (isNew == 1 && !TextUtils.isEmpty(reportUrl)) {
            // Parameters are joined with "&" when the URL already has a query string and with "?"
            // otherwise. Example: "/report" with uid 42 becomes
            // "/report?uid=42&roomId=0&isAnchor=-1".
            if (!TextUtils.isEmpty(reportUrl) && reportUrl.contains("?")) {
                reportUrl = reportUrl + "&uid=" + friendUid + "&roomId=0&isAnchor=-1";
            } else {
                reportUrl = reportUrl + "?uid=" + friendUid + "&roomId=0&isAnchor=-1";
            }
            Intent intent = new Intent(this, HtmlDisplayActivity.class);
            intent.putExtra("url", reportUrl);
            intent.putExtra("displayTitle", false);
            startActivity(intent);
        } else {//原生
            RequestParams2 params = new RequestParams2();
            params.putInt("action", 3);
            params.putInt("uid", friendUid);
            params.putInt("flag", 0);
            params.putInt("roomid", 0);
            String url = HttpRequestTask.lookupValue("serv_interact_shall.php", 0);
            ResponseParser myParser = new ResponseParser(2);
            // The server's "message" field is shown as a toast, whatever the outcome.
            new HttpRequestTask(url, params, myParser, this).sendJson(new HttpCallback() {
                @Override
                public void onRequestFinish(HttpRequestTask task, Object object) {
                    HashMap<String, Object> map = (HashMap<String, Object>) object;
                    String msg = (String) map.get("message");
                    Utils.showToastDefault(msg);
                }
            });
        }
    }

    /**
     * Information-only dialog: the callback does nothing, so either button just closes it. The no
     * label is passed in the first button slot and ok in the second.
     */
    private void showAlertDialog(String content, String ok, String no) {
        Utils.createNoticeDialog(this, null, content, no, getResources().getColor(R.color.A),
                ok, getResources().getColor(R.color.C), new ResultCallback() {
                    @Override
                    public void onResult(boolean deleteLog) {
                    }
                }, true);
    }

    //显示送礼面板
    private void showPropDialog() {
        // Nothing is shown for a missing or empty prop list.
        if (propList == null || propList.size() == 0)
            return;
        // A new dialog is built each time and kept in propDialog, so PropClickListener can close
        // it.
        propDialog = new Dialog(this, R.style.f);
        View upView = View.inflate(this, R.layout.j8, null);
        GridView propGridView = (GridView) upView.findViewById(R.id.S6);
        // Grid adapter over propList: getItem returns null and getItemId 0, and each cell is
        // inflated fresh, without reusing convertView.
        propGridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return propList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = View.inflate(ChatActivity.this, R.layout.k8, null);
                ImageView giftImg = (ImageView) view.findViewById(R.id.Rh);
                ImageView vipImg = (ImageView) view.findViewById(R.id.xk);
                TextView myPropNumTxt = (TextView) view.findViewById(R.id.aQ);
                TextView giftName = (TextView) view.findViewById(R.id.cQ);
                // Each cell gets its own listener, tied to its position in propList.
                PropClickListener clickListener = new PropClickListener(position);
                view.setOnClickListener(clickListener);
                PropInfo prop = (PropInfo) propList.get(position);
                // The VIP badge is shown only for props that need a VIP level, using that level's
                // icon URL.
                if (prop.getVipLevel() != 0) {
                    vipImg.setVisibility(View.VISIBLE);
                    String url = permissionManager.getVipIconUrl(prop.getVipLevel(), 0);
                    imageLoader.displayImage(url, vipImg);
                }
                imageLoader.displayImage(((PropInfo) propList.get(position)).getImageUrl(), giftImg);
                // The owned count is shown only when it is positive; otherwise the label is
                // hidden.
                if (prop.getOwnNum() > 0) {
                    myPropNumTxt.setText(prop.getOwnNum() + "");
                } else {
                    myPropNumTxt.setVisibility(View.GONE);
                }
                giftName.setText(((PropInfo) propList.get(position)).getName());
                return view;
            }

        });
        Button useBtn = (Button) upView.findViewById(R.id.L0);
        // The use button is bound to the first prop in the list.
        PropClickListener propListener = new PropClickListener(0);
        useBtn.setOnClickListener(propListener);
        propDialog.setContentView(upView);
        // The panel spans the full width and sits at the bottom of the window.
        propDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);//大小
        propDialog.getWindow().setGravity(Gravity.BOTTOM);
        propDialog.getWindow().setWindowAnimations(R.style.d);
        propDialog.setCanceledOnTouchOutside(true);
        propDialog.show();

    }

    /**
     * Keeps one prop each for categories 1, 3 and 2, in that order, and drops all other
     * categories; with duplicates, the last one in the input wins. Example: categories 2, 1, 2 and
     * 5 give the category-1 prop followed by the second category-2 prop.
     */
    private List filterProps(List props) {
        List list = new ArrayList();
        PropInfo charm = null;
        PropInfo metal = null;
        PropInfo wealth = null;
        for (PropInfo propInfo : (List<PropInfo>) props) {
            if (propInfo.getCategory() == 2)
                charm = propInfo;
            else if (propInfo.getCategory() == 3)
                metal = propInfo;
            else if (propInfo.getCategory() == 1)
                wealth = propInfo;
        }
        if (wealth != null)
            list.add(wealth);
        if (metal != null)
            list.add(metal);
        if (charm != null)
            list.add(charm);
        return list;
    }


    /**
     * Shows the resolved address in a dialog; a false result from the dialog copies it to the
     * clipboard and confirms with a toast.
     */
    private void copyText(final String text) {
        Utils.createNoticeDialog(this, null, getString(R.string.F1) + text + getString(R.string.G1),
                getString(R.string.V1), getResources().getColor(R.color.A),
                getString(R.string.I7), getResources().getColor(R.color.C), new ResultCallback() {
                    @Override
                    public void onResult(boolean deleteLog) {
                        if (!deleteLog) {
                            android.text.ClipboardManager cmb = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cmb.setText(text);
                            Utils.showToastResId(getApplicationContext(), R.string.X1);
                        }
                    }
                }, true);
    }

    /**
     * Posts request 10085 to use or buy the prop with this admin pid, with "used" set to 2 and the
     * activity as the target for refresh.
     */
    public void sendAdminRequest(int giftPid) {
        HashMap<String, Object> par = new HashMap<>();
        par.put("admin_pid", giftPid);
        par.put("uid", currentUser.getUserId());
        par.put("fuid", friendUid);
        par.put("used", 2);
        addTask(new RequestTask(10085, par), this);
    }

    /**
     * Posts request 10059 for the given peer and type, passing the application context instead of
     * the activity to addTask.
     */
    private void sendFriendTask(int fuid, int type) {
        HashMap<String, Object> par = new HashMap<>();
        par.put("fuid", fuid);
        par.put("type", type);
        addTask(new RequestTask(10059, par),
                getApplicationContext());
    }


    /**
     * Flips emoji mode and sets the toggle icon from the new value, so the flag and the icon
     * always change together.
     */
    private void toggleVoiceMode() {
        isVoiceMode = !isVoiceMode;
        emojiToggleButton.setImageResource(isVoiceMode ? R.drawable.r3 : R.drawable.q3);
    }
}
