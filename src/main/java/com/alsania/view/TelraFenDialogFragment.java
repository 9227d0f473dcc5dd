/*
 * Shows a bottom dialog with one of two room panels built from a RoomInfo2 and sends broadcasts
 * when it closes. The two-argument constructor copies five RoomInfo2 fields into the fragment
 * arguments. onCreate rebuilds gift from those arguments and takes activity from the host, so both
 * survive fragment recreation. createContentView picks the panel by status.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.telrafen.overlay.AudioChatView;
import app.telrafen.overlay.ChatListView;
import app.elneza.BaseBottomDialog;
import app.util.AppPaths;

import com.alsania.domain.RoomInfo2;
import com.alsania.ui.show.TelraFenActivity;

public class TelraFenDialogFragment extends BaseBottomDialog {

    public RoomInfo2 gift;
    public TelraFenActivity activity;

    /**
     * Used when the framework recreates the fragment; onCreate then fills gift and activity.
     */
    public TelraFenDialogFragment() {
        super();
    }

    public TelraFenDialogFragment(TelraFenActivity activity, RoomInfo2 gift) {
        super();
        this.gift = gift;
        this.activity = activity;
        Bundle args = new Bundle();
        args.putInt("status", gift.getStatus());
        args.putString("title", gift.getTitle());
        args.putString("name", gift.getName());
        args.putInt("sort", gift.getSort());
        args.putString("valid", gift.getValid());
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a TelraFenActivity or this cast throws, and arguments must exist.
        // RoomInfo2 fields outside the five bundled ones are absent from the rebuilt gift.
        activity = (TelraFenActivity) requireActivity();
        Bundle args = requireArguments();
        gift = new RoomInfo2();
        gift.setStatus(args.getInt("status"));
        gift.setTitle(args.getString("title"));
        gift.setName(args.getString("name"));
        gift.setSort(args.getInt("sort"));
        gift.setValid(args.getString("valid"));
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both broadcasts go out on every dismissal; the second is ordered and needs no receiver
        // permission.
        getContext().sendBroadcast(new Intent(AppPaths.notificationAction));
        getContext().sendOrderedBroadcast(new Intent("com.alsania.action_openfire_msg_refresh"), null);
    }

    private void onGiftCloseClick(View view) {
        dismiss();
    }

    private void onPanelCloseClick(View view) {
        dismiss();
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup view = null;
        // Status 3000092 selects the chat list view, which gets only the status and name. Any
        // other status gets the audio chat panel with the whole gift.
        if(gift.getStatus() == 3000092){
          view =  new ChatListView(activity,gift.getStatus(),gift.getName(), this::onGiftCloseClick);
        }else{
            AudioChatView panelView =  new AudioChatView(activity,gift, this::onPanelCloseClick);
            panelView.setupEmojiView(getChildFragmentManager());
            view = panelView;
        }
        return view;

    }

    public boolean isDialogShowing() {
        Dialog dialog = getDialog();
        // Before creation or after teardown there is no Dialog, which counts as not showing.
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }

}
