/*
 * Shows room background images in a full-width dialog anchored to the bottom edge, previews a
 * picked background and saves it to the server. Companion.create copies in the items, the room id
 * and the current URL. BgAdapter draws the list, and tapping an item makes it the single selected
 * entry and posts a preview TextMessage on EventBus. Tapping the title runs saveBackground, which
 * posts the selected URL and, on success, marks the dialog saved and posts a final TextMessage. If
 * the dialog closes without a successful save, onDismiss posts currentBgUrl again so listeners can
 * go back to it.
 */
package app.dialog2;

import app.binding.ImagePairBinding;
import app.binding.RecyclerBinding2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import app.ImageUtils;
import app.adapter.BindingListAdapter;
import app.elneza.BaseViewBindingDialog;
import app.chatroom2.TextMessage;
import app.util.DensityUtils;

import com.alsania.chatroom.bean.ChatRoomSimpleMsgBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;

import kotlin.collections.MapsKt;
import org.greenrobot.eventbus.EventBus;
import android.view.Gravity;
public final class RoomBgDialog extends BaseViewBindingDialog<RecyclerBinding2> {
    public static final Companion Companion = new Companion();
    /**
     * Filled in create and handed to the adapter in onViewCreated. Selection lives in each item's
     * selected field, where 1 means selected.
     */
    public List<ChatRoomSimpleMsgBean.Inner> bgItems = new ArrayList();
    /**
     * This is the background posted on dismiss when nothing was saved. A successful save replaces
     * it with the saved URL.
     */
    public String currentBgUrl = "";
    /**
     * Only a successful save sets this to true, and every new item pick clears it. A pick made
     * after a save therefore makes dismiss post currentBgUrl again.
     */
    public boolean saved;
    public int roomId;
    /**
     * The adapter is created on first access through getBgAdapter, so view setup, item clicks and
     * saveBackground all share one instance.
     */
    public final Lazy bgAdapter$delegate = LazyKt.lazy(new Function0<BgAdapter>() {
        @Override
        public BgAdapter invoke() {
            return new BgAdapter();
        }
    });

    public static final class Companion {
        public Companion() {
        }

        public final RoomBgDialog create(List<ChatRoomSimpleMsgBean.Inner> items, int roomId, String currentBgUrl) {
            RoomBgDialog dialog = new RoomBgDialog();
            dialog.bgItems.addAll(items);
            // A null URL becomes empty, so the value posted on dismiss is never null.
            dialog.currentBgUrl = currentBgUrl == null ? "" : currentBgUrl;
            dialog.roomId = roomId;
            return dialog;
        }
    }

    public final BgAdapter getBgAdapter() {
        return (BgAdapter) this.bgAdapter$delegate.getValue();
    }

    @Override
    public RecyclerBinding2 createBinding(LayoutInflater inflater, ViewGroup container) {
        RecyclerBinding2 inflate = RecyclerBinding2.inflate(getLayoutInflater(), container, false);
        return inflate;
    }

    public final void saveBackground() {
        String url = null;
        // Takes the first item whose selected flag is 1. After any tap, onItemClick leaves exactly
        // one item flagged.
        Iterator it = getBgAdapter().getList().iterator();
        Object selectedMatch = null;
        while (it.hasNext()) {
            Object next = it.next();
            if (((ChatRoomSimpleMsgBean.Inner) next).getSelected() == 1) {
                selectedMatch = next;
                break;
            }
        }
        ChatRoomSimpleMsgBean.Inner selectedItem = (ChatRoomSimpleMsgBean.Inner) selectedMatch;
        if (selectedItem != null) {
            url = selectedItem.getUrl();
        }
        String bgUrl = url;
        // A missing selection, or a selected item whose URL is null or empty, stops here with a
        // toast and sends no request.
        if (bgUrl == null || bgUrl.length() == 0) {
            Utils.showToastDefault("请选择后再保存");
            return;
        }
        String path = String.format("v2/yrooms/anchor/room/setting", Arrays.copyOf(new Object[]{Integer.valueOf(this.roomId)}, 1));
        // Sends roomBgUrl and roomId as a POST to the room settings endpoint.
        RequestManager.sendJavaPostRequest(path, MapsKt.mapOf(TuplesKt.to("roomBgUrl", bgUrl), TuplesKt.to("roomId", Integer.valueOf(this.roomId)))).subscribe(new ResponseObserver() {
            @Override // com.taltatec.resp.ResponseObserver
            public void onResponseFinish(int code, String msg, BaseResp data) {
                if (code == 0) {
                    // saved must be true before dismiss runs, because onDismiss checks it;
                    // otherwise onDismiss would post the old URL after the new one.
                    RoomBgDialog.this.saved = true;
                    RoomBgDialog.this.currentBgUrl = bgUrl;
                    Utils.showToastDefault("房间背景设置成功");
                    EventBus.getDefault().post(new TextMessage(RoomBgDialog.this.currentBgUrl, true));
                    RoomBgDialog.this.dismiss();
                    return;
                }
                // A nonzero code shows the server message and leaves the dialog open with the
                // selection kept.
                Utils.showToastDefault(msg);
            }

            @Override // com.taltatec.resp.ResponseObserver
            public void onSubscribe(Disposable d) {
                // Hands the subscription to the dialog through addDisposable.
                RoomBgDialog.this.addDisposable(d);
            }
        });
    }

    public static final void onSaveClicked(RoomBgDialog this$0, View view) {
        this$0.saveBackground();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Without a save, this reposts currentBgUrl, which is either the URL given to create or
        // the last saved one. That replaces any preview an item tap posted.
        if (!this.saved) {
            EventBus.getDefault().post(new TextMessage(this.currentBgUrl, false, 2, null));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = null;
        // The dialog and its window may both be absent, so each is checked before the layout
        // params are touched.
        if (getDialog() != null) {
            Dialog dialog = getDialog();
            window = dialog == null ? null : dialog.getWindow();
        }
        if (window != null) {
            WindowManager.LayoutParams lp = null;
            Dialog dialog = getDialog();
            Window dialogWindow = dialog == null ? null : dialog.getWindow();
            if (dialogWindow != null) {
                lp = dialogWindow.getAttributes();
            }
            if (lp != null) {
                // The dialog sits at the bottom edge at full screen width.
                lp.gravity = Gravity.BOTTOM;
            }
            if (lp != null) {
                // The width is the full screen width in pixels, taken from DensityUtils.
                lp.width = DensityUtils.screenWidth(requireContext());
            }
            window.setAttributes(lp);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter is attached before its items are set. The title view doubles as the save
        // button.
        this.binding.recyclerView.setAdapter(getBgAdapter());
        getBgAdapter().setItems(this.bgItems);
        this.binding.titleText.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                RoomBgDialog.onSaveClicked(RoomBgDialog.this, v);
            }
        });
    }

    /**
     * Binds each background item to its image, its name and a selection mark.
     */
    public final class BgAdapter extends BindingListAdapter<ChatRoomSimpleMsgBean.Inner, ImagePairBinding> {
        public BgAdapter() {
        }

        @Override // app.adapter.BindingListAdapter
        public ImagePairBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
            ImagePairBinding inflate = ImagePairBinding.inflate(inflater, parent, false);
            return inflate;
        }

        @Override // app.adapter.BindingListAdapter
        public void bindItem(ImagePairBinding binding, ChatRoomSimpleMsgBean.Inner item, int position) {
            if (item == null) {
                return;
            }
            ImageUtils.loadImageFromView(item.getUrl(), binding.firstImage);
            binding.textView.setText(item.getName());
            // 0 and 8 are View.VISIBLE and View.GONE, so the mark shows only on the item whose
            // selected flag is 1.
            binding.secondImage.setVisibility(item.getSelected() == 1 ? 0 : 8);
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    RoomBgDialog.BgAdapter.onItemClick(item, RoomBgDialog.this, BgAdapter.this, view);
                }
            });
        }

        /**
         * Tapping the item that is already selected does nothing. Otherwise every item is cleared,
         * the tapped one is set to 1, and the whole list is redrawn. Its URL is then posted as a
         * preview with the false flag that onDismiss also uses. Clearing saved means that closing
         * now reverts to currentBgUrl.
         */
        public static final void onItemClick(ChatRoomSimpleMsgBean.Inner item, RoomBgDialog this$0, BgAdapter this$1, View view) {
            if (item.getSelected() == 1) {
                return;
            }
            this$0.saved = false;
            List list = this$1.list;
            for (ChatRoomSimpleMsgBean.Inner it : (List<ChatRoomSimpleMsgBean.Inner>) list) {
                it.setSelected(0);
            }
            item.setSelected(1);
            this$1.notifyDataSetChanged();
            EventBus.getDefault().post(new TextMessage(item.getUrl(), false, 2, null));
        }
    }
}
