/*
 * Shows one participant's profile inside a voting event, chosen by activityId (sent as "aid") and
 * targetUid (sent as "fuid"). onCreate reads both ids from the intent, registers a broadcast
 * receiver, builds the list in init and triggers a pull refresh. That refresh sends request 10039,
 * whose reply reaches refresh(); it stores profile and posts handler message 10, so bindProfile
 * fills the header, photo and video adapters, voter avatars and comments. Scrolling to the end
 * pages more comments through request 10043. Whether the viewer is the target user decides which
 * controls show, the photoType and how the vote entry behaves.
 */
package com.alsania.ui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapter.ListHolder;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.UserProfile2;
import com.alsania.domain.VoterInfo;
import com.alsania.service.UploadService;
import com.alsania.ui.AdviceActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.adapter2.MergeListAdapter;
import app.adapter2.MessageListAdapter;
import app.adapter2.PhotoAdapter;
import app.adapter2.PhotoGridAdapter;

import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.Logger2;

import permission.PermissionCallback2;
import permission.PermissionHelper;

import task.LoadingDialogHelper;
import task.RequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActvyPersonActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    public TextView titleView;

    public ListView listView;
    public RelativeLayout headerView;
    public View footerView;
    public LoadingViewHelper loadingHelper;

    public MergeListAdapter mergeAdapter;

    public MessageListAdapter messageAdapter;
    /**
     * Comment list shared with messageAdapter; bindProfile and the 10039 refresh path replace it,
     * while paging appends to it.
     */
    public List comments = new ArrayList();

    public TextView commentCountView;

    public PhotoGridAdapter photoGridAdapter;
    public PhotoAdapter photoAdapter;

    public UserInfo2 userInfo;

    public UserProfile2 profile;

    /**
     * Event id and profile owner id read from the "aid" and "fuid" extras; both default to 0 when
     * the extras are absent.
     */
    public int activityId = 0;
    public int targetUid = 0;
    /**
     * Paging cursor for comment requests; the scroll listener resets it to comments.size() before
     * each page request.
     */
    public int startIndex = 0;
    public int pageSize = 20;
    public boolean hasMore = true;
    /**
     * Stops the scroll listener from sending a second 10043 request while one is pending;
     * refresh() clears it when any 10043 reply arrives.
     */
    private boolean loadingMessages = false;

    public RelativeLayout voteEntry;

    public ActivityReceiver receiver;

    /**
     * Passed to photoAdapter on each update; init sets it to 4 for the viewer's own profile and 5
     * for anyone else.
     */
    public int photoType = 0;

    public ImageView avatarView;
    public ImageView badgeView;
    public ImageView coverView;
    public TextView nicknameView;
    public TextView rankView;
    public TextView voteNumView;
    public TextView ageView, zodiacView;
    public TextView declarationView;

    public LinearLayout photoRow;

    public int screenWidth;
    public int displayWidth;
    public Button firstButton, secondButton;

    public LinearLayout otherBar;

    public RelativeLayout messageEntry, shareEntry, extraEntry;

    public DialogBuilder dialogBuilder;
    public int scrollState;
    /**
     * 1 means the next 10039 reply only refreshes comments (set after leaving a message); 2 means
     * onResume re-publishes the album to ListHolder (set when opening PersonInfoActivity); 0 is
     * normal.
     */
    public int refreshMode;

    public PermissionHelper permissionHelper;

    /**
     * Created during construction on the UI thread, so its messages run there: 10 rebinds the
     * whole profile and 11 redraws the comment list after a page is appended.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    bindProfile();
                    break;
                case 11:
                    messageAdapter.notifyDataSetChanged();
                    break;

            }
        }
    };

    public ActionClickListener clickListener;
    public ImageLoader imageLoader;
    /**
     * Used for the avatar request; it puts the same bitmap on both the small avatar and the
     * enlarged cover, and does nothing on error.
     */
    public ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            avatarView.setImageBitmap(response.getBitmap());
            avatarView.setVisibility(View.VISIBLE);
            coverView.setImageBitmap(response.getBitmap());
        }
    };

    public PullToRefreshView refreshView;
    /**
     * Set after launching TakePictureActivity so that the next onResume skips one automatic
     * refresh and clears the flag.
     */
    public boolean fromCamera = Boolean.FALSE;

    /**
     * Single click handler that branches on the clicked view's id; init and initTopBar attach it
     * to the top bar, header entries, title buttons and declaration, and photoRow gets its own
     * instance.
     */
    public class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            if (vid == R.id.n1) {
                finish();
            } else if (vid == R.id.Ox) {  // 竞选拉票
                // For the viewer's own profile, status 2 opens the share page with event name,
                // nickname and first album photo URL; any other status only shows a toast. For
                // someone else's profile it opens VoteActivity with the voter list.
                if (profile != null) {
                    if (targetUid == userInfo.getUid()) { // 自己的资料
                        if (profile.getStatus() != 2) {
                            Utils.showToastResId(ActvyPersonActivity.this, R.string.i);
                        } else {
                            // 分享
                            Intent intent = new Intent(ActvyPersonActivity.this, AskForVoteActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("fuid", targetUid);
                            bundle.putInt("aid", activityId);
                            // web 参数
                            bundle.putString("aname", profile.getTitle());
                            bundle.putString("nickname", profile.getNickname());
                            if (profile.getAlbum() != null && profile.getAlbum().size() > 0) {
                                bundle.putString("picurl", ((PhotoItem) profile.getAlbum().get(0)).getUrl());
                            }
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else { // 参选的资料, 跳到投票界面
                        Intent intent = new Intent(ActvyPersonActivity.this, VoteActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("fuid", targetUid);
                        bundle.putInt("aid", activityId);
                        bundle.putSerializable("uids", profile.getVoters());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            } else if (vid == R.id.v0) {  // 添加图片
                // 判断图片是否已满
                if (v.getTag() != null && profile != null) {
                    // Limits the album to profile.maxPhotoNum; for example, with a maximum of 9
                    // and 9 photos already in ListHolder, a toast shows the limit and no camera
                    // screen opens.
                    if (ListHolder.getSize() >= profile.maxPhotoNum) {
                        Utils.showToast(ActvyPersonActivity.this, getString(R.string.j) + profile.maxPhotoNum + getString(R.string.k));
                        return;
                    }

                    Intent intent = new Intent(ActvyPersonActivity.this, TakePictureActivity.class);
                    intent.putExtra("classname", "ActvyPersonActivity");
                    startActivity(intent);
                    fromCamera = Boolean.TRUE;
                }
            } else if (vid == R.id.e0) { // 选择系统图片
                requestStoragePermissionAndPick();
                dialogBuilder.dismissDialog();
            } else if (vid == R.id.s0) { // 拍一张
                requestCameraPermissionAndCapture();
                dialogBuilder.dismissDialog();
            } else if (vid == R.id.W) { // 弹窗取消
                dialogBuilder.dismissDialog();
            } else if (vid == R.id.lv) {        // 留言
                if (profile == null) {
                    return;
                }
                Intent intent = new Intent(ActvyPersonActivity.this, LeaveMessageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", targetUid);
                bundle.putInt("aid", activityId);
                bundle.putString("title", getString(R.string.Y4));
                bundle.putInt("buid", targetUid);
                bundle.putString("bnickname", profile.getNickname());
                intent.putExtras(bundle);
                // Request code 666 pairs with result 888 in onActivityResult, which reloads the
                // profile in comment-only mode.
                startActivityForResult(intent, 666);
            } else if (vid == R.id.St) {  // 分享
                if (profile == null) {
                    return;
                }
                // 分享
                Intent intent = new Intent(ActvyPersonActivity.this, AskForVoteActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("fuid", targetUid);
                bundle.putInt("aid", activityId);
                // web 参数
                bundle.putString("aname", profile.getTitle());
                bundle.putString("nickname", profile.getNickname());
                if (profile.getAlbum() != null && profile.getAlbum().size() > 0) {
                    bundle.putString("picurl", ((PhotoItem) profile.getAlbum().get(0)).getUrl());
                }
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (vid == R.id.r1) {    // 右上角个人资料
                Intent intent = new Intent(ActvyPersonActivity.this, PersonInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("uid", targetUid);
                intent.putExtras(bundle);
                startActivity(intent);
                // Marks that onResume should re-publish the album to ListHolder when the user
                // comes back from the profile screen.
                refreshMode = 2;
            } else if (vid == R.id.sI) {  // 编辑宣言
                if (targetUid == userInfo.getUid()) {
                    if (profile != null) {
                        Intent it = new Intent();
                        it.putExtra("type", 3);
                        it.putExtra("declaration", profile.getIntro());
                        it.setClass(ActvyPersonActivity.this, AdviceActivity.class);
                        it.putExtra("aid", activityId);
                        // Request code 800 pairs with result 900, which writes the edited
                        // declaration straight into the view without reloading the profile.
                        startActivityForResult(it, 800);
                    }
                }
            } else if (vid == R.id.co) { // 进入"关于我的投票"页面
                // bindProfile always ends the row with one placeholder image, so a child count of
                // 1 means there are no voter avatars and the page is not opened.
                if (photoRow.getChildCount() > 1) { // =1时仅有占位ImageView
                    Intent intent = new Intent(ActvyPersonActivity.this, ActivityVoterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("fuid", targetUid);
                    bundle.putInt("aid", activityId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Appends a square image one eighth of the screen width wide; for example, 135 px on a 1080 px
     * wide screen, with no margins unlike the voter avatars.
     */
    public final void addPlaceholderAvatar() {
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8));
        imageView.setBackgroundResource(R.drawable.i);
        photoRow.addView(imageView);
    }

    public final void updatePhotoAdapter() {
        if (profile != null) {
            // Sends the current photoType and the album's minimum count, because the adapter was
            // built in init while photoType was still 0 and profile was null.
            photoAdapter.update((ArrayList) profile.getAlbum(), profile, photoType, profile.minPhotoNum);
            mergeAdapter.notifyDataSetChanged();
        }
    }

    public final void updatePhotoGrid() {
        if (profile != null) {
            photoGridAdapter.updateData((ArrayList) profile.getMedia(), profile, profile.minVideoNum);
            mergeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Request 10039 loads the full profile for the event and user; its reply is handled by the
     * 10039 case in refresh().
     */
    public final void requestProfile(int aid, int fuid) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("fuid", fuid);
        RequestTask requestTask = new RequestTask(10039, params);
        addTask(requestTask, this);
    }

    public final void requestCameraPermissionAndCapture() {
        // The helper is created on first use; onRequestPermissionsResult forwards results to this
        // same instance, and a denied request does nothing.
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissionHelper.requestPermissions(permissions, new PermissionCallback2() {
            @Override
            public void onGranted() {
                capturePhoto();
            }

            @Override
            public void onDenied(String reason) {

            }
        });
    }

    public final void requestStoragePermissionAndPick() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionHelper(this);
        }
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        permissionHelper.requestPermissions(permissions, new PermissionCallback2() {
            @Override
            public void onGranted() {
                pickPhotoFromGallery();
            }

            @Override
            public void onDenied(String reason) {

            }
        });
    }

    public final void pickPhotoFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 2 marks a gallery pick.
        startActivityForResult(intent, 2);
    }

    /**
     * Sets the footer loader to state 1 before sending request 10043 for recordCount comments
     * starting at fromIndex.
     */
    public final void requestMessages(int aid, int fuid, int fromIndex, int recordCount) {
        loadingHelper.setState(1);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aid", aid);
        params.put("fuid", fuid);
        params.put("startindex", fromIndex);
        params.put("recordnum", recordCount);
        RequestTask requestTask = new RequestTask(10043, params);
        addTask(requestTask, this);
    }

    public final void capturePhoto() {
        // 相机直接拍摄文件名
        String fileName = "temp.jpg";
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes to a fixed temp.jpg in the external cache directory, so each capture
        // replaces the one before; request code 3 marks a camera capture.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Utils.getExternalCachePath(), fileName)));
        startActivityForResult(intent, 3);
    }

    // header pull refresh
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull gesture reloads the whole profile; onCreate, onResume and the receiver also start
        // this path through triggerRefresh.
        requestProfile(activityId, targetUid);
    }

    /**
     * Each extra is optional and stays null when absent, except the duration, which falls back to
     * 0. The duration is kept in mediaDuration, where later photo replies and broadcast photos
     * also read it.
     */
    public final void handleUploadResult(Intent intent) {
        mediaDuration = 0;
        String auidoPath = null;
        String picPath = null;
        String mTag = null;
        ArrayList<String> shareTo = null;
        String note = null;
        // The extras are read without a null check, so the broadcast must carry a bundle.
        Bundle data = intent.getExtras();

        if (data.containsKey("auidoPath"))
            auidoPath = data.getString("auidoPath");
        if (data.containsKey("picPath"))
            picPath = data.getString("picPath");
        if (data.containsKey("allTime"))
            mediaDuration = data.getInt("allTime");
        if (data.containsKey("mTag"))
            mTag = data.getString("mTag");

        if (data.containsKey("share"))
            shareTo = (ArrayList<String>) data.getSerializable("share");
        if (data.containsKey("et_picture_discrible"))
            note = data.getString("et_picture_discrible");

        Logger2.d("newVideo", "audioPath = " + auidoPath + "picPath = " + picPath);

        // Hands the upload to UploadService under the current user's uid, not targetUid; the share
        // list is only added when it is not empty.
        Intent it = new Intent(ActvyPersonActivity.this, UploadService.class);
        it.setAction("com.alsania.upload.AUDIO");
        Bundle bundle = new Bundle();
        bundle.putInt("aid", activityId);
        bundle.putInt("uid", AppPrefs.loadCurrentUser(this).getUid());
        bundle.putInt("duration", mediaDuration);
        if (shareTo != null && !shareTo.isEmpty())
            bundle.putSerializable("shareTo", shareTo);

        bundle.putString("tags", mTag);
        bundle.putString("note", note);
        bundle.putString("audiopath", auidoPath);
        bundle.putString("phontPath", picPath);

        it.putExtras(bundle);
        startService(it);
    }


    /**
     * 绑定数据
     */
    public final void bindProfile() {
        // Runs through handler message 10 after a successful 10039 reply, so profile is set; it
        // rewrites every header field from profile.
        titleView.setText(profile.getTitle());  // 标题实际作用为活动名称
        commentCountView.setText("(" + profile.getCommentNum() + ")");
        imageLoader.displayImage(profile.getAvatar(), avatarView, imageListener);  // 头像

        imageLoader.displayImage(profile.getAvatar(), coverView, imageListener); // 放大查看头像图片

        // The badge is always hidden here; gender 1 gets drawable j and every other value gets k.
        badgeView.setVisibility(View.GONE);
        if (profile.getGender() == 1)
            findViewById(R.id.d).setBackgroundResource(R.drawable.j);  // 男
        else
            findViewById(R.id.d).setBackgroundResource(R.drawable.k);  // 女

        nicknameView.setText(profile.getNickname());
        rankView.setText(profile.getRank() + "");
        voteNumView.setText(profile.getVoteNumDesc() + getString(R.string.wb));  // 获得票数
        declarationView.setText(profile.getIntro());  // 宣言

        zodiacView.setText(Utils.getZodiacName(profile.getBirthday()));
        ageView.setText(Utils.getAge(profile.getBirthday()) + getString(R.string.c));

        // 为全局ListHolder设置图片列表数据
        ListHolder.setItems(profile.getAlbum());

        if (profile.hasPhoto == 1) {  // 有图片可以显示, 更新图片墙组件
            updatePhotoAdapter();
        }

        if (profile.hasVideo == 1) {
            updatePhotoGrid();
        }

        // Shows at most six voter avatars followed by the placeholder; for example, 3 voters give
        // 4 children and 10 voters give 6 avatars plus the placeholder, 7 in all.
        if (profile.getVoters().size() < 7) {
            photoRow.removeAllViews();
            for (int i = 0; i < profile.getVoters().size(); i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
                layoutParams.rightMargin = 2;
                layoutParams.leftMargin = 2;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.e1);
                imageLoader.displayImage(((VoterInfo) profile.getVoters().get(i)).getAvatar(), imageView);
                photoRow.addView(imageView);
            }
            addPlaceholderAvatar();
        } else {
            photoRow.removeAllViews();
            for (int i = 0; i < 6; i++) {
                ImageView imageView = new ImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 8, screenWidth / 8);
                layoutParams.rightMargin = 2;
                layoutParams.leftMargin = 2;
                layoutParams.topMargin = 2;
                layoutParams.bottomMargin = 2;
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(R.drawable.e1);
                imageLoader.displayImage(((VoterInfo) profile.getVoters().get(i)).getAvatar(), imageView);
                photoRow.addView(imageView);
            }
            addPlaceholderAvatar();
        }

        // Replaces the shared comment list with the profile's first page; later pages are appended
        // to this new list.
        comments = profile.getComments();
        messageAdapter.updateItems(comments);
        mergeAdapter.notifyDataSetChanged();
    }

    public void init() {
        // Created before initTopBar, because initTopBar attaches this listener to the back and
        // profile buttons.
        clickListener = new ActionClickListener();

        initTopBar();
        titleView.setSelected(true);

        refreshView = (PullToRefreshView) findViewById(R.id.os);
        refreshView.setOnHeaderRefreshListener(this);

        listView = (ListView) findViewById(R.id.Go);
        headerView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.d, null);
        loadingHelper = new LoadingViewHelper(this);
        footerView = loadingHelper.createView();

        mergeAdapter = new MergeListAdapter();

        View photoGridTitleView = View.inflate(this, R.layout.f, null);
        // The adapters are built while profile may still be null; updatePhotoAdapter and
        // updatePhotoGrid give them data later.
        photoGridAdapter = new PhotoGridAdapter(this, profile, targetUid);
        photoAdapter = new PhotoAdapter(this, profile, targetUid, photoType);
        messageAdapter = new MessageListAdapter(this, comments, this, activityId, targetUid);

        View photoTitleView = View.inflate(this, R.layout.g, null);
        View videoTitleView = View.inflate(this, R.layout.g, null);
        firstButton = (Button) photoTitleView.findViewById(R.id.v0);
        TextView votTxt = (TextView) photoTitleView.findViewById(R.id.dT);
        votTxt.setText(R.string.x7);
        secondButton = (Button) videoTitleView.findViewById(R.id.v0);
        TextView actTxt = (TextView) videoTitleView.findViewById(R.id.dT);
        actTxt.setText(R.string.b);

        // The tag lets the add-photo branch of the click handler act on this button only.
        firstButton.setTag("hello");
        firstButton.setOnClickListener(clickListener);
        secondButton.setOnClickListener(clickListener);

        // The merged list runs: video title, video grid, photo title, photo list, voter row with
        // comment title, then comments. The header and footer are added before setAdapter, which
        // older ListView versions require.
        mergeAdapter.addView(videoTitleView, true);
        mergeAdapter.addAdapter(photoGridAdapter);
        mergeAdapter.addView(photoTitleView, true);
        mergeAdapter.addAdapter(photoAdapter);
        mergeAdapter.addView(photoGridTitleView, true);
        mergeAdapter.addAdapter(messageAdapter);
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setAdapter(mergeAdapter);
        messageAdapter.notifyDataSetChanged();



        avatarView = (ImageView) findViewById(R.id.w7);
        badgeView = (ImageView) findViewById(R.id.Kc);
        nicknameView = (TextView) findViewById(R.id.uI);
        coverView = (ImageView) findViewById(R.id.c);

        ViewGroup.LayoutParams coverParams = coverView.getLayoutParams();
        // Makes the cover a square as wide as the display.
        coverParams.width = coverParams.height = displayWidth;
        coverView.setLayoutParams(coverParams);

        nicknameView.setSelected(true);

        rankView = (TextView) findViewById(R.id.rI);
        voteNumView = (TextView) findViewById(R.id.wI);
        declarationView = (TextView) findViewById(R.id.sI);
        otherBar = (LinearLayout) findViewById(R.id.ln);
        messageEntry = (RelativeLayout) findViewById(R.id.lv);
        shareEntry = (RelativeLayout) findViewById(R.id.St);
        extraEntry = (RelativeLayout) findViewById(R.id.hu);
        ageView = (TextView) findViewById(R.id.tI);
        zodiacView = (TextView) findViewById(R.id.vI);
        messageEntry.setOnClickListener(clickListener);
        shareEntry.setOnClickListener(clickListener);
        extraEntry.setOnClickListener(clickListener);

        voteEntry = (RelativeLayout) findViewById(R.id.Ox);
        if (targetUid == userInfo.getUid()) {
            voteEntry.setBackgroundResource(R.drawable.g);
        } else {
            voteEntry.setBackgroundResource(R.drawable.tb);
        }

        voteEntry.setOnClickListener(clickListener);
        declarationView.setOnClickListener(clickListener);

        // photoRow and commentCountView sit in the inflated comment title view, not in the
        // activity layout, so they are looked up there.
        photoRow = (LinearLayout) photoGridTitleView.findViewById(R.id.co);
        commentCountView = (TextView) photoGridTitleView.findViewById(R.id.qI);
        photoRow.setOnClickListener(new ActionClickListener());

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                ActvyPersonActivity.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only scrolls started by the user page; layout passes while the list is idle are
                // ignored.
                if (scrollState == SCROLL_STATE_IDLE) {
                    return;
                }

                // True when the last item, the footer, is visible; for example, first 10 and 5
                // visible of 15 gives 14 == 14. With 20 comments loaded, the next request starts
                // at 20 for 20 more.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    if (hasMore && !loadingMessages) {
                        startIndex = comments.size();
                        loadingMessages = true;
                        requestMessages(activityId, targetUid, startIndex, pageSize);
                    }
                }
            }
        });

        // The owner sees the add buttons and photoType 4; other users see the message, share and
        // extra bar and photoType 5.
        if (targetUid == userInfo.getUid()) {
            // 控制拍照和添加组件的显示与否
            firstButton.setVisibility(View.VISIBLE);
            secondButton.setVisibility(View.VISIBLE);
            otherBar.setVisibility(View.GONE);

            photoType = 4;  //  专属我的配置设置
        } else {
            // 其他用户  firstButton, secondButton 隐藏, otherBar显示
            // 控制拍照和添加组件的显示与否
            firstButton.setVisibility(View.GONE);
            secondButton.setVisibility(View.GONE);
            otherBar.setVisibility(View.VISIBLE);

            photoType = 5; // 不专属我的配置设置
        }
    }

    public final void initTopBar() {
        findViewById(R.id.n1).setOnClickListener(clickListener);   // 返回键
        titleView = (TextView) findViewById(R.id.mO);
        findViewById(R.id.r1).setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires both codes to match; a match for 820 with 212 only re-publishes the
        // album to ListHolder.
        if (resultCode == 900 && requestCode == 800) {
            String declaration = data.getStringExtra("declaration");
            declarationView.setText(declaration);
        }
        if (resultCode == 888 && requestCode == 666) {
            refreshMode = 1;
            requestProfile(activityId, targetUid);
        }
        if (resultCode == 212 && requestCode == 820) {
            ListHolder.setItems(profile.getAlbum());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);

        IntentFilter filter = new IntentFilter("com.haixiu.updata.activity");
        filter.addAction("movableAction_lehai");
        filter.addAction("activity_notify_lehai");
        receiver = new ActivityReceiver();
        // From Android 13 the receiver is registered as not exported, so broadcasts sent by other
        // apps are not delivered to it; onDestroy unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Both widths come from the default display; screenWidth sizes the avatar row and
        // displayWidth sizes the square cover.
        displayWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        userInfo = AppPrefs.loadCurrentUser(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("aid")) {
                // Going through toString accepts both int and string extras; for example, "42" or
                // 42 both become 42, but text that is not a number throws.
                this.activityId = Integer.parseInt(bundle.get("aid").toString());
            }
            if (bundle.containsKey("fuid")) {
                this.targetUid = Integer.parseInt(bundle.get("fuid").toString());
            }
        }

        // The layout must exist before triggerRefresh, since the refresh reply writes into views
        // that init looks up.
        init();  // UI layout
        refreshView.triggerRefresh();
        imageLoader = ImageLoader.getInstance(getApplicationContext());

    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the profile on every return to the screen, except the one right after the camera
        // screen opened.
        if (!fromCamera) {
            refreshView.triggerRefresh();
        } else {
            fromCamera = Boolean.FALSE;
        }
        // Mode 2 means the user has just come back from PersonInfoActivity, so the album is
        // published to ListHolder again.
        if (refreshMode == 2) {
            ListHolder.setItems(profile.getAlbum());
            refreshMode = 0;
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... args) {
        // Loading dialogs and the pull header are reset for every reply, whatever the key or
        // result.
        Utils.hideLoadingDialog(this);
        LoadingDialogHelper.dismiss(this);
        refreshView.resetHeader();
        // args[0] is the request key and args[1] the result map; loadingMessages is cleared before
        // the null check so that a failed page can be requested again.
        int key = (Integer) args[0];
        if (key == 10043) {
            loadingMessages = false;
        }
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        if (result != null) {
            int resultCode = (Integer) result.get(ApiConstants.statusCodeKey);
            String message = (String) result.get(ApiConstants.messageKey);
            switch (key) {
                // 个人资料请求
                case 10039:
                    if (resultCode == 0) {
                        profile = (UserProfile2) result.get("user");
                        // In comment-only mode (1) the header is not rebound; the new comments
                        // replace the adapter's items and the mode goes back to 0.
                        if (refreshMode != 1) {
                            Message msg = new Message();
                            msg.what = 10;
                            handler.sendMessage(msg);
                        } else {
                            comments = profile.getComments();
                            commentCountView.setText("(" + profile.getCommentNum() + ")");
                            messageAdapter.replaceItems(comments);
                            messageAdapter.notifyDataSetChanged();
                            refreshMode = 0; // 留言后刷新成功, 改回刷新模式
                        }
                    } else {
                        Utils.showToast(ActvyPersonActivity.this, message);
                    }
                    break;
                case 10043: // 请求评论
                    if (resultCode == 0) {
                        List newComments = (List) result.get("messages");
                        // A short page ends paging; for example, 13 comments against a pageSize of
                        // 20 set hasMore to false and the footer to state 2.
                        if (newComments == null || newComments.size() < pageSize) {
                            // 数据 < 20 则停止
                            hasMore = false;
                            loadingHelper.setState(2);
                        }

                        if (newComments != null) {
                            comments.addAll(newComments);
                        }

                        startIndex = startIndex + comments.size();
                        Message msg = new Message();
                        msg.what = 11;
                        handler.sendMessage(msg);
                    } else {
                        Utils.showToast(ActvyPersonActivity.this, message);
                    }
                    break;

                case 10045:
                    // Stores the returned photo and stamps it with the duration kept from the last
                    // upload broadcast.
                    if (resultCode == ApiConstants.resultSuccess) {
                        photoItem = (PhotoItem) (result.get("photo"));
                        photoItem.setDuration(mediaDuration);
                    } else {
                        Utils.showToast(ActvyPersonActivity.this, message);
                    }
                    break;
            }
        }
    }

    /**
     * Last photo returned by request 10045.
     */
    public PhotoItem photoItem;

    /**
     * Media length taken from the last upload broadcast; the 10045 reply and the
     * activity_notify_lehai broadcast copy it onto new photos.
     */
    public int mediaDuration;

    /**
     * Responds to three actions: an update action reloads the profile, movableAction_lehai starts
     * an upload, and activity_notify_lehai appends the broadcast photo to the album.
     */
    public class ActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.haixiu.updata.activity".equals(action)) {
                refreshView.triggerRefresh();
            } else if ("movableAction_lehai".equals(action)) {
                handleUploadResult(intent);
            } else if ("activity_notify_lehai".equals(action)) {
                PhotoItem photo = (PhotoItem) intent.getSerializableExtra("photo");
                // The new photo gets the stored duration and is appended to the album; the list is
                // then published to ListHolder and the profile reloaded.
                photo.setDuration(mediaDuration);
                profile.getAlbum().add(photo);
                ListHolder.setItems(profile.getAlbum());
                refreshView.triggerRefresh();
            }
        }

    }
}
