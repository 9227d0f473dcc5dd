/*
 * Runs a chat screen between the signed-in user and a customer-service account, where any sender
 * whose uid lies in the inclusive range startUid to endUid counts as the same conversation.
 * Messages are read in pages from ChatMessageDao into messageList, which MessageAdapter renders.
 * Outgoing text and files are written to the DAO, listed, JSON-encoded and queued on
 * MessageSender; images and videos first go through upload request tasks whose results come back
 * in refresh. A MessageReceiver, registered in onResume and removed in onStop, reloads the list
 * after sends and incoming messages and marks failed sends. Most input views are bound only after
 * the first history page loads, so the input controls depend on that callback having run.
 */
package com.alsania.ui.notificationbox;

import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.RoomInfo2;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;
import com.alsania.ui.view.EmojiView;
import com.alsania.utils.Utils;

import app.AppConfig;

import app.adapter2.MessageAdapter;

import app.emoji2.EmojiParser;

import app.localdb.ChatMessageDao;

import app.picker.PhotoPicker;
import app.picker.PickerConfig;

import app.response.ApiConstants;
import app.response.HttpRequests;

import app.stats.HomeEvents;

import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.MessageJsonBuilder;
import app.util.OpenfireManager;
import app.util.PhotoFiles;
import com.blankj.utilcode.util.ServiceUtils;

import app.video.CompressResult;

import chat.MessageSender;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import task.RequestTask;

/**
 * 和客服的聊天界面
 */
@SuppressLint("InflateParams")
public class ChatServiceCenterActivity extends BaseActivity {
    public Button backButton;
    public UserInfo2 userInfo;
    public String userName;
    /**
     * Copied from the signed-in user in onCreate; stays 0 when no user was loaded.
     */
    public int uid;
    /**
     * Peer uid used as the send target; starts from the fuid extra and is replaced by the uid of
     * any in-range sender in MessageReceiver.
     */
    public int fuid;
    public ListView listView;
    /**
     * Mirrors inputPanel visibility for the switchButton toggle; every path that hides the panel
     * also sets it back to true, so the next toggle opens the panel.
     */
    public boolean panelHidden = true;
    public Button switchButton;
    public LinearLayout inputPanel;
    public EditText inputEdit;
    public Button sendButton;
    public ImageLoader imageLoader;
    public InputMethodManager inputMethodManager;
    public MessageReceiver mMessageReceiver;
    public IntentFilter mIntentFilter;
    public MessageAdapter chatAdapter;
    public List<UserProfile3> messageList = new ArrayList<>();
    /**
     * Non-null while a history page is loading; loadHistory returns early then, so only one page
     * query runs at a time. It is cleared on the UI thread before the results are applied.
     */
    public Thread loadThread;
    /**
     * Stop flag for sendSelectedPhotos: reset to false when a batch starts and set to true by
     * finish, which ends the loop before the next photo.
     */
    public boolean loading;
    public int fromsource;
    /**
     * Single-thread executor, so photos from one or several picks are processed one after another,
     * off the UI thread.
     */
    public ExecutorService executor;
    /**
     * Static, so every instance shares it; set from the extras in onCreate and reset to false in
     * onDestroy. When true, the switch button is hidden, adapter actions are disabled, the
     * service-info request is skipped, and a text with showid and reason is sent once the IM
     * client logs in.
     */
    public static boolean isBanner;
    public ChatMessageDao chatManager;
    public OpenfireManager imClient;
    /**
     * Type-4 payload sent after login and in reply to incoming messages of any other type; the
     * receiver never replies to type 4 itself, so pings do not bounce back and forth.
     */
    public String pingPayload = "{\"type\":4,\"_seq\":\"0\"}";

    /**
     * Filled from the favatar and fnickname extras, with AppConfig fallbacks. ownAvatarType goes
     * to the adapter and to every RoomInfo2 row written here; ownAvatarName becomes the title text
     * while the IM client is logged in.
     */
    public String ownAvatarType = "";
    public String ownAvatarName = "";

    /**
     * Text to send in place of the edit-box content on the next panel send; the resend menu action
     * sets it before clicking sendButton. While it is non-empty the edit box is not cleared, and
     * it is reset after each send attempt.
     */
    public String pendingInput = "";

    /**
     * Last state reported by onScrollStateChanged; onScroll uses it so that sitting at the top
     * loads more only during a scroll, not on layout.
     */
    public int scrollState;

    /**
     * Inclusive uid range treated as customer service. Every DAO query, the read-marking and the
     * receiver's sender check use it, and extras in onCreate can override both ends.
     */
    public int startUid = AppConfig.getCustomerServiceUidMin();
    public int endUid = AppConfig.getCustomerServiceUidMax();

    public String pageCategory;
    public TextView toolTextView;
    public View extraView;

    /**
     * One listener shared by the toolbar and input views, dispatching on view id.
     */
    public ToolbarClickListener clickListener;

    public ImageView emojiSwitch;
    public ImageView photoButton;
    public EmojiView emojiView;
    /**
     * Set on the first emoji-button tap; once it is true, a tap while the emoji view is shown
     * hides the view instead.
     */
    public boolean emojiPending;
    public int pageIndex = 0; // 已加载的消息条数
    public int pageSize = 20; // 每页大小
    /**
     * Becomes false once a page returns fewer than pageSize rows; loadHistory and the scroll
     * listener then stop querying.
     */
    public boolean hasMoreData = true;
    /**
     * Not assigned in this class, so it keeps 0 unless set from outside; it is passed into
     * RoomInfo2 rows and MessageJsonBuilder.
     */
    public int userLevel;

    /**
     * Created with the default constructor on the main thread, so it runs on the main looper;
     * background code posts its UI work through it. Only a message whose obj is the float 10
     * refreshes the list and scrolls to the end, and the send-failure broadcast sends exactly
     * that.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // msg.obj must be a Float for this cast to succeed.
            progress = (float) msg.obj;
            int progressInt = (int) progress;
            if (progressInt == 10) {
                chatAdapter.updateMessages(messageList, true);
                listView.setSelection(chatAdapter.getCount());
            }
        }

        ;
    };

    /**
     * Last value handled by mHandler; only mHandler reads it.
     */
    public float progress;

    /**
     * Stops background sending before closing. The loading flag ends sendSelectedPhotos at its
     * next photo, shutdownNow interrupts the running task and drops queued batches, and any video
     * compression is cancelled. The executor is null only if onCreate never reached its creation.
     */
    @Override
    public void finish() {
        if (executor != null) {
            // 通知后台发送任务停止
            loading = true;
            executor.shutdownNow();
            com.vincent.videocompressor.VideoCompress.cancel();
        }
        HttpRequests.abortPendingPosts();
        super.finish();
    }

    /**
     * Runs once, from the first loadHistory callback in onCreate, after messageList holds the
     * first page; that is why it can attach the adapter and jump straight to the last row.
     */
    public void init() {

        listView.setAdapter(chatAdapter);
        chatAdapter.notifyDataSetChanged();
        listView.setSelection(chatAdapter.getCount());
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // A firstVisibleItem of 0 while not idle means the user scrolled to the top.
                // loadHistory ignores calls while a page is loading, so onScroll firing many times
                // is harmless.
                if (scrollState != SCROLL_STATE_IDLE
                        && firstVisibleItem == 0) {
                    // 滚动到了顶部，加载更多数据
                    if (hasMoreData) {
                        // The new page is prepended to messageList, so the adapter is refreshed
                        // without moving the selection here.
                        loadHistory(new Runnable() {
                            public void run() {
                                chatAdapter.updateMessages(messageList, true);
                            }
                        });
                    }
                }
            }

            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                ChatServiceCenterActivity.this.scrollState = scrollState;
            }
        });

        chatAdapter.setOpenFlag(pageCategory);

        emojiSwitch = findViewById(R.id.X);
        emojiSwitch.setOnClickListener(this.clickListener);

        inputEdit = findViewById(R.id.s4);
        // The edit box starts unfocusable so the keyboard does not open on entry; a tap reaches
        // the listener instead, which makes the box focusable and shows the keyboard.
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setOnClickListener(clickListener);

        sendButton = findViewById(R.id.Q0);
        sendButton.setOnClickListener(this.clickListener);

        photoButton = findViewById(R.id.Y);
        photoButton.setOnClickListener(this.clickListener);

        // 表情控件
        emojiView = findViewById(R.id.e4);
        emojiView.setOnEmojiClickListener(new EmojiView.OnEmojiClickListener() {
            @Override
            public void onEmojiClick(String emoji) {
                // Emoji are appended at the end of the text, not at the cursor, after EmojiParser
                // turns them into a spannable.
                inputEdit.append(EmojiParser.toBitmapEmojiSpannable(emoji));
            }
        });
        emojiView.setVisibility(View.GONE);

    }

    /**
     * Removes the first list entry whose phone equals the argument; phone holds the database row
     * id as text, set after insert. The loop stops after one removal, so the index shift does not
     * matter, and a null argument or no match changes nothing.
     */
    public void removeMessage(String phone) {

        if (phone == null) {
            return;
        }
        final int count = messageList.size();
        for (int i = 0; i < count; i++) {
            if (phone.equals(messageList.get(i).getPhone())) {
                messageList.remove(i);
                chatAdapter.updateMessages(messageList, true);
                listView.setSelection(chatAdapter.getCount());
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        // 101 is the request code used when the picker is started from the photo button; an empty
        // or missing result list sends nothing.
        if (resultCode == RESULT_OK && requestCode == 101 && result != null) {
            ArrayList<Photo> photos = result.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            if (photos == null || photos.size() == 0) {
                return;
            }
            // Sending runs on the single-thread executor because it resolves files and writes to
            // the DAO; batches from later picks wait behind this one.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    sendSelectedPhotos(photos);
                }
            });
        }
        super.onActivityResult(requestCode, resultCode, result);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu item's intent extras carry content for copy and resend, and time and id for
        // delete.
        CharSequence content = item.getIntent().getExtras().getCharSequence("content");
        long updateTime = item.getIntent().getExtras().getLong("time");
        String messageId = item.getIntent().getExtras().getString("id");
        int itemId = item.getItemId();
        if (itemId == 0) {
            // 复制消息内容
            if (!TextUtils.isEmpty(content)) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(content);
            }
        } else if (itemId == 1) {
            // 删除消息
            chatManager.deleteMessage(messageId, updateTime);
            // Deletes from the DAO first, then drops the entry from the visible list by the same
            // id.
            removeMessage(messageId);
        } else if (itemId == 2 && !TextUtils.isEmpty(content)) {
            // 重新发送消息内容
            pendingInput = content.toString();
            // Resend goes through the send button so that sendTextMessage picks up pendingInput in
            // place of the edit-box text.
            sendButton.performClick();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, with repeat count 0, is handled: it closes the emoji view if
        // that is shown, otherwise it finishes. super is skipped for this press, so the default
        // back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (emojiView.isShown()) {
                emojiView.setVisibility(View.GONE);
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class ToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // switchButton toggles inputPanel, keeping panelHidden in step and swapping its own
            // background. The keyboard and emoji view close either way, and extraView is hidden
            // when the panel opens.
            if (id == R.id.O0) {
                inputMethodManager.hideSoftInputFromWindow(
                        inputEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                emojiView.setVisibility(View.GONE);

                if (panelHidden) {
                    panelHidden = false;
                    inputPanel.setVisibility(View.VISIBLE);
                    switchButton
                            .setBackgroundResource(R.drawable.m3);
                    extraView.setVisibility(View.GONE);
                } else {
                    panelHidden = true;
                    inputPanel.setVisibility(View.GONE);
                    switchButton
                            .setBackgroundResource(R.drawable.n3);
                }
            } else if (id == R.id.n1) {
                finish();
            } else if (id == R.id.X) {
                // The emoji button scrolls to the end and closes the panel, extras and keyboard,
                // then toggles the emoji view. The first tap always shows the view because
                // emojiPending starts false.
                listView.setSelection(chatAdapter.getCount());
                inputEdit.setVisibility(View.VISIBLE);
                switchButton
                        .setBackgroundResource(R.drawable.n3);
                inputPanel.setVisibility(View.GONE);
                extraView.setVisibility(View.GONE);
                panelHidden = true;

                inputMethodManager.hideSoftInputFromWindow(
                        inputEdit.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                if (emojiView.isShown() && emojiPending) {
                    emojiView.setVisibility(View.GONE);
                } else {
                    emojiPending = true;
                    emojiView.setVisibility(View.VISIBLE);

                }
            } else if (id == R.id.Q0) {
                // Passes the edit text, but sendTextMessage prefers pendingInput when it is set.
                sendTextMessage(inputEdit.getText().toString(), true);
            } else if (id == R.id.s4) {
                // Tapping the edit box is what first makes it focusable; the emoji view, panel and
                // extras close so that only the keyboard shows.
                inputEdit.setFocusable(true);
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                switchButton
                        .setBackgroundResource(R.drawable.n3);
                emojiView.setVisibility(View.GONE);
                inputPanel.setVisibility(View.GONE);
                extraView.setVisibility(View.GONE);
                inputMethodManager.showSoftInput(inputEdit, 0);
            } else if (id == R.id.Y) {
                // Opens the picker for up to 9 items with the camera enabled; the result returns
                // to onActivityResult with code 101. The file-provider authority is built from the
                // app's package name.
                PhotoPicker.create(ChatServiceCenterActivity.this, false, true, PickerConfig.defaultConfig())
                        .setFileProvider(ShowSelfApp.getInstance2().getPackageName() + ".fileprovider")
                        .setMaxCount(9)
                        .setShowCamera(true)
                        .start(101);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.c1);

        setLightMode();

        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);

        Bundle bundle = getIntent().getExtras();
        // getExtras is read directly, so this activity is expected to be started with extras; fuid
        // here is the initial peer.
        this.fuid = bundle.getInt("fuid");

        isBanner = bundle.getBoolean("isBanner", false);
        this.ownAvatarType = bundle.getString("favatar", AppConfig.getCustomerServiceAvatar());
        this.ownAvatarName = bundle.getString("fnickname", AppConfig.getCustomerServiceNickname());
        this.startUid = bundle.getInt("startUid", AppConfig.getCustomerServiceUidMin());
        this.endUid = bundle.getInt("endUid", AppConfig.getCustomerServiceUidMax());
        this.pageCategory = "1";
        // Created before any photo can be picked; finish shuts it down.
        this.executor = Executors.newSingleThreadExecutor();
        clickListener = new ToolbarClickListener();
        chatManager = new ChatMessageDao();
        userInfo = AppPrefs.loadCurrentUser(this);
        imClient = OpenfireManager.getInstance();

        switchButton = findViewById(R.id.O0);
        switchButton.setOnClickListener(this.clickListener);

        if (isBanner) {
            switchButton.setVisibility(View.GONE);
        }

        listView = findViewById(R.id.Xo);
        extraView = findViewById(R.id.MX);
        extraView.setVisibility(View.GONE);
        toolTextView = findViewById(R.id.mO);

        // Login and the first ping run on a separate thread so the UI thread does not wait on
        // them. The finally block sets the title from isLoggedIn whether or not an exception was
        // thrown.
        new Thread() {

            public void run() {
                try {

                    imClient.login(userInfo.getUserId());
                    imClient.sendChatMessage("" + fuid, pingPayload,
                            ChatServiceCenterActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (imClient.isLoggedIn()) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                toolTextView.setText(ownAvatarName);
                                if (isBanner) {
                                    // Sent with fromPanel false, so pendingInput and the edit box
                                    // are ignored; a missing showid or reason extra appears as the
                                    // text null through string concatenation.
                                    sendTextMessage(
                                            "showid:" + bundle.getString("showid")
                                                    + "\n" + "封号原因:" + bundle.getString("reason"), false);
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                toolTextView.setText("未连接");
                            }
                        });
                    }
                }

            }

            ;
        }.

                start();

        // uid and userName stay at their defaults when no user is stored.
        if (this.userInfo != null) {
            uid = this.userInfo.getUserId();
            userName = this.userInfo.getNickname();
        }

        // Priority 1000 puts this receiver ahead of lower-priority ones for ordered broadcasts,
        // which the abortBroadcast calls in MessageReceiver rely on.
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.haixiu.receive_openfiremsg");
        mIntentFilter.addAction("com.haixiu.send_openfiremsg_success");
        mIntentFilter.addAction("com.alsania.action_openfire_msg_sendfail");
        mIntentFilter.addAction("com.haixiu.action_openfire_login_success");
        mIntentFilter.addAction("com.haixiu.action_openfire_connect_close");
        mIntentFilter.setPriority(1000);
        mMessageReceiver = new MessageReceiver();
        // showDialog resends the given file through sendFileMessage; onActionClicked deletes by
        // phone and time, like the delete menu item; invite accepts do nothing.
        chatAdapter = new MessageAdapter(this, messageList, ownAvatarType, new MessageAdapter.MessageCallback() {
            @Override
            public void showDialog(String filePath, int type, boolean reload) {
                sendFileMessage(filePath, type);
            }

            @Override
            public void onInviteAccept(int uid) {

            }

            @Override
            public void onActionClicked(String phone, long updateTime) {
                chatManager.deleteMessage(phone, updateTime);
                removeMessage(phone);
            }
        });
        chatAdapter.setDisableActions(isBanner);
        // First page load. The callback binds the remaining views and calls init, so the input
        // controls are usable only after it completes.
        loadHistory(new Runnable() {
            public void run() {
                backButton = findViewById(R.id.n1);
                backButton.setOnClickListener(clickListener);

                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                        DensityUtils.dpToPx(
                                21f),
                        DensityUtils.dpToPx(
                                20f));
                rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.rightMargin = DensityUtils.dpToPx(8);

                toolTextView.setSelected(true);
                imageLoader = ImageLoader.getInstance(getApplicationContext());
                init();
                inputPanel = findViewById(R.id.sm);
                inputPanel.setVisibility(View.GONE);
                inputMethodManager = (InputMethodManager) inputEdit.getContext().getSystemService(
                        INPUT_METHOD_SERVICE);
            }
        });

        // The device and account info request is skipped in banner mode.
        if (!isBanner) {
            requestServiceInfo();
        }

        // from is an optional entry-source code; when present, entry is reported here and exit in
        // onDestroy, both with that code.
        fromsource = bundle.getInt("from", -1);
        if (fromsource != -1) {
            HomeEvents.reportCustomerServiceClick(fromsource);
        }
    }

    @Override
    public void onDestroy() {
        // 取消注册事件总线
        EventBus.getDefault().unregister(this);
        // Recomputes the user's total unread count after leaving the chat.
        UnreadCountManager.getInstance().updateRoomCount(chatManager.getUnreadTotal(userInfo.getUserId()));
        // In banner mode the background service is stopped, MessageSender's pending handler work
        // is dropped, and the static flag is reset for the next instance.
        if (isBanner) {
            stopService(new Intent(this, ShowselfService.class));
            MessageSender.getInstance(this).getHandler().removeCallbacksAndMessages(null);
            isBanner = false;
        }
        if (fromsource != -1) {
            HomeEvents.reportCustomerServiceExitClick(fromsource);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Restarts the service if it is not running, marks messages from the service range as
        // read, pushes the new unread total, broadcasts a notification update, then registers the
        // receiver that onStop removes.
        if (!ServiceUtils.isServiceRunning(ShowselfService.class)) {
            startService(new Intent(getApplicationContext(), ShowselfService.class));
        }
        chatManager.markReadInRange(1, uid, startUid, endUid);
        UnreadCountManager.getInstance().updateRoomCount(chatManager.getUnreadTotal(userInfo.getUserId()));
        sendBroadcast(new Intent(AppPaths.notificationAction));
        super.registerReceiver(mMessageReceiver, mIntentFilter);
        super.onResume();
    }

    @Override
    public void onStop() {
        super.unregisterReceiver(mMessageReceiver);
        super.onStop();
    }

    /**
     * Loads one page of older messages on a new thread and prepends it. The offset is the current
     * list size, so with 20 messages shown the query asks for the 20 rows from offset 20; a reply
     * of 7 rows sets hasMoreData false and later calls do nothing. Each batch is reversed before
     * insertion at index 0. A null result only clears loadThread and leaves hasMoreData unchanged.
     */
    public final void loadHistory(final Runnable runnable) {
        if (loadThread != null) {
            return;
        }
        if (hasMoreData) {
            final int offset = messageList.size();
            loadThread = new Thread(
                    new Runnable() {
                        @Override
                        public void run() {
                            final List<UserProfile3> list = chatManager.queryMessagesInRange(uid, startUid, endUid, offset, pageSize);
                            if (list != null) {
                                Collections.reverse(list);
                                if (list.size() < pageSize) {
                                    // 当前单页数目小于页面大小，说明没有更多数据了
                                    hasMoreData = false;
                                } else {
                                    hasMoreData = true;
                                }
                                for (UserProfile3 chatMsgEntity : list) {
                                    // Converts each nickname's emoji on the worker thread; the
                                    // return value is not kept.
                                    EmojiParser.toBitmapEmojiSpannable(chatMsgEntity.getNickname());
                                }
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadThread = null;
                                    if (list == null) return;
                                    if (pageIndex == 0) {
                                        messageList.clear();
                                    }
                                    // pageIndex becomes the new total, for example 20 + 20 = 40;
                                    // only its zero value is checked, to clear the list on the
                                    // first load.
                                    pageIndex = messageList.size() + list.size();
                                    messageList.addAll(0, list);
                                    Utils.hideLoadingDialog(ChatServiceCenterActivity.this);
                                    if (runnable != null) {
                                        runnable.run();
                                    }
                                }
                            });
                        }
                    });
            loadThread.start();
        }
    }

    /**
     * Creates the placeholder for an image (type 2) or video (type 8). It adds the entry to
     * messageList, inserts it, stores the row id as phone and writes the conversation row, then
     * refreshes the UI through mHandler because the executor thread calls it. Nothing is sent
     * here; the upload path later calls retrySendMessage. Returns null with no user or a failed
     * insert, and after a failed insert the entry is already in the list.
     */
    public final UserProfile3 createAndSendMessage(String textContent, String filePath, int mtype) {
        if (userInfo == null) {
            return null;
        }
        long updateTime = System.currentTimeMillis() / 1000;
        // One more than the last listed message's update time, for example 1000 becomes 1001, or 0
        // for an empty list.
        long sortTime = 0;
        // 防止出现新的消息出现在历史消息之上
        if (messageList != null && messageList.size() != 0) {
            sortTime = messageList.get(messageList.size() - 1).getUpdateTime() + 1;
        } else {
            sortTime = 0;
        }
        // The generated id is the key later given to updateStateByKey and updateMediaUrls, and it
        // is also the conversation row's content.
        String signName = Utils.generateUniqueId();
        UserProfile3 info = new UserProfile3(uid,
                fuid, null, mtype, 2, updateTime, uid,
                textContent, 12, 13,
                userName, userInfo.getLevel(), 0, filePath, "", sortTime, userInfo.getAvatar());
        info.setSignature(signName);
        if (messageList != null) {
            messageList.add(info);
        }

        long id = -1;
        try {
            id = chatManager.insertMessage(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) {
            return null;
        }
        info.setPhone("" + id);
        RoomInfo2 roomInfo = new RoomInfo2(uid,
                fuid, null, mtype, 2, updateTime, uid, ownAvatarType, userInfo.getLevel(), ownAvatarName, userLevel, fuid);
        roomInfo.setContent(signName);
        // The edit box is cleared only when no resend text is pending.
        if (TextUtils.isEmpty(pendingInput)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    inputEdit.setText("");
                }
            });
        }
        try {
            chatManager.upsertNewUser(roomInfo, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listView.setVisibility(View.VISIBLE);
                chatAdapter.updateMessages(messageList, true);
                // Selects the last row, count - 1.
                listView.setSelection(chatAdapter.getCount() - 1);
                pendingInput = "";
            }
        });
        return info;
    }

    /**
     * Starts upload task 200074 with the local file and the placeholder message; refresh reads
     * messageInfo back from the result map to find the placeholder.
     */
    public final void sendImageMessage(final String imagePath, UserProfile3 messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("imagePath", imagePath);
        params.put("newHandle", true);
        params.put("messageInfo", messageInfo);
        RequestTask task = new RequestTask(200074, params);
        executeTask(task, this);
    }

    /**
     * Handles executeTask results by action code: 200074 for images, 200075 for videos. A null
     * result map is ignored. On success both close the keyboard, emoji view and panel, attach the
     * uploaded URLs and pass the message to retrySendMessage; on failure the message gets state 4
     * in memory and in the DAO, keyed by its signature.
     */
    @Override
    public void refresh(Object... params) {
        int action = (Integer) params[0];
        HashMap<String, Object> data = (HashMap<String, Object>) params[1];
        if (data == null) {
            return;
        }
        int errorCode = (Integer) data.get(ApiConstants.statusCodeKey);
        String errorString = (String) data.get(ApiConstants.messageKey);
        switch (action) {
            case 200074:
                Object sendingObj = data.get("messageInfo");
                UserProfile3 sendingInfo = null;
                if (sendingObj instanceof UserProfile3) {
                    sendingInfo = (UserProfile3) sendingObj;
                }
                if (errorCode == 0) {
                    // bigImg becomes the title and smallImg the content; retrySendMessage stores
                    // both before it builds the JSON.
                    String imageUrl = (String) data.get("bigImg");
                    String thumbnailUrl = (String) data.get("smallImg");
                    panelHidden = true;
                    switchButton.setBackgroundResource(R.drawable.n3);
                    inputMethodManager.hideSoftInputFromWindow(
                            inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    emojiView.setVisibility(View.GONE);
                    inputPanel.setVisibility(View.GONE);
                    if (sendingInfo != null) {
                        sendingInfo.setTitle(imageUrl);
                        sendingInfo.setContent(thumbnailUrl);
                        retrySendMessage(sendingInfo, 2, "");
                    }
                } else if (sendingInfo != null) {
                    sendingInfo.setAge(4);
                    chatManager.updateStateByKey(4, sendingInfo.getSignature());
                    chatAdapter.notifyDataSetChanged();
                }
                break;
            case 200075:
                Object videoObj = data.get("messageInfo");
                Object videoPathObj = data.get("videoPath");
                Object compressedObj = data.get("compressed");
                UserProfile3 videoInfo = null;
                if (videoObj instanceof UserProfile3) {
                    videoInfo = (UserProfile3) videoObj;
                }
                String videoPath = null;
                if (videoPathObj instanceof String) {
                    videoPath = (String) videoPathObj;
                }
                boolean needDeleteVideo = false;
                if (compressedObj instanceof Boolean) {
                    needDeleteVideo = (boolean) compressedObj;
                }
                if (errorCode == 0) {
                    panelHidden = true;
                    switchButton.setBackgroundResource(R.drawable.n3);
                    inputMethodManager.hideSoftInputFromWindow(
                            inputEdit.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    emojiView.setVisibility(View.GONE);
                    inputPanel.setVisibility(View.GONE);
                    Object urlObj = data.get("videoUrl");
                    String videoUrl = null;
                    if (urlObj instanceof String) {
                        videoUrl = (String) urlObj;
                    }
                    if (!TextUtils.isEmpty(videoPath)
                            && !TextUtils.isEmpty(videoUrl)
                            && videoInfo != null) {
                        // Title and content hold the local path so that retrySendMessage stores
                        // the path; because msgType is 8, it then puts videoUrl into the outgoing
                        // JSON instead.
                        videoInfo.setTitle(videoPath);
                        videoInfo.setContent(videoPath);
                        retrySendMessage(videoInfo, 8, videoUrl);
                    }
                } else {
                    if (videoInfo != null) {
                        videoInfo.setAge(4);
                        chatManager.updateStateByKey(4, videoInfo.getSignature());
                        chatAdapter.notifyDataSetChanged();
                    }
                    // The compressed flag marks a file produced by compression, so on failure a
                    // file is deleted only when that flag is true.
                    if (!TextUtils.isEmpty(videoPath) && needDeleteVideo) {
                        File videoFile = new File(videoPath);
                        if (videoFile.exists()) {
                            videoFile.delete();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts upload task 200075; compressed records whether videoPath is a compressor output,
     * which refresh uses to decide whether to delete it.
     */
    public final void sendVideoMessage(final String videoPath, boolean firstHandle, UserProfile3 messageInfo) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uid", uid);
        params.put("videoPath", videoPath);
        params.put("compressed", firstHandle);
        params.put("messageInfo", messageInfo);
        RequestTask task = new RequestTask(200075, params);
        executeTask(task, this);
    }

    /**
     * Re-sends a file the adapter asks for. It builds a new message with the file path, inserts it
     * with state 2, writes the conversation row, stores the row id as phone, and queues the JSON
     * on MessageSender with no upload step. It touches views directly, so it must be called on the
     * UI thread.
     */
    public void sendFileMessage(String filePath, int subject) {
        long updateTime = System.currentTimeMillis() / 1000;

        long sortTime = 0;
        if (messageList != null && messageList.size() != 0){
            sortTime = messageList.get(messageList.size() - 1).getUpdateTime() + 1;
        } else {
            sortTime = 0;
        }
        UserProfile3 messageEntity = new UserProfile3(uid, fuid, filePath, subject, 0, updateTime, uid, "", 12, 13, userName, userInfo.getLevel(), 0, "", "", sortTime, userInfo.getAvatar());
        messageEntity.setAge(2);
        String signName = Utils.generateUniqueId();
        messageEntity.setSignature(signName);
        if (messageList != null) {
            messageList.add(messageEntity);
        }
        long id = -1;
        try {
            id = chatManager.insertMessage(messageEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (id < 0) {
            return;
        }
        if (userInfo != null) {
            RoomInfo2 roomInfo2 = new RoomInfo2(uid, fuid, filePath, subject, 2, updateTime, uid, ownAvatarType, userInfo.getLevel(), ownAvatarName, userLevel, fuid);
            roomInfo2.setContent(signName);
            try {
                chatManager.upsertNewUser(roomInfo2, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clears the edit box without checking pendingInput, unlike the text path.
            inputEdit.setText("");
        }
        messageEntity.setPhone("" + id);// 作为消息发送id
        String textMessage = "";
        if (userInfo != null) {
            textMessage = MessageJsonBuilder.buildMessageJson(messageEntity,
                    userInfo.getAvatar(), userLevel);
        }
        // id matches the phone stored above, which is what the failure branch of MessageReceiver
        // compares against.
        MessageSender.getInstance(getApplicationContext()).enqueue(fuid, id, textMessage,
                chatManager);
        chatAdapter.updateMessages(messageList, true);
        listView.setSelection(chatAdapter.getCount());
    }

    /**
     * Completes a send after an upload. It needs a non-empty phone, the row id, which is parsed as
     * an int here. Title and content are stored under the signature first; for type 8 the
     * in-memory message then carries the video URL in both fields, so the JSON sends the URL while
     * the DAO keeps the earlier values.
     */
    public final void retrySendMessage(UserProfile3 messageEntity, int msgType, String videoUrl) {
        if (messageEntity == null) {
            return;
        }
        String phone = messageEntity.getPhone();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        chatManager.updateMediaUrls(messageEntity.getSignature(), messageEntity.getTitle(), messageEntity.getContent());
        if (msgType == 8) {
            messageEntity.setTitle(videoUrl);
            messageEntity.setContent(videoUrl);
        }
        String textMessage = MessageJsonBuilder.buildMessageJson(messageEntity, userInfo.getAvatar(), userLevel);
        MessageSender.getInstance(getApplicationContext()).enqueue(fuid, Integer.parseInt(phone), textMessage, chatManager);
    }

    /**
     * 发送文字消息
     *
     * @param textContent 消息内容
     * @param fromPanel   是输入面板出发的事件
     */
    public final void sendTextMessage(String textContent, boolean fromPanel) {
        long updateTime = System.currentTimeMillis() / 1000;
        String sendingText = textContent;
        // Panel sends prefer pendingInput, which the resend action fills; other sends use the
        // argument as given.
        if (fromPanel) {
            emojiView.setVisibility(View.GONE);
            sendingText = TextUtils.isEmpty(pendingInput) ? textContent : pendingInput;
        }

        // Rejects null, empty and whitespace-only text; in every case pendingInput is still
        // cleared at the end.
        if (sendingText != null && !sendingText.equals("")
                && !sendingText.matches("\\s*")) {
            long sortTime = 0;
            // 防止出现新的消息出现在历史消息之上
            if (messageList != null && messageList.size() != 0) {
                sortTime = messageList.get(messageList.size() - 1).getUpdateTime() + 1;
            }
            UserProfile3 messageInfo = new UserProfile3(uid, fuid, sendingText, 1, 0, updateTime, uid, "", 12, 13, userName, userInfo.getLevel(), 0, "", "", sortTime, userInfo.getAvatar());
            messageInfo.setAge(2);
            String signName = Utils.generateUniqueId();
            messageInfo.setSignature(signName);
            // Unlike the media paths, this one adds the message to messageList only after a
            // successful insert, so a failed insert leaves nothing on screen.
            long id = -1;
            try {
                id = chatManager.insertMessage(messageInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (id < 0) {
                return;
            }
            if (userInfo != null) {
                RoomInfo2 roomInfo2 = new RoomInfo2(uid, fuid, sendingText, 1, 2, updateTime, uid, ownAvatarType, userInfo.getLevel(), ownAvatarName, userLevel, fuid);
                // Only this path sets the conversation row's valid field, to pageCategory.
                roomInfo2.setValid(pageCategory);
                roomInfo2.setContent(signName);
                if (TextUtils.isEmpty(pendingInput) && fromPanel) {
                    inputEdit.setText("");
                }
                try {
                    chatManager.upsertNewUser(roomInfo2, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            messageInfo.setPhone("" + id);// 作为消息发送id
            String textMessage = MessageJsonBuilder.buildMessageJson(messageInfo, userInfo.getAvatar(), userLevel);
            MessageSender.getInstance(getApplicationContext()).enqueue(fuid, id, textMessage, chatManager);
            if (messageList != null) {
                messageList.add(messageInfo);
            }
            // The list refresh waits until the nickname's emoji are prepared; the message is
            // already in messageList, so another refresh may show it sooner.
            EmojiParser.preloadEmoji(messageInfo.getNickname(), new EmojiParser.LoadCallback() {
                @Override
                public void onSuccess() {
                    chatAdapter.updateMessages(messageList, true);
                    listView.setSelection(chatAdapter.getCount());
                }
            });
        }
        pendingInput = "";
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // On send success the receiver reloads as many rows as are shown, from offset 0,
            // reverses them and replaces the list, so state changes stored in the DAO become
            // visible.
            if ("com.haixiu.send_openfiremsg_success".equals(intent.getAction())) {
                List<UserProfile3> unreadMsgList = chatManager.queryMessagesInRange(uid, startUid, endUid, 0, messageList.size());
                if (unreadMsgList != null && unreadMsgList.size() > 0) {
                    EmojiParser.preloadEmoji(unreadMsgList.get(0).getNickname(), new EmojiParser.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            messageList = unreadMsgList;
                            Collections.reverse(messageList);
                            chatAdapter.updateMessages(messageList, true);
                            listView.setSelection(chatAdapter.getCount() - 1);
                        }
                    });
                }
                // Stops lower-priority receivers from getting the broadcast when it is ordered.
                abortBroadcast();
            } else if ("com.haixiu.receive_openfiremsg".equals(intent.getAction())) {
                Bundle extras = intent.getExtras();
                String from = extras.getString("from");
                int type = extras.getInt("type");
                // from must be a numeric string for parseInt to succeed.
                int uid = Integer.parseInt(from);
                // Only senders in the service range change fuid, so replies go to whichever
                // service account wrote last.
                if (uid >= startUid && uid <= endUid) {
                    fuid = uid;
                    if (type != 4) { // 非纯心跳包，可以向对方回复心跳包
                        imClient.sendChatMessage("" + fuid, pingPayload,
                                ChatServiceCenterActivity.this);
                    }
                    chatManager.markReadInRange(1, ChatServiceCenterActivity.this.uid, startUid, endUid);
                }
                // Queries one row more than is shown so that the new message is included; this
                // runs for senders outside the range as well.
                final List<UserProfile3> unreadMsgList = chatManager.queryMessagesInRange(ChatServiceCenterActivity.this.uid, startUid, endUid, 0, messageList.size() + 1);
                if (unreadMsgList != null && unreadMsgList.size() > 0) {
                    EmojiParser.preloadEmoji(unreadMsgList.get(0).getNickname(), new EmojiParser.LoadCallback() {
                        @Override
                        public void onSuccess() {
                            messageList = unreadMsgList;
                            Collections.reverse(messageList);
                            chatAdapter.updateMessages(messageList, true);
                            listView.setSelection(chatAdapter.getCount());
                        }
                    });
                }
                abortBroadcast();
            } else if ("com.alsania.action_openfire_msg_sendfail".equals(intent.getAction())) {
                if (messageList != null) {
                    // msgid is the row id given to MessageSender; it is -1 when absent, which
                    // matches no entry because phones are set only from non-negative insert ids.
                    long id = intent.getLongExtra("msgid", -1);
                    for (UserProfile3 entity : messageList) {
                        // Matches by database row id. A message in the list with no phone set
                        // (its insert failed) has no id and is skipped.
                        if (!TextUtils.isEmpty(entity.getPhone())
                                && id == Long.parseLong(entity.getPhone())) {
                            entity.setAge(4);
                            break;
                        }
                    }
                }
                // The float 10 makes mHandler refresh and scroll the list, so the changed state
                // shows.
                Message msg = mHandler.obtainMessage();
                msg.obj = ((float) 10.0);
                mHandler.sendMessage(msg);
                abortBroadcast();
            } else if ("com.haixiu.action_openfire_login_success".equals(intent.getAction())) {
                toolTextView.setText(ownAvatarName);
            } else if ("com.haixiu.action_openfire_connect_close".equals(intent.getAction())) {
                toolTextView.setText("未连接");
            }
        }
    }

    /**
     * Runs on the executor. A photo whose d contains video goes through compression, any other
     * through the image path; an empty d skips the entry, and an exception on one item is logged
     * so the rest still go. finish sets loading, which ends the loop before the next item.
     */
    public final void sendSelectedPhotos(ArrayList<Photo> photos) {
        loading = false;
        for (int i = 0; i < photos.size(); i++) {
            if (loading) {
                return;
            }
            Photo photo = photos.get(i);
            if (TextUtils.isEmpty(photo.d)) {
                continue;
            }
            try {
                if (photo.d.contains("video")) {
                    sendVideoPhoto(photo);
                } else {
                    sendImage(photo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the picked uri into a path and then a file through PhotoFiles. If either step yields
     * nothing, no message is created; otherwise a type-2 placeholder is made and that file's
     * absolute path is uploaded.
     */
    public final void sendImage(Photo photo) {
        final Uri uri = photo.a;
        if (uri == null) {
            return;
        }
        String path = PhotoFiles.getImagePath(uri, this);
        File imageFile = PhotoFiles.saveRotatedPhotoQuietly(path, -1);
        if (imageFile == null) {
            return;
        }
        UserProfile3 sendingMessage = createAndSendMessage("",
                "", 2);
        if (sendingMessage == null) {
            return;
        }
        sendImageMessage(imageFile.getAbsolutePath(), sendingMessage);
    }

    /**
     * Posts device and account details for the user as JSON, reporting any connection that is not
     * Wi-Fi as 4G. It reads uid, so it must run after onCreate has copied uid from userInfo.
     */
    public final void requestServiceInfo() {
        RequestParams2 requestParams = new RequestParams2();
        requestParams.putInt("uid", uid);
        requestParams.putString("appVersion", Utils.getPackageInfoOf(this).versionName);
        requestParams.putString("phoneType", Build.MODEL);
        String network = "";
        if (Utils.isWifiConnected(this)) {
            network = "WIFI";
        } else {
            network = "4G";
        }
        requestParams.putString("network", network);
        requestParams.putLong("createDateTime", userInfo.getCreateTime());
        ResponseParser tokenParser = new ResponseParser(1);
        String apiPath = HttpRequestTask.lookupValue(ApiConstants.saveUserInfoPath, 1);
        HttpRequestTask servicesAsyncTask = new HttpRequestTask(apiPath,
                requestParams, tokenParser, this);
        servicesAsyncTask.sendJson(null);
    }

    /**
     * Creates a type-8 placeholder first so the video shows in the list while compressing. If
     * compression fails the message gets state 4 in memory and in the DAO; on success the output
     * path and compressed flag go to the upload.
     */
    public final void sendVideoPhoto(Photo photo) {
        final UserProfile3 message = createAndSendMessage("",
                "", 8);
        if (message == null) {
            return;
        }
        com.vincent.videocompressor.VideoCompress.compressVideo(photo.c, photo.h, new com.vincent.videocompressor.VideoCompress.CompressListener() {
            @Override
            public void onFail() {
                message.setAge(4);
                chatManager.updateStateByKey(4, message.getSignature());
                chatAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(CompressResult result) {
                sendVideoMessage(result.path, result.compressed, message);
            }
        });
    }
}
