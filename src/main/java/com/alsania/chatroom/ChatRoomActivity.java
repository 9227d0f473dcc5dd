/*
 * Hosts a chat room screen: it inflates ChatInputBinding, places a ChatRoomFragment in it, and
 * keeps the room's notice and background in step with the server. onCreate takes one of two paths,
 * chosen by the skipStartLive extra. On one path it shows the chat fragment at once with a
 * background from roomInfo. On the other it loads an avatar, may schedule a delayed tap, and
 * requests the room settings. roomSetting, filled by that request, gates the notice and background
 * buttons, which open ModifyNoticeActivity (request code 220 brings a refetch) or RoomBgDialog.
 * exitRoom picks the fragment's disconnect flag before finishing, onNewIntent swaps rooms in
 * place, and EventBus events change the background or hold back platform animations.
 */
package com.alsania.chatroom;

import com.talrivan.live.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentTransaction;

import app.binding.ChatInputBinding;
import app.ImageUtils;
import app.chatroom.ChatRoomFragment;
import app.chatroom.SudGameManager;
import app.chatroom2.TextMessage;
import app.dialog2.RoomBgDialog;
import stats.ClickStatsHelper;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;
import app.util.SchemeRouter;
import app.util.WindowUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.alsania.chatroom.bean.ChatRoomSimpleMsgBean;
import com.alsania.domain.UserInfo2;
import com.alsania.show.bean.RoomInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.io.Serializable;
import java.util.Arrays;

import live.room.events.AnimRemoveEvent;
import live.room.events.SvgaEvent;
import live.room.events.VapEvent;

import kotlin.collections.MapsKt;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import jp.wasabeef.glide.transformations.CropTransformation;
import android.graphics.PixelFormat;
import android.app.Activity;
public final class ChatRoomActivity extends TelraFenActivity implements View.OnClickListener {
    /**
     * Read from the bigAvatar extra in onCreate and again in onNewIntent.
     */
    public String bigAvatar;
    /**
     * Set once in onCreate; every access below throws UninitializedPropertyAccessException while
     * it is null, so nothing that touches it may run before onCreate.
     */
    public ChatInputBinding binding;
    /**
     * Created lazily by showChatFragment and kept afterwards; null means the fragment was never
     * shown, which onActivityResult and onNewIntent use to decide whether to fetch settings.
     */
    public ChatRoomFragment chatFragment;
    /**
     * From the gameId extra, and only on the path without skipStartLive; 0 means no game.
     */
    public long gameId;
    /**
     * Set by onRemoveAnimMsg and cleared only by a room switch in onNewIntent; while true,
     * platform animations are dropped.
     */
    public boolean hasPendingAnim;
    /**
     * Room id for settings requests, also passed to the notice and background screens; onNewIntent
     * keeps it equal to the inherited roomId.
     */
    public int roomId2;
    public UserInfo2 userInfo;
    /**
     * Parsed settings response; null before the first response and after a room switch, and the
     * notice and background buttons do nothing while it is null.
     */
    public ChatRoomSimpleMsgBean roomSetting;

    /**
     * Target of the 100 ms postDelayed in exitRoom's immediate path.
     */
    public static final void finishDelayed(ChatRoomActivity chatRoomActivity) {
        Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
        chatRoomActivity.finish();
    }

    /**
     * Posted from onCreate when a non-zero gameId arrives; the simulated tap goes through onClick
     * like a user tap, so Utils.isRapidClick can still swallow it.
     */
    public static final void performGameClick(ChatRoomActivity chatRoomActivity) {
        Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
        ChatInputBinding chatInputBinding = chatRoomActivity.binding;
        if (chatInputBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding = null;
        }
        chatInputBinding.tvInputSend.performClick();
    }

    /**
     * Deferred form of attachGlView(R.id.s5), posted 1000 ms after onCreate when lateInitCocos is
     * set.
     */
    public static final void lateAttachGlView(ChatRoomActivity chatRoomActivity) {
        Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
        chatRoomActivity.attachGlView(R.id.s5);
    }

    /**
     * Background source for the "skipStartLive" path, where no settings request is made. It reads
     * the URL from roomInfo, not roomSetting. It runs posted to ivChatOpen because before the
     * first layout pass the measured width and height are still 0.
     */
    public static final void loadRoomInfoBackground(ChatRoomActivity chatRoomActivity) {
        Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
        RoomInfo roomInfo = chatRoomActivity.roomInfo;
        // A null roomInfo loads a null URL.
        RequestBuilder requestBuilder = Glide.with(chatRoomActivity).load(roomInfo != null ? roomInfo.getRoomBgUrl() : null);
        ChatInputBinding binding = chatRoomActivity.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        // CropTransformation scales the image to the view's measured size and keeps the top edge,
        // cutting off the bottom.
        RequestBuilder requestBuilder2 = requestBuilder.apply(RequestOptions.bitmapTransform(new CropTransformation(binding.ivChatOpen.getMeasuredWidth(), binding.ivChatOpen.getMeasuredHeight(), CropTransformation.CropType.TOP)));
        ChatInputBinding binding2 = chatRoomActivity.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        requestBuilder2.into(binding2.ivChatOpen);
    }

    /**
     * Static accessor for binding; it returns null before onCreate.
     */
    public static final ChatInputBinding accessBinding(ChatRoomActivity chatRoomActivity) {
        return chatRoomActivity.binding;
    }

    /**
     * Static accessor that forwards to setFragmentVisibility.
     */
    public static final void accessSetFragmentVisibility(ChatRoomActivity chatRoomActivity, boolean disconnect) {
        chatRoomActivity.setFragmentVisibility(disconnect);
    }

    /**
     * Requests the room settings by roomId2 with no parameters; for example, roomId2 42 gives the
     * path v2/yrooms/42/anchor/room/setting. It is called from onCreate without skipStartLive,
     * after a notice edit, and after a room switch; the last two happen only while no chat
     * fragment exists.
     */
    public final void fetchRoomSetting() {
        String format = String.format("v2/yrooms/%s/anchor/room/setting", Arrays.copyOf(new Object[]{Integer.valueOf(this.roomId2)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        RequestManager.sendJavaGetRequest(format, MapsKt.emptyMap(), this).subscribe(new ResponseObserver() {

            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // Code 0 is success; any other code shows message.
                if (code == 0) {
                    ChatRoomActivity chatRoomActivity = ChatRoomActivity.this;
                    ChatRoomSimpleMsgBean.Companion companion = ChatRoomSimpleMsgBean.Companion;
                    // companion.from receives the response data, or null when baseResp is null;
                    // its result replaces any earlier settings.
                    chatRoomActivity.roomSetting = companion.from(baseResp != null ? baseResp.data : null);
                    ChatInputBinding binding = ChatRoomActivity.this.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding = null;
                    }
                    // The background load is posted, so it runs after this method returns and
                    // reads roomSetting at that time, once the view has measured sizes for the
                    // crop.
                    binding.ivChatOpen.post(() -> applyRoomBackground(chatRoomActivity));
                    ChatRoomActivity chatRoomActivity2 = ChatRoomActivity.this;
                    ChatRoomSimpleMsgBean chatRoomSimpleMsgBean2 = chatRoomActivity2.roomSetting;
                    if (chatRoomSimpleMsgBean2 != null) {
                        // Copies the notice and background URL into roomInfo, so readers of
                        // roomInfo such as loadRoomInfoBackground see the server values; with no
                        // roomInfo nothing is copied.
                        RoomInfo roomInfo = chatRoomActivity2.roomInfo;
                        if (roomInfo != null) {
                            roomInfo.setNotice(chatRoomSimpleMsgBean2.getNotice());
                        }
                        RoomInfo roomInfo2 = chatRoomActivity2.roomInfo;
                        if (roomInfo2 != null) {
                            roomInfo2.setRoomBgUrl(chatRoomSimpleMsgBean2.getRoomBgUrl());
                            return;
                        }
                        return;
                    }
                    return;
                }
                Utils.showToastDefault(message);
            }

            // Same load as loadRoomInfoBackground, but the URL comes from roomSetting; a null
            // roomSetting loads a null URL.
            public static final void applyRoomBackground(ChatRoomActivity chatRoomActivity) {
                Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
                RequestBuilder requestBuilder = Glide.with(chatRoomActivity).load(chatRoomActivity.roomSetting != null ? chatRoomActivity.roomSetting.getRoomBgUrl() : null);
                ChatInputBinding binding = chatRoomActivity.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding = null;
                }
                RequestBuilder requestBuilder2 = requestBuilder.apply(RequestOptions.bitmapTransform(new CropTransformation(binding.ivChatOpen.getMeasuredWidth(), binding.ivChatOpen.getMeasuredHeight(), CropTransformation.CropType.TOP)));
                ChatInputBinding binding2 = chatRoomActivity.binding;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding2 = null;
                }
                requestBuilder2.into(binding2.ivChatOpen);
            }
        });
    }

    public final long getGameId() {
        return this.gameId;
    }

    /**
     * False when there is no fragment; otherwise the result of isRoomReady.
     */
    public final boolean isFragmentPlaying() {
        ChatRoomFragment chatRoomFragment = this.chatFragment;
        return chatRoomFragment != null && chatRoomFragment.isRoomReady();
    }

    /**
     * Passes disconnect to the fragment's operateOpenfire; does nothing before showChatFragment
     * has created a fragment.
     */
    public final void setFragmentVisibility(boolean disconnect) {
        ChatRoomFragment chatRoomFragment = this.chatFragment;
        if (chatRoomFragment != null) {
            chatRoomFragment.operateOpenfire(disconnect);
        }
    }

    /**
     * Creates the fragment once. If it is already added, it is shown; otherwise it is added to
     * container R.id.r5, so a call after the add has run shows it instead of adding it again. Both
     * transactions use commit, which runs asynchronously, and the chat input toolbar is hidden
     * each time.
     */
    public final void showChatFragment() {
        boolean fragmentAdded = false;
        if (this.chatFragment == null) {
            this.chatFragment = new ChatRoomFragment();
        }
        ChatRoomFragment chatRoomFragment = this.chatFragment;
        if (chatRoomFragment != null && chatRoomFragment.isAdded()) {
            fragmentAdded = true;
        }
        if (fragmentAdded) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            ChatRoomFragment chatRoomFragment2 = this.chatFragment;
            Intrinsics.checkNotNull(chatRoomFragment2);
            transaction.show(chatRoomFragment2).commit();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int containerId = R.id.r5;
            ChatRoomFragment chatRoomFragment3 = this.chatFragment;
            Intrinsics.checkNotNull(chatRoomFragment3);
            transaction.add(containerId, chatRoomFragment3).commit();
        }
        ChatInputBinding chatInputBinding = this.binding;
        if (chatInputBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding = null;
        }
        chatInputBinding.chatInputToolbarLayout.setVisibility(View.GONE);
    }

    /**
     * disconnect is the value handed to setFragmentVisibility. It stays true when forceDisconnect
     * is set, when the role is 10, when live status is not 1, or when the fragment asks to keep its
     * connection. It is false only for a live room with another role and no keep request. Without
     * a fragment, or when askConfirm is false, the activity finishes after 100 ms. Otherwise
     * confirmExit decides, and ExitCallback repeats the same steps.
     */
    @Override
    public void exitRoom(boolean askConfirm, boolean forceDisconnect) {
        boolean disconnect = true;
        if (!forceDisconnect) {
            RoomInfo currentRoom = this.roomInfo;
            // Example: role 5, live_status 1 and no keep request give false; the same room with
            // live_status 0 keeps true.
            if (!(currentRoom != null && currentRoom.getRole() == 10) && currentRoom != null && currentRoom.getLive_status() == 1) {
                ChatRoomFragment fragment = this.chatFragment;
                if (!(fragment != null && fragment.needKeepConnection())) {
                    disconnect = false;
                }
            }
        }
        // Final copy of disconnect so ExitCallback can capture it.
        final boolean disconnectForCallback = disconnect;
        ChatRoomFragment chatRoomFragment = this.chatFragment;
        // Immediate path: the fragment gets disconnect, then finish runs from the root view's
        // queue 100 ms later.
        if (chatRoomFragment == null || !askConfirm) {
            setFragmentVisibility(disconnect);
            ChatInputBinding chatInputBinding = this.binding;
            if (chatInputBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding = null;
            }
            final ChatRoomActivity chatRoomActivity = this;
            chatInputBinding.getRoot().postDelayed(() -> finishDelayed(chatRoomActivity), 100L);
            return;
        }
        if (chatRoomFragment != null) {
            // Function0 handed to confirmExit; invoke runs invokeBody and returns Unit.INSTANCE
            // because Function0 must return a value.
            final class ExitCallback extends Lambda implements Function0 {
                public static final void finishActivity(ChatRoomActivity chatRoomActivity) {
                    Intrinsics.checkNotNullParameter(chatRoomActivity, "this$0");
                    chatRoomActivity.finish();
                }

                @Override
                public Object invoke() {
                    invokeBody();
                    return Unit.INSTANCE;
                }

                public final void invokeBody() {
                    ChatRoomActivity.this.setFragmentVisibility(disconnectForCallback);
                    ChatInputBinding chatInputBinding = ChatRoomActivity.this.binding;
                    if (chatInputBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        chatInputBinding = null;
                    }
                    ChatRoomActivity chatRoomActivity = ChatRoomActivity.this;
                    chatInputBinding.getRoot().postDelayed(() -> finishActivity(chatRoomActivity), 100L);
                }

                public ExitCallback() {
                    super(0);
                }
            }
            // The flag and the callback both go to confirmExit; nothing here finishes the activity
            // unless the callback is invoked.
            chatRoomFragment.confirmExit(disconnect, new ExitCallback());
        }
    }

    /**
     * exitRoom's delayed tasks and the X8 button both end here. The fragment's SudGameManager from
     * getCallSendMessage is destroyed first when both exist, then the platform finish runs.
     */
    @Override
    public void finish() {
        SudGameManager talkAdapter;
        ChatRoomFragment chatRoomFragment = this.chatFragment;
        if (!(chatRoomFragment == null || (talkAdapter = chatRoomFragment.getCallSendMessage()) == null)) {
            talkAdapter.onDestroy();
        }
        super.finish();
    }

    @Override
    public void handleRoomAction(int actionId) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 220 is the request code onClick uses for ModifyNoticeActivity; after a successful edit
        // the settings are fetched again, but only while no chat fragment exists.
        if (requestCode == 220 && resultCode == Activity.RESULT_OK && this.chatFragment == null) {
            fetchRoomSetting();
        }
    }

    /**
     * A non-null content URL is loaded into ivChatOpen with a top crop. When flag is set,
     * roomSetting also keeps the URL, so the background dialog is opened with it next time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onChangeBackground(TextMessage textMessage) {
        Intrinsics.checkNotNullParameter(textMessage, "event");
        // The crop size is the view's measured size at the time the event arrives.
        if (textMessage.getContent() != null) {
            RequestBuilder requestBuilder = Glide.with(this).load(textMessage.getContent());
            ChatInputBinding chatInputBinding = this.binding;
            if (chatInputBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding = null;
            }
            int measuredWidth = chatInputBinding.ivChatOpen.getMeasuredWidth();
            ChatInputBinding chatInputBinding2 = this.binding;
            if (chatInputBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding2 = null;
            }
            RequestBuilder requestBuilder2 = requestBuilder.apply(RequestOptions.bitmapTransform(new CropTransformation(measuredWidth, chatInputBinding2.ivChatOpen.getMeasuredHeight(), CropTransformation.CropType.TOP)));
            ChatInputBinding chatInputBinding3 = this.binding;
            if (chatInputBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding3 = null;
            }
            requestBuilder2.into(chatInputBinding3.ivChatOpen);
        }
        // With flag set and null content, the image is left alone, but roomSetting's URL becomes
        // null.
        if (textMessage.getFlag()) {
            ChatRoomSimpleMsgBean chatRoomSimpleMsgBean = this.roomSetting;
            if (chatRoomSimpleMsgBean != null) {
                chatRoomSimpleMsgBean.setRoomBgUrl(textMessage.getContent());
            }
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Taps flagged by Utils.isRapidClick are ignored. Two ids lead to the notice editor and
        // two to the background dialog, and both do nothing until roomSetting is loaded.
        if (!Utils.isRapidClick()) {
            int id = view.getId();
            if (id == R.id.yG) {
                showChatFragment();
            } else if (id == R.id.Ab || id == R.id.pG) {
                ChatRoomSimpleMsgBean chatRoomSimpleMsgBean = this.roomSetting;
                if (chatRoomSimpleMsgBean != null) {
                    Intent intent = new Intent(this, ModifyNoticeActivity.class);
                    intent.putExtra("roomId", this.roomId2);
                    intent.putExtra("notice", chatRoomSimpleMsgBean.getNotice());
                    // Started for result with code 220, which onActivityResult matches.
                    startActivityForResult(intent, 220);
                }
            } else if (id == R.id.zb || id == R.id.oG) {
                ChatRoomSimpleMsgBean chatRoomSimpleMsgBean2 = this.roomSetting;
                if (chatRoomSimpleMsgBean2 != null) {
                    // The dialog gets the system background list, the room id and the current URL;
                    // its height is 245 dp converted to pixels.
                    RoomBgDialog.Companion.create(chatRoomSimpleMsgBean2.getSystemRoomBgs(), this.roomId2, chatRoomSimpleMsgBean2.getRoomBgUrl()).setHeight(DensityUtils.dp2px(245.0f)).showDialog(getSupportFragmentManager());
                }
            } else if (id == R.id.X8) {
                // Calls finish directly, without exitRoom's choice of disconnect flag.
                finish();
            }
        }
    }

    @Override
    public void onCocosToAppMinimize(int cocosGameId, String extra) {
        // Only the game id is kept, in the inherited lastGameId.
        this.lastGameId = cocosGameId;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ChatInputBinding inflate = ChatInputBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        // binding is assigned before setContentView and before any task is posted, because all of
        // them read it.
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        WindowUtils windowUtils = WindowUtils.INSTANCE;
        Window window = getWindow();
        Intrinsics.checkNotNullExpressionValue(window, "window");
        // Makes the status and navigation bars transparent; the window format is set to
        // TRANSPARENT further down.
        WindowUtils.setTransparentStatusBarWithDefaults(windowUtils, window, false, 1, null);
        Window window2 = getWindow();
        Intrinsics.checkNotNullExpressionValue(window2, "window");
        windowUtils.setTransparentNavigationBar(window2);
        this.paused = true;
        this.bigAvatar = getIntent().getStringExtra("bigAvatar");
        // skipStartLive defaults to true when the extra is missing, so a caller must pass false to
        // get the avatar, the game tap and the settings request.
        boolean skipStartLive = getIntent().getBooleanExtra("skipStartLive", true);
        if (skipStartLive) {
            this.busy = false;
            showChatFragment();
        } else {
            this.busy = true;
            String avatarUrl = getIntent().getStringExtra("avatar");
            ChatInputBinding chatInputBinding = this.binding;
            if (chatInputBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding = null;
            }
            ImageUtils.loadImageFromView(avatarUrl, chatInputBinding.ivChatInputSend);
            // gameId defaults to 0, and 0 schedules no game tap.
            this.gameId = getIntent().getLongExtra("gameId", 0);
            if (getGameId() != 0) {
                ChatInputBinding chatInputBinding2 = this.binding;
                if (chatInputBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    chatInputBinding2 = null;
                }
                ChatRoomActivity chatRoomActivity = this;
                // tvInputSend's click listener is set later in this method, but the 100 ms delay
                // only starts after onCreate returns, so the listener is in place by then.
                chatInputBinding2.tvInputSend.postDelayed(() -> performGameClick(chatRoomActivity), 100L);
            }
        }
        // The entry route defaults to UNKNOWN's code, the source to -1 and its uid to 0; the route
        // is also copied into sessionState.
        this.sessionCount = getIntent().getIntExtra("userRoute", RoomEnterHelper.EnterSource.UNKNOWN.getCode());
        this.reservedInt = getIntent().getIntExtra("userFrom", -1);
        this.reservedState = getIntent().getIntExtra("userFromUid", 0);
        sessionState = this.sessionCount;
        this.reservedText = getIntent().getStringExtra(SchemeRouter.ExtraKey.Protocol.name());
        // roomid defaults to 0, and fetchRoomSetting would then request room 0.
        this.roomId2 = getIntent().getIntExtra("roomid", 0);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        this.userInfo = AppPrefs.loadCurrentUser(this);
        init();
        // With lateInitCocos, the GL view is attached to R.id.s5 after 1000 ms instead of right
        // away.
        if (getIntent().getBooleanExtra("lateInitCocos", false)) {
            ChatInputBinding chatInputBinding3 = this.binding;
            if (chatInputBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding3 = null;
            }
            ChatRoomActivity chatRoomActivity2 = this;
            chatInputBinding3.chatInputRootLayout.postDelayed(() -> lateAttachGlView(chatRoomActivity2), 1000L);
        } else {
            attachGlView(R.id.s5);
        }
        ChatInputBinding chatInputBinding4 = this.binding;
        if (chatInputBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding4 = null;
        }
        // Six views share this activity as their click listener, and onClick tells them apart by
        // view id.
        chatInputBinding4.ivTalkDown.setOnClickListener(this);
        ChatInputBinding chatInputBinding5 = this.binding;
        if (chatInputBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding5 = null;
        }
        chatInputBinding5.tvDayGoal.setOnClickListener(this);
        ChatInputBinding chatInputBinding6 = this.binding;
        if (chatInputBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding6 = null;
        }
        chatInputBinding6.ivTalkClose.setOnClickListener(this);
        ChatInputBinding chatInputBinding7 = this.binding;
        if (chatInputBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding7 = null;
        }
        chatInputBinding7.tvCQA.setOnClickListener(this);
        ChatInputBinding chatInputBinding8 = this.binding;
        if (chatInputBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding8 = null;
        }
        chatInputBinding8.ivCommonTalk.setOnClickListener(this);
        ChatInputBinding chatInputBinding9 = this.binding;
        if (chatInputBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            chatInputBinding9 = null;
        }
        chatInputBinding9.tvInputSend.setOnClickListener(this);
        BaseActivity.finishAccount();
        // The background source matches the path: a settings request when not skipping, or
        // roomInfo's URL, loaded after layout, when skipping.
        if (!skipStartLive) {
            fetchRoomSetting();
        } else {
            ChatInputBinding chatInputBinding10 = this.binding;
            if (chatInputBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                chatInputBinding10 = null;
            }
            ChatRoomActivity chatRoomActivity3 = this;
            chatInputBinding10.ivChatOpen.post(() -> loadRoomInfoBackground(chatRoomActivity3));
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // A missing or 0 roomid ignores the intent entirely, and the superclass does not see it.
        int newRoomId = intent.getIntExtra("roomid", 0);
        BaseActivity.finishAccount();
        if (newRoomId != 0) {
            boolean isNoScroll = intent.getBooleanExtra("isNoScroll", false);
            // Example: with current roomId 100, roomid 100 and no isNoScroll only shows a toast.
            // roomid 200 clears queued messages and animations, adopts the new extras, drops
            // roomSetting, releases the fragment's room and resets showMoudleFragment.
            if (newRoomId == this.roomId) {
                Utils.showToastDefault("您已在此房间！");
            }
            // isNoScroll forces the reload even for the same room, after the toast.
            if (newRoomId != this.roomId || isNoScroll) {
                pendingMessages.clear();
                clearAnimations();
                this.hasPendingAnim = false;
                Serializable roomInfoExtra = intent.getSerializableExtra("roomInfo");
                if (roomInfoExtra instanceof RoomInfo) {
                    // roomInfo is replaced only when the extra is a RoomInfo; otherwise the old
                    // one stays.
                    this.roomInfo = (RoomInfo) roomInfoExtra;
                }
                this.sessionCount = intent.getIntExtra("userRoute", RoomEnterHelper.EnterSource.UNKNOWN.getCode());
                this.reservedInt = intent.getIntExtra("userFrom", -1);
                this.reservedState = intent.getIntExtra("userFromUid", 0);
                this.reservedText = intent.getStringExtra(SchemeRouter.ExtraKey.Protocol.name());
                this.roomId = newRoomId;
                this.roomId2 = newRoomId;
                this.roomSetting = null;
                // Settings are refetched only without a chat fragment; with one, roomSetting stays
                // null and the notice and background buttons do nothing.
                if (this.chatFragment == null) {
                    fetchRoomSetting();
                }
                this.lastMessage = null;
                this.bigAvatar = intent.getStringExtra("bigAvatar");
                ClickStatsHelper.setRoomId(this.roomId);
                ChatRoomFragment chatRoomFragment = this.chatFragment;
                if (chatRoomFragment != null) {
                    chatRoomFragment.releaseRoom();
                }
                ChatInputBinding chatInputBinding = this.binding;
                if (chatInputBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    chatInputBinding = null;
                }
                if (chatInputBinding.showMoudleFragment != null) {
                    ChatInputBinding chatInputBinding2 = this.binding;
                    if (chatInputBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        chatInputBinding2 = null;
                    }
                    chatInputBinding2.showMoudleFragment.reset();
                }
                // The superclass receives the intent only on the reload path.
                super.onNewIntent(intent);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRemoveAnimMsg(AnimRemoveEvent animRemoveEvent) {
        Intrinsics.checkNotNullParameter(animRemoveEvent, "event");
        // Only type 1 events whose first argument is a ChatRoomActivity set the flag; the argument
        // is not compared with this instance, so any ChatRoomActivity counts.
        if (animRemoveEvent.type == 1) {
            Object[] objArr = animRemoveEvent.args;
            if (!(objArr == null || objArr.length == 0) && (animRemoveEvent.args[0] instanceof ChatRoomActivity)) {
                this.hasPendingAnim = true;
            }
        }
    }

    @Override
    public void onToAppPlayPlatFormAnimation(JSONObject animation) {
        Logger2.log("animUrlll", "animUrl: toAppPlayPlatFormAnimation::" + this.hasPendingAnim);
        // Dropped while hasPendingAnim is set or when animation is null. A non-empty svga key wins
        // over vap; optString returns an empty string for a missing key, so with neither key
        // nothing is posted.
        if (!this.hasPendingAnim && animation != null) {
            if (!TextUtils.isEmpty(animation.optString("svga"))) {
                EventBus.getDefault().post(new SvgaEvent(0, animation));
            } else if (!TextUtils.isEmpty(animation.optString("vap"))) {
                EventBus.getDefault().post(new VapEvent(0, animation));
            }
        }
    }
}
