/*
 * Shows a paged list of comments on one photo and lets the user post, from an input bar, either a
 * new comment on the photo or a reply to a listed comment. The pull-to-refresh header loads from
 * offset zero, and scrolling to the end of the list fetches the next page of recordNum items; both
 * use request 10050. loadComments and submitComment share the loading flag, so at most one of
 * their requests is queued at a time. refresh clears that flag, merges the page or reports the
 * result, and always ends in refreshUi. commentOnPhoto and replyToComment choose which target
 * fields submitComment sends, and leaving the screen returns result 202 with the number of loaded
 * comments.
 */
package com.alsania.ui.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.CommentListAdapter;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PhotoCommentsActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    public Button backButton;
    public TextView commentText;
    /**
     * Recreated each time the input bar opens; it only holds the executor that schedules the
     * keyboard toggle and is shut down right after.
     */
    public ScheduledExecutorService executor;
    public ListView listView;
    /**
     * Pages in the order received; cleared only when a successful reply for startIndex 0 arrives,
     * so a failed refresh keeps the old rows.
     */
    public List<HashMap<String, Object>> comments = new ArrayList<HashMap<String, Object>>();
    public CommentListAdapter adapter;
    public PullToRefreshView refreshView;
    /**
     * Last state reported by the scroll listener; while it is idle, onScroll never triggers
     * paging.
     */
    public int scrollState;
    public LoadingViewHelper loadingView;
    public View footerView;
    public Button sendButton;
    public LinearLayout inputLayout;
    public EditText commentEdit;
    public int maxLength = 50;
    /**
     * Offset of the next page; advanced by the size of each page received and reset to 0 by a
     * header refresh.
     */
    public int startIndex = 0;
    /**
     * Page size; a page with fewer items than this marks the end of the list.
     */
    public int recordNum = 20;
    public int type = 0;
    public int currentType;
    public int pid = 0;
    public int fuid = 0;

    public String replyNickname = "";
    public String replyText = "";
    public int replyType = 0;
    public int replyPid = 0;
    public int replyFuid = 0;
    public int replyBuid = 0;

    /**
     * Nickname of the photo's owner from the intent; shown in the hint and sent as bnickname for a
     * photo comment.
     */
    public String fnickname = "";
    public String imageUrl = "";

    // true: commenting on the photo itself, false: replying to a comment
    public boolean isPhotoComment = true;
    public boolean hasMore = true;
    /**
     * Shared busy flag for both list loads and comment posts; refresh clears it at the top,
     * whatever the action.
     */
    public boolean loading = false;

    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.n1) {
                Intent i = new Intent();
                // commentNum is the number of rows loaded so far, which can be below the server
                // total if later pages were never fetched.
                i.putExtra("commentNum", comments.size());
                setResult(202, i);
                finish();
            } else if (id == R.id.lO) {
                commentOnPhoto();
            } else if (id == R.id.M) {
                submitComment();
            }
        }
    };

    public TextWatcher textWatcher = new TextWatcher() {

        public CharSequence currentText;
        public int selectionStart;
        public int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            int maxLen = maxLength;
            int len = s.length();
            selectionStart = commentEdit.getSelectionStart();
            selectionEnd = commentEdit.getSelectionEnd();
            // Over maxLength, one character before the cursor is removed: typing a 51st character
            // with the cursor at 51 deletes [50, 51). The delete fires this watcher again, which
            // repeats the check until the text fits.
            if (currentText.length() > maxLen) {
                s.delete(selectionStart - 1, selectionEnd);
                // read after delete: the nested watcher call has updated the selection
                int tempSelection = selectionEnd;
                // setText moves the cursor, so the saved position is restored on the next line.
                commentEdit.setText(s);
                commentEdit.setSelection(tempSelection);
            }
        }
    };

    /**
     * Switching to photo mode does not clear the edit field, so a draft begun as a reply is kept
     * and would be sent to the photo.
     */
    public final void commentOnPhoto() {
        isPhotoComment = true;
        inputLayout.setVisibility(View.VISIBLE);
        commentEdit.setHint("回复  " + fnickname);
        commentEdit.setFocusable(true);
        // The keyboard is toggled 200 ms later from a background thread; shutdown keeps an
        // already-scheduled delayed task by default, so it still runs.
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200, TimeUnit.MILLISECONDS);
        executor.shutdown();
        // This method and replyToComment are the only places this class gives the send button a
        // listener.
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * The parameters shadow the pid and fuid fields; only the reply fields change, so the photo's
     * own ids stay the same for later list loads.
     */
    public void replyToComment(int pid, int fuid, int buid, String nickname) {
        isPhotoComment = false;
        replyPid = pid;
        replyFuid = fuid;
        replyBuid = buid;
        replyNickname = nickname;
        inputLayout.setVisibility(View.VISIBLE);
        commentEdit.setHint("回复  " + replyNickname);
        commentEdit.setFocusable(true);
        executor = Executors.newSingleThreadScheduledExecutor();
        executor.schedule(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }, 200, TimeUnit.MILLISECONDS);
        executor.shutdown();
        sendButton.setOnClickListener(clickListener);
    }

    /**
     * Runs after every reply; the footer gets state 0 while more pages may exist and state 2 once
     * the end is reached.
     */
    public final void refreshUi() {
        refreshView.resetHeader();
        if (hasMore) {
            loadingView.setState(0);
        } else {
            loadingView.setState(2);
        }
        adapter.notifyDataSetChanged();
    }

    public final void loadComments() {
        if (!loading) {
            loading = true;
            // The footer shows state 0 while the first page loads and state 1 while a later page
            // loads.
            if (startIndex == 0) {
                loadingView.setState(0);
            } else {
                loadingView.setState(1);
            }
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("pid", pid);
            params.put("type", type);
            params.put("startindex", startIndex);
            params.put("recordnum", recordNum);
            // If a load or post is already pending, this method does nothing, so a scroll event
            // during a request is dropped rather than queued.
            addTask(new RequestTask(10050, params), PhotoCommentsActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.M7);
        setLightMode();
        // Missing keys leave the defaults: the ids and type stay 0, and the nickname and url stay
        // empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("pid")) {
                pid = extras.getInt("pid");
            }
            if (extras.containsKey("fuid")) {
                fuid = extras.getInt("fuid");
            }
            if (extras.containsKey("type")) {
                type = extras.getInt("type");
            }
            if (extras.containsKey("fnickname")) {
                fnickname = extras.getString("fnickname");
            }
            if (extras.containsKey("imageurl")) {
                imageUrl = extras.getString("imageurl");
            }
            if (extras.containsKey("currentType")) {
                currentType = extras.getInt("currentType");
            }
        }
        init();
        // The first page is requested through the pull view, whose header-refresh listener init
        // sets to this activity.
        refreshView.triggerRefresh();
    }

    @Override
    public void addTask(RequestTask task, Context context) {
        super.addTask(task, context);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press hides the input bar if it is showing, otherwise it finishes with the
        // comment count as the back button does. It returns false without calling super, so the
        // branch below only sees repeated back events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (inputLayout.getVisibility() == View.VISIBLE) {
                inputLayout.setVisibility(View.GONE);
            } else {
                Intent i = new Intent();
                i.putExtra("commentNum", comments.size());
                setResult(202, i);
                finish();
            }
            return false;
        }
        // Repeated back events store the same result and then pass to the default key handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent();
            i.putExtra("commentNum", comments.size());
            setResult(202, i);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads the list from the first page.
        refreshView.triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // The dialog is dismissed and the busy flag cleared before the action is checked, so even
        // a null map lets the next request through.
        LoadingDialogHelper.dismiss(this);
        loading = false;
        int action = (Integer) params[0];
        @SuppressWarnings("unchecked") HashMap<String, Object> contentMap = (HashMap<String, Object>) params[1];

        if (contentMap != null) {
            int returnValue = (Integer) contentMap.get(ApiConstants.statusCodeKey);
            String message = (String) contentMap.get(ApiConstants.messageKey);
            switch (action) {
                case 10050:
                    if (returnValue == ApiConstants.resultSuccess) {
                        // A reply for offset 0 replaces the list; later pages are appended.
                        if (startIndex == 0) {
                            comments.clear();
                        }
                        @SuppressWarnings("unchecked")
                        List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) contentMap
                                .get("messages");
                        if (list != null) {
                            comments.addAll(list);
                            // Paging example: a full page of 20 moves startIndex to 20 and keeps
                            // hasMore; a next page of 7 moves it to 27 and stops further loads. A
                            // missing list also stops paging.
                            if (list.size() < recordNum) {
                                hasMore = false;
                            } else {
                                hasMore = true;
                            }
                            startIndex += list.size();
                        } else {
                            hasMore = false;
                        }
                    } else {
                        Utils.showToast(PhotoCommentsActivity.this, message);
                    }
                    break;
                case 10051:
                    if ((Integer) contentMap.get(ApiConstants.statusCodeKey) == 0) {
                        Utils.showToast(PhotoCommentsActivity.this,
                                (String.format("%s" + getString(R.string.ka), getResources().getString(R.string.y6))));
                        // Both outcomes clear the draft and hide the bar; only a success refreshes
                        // the list from the first page.
                        commentEdit.setText("");
                        inputLayout.setVisibility(View.GONE);
                        refreshView.triggerRefresh();
                    } else {
                        commentEdit.setText("");
                        inputLayout.setVisibility(View.GONE);
                        Utils.showToast(PhotoCommentsActivity.this, (String) contentMap.get(ApiConstants.messageKey));
                    }
                    break;
                // A status 0 reply to request 10065 refreshes the list; any other status shows the
                // server message.
                case 10065:
                    if (returnValue == 0) {
                        refreshView.triggerRefresh();
                    } else {
                        Utils.showToast(PhotoCommentsActivity.this, message);
                    }
            }
        }
        // Runs for every reply, including a null map, so the pull header is always reset.
        refreshUi();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull while a request is pending only closes the header; the pending request keeps its
        // offset.
        if (loading) {
            refreshView.resetHeader();
            return;
        }
        // Resetting the offset makes refresh replace the list instead of appending to it.
        startIndex = 0;
        loadComments();
    }

    public final void submitComment() {
        String strInfo = commentEdit.getText().toString().trim();

        // The checks use the trimmed text; an empty or over-long comment is rejected with a toast,
        // and the keyboard is left as it is.
        if (strInfo.length() <= 0) {
            Utils.showToastResId(PhotoCommentsActivity.this, R.string.P1);
            return;
        } else if (strInfo.length() > maxLength) {
            Utils.showToastResId(PhotoCommentsActivity.this, R.string.Q1);
            return;
        } else {
            if (!loading) {
                loading = true;
                HashMap<String, Object> params = new HashMap<String, Object>();
                // Photo mode sends the photo's pid and type, the owner id as both fuid and buid,
                // and the owner's nickname; reply mode sends the values stored by replyToComment.
                if (isPhotoComment) {
                    params.put("pid", pid);
                    params.put("type", type);
                    params.put("fuid", fuid);
                    params.put("buid", fuid);
                    params.put("bnickname", fnickname);
                } else {
                    params.put("pid", replyPid);
                    params.put("type", replyType);
                    params.put("fuid", replyFuid);
                    params.put("buid", replyBuid);
                    params.put("bnickname", replyNickname);
                }

                params.put("auid", AppPrefs.loadCurrentUser(this).getPropUrl());
                params.put("anickname", AppPrefs.loadCurrentUser(this).getNickname());
                params.put("note", strInfo);
                addTask(new RequestTask(10051, params), PhotoCommentsActivity.this);
            }
            // The keyboard is toggled for any valid text, even when a pending request made the
            // post above do nothing; the draft itself stays until the reply arrives.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public void init() {
        TextView titleView = (TextView) findViewById(R.id.mO);
        titleView.setText(R.string.y6);
        commentEdit = (EditText) findViewById(R.id.F4);
        inputLayout = (LinearLayout) findViewById(R.id.Dm);
        sendButton = (Button) findViewById(R.id.M);
        commentEdit.addTextChangedListener(textWatcher);
        backButton = (Button) findViewById(R.id.n1);
        commentText = (TextView) findViewById(R.id.lO);
        inputLayout.setVisibility(View.GONE);
        commentText.setText(R.string.m);
        commentText.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(clickListener);
        commentText.setOnClickListener(clickListener);

        // The loading helper's view becomes the list footer, so its state is the progress shown
        // below the rows.
        loadingView = new LoadingViewHelper(this);
        footerView = loadingView.createView();
        refreshView = (PullToRefreshView) findViewById(R.id.Gs);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById(R.id.qp);
        listView.addFooterView(footerView);
        // comments goes to the adapter along with the photo ids; refreshUi calls
        // notifyDataSetChanged after refresh changes the list.
        adapter = new CommentListAdapter(this, comments, pid, fuid, type);
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int newState) {
                scrollState = newState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Paging happens only while a scroll is active, so onScroll calls that arrive
                // while the list is idle load nothing.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }
                // True when the last adapter item, footer included, is on screen: first 11,
                // visible 10, total 21 gives 20 == 20.
                if ((firstVisibleItem + visibleItemCount - 1) == (totalItemCount - 1) && hasMore && !loading) {
                    loadComments();
                }
            }
        });
    }
}
