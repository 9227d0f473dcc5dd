/*
 * Drives the room's three mic panels, normal, CP and game, from one fragment, showing the panel
 * that matches seatMode and routing seat data to it. getMicsInfo switches the panel, fetches seat
 * info from the server and reports through its callback whether the current user is seated and
 * whether that seat has status 3. setDataByMode, updateSingleMic and updateCPInfo push further
 * updates to the panels. The constructor registers with EventBus so that micOption can post seat
 * actions, and unregisterEvents undoes that registration. Role and keep-screen-on settings are
 * applied to all three panels.
 */
package app.chatroom;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import app.chatroom2.ChatRoomAction;

import com.alsania.chatroom.bean.MicCPInfoBean;
import com.alsania.chatroom.bean.MicInfoBean;
import com.alsania.chatroom.view.RoomMicCPView;
import com.alsania.chatroom.view.RoomMicGameView;
import com.alsania.chatroom.view.RoomMicView;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.util.AppPrefs;
import app.util.JsonUtils;

import kotlin.text.StringsKt;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alsania.chatroom.bean.GiftMicBean;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import android.view.View;
public final class RoomMicManager {
    public static final Companion Companion = new Companion(null);
    /**
     * Supplies the view binding for the panels and is passed to RequestManager with each request.
     */
    public final ChatRoomFragment fragment;
    public final RoomMicCPView micCPView;
    public final RoomMicGameView micGameView;
    public final RoomMicView micView;
    /**
     * Set from the last getMicsInfo call.
     */
    public int roomId;
    // 1 = normal mics, 2 = CP mics, 3 = game mics
    public int seatMode;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    /**
     * Reads the seatMode argument rather than the field, and never changes the field. Modes 0 and
     * 1 both select the normal panel. Panels are swapped only when the target panel is GONE, so
     * repeated calls just toggle its mic or waiting indicator. Any other mode changes nothing.
     */
    public final void changeLiveStatus(boolean isLive, int seatMode) {
        Log.e("ChatRoomMicManager", "changeLiveStatus: isLive = " + isLive + ", seatMode = " + seatMode);
        if (seatMode == 0 || seatMode == 1) {
            if (this.micView.getVisibility() == View.GONE) {
                this.micCPView.setVisibility(View.GONE);
                this.micView.setVisibility(View.VISIBLE);
                this.micGameView.setVisibility(View.GONE);
            }
            this.micView.setMicIconVisibility(isLive);
        } else if (seatMode == 2) {
            if (this.micCPView.getVisibility() == View.GONE) {
                this.micView.setVisibility(View.GONE);
                this.micCPView.setVisibility(View.VISIBLE);
                this.micGameView.setVisibility(View.GONE);
            }
            this.micCPView.setWaitingVisible(isLive);
        } else if (seatMode == 3) {
            if (this.micGameView.getVisibility() == View.GONE) {
                this.micView.setVisibility(View.GONE);
                this.micCPView.setVisibility(View.GONE);
                this.micGameView.setVisibility(View.VISIBLE);
            }
            this.micGameView.setMicVisible(isLive);
        }
    }

    /**
     * Mode 0, unlike in changeLiveStatus, gets the empty-list fallback here rather than the normal
     * panel's uids.
     */
    public final List<GiftMicBean> getMics() {
        int mode = this.seatMode;
        if (mode == 1) {
            return this.micView.getMicAvatarUid();
        }
        if (mode == 2) {
            return this.micCPView.getMicAvatarUid();
        }
        if (mode != 3) {
            return CollectionsKt.emptyList();
        }
        return this.micGameView.getMicAvatarUid();
    }

    // The callback falls back to null when bit 4 of the mask is set.
    public static void getMicsInfo$default(RoomMicManager roomMicManager, int roomId, int newSeatMode, Function2 callback, int mask, Object obj) {
        if ((mask & 4) != 0) {
            callback = null;
        }
        roomMicManager.getMicsInfo(roomId, newSeatMode, callback);
    }

    /**
     * Panels are switched only when the mode changes. A mode outside 1 to 3 hides nothing but is
     * still stored, so later mode-based updates are ignored. The field is set before the request
     * is sent, so setDataByMode in the response already uses newSeatMode.
     */
    public final void getMicsInfo(int roomId, int newSeatMode, final Function2<? super Boolean, ? super Boolean, Unit> callback) {
        Log.e("ChatRoomMicManager", "getMicsInfo: roomId = " + roomId + ", seatMode = " + this.seatMode + ", newSeatMode = " + newSeatMode);
        this.roomId = roomId;
        if (this.seatMode != newSeatMode) {
            if (newSeatMode == 1) {
                this.micView.setVisibility(View.VISIBLE);
                this.micCPView.setVisibility(View.GONE);
                this.micGameView.setVisibility(View.GONE);
            } else if (newSeatMode == 2) {
                this.micCPView.setVisibility(View.VISIBLE);
                this.micView.setVisibility(View.GONE);
                this.micGameView.setVisibility(View.GONE);
            } else if (newSeatMode == 3) {
                this.micView.setVisibility(View.GONE);
                this.micCPView.setVisibility(View.GONE);
                this.micGameView.setVisibility(View.VISIBLE);
            }
        }
        this.seatMode = newSeatMode;
        RequestManager.sendJavaGetRequest("v2/yrooms/audio/seat/info", MapsKt.mapOf(TuplesKt.to("roomId", Integer.valueOf(roomId))), this.fragment).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                // On an error code the callback is never invoked; the same holds when the response
                // data cannot be turned into a MicInfoBean.
                if (code != 0) {
                    Utils.showToastDefault(message);
                    return;
                }
                MicInfoBean.Companion companion = MicInfoBean.Companion;
                MicInfoBean micInfoBean = companion.from(resp != null ? resp.data : null);
                if (micInfoBean != null) {
                    RoomMicManager roomMicManager = RoomMicManager.this;
                    roomMicManager.setDataByMode(micInfoBean);
                    List<MicInfoBean.Inner> seatList = micInfoBean.getSeatList();
                    boolean isSelfOnSeat = false;
                    // The first loop only checks whether the user is seated; the second finds that
                    // seat, and the first match by user id wins. Example: seats [{userId 5, status
                    // 3}] with current user 5 give callback(true, true); current user 7 gives
                    // (false, false).
                    if (!(seatList instanceof Collection) || !seatList.isEmpty()) {
                        Iterator<MicInfoBean.Inner> it = seatList.iterator();
                        while (it.hasNext()) {
                            if (it.next().getUserId() == AppPrefs.getCurrentUser().getUserId()) {
                                isSelfOnSeat = true;
                                break;
                            }
                        }
                    }
                    if (isSelfOnSeat) {
                        MicInfoBean.Inner selfSeat;
                        Iterator<MicInfoBean.Inner> seatIterator = micInfoBean.getSeatList().iterator();
                        while (true) {
                            if (!seatIterator.hasNext()) {
                                selfSeat = null;
                                break;
                            }
                            selfSeat = seatIterator.next();
                            if (selfSeat.getUserId() == AppPrefs.getCurrentUser().getUserId()) {
                                break;
                            }
                        }
                        if (callback != null) {
                            callback.invoke(Boolean.TRUE, selfSeat != null && selfSeat.getStatus() == 3);
                        }
                        return;
                    }
                    if (callback != null) {
                        Boolean bool = Boolean.FALSE;
                        callback.invoke(bool, bool);
                    }
                }
            }
        });
    }

    /**
     * Mode 1 asks isOwnAnchor, 2 asks isOnMic and 3 asks isAnchorMe; any other mode returns false.
     */
    public final boolean isMicOpen() {
        int mode = this.seatMode;
        if (mode != 1) {
            return mode == 2 ? this.micCPView.isOnMic() : mode == 3 && this.micGameView.isAnchorMe();
        }
        return this.micView.isOwnAnchor();
    }

    /**
     * Same dispatch as isMicOpen, using the panels' self-on-mic checks; any mode outside 1 to 3
     * returns false.
     */
    public final boolean isMicSilent() {
        int mode = this.seatMode;
        if (mode != 1) {
            return mode == 2 ? this.micCPView.isSelfInAnyMic() : mode == 3 && this.micGameView.isSelfOnMic();
        }
        return this.micView.hasSelfOnMic();
    }

    /**
     * Undoes the EventBus.getDefault().register(this) call made in the constructor.
     */
    public final void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * The CP panel is updated whatever seatMode is. A mic string rejected by StringsKt.s becomes a null
     * seat for that side.
     */
    public final void updateCPInfo(String source, String leftMic, String rightMic) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(leftMic, "leftMic");
        Intrinsics.checkNotNullParameter(rightMic, "rightMic");
        // A blank source, or one that parses to null, leaves the CP panel untouched.
        if (!StringsKt.isBlank(source)) {
            MicCPInfoBean micCPInfoBean = JsonUtils.parseJson(source, MicCPInfoBean.class);
            if (micCPInfoBean != null) {
                MicInfoBean.Inner inner = null;
                int confessionNum = micCPInfoBean.getConfessionNum();
                // confessionNum must be 1 to 4; for example 0 or 5 returns before either mic
                // string is parsed.
                if (!(1 <= confessionNum && confessionNum < 5)) {
                    return;
                }
                if (!StringsKt.isBlank(leftMic)) {
                    inner = JsonUtils.parseJson(leftMic, MicInfoBean.Inner.class);
                }
                MicInfoBean.Inner leftInner = inner;
                MicInfoBean.Inner rightInner = !StringsKt.isBlank(rightMic) ? JsonUtils.parseJson(rightMic, MicInfoBean.Inner.class) : null;
                this.micCPView.setCpData(micCPInfoBean, leftInner, rightInner);
            }
        }
    }

    /**
     * Parses one seat and hands it to the panel of the current mode; other modes drop it. Parse
     * and panel errors are printed and swallowed.
     */
    public final void updateSingleMic(String json) {
        try {
            MicInfoBean.Inner inner = ShowSelfApp.gson.fromJson(json, MicInfoBean.Inner.class);
            int mode = this.seatMode;
            if (mode == 1) {
                this.micView.setDataSingle(inner);
                return;
            }
            if (mode == 2) {
                this.micCPView.setDataSingle(inner);
            } else if (mode == 3) {
                this.micGameView.setDataSingle(inner);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike getMicsInfo, this never hides the other panels. A hidden target panel is made visible
     * and its mic indicator turned on before the data is set. Modes outside 1 to 3 discard the
     * data.
     */
    public final void setDataByMode(MicInfoBean micInfoBean) {
        Intrinsics.checkNotNullParameter(micInfoBean, "micInfoBean");
        Log.e("ChatRoomMicManager", "setDataByMode: seatMode = " + this.seatMode + ", micInfoBean = " + micInfoBean);
        int mode = this.seatMode;
        if (mode == 1) {
            if (this.micView.getVisibility() == View.GONE) {
                this.micView.setVisibility(View.VISIBLE);
                this.micView.setMicIconVisibility(true);
            }
            this.micView.setData(micInfoBean);
        } else if (mode == 2) {
            if (this.micCPView.getVisibility() == View.GONE) {
                this.micCPView.setVisibility(View.VISIBLE);
                this.micCPView.setWaitingVisible(true);
            }
            this.micCPView.setData(micInfoBean);
        } else if (mode == 3) {
            if (this.micGameView.getVisibility() == View.GONE) {
                this.micGameView.setVisibility(View.VISIBLE);
                this.micGameView.setMicVisible(true);
            }
            this.micGameView.setData(micInfoBean);
        }
    }

    /**
     * Only the game panel receives the game manager.
     */
    public final void setGameManager(SudGameManager sudGameManager) {
        this.micGameView.setGameManager(sudGameManager);
    }

    /**
     * Applied to all three panels regardless of seatMode, so a panel shown later already carries
     * the setting.
     */
    public final void setKeepScreenOn(boolean keepScreenOn) {
        this.micView.setKeepScreenOn(keepScreenOn);
        this.micCPView.setKeepScreenOn(keepScreenOn);
        this.micGameView.setKeepScreenOn(keepScreenOn);
    }

    /**
     * Like setKeepScreenOn, the role goes to every panel, not just the visible one.
     */
    public final void setMyRole(int role) {
        this.micView.setMyRole(role);
        this.micCPView.setMyRole(role);
        this.micGameView.setMyRole(role);
    }

    /**
     * Runs on the main thread for each ChatRoomAction posted to the default EventBus while this
     * manager is registered. The action's map becomes the POST body, and MicOptionObserver handles
     * the reply.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void micOption(ChatRoomAction event) {
        Intrinsics.checkNotNullParameter(event, "event");
        Log.e("ChatRoomMicManager", "micOption: event" + event.toMap());
        RequestManager.sendJavaPostRequest("v2/yrooms/audio/seat/action", event.toMap(), this.fragment).subscribe(new MicOptionObserver());
    }

    /**
     * Needs the fragment's binding to be ready and the fragment to be attached, since
     * requireActivity throws otherwise. It registers with EventBus at once and starts in seatMode
     * 1, the normal panel.
     */
    public RoomMicManager(ChatRoomFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        this.fragment = fragment;
        RoomMicView roomMicView = fragment.binding.roomMicView;
        Intrinsics.checkNotNullExpressionValue(roomMicView, "fragment.binding.roomMicView");
        this.micView = roomMicView;
        RoomMicCPView roomMicCPView = fragment.binding.roomMicViewCP;
        Intrinsics.checkNotNullExpressionValue(roomMicCPView, "fragment.binding.roomMicViewCP");
        this.micCPView = roomMicCPView;
        RoomMicGameView roomMicGameView = fragment.binding.roomMicGameView;
        Intrinsics.checkNotNullExpressionValue(roomMicGameView, "fragment.binding.roomMicGameView");
        this.micGameView = roomMicGameView;
        EventBus.getDefault().register(this);
        FragmentActivity requireActivity = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity, "fragment.requireActivity()");
        roomMicView.setActivity(requireActivity);
        FragmentActivity requireActivity2 = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity2, "fragment.requireActivity()");
        roomMicCPView.setActivity(requireActivity2);
        FragmentActivity requireActivity3 = fragment.requireActivity();
        Intrinsics.checkNotNullExpressionValue(requireActivity3, "fragment.requireActivity()");
        roomMicGameView.setActivity(requireActivity3);
        this.seatMode = 1;
    }
}
