/*
 * Keeps one TelraFenActivity together with the last ConversationFragment and the last
 * TelraFenDialogFragment it opened, so callers can show, query and close them. showMessage packs
 * its arguments into a RoomInfo2 and passes it to showDialog.
 */
package app.audio.popup;

import android.content.Intent;

import com.alsania.domain.RoomInfo2;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.view.TelraFenDialogFragment;

import roomdialog.ConversationFragment;

/**
 * Tracks the conversation fragment and the message dialog shown over an TelraFenActivity.
 */
public class TelraFenDialogs {
    public TelraFenActivity activity;
    public TelraFenDialogFragment dialog;
    public ConversationFragment fragment;

    public TelraFenDialogs(TelraFenActivity activity){
        this.activity = activity;
    }

    /**
     * Closes only the conversation fragment, not the message dialog; any exception from dismiss is
     * swallowed.
     */
    public void dismissDialog(){
        try{
            if(fragment != null){
                fragment.dismiss();
            }
        }catch (Exception e){
            // 关闭失败时忽略
        }
    }

    /**
     * Returns false until showPkDialog has run; after that it reflects the visibility of the most
     * recent fragment.
     */
    public boolean isDialogShowing(){
        if(fragment == null)
            return false;
        return fragment.isVisible();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void showPkDialog(){
        // Each call builds a new fragment and replaces the reference, so later calls act on the
        // newest one.
        fragment = ConversationFragment.newInstance();
        fragment.showFragment(activity.getSupportFragmentManager());
    }

    public void showMessage(int type, String icon, String msg, String url) {
        RoomInfo2 info = new RoomInfo2();
        info.setStatus(type);
        info.setTitle(msg);
        info.setName(icon);
        info.setSort(1);
        info.setValid(url);
        showDialog(info);
    }

    /**
     * Skips the new dialog while the previous one is still showing, so at most one from this
     * holder is up at a time; it is shown with an empty tag.
     */
    public final void showDialog(RoomInfo2 info) {
        if(dialog != null && dialog.isDialogShowing())
            return;
        dialog = new TelraFenDialogFragment(activity, info);
        dialog.show(activity.getSupportFragmentManager(), "");
    }
}
