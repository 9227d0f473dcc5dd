package com.alsania.shortvideo.activity;

import android.os.Bundle;
import android.view.View;

import com.alsania.ui.BaseActivity;
import com.alsania.view.EnCustomSegmentView;
import com.talrivan.live.R;

import org.json.JSONObject;

import app.elneza.BaseBindingFragment;
import app.util.AppPrefs;
import shortvideo.VideoInteractionFragment;
import shortvideo.VideoInteractionListFragment;

/**
 * 互动消息：短视频收到的赞（type 1）和评论（type 2）两页。Each kind's unread count is kept per showId
 * in AppPrefs (HomeActivity adds to it while this screen is not on top); a page's count is cleared
 * when the page is shown. The "status" extra (1 while the user is live) goes to both pages.
 */
public class InteractiveMessageActivity extends BaseActivity {
    private EnCustomSegmentView segmentView;
    private VideoInteractionListFragment likeFragment;
    private VideoInteractionFragment commentFragment;
    private BaseBindingFragment currentFragment;
    private int currentIndex;
    private int showId;

    private final EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
        @Override
        public void onSegmentSelected(int index) {
            // Runs on the page being left, before currentFragment changes.
            currentFragment.updateTitle();
            showPage(index);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interactive_message);
        setLightMode();
        showId = AppPrefs.loadCurrentUser(this).getShowId();
        int status = getIntent().getIntExtra("status", 0);
        likeFragment = new VideoInteractionListFragment(status);
        commentFragment = new VideoInteractionFragment(status);
        findViewById(R.id.interactive_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        segmentView = findViewById(R.id.interactive_segment);
        // Opens on the comments only when there are new comments and no new likes.
        showPage(AppPrefs.getInterActionLike(showId) == 0 && AppPrefs.getInterActionComment(showId) > 0 ? 1 : 0);
    }

    private void showPage(int index) {
        currentIndex = index;
        if (index == 0) {
            AppPrefs.setInterActionLike(showId, 0);
            currentFragment = likeFragment;
        } else {
            AppPrefs.setInterActionComment(showId, 0);
            currentFragment = commentFragment;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.interactive_container, currentFragment).commitAllowingStateLoss();
        refreshCounts();
    }

    /** Writes the unread counts into the page titles: "赞(3)", "评论". */
    public void refreshCounts() {
        String[] titles = new String[]{
                withCount(getString(R.string.interactive_likes), AppPrefs.getInterActionLike(showId)),
                withCount(getString(R.string.interactive_comments), AppPrefs.getInterActionComment(showId))
        };
        segmentView.setSegments(titles, segmentListener, currentIndex);
    }

    private static String withCount(String title, int count) {
        return count > 0 ? title + "(" + count + ")" : title;
    }

    /**
     * A new like (type 1) or comment (type 2) while this screen is on top: the page showing that
     * kind reloads, the other page's count goes up by one.
     */
    public void onInteractionMessage(int type, JSONObject extraInfo) {
        int page = type == 1 ? 0 : type == 2 ? 1 : -1;
        if (page < 0) {
            return;
        }
        if (page == currentIndex) {
            if (page == 0) {
                likeFragment.refresh();
            } else {
                commentFragment.refresh();
            }
        } else if (page == 0) {
            AppPrefs.setInterActionLike(showId, AppPrefs.getInterActionLike(showId) + 1);
        } else {
            AppPrefs.setInterActionComment(showId, AppPrefs.getInterActionComment(showId) + 1);
        }
        refreshCounts();
    }
}
