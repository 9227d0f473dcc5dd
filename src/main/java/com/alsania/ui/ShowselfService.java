/*
 * Runs as a long-lived started service that keeps the XMPP chat connection, a periodic
 * notification poll and a repeating alarm in step with whether the app is in the foreground,
 * driven by three app-state broadcasts. Incoming Smack packets go through ChatPacketListener,
 * which stores group and private messages through the local DAOs, acknowledges them by sequence
 * number, and fans out broadcasts and EventBus events. Work that must touch the UI is posted to
 * the main-thread handler, which shows overlay dialogs, the floating button and reward screens.
 * Server-pushed action lists run as a chain: executeAction2 fires a request, and onResult advances
 * actionIndex to the next item.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ListHolder;

import com.talrivan.live.R;
import com.alsania.domain.ActivityInfo3;
import com.alsania.domain.BadgeBean;
import com.alsania.domain.ChatMessage2;
import com.alsania.domain.MessageInfo;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.RoomInfo2;
import com.alsania.domain.TitledList;
import com.alsania.domain.UnreadCountManager;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile3;
import com.alsania.eventbus.FloatButtonEvent;
import com.alsania.h5notice.H5NoticeManager;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.activity.ActivityDiscussActivity;
import com.alsania.ui.activity.ActvyPersonActivity;
import com.alsania.ui.activity.AskForVoteActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.notificationbox.ChatServiceCenterActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.utils.Utils;
import com.alsania.view.FloatWindowManager;
import com.alsania.view.RewardDialog;

import app.response.ApiClient;
import app.response.ApiConstants;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import app.social.FriendSearchFragment;
import app.social.UserListFragment;

import app.localdb.ChatMessageDao;
import app.localdb.ConfigManager;
import app.localdb.RoomMessageStore;

import task.LoadingDialogHelper;
import task.RequestTask;
import task.ResultCallback;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.LoginPrefs;
import app.util.OpenfireManager;

import app.elneza.FuncListFragment;
import app.elneza.RecordListFragment;
import app.elneza.SettingsFragment;

import live.room.events.AccountEvent2;
import live.room.events.AuthEvent;
import live.room.events.ChatUpdateEvent;
import live.room.events.JsonPayload;
import live.room.events.RefreshEvent;
import live.room.events.UpdateAppEvent;

import app.holder.StringBox;

import org.greenrobot.eventbus.EventBus;

import chat.MessageSender;

/**
 * Implements ResultCallback so that RequestTasks executed with this service as callback report
 * back through onResult, where the category in args[0] picks the follow-up step.
 */
public class ShowselfService extends Service implements
		ResultCallback {
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives as long as the service; it
	 * turns the three app-state actions into timer, alarm and connection changes.
	 */
	public class AppStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// Going to background: the poll timer is cancelled before scheduleAlarm, and
				// because scheduleAlarm only re-arms when isAppForeground reports true, this
				// normally just clears the alarm; the XMPP connection is then closed on a worker
				// thread.
				if ("com.haixiu.action_enter_background".equals(intent.getAction())) {
					cancelRefreshTimer();
					scheduleAlarm();
					disconnectXmpp();
				} else if ("com.haixiu.action_enter_foreground".equals(intent
						.getAction())) {
					// Returning to the foreground and finishing launch take the same steps:
					// restart the poll timer, reconnect XMPP on a worker thread and re-arm the
					// alarm. Each of these checks isAppForeground itself, so any of them may do
					// nothing.
					startRefreshTimer();
					Logger2.info("test", "start xmpp enter 1");
					startXmppTimer();
					scheduleAlarm();
				} else if ("com.haixiu.action_finish_launch".equals(intent
						.getAction())) {
					startRefreshTimer();
					Logger2.info("test", "start xmpp enter 2");
					startXmppTimer();
					scheduleAlarm();
				}
			}
		}
	}

	/**
	 * Created by initPacketListener and handed out by getPacketListener; processPacket runs on
	 * whatever thread Smack delivers packets on, so UI work inside it goes through handler or
	 * EventBus.
	 */
	public class ChatPacketListener implements PacketListener {

		public ChatPacketListener() {
		}

		@Override
		public void processPacket(Packet packet) {
			try {
				org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
				// Receive time in whole seconds, e.g. 12345678 ms becomes 12345; only the
				// group-message broadcast uses it.
				long dateline = System.currentTimeMillis() / 1000L;
				String body = message.getBody();
				Logger2.debug("ShowselfServicieOFPackageListener", body);

				// The cached account may be null when no user was loaded earlier; it is reloaded
				// here because every branch below reads its uid.
				if (account == null)
					account = AppPrefs.loadCurrentUser(getApplicationContext());

				// A body containing the text familyid is treated as a group message and parsed as
				// ChatMessage2; any other body is handled only when the Smack message type is
				// chat.
				if (!TextUtils.isEmpty(body) && body.contains("familyid")) {
					ChatMessage2 messageTemp = ChatMessage2.fromJson(body);
					messageTemp.setLoginUserId(account.getUid());

					// The group store is created lazily on first use and then kept in the field
					// for later packets.
					if (familyStore == null) {
						familyStore = new RoomMessageStore();
					}
					switch (messageTemp.getType()) {
					case 0:
						// Type 0 only sets the stored message with this seq to state 3 and sends a
						// broadcast with no extras.
						familyStore.updateState(messageTemp.getSeq(), 3);
						sendBroadcast(new Intent(
								"com.haixiu.receive_openfireroommsg_success"));
						break;

					case 1: // fall through
					case 2: // fall through
					case 3: // fall through
						// The sender node is the part of the from address before the first @, e.g.
						// 1001@host/res gives 1001; the acknowledgement is sent there.
						String[] fromParts = packet.getFrom().trim().split("@");
						// A message is stored and broadcast only when it comes from another uid
						// and its seq is not already stored, so a redelivered packet is
						// acknowledged again but not stored twice. setPackage keeps the broadcast
						// inside this app.
						if (messageTemp.getUid() != account.getUid()
								&& !familyStore
										.existsBySeq(messageTemp)) {
							familyStore.insertMessage(messageTemp);
							Intent broadcast = new Intent();
							broadcast
									.setAction("com.haixiu.receive_openfireroommsg_success");
							broadcast.setPackage(getPackageName());
							Bundle bundle = new Bundle();
							bundle.putString("body", message.getBody());
							bundle.putLong("dateline", dateline);
							bundle.putInt("type", messageTemp.getType());
							broadcast.putExtras(bundle);
							sendBroadcast(broadcast);
						}
						// The acknowledgement is a JSON object whose _res field carries the seq,
						// sent back to the sender node; a message without a seq gets no
						// acknowledgement.
						if (!TextUtils.isEmpty(messageTemp.getSeq())) {
							try {
								JSONObject ack = new JSONObject();
								ack.put("_res", messageTemp.getSeq());
								OpenfireManager.getInstance().sendChatMessage(
										fromParts[0], ack.toString(),
										getApplicationContext());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						break;

					default:
						break;
					}

				} else if (message.getType() == org.jivesoftware.smack.packet.Message.Type.chat) {
					// The private-chat DAO is also created lazily and kept for later packets.
					if (chatStore == null) {
						chatStore = new ChatMessageDao();
					}
					MessageInfo messageOF = MessageInfo.fromJson(body);
					switch (messageOF.getType()) {
					case 0:
						// Type 0 parses the seq as a long to cancel the matching pending task in
						// MessageSender, then sets the stored message to state 3; a non-numeric
						// seq throws into the outer catch before the state update.
						MessageSender
								.getInstance(getApplicationContext())
								.cancelTask(Long.parseLong(messageOF.getSeq()));
						chatStore.updateMessageStateById(messageOF.getSeq(), 3);
						Intent broadcast1 = new Intent();
						broadcast1
								.setAction("com.haixiu.send_openfiremsg_success");
						// This ordered broadcast has no package set, unlike the receive broadcasts
						// below.
						sendOrderedBroadcast(broadcast1, null);
						break;

					case 1: // fall through
					case 2: // fall through
					case 3: // fall through
					case 8:
					case 10:
					case 20:
					case 21:
					case 22:
					case 23:
					case 24:
					case 25:
						// All these content types share one path; the sender uid is parsed from
						// the from node, so a non-numeric node throws and the packet ends without
						// acknowledgement.
						String[] fromParts = packet.getFrom().trim().split("@");
						Logger2.saveToFile(null, body, "message.txt");
						int fromUid = Integer.parseInt(fromParts[0]);
						// The same fields are copied into a message row (UserProfile3) and a
						// conversation row (RoomInfo2); the account uid fills both the receiver
						// and the owner slots.
						UserProfile3 userofnew = new UserProfile3(fromUid,
								account.getUid(),
								messageOF.getMessage(),
								messageOF.getType(), 3, messageOF.getDateline(),
								account.getUid(),
								messageOF.getUrl(),
								messageOF.getLatitude(),
								messageOF.getLongitude(), messageOF.getAvatar(),
								messageOF.getGender(),
								messageOF.getDuration(),
								messageOF.getThumbUrl(),
								messageOF.getGiftNote(),
								messageOF.getSysdateline(),
								messageOF.getName());
						// Extra message fields ride in UserProfile3 setters: seq goes into phone,
						// the message key into signature, the image URL into email, the redirect
						// URL into remark and ref into city. Code reading these rows must use the
						// same mapping.
						userofnew.setPhone(messageOF.getSeq());
						userofnew.setSignature(messageOF.getMessageKey());
						userofnew.setEmail(messageOF.getImageUrl());
						userofnew.setRemark(messageOF.getRedirectUrl());
						userofnew.setCity(messageOF.getRef());
						RoomInfo2 roominfo = new RoomInfo2(fromUid,
								account.getUid(), messageOF.getMessage(), messageOF.getType(),
								3, messageOF.getDateline(),
								account.getUid(), messageOF.getAvatar(),
								messageOF.getGender(),
								messageOF.getName(),
								messageOF.getRelation(),
								fromUid);
						// RoomInfo2 likewise carries the official flag in valid, the official type
						// in pageNo and the message key in content.
						roominfo.setValid(messageOF.getIsOfficial());
						roominfo.setPageNo(messageOF.getOfficialType());
						roominfo.setContent(messageOF.getMessageKey());
						if (messageManager == null) {
							messageManager = ConfigManager.getInstance();
						}
						// When ConfigManager reports setting 5 as not enabled for this pair of
						// uids, the message row gets age 6; otherwise the sending state for the
						// account is reset instead.
						if (!messageManager
								.isEnabled("5", account.getUid(), fromUid)) {
							userofnew.setAge(6);
						} else {
							chatStore.resetSendingStateByUid(account.getUid());
						}
						// Dedup by seq: only an unseen message updates the conversation, inserts
						// the row, sets state 1 for that sender, refreshes the system count and
						// sends an ordered in-app broadcast with sender and type. The
						// acknowledgement below is sent whether or not the message was new.
						if (!chatStore.existsBySeq(userofnew)) {
							chatStore.upsertNewUser(roominfo, false);
							chatStore.insertMessage(userofnew);
							chatStore.updateStateToUser(1,
									userofnew.getFromUid(), account.getUid());
							UnreadCountManager.getInstance().refreshSystemCount();

							Intent broadcast = new Intent();
							broadcast
									.setAction("com.haixiu.receive_openfiremsg");
							broadcast.setPackage(getPackageName());
							Bundle bundle = new Bundle();
							bundle.putString("from", fromParts[0]);
							bundle.putInt("type", messageOF.getType());
							broadcast.putExtras(bundle);
							sendOrderedBroadcast(broadcast, null);
						}

						sendResponse(packet, messageOF);
						break;
					case 4:
						// Type 4 stores nothing new: it sets state 1 on that sender's messages,
						// recomputes the unread total from the DAO and sends the same receive
						// broadcast.
						String[] senderParts = packet.getFrom().trim().split("@");
						chatStore.updateStateToUser(1, Integer.parseInt(senderParts[0]),
								account.getUid());
						//update msg count
						UnreadCountManager.getInstance().updateRoomCount(chatStore.getUnreadTotal(account.getUid()));

						Intent broadcast = new Intent();
						broadcast.setAction("com.haixiu.receive_openfiremsg");
						broadcast.setPackage(getPackageName());
						Bundle bundle = new Bundle();
						bundle.putString("from", senderParts[0]);
						bundle.putInt("type", messageOF.getType());
						broadcast.putExtras(bundle);
						sendOrderedBroadcast(broadcast, null);

						sendResponse(packet, messageOF);
						break;

					case 1003: {
						// While the static stopped flag is set, type 1003 returns here, which also
						// skips the acknowledgement.
						if (stopped) {
							return;
						}
						JSONObject max = new JSONObject(body);
						String method = max.optString("method");
						// A method of refresh is posted as the parsed JSON; any other method
						// value, including a missing one read as empty, is saved through
						// H5NoticeManager.
						if ("refresh".equals(method)) {
							EventBus.getDefault().post(new JsonPayload(max));
						} else {
							H5NoticeManager.saveNotice(body);
						}
						sendResponse(packet, messageOF);
					}
						break;

					// 弹出浮层
					case 1004: {
						if (!TextUtils.isEmpty(body)) {
							// Posted sticky, so a subscriber that registers later still receives
							// the last floating-button body.
							EventBus.getDefault().postSticky(
									new FloatButtonEvent(body));
						}
						sendResponse(packet, messageOF);
					}
						break;

					// 引导升级app
					case 1010: {
						// Like 1003, skipped entirely while stopped. The message field is a JSON
						// string nested inside the body and is parsed a second time; the update
						// event is posted 500 ms later through the main-thread handler.
						if (stopped) {
							return;
						}
						JSONObject object = new JSONObject(body);
						final JSONObject messageJson = new JSONObject(object.optString("message"));
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								EventBus.getDefault().post(
												new UpdateAppEvent(UpdateAppEvent.UpdateAppEventType.UPDATE_APP, messageJson));
							}
						}, 500);
						sendResponse(packet, messageOF);
					}
						break;

					case 1020: {
						EventBus.getDefault().post(new AuthEvent(AuthEvent.AuthEventType.UPDATE_MALL_MSG));
						sendResponse(packet, messageOF);
					}
						break;

					case 1030: {
						if (!TextUtils.isEmpty(body)) {
							// The raw body is wrapped in StringBox and posted only when non-empty;
							// the acknowledgement is sent either way.
							EventBus.getDefault().post(new StringBox(body));
						}
						Logger2.debug("nnnnnnnnnnnn", body);
						sendResponse(packet, messageOF);
					}
						break;

					// 撤回消息
					case 9: {
						// Type 9 deletes by message key before recomputing the unread total, so
						// the count already reflects the removal when subscribers hear of it.
						chatStore.deleteMessageByKey(
								messageOF.getMessageKey());
						//update msg count
						UnreadCountManager.getInstance().updateRoomCount(chatStore.getUnreadTotal(account.getUid()));
						EventBus.getDefault().post(
								new AccountEvent2(AccountEvent2.AccountEventType.RECALLED_MESSAGE));
						sendResponse(packet, messageOF);
					}
						break;

					case 1103: {
						EventBus.getDefault().post(new ChatUpdateEvent());
						sendResponse(packet, messageOF);
					}
						break;

					// Type 1104 is only acknowledged.
					case 1104:
						sendResponse(packet, messageOF);
						break;

					// 设备登录白名单状态
					case 1105: {
						JSONObject object = new JSONObject(body);
						final JSONObject messageJson = new JSONObject(object.optString("message"));
						// whiteListStatus 1 turns the flag on; any other value, or a missing field
						// read as 0, turns it off. The user is saved before RefreshEvent is posted
						// so listeners read the new value.
						UserInfo2 userInfo = AppPrefs.getCurrentUser();
						userInfo.setWhiteListOpen(messageJson.optInt("whiteListStatus") == 1);
						AppPrefs.saveLoginInfo(ShowSelfApp.getInstance2(), userInfo);
						EventBus.getDefault().post(new RefreshEvent());
						sendResponse(packet, messageOF);
					}
						break;

					default:
						break;
					}
				}
			} catch (Exception e) {
				// Any exception, from JSON parsing, number parsing or a null account, ends this
				// packet; steps already done stay done and a pending acknowledgement is not sent.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static flag read only by ChatPacketListener for types 1003 and 1010; while true those
	 * packets are dropped without acknowledgement.
	 */
	public static boolean stopped = false;

	// refresh timer
	private Timer refreshTimer;
	// app state reveiver
	private AppStateReceiver stateReceiver;
	// chat packet listener
	private PacketListener packetListener;
	/**
	 * Logged-in user, loaded in onCreate and reloaded wherever it is found null; it is read from
	 * the packet thread, the timer thread and the main thread.
	 */
	private UserInfo2 account;
	private ChatMessageDao chatStore;
	private ConfigManager messageManager;
	/**
	 * actionList, actionIndex, pendingTag, retryCount and popupManager hold the state of one
	 * running action chain; they are set through the setters and buildRewardDialog and advanced in
	 * onResult and the action dialog.
	 */
	private List actionList;
	private String pendingTag;
	public int retryCount;
	private FloatWindowManager popupManager;
	private RoomMessageStore familyStore;
	/**
	 * Starts at -100 until setActionIndex runs, so the actionIndex == 0 check in onResult is false
	 * for a chain that was never started.
	 */
	private int actionIndex = -100;
	/**
	 * Only one overlay dialog is kept: each build method dismisses a showing one before replacing
	 * it.
	 */
	public Dialog dialog;
	/**
	 * Set in onCreate and onStart and cleared in onDestroy; getInstance returns null when no
	 * service is running.
	 */
	private static ShowselfService instance;

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread creating
	 * the service, which for a service is the main thread; timer and network threads reach the UI
	 * through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String message = (String) msg.obj;
				// what 1 carries the dialog text in obj.
				buildTextDialog(message);
				break;
			case 2:
				// what 2 shows the floating view only when it is not already added, the app is in
				// front and the current activity is not in the excluded list.
				if (!FloatWindowManager.isAdded() && isAppForeground()) {
					Activity activitys = ((ShowSelfApp) getApplication())
							.getCurrentActivity();
					// The check is a substring test on the underscore-joined names, so any simple
					// name appearing inside the string, such as LoginActivity, is excluded.
					String s = "LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassEnterNewPasswordActivity_RegisterActivity_TogetherActivity";
					if (!s.contains(activitys.getClass().getSimpleName())) {
						FloatWindowManager.getOrCreate(ShowselfService.this)
								.showFloatView();
					}
				}
				break;

			case 3:
				// what 3 carries a TitledList whose title is the numeric push id and whose first
				// item decides the path: action type 10 asks the server for glory data, any other
				// type shows the reward dialog.
				final TitledList items = (TitledList) msg.obj;
				String actionType = ((ActivityInfo3) items.getItems().get(0))
						.getActionType();
				// Example: a first item with action type 10 and sub type 3 under title 42 sends
				// category 10, sub_category 3 and pushid 42; the reply arrives in onResult as
				// category 10121.
				if (Integer.parseInt(actionType) == 10) {
					int category = 10;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("category", category);
					map.put("sub_category",
							Integer.parseInt(((ActivityInfo3) items.getItems()
									.get(0)).getActionSubType()));
					map.put("pushid", Integer.parseInt(items.getTitle()));
					RequestTask httpRequest = new RequestTask(
							10121,
							map);
					LoadingDialogHelper.register(ShowselfService.this);
					LoadingDialogHelper.execute(httpRequest,
							ShowselfService.this);
				} else {
					// Before the reward dialog is shown, any existing dialog and the floating
					// window are dismissed; the icon animation runs only if a floating window is
					// still added.
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}

					FloatWindowManager floatWindowManager = FloatWindowManager
							.getInstance();

					if (floatWindowManager != null) {
						floatWindowManager.dismissOrRemove();
					}

					Activity activitys = ((ShowSelfApp) getApplication())
							.getCurrentActivity();
					String simpleName = activitys.getClass().getSimpleName();
					String s = "LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassEnterNewPasswordActivity_RegisterActivity_TogetherActivity";
					if (isAppForeground()
							&& !s.contains(simpleName)) {

						if (floatWindowManager != null
								&& FloatWindowManager.isAdded()) {
							floatWindowManager.animateIcon();
						}

						buildRewardDialog(items);
					}
				}

				break;
			case 4:
				// what 4 sends a request with no parameters; onResult then loads the badge images
				// and comes back here as what 5.
				HashMap<String, Object> map = new HashMap<String, Object>();
				RequestTask httpRequest = new RequestTask(
						10089, map);
				LoadingDialogHelper.register(ShowselfService.this);
				LoadingDialogHelper.execute(httpRequest,
						ShowselfService.this);
				break;
			case 5:
				// what 5 carries the whole reply map from onResult; day, rewards and extra_rewards
				// are read from it, and the dialog is set up only if it is not already showing.
				HashMap<String, Object> rewardData = (HashMap<String, Object>) msg.obj;
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Activity activity = ((ShowSelfApp) getApplication())
						.getCurrentActivity();
				String activityName = activity.getClass().getSimpleName();
				String registerstep = "LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassEnterNewPasswordActivity_RegisterActivity_TogetherActivity";
				if (isAppForeground()
						&& !registerstep.contains(activityName)) {

					RewardDialog rewardDialog = RewardDialog.getInstance(ShowselfService.this);
					if (!rewardDialog.isShowing()) {
						rewardDialog.setup((Integer) rewardData.get("day"),
								(ArrayList<BadgeBean>) rewardData.get("rewards"),
								(ArrayList<BadgeBean>) rewardData
										.get("extra_rewards"));
						rewardDialog.show(false,false);
					}
				}
				break;
			case 6:
				// what 6 comes from the refresh timer thread and animates the floating icon on the
				// main thread.
				FloatWindowManager floatWindowManager = FloatWindowManager
						.getInstance();
				if (floatWindowManager != null && FloatWindowManager.isAdded()) {
					floatWindowManager.animateIcon();
				}
				break;
			case 7:
				// what 7 requests glory data with category 1 only.
				int category = 1;
				map = new HashMap<String, Object>();
				map.put("category", category);
				httpRequest = new RequestTask(
						10121,
						map);
				LoadingDialogHelper.register(ShowselfService.this);
				LoadingDialogHelper.execute(httpRequest,
						ShowselfService.this);
				break;
			case 8:
				Activity mActivity = ((ShowSelfApp) getApplication())
						.getCurrentActivity();
				String s = "LoginListActivity_LoginActivity_FindPassGetIdentifyActivity_FindPassEnterNewPasswordActivity_RegisterActivity_TogetherActivity";
				// what 8 carries the glory map; arg1 1 becomes what 1 in the intent and any other
				// value what 2. This case also tolerates a null current activity.
				if (mActivity != null
						&& !s.contains(mActivity.getClass().getSimpleName())) {
					HashMap<String, Object> gloryData = (HashMap<String, Object>) msg.obj;
					Intent intent = new Intent(getApplicationContext(),
							GloryDialogActivity.class);
					// The map goes in as a Serializable extra; the intent needs
					// FLAG_ACTIVITY_NEW_TASK because it is started from the service context rather
					// than from an activity.
					intent.putExtra("data", gloryData);
					// 注意本行的FLAG设置
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					if (msg.arg1 == 1) {
						intent.putExtra("what", 1);
					} else {
						intent.putExtra("what", 2);
					}
					startActivity(intent);
				}
				break;
			default:
				break;
			}

		}
	};

	/**
	 * Acknowledges a chat packet by sending a JSON object with _res set to the seq back to the
	 * node before the @ in its from address; a null message or empty seq sends nothing, and a
	 * JSONException is only logged.
	 */
	private void sendResponse(Packet packet, MessageInfo messageOF) {
		String fromParts[] = packet.getFrom().trim().split("@");
		if (messageOF != null && !TextUtils.isEmpty(messageOF.getSeq())) {
			JSONObject ack = new JSONObject();
			try {
				ack.put("_res", messageOF.getSeq());
				OpenfireManager.getInstance().sendChatMessage(fromParts[0],
						ack.toString(), getApplicationContext());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Public setters for the chain state that onResult and executeAction2 read; buildRewardDialog
	 * calls the list and index setters to start a chain.
	 */
	public void setActionList(List actionList) {
		this.actionList = actionList;
	}

	public void setActionIndex(int actionIndex) {
		this.actionIndex = actionIndex;
	}

	public void setPopupManager(FloatWindowManager popupManager) {
		this.popupManager = popupManager;
	}

	public void setPendingTag(String pendingTag) {
		this.pendingTag = pendingTag;
	}

	/**
	 * Shows one chain item as an overlay dialog. Proceed runs the item itself when its action type
	 * is 1; otherwise it advances actionIndex and shows or runs the next list item.
	 */
	private void buildActionDialog(final ActivityInfo3 info) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			// A Dialog built on a service context has no activity window token, so the window type
			// is set to a system type below; the second setType replaces the first.
			dialog = new Dialog(ShowselfService.this, R.style.f);
			LayoutInflater inflater = LayoutInflater
					.from(ShowselfService.this);
			View view = inflater.inflate(R.layout.m7, null);
			final Button proceedButton = (Button) view.findViewById(R.id.K0);
			final RelativeLayout contentLayout = (RelativeLayout) view
					.findViewById(R.id.tv);
			final TextView cContent = (TextView) view.findViewById(R.id.IK);
			ImageView close = (ImageView) view.findViewById(R.id.tg);
			ImageView goToHome = (ImageView) view.findViewById(R.id.Re);
			cContent.setText(info.getContent());
			proceedButton.setText(info.getFirstButton());

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int length = cContent.getLineCount();
					ViewGroup.LayoutParams layoutParams = contentLayout
							.getLayoutParams();
					layoutParams.height = DensityUtils
							.dpToPx(getApplicationContext(),
									70 + 20 + (((length - 1) * 15)));
					contentLayout.setLayoutParams(layoutParams);
				}
			}, 100);

			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			// Portrait uses the full display width and landscape half of it: a 1920 by 1080
			// landscape display gives a 960 pixel wide dialog.
			if (display.getHeight() > display.getWidth()) {
				layoutParams.width = (int) (display.getWidth() * 1.0);
			} else {
				layoutParams.width = (int) (display.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(layoutParams);

			proceedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					if (info != null
							&& (Integer.parseInt(info.getActionType()) == 1)) {
						executeAction2(info);
					} else {
						// actionIndex is advanced before the bounds check, and the chain stops
						// once it reaches the list size: with size 2, index 2 fails 2 >= 3 and
						// returns.
						actionIndex++;
						if (!(actionList.size() >= actionIndex + 1)) {
							return;
						}
						ActivityInfo3 item = (ActivityInfo3) actionList
								.get(actionIndex);
						if (Integer.parseInt(item.getActionType()) == 1) {
							buildActionDialog(item);
						} else {
							if (Integer.parseInt(item.getActionType()) == 2) {
								executeAction2(item);
							} else if (Integer.parseInt(item.getActionType()) == 3) {
								buildActionDialog(item);
							}
						}
					}
				}
			});

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			goToHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The home screen is started from the current activity, so no new-task flag is
					// needed here.
					Intent intent = new Intent(
							((ShowSelfApp) getApplication())
									.getCurrentActivity(), HomeActivity.class);
					((ShowSelfApp) getApplication()).getCurrentActivity()
							.startActivity(intent);
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the first item of a pushed TitledList. Both buttons report the choice with category
	 * 10073 and the push id from the title, type 2 for proceed and type 1 for close; these
	 * requests are executed without registering, which is why onResult skips unregistering for
	 * 10073.
	 */
	private void buildRewardDialog(final TitledList items) {
		try {
			List list = items.getItems();
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = new Dialog(ShowselfService.this, R.style.f);
			LayoutInflater inflater = LayoutInflater
					.from(ShowselfService.this);
			View view = inflater.inflate(R.layout.m7, null);
			final Button proceedButton = (Button) view.findViewById(R.id.K0);
			final RelativeLayout contentLayout = (RelativeLayout) view
					.findViewById(R.id.tv);
			final TextView cContent = (TextView) view.findViewById(R.id.IK);
			ImageView close = (ImageView) view.findViewById(R.id.tg);
			ImageView goToHome = (ImageView) view.findViewById(R.id.Re);
			cContent.setText(((ActivityInfo3) list.get(0)).getContent());
			proceedButton.setText(((ActivityInfo3) list.get(0))
					.getFirstButton());

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int length = cContent.getLineCount();
					ViewGroup.LayoutParams layoutParams = contentLayout
							.getLayoutParams();
					layoutParams.height = DensityUtils
							.dpToPx(getApplicationContext(),
									70 + 20 + (((length - 1) * 15)));
					contentLayout.setLayoutParams(layoutParams);
				}
			}, 100);

			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			if (display.getHeight() > display.getWidth()) {
				layoutParams.width = (int) (display.getWidth() * 1.0);
			} else {
				layoutParams.width = (int) (display.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(layoutParams);

			proceedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int type = 2;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", type);
					map.put("pushid", Integer.parseInt(items.getTitle()));
					map.put("foxid", 0);
					RequestTask request = new RequestTask(
							10073,
							map);
					LoadingDialogHelper.execute(request, ShowselfService.this);

					// Proceed also starts a chain over this list at index 0 and runs the first
					// item at once unless its action type is 3.
					if (list != null && list.size() > 0) {
						setActionList(list);
						setActionIndex(0);
						ActivityInfo3 item = (ActivityInfo3) list.get(0);
						if (Integer.parseInt(item.getActionType()) != 3) {
							executeAction2(item);
						}
					}
					dialog.cancel();
				}
			});

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int type = 1;
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("type", type);
					map.put("pushid", Integer.parseInt(items.getTitle()));
					map.put("foxid", 0);
					RequestTask request = new RequestTask(
							10073,
							map);
					LoadingDialogHelper.execute(request, ShowselfService.this);
					dialog.cancel();
				}
			});

			goToHome.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(
							((ShowSelfApp) getApplication())
									.getCurrentActivity(), HomeActivity.class);
					((ShowSelfApp) getApplication()).getCurrentActivity()
							.startActivity(intent);
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Same overlay layout and sizing as the other two builders, but with plain text and both
	 * buttons only closing the dialog.
	 */
	private void buildTextDialog(String message) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = new Dialog(ShowselfService.this, R.style.f);
			LayoutInflater inflater = LayoutInflater
					.from(ShowselfService.this);
			View view = inflater.inflate(R.layout.m7, null);
			final Button proceedButton = (Button) view.findViewById(R.id.K0);
			final RelativeLayout contentLayout = (RelativeLayout) view
					.findViewById(R.id.tv);
			final TextView cContent = (TextView) view.findViewById(R.id.IK);
			ImageView close = (ImageView) view.findViewById(R.id.tg);
			cContent.setText(message);

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int length = cContent.getLineCount();
					ViewGroup.LayoutParams layoutParams = contentLayout
							.getLayoutParams();
					layoutParams.height = DensityUtils
							.dpToPx(getApplicationContext(),
									70 + 20 + (((length - 1) * 15)));
					contentLayout.setLayoutParams(layoutParams);
				}
			}, 100);

			dialog.setContentView(view);
			dialog.setCancelable(true);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
			dialog.getWindow().setType(
					WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			dialog.show();

			WindowManager.LayoutParams layoutParams = dialog.getWindow()
					.getAttributes();
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			if (display.getHeight() > display.getWidth()) {
				layoutParams.width = (int) (display.getWidth() * 1.0);
			} else {
				layoutParams.width = (int) (display.getWidth() * 0.5);
			}
			dialog.getWindow().setAttributes(layoutParams);

			proceedButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});

			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs the app in front, a loaded account and a session token; when they hold, any previous
	 * timer is cancelled first so only one poll runs.
	 */
	private void startRefreshTimer() {
		if (isAppForeground() && account != null && account.getSessionToken() != null) {
			cancelRefreshTimer();
			refreshTimer = new Timer();
			int clientRefreshTime = account.getClientRefreshTime();
			// Interval in seconds with a floor of 60: 30 becomes 60 s (60000 ms), 120 stays 120 s.
			// The first run starts without delay.
			if (clientRefreshTime < 60) {
				clientRefreshTime = 60;
			}
			refreshTimer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					try {
						// Runs on the Timer thread; the foreground and token checks repeat on
						// every tick because the app state can change between ticks.
						if (account == null) {
							account = AppPrefs
									.loadCurrentUser(getApplicationContext());
						}
						if (isAppForeground()) {
							if (account.getSessionToken() != null) {
								boolean reqeustNotif = false;
								long lastTime = AppPrefs.getNotifiTime(account.getUid());
								// The request flag is true on the first tick for a uid with no
								// stored time, and again once more than 86,400,000 ms (one day)
								// has passed; the new time is stored before the call.
								if (lastTime == 0) {
									// First time request notifi
									AppPrefs
											.markNotifiTime(account.getUid());
									reqeustNotif = true;
								} else if (System.currentTimeMillis()
										- lastTime > 86400 * 1000) {
									// More than one day, request notifi again
									AppPrefs
											.markNotifiTime(account.getUid());
									reqeustNotif = true;
								}
								ApiClient.getInstance().getNotifications(
										null,
										null,
										getApplicationContext(),
										handler, reqeustNotif);
								// onEverySecondTap is asked on each tick; when it returns true the
								// icon animation is handed to the main thread as what 6.
								FloatWindowManager floatWindowManager = FloatWindowManager
										.getInstance();
								if (floatWindowManager != null
										&& FloatWindowManager.isAdded()
										&& floatWindowManager.onEverySecondTap()) {
									handler.sendEmptyMessage(6);
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, 0, (clientRefreshTime * 1000L));
		}
	}

	/**
	 * Cancels any existing alarm, then, only in the foreground, sets a repeating elapsed-realtime
	 * alarm starting now that restarts this service with the mid_notification action. The interval
	 * from LoginPrefs is in seconds, e.g. 300 gives 300000 ms.
	 */
	private void scheduleAlarm() {
		LoginPrefs loginPrefs = LoginPrefs.getInstance();
		cancelAlarm();
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		if (isAppForeground()) {
			int alaramT = loginPrefs.getResourceNotifInterval();
			Intent checkIntent = new Intent(getApplicationContext(),
					ShowselfService.class);
			checkIntent.setAction("com.haixiu.ui.mid_notification");
			// Request code 0 with the same component and action makes this match the PendingIntent
			// cancelAlarm builds, which is how AlarmManager finds it to cancel;
			// FLAG_UPDATE_CURRENT reuses an existing one.
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 0, checkIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock
					.elapsedRealtime(), (alaramT * 1000), pendingIntent);
		}
	}

	/**
	 * Runs once on a new thread and creates no timer: it loads the account if needed and asks for
	 * a reconnect only when the uid is non-zero.
	 */
	private void startXmppTimer() {
		Log.d("ShowselfService", "startXmppTimer");
		if (isAppForeground()) {
			new Thread() {

				@Override
				public void run() {
					if (account == null)
						account = AppPrefs
								.loadCurrentUser(getApplicationContext());

					if (account.getUid() != 0) {
						OpenfireManager.getInstance().reconnectOnDemand(0);
					}
				}

			}.start();
		}
	}

	/**
	 * Rebuilds the same PendingIntent as scheduleAlarm so AlarmManager can match and remove it;
	 * failures are only logged.
	 */
	private void cancelAlarm() {
		try {

			AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
			Intent checkIntent = new Intent(getApplicationContext(),
					ShowselfService.class);
			checkIntent.setAction("com.haixiu.ui.mid_notification");
			PendingIntent pendingIntent = PendingIntent.getService(
					getApplicationContext(), 0, checkIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.cancel(pendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels and clears the timer; with no timer it does nothing.
	 */
	private void cancelRefreshTimer() {
		if (refreshTimer != null) {
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}

	/**
	 * The disconnect runs on a new thread, keeping network work off the caller, which is the main
	 * thread when called from the receiver.
	 */
	private void disconnectXmpp() {
		Log.d("ShowselfService", "stopXmppConnect");
		new Thread(new Runnable() {

			@Override
			public void run() {
				Logger2.info("test", "close openfire 1");
				OpenfireManager.getInstance().disconnect();
			}
		}).start();
	}

	/**
	 * args[0] is the request category and args[1] the reply map. Every category except 10073 is
	 * unregistered from LoadingDialogHelper first, matching the register calls made before those
	 * requests; a null map ends here.
	 */
	@Override
	public void onResult(Object... args) {
		Object cate = args[0];
		int category = (Integer) cate;
		if (category != 10073) {
			LoadingDialogHelper.unregister(ShowselfService.this);
		}
		HashMap<String, Object> dataMap = (HashMap<String, Object>) args[1];
		if (dataMap == null) {
			return;
		}

		// Status code and message text come from the reply map under the ApiConstants keys and are
		// shared by all branches below.
		int statusCode = (Integer) dataMap
				.get(ApiConstants.statusCodeKey);
		String message = (String) dataMap
				.get(ApiConstants.messageKey);

		switch (category) {
		// 10068 only shows the server message when the status is not success.
		case 10068:
			if (statusCode == ApiConstants.resultSuccess) {
				return;
			} else {
				Utils.showToast(ShowselfService.this, message);
			}
			return;
		case 10089:
			final Message msg = handler.obtainMessage();
			// Badge icons are downloaded on a new thread: each badge's name field is used as the
			// image URL, decoded with BitmapFactory and stored in icon, then the whole map goes to
			// the handler as what 5. Any failure drops the message, so no reward dialog appears.
			final ArrayList<BadgeBean> rewards = (ArrayList<BadgeBean>) dataMap
					.get("rewards");
			final ArrayList<BadgeBean> extra_rewards = (ArrayList<BadgeBean>) dataMap
					.get("extra_rewards");
			final HashMap<String, Object> data = dataMap;
			new Thread() {
				public void run() {
					try {
						for (BadgeBean badgeBean : rewards) {
							String badgeUrl = badgeBean.name;
							URL picUrl = new URL(badgeUrl);
							InputStream in = picUrl.openStream();
							Bitmap pngBM;
							try {
								pngBM = BitmapFactory.decodeStream(in);
							} finally {
								in.close();
							}
							badgeBean.icon = pngBM;
						}

						for (BadgeBean badgeBean : extra_rewards) {
							String badgeUrl = badgeBean.name;
							URL picUrl = new URL(badgeUrl);
							InputStream in = picUrl.openStream();
							Bitmap pngBM;
							try {
								pngBM = BitmapFactory.decodeStream(in);
							} finally {
								in.close();
							}
							badgeBean.icon = pngBM;
						}

						msg.what = 5;
						msg.obj = data;
						handler.sendMessage(msg);
					} catch (Exception e) {
					}

				}
			}.start();
			return;
		case 10121:
			if (statusCode == ApiConstants.resultSuccess) {
				Message gloryMessage = handler.obtainMessage();
				HashMap map = (HashMap)dataMap.get("allData");
				// show_type 1 gives arg1 1 and any other value 2; handler what 8 turns that into
				// the what extra for the glory screen.
				if ((int)map.get("show_type") == 1) {
					gloryMessage.arg1 = 1;
				} else {
					gloryMessage.arg1 = 2;
				}
				gloryMessage.what = 8;
				gloryMessage.obj = map;
				handler.sendMessage(gloryMessage);
			} else {
				Utils.showToast(ShowselfService.this, message);
			}
			return;
		case 10021:
		case 10052:
		case 10074:
			// Replies to the requests from executeAction2. On success the count for pendingTag is
			// updated only for the first item, the popup is dismissed and the chain advances: with
			// three items at index 0, item 1 is shown or run next. Action types 1 and 3 show a
			// dialog, 2 runs directly.
			if (statusCode == ApiConstants.resultSuccess) {
				Utils.showToast(getApplicationContext(),
						message);
				if (actionIndex == 0) {
					ConfigManager.getInstance().updateCount(pendingTag, retryCount);
				}
				// 关闭悬浮窗
				if (popupManager != null) {
					popupManager.dismissOrRemove();
				}
				actionIndex++;
				if (!(actionList.size() >= actionIndex + 1)) {
					return;
				}
				ActivityInfo3 item = (ActivityInfo3) actionList
						.get(actionIndex);
				if (Integer.parseInt(item.getActionType()) == 1) {
					buildActionDialog(item);
				} else if (Integer.parseInt(item.getActionType()) == 2) {
					executeAction2(item);
				} else if (Integer.parseInt(item.getActionType()) == 3) {
					buildActionDialog(item);
				}
			} else {
				// On failure only the message is shown and the chain stays at its current index.
				Utils.showToast(getApplicationContext(),
						message);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * The account is loaded before the receiver is registered and before the login thread reads
	 * its uid, and instance is set before the rest of setup.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		account = AppPrefs.loadCurrentUser(getApplicationContext());
		instance = this;
		stateReceiver = new AppStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.haixiu.action_enter_background");
		filter.addAction("com.haixiu.action_enter_foreground");
		filter.addAction("com.haixiu.action_finish_launch");
		registerReceiver(stateReceiver, filter);
		initPacketListener();
		// Login is skipped when ChatServiceCenterActivity.isBanner is set or the user is a
		// visitor; otherwise login and reconnect run on one worker thread, login first.
		if (!ChatServiceCenterActivity.isBanner
				&& !LoginPrefs.isVisitorLogin()) {
			new Thread() {
				@Override
				public void run() {
					OpenfireManager openfireManager = OpenfireManager
							.getInstance();
					if (openfireManager != null) {
						openfireManager.login(account.getUid());
					}
					startXmppTimer();
				}
			}.start();
		}
		startRefreshTimer();
		scheduleAlarm();
		// The application object keeps a reference to this service in its service field.
		ShowSelfApp.getInstance2().service = this;
	}

	/**
	 * Tears down the poll timer, alarm, receiver and loading-dialog registration, then closes the
	 * XMPP connection on a worker thread and clears the static instance.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelRefreshTimer();
		cancelAlarm();
		if (stateReceiver != null)
			unregisterReceiver(stateReceiver);
		LoadingDialogHelper
				.unregister(ShowselfService.this);
		new Thread(new Runnable() {

			@Override
			public void run() {
				Logger2.info("test", "stop openfire 2");
				OpenfireManager.getInstance().disconnect();
			}
		}).start();
		instance = null;
	}

	/**
	 * The default onStartCommand calls onStart, so instance is set on every start command as well
	 * as in onCreate.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		instance = this;
		super.onStart(intent, startId);

	}

	/**
	 * A start from the alarm only makes sure the account is loaded; the return value is the
	 * Service default.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		if (intent != null) {
			action = intent.getAction();
		}
		if (action != null
				&& action.equals("com.haixiu.ui.mid_notification")) {
			if (account == null) {
				account = AppPrefs
						.loadCurrentUser(getApplicationContext());
			}

		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Returns null, so the service can only be started, not bound.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Runs one chain item by its numeric action sub type. Sub types 1, 2 and 4 send category
	 * 10021, 3 sends 10052 and 6 sends 10074, and their replies advance the chain in onResult.
	 * Most others open a screen from the current activity, 29 shows an action dialog and unknown
	 * values do nothing.
	 */
	public void executeAction2(ActivityInfo3 info) {
		try {
			switch (Integer.parseInt(info.getActionSubType())) {
			case 1:
				// Sub types 1 and 2 share category 10021 with different parameters: 1 sends the
				// photo pid, 2 sends the fuid under pid with an empty note.
				HashMap<String, Object> roomparams = new HashMap<String, Object>();
				roomparams.put("pid", Integer.parseInt(info.getPid()));
				roomparams.put("type", "praisephoto");
				RequestTask roomhttpRequest = new RequestTask(
						10021, roomparams);
				LoadingDialogHelper.register(this);
				LoadingDialogHelper.execute(roomhttpRequest, this);
				break;
			case 2:
				HashMap<String, Object> headparams = new HashMap<String, Object>();
				headparams.put("pid", Integer.parseInt(info.getFuid()));
				headparams.put("type", "love");
				headparams.put("note", "");
				RequestTask headhttpRequest = new RequestTask(
						10021, headparams);
				LoadingDialogHelper.register(this);
				LoadingDialogHelper.execute(headhttpRequest, this);
				break;
			case 3:
				HashMap<String, Object> attparams = new HashMap<String, Object>();
				attparams.put("fuid", Integer.parseInt(info.getFuid()));
				attparams.put("type", 1);
				RequestTask atthttpRequest = new RequestTask(
						10052, attparams);
				LoadingDialogHelper.register(this);
				LoadingDialogHelper.execute(atthttpRequest, this);
				break;
			case 4:
				// Sub type 4 passes the activity id and fuid as their raw strings, without
				// parsing.
				HashMap<String, Object> actparams = new HashMap<String, Object>();
				actparams.put("pid", info.getActId());
				actparams.put("type", "vote");
				actparams.put("fuid", info.getFuid());
				RequestTask actvityhttpRequest = new RequestTask(
						10021, actparams);
				LoadingDialogHelper.register(this);
				LoadingDialogHelper.execute(actvityhttpRequest, this);
				break;
			case 6:
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("pid", Integer.parseInt(info.getPid()));
				RequestTask httpRequest = new RequestTask(
						10074, map);
				LoadingDialogHelper.register(this);
				LoadingDialogHelper.execute(httpRequest, this);
				break;
			case 7:
				Intent homeintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						HomeActivity.class);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(homeintent);
				break;
			case 8:
				Intent pintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						PersonInfoActivity.class);
				pintent.putExtra("uid", Integer.parseInt(info.getFuid()));
				pintent.putExtra("tab", 2);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(pintent);
				break;
			case 9:
				Intent preIntent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						PersonInfoActivity.class);
				preIntent.putExtra("uid", Integer.parseInt(info.getFuid()));
				preIntent.putExtra("tab", 1);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(preIntent);
				break;
			case 10:
				// 商城
				Intent mallintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						ProductsActivity.class);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(mallintent);
				break;
			case 11:
				// 记录
				Intent distinationintent = new Intent();
				distinationintent.setClass(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						FragmentContainerActivity.class);
				distinationintent.putExtra("className",
						RecordListFragment.class.getName());
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(distinationintent);
				break;
			case 13:
				// 附近
				distinationintent = new Intent();
				distinationintent.setClass(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						FindActivity.class);
				distinationintent.putExtra("className",
						UserListFragment.class.getName());
				distinationintent.putExtra("title", "附近");
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(distinationintent);
				break;
			case 16:
				Intent photoIntent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						PhotoCommentsActivity.class);
				photoIntent.putExtra("pid", Integer.parseInt(info.getPid()));
				photoIntent.putExtra("fuid", Integer.parseInt(info.getFuid()));
				photoIntent.putExtra("fnickname", info.getNickname());
				photoIntent.putExtra("imageurl", info.getBigUrl());
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(photoIntent);
				break;
			case 18:
				// 投票
				Intent voteintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						AskForVoteActivity.class);

				Bundle bundle = new Bundle();
				bundle.putInt("fuid", Integer.parseInt(info.getFuid()));
				bundle.putInt("aid", Integer.parseInt(info.getActId()));
				bundle.putString("aname", info.getActTitle());
				bundle.putString("nickname", info.getNickname());
				bundle.putString("picurl", info.getBigUrl());
				voteintent.putExtras(bundle);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(voteintent);

				break;
			case 19:
				// 私信
				ChatNewActivity.startWithUid(((ShowSelfApp) getApplication()).getCurrentActivity(),
						info.getFuid());
				break;
			case 21:
				Intent intent = new Intent();
				intent.setClass(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						FragmentContainerActivity.class);
				intent.putExtra("className",
						FuncListFragment.class.getName());
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(intent);
				break;
			case 23:
				Intent settingsIntent = new Intent();
				settingsIntent.setClass(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						FragmentContainerActivity.class);
				settingsIntent.putExtra("className",
						SettingsFragment.class.getName());
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(settingsIntent);
				break;
			case 24:
				distinationintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						ActivityDiscussActivity.class);

				distinationintent.putExtra("aid",
						Integer.parseInt(info.getActId()));
				distinationintent.putExtra("aname", info.getActTitle());
				distinationintent.putExtra("ruleUrl", info.getActRule());
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(distinationintent);
				break;
			case 25:
				distinationintent = new Intent();
				distinationintent.setClass(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						FindActivity.class);
				distinationintent.putExtra("className",
						FriendSearchFragment.class.getName());
				distinationintent.putExtra("title", "搜索");
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(distinationintent);
				break;
			case 26:
				// 大图浏览
				List<PhotoItem> items = new ArrayList<PhotoItem>();
				// The photo viewer reads its list from the static ListHolder, so the single item
				// is stored there before the activity starts at index 0.
				PhotoItem item = new PhotoItem();
				item.setPhotoId(Integer.parseInt(info.getPid()));// 图片ID
				item.setBigUrl(info.getBigUrl());
				item.setIsPraise(Integer.parseInt(info.getIsPrise()));
				item.setPraiseNum(Integer.parseInt(info.getPraiseNum()));
				item.setUid(Integer.parseInt(info.getFuid()));
				item.setGender(Integer.parseInt(info.getGender()));
				item.setAvatar(info.getAvatar());
				item.setNickname(info.getNickname());
				item.setCommentNum(Integer.parseInt(info.getCommentNum()));
				items.add(item);
				ListHolder.setItems(items);
				Intent intentPth = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						PhotoScrollActivity.class);
				intentPth.putExtra("index", 0);
				intentPth.putExtra("phototype", 3);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(intentPth);
				break;
			case 29:
				buildActionDialog(info);
				break;
			case 31:
				Intent actvintent = new Intent(
						((ShowSelfApp) getApplication()).getCurrentActivity(),
						ActvyPersonActivity.class);
				bundle = new Bundle();
				bundle.putInt("aid", Integer.parseInt(info.getActId()));
				bundle.putInt("fuid", Integer.parseInt(info.getFuid()));
				actvintent.putExtras(bundle);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(actvintent);
				break;
			case 35:
				// Sub type 35 opens getBigUrl with ACTION_VIEW and then updates the count for
				// pendingTag directly, since no request result follows.
				Uri uri = Uri.parse(info.getBigUrl());
				Intent uriintent = new Intent(Intent.ACTION_VIEW, uri);
				((ShowSelfApp) getApplication()).getCurrentActivity()
						.startActivity(uriintent);
				ConfigManager.getInstance().updateCount(pendingTag, retryCount);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Any parse error, missing activity or launch failure is logged and the item is
			// dropped; the chain does not advance.
			Logger2.error("ShowselfService", "executeAction()-->error");
		}

	}

	/**
	 * Creates a fresh listener on each call; onCreate calls it once.
	 */
	public void initPacketListener() {
		packetListener = new ChatPacketListener();
	}

	public PacketListener getPacketListener() {
		return packetListener;
	}

	/**
	 * Compares this package with the top activity of the most recent task from getRunningTasks(1);
	 * an empty list, a missing top activity or any exception gives false.
	 */
	private boolean isAppForeground() {
		String packageName = getPackageName();
		List<ActivityManager.RunningTaskInfo> tasksInfo = ((ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
		try {
			if (tasksInfo.size() > 0) {
				if (packageName
						.equals(tasksInfo.get(0).topActivity.getPackageName())) {
					return true;
				}
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the running instance, or null before onCreate or after onDestroy.
	 */
	public static ShowselfService getInstance(){
		return instance;
	}
}
