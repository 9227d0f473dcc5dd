/*
 * Hosts a fragment whose class is named by the launching intent, under a title also taken from the
 * intent. onCreate reads className, title and type, sets up the status bar, then init adds the
 * fragment to its container by class name. When type is anything but 1 the right-hand button is
 * shown and opens FriendActivity for the current user.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;

import app.util.AppPrefs;
import app.util.StatusBarUtils;

public class FindActivity extends BaseActivity implements View.OnClickListener {

    private Button publishButton;
    // 为1时隐藏右侧按钮
    public int pageType = 1;
    private String className;
    private String title;

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.O2);
        setLightMode();
        className = getIntent().getStringExtra("className");
        title = getIntent().getStringExtra("title");
        // Defaults to 1 when the extra is absent, which hides the right-hand button.
        pageType = getIntent().getIntExtra("type",1);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        StatusBarUtils.enterImmersiveWithColor(
                this,
                findViewById(R.id.eA),
                R.color.d,
                true
        );
        init();
    }

    protected void init() {

        findViewById(R.id.n1).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.mO);
        publishButton = (Button) findViewById(R.id.q1);
        if(pageType!=1){
            publishButton.setVisibility(View.VISIBLE);
            publishButton.setOnClickListener(this);
        } else {
            publishButton.setVisibility(View.GONE);
        }
        titleText.setText(title);
        FragmentManager fm = getSupportFragmentManager();
        // className must name a Fragment class, or instantiate throws; the same name is the tag
        // the fragment is added under.
        Fragment contentFragment = Fragment.instantiate(getBaseContext(),
                className);
        // 加入fragment切换队列
        fm.beginTransaction()
                .add(R.id.n5,
                        contentFragment, className).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.n1:
                onBackPressed();
                break;
            case R.id.q1:
                Intent intent = new Intent(this, FriendActivity.class);
                // Passes the stored current user's id as fuid, which FriendActivity reads to
                // choose whose lists to show.
                intent.putExtra("fuid", AppPrefs.loadCurrentUser(getApplicationContext()).getUserId());
                startActivity(intent);
                break;
        }
    }

}
