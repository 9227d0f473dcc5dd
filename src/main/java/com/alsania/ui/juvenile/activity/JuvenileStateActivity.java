/*
 * Shows whether juvenile supervision mode is on for the stored user and links to the screens that
 * change that state and its password. Layout and click wiring happen once in onCreate. The
 * state-dependent texts and visibilities are set in onResume, so they are redrawn from the stored
 * user each time the screen comes back, for example after returning from the change-state screen.
 * State 1 is the on layout; every other value gets the off layout.
 */
package com.alsania.ui.juvenile.activity;

import app.binding.TitleBarBinding2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;

import app.juvenile.SupervisionConfig;
import app.util.AppPrefs;

public class JuvenileStateActivity extends BaseActivity implements View.OnClickListener {
    public TitleBarBinding2 binding;

    @Override
    public void refresh(Object... objects) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding = TitleBarBinding2.inflate(getLayoutInflater());
        setContentView(this.binding.getRoot());
        init();
    }

    public void init() {
        this.binding.fourthText.setOnClickListener(this);
        this.binding.secondText.setOnClickListener(this);
        // The K4 format is filled with the x string. tenthText is only visible in the on state,
        // because onResume toggles it.
        this.binding.tenthText.setText(String.format(getString(R.string.K4), getString(R.string.x)));
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        int id = view.getId();
        // A click on yF opens the change-state screen and a click on eF opens the change-password
        // screen. Any other id returns before startActivity, so nothing is launched.
        if (id == R.id.yF) {
            intent = new Intent(this, JuvenileChangeStateActivity.class);
        } else if (id != R.id.eF) {
            return;
        } else {
            intent = new Intent(this, JuvenileChangePasswordActivity.class);
        }
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1 means juvenile mode is switched on
        if (AppPrefs.loadCurrentUser(this).getJuvenileState() == 1) {
            this.binding.ninthText.setText(R.string.O4);
            // The last hour is passed before the first hour. The off branch passes them to M4 in
            // the same order, with the x string third.
            Object[] hourArgs = new Object[3];
            hourArgs[0] = Integer.valueOf(SupervisionConfig.getLastHour());
            hourArgs[1] = Integer.valueOf(SupervisionConfig.getFirstHour());
            hourArgs[2] = getString(R.string.x);
            String openRangeText = String.format(getString(R.string.L4), hourArgs);
            this.binding.eighthText.setText(openRangeText);
            // Each branch sets the visibility of fifthText, sixthText, tenthText and secondText in
            // both directions. That way a switch between states never leaves a view showing from
            // the previous one.
            this.binding.fifthText.setVisibility(View.GONE);
            this.binding.sixthText.setVisibility(View.GONE);
            // Both branches show the J4 text with the maximum minutes, so it does not depend on
            // the state.
            this.binding.seventhText.setText(String.format(getString(R.string.J4), Integer.valueOf(SupervisionConfig.getMaxMins())));
            this.binding.tenthText.setVisibility(View.VISIBLE);
            this.binding.fourthText.setText(R.string.P4);
            this.binding.secondText.setVisibility(View.VISIBLE);
            // This return keeps the off layout below from overwriting the on layout.
            return;
        }
        this.binding.ninthText.setText(R.string.N4);
        TextView closedRangeText = this.binding.fifthText;
        Object[] hourArgs = new Object[3];
        hourArgs[0] = Integer.valueOf(SupervisionConfig.getLastHour());
        hourArgs[1] = Integer.valueOf(SupervisionConfig.getFirstHour());
        hourArgs[2] = getString(R.string.x);
        closedRangeText.setText(String.format(getString(R.string.M4), hourArgs));
        closedRangeText.setVisibility(View.VISIBLE);
        this.binding.sixthText.setVisibility(View.VISIBLE);
        this.binding.seventhText.setText(String.format(getString(R.string.J4), Integer.valueOf(SupervisionConfig.getMaxMins())));
        this.binding.tenthText.setVisibility(View.GONE);
        this.binding.fourthText.setText(R.string.Q4);
        this.binding.secondText.setVisibility(View.GONE);
    }
}
