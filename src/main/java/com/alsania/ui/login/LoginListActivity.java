/*
 * Hosts LoginListFragment as the login screen. On creation it closes both one-click
 * LoginAuthActivity screens, then adds the fragment only on a first start; after a recreation the
 * fragment manager restores its own copy. The "type" extra decides the back key: type 1 just
 * finishes this screen, and any other value calls BaseActivity.exit(). A new intent replaces the
 * stored one, is forwarded to the fragment and re-reads the type. Every finish clears the
 * ShowSelfApp SDK-ready flag.
 */
package com.alsania.ui.login;

import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.talrivan.live.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;

import login.LoginListFragment;

import app.login.LoginRequester;

import app.util.PhotoFiles;
import app.util.StatusBarUtils;
import android.app.Activity;

public class LoginListActivity extends BaseActivity {
    public FragmentManager fragmentManager;
    public LoginListFragment loginFragment;
    public int loginType;

    @Override
    public void finish() {
        // This runs on every finish, including the type 1 back press, before the screen closes.
        ShowSelfApp.setSdkReady(false);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are forwarded to LoginRequester first. Only a successful result carrying a data
        // Uri then toasts the image path resolved from that Uri.
        LoginRequester.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && intent != null) {
            Uri result = intent.getData();
            if (result != null) {
                Utils.showToast(this, PhotoFiles.getImagePath(result, this));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.finishActivity(LoginAuthActivity.class);
        ActivityUtils.finishActivity(com.cmic.sso.sdk.view.LoginAuthActivity.class);
        overridePendingTransition(R.anim.f, R.anim.l);
        setContentView(R.layout.k1);
        this.loginType = getIntent().getIntExtra("type", 0);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        FragmentManager fragmentManager = getFragmentManager();
        this.fragmentManager = fragmentManager;
        // On recreation the fragment manager has already restored the fragment, so adding it again
        // would stack a second copy. In that case loginFragment stays null.
        if (savedInstanceState == null) {
            LoginListFragment loginFragment = LoginListFragment.newInstance(getIntent().getExtras(), false);
            this.loginFragment = loginFragment;
            // The fragment is tagged with its canonical class name, so it can be found by that
            // tag.
            fragmentManager.beginTransaction().replace(R.id.r3, this.loginFragment, LoginListFragment.class.getCanonicalName()).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is acted on at key-down. The super call still runs afterwards with the same event.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.loginType == 1) {
                finish();
            } else {
                BaseActivity.exit();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LoginListFragment loginListFragment = this.loginFragment;
        // The intent is forwarded only when this instance created the fragment, because
        // loginFragment is null after a recreation.
        if (loginListFragment != null) {
            loginListFragment.handleNewIntent(intent);
        }
        this.loginType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void refresh(Object... objects) {
    }
}
