/*
 * Inflates a small control layout inside a host that must be a TelraFenActivity, and makes its
 * single control leave the room by calling exitRoom(true, true) on that activity.
 */
package app.audience;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.talrivan.live.R;
import com.alsania.ui.show.TelraFenActivity;

import app.elneza.BaseBindingFragment;

public class TelraFenControlFragment extends BaseBindingFragment {

    public Context appContext;

    public TelraFenActivity audioActivity;

    /**
     * Static accessor the inner listener uses to reach the host activity cast in onCreate.
     */
    public static TelraFenActivity getShowActivity(TelraFenControlFragment paramPlayGameRoomFragment) {
        return paramPlayGameRoomFragment.audioActivity;
    }

    @Override
    public View createView() {
        // appContext is null until onCreate has run, so inflation depends on onCreate being called
        // first.
        return View.inflate(appContext, R.layout.da, null);
    }

    @Override
    public void updateTitle() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getBaseActivity().getApplicationContext();
        // Throws ClassCastException if the host activity is not an TelraFenActivity.
        audioActivity = (TelraFenActivity) getActivity();
    }


    @Override
    public void initViews() {
        ControlClickListener controlClickListener = new ControlClickListener();
        findViewById2(R.id.n1).setOnClickListener(controlClickListener);
    }

    /**
     * Handles only the n1 view; clicks on any other id do nothing.
     */
    public class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n1) {
                getShowActivity(TelraFenControlFragment.this).exitRoom(true, true);
            }
        }
    }

}
