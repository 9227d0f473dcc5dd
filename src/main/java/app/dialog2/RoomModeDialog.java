/*
 * Bottom sheet for switching a room between seat modes and a social game, which then posts the
 * choice to the room settings endpoint. The Companion builds it from the mode and game id the room
 * has now, storing each value as both the current and the selected value so later checks can tell
 * whether anything changed. onViewCreated creates the mode and game adapters, fills them through
 * loadRoomModes and loadSocialGames, and wires three text views: textThree returns to the mode
 * list, textTwo opens the game list and textOne applies. The adapter callbacks, the tab handlers
 * and saveMode all share selectedMode and socialGameId, and mode 3 means a game is chosen.
 */
package app.dialog2;

import app.binding.RecyclerPanelBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.elneza.BaseBottomSheetFragment;
import app.chatroom.adapter.ChatRoomModeAdapter;
import app.util.GiftUtils;
import app.util.JsonUtils;
import app.util.TextFormatter2;

import com.alsania.chatroom.bean.ChatRoomModeBean;
import com.alsania.chatroom.bean.SelectableBean;
import com.alsania.chatroom.bean.SocialGameBean;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlin.collections.MapsKt;
public final class RoomModeDialog extends BaseBottomSheetFragment<RecyclerPanelBinding> {
    public static final Companion Companion = new Companion();
    public ChatRoomModeAdapter gameAdapter;
    /**
     * Filters games in loadSocialGames: a game is kept when its own showType equals this value or
     * is 3.
     */
    public int showType = 1;
    public ChatRoomModeAdapter modeAdapter;
    /**
     * The chosen game, where 0 means none. It is sent to the server only when selectedMode is 3.
     */
    public long socialGameId;
    /**
     * The mode being edited, changed by the tabs and by mode list clicks; currentMode keeps the
     * mode the room had when the dialog was built.
     */
    public int selectedMode = 1;
    public int currentMode = 1;
    public int roomId;
    public List<SocialGameBean> socialGames = new ArrayList();
    public boolean gameSwitchEnabled = true;
    /**
     * The game id at construction. onApplyClicked compares it with socialGameId to detect a new
     * game pick while in mode 3.
     */
    public long initialGameId;

    public static final class Companion {
        public Companion() {
        }

        // Substitutes the default value for every argument whose bit is set in mask.
        public static RoomModeDialog createDefault(Companion companion, int selectedMode, int roomId, long socialGameId, int showType, int mask, Object marker) {
            return companion.createWithShowType((mask & 1) != 0 ? 1 : selectedMode, roomId, (mask & 4) != 0 ? 0L : socialGameId, (mask & 8) != 0 ? 1 : showType);
        }

        /**
         * Passes mask 8, so showType becomes 1 and the 0 given for it is ignored. Bits 1 and 4 are
         * clear, so selectedMode and socialGameId pass through unchanged.
         */
        public final RoomModeDialog create(int selectedMode, int roomId, long socialGameId) {
            return createDefault(this, selectedMode, roomId, socialGameId, 0, 8, null);
        }

        public final RoomModeDialog createWithShowType(int selectedMode, int roomId, long socialGameId, int showType) {
            RoomModeDialog dialog = new RoomModeDialog();
            // The sheet height is 443 scaled through TextFormatter2.
            dialog.setDialogHeight(TextFormatter2.INSTANCE.toScaledValue(443));
            dialog.setScreenHeight(-1);
            // The same values go into the current and selected fields, so applying without a
            // change is recognised as no change.
            dialog.currentMode = selectedMode;
            dialog.initialGameId = socialGameId;
            dialog.selectedMode = selectedMode;
            dialog.socialGameId = socialGameId;
            dialog.roomId = roomId;
            dialog.showType = showType;
            return dialog;
        }
    }

    /**
     * Shows a toast and sends no request when nothing changed: in mode 3 that means the same game
     * as at construction, and in modes 1 and 2 the same mode. For example, currentMode 3 and
     * selectedMode 3 with the game going from 5 to 7 saves. currentMode 1 with selectedMode 1 only
     * shows the toast. Any other currentMode value always saves.
     */
    public static final void onApplyClicked(RoomModeDialog this$0, View view) {
        if (this$0.currentMode == 3 && this$0.selectedMode == 3 && this$0.initialGameId == this$0.socialGameId) {
            Utils.showToastDefault("你已处于该模式");
        } else if ((this$0.currentMode == 1 || this$0.currentMode == 2) && this$0.currentMode == this$0.selectedMode) {
            Utils.showToastDefault("你已处于该模式");
        } else {
            this$0.saveMode();
        }
    }

    /**
     * Takes the callback value of the first selected item in the mode list as the mode. No
     * selection, or a value that is not an Integer, gives mode 1. The mode list then becomes
     * visible unless that value is 3.
     */
    public static final void onModeSelected(RoomModeDialog this$0, View view) {
        ChatRoomModeAdapter adapter = this$0.modeAdapter;
        Object selected = null;
        List list = adapter.getList();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((SelectableBean) next).isSelected()) {
                selected = next;
                break;
            }
        }
        Object value = ((SelectableBean) selected) == null ? null : ((SelectableBean) selected).getCallbackValue();
        Integer num = value instanceof Integer ? (Integer) value : null;
        this$0.selectedMode = num == null ? 1 : num.intValue();
        this$0.updateModeViews();
    }

    /**
     * Switches to game mode 3 and takes the id of the first selected game item. A missing item or
     * a value that is not a Long gives 0, the same as no game.
     */
    public static final void onGameSelected(RoomModeDialog this$0, View view) {
        this$0.selectedMode = 3;
        ChatRoomModeAdapter adapter = this$0.gameAdapter;
        Object selected = null;
        List list = adapter.getList();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((SelectableBean) next).isSelected()) {
                selected = next;
                break;
            }
        }
        SelectableBean selectedBean = (SelectableBean) selected;
        Object value = selectedBean == null ? null : selectedBean.getCallbackValue();
        Long gameId = value instanceof Long ? (Long) value : null;
        this$0.socialGameId = gameId == null ? 0L : gameId.longValue();
        this$0.updateModeViews();
    }

    /**
     * Must run after gameAdapter exists. Rebuilds socialGames from the socialGames data list of
     * DefaultResourceProvider. Each map is round-tripped through Gson into a SocialGameBean, kept
     * when its showType matches or is 3, and marked selected when its id equals socialGameId.
     */
    public final void loadSocialGames() {
        this.socialGames.clear();
        List<Map<String, Object>> games = (List) DefaultResourceProvider.getInstance().getResourceMap().getDataLists().get("socialGames");
        if (GiftUtils.sizeOf(games) > 0 && games != null) {
            for (Map<String, Object> gameMap : games) {
                SocialGameBean socialGameBean = JsonUtils.parseJson(ShowSelfApp.gson.toJson(gameMap), SocialGameBean.class);
                if (socialGameBean != null && (socialGameBean.getShowType() == this.showType || socialGameBean.getShowType() == 3)) {
                    Long gameId = socialGameBean.getGameId();
                    socialGameBean.setSelected(gameId != null && gameId.longValue() == this.socialGameId);
                    this.socialGames.add(socialGameBean);
                }
            }
        }
        // Falls back to the first kept game when no id was given or the given id matched none. For
        // example, id 9 with kept games 4 and 6 selects 4 and sets socialGameId to 4. With no kept
        // games, socialGameId stays as it was, and a first game without an id sets it to 0.
        boolean anySelected = false;
        if (this.socialGameId != 0) {
            for (SocialGameBean game : this.socialGames) {
                if (game.isSelected()) {
                    anySelected = true;
                    break;
                }
            }
        }
        if (this.socialGameId == 0 || !anySelected) {
            SocialGameBean first = GiftUtils.getOrNull(this.socialGames, 0);
            if (first != null) {
                this.socialGameId = first.getGameId() == null ? 0L : first.getGameId().longValue();
                first.setSelected(true);
            }
        }
        List<SocialGameBean> list = this.socialGames;
        // Trailing entry that cannot be selected.
        SocialGameBean other = new SocialGameBean();
        // The extra entry is added after the fallback, so it can never become the default choice.
        other.setNetIcon(false);
        other.setSelectableBean(false);
        list.add(other);
        ChatRoomModeAdapter adapter = this.gameAdapter;
        adapter.setItems(this.socialGames);
    }

    /**
     * Gets the modes for selectedMode from ChatRoomModeBean. When none of them is selected,
     * including when the list is empty, it selects the first entry if there is one. Needs
     * modeAdapter to exist.
     */
    public final void loadRoomModes() {
        boolean noneFound;
        List modes = ChatRoomModeBean.Companion.getRoomModes(this.selectedMode);
        Iterable iterable = modes;
        boolean noneSelected = true;
        // An empty Collection skips the scan and keeps noneSelected true; anything else is scanned
        // until the first selected mode is found.
        if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
            Iterator it = iterable.iterator();
            while (true) {
                if (it.hasNext()) {
                    if (((ChatRoomModeBean) it.next()).isSelected()) {
                        noneFound = false;
                        break;
                    }
                } else {
                    noneFound = true;
                    break;
                }
            }
            noneSelected = noneFound;
        }
        if (noneSelected) {
            SelectableBean first = (ChatRoomModeBean) GiftUtils.getOrNull(modes, 0);
            if (first != null) {
                first.setSelected(true);
            }
        }
        ChatRoomModeAdapter adapter = this.modeAdapter;
        adapter.setItems(modes);
    }

    public final void updateModeViews() {
        // Mode 3 highlights textTwo and shows the game list in firstList. Every other mode
        // highlights textThree and shows the mode list in secondList.
        if (this.selectedMode == 3) {
            getViewRoot().textThree.setSelected(false);
            getViewRoot().textTwo.setSelected(true);
            getViewRoot().secondList.setVisibility(View.GONE);
            getViewRoot().firstList.setVisibility(View.VISIBLE);
            return;
        }
        getViewRoot().textThree.setSelected(true);
        getViewRoot().textTwo.setSelected(false);
        getViewRoot().secondList.setVisibility(View.VISIBLE);
        getViewRoot().firstList.setVisibility(View.GONE);
    }

    public final void saveMode() {
        // socialGameId is sent only in mode 3 and as null otherwise; seatModel carries the mode
        // number.
        Map paramMap = MapsKt.mapOf(TuplesKt.to("roomId", Integer.valueOf(this.roomId)), TuplesKt.to("socialGameId", this.selectedMode == 3 ? Long.valueOf(this.socialGameId) : null), TuplesKt.to("seatModel", Integer.valueOf(this.selectedMode)));
        RequestManager.sendJavaPostRequest("v2/yrooms/anchor/room/setting", paramMap).subscribe(new ResponseObserver() {
            @Override // com.taltatec.resp.ResponseObserver
            public void onResponseFinish(int code, String msg, BaseResp data) {
                // Success shows a toast and closes the sheet. Failure shows the server message and
                // keeps the sheet open for another try.
                if (code == 0) {
                    Utils.showToastDefault("房间模式切换成功");
                    RoomModeDialog.this.dismiss();
                    return;
                }
                Utils.showToastDefault(msg);
            }

            @Override // com.taltatec.resp.ResponseObserver
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // After the base handling, the subscription is added to the sheet's disposables.
                RoomModeDialog.this.getDisposables().add(d);
            }
        });
    }

    @Override
    public RecyclerPanelBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        RecyclerPanelBinding inflate = RecyclerPanelBinding.inflate(inflater, container, false);
        return inflate;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The game-only layout is allowed only while selectedMode is 3; otherwise the flag is
        // reset to true. While the flag is false, textFour gets a new label and both tab views are
        // hidden.
        if (!this.gameSwitchEnabled && this.selectedMode != 3) {
            this.gameSwitchEnabled = true;
        }
        if (!this.gameSwitchEnabled) {
            getViewRoot().textFour.setText("切换游戏");
            getViewRoot().textThree.setVisibility(View.GONE);
            getViewRoot().textTwo.setVisibility(View.GONE);
        }
        // Clicks in the mode list set selectedMode directly, and a value that is not an Integer
        // gives 1. The game adapter below sets socialGameId the same way, with 0 as its fallback.
        // Both adapters must exist before the two load methods fill them.
        this.modeAdapter = new ChatRoomModeAdapter(new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object it) {
                Integer intValue = it instanceof Integer ? (Integer) it : null;
                RoomModeDialog.this.selectedMode = intValue == null ? 1 : intValue.intValue();
                return Unit.INSTANCE;
            }
        });
        this.gameAdapter = new ChatRoomModeAdapter(new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object it) {
                Long gameId = it instanceof Long ? (Long) it : null;
                RoomModeDialog.this.socialGameId = gameId == null ? 0L : gameId.longValue();
                return Unit.INSTANCE;
            }
        });
        RecyclerView modeList = getViewRoot().secondList;
        modeList.setAdapter(this.modeAdapter);
        RecyclerView gameList = getViewRoot().firstList;
        gameList.setAdapter(this.gameAdapter);
        // Both lists are filled first; loadSocialGames may also change socialGameId to the first
        // game. updateModeViews then picks the visible list from selectedMode.
        loadRoomModes();
        loadSocialGames();
        updateModeViews();
        getViewRoot().textOne.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                RoomModeDialog.onApplyClicked(RoomModeDialog.this, v);
            }
        });
        getViewRoot().textThree.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                RoomModeDialog.onModeSelected(RoomModeDialog.this, v);
            }
        });
        getViewRoot().textTwo.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                RoomModeDialog.onGameSelected(RoomModeDialog.this, v);
            }
        });
    }
}
