/*
 * Builds a small loading panel from a layout and switches its spinner and message between a few
 * fixed display states. createView() must run first: it inflates the layout and fills the view
 * fields, which setState() then uses without null checks.
 */
package com.alsania.view;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talrivan.live.R;

public class LoadingViewHelper {
    public Activity activity;
    public View rootView;
    public ProgressBar progressBar;
    public TextView messageView;

    public LoadingViewHelper(Activity activity) {
        this.activity = activity;
    }

    public View createView() {
        // Inflated with no parent, so the caller must add the returned view to a container itself.
        rootView = activity.getLayoutInflater().inflate(R.layout.g7, null);
        progressBar = rootView.findViewById(R.id.yq);
        messageView = rootView.findViewById(R.id.rN);
        progressBar.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        return rootView;
    }

    /**
     * state 0: invisible
     *  1: progressbar and message
     *  2: invisible, message text set
     *  3: makeup message
     * @param state
     */
    public void setState(int state) {
        // Any value other than 0 to 3 leaves both views as they are. In state 2 the text is set
        // while the message stays hidden, so it appears if the message is later made visible.
        switch (state) {
            case 0:
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText(R.string.B6);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                messageView.setText(R.string.u6);
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                messageView.setVisibility(View.VISIBLE);
                messageView.setText("更多主播正在补妆中....");
                break;
        }
    }
}
