/*
 * Embeds a one-to-one chat screen in TelraFenActivity as a RelativeLayout. The constructor stores
 * the peer from a RoomInfo2 and builds the views, logs in to the chat service on a background
 * thread, and loads the newest page of history from the local ChatMessageDao. Outgoing text is
 * written to the local store first, then queued with MessageSender. Broadcasts received while the
 * view is attached re-query the store and replace messageItems, the list the adapter renders. Most
 * views are bound only after the first history page arrives, so code that touches them must run
 * after that.
 */
package app.telrafen.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.domain.RoomInfo2;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.chat.view.NewEmojiView;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.view.OnMenuItemSelectedListener;
import com.alsania.utils.Utils;

import app.AppConfig;
import app.emoji2.EmojiParser;
import app.home.adapter.AudioChatAdapter;
import app.localdb.ChatMessageDao;
import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.LoginPrefs;
import app.util.Logger2;
import app.util.MessageJsonBuilder;
import app.util.OpenfireManager;
import chat.MessageSender;
import imageload.ResultCallback;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import android.util.TypedValue;

/**
 * 独立聊天组件：封装聊天页面的UI和逻辑，嵌入 TelraFenActivity。
 */
public class AudioChatView extends RelativeLayout implements OnMenuItemSelectedListener {

	public TelraFenActivity activity;
	public ImageLoader imageLoader;
	public ListView messageList; // 消息列表
	public EditText inputEdit; // 消息输入框
	public Button sendButton; // 发送按钮
	public TextView titleView;
	public ImageView emojiToggle; // 表情按钮
    public Button attachButton;
	public Button moreButton; // 更多按钮
    public LinearLayout bottomBar;
    public NewEmojiView emojiView; // 表情视图
	public ChatClickListener clickListener; // 点击事件监听器
    /**
     * Sent to the peer after login and in reply to incoming messages from the peer; its own type
     * is 4, which is the one type that gets no reply.
     */
    public String heartbeatMessage = "{\"type\":4,\"_seq\":\"0\"}";//====格式是json的字符串====
	/**
	 * The broadcast receiver replaces this with a new list, so code must read the field each time
	 * rather than keep the reference.
	 */
	public List<UserProfile3> messageItems = new ArrayList<UserProfile3>(); // 消息列表
	/**
	 * Set from the RoomInfo2 status in setCurrentChatUserInfo before initViews runs; used as the
	 * peer id for queries, sends and reports.
	 */
	public int peerUserId = 0;
	public String peerNickname = "";
	public String peerAvatar = "";
    public int roomNumber = 0;
	public int chatType = 2;
	public boolean isLoading;
    /**
     * Non-null only while a history query runs; loadHistory returns early while it is set, which
     * keeps the scroll listener from starting overlapping loads.
     */
    public Thread loadThread;
	/**
	 * Zero until the first page arrives; that page clears messageItems, while later pages only
	 * prepend.
	 */
	public int loadedCount = 0;
	/**
	 * A page shorter than this ends paging by setting hasMore to false.
	 */
	public int pageSize = 20;
	public boolean hasMore = true;
	public boolean emojiVisible = false;
	public List<UserProfile3> pendingMessages = new ArrayList<UserProfile3>(); // 待加载的消息
    /**
     * When non-empty, the send click sends this instead of the input text; set by the resend menu
     * item and cleared when the click finishes, stops at the bind check or fails to insert.
     */
    public String pendingText = "";
	public ConfigManager chatState;
	public ChatMessageDao messageStore; // 本地消息数据
    public OpenfireManager chatService; // 聊天服务
    public UserInfo2 currentUser;//=============用户基本信息 (自己的信息)==========
	public String userFlag;
	public LoginPrefs sessionManager;
	public int selfId; // 当前用户的ID
	public String selfAvatar; // 当前用户的头像
	public ChatMessageReceiver messageReceiver; // 消息接收器
	public IntentFilter receiverFilter; // 消息接收过滤器
	public InputMethodManager inputMethodManager; // 输入法管理器
	public View.OnClickListener externalClickListener; // 外部点击事件监听器
	/**
	 * Last value from onScrollStateChanged; zero is idle, and paging starts only when it is not
	 * idle.
	 */
	public int lastScrollState;
	public Context appContext;
	public AudioChatAdapter messageAdapter; // 消息适配器

	/**
	 * Refreshes the list and scrolls to the end only when posted a Float equal to 10; the
	 * send-failure branch posts 10f after flagging the failed message. Any other obj type makes
	 * the cast throw.
	 */
	public Handler updateHandler = new Handler(){ // 刷新消息列表
		@Override
		public void handleMessage(Message msg) {
			float code = (Float) msg.obj;
			if ((int) code == 10) {
				messageAdapter.updateItems(messageItems, true);
				messageList.setSelection(messageAdapter.getCount());
			}
		}
	};
	/**
	 * Receives results from LoadingDialogHelper with the request id in what; only 10059, sent by
	 * reportUser, is handled. Every result first clears isLoading and hides the loading dialog.
	 */
	public Handler resultHandler = new Handler(){ // 处理请求结果
		@Override
		public void handleMessage(Message msg) {
			isLoading = false;
			Utils.hideLoadingDialog(appContext);
			int what = msg.what;
			HashMap result = (HashMap) msg.obj;
			if (result == null) return;
			// Unboxing assumes the status key is present in every non-null result.
			int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
			String message = (String) result.get(ApiConstants.messageKey);
			switch (what) {
			case 10059:
				if (statusCode == ApiConstants.resultSuccess) {
					Utils.showToastById(R.string.N0);
				} else {
					Utils.showToastDefault(message);
				}
				break;
			default:
				break;
			}
		}
	};
	public boolean initialized = true;

	//======增加构造方法将AudioShowActivity等参数传递过来=====
	public AudioChatView(TelraFenActivity activity, RoomInfo2 roomInfo, View.OnClickListener listener) {
		super(activity);
        this.externalClickListener = listener; // 外部点击事件监听器
		this.activity = activity;
        this.appContext = activity.getApplicationContext();// 使用应用上下文
        // Runs last because initViews, called from it, needs appContext, activity and
        // externalClickListener already set.
        setCurrentChatUserInfo(roomInfo);
    }


	/**
	 * Tags the task with this class's simple name as activityName and runs it with a loading
	 * dialog, delivering the result to the given handler. When offline it shows a toast and still
	 * runs the task.
	 */
	public void sendRequestWithActivity(RequestTask task, Context context, Handler fe) {
		if (!Utils.isNetworkConnected(context.getApplicationContext())) {
			Utils.showToastDefault(context.getResources().getString(R.string.e6));
		}
		task.getParams().put("activityName", this.getClass().getSimpleName());
		Logger2.d("activityName----->", this.getClass().getSimpleName());
		LoadingDialogHelper.execute(task, context, fe);
	}


	/**
	 * 根据消息 id 从消息列表中移除该条消息。
	 */
	public void removeMessageById(String messageId) {
		if (messageId == null) {
			return;
		}
		// Ids are compared with getPhone, which sendTextMessage and the send click set to the
		// store row id as a string. Only the first match is removed before the adapter refreshes.
		int listCount = messageItems.size();
		for (int index = 0; index < listCount; index++) {
			UserProfile3 msg = messageItems.get(index);
			if (messageId.equals(msg.getPhone())) {
				messageItems.remove(index);
				messageAdapter.updateItems(messageItems, true);
				break;
			}
		}
	}
	
	/**
	 * 确认弹窗，确定后调用 reportUser
	 */
	public final void showConfirmDialog(String content) {
		android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(activity);
		alertDialogBuilder.setTitle(R.string.T7);
		alertDialogBuilder.setMessage(content)
				.setPositiveButton(R.string.I7,new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int id) {
						// Reports the current peer with type 1 through the 10059 request.
						reportUser(peerUserId, 1);
					}
				}).setNegativeButton(R.string.T5, null);
		alertDialogBuilder.show();
	}

	@Override
	public void onMenuItemSelected(MenuItem item) {
		// Each action reads content, time and id from the item intent's extras, so every menu item
		// must carry them.
		String content = item.getIntent().getExtras().getCharSequence("content").toString();
		long msgTime = item.getIntent().getExtras().getLong("time");
		String msgId = item.getIntent().getExtras().getString("id");
		// 0 copies the text, 1 deletes from the store and the list, 2 resends by routing the
		// content through the send button click, which prefers pendingText over the input box.
		switch (item.getItemId()) {
		case 0:
			ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			break;
		case 1:
			messageStore.deleteMessage(msgId, msgTime);
			removeMessageById(msgId);
			break;
		case 2:
			pendingText = content;
			sendButton.performClick();
			break;
		}
	}
	

	/** 文本输入框内容变化的处理器 */
	public final void addInputWatcher() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) { }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) { }
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button shows only while the input holds text; deleting the last
                // character hides it.
                if(inputEdit.getText().toString() != null && !"".equals(inputEdit.getText().toString())){
                    sendButton.setVisibility(View.VISIBLE);
                }else{
                    sendButton.setVisibility(View.GONE);
                }
            }
        });
    }

	/**
	 * Does nothing while loadThread is set or once hasMore is false. The onLoaded callback runs on
	 * the UI thread and must prepend pendingMessages itself.
	 */
	public final void loadHistory(final Runnable onLoaded) {
		if (loadThread != null) return;
		if (hasMore) {
			// Captured before the thread starts, so the worker uses the list size from when the
			// load began.
			final int offset = messageItems.size();
			loadThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// The query runs off the UI thread. The offset is the number of rows already
					// shown, so each call fetches the next older page. The result is kept in the
					// pendingMessages field, set on the UI thread, because the onLoaded callback
					// reads it from there.
					final List<UserProfile3> page = messageStore.queryMessages(selfId, peerUserId,
							offset, pageSize);
					if (page != null) {
						// Reversed before handing over, so callbacks can prepend the page without
						// reordering it.
						Collections.reverse(page);
						// With pageSize 20, a full page of 20 keeps hasMore true, while 13 rows
						// set it false and stop further paging.
						if (page.size() < pageSize) {
							hasMore = false;
						} else {
							hasMore = true;
						}
						// Each nickname is converted to an emoji spannable off the UI thread; the
						// returned spannables are not kept.
						for (UserProfile3 p : page) {
							EmojiParser.toBitmapEmojiSpannable(p.getNickname());
						}
					}
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Cleared before the null check so that a failed query still lets the
							// next scroll retry; a null page skips onLoaded.
							loadThread = null;
							if (page == null) return;
							pendingMessages = page;
							// The first page replaces whatever the list held; later pages keep the
							// current items.
							if (loadedCount == 0) {
								messageItems.clear();
							}
							// Counts the items after onLoaded prepends the page, e.g. 20 shown
							// plus 20 loaded gives 40.
							loadedCount = messageItems.size() + pendingMessages.size();
							if (onLoaded != null) {
								onLoaded.run();
							}
						}
					});
				}
			});
			loadThread.start();
		}
	}

	/**
	 * 初始化视图组件、数据库以及广播监听器。
	 * 需在 setupEmojiView(FragmentManager) 之前调用。
	 */
    public final void initViews() {
		// Inflates into this view itself, so the findViewById calls below search the inflated
		// layout.
		View.inflate(appContext, R.layout.Cb, this);

        clickListener = new ChatClickListener();
		messageStore = new ChatMessageDao();
		currentUser = AppPrefs.loadCurrentUser(appContext);
		chatService = OpenfireManager.getInstance();
		titleView = ((TextView) findViewById(R.id.mO));// ===title===
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0F);
		titleView.setTextColor(Color.parseColor("#333333"));
		titleView.setMaxEms(10);
		titleView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		titleView.setSingleLine(true);
		bottomBar = (LinearLayout) findViewById(R.id.Pm);

		// A userFlag of "1" hides the input bar; any other value, including null, shows it.
		if ("1".equals(userFlag)) {
			bottomBar.setVisibility(GONE);
		} else {
			bottomBar.setVisibility(VISIBLE);
		}

		// Login and the first heartbeat run off the UI thread. The finally block sets the title to
		// peerAvatar when logged in and to the not-connected text otherwise, even after an
		// exception.
		new Thread() {
			public void run() {
				try {
					chatService.login(currentUser.getUserId());
					String lastmsgid = peerUserId + "";
					chatService.sendChatMessage(lastmsgid, heartbeatMessage,
							appContext);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (chatService.isLoggedIn()) {
						activity.runOnUiThread(new Runnable() {

							public void run() {
								titleView.setText(peerAvatar);
							}

						});
					} else {
						activity.runOnUiThread(new Runnable() {

							public void run() {
								titleView.setText("未连接");
							}

						});
					}
				}
			}
		}.start();
		sessionManager = LoginPrefs.getInstance();
		// selfId and selfAvatar keep their defaults when no user is saved.
		if (currentUser != null) {
			selfId = currentUser.getUserId();
			selfAvatar = currentUser.getAvatar();
		}
		chatState = ConfigManager.getInstance();
		// Listens for received messages, send success, send failure, login success and connection
		// close; registration waits for onAttachedToWindow.
		receiverFilter = new IntentFilter();
		receiverFilter.addAction("com.haixiu.receive_openfiremsg");//内部的来自服务器消息的广播（收到消息）
		receiverFilter.addAction("com.haixiu.send_openfiremsg_success");//消息发送成功
		receiverFilter.addAction("com.haixiu.action_openfire_msg_sendfail");//消息发送失败
		receiverFilter.addAction("com.haixiu.action_openfire_login_success");
		receiverFilter.addAction("com.haixiu.action_openfire_connect_close");
		// The high priority, together with abortBroadcast in the receiver, lets this view consume
		// ordered broadcasts before lower-priority receivers.
		receiverFilter.setPriority(1000);
		messageReceiver = new ChatMessageReceiver();
		// onRequestSent removes the matching message; onMessageSent passes its id string and type
		// into sendTextMessage as content and type; onRequestAccepted does nothing.
		AudioChatAdapter.MessageActionListener receiver = new AudioChatAdapter.MessageActionListener() {

			@Override
			public void onRequestAccepted(int fuid) {
			}

			@Override
			public void onRequestSent(String msgId) {
				removeMessageById(msgId);
			}

			@Override
			public void onMessageSent(String msgId, int msgType) {
				sendTextMessage(msgId, msgType);
			}

		};
		messageAdapter = new AudioChatAdapter(activity,
				this, receiver, messageItems, peerNickname, messageStore);
		// Most view setup runs inside this callback, so messageList, inputEdit, sendButton and
		// inputMethodManager stay null until the first page arrives, and stay null if the query
		// returns null.
		loadHistory(new Runnable() {
			@Override
			public void run() {
				messageItems.addAll(0, pendingMessages);
				// The first item, and each item created more than 300 seconds after the one before
				// it, get verified set. Example: times 1000, 1200 and 1600 flag the first and
				// third only.
				if (!messageItems.isEmpty()) messageItems.get(0).verified = true;
				for (int i = 0; i < messageItems.size() - 1; i++) {
					messageItems.get(0).verified = true;
					long delta = messageItems.get(i + 1).getCreateTime()
							- messageItems.get(i).getCreateTime();
					if (delta > 300) {
						messageItems.get(i + 1).verified = true;
					}
				}
				attachButton = (Button) findViewById(R.id.n1);
				attachButton.setBackgroundResource(R.drawable.V6);
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						DensityUtils.dp2px(28), DensityUtils.dp2px(28));
				param.addRule(RelativeLayout.CENTER_VERTICAL);
				param.leftMargin = DensityUtils.dp2px(10);
				attachButton.setLayoutParams(param);
				moreButton = (Button) findViewById(R.id.r1);
				attachButton.setOnClickListener(externalClickListener);
				moreButton.setBackgroundResource(R.drawable.n0);
				moreButton.setVisibility(VISIBLE);
				moreButton.setOnClickListener(clickListener);
				titleView.setSelected(true);
				imageLoader = ImageLoader.getInstance(appContext);
				// Must run before inputMethodManager is fetched below, because setupMessageList
				// binds inputEdit.
				setupMessageList();
				// When the state check for "5" passes, the current user's sending states are reset
				// in the store.
				if (chatState.checkState("5",
						currentUser.getUserId(), peerUserId)) {
					messageStore.resetSendingStateByUid(currentUser
							.getUserId());
				}
				inputMethodManager = (InputMethodManager) inputEdit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
			}
		});
		// Bound right away, unlike the views in the callback, so setupEmojiView can run directly
		// after initViews.
		emojiView = (NewEmojiView) findViewById(R.id.Rz);
        emojiView.getLayoutParams().height = DensityUtils.dp2px(260);
	}

    /** 绑定 FragmentManager 到表情面板 */
    public void setupEmojiView(FragmentManager fm) {
        // A chosen emoji is appended to the input as a spannable; cancel sends a delete key press
        // to the input.
        emojiView.bindAdapter(fm, new ResultCallback() {
            @Override
            public void onResult(int index, String data) {
                inputEdit.append(EmojiParser.toBitmapEmojiSpannable(data));
            }
            @Override
            public void onCancel() {
                inputEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        // Starts hidden; the emoji button click shows it.
        emojiView.setVisibility(View.GONE);
    }

    /** 设置消息列表 */
	public void setupMessageList() {
		// Marks the peer's messages as read before the list is shown.
		messageStore.markReadFromUser(1, peerUserId, selfId);
        messageList = (ListView) findViewById(R.id.Xo); //消息列表
        messageList.setAdapter(messageAdapter);
        messageAdapter.notifyDataSetChanged();
        messageList.setSelection(messageAdapter.getCount());
        messageList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            	// Starts a page load only while the list is scrolling with its top row visible and
            	// more history exists. onScroll fires many times, and loadHistory ignores calls
            	// while a load runs.
            	if (lastScrollState != 0 && firstVisibleItem == 0 && hasMore) {
					loadHistory(new Runnable() {
						@Override
						public void run() {
							// Prepends without clearing because loadedCount is nonzero after the
							// first page; the gap flags are then recomputed over the whole list.
							messageItems.addAll(0, pendingMessages);
							for (int i = 0; i < messageItems.size() - 1; i++) {
								messageItems.get(0).verified = true;
								long delta = messageItems.get(i + 1).getCreateTime()
										- messageItems.get(i).getCreateTime();
								if (delta > 300) {
									messageItems.get(i + 1).verified = true;
								}
							}
							// Refreshes the list without moving the selection to the end.
							messageAdapter.updateItems(messageItems, true);
						}
					});
				}
            }
            
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				lastScrollState = scrollState;
			}
        });

        emojiToggle = (ImageView)findViewById(R.id.X);//表情按钮
		emojiToggle.setOnClickListener(clickListener);
		inputEdit = (EditText) findViewById(R.id.s4);//消息输入框
        addInputWatcher();
        // Not focusable until clicked; the click handler for this view closes the emoji panel,
        // enables focus and opens the keyboard.
        inputEdit.setFocusable(false);
        inputEdit.setFocusableInTouchMode(false);
        inputEdit.setOnClickListener(clickListener);
        sendButton = (Button)findViewById(R.id.Q0);//发送按钮
		sendButton.setOnClickListener(clickListener);
    }

	/**
	 * 显示“更多”操作选项弹窗。
	 */
	public final void showOptionsDialog() {
		// The order of these items sets the which index handled below: 0 confirms and reports, 1
		// opens the report page, 2 opens the peer's profile.
		final String[] items = { appContext.getString(R.string.L0),
				appContext.getString(R.string.W8), appContext.getString(R.string.h5) };
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				activity);
		builder.setTitle(R.string.K5)
				.setItems(items,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									showConfirmDialog(
											appContext.getString(R.string.M0));
									break;
								case 1:
									openReportPage();
									break;
								case 2:
									Intent intent = new Intent(activity,
											PersonInfoActivity.class);
									intent.putExtra("uid", peerUserId);
									activity.startActivity(intent);
									break;
								}

							}
						})
				.setNegativeButton(R.string.T5,
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						}).create().show();
	}

	public final void openReportPage() {
		// Reads a flag and a URL from the constants table. The web page opens only when the flag
		// is 1 and the URL is non-empty; otherwise a form request is sent.
		int open = AppConfig.queryInt("constants",
				"key", "h5.user.report.enabled", "value");
		String reportUrl = AppConfig.queryString("constants",
				"key", "h5.user.report", "value");
		if (open == 1 && !TextUtils.isEmpty(reportUrl)) {
			// Picks the separator by whether a query string exists; a URL ending in ?a=1 becomes
			// ?a=1&uid=7&roomId=0&isAnchor=-1 for peer 7.
			if (!TextUtils.isEmpty(reportUrl) && reportUrl.contains("?")) {
				reportUrl += "&uid=" + peerUserId + "&roomId=0&isAnchor=" + -1;
			} else {
				reportUrl += "?uid=" + peerUserId + "&roomId=0&isAnchor=" + -1;
			}
			Intent intent = new Intent(getContext(), HtmlDisplayActivity.class);
			intent.putExtra("url", reportUrl);
			intent.putExtra("displayTitle", false);
			getContext().startActivity(intent);
		} else {
			// Form request: action 3 against the peer with flag 0 and room 0. The server's message
			// is shown as a toast whatever the outcome.
			RequestParams2 entity = new RequestParams2();
			entity.putInt("action", 3);
			entity.putInt("uid", peerUserId);
			entity.putInt("flag", 0);
			entity.putInt("roomid", 0);
			String uri = HttpRequestTask
					.lookupValue(
							"serv_interact_shall.php", 0);
			HttpRequestTask task = new HttpRequestTask(uri, entity,
					new ResponseParser(2), appContext);
			task.sendForm(new HttpCallback() {
				@Override
				public void onRequestFinish(HttpRequestTask task, Object response) {
					HashMap result = (HashMap) response;
					String message = (String) result
							.get("message");
					Utils.showToastDefault(message);
				}

			});
		}

	}

    /** 发送消息core method */
    public void sendTextMessage(String content, int age) {
		// Seconds, the same unit the 300-second gap checks use.
		long createTime = System.currentTimeMillis() / 1000;
		long updateTime = 0;
		// updateTime is one past the last item's value, or 0 for an empty list; a last updateTime
		// of 57 gives 58.
		if (messageItems == null || messageItems.size() == 0) {
			updateTime = 0;
		} else {
			updateTime = messageItems.get(messageItems.size() - 1)
					.getUpdateTime() + 1;
		}
		int selfId = this.selfId;
		int peerId = this.peerUserId;
		String avatar = selfAvatar;
		int level = currentUser.getLevel();
		double inviteCharm = 12;
		double inviteRich = 13;
		UserProfile3 msg = new UserProfile3(selfId, peerId, content,
				age, 0, createTime, selfId, "", inviteCharm,
				inviteRich, avatar, level, 0, "", "", updateTime,
				currentUser.getNickname());
		// State 2 on creation; the send-failure broadcast later sets 4 on the matching item.
		msg.setAge(2);
		// The same unique id is stored on the message and, as its content, on the conversation
		// row.
		String signature = Utils.generateUniqueId();
		msg.setSignature(signature);

		// The message is shown only after the insert. If the insert returns a negative id, the
		// method returns here without showing it or queueing a send.
		long id = -1;
		try {
			id = messageStore.insertMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (id < 0)
			return;
		if (messageItems != null)
			messageItems.add(msg);

		if (currentUser != null) {
			// Writes the conversation row for this peer through upsertNewUser; failures are only
			// logged, and the message is still queued.
			RoomInfo2 info = new RoomInfo2(selfId, peerId, content,
					age, 2, createTime, selfId,
					peerNickname, currentUser.getLevel(), peerAvatar,
					roomNumber, peerUserId);
			info.setContent(signature);
			try {
				messageStore.upsertNewUser(info, true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			inputEdit.setText("");
		}
        // The row id becomes the message id that removeMessageById and the send-failure branch
        // match.
        msg.setPhone(""+id);
        // Stays empty when currentUser is null, in which case an empty body is queued.
        String msgg = "";
		if (currentUser != null) {
			msgg = MessageJsonBuilder.buildMessageJson(
					msg, currentUser.getNickname(), roomNumber);
		}
		// Records state 4 for this pair, the same state the send click checks before allowing a
		// send.
		chatState.updateState(selfId, peerUserId, "4");
		MessageSender.getInstance(
				activity.getApplicationContext()).enqueue(peerUserId,
						id, msgg, messageStore);
		messageAdapter.updateItems(messageItems, true);
        messageList.setSelection(messageAdapter.getCount());
    }

    /**
	 * 调用第 10059 号接口。
	 *
	 * @param targetUid 被操作的用户 id
	 * @param type      操作类型
	 */
	public final void reportUser(int targetUid, int type) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("fuid", targetUid);
		params.put("type", type);
		// The request id 10059 is the value resultHandler switches on.
		RequestTask requestTask = new RequestTask(10059, params);
		sendRequestWithActivity(requestTask, appContext, resultHandler);
	}

	/**
	 * 切换表情面板的显示状态。
	 */
	public final void toggleEmojiMode() {
		// Only flips the flag and the icon; the click handler shows or hides emojiView.
		emojiVisible = !emojiVisible;
		emojiToggle.setImageResource(emojiVisible ? R.drawable.r3
				: R.drawable.q3);
	}

	/** 消息广播接收器：监听来自服务器的消息和状态变更 */
	public class ChatMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
            if(!AudioChatView.this.isAttachedToWindow()) return;
			if ("com.haixiu.send_openfiremsg_success".equals(intent.getAction())) {
				// Re-reads as many rows from offset 0 as the list currently shows, so the list
				// keeps its size.
				final List list = messageStore.queryMessages(selfId,
						peerUserId, 0, messageItems.size());
				if (list != null && list.size() > 0) {
					EmojiParser.preloadEmoji(((UserProfile3) list.get(0)).getNickname(),
							new EmojiParser.LoadCallback() {
								@Override
								public void onSuccess() {
									// The list is replaced only after the first item's emoji
									// preload succeeds, then reversed and flagged the same way as
									// a loaded page.
									messageItems = list;
									Collections.reverse(messageItems);
									for (int i = 0; i < messageItems.size() - 1; i++) {
										messageItems.get(0).verified = true;
										long delta = messageItems.get(i + 1).getCreateTime()
												- messageItems.get(i).getCreateTime();
										if (delta > 300) {
											messageItems.get(i + 1).verified = true;
										}
									}
									messageAdapter.updateItems(messageItems, true);
									if (messageList != null) {
										messageList.setSelection(messageAdapter.getCount());
									}
								}
							});
				}
                // Stops the ordered broadcast from reaching lower-priority receivers.
                abortBroadcast();
            } else if ("com.haixiu.receive_openfiremsg".equals(intent.getAction())) {
				String from = intent.getExtras().getString("from");
				int type = intent.getExtras().getInt("type");
                // Only messages from the current peer get a heartbeat reply and a read mark;
                // parseInt throws if from is not numeric.
                if(Integer.parseInt(from) == peerUserId) {
                	// Heartbeats carry type 4, so answering only other types keeps an incoming
                	// heartbeat from triggering another heartbeat here.
                	if(type != 4){
                		String lastmsgid = peerUserId + "";
   					 	chatService.sendChatMessage(lastmsgid, heartbeatMessage,
   					 			context);
                	}
					messageStore.markReadFromUser(1, peerUserId, selfId);//========设置为已读===========
                }
				if (chatState.checkState("5",
						currentUser.getUserId(), peerUserId)) {
					messageStore.resetSendingStateByUid(currentUser
							.getUserId());
				}
				// Asks for one more row than is shown so the new message fits; with 20 shown it
				// reads 21.
				final List list = messageStore.queryMessages(selfId,
						peerUserId, 0, messageItems.size() + 1);
				if (list != null && list.size() > 0) {
					EmojiParser.preloadEmoji(((UserProfile3) list.get(0)).getNickname(),
							new EmojiParser.LoadCallback() {
								@Override
								public void onSuccess() {
									messageItems = list;
									Collections.reverse(messageItems);
									for (int i = 0; i < messageItems.size() - 1; i++) {
										messageItems.get(0).verified = true;
										long delta = messageItems.get(i + 1).getCreateTime()
												- messageItems.get(i).getCreateTime();
										if (delta > 300) {
											messageItems.get(i + 1).verified = true;
										}
									}
									messageAdapter.updateItems(messageItems, true);
									if (messageList != null) {
										messageList.setSelection(messageAdapter.getCount());
									}
								}
							});
				}
                abortBroadcast();
			} else if ("com.haixiu.action_openfire_msg_sendfail"
					.equals(intent.getAction())) {
				if (messageItems != null) {
					long msgid = intent.getLongExtra("msgid", -1);
					for (UserProfile3 entity : messageItems) {
						// Matches on the row id kept in getPhone; the first match gets failure
						// state 4.
						if (msgid == Long.parseLong(entity.getPhone())) {
							entity.setAge(4);
							break;
						}
					}
				}
				// Refreshes through updateHandler with 10f, the only code that handler acts on.
				Message msg = updateHandler.obtainMessage();
				msg.obj = 10f;
				updateHandler.sendMessage(msg);
                abortBroadcast();
			} else if ("com.haixiu.action_openfire_login_success"
					.equals(intent.getAction())) {//======通知聊天界面=================
                // Login success and connection close only update the title, the same way the login
                // thread in initViews does.
                titleView.setText(peerAvatar);
            } else if ("com.haixiu.action_openfire_connect_close"//======通知聊天界面=================
					.equals(intent.getAction())) {
                titleView.setText("未连接");
            }
		}
	}


    @Override
    public void onAttachedToWindow() {//addView后才会调用
        super.onAttachedToWindow();
        // Registered as not exported, so only broadcasts from this app reach it; it pairs with the
        // unregister in onDetachedFromWindow.
        ContextCompat.registerReceiver(appContext, messageReceiver, receiverFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Before unregistering, publishes the store's count of users with unread messages.
        int unreadUserNum = messageStore.getUnreadUserCount(currentUser.getUserId());
        UnreadCountManager.getInstance().setUnreadUserNum(unreadUserNum);
        appContext.unregisterReceiver(messageReceiver);
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键时隐藏表情面板
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(emojiView.getVisibility() == View.VISIBLE){
				emojiView.setVisibility(View.GONE);
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

    /** 设置当前单聊的聊天对象并初始化视图 */
    public void setCurrentChatUserInfo(RoomInfo2 info) {
        // All five fields must be set before initViews, which reads userFlag and peerUserId.
        peerUserId = info.getStatus();
        peerNickname = info.getName();
        peerAvatar = info.getTitle();
        chatType = info.getSort();
		userFlag = info.getValid();
		initViews();//====视图初始化===
    }

    /** 点击事件监听 */
	public class ChatClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.r1) {
				showOptionsDialog();
			} else if (id == R.id.X) {
				toggleEmojiMode();
				if (emojiVisible) {
					messageList.setSelection(messageAdapter.getCount());
					inputEdit.setVisibility(View.VISIBLE);
					// Flag 2 is HIDE_NOT_ALWAYS; the keyboard is hidden whether the panel opens or
					// closes.
					inputMethodManager.hideSoftInputFromWindow(
							inputEdit.getWindowToken(), 2);
					emojiView.setVisibility(View.VISIBLE);
				} else {
					emojiView.setVisibility(View.GONE);
					inputMethodManager.hideSoftInputFromWindow(
							inputEdit.getWindowToken(), 2);
				}

			} else if (id == R.id.Q0) {
				// 点击发送按钮
                if(activity.checkBindAndPay()){//直接退出
                    // Reached when the activity's bind-and-pay check returns true; the send and
                    // any resend text are dropped.
                    pendingText = "";
                    return;
                }
				long currentTime = System.currentTimeMillis() / 1000;
				String msgContent = "";
				// Resend text from the context menu takes priority over the input box.
				if (!TextUtils.isEmpty(pendingText)) {
					msgContent = pendingText;
				} else {
					msgContent = inputEdit.getText().toString();
				}
				// Blank content is rejected; "   " matches \\s* and returns here without clearing
				// pendingText.
				if (msgContent == null || msgContent.equals("")
						|| msgContent.matches("\\s*")) {
					return;
				}
				int chattype = 1;
				// Sending needs state 4 for this pair, which every successful send also records;
				// otherwise showVipDialog shows a tip text fetched with 116.
				if (chatState.checkState("4",
						currentUser.getUserId(), peerUserId)) {
					long updateTime = 0;
					if (messageItems == null || messageItems.size() == 0) {
						updateTime = 0;
					} else {
						updateTime = messageItems
								.get(messageItems.size() - 1).getUpdateTime() + 1;
					}
					final UserProfile3 msg = new UserProfile3(selfId, peerUserId,
							msgContent, chattype, 0, currentTime, selfId, "",
							12, 13, selfAvatar, currentUser.getLevel(), 0, "",
							"", updateTime, currentUser.getNickname());
					msg.setAge(2);
					final String uniqueId = Utils.generateUniqueId();
					msg.setSignature(uniqueId);

					if (messageItems != null) {
						int size = messageItems.size();
						// Flags the message when more than 300 seconds passed since the last item,
						// the same gap rule used after loads.
						if (size > 0
								&& (currentTime - messageItems.get(size - 1).getCreateTime()) > 300) {
							msg.verified = true;
						}
					}
					long insertId = -1;
					try {
						insertId = messageStore.insertMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (insertId < 0) {
						pendingText = "";
						return;
					}

					if (currentUser != null) {
						RoomInfo2 info = new RoomInfo2(selfId, peerUserId,
								msgContent, chattype, 2, currentTime, selfId,
								peerNickname, currentUser.getLevel(), peerAvatar,
								roomNumber, peerUserId);
						info.setValid(userFlag);
						info.setContent(uniqueId);
						// A resend leaves the typed draft in the input box.
						if (TextUtils.isEmpty(pendingText)) {
							inputEdit.setText("");
						}
						try {
							messageStore.upsertNewUser(info, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					final long rowId =  insertId;
					msg.setPhone(""+insertId);
					final String content = MessageJsonBuilder.buildMessageJson(
							msg, currentUser.getNickname(), roomNumber);
					chatState.updateState(selfId, peerUserId, "4");
					// The message joins the list and is queued only after its emoji preload
					// succeeds; the row is stored either way.
					EmojiParser.preloadEmoji(msg.getNickname(),
							new EmojiParser.LoadCallback() {
								@Override
								public void onSuccess() {
									if (messageItems != null) {
										messageItems.add(msg);
									}
									MessageSender.getInstance(appContext).enqueue(peerUserId, rowId, content, messageStore);
									messageAdapter.updateItems(messageItems, true);
									messageList.setSelection(messageAdapter.getCount());
								}
							});
				} else {
					Utils.showVipDialog(
							activity,
							chatState.getTipText(116,
									chatType,
									currentUser.getLevel(), "0"),
							appContext.getString(R.string.Q3),
							appContext.getString(R.string.Z4));
				}
				// Cleared in both the sent and the refused case.
				pendingText="";
			} else if (id == R.id.s4) {
				// Clicking the input closes the emoji panel first, then makes the input focusable
				// and opens the keyboard.
				if (emojiVisible) {
					toggleEmojiMode();
				}
				inputEdit.setFocusable(true);
				inputEdit.setFocusableInTouchMode(true);
				inputEdit.requestFocus();
				emojiView.setVisibility(View.GONE);
				inputMethodManager.showSoftInput(inputEdit, 0);
			}
		}
	}


}
