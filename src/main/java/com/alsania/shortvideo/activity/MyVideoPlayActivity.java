/*
 * Plays one short video passed in through the launching Intent and overlays its author, caption,
 * counts, and follow and live state. It also handles the viewer's follow, praise, share, comment,
 * profile and room-entry taps. onCreate sets the layout and calls init, which reads the extras and
 * then runs initView, initPlayer and bindVideoAndPlay in that order, because binding needs the
 * views, the player and the click listener made earlier. currentVideo is the shared state: binding
 * sets it, and the click handlers, requests and reports read or update it. Share results arrive
 * through shareListener and ShareHandler turns them into toasts.
 */
package com.alsania.shortvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.talrivan.live.R;
import com.alsania.domain.ShareBundle;
import com.alsania.shortvideo.bean.TiktokBean;
import com.alsania.shortvideo.video.TikTokController;
import com.alsania.shortvideo.video.TikTokView;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.ui.show.RoomEnterHelper;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import app.ImageUtils;
import app.ShareHelper;
import app.event.EventBuilder;
import app.event.Tracker;
import app.holder.IntBundle;
import app.login.ShareListener;
import app.response.ApiConstants;
import app.util.AppPrefs;
import util.ShareUtils;
import app.util.StatusBarUtils;
import app.util.StringUtils2;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import comment.CommentPanel;

import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

public class MyVideoPlayActivity extends BaseActivity {

    public ClickListener clickListener;
    /**
     * Comment id from the Intent; when non-zero the comment panel opens by itself shortly after
     * playback starts, and showCommentPanel passes it on as the top comment and then resets it to
     * 0, so later manual opens don't reuse it.
     */
    public int commentId = 0;
    /**
     * Launch mode from the Intent; only the value 2 keeps the praise, comment and share controls
     * visible, and any other value, including the default 0, hides them in initView.
     */
    public int status = 0;

    public View commentButton;

    public VideoView videoView;//视频view
    public TikTokController videoController; //视频播放控制器

    public TextView praiseCountText;
    public TextView commentCountText;
    public View praiseButton;
    public View shareButton;
    public View followButton;
    public View bottomView;
    public TextView nicknameText;
    public TextView descriptionText;
    public ImageView liveIcon;
    /**
     * Parsed from the "videoLists" extra; only its first element is ever shown, and a null or
     * empty list leaves the page unbound and the player without a URL.
     */
    public ArrayList videoList;
    public TiktokBean currentVideo;
    public ImageView followedIcon;
    public ImageView avatarView;

    public FrameLayout container;
    public TikTokView tikTokView;
    public ImageView coverImage;
    public ShareHandler shareHandler;
    public RelativeLayout liveEntry;
    public LottieAnimationView livingAnimation;
    /**
     * Assigned only in shareContent for share types 2 and 22, and handed to
     * ShareUtils.shareContent as it stands for every type.
     */
    public app.login.ShareHelper actionGuard;

    public RelativeLayout rightLayout;
    public CommentPanel commentPanel;

    @Override
    public void refresh(Object... params) {

    }

    /**
     * The extras are read before any view work because initView needs status to decide which
     * buttons to hide; the button found here just closes the page.
     */
    public void init() {
        videoList= getIntent().getParcelableArrayListExtra("videoLists");
        shareHandler = new ShareHandler(this);
        status = getIntent().getIntExtra("status", 0);
        commentId = getIntent().getIntExtra("commentId", 0);
        Button btn = findViewById(R.id.n1);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Order matters: initView creates clickListener and the comment panel, initPlayer creates
        // videoView and videoController, and bindVideoAndPlay uses all of them.
        initView();
        initPlayer();
        bindVideoAndPlay();
    }

    public void initView() {
        commentButton = findViewById(R.id.IW);
        shareButton = findViewById(R.id.mX);
        praiseButton = findViewById(R.id.xX);
        praiseCountText = findViewById(R.id.LU);
        commentCountText = findViewById(R.id.CK);
        followButton = findViewById(R.id.LW);
        avatarView = findViewById(R.id.ud);
        followedIcon = findViewById(R.id.BM);
        tikTokView = findViewById(R.id.oB);
        coverImage = tikTokView.findViewById(R.id.Rj);
        container = findViewById(R.id.n3);
        nicknameText = findViewById(R.id.qO);
        descriptionText = findViewById(R.id.IK);
        bottomView = findViewById(R.id.JW);
        liveIcon = findViewById(R.id.dd);
        liveEntry = findViewById(R.id.Nt);
        livingAnimation = findViewById(R.id.Vk);
        clickListener = new ClickListener();
        //如果不是我的视频播放 不展示点赞，分享，评论
        if (status != 2) {
            praiseButton.setVisibility(View.GONE);
            praiseCountText.setVisibility(View.GONE);
            commentCountText.setVisibility(View.GONE);
            commentButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
        }
        // The live badge and entry start hidden; bindVideoInfo shows them again only for a live
        // video by another user.
        liveIcon.setVisibility(View.GONE);
        liveEntry.setVisibility(View.GONE);
        rightLayout = this.findViewById(R.id.xu);
        // The panel is inflated into the right-hand layout once here; showCommentPanel later
        // refills it for whatever video is current.
        commentPanel = new CommentPanel(this);
        commentPanel.inflateRoot(rightLayout);
        commentPanel.initViews();
    }

    public void initPlayer() {
        videoView = findViewById(R.id.CX);
        // Looping restarts the single video endlessly; the state listener set below has empty
        // callbacks and reacts to nothing.
        videoView.setLooping(true);
        videoView.setScreenScaleType(6);
        videoController = new TikTokController(this);
        videoView.setVideoController(videoController);
        videoView.setOnStateChangeListener(new BaseVideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
            }

            @Override
            public void onPlayerStateChanged(int state) {
            }
        });
    }

    /**
     * Binds only the first list entry: it becomes currentVideo, its avatar, cover, texts and
     * counts are shown, the click listener is wired to each control, and playback starts.
     */
    public void bindVideoAndPlay() {
        if (videoList == null || videoList.size()<=0){
            return;
        }
        TiktokBean bean = (TiktokBean) videoList.get(0);

        currentVideo = bean;
        ImageUtils.loadCircleImage(this, bean.avatar, avatarView);
        Glide.with(this).asBitmap().load(bean.thumbUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition transition) {
                int cwidth = resource.getWidth();
                int cheight = resource.getHeight();
                // The cover fills the screen width and keeps the bitmap's aspect ratio, then is
                // centred vertically; for example a 720x1280 thumbnail on a 1080-pixel-wide screen
                // gets height 1080*1280/720 = 1920.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                params.width = Utils.getScreenWidth();
                // Multiplying before dividing keeps integer truncation to a single step.
                params.height = Utils.getScreenWidth() * cheight / cwidth;
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                coverImage.setLayoutParams(params);
                coverImage.setImageBitmap(resource);
            }

        });

        // The "" + prefix turns a null nickname or text into the string "null" instead of
        // throwing; the nickname is cut to width 8 and the description to 30.
        nicknameText.setText("@" + StringUtils2.truncateToWidth("" + bean.nickName, 8));
        descriptionText.setText(StringUtils2.truncateToWidth("" + bean.text, 30));
        // INVISIBLE rather than GONE hides a null or empty caption while keeping its space in the
        // layout.
        descriptionText.setVisibility(TextUtils.isEmpty(bean.text) ? View.INVISIBLE : View.VISIBLE);
        bindVideoInfo(bean);
        avatarView.setOnClickListener(clickListener);//头像点击
        followButton.setOnClickListener(clickListener);//关注点击
        praiseButton.setOnClickListener(clickListener);//点赞
        commentButton.setOnClickListener(clickListener);// 评论
        commentCountText.setOnClickListener(clickListener);//评论数量
        shareButton.setOnClickListener(clickListener);//分享
        videoView.setUrl(bean.videoUrl); //实际是播放链接
        // The view holding the cover image is registered with the controller before start so it is
        // attached when playback begins.
        videoController.addControlComponent(tikTokView, true);
        videoView.start();
        // The panel opens 500 ms after start, posted through commentCountText, only when a comment
        // id came with the Intent.
        if (commentId != 0) {
            commentCountText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCommentPanel();
                }
            }, 500);
        }
    }


    /**
     * Refreshes the praise and comment counts, the praise icon, the follow state and the live
     * entry from the bean.
     */
    public void bindVideoInfo(TiktokBean bean) {
        /* 视频点赞数和评论数*/
        praiseCountText.setText(StringUtils2.formatWanCount(bean.praiseCount, "赞"));
        commentCountText.setText(StringUtils2.formatWanCount(bean.commentCount, "抢首评"));
        //点赞状态
        praiseButton.setBackgroundResource(bean.hasPraised == 1 ? R.drawable.a6 : R.drawable.Z5);
        //关注 判断是不是我自己 不是显示关注
        if (bean.uid == AppPrefs.getCurrentUser().getUid()) {
            followButton.setVisibility(View.GONE);
            followedIcon.setVisibility(View.GONE);
        } else {
            if (bean.followStatus == 1) {
                followButton.setVisibility(View.GONE);
                followedIcon.setVisibility(View.VISIBLE);
            } else {
                followButton.setVisibility(View.VISIBLE);
                followedIcon.setVisibility(View.GONE);
            }
        }
        // The live entry appears only when liveStatus is 1 and the author is someone else; its
        // click listeners are attached only in this branch, and the animation is cancelled in the
        // other branch only when it is running.
        if (bean.liveStatus == 1 && (bean.uid != AppPrefs.getCurrentUser().getUid())) {
            liveEntry.setVisibility(View.VISIBLE);
            liveIcon.setVisibility(View.VISIBLE);
            liveEntry.setOnClickListener(clickListener);
            liveIcon.setOnClickListener(clickListener);
            livingAnimation.setAnimation("lottie/room_living.json");
            livingAnimation.playAnimation();
        } else {
            liveEntry.setVisibility(View.GONE);
            liveIcon.setVisibility(View.GONE);
            if (livingAnimation.isAnimating()) {
                livingAnimation.cancelAnimation();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s7);
        // Fullscreen and status-bar padding are applied before init so the views are laid out with
        // them in place.
        StatusBarUtils.setFullscreen(this, true);
        StatusBarUtils.applyStatusBarPaddingDefault(this, null);
        init();
    }

    /*** 分享监听器             */
    public ShareListener shareListener = new ShareListener() {
        @Override
        public void onCancel(int type) {
            Utils.hideLoadingDialog(MyVideoPlayActivity.this);
            shareHandler.sendEmptyMessage(1006);
        }

        @Override
        public void onSuccess(int type) {
            Utils.hideLoadingDialog(MyVideoPlayActivity.this);
            shareHandler.sendEmptyMessage(1005);

        }

        @Override
        public void onError(int type) {
            Utils.hideLoadingDialog(MyVideoPlayActivity.this);
            shareHandler.sendEmptyMessage(1004);
        }
    };

    /***
     * 分享到
     */
    public void shareVideo(int flag) {
        // The share payload is built from currentVideo's nickname, id and avatar; the only caller
        // passes flag 2.
        ShareBundle shareInfo = ShareHelper.createVideoShareInfo(this, currentVideo.nickName, currentVideo.id, currentVideo.avatar);
        shareContent(shareInfo, flag);
    }

    /**
     * Does nothing for null info; for type 2 or 22 it makes a new guard and returns silently when
     * isAvailable is false, otherwise it hands the share to ShareUtils with shareListener for the
     * result.
     */
    public void shareContent(final ShareBundle info, final int type) {
        if (info != null) {
            if ((type == 2 || type == 22)) {
                actionGuard = new app.login.ShareHelper(2, this);
                if (!actionGuard.isAvailable(this)) {
                    return;
                }
            }
            ShareUtils.shareContent(info, actionGuard, type, 100003, shareListener);
        }
    }


    /**
     * Static, with only a weak reference to the activity, so queued messages keep no strong hold
     * on it; handleMessage only shows toasts, and codes other than 1004 to 1006 are ignored.
     */
    public static class ShareHandler extends Handler {

        public WeakReference activityRef;

        public ShareHandler(MyVideoPlayActivity activity) {
            this.activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004:
                    Utils.showCenterToast("分享失败");
                    break;
                case 1005:
                    Utils.showCenterToast("分享成功");
                    break;
                case 1006:
                    Utils.showCenterToast("分享取消");
                    break;

            }
        }
    }

    /**
     * One listener serves every control and dispatches by comparing the clicked view with the
     * fields. Rapid repeat clicks are dropped. Most branches go on only when startWithEventBus
     * returns false, but entering a live room skips that check.
     */
    public class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            Map<String, Object> map;
            // Following sends fuid with type 1; on code 0 it records the follow behaviour, marks
            // the video followed, swaps the icons and posts IntBundle(2, uid, 1); any other code
            // shows the server message.
            if (v.equals(followButton)) {//关注
                if (!LoginListDialogActivity.startWithEventBus(MyVideoPlayActivity.this, true)) {
                    map = new HashMap<>();
                    map.put("fuid", currentVideo.uid);
                    map.put("type", 1);
                    RequestManager.sendPHPPostRequest(ApiConstants.updateFriendshipPath, map).subscribe(new ResponseObserver() {
                        @Override
                        public void onResponseFinish(int code, String message, BaseResp response) {
                            if (code == 0) {
                                postBehavior(behaviorFollow);
                                currentVideo.followStatus = 1;
                                followButton.setVisibility(View.GONE);
                                followedIcon.setVisibility(View.VISIBLE);
                                Utils.showCenterToast("关注成功");
                                EventBus.getDefault().post(new IntBundle(2,currentVideo.uid,1));
                            } else
                                Utils.showCenterToast(message);
                        }
                    });
                }
            } else if (v.equals(praiseButton)) {//点赞是否被点赞
                if (!LoginListDialogActivity.startWithEventBus(MyVideoPlayActivity.this, true)) {
                    // isCancel and videoId are captured before the request so the response applies
                    // to the state at tap time; operateCode 4 is sent when already praised and 1
                    // otherwise.
                    final boolean isCancel = currentVideo.hasPraised == 1;
                    final int videoId = currentVideo.id;
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("operateCode", isCancel ? 4 : 1);
                    params.put("typeCode", 1);
                    params.put("videoId", videoId);
                    RequestManager.sendJavaPostRequest(String.format("v2/users/video/praise/operate"), params)
                            .subscribe(new ResponseObserver() {
                                @Override
                                public void onResponseFinish(int code, String message, BaseResp response) {
                                    if (code == 0) {
                                        // The count changes locally by one on success; for example
                                        // praiseCount 10 with hasPraised 1 becomes 9 with
                                        // hasPraised 0 and the unpraised icon.
                                        if (isCancel) {
                                            currentVideo.hasPraised = 0;
                                            currentVideo.praiseCount--;
                                            praiseButton.setBackgroundResource(R.drawable.Z5);
                                        } else {
                                            currentVideo.hasPraised = 1;
                                            currentVideo.praiseCount++;
                                            praiseButton.setBackgroundResource(R.drawable.a6);
                                        }
                                        praiseCountText.setText(StringUtils2.formatWanCount(currentVideo.praiseCount,"赞"));
                                        // Posts IntBundle(3, id, new count, new praise flag) so
                                        // other listeners can sync.
                                        EventBus.getDefault().post(new IntBundle(3,currentVideo.id,currentVideo.praiseCount,currentVideo.hasPraised));
                                    } else
                                        Utils.showCenterToast(message);

                                }
                            });
                }
            } else if (v.equals(shareButton)) {//分享
                if (!LoginListDialogActivity.startWithEventBus(MyVideoPlayActivity.this, true)) {
                    // The behaviour record and click report are sent as soon as sharing starts,
                    // whatever the share result turns out to be.
                    shareVideo(2);

                    postBehavior(behaviorShare);
                    reportShareClick();
                }
            } else if (v.equals(commentButton) || v.equals(commentCountText)) {
                if (!LoginListDialogActivity.startWithEventBus(MyVideoPlayActivity.this, true)) {
                    reportCommentClick();
                    showCommentPanel();
                }
            } else if (v.equals(liveEntry) || v.equals(liveIcon) || v.equals(avatarView)) {
                // For a live video by someone else, the avatar, live icon and live entry all enter
                // the room; the report type is 2 for the live entry and 1 for the icon or avatar.
                // Otherwise they open the author's profile after the login check.
                if (currentVideo.liveStatus == 1 && (currentVideo.uid != AppPrefs.getCurrentUser().getUid())) {
                    RoomEnterHelper.enterRoomWithRoute(MyVideoPlayActivity.this, currentVideo.roomid, RoomEnterHelper.EnterSource.SHORT_VIDEO_PAGE.getCode());
                    postBehavior(behaviorEnterRoom);
                    if (v.getId() == R.id.Nt) {
                        reportEnterRoom(2);
                    } else {
                        reportEnterRoom(1);
                    }
                } else {
                    if (!LoginListDialogActivity.startWithEventBus(MyVideoPlayActivity.this, true)) {
                        Intent i = new Intent(MyVideoPlayActivity.this, PersonInfoActivity.class);
                        i.putExtra("uid", currentVideo.uid);
                        startActivity(i);
                        reportUserProfileClick();
                    }
                }
            }
        }
    }

    /**
     * Resets the panel for currentVideo: it sets the header count, offset 0 and load-more, the
     * author uid, the video and the first-comment view, clears the input, and then loads. Any
     * pending commentId is used once as topCommentId and cleared.
     */
    public void showCommentPanel() {
        commentPanel.tvCount.setText(currentVideo.commentCount + "条评论");
        commentPanel.loadOffset = 0;
        commentPanel.refreshLayout.setEnableLoadMore(true);
        commentPanel.adapter.setAuthorUid(currentVideo.uid);
        commentPanel.video = currentVideo;
        commentPanel.firstComment = commentCountText;
        commentPanel.editText.setText("");
        commentPanel.animChange = false;
        commentPanel.topCommentId = commentId;
        commentPanel.loadComments();
        commentId = 0;
    }

    /**
     * Behaviour codes sent as behaviorCode to the record/behavior request by postBehavior.
     */
    public int behaviorEnterRoom = 1;
    public int behaviorFollow = 2;
    public int behaviorShare = 3;

    /**
     * A one-way request with the current video id and room id; only a non-zero response code shows
     * anything, as a toast with the server message.
     */
    public void postBehavior(int behaviorCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("behaviorCode", behaviorCode);
        map.put("videoId", currentVideo.id);
        map.put("roomId", currentVideo.roomid);
        RequestManager.sendJavaPostRequest("v2/users/video/record/behavior", map).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp response) {
                if (code != 0) {
                    Utils.showCenterToast(message);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is released on destroy so its resources are freed with the page.
        videoView.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so start is called again right after
        // bindVideoAndPlay's own start, and again after each pause.
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void reportCommentClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.ShortVideo).withPage(PageName.ShortVideoPage).withAction(ClickElement.Comment).withType(EventAction.Click).build());
    }

    /**
     * type is 2 when the live entry was tapped and 1 for the live icon or avatar.
     */
    public void reportEnterRoom(int type) {
        Tracker.track(EventBuilder.create().withCategory(Section.ShortVideo).withPage(PageName.ShortVideoPage).withAction(ClickElement.EnterRoom).withType(EventAction.Click)
                .putParam("roomId", currentVideo.roomid).putParam("videoId", currentVideo.id).putParam("type", type)
                .build());
    }

    public void reportUserProfileClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.ShortVideo).withPage(PageName.ShortVideoPage).withAction(ClickElement.UserProfile).withType(EventAction.Click)
                .putParam("uid", currentVideo.uid).putParam("videoId", currentVideo.id).build());
    }

    public void reportShareClick() {
        Tracker.track(EventBuilder.create().withCategory(Section.ShortVideo).withPage(PageName.ShortVideoPage).withAction(ClickElement.Share).withType(EventAction.Click)
                .build());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The condition holds only for a back-key press; a visible comment panel is reset instead
        // of closing the page, and either way the event is consumed, while other keys go to the
        // default handling.
        if (!(event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK)) {
            if (commentPanel.isPanelVisible())
                commentPanel.resetAll();
            else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
