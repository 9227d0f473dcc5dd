/*
 * Shows one of two user lists for the user id passed as fuid, choosing the tab from the tab extra
 * and setting the title to match. selectTab maps the index to a tag, and showFragment detaches the
 * previously shown fragment, then attaches the one already held under the new tag or adds a
 * freshly created one. currentTag carries the last shown tag between calls.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talrivan.live.R;

import app.social.FansFragment;
import app.social.FollowFragment;

public class FriendActivity extends BaseActivity {

    private Button actionButton;

    public FollowFragment fansFragment;
    public FansFragment followFragment;
    private int tabIndex = 1;// 2 代表粉丝列表 1代表关注列表
    private int userId;
    private boolean isMe;
    private String currentTag = null;

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.N3);
        setLightMode();
        // A missing fuid gives user id 0, which is then passed to whichever list fragment is
        // created.
        userId = getIntent().getIntExtra("fuid", 0);
        tabIndex = getIntent().getIntExtra("tab", 1);
        isMe = getIntent().getBooleanExtra("isMe", true);
        // Any tab outside 1 and 2, for example 0 or 3, falls back to 1.
        if (tabIndex > 2 || tabIndex < 1) {
            tabIndex = 1;
        }
        init();
    }

    protected void init() {
        TextView titleText = (TextView) findViewById(R.id.mO);
        if (tabIndex == 1) {
            titleText.setText("关注");
        } else {
            titleText.setText("粉丝");
        }
        Button backButton = (Button) findViewById(R.id.n1);
        backButton.setOnClickListener(backListener);
        actionButton = (Button) findViewById(R.id.q1);
        selectTab(tabIndex);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.n1) {
                FriendActivity.this.finish();

            }
        }
    };

    /**
     * 选择tab
     *
     * @param index
     */
    private void selectTab(int index) {
        String tag = null;
        if (index == 1) {
            tag = "follow";

        } else if (index == 2) {
            tag = "fans";
        } else {
            tag = "follow";
        }
        showFragment(tag);
    }

    /**
     * 显示fragment
     *
     * @param tag
     */
    private void showFragment(String tag) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Detaching rather than removing keeps the old fragment in the manager, so
        // findFragmentByTag can find it and reattach it later.
        if (!TextUtils.isEmpty(currentTag)) {
            Fragment nowfragment = fm.findFragmentByTag(currentTag);
            if (nowfragment != null)
                ft.detach(nowfragment);
        }
        currentTag = tag;
        Fragment fragment = fm.findFragmentByTag(tag);

        // Both instances are built on every call, but only the one matching the tag is added, and
        // only when no fragment with that tag exists yet.
        followFragment =  FansFragment.newInstance(userId, true);
        fansFragment =  FollowFragment.newInstance(userId, true);

        if (fragment == null) {
            // A tag ending in follow gets the FollowFragment instance; the action button is hidden
            // in both branches.
            if (tag.endsWith("follow")) {
                ft.add(R.id.D5, fansFragment,
                        tag);
                actionButton.setVisibility(View.GONE);

            } else {
                ft.add(R.id.D5, followFragment,
                        tag);
                actionButton.setVisibility(View.GONE);

            }
        } else {
            ft.attach(fragment);
        }
        // commit is asynchronous, so the change appears once the transaction runs on the main
        // thread.
        ft.commit();

    }
}
