/*
 * Shows the photo album of the user whose id arrives as the "id" extra, as a two-column list
 * loaded from the server twenty items at a time. loadAlbum sends request 1011 along with the
 * main-thread handler. The handler forwards each message to refresh, which merges the returned
 * page into photos and updates the footer, the empty view and the title count. Pull-down refresh
 * and the update broadcast reload from index zero, and scrolling to the footer appends the next
 * page.
 */
package com.alsania.ui.activity.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.gridlist.TwoColumnAdapter;

import app.adapter.ListHolder;

import app.callback.OnItemActionListener;

import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;

import app.response.ApiConstants;

import task.RequestTask;

import app.util.AppPrefs;

public class AlbumActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AbsListView.OnScrollListener, OnItemActionListener {
    public Button backButton;
    public LinearLayout emptyView;
    public ListView listView;
    public View footerView;
    public LoadingViewHelper footerHelper;
    public TextView titleView;
    public ImageView cameraButton;
    public PullToRefreshView refreshView;
    public TwoColumnAdapter adapter;
    public int userId;
    public UserInfo2 user;
    /**
     * Backing list for the adapter and, through ListHolder, for the photo viewer. It is cleared
     * only when a reset result arrives, so old items stay visible while a reload is in flight.
     */
    public List photos = new ArrayList<>();
    public int scrollState;
    /**
     * Set by loadAlbum and cleared by refresh on any result. While it is true, further loadAlbum
     * calls are dropped, which keeps requests to one at a time.
     */
    public boolean loading;
    /**
     * True only when the last page came back full, meaning another page may exist.
     */
    public boolean hasMore;
    /**
     * Remembers the reset argument of the pending request, so refresh knows whether to clear
     * photos before appending.
     */
    public boolean resetList;
    public PermissionHelper permissionHelper;
    public RefreshReceiver refreshReceiver;
    /**
     * Forwards each message to refresh as (what, obj, arg1), so refresh reads the request id from
     * what and the result map from obj.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            // onDestroy sets handler to null, so this check skips refresh for any message
            // delivered after that.
            if (AlbumActivity.this.handler != null) {
                refresh(message.what, message.obj, message.arg1);
            }
        }
    };

    /**
     * Creates the helper on first use and asks for camera and storage permissions. The capture
     * screen opens only when they are granted; a refusal shows a dialog naming the denied
     * permission.
     */
    public final void openCamera() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        permissionHelper.requestPermissions(new String[]{
                "android.permission.CAMERA",
                "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new PermissionCallback2() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(AlbumActivity.this, TakePictureActivity.class);
                startActivity(intent);
            }

            @Override
            public void onDenied(String permission) {
                PermissionDialogManager dialogManager = new PermissionDialogManager(AlbumActivity.this);
                dialogManager.showPermissionDeniedDialog(permission);
            }
        });
    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loadAlbum(true);
    }

    public void init() {
        backButton = (Button) findViewById(R.id.n1);
        backButton.setOnClickListener(this);
        cameraButton = (ImageView) findViewById(R.id.Ig);
        cameraButton.setImageResource(R.drawable.l);
        cameraButton.setVisibility(View.VISIBLE);
        cameraButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.mO);
        titleView.setText(getResources().getString(R.string.p));
        refreshView = (PullToRefreshView) findViewById(R.id.t);
        listView = (ListView) findViewById(R.id.q);
        emptyView = (LinearLayout) findViewById(R.id.kq);
        footerHelper = new LoadingViewHelper(this);
        footerView = footerHelper.createView();
        // The footer counts in totalItemCount, and onScroll relies on that to detect the bottom.
        listView.addFooterView(footerView);
        refreshView.setOnHeaderRefreshListener(this);
        listView.setOnScrollListener(this);
        adapter = new TwoColumnAdapter(AlbumActivity.this, this);
        listView.setAdapter(adapter);
        // Shares the same list object with the photo viewer, so pages appended later reach it
        // without another call.
        ListHolder.setItems(photos);
        refreshReceiver = new RefreshReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.haixiu.updata");
        intentFilter.addAction("com.haixiu.action_finish");
        intentFilter.addAction("com.haixiu.action_exception");
        intentFilter.addAction("com.haixiu.action_status");
        registerReceiver(refreshReceiver, intentFilter);
        loadAlbum(true);
    }

    /**
     * Opens the viewer at the tapped position with request code 11. Nickname, avatar and gender
     * come from the user loaded from preferences, while fuid is the id from the intent.
     */
    @Override
    public void onItemSelected(int position, PhotoItem item) {
        // If the shared list has been emptied elsewhere, it is pointed back at photos before the
        // viewer reads it.
        if (ListHolder.getItems() != null && ListHolder.getItems().size() == 0)
            ListHolder.setItems(photos);
        Intent intent = new Intent();
        intent.setClass(this, PhotoScrollActivity.class);
        intent.putExtra("index", position);
        intent.putExtra("phototype", 1);
        intent.putExtra("relation", 0);
        intent.putExtra("fnickname", user.getNickname());
        intent.putExtra("fuid", userId);
        intent.putExtra("favatar", user.getAvatar());
        intent.putExtra("gender", user.getGender());
        intent.putExtra("currentType", 1);
        startActivityForResult(intent, 11);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.n1) {
            finish();
        } else if (id == R.id.Ig) {
            //点击了拍照的按钮
            openCamera();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.i);
        setLightMode();
        userId = getIntent().getIntExtra("id", 0);
        user = AppPrefs.loadCurrentUser(this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            unregisterReceiver(refreshReceiver);
        }
        if (handler != null) {
            // Passing null removes every pending message and posted runnable, including a delayed
            // reload from RefreshReceiver.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // With 20 photos plus the footer, totalItemCount is 21, so a load starts once the last
        // visible index reaches 20, for example firstVisibleItem 11 with 10 visible. onScroll
        // fires repeatedly near the bottom, and the loading flag drops the repeats.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1 && hasMore) {
            loadAlbum(false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... params) {
        // These resets run for every result, including errors and other actions, so a failed
        // request does not block later loads.
        refreshView.resetHeader();
        loading = false;
        Utils.dismissLoadingDialog();
        int action = (Integer) params[0];
        @SuppressWarnings("rawtypes")
        HashMap jo = (HashMap) params[1];
        if (jo != null) {
            // Only status 0 updates the list. Any other status shows the returned message as a
            // toast.
            int status = (Integer) jo.get(ApiConstants.statusCodeKey);
            String message = (String) jo.get(ApiConstants.messageKey);
            if (action == 1011) {
                if (status == 0) {
                    if (resetList) {
                        resetList = false;
                        photos.clear();
                    }
                    List list = (List) jo.get("album");
                    int totalNumber = (Integer) jo.get("number");
                    if (list != null && !list.isEmpty()) {
                        // A short page ends paging. For example, 20 items keeps hasMore true, 15
                        // sets it false, and an empty or missing list also sets it false.
                        if (list.size() < 20) {
                            hasMore = false;
                        } else {
                            hasMore = true;
                        }
                        photos.addAll(list);
                    } else {
                        hasMore = false;
                    }
                    // The footer is in state 1 while a request runs, 0 when more pages exist and 2
                    // at the end.
                    footerHelper.setState(hasMore ? 0 : 2);
                    adapter.setItems(photos);
                    if (photos.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Appends the server total in full-width parentheses, so a number of 35 gives
                    // the title followed by （35）. A total of 0 leaves the plain title.
                    titleView.setText(getResources().getString(R.string.p) + (totalNumber > 0 ? ("（" + totalNumber + "）") : ""));
                } else {
                    Utils.showToastDefault(message);
                }
            }
        }
    }

    /**
     * When reset is true, the request starts at index 0 and the list is cleared when the result
     * arrives. When it is false, the request starts at the current size, so with 40 photos shown
     * it asks from index 40.
     */
    public final void loadAlbum(boolean reset) {
        if (!loading) {
            loading = true;
            this.resetList = reset;
            footerHelper.setState(1);
            Utils.showLoadingDialog(this);
            HashMap<String, Object> params = new HashMap();
            params.put("fuid", userId);
            params.put("startindex", reset ? 0 : photos.size());
            // Page size. refresh compares the returned count with this same 20 to decide whether
            // more pages remain.
            params.put("recordnum", 20);
            params.put("type", 0);
            params.put("gender", 0);
            RequestTask task = new RequestTask(1011, params);
            addTask(task, this, handler);
        }
    }

    /**
     * Reloads the album one second after the first of the four registered actions arrives; the
     * other three are ignored. The handler check stops it from posting after onDestroy.
     */
    public class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.haixiu.updata".equals(action)) {
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadAlbum(true);
                        }
                    }, 1000);
                }
            }
        }
    }

}
