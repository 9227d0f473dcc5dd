/*
 * Shows whether parent mode is on for the signed-in user and offers a button that opens the PIN
 * screen to change it. The status and button labels are set in onResume from the LoginPrefs flag
 * for the current user's uid, with one pair of strings for each state.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.AppPrefs;
import app.util.LoginPrefs;

import com.talrivan.live.R;

public class ParentModeActivity extends BaseActivity {

    private TextView titleView;
    private TextView statusView;
    private TextView modifyButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.S5);
        setLightMode();
        init();
    }

    protected void init() {
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setText(R.string.E9);
        findViewById(R.id.n1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        statusView = (TextView) findViewById(R.id.SO);
        modifyButton = (TextView) findViewById(R.id.QO);
        modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ParentModeActivity.this, ParentModeModificationActivity.class);
                startActivity(intent);
                // This screen closes itself, so after the change screen finishes the user returns
                // to whatever screen came before this one.
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume instead of once in init, so the labels follow the stored flag.
        if (LoginPrefs.getInstance().isLegacyFlagSet(AppPrefs.loadCurrentUser(this).getUid())) {
            statusView.setText(R.string.J9);
            modifyButton.setText(R.string.G9);
        } else {
            statusView.setText(R.string.H9);
            modifyButton.setText(R.string.I9);
        }
    }

    @Override
    public void refresh(Object... params) {

    }
}
