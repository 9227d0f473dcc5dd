/*
 * Shows a swipeable full-screen gallery of photos, starting at a given index, with per-photo
 * actions and playback of each photo's audio clip. onCreate reads intent extras, or builds one
 * PhotoItem from string extras and stores it in ListHolder. init then copies the ListHolder items
 * into photoList and builds the ViewPager, and setPhotoType chooses which action buttons show.
 * Praise, delete, download reporting and relation requests go out through addTask with id 10021 or
 * 10052 and return in refresh, which uses currentReq to tell the 10021 replies apart; isBusy and
 * the static actionState limit overlapping requests. Playback state (playingPosition, isPrepared,
 * isPlaying, isPause) is shared by the click handler, the AudioPlayer callbacks, the broadcast
 * receiver and a handler loop that updates the seek bar every 500 ms.
 */
package com.alsania.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import image.ImageUtils;
import download.ShareCallback;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PhotoItem;
import com.alsania.domain.ShareBundle;
import com.alsania.domain.UserInfo2;
import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.ui.photo.PhotoCommentsActivity;
import com.alsania.ui.photo.ReportPhotoActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.zoom.graphics.FastBitmapDrawable;
import com.alsania.view.DialogBuilder;

import app.adapter2.PhotoPagerAdapter;
import app.adapter.ListHolder;
import app.localdb.ConfigManager;
import app.login.ShareHelper;
import app.login.ShareListener;
import app.response.ApiConstants;
import app.util.AppPrefs;
import app.util.LoginPrefs;
import app.util.Logger2;
import util.ShareUtils;
import permission.PermissionCallback2;
import permission.PermissionDialogManager;
import permission.PermissionHelper;
import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import audio.AudioPlayer;

/**
 * 查看大图Activity
 */
public class PhotoScrollActivity extends BaseActivity implements AudioPlayer.PlayListener {
	/* 请求类型-点赞 */
	public String req_praise = "praisephoto";
	/* 请求类型-删除 */
	public String req_delete = "deleteimage";
	/* 请求类型-下载 */
	public String req_download = "download";
    /* 请求类型-下载活动照片 */
    public String req_download_act = "download_act";
	/* 当前请求类型 */
	public String currentReq = "";
    /**
     * Set to true when praise, delete or download starts, and cleared in refresh or
     * onDownloadFailed. praise and delete do nothing while it is true.
     */
    public boolean isBusy = false;

	/**
	 * Raw list of PhotoItem entries, filled from ListHolder in init and cast on every read.
	 * onDestroy sets it to null, which is why most readers check for null before indexing.
	 */
	public List photoList = new ArrayList();
	/**
	 * Holds the back button view, looked up from btn_back in init.
	 */
	public Button save;
	public TextView pageIndex;
	public ViewPager viewPager;
	public PhotoPagerAdapter photoAdapter;
	/**
	 * Static, so all instances of this activity share it. onCreate sets it from the "index" extra
	 * (0 when absent), and nearly every action uses it to index photoList.
	 */
	public static int pos = 0;
	public RelativeLayout praiseView;
	public ImageView praiseIcon;
	public RelativeLayout chatView;
    public RelativeLayout messageView;
	public RelativeLayout commentView;
	public RelativeLayout shareView;
	public RelativeLayout delView;
	public RelativeLayout emptyView;
	public RelativeLayout emptyView2;
    public RelativeLayout layoutContrubution;
	public RelativeLayout downloadView;
	public TextView praiseText;
	public TextView commentText;
    /**
     * Set from the "phototype" extra, or 3 when that extra is absent. It selects the visible
     * buttons in setPhotoType and the menu items in showOptionsDialog, and changes the rules in
     * delete and download.
     */
    public int photoType = 0;
    /**
     * Set from the "relation" extra. Values 2 or 3 make the options menu offer aparted_friend
     * instead of add_friend. A successful 10052 reply sets it to 2 or 0, and it goes back to the
     * caller with result code 212.
     */
    public int relation = 0;
    /**
     * Static gate for deletion: showDeleteDialog calls delete only while it is 1 and sets it to 0
     * first. refresh and the early exits in delete set it back to 1.
     */
    public static int  actionState =1;
    public View infoLayout;
    public View playLayout;
    public TextView noteText;
    public TextView durationText;
    public ImageView playIcon;
    public ProgressBar loadingBar;
    public boolean isPlaying;
    public AudioPlayer audioPlayer;
    public SeekBar seekBar;
    /**
     * Index of the page whose audio was started, or -1 when none was. It is compared with pos so
     * that progress and the play icon change only while the user is on that page.
     */
    public int playingPosition=-1;
    /**
     * False from the moment play() is called until onPrepared. While it is false on the playing
     * page, setPlayInfo shows the spinner instead of the play icon.
     */
    public boolean isPrepared;
    /**
     * True between onPause and onResume. onPrepared does not resume audio while it is true, and
     * resetPlayState2 acts only while it is true.
     */
    public boolean isPause;
    public int friendUid;
    public String friendNickname;
    public int gender;
    public ImageLoader imageLoader;
    /**
     * Replaced on each share tap, and kept here so that onActivityResult can forward the share
     * request codes to it.
     */
    public ShareHelper shareHandler;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    public PhotoReceiver receiver;

    public ConfigManager appSettings;
    public UserInfo2 localStore;
    public LoginPrefs sessionManager;
    /**
     * Set from the "favatar" extra.
     */
    public String avatarUrl;
    /**
     * When non-zero, buildShareContent uses the "url" template with {roomId} filled in; otherwise
     * it uses "userUrl".
     */
    public int roomId;
    public int currentType;
    /**
     * With photoType 4, delete refuses while the list size equals this value. For example, with
     * min_photo 3 and three photos, the user gets the error toast containing 3 and no request is
     * sent.
     */
    public int min_photo;
    /**
     * Most actions reassign this from photoList.get(pos) before using it. The download success
     * callback and onActivityResult use whatever was stored last.
     */
    public PhotoItem currentPhoto;
    public ImageView photoView;
    /**
     * Created lazily in save; onRequestPermissionsResult forwards results to it.
     */
    public PermissionHelper permissionHelper;

    /**
     * 播放进度更新Handler
     */
    @SuppressLint("HandlerLeak")
    public android.os.Handler handler = new android.os.Handler() {
        // Every message, whatever its what value, moves the seek bar to the player position when
        // the playing page is on screen, then posts another what=100 message 500 ms later. The
        // loop therefore runs until pause, onCompletion, resetPlayState or resetPlayState2 calls
        // removeMessages(100).
        @Override
        public void handleMessage(Message msg) {
            if(playingPosition==pos){
                seekBar.setProgress(audioPlayer.getPosition());
            }
            Message progressMsg = obtainMessage();
            progressMsg.what = 100;
            progressMsg.arg1 = audioPlayer.getPosition();
            sendMessageDelayed(progressMsg, 500);
        }
    };

    /**
     * Receives share outcomes from audioCallback as what 1 (error), 2 (success) and 3 (cancel) and
     * shows the matching toast on the main thread, where this handler was created. The what 100
     * branch repeats the progress loop on this handler.
     */
    @SuppressLint("HandlerLeak")
    public android.os.Handler resultHandler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    if (playingPosition == pos) {
                        seekBar.setProgress(audioPlayer.getPosition());
                    }
                    Message progressMsg = obtainMessage();
                    progressMsg.what = 100;
                    progressMsg.arg1 = audioPlayer.getPosition();
                    sendMessageDelayed(progressMsg, 500);
                    break;
                case 1:
                    Utils.showToastResId(PhotoScrollActivity.this, R.string.app_share_error);
                    break;
                case 2:
                    Utils.showToastResId(PhotoScrollActivity.this, R.string.app_share_success);
                    break;
                case 3:
                    Utils.showToastResId(PhotoScrollActivity.this,R.string.app_share_cancel);
                    break;
            }
        }
    };
	/**
	 * One listener serves every button in the layout and dispatches on the view id.
	 */
	public View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_back) {
				// Back returns the current relation with result code 212 so the caller can see a
				// friend change made here; onKeyDown does the same for the Back key.
				Intent intent=new Intent();
				intent.putExtra("relation",relation);
				setResult(212, intent);
				finish();
			}else if (v.getId() == R.id.btn_more) {
				showOptionsDialog();
			} else if (v.getId() == R.id.layout_praise) {// 处理点赞
                praise();
			} else if (v.getId() == R.id.layout_comment) {// 处理评论
                comment();
			} else if (v.getId() == R.id.layout_share) {// 分享
                showShareDialog();
			} else if (v.getId() == R.id.layout_empty) {
                empty();
			} else if (v.getId() == R.id.layout_chat) {//处理聊天
                openChat();
			}else if (v.getId() == R.id.layout_message) {//处理聊天
                openChat();
			} else if (v.getId() == R.id.layout_delete) {// 处理删除
                showDeleteDialog();
			} else if (v.getId() == R.id.layout_download) {// 处理下载
				save();
			}else if (v.getId() == R.id.layout_play) {// 处理 播放
                // A selected play icon means audio is playing, so a tap pauses it.
                if(playIcon.isSelected()) {
                    pause();
                }else {
                    // isPlaying stays true after pause(), so the clip for this page is already
                    // prepared: resume it and restart the progress loop at once.
                    if(isPlaying){
                        audioPlayer.resume();
                        android.os.Message progressMsg = handler.obtainMessage();
                        progressMsg.what = 100;
                        progressMsg.arg1 = audioPlayer.getPosition();
                        handler.sendMessage(progressMsg);
                    }else {
                        // Starting new audio. The broadcast lets other screens drop their play
                        // state first. playingPosition is recorded before play() so onPrepared
                        // can tell whether the user is still on this page.
                        sendBroadcast(new Intent("com.haixiu.reset_play_state"));
                        playingPosition=pos;
                        // The control stays disabled, with the spinner showing, until onPrepared
                        // re-enables it. Removing message 100 stops any progress loop from an
                        // earlier clip.
                        playLayout.setEnabled(false);
                        playIcon.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        handler.removeMessages(100);
                        isPrepared =false;
                        isPlaying = false;
                        audioPlayer.play(currentPhoto.getAudioUrl(),PhotoScrollActivity.this);
                        audioPlayer.setPlayListener(PhotoScrollActivity.this);

                        // Stores the clip URL and owner uid in prefs; onDestroy resets them to ""
                        // and 0.
                        AppPrefs.savePlayUrl(currentPhoto.getAudioUrl(),getApplicationContext());
                        AppPrefs.savePlayUid(currentPhoto.getFuid(),getApplicationContext());
                        currentPhoto.getPid();
                    }

                    // The icon flips in both branches. When a new clip is started, onPrepared also
                    // sets it to selected if the user is still on this page.
                    playIcon.setSelected(!playIcon.isSelected());
                }
            } else if (v.getId() == R.id.layout_homepage) {// 跳转主页
				Intent intent = new Intent(getApplicationContext(),
						PersonInfoActivity.class);
				// A friendUid of 0, meaning there was no "fuid" extra, falls back to the owner of
				// the current photo.
				if(friendUid==0){
                    intent.putExtra("uid", currentPhoto.getFuid());
                }else {
                    intent.putExtra("uid", friendUid);
                }
				startActivity(intent);
			}
		}
	};
    /**
     * Opens chat with the current photo's owner, or with friendUid when the photo carries uid 0.
     * This is the opposite preference from the homepage button.
     */
    public final void openChat() {
        if (photoList != null) {
            if (photoList.size() > pos) {
                PhotoItem photoItem = (PhotoItem) photoList.get(pos);
                int fuid = photoItem.getFuid() == 0 ? friendUid : photoItem.getFuid();
                ChatNewActivity.startWithIntUid(PhotoScrollActivity.this,fuid);
            }
        }
    }
    /**
     * Opens the comment screen with request code 101; onActivityResult reads "commentNum" back
     * when the result code is 202. The nickname from the intent takes priority over the photo's
     * own nickname.
     */
    public final void comment() {

        if (photoList != null) {
            if (photoList.size() > pos) {
                currentPhoto = (PhotoItem) photoList.get(pos);
                Intent intent = new Intent(PhotoScrollActivity.this, PhotoCommentsActivity.class);
                intent.putExtra("pid", currentPhoto.getPid());
                intent.putExtra("fuid", currentPhoto.getFuid());
                if(friendNickname !=null) {
                    intent.putExtra("fnickname", friendNickname);
                }else {
                    intent.putExtra("fnickname", currentPhoto.getNickname());
                }
                intent.putExtra("imageurl", currentPhoto.getImageUrl());
                startActivityForResult(intent, 101);
            }
        }
    }

    public final void empty() {
    }

    /**
     * Reached only from the confirmed delete dialog, with actionState already set to 0. It sends
     * request 10021 for the current photo. A successful reply in refresh removes the photo,
     * reopens this screen at a neighbouring index and finishes.
     */
    public final void delete() {
        if (!isBusy) {
            // Example: with photoType 4, min_photo 2 and two photos, the toast joins the two error
            // strings around "2". actionState is reset so the dialog can be used again.
            if(photoType == 4 &&photoList.size()==min_photo){
                Utils.showToast(PhotoScrollActivity.this,getString(R.string.delete_act_error1)+min_photo+getString(R.string.delete_act_error2));
                actionState =1;
                return;
            }
            isBusy = true;
            int picSize = photoList.size();
            // With an empty list, or pos past the end (for example pos 5 with 3 photos), there is
            // nothing to delete, so the screen closes.
            if (picSize == 0) {
                PhotoScrollActivity.this.finish();
                actionState = 1;
                return;
            }
            if (pos > picSize - 1) {
                PhotoScrollActivity.this.finish();
                actionState = 1;
                return;
            }
            if (photoList == null || photoList.size() <= pos) {
                return;
            }
            PhotoItem temp = (PhotoItem) photoList.get(pos);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", temp.getPid());
            // currentReq is stored so refresh can tell which kind of 10021 reply it is handling.
            if(photoType == 4) {
                currentReq = "delete_act_image";
                map.put("type", currentReq);
            }else {
                currentReq = req_delete;
                map.put("type", req_delete);
            }
            RequestTask task = new RequestTask(10021, map);
            this.addTask(task, this);
            Utils.showLoadingDialog(PhotoScrollActivity.this);
        }
    }

    /**
     * Sends request 10021 with type "praisephoto" for the current photo. On success, refresh marks
     * the photo as praised and adds 1 to its count locally.
     */
    public final void praise() {
        if (!isBusy) {
            isBusy = true;
            currentReq = req_praise;
            if (photoList == null || photoList.size() <= pos) {
                return;
            }
            currentPhoto = (PhotoItem)photoList.get(pos);
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", currentPhoto.getPid());
            map.put("type", currentReq);
            RequestTask task = new RequestTask(10021, map);
            this.addTask(task, this);
            Utils.showLoadingDialog(PhotoScrollActivity.this);
        }
    }

    /**
     * The request type depends on photoType: 4 or 5 use "download_act" and every other value uses
     * "download". It is recorded now and sent only after the image has been saved.
     */
    public final void download() {
        isBusy = true;
        if(photoType== 4 || photoType==5) {
            currentReq=req_download_act;
        }else {
            currentReq = req_download;
        }
        if (photoList == null || photoList.size() <= pos) {
            return;
        }
        currentPhoto = (PhotoItem) photoList.get(pos);
        Bitmap bitmap=null;
        // Passes the bitmap already shown when the drawable is a FastBitmapDrawable, and null
        // otherwise, together with the image URL, so ImageUtils has both to work from.
        if(photoView!=null) {
            Drawable drawable = photoView.getDrawable();
            if (drawable instanceof FastBitmapDrawable) {
                FastBitmapDrawable bitmapDrawable = (FastBitmapDrawable) drawable;
                bitmap = bitmapDrawable.getBitmap();
            }
            ImageUtils.getInstance().downloadImage(getApplicationContext(), currentPhoto.getImageUrl(), bitmap, shareCallback);
        }else {
            // With no photo view, failure is reported straight through the callback, which clears
            // isBusy and shows the failure toast.
            shareCallback.onDownloadFailed();
        }
    }

    /**
     * Receives download progress from ImageUtils. isBusy stays true after success until the 10021
     * reply for the download record reaches refresh, which clears it.
     */
    public ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onDownloadStart() {
            Utils.showLoadingDialog(PhotoScrollActivity.this);
        }

        @Override
        public void onDownloadSuccess() {
            Utils.hideLoadingDialog(PhotoScrollActivity.this);
            Toast.makeText(getApplicationContext(), getString(R.string.photo_download_success), Toast.LENGTH_SHORT).show();
            // Reports the finished download to the server, using the type chosen in download.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("pid", currentPhoto.getPid());
            map.put("type", currentReq);
            RequestTask task = new RequestTask(10021, map);
            PhotoScrollActivity.this.addTask(task, PhotoScrollActivity.this);
        }

        @Override
        public void onDownloadFailed() {
            isBusy = false;
            Utils.hideLoadingDialog(PhotoScrollActivity.this);
            Toast.makeText(getApplicationContext(), getString(R.string.photo_download_failed), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Sends request 10052 with the current photo owner's uid and relationType, which the options
     * listener sets to 1 or 2 just before calling. refresh turns the reply into a new relation
     * value.
     */
    public final void requestRelation() {
        if (photoList == null || photoList.size() <= pos) {
            return;
        }
        currentPhoto = (PhotoItem) photoList.get(pos);

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("fuid", currentPhoto.getFuid());
        params.put("type", relationType);
        RequestTask task = new RequestTask(10052, params);
        PhotoScrollActivity.this.addTask(task, PhotoScrollActivity.this);
        Utils.showLoadingDialog(PhotoScrollActivity.this);
    }

    /**
     * Builds one to three labels from photoType and relation, then fills the three buttons of a
     * bottom sheet and hides the unused ones. Example: photoType 2 with relation 3 gives three
     * labels with aparted_friend in the middle; photoType 5 gives only X8, in the top button. init
     * shows the more button only when photoType is not 1 or 4.
     */
    public final void showOptionsDialog() {
        String[] items = { getString(R.string.photo_download_action1) };
        if(photoType == 5) {
            items = new String[]{getString(R.string.X8)};
        }else if(photoType == 2) {
            if(relation == 2||relation==3) {
                items = new String[]{getString(R.string.photo_download_action1), getString(R.string.aparted_friend), getString(R.string.X8)};
            }else{
                items = new String[]{getString(R.string.photo_download_action1), getString(R.string.add_friend), getString(R.string.X8)};
            }
        }else if(photoType == 3) {
            items = new String[]{getString(R.string.photo_download_action1), getString(R.string.video_share), getString(R.string.X8)};
        }
        final DialogBuilder dialog = new DialogBuilder();
        OptionsClickListener listener = new OptionsClickListener(dialog);
        View view;
        Button one, two, three;
        view = View.inflate(PhotoScrollActivity.this, R.layout.dialog_photo_options, null);
        one = (Button) view.findViewById(R.id.btn_option_top);
        two = (Button) view.findViewById(R.id.btn_option_middle);
        three = (Button) view.findViewById(R.id.btn_option_bottom);
        one.setOnClickListener(listener);
        two.setOnClickListener(listener);
        three.setOnClickListener(listener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        ((TextView)view.findViewById(R.id.tv_dialog_cancel)).setText(getString(R.string.dlg_cancel));

        // The order of the labels must match OptionsClickListener, which maps the top, middle and
        // bottom buttons to actions by photoType.
        if (items.length == 2) {
            one.setText(items[0]);
            two.setText(items[1]);
            three.setVisibility(View.GONE);
        } else if (items.length == 1) {
            one.setText(items[0]);
            two.setVisibility(View.GONE);
            three.setVisibility(View.GONE);
        }  else {
            one.setText(items[0]);
            two.setText(items[1]);
            three.setText(items[2]);
        }
        dialog.showSimpleDialog(PhotoScrollActivity.this, view, 1.0F, Gravity.BOTTOM);
    }

	/**
	 * 更新当前相关信息
	 */
    public void updateCounts() {
        // Counters are hidden when they are zero, so a "0" never shows; otherwise they show the
        // current photo's praise and comment counts.
        if (photoList != null && photoList.size() > pos) {
            currentPhoto = (PhotoItem) photoList.get(pos);
            int praiseNum = currentPhoto.getPraiseCount();
            int commnetNum = currentPhoto.getCommentCount();
            if (praiseNum > 0) {
                praiseText.setVisibility(View.VISIBLE);
                praiseText.setText(String.valueOf(praiseNum));
            } else {
                praiseText.setVisibility(View.GONE);
            }
            if (commnetNum > 0) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(String.valueOf(commnetNum));
            } else {
                commentText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新点赞按钮
     */
    public final void updatePraiseBtn() {
        // A praised photo disables the button and shows the praised icon. An unpraised one is
        // re-enabled only when photoType is not 1, because type 1 hides the praise view.
        if (photoList.size() == 0){
            return;
        }
        if (photoList.size() > pos) {
            currentPhoto = (PhotoItem) photoList.get(pos);
            if (currentPhoto != null && currentPhoto.getPraised() != 0) {
                praiseView.setEnabled(false);
                praiseIcon.setBackgroundResource(R.drawable.icon_praised);
            } else if (photoType != 1) {
                praiseView.setEnabled(true);
                praiseIcon.setBackgroundResource(R.drawable.icon_praise);
            }
        }
    }

	/**
	 * 刷新当前的
	 */
	public void fresh() {
		// Called after a successful praise to refresh the page label and the praise button for
		// pos.
		updatePageIndex();
		updatePraiseBtn();
	}

	/**
	 * AudioPlayer callback once the clip has loaded. isPlaying becomes true only if the user is
	 * still on the page where playback started, while isPrepared is set in every case. While
	 * paused (isPause), the player is left unresumed; otherwise playback resumes and the progress
	 * loop starts.
	 */
	@Override
	public void onPrepared() {
	    if(playingPosition==pos) {
            isPlaying = true;
        }
        isPrepared =true;

        playLayout.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        if(!isPause) {
            audioPlayer.resume();
            if(playingPosition==pos) {
                playIcon.setSelected(true);
            }
            android.os.Message progressMsg = handler.obtainMessage();
            progressMsg.what = 100;
            progressMsg.arg1 = audioPlayer.getPosition();
            handler.sendMessage(progressMsg);
        }
	}
	/**
	 * Delegates to the base class's task queue; refresh receives the result.
	 */
	@Override
	public void addTask(RequestTask task, Context context) {
		super.addTask(task, context);
	}
	/**
	 * When the clip ends, this stops the progress loop, rewinds the bar and sets playingPosition
	 * to -1, so the next tap starts again through play() rather than resume().
	 */
	@Override
	public void onCompletion() {
        isPlaying = false;
        seekBar.setProgress(0);
        handler.removeMessages(100);
        playIcon.setSelected(false);
        playingPosition=-1;
	}
	/**
	 * Only logs the error message under the tag onPlayError; no view or flag is changed here.
	 */
	@Override
	public void onError(Exception ex) {
        Logger2.log("onPlayError", ex.getMessage());
	}
	/**
	 * Stops this screen's player and then broadcasts the reset-play-state action so other
	 * receivers can clear their play state before the activity closes.
	 */
	@Override
	public void finish() {
        resetPlayState();
        sendBroadcast(new Intent("com.haixiu.reset_play_state"));
		super.finish();
	}

	/**
	 * Must run after onCreate has read photoType and pos, because it uses them to decide whether
	 * the more button shows and which page the pager opens on. Pages receive photoType, fuid and
	 * gender in a Bundle, and one page on each side is kept alive.
	 */
	@SuppressWarnings("unchecked")
	public void init() {
		save = (Button) findViewById(R.id.btn_back);
        pageIndex = (TextView) findViewById(R.id.tv_page_index);
        if(photoType !=1 && photoType !=4) {
            findViewById(R.id.btn_more).setOnClickListener(clickListener);
            findViewById(R.id.btn_more).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_more).setBackgroundDrawable(Utils.createSelectorDrawable(R.drawable.icon_more_normal, R.drawable.icon_more_selected));
        }
        save.setOnClickListener(clickListener);
		praiseView = (RelativeLayout) findViewById(R.id.layout_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
		commentView = (RelativeLayout) findViewById(R.id.layout_comment);
		shareView = (RelativeLayout) findViewById(R.id.layout_share);
		emptyView = (RelativeLayout) findViewById(R.id.layout_empty);
		emptyView2 = (RelativeLayout) findViewById(R.id.layout_empty2);
		chatView = (RelativeLayout) findViewById(R.id.layout_chat);
		delView  = (RelativeLayout) findViewById(R.id.layout_delete);
        layoutContrubution = (RelativeLayout) findViewById(R.id.layout_contribution);
		downloadView = (RelativeLayout) findViewById(R.id.layout_download);
		praiseText = (TextView) findViewById(R.id.tv_praise_num);
		commentText = (TextView) findViewById(R.id.tv_comment_num);
        messageView = (RelativeLayout) findViewById(R.id.layout_message);
		praiseView.setOnClickListener(clickListener);
		commentView.setOnClickListener(clickListener);
		shareView.setOnClickListener(clickListener);
		emptyView.setOnClickListener(clickListener);
		chatView.setOnClickListener(clickListener);
        messageView.setOnClickListener(clickListener);
		delView.setOnClickListener(clickListener);
		layoutContrubution.setOnClickListener(clickListener);
        downloadView.setOnClickListener(clickListener);

        // ListHolder carries the list from the caller, or from onCreate's single-photo path. Items
        // are copied into this screen's own list.
        if (ListHolder.getItems() != null) {
            photoList.addAll(ListHolder.getItems());
        }else {
            // finish() does not return early, so the rest of init still runs on an empty list;
            // with pos 0 the label would read "1/0".
            finish();
        }
        updatePageIndex();
        Bundle args = new Bundle();
        args.putInt("photoType",photoType);
        args.putInt("fuid",friendUid);
        args.putInt("gender",gender);
        viewPager = (ViewPager) findViewById(R.id.vp_photos);
        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager(),photoList,args);
        viewPager.setAdapter(photoAdapter);
        viewPager.setCurrentItem(pos);
        viewPager.setOffscreenPageLimit(1);
	}

    /**
     * Shows a 1-based position; pos 2 of five photos reads "3/5".
     */
    public final void updatePageIndex() {
        pageIndex.setText((pos + 1) + "/" + photoList.size());
    }
    /**
     * Set to 1 or 2 by OptionsClickListener before requestRelation runs. refresh maps 1 to
     * relation 2 and any other value to 0.
     */
    public int relationType;

    /**
     * isPlaying stays true here, so the next play tap resumes the same clip instead of loading it
     * again.
     */
    public final void pause() {
        audioPlayer.pause();
        handler.removeMessages(100);
        playIcon.setSelected(false);
    }

    /**
     * Confirming calls delete only while actionState is 1, so a second confirmation cannot start
     * another delete while one is pending. Cancel does nothing.
     */
    public void showDeleteDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.dialog_delpic_text0))
                .setMessage(getString(R.string.dialog_delpic_text1))
                .setPositiveButton(R.string.sure,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (actionState==1) {
                            actionState = 0;
                            delete();
                        }
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).create().show();
    }

    /**
     * Hides or shows the top and bottom bars together, based on the top bar's current visibility.
     */
    public void toggleActionBar(){
        View topBar = findViewById(R.id.layout_top_bar);
        if(topBar.getVisibility() ==View.VISIBLE) {
            topBar.setVisibility(View.GONE);
            findViewById(R.id.layout_bottom_bar).setVisibility(View.GONE);
        }else {
            topBar.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_bottom_bar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reacts to playback broadcasts: pause_play pauses, stop_play fully stops the player, and
     * reset_play_state only clears the play UI through resetPlayState2.
     */
    public class PhotoReceiver extends BroadcastReceiver {
        public PhotoReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.haixiu.pause_play".equals(action)) {
                pause();
            } else if("com.haixiu.stop_play".equals(action)){
                resetPlayState();
            }else if("com.haixiu.reset_play_state".equals(action)){
                // This instance also receives its own reset broadcasts from the play button and
                // from finish. Because resetPlayState2 acts only while isPause is true, a resumed
                // screen keeps the play state it has just set up.
                resetPlayState2();
            }
        }
    }
    /**
     * The order of steps matters: extras must be read before init (which needs photoType, pos and
     * ListHolder), init must run before setPhotoType (which uses the views it finds), and
     * setPhotoType must run before setPlayInfo (which uses the play views).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_scroll);
        setLightMode();
        receiver =new PhotoReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.pause_play");
        filter.addAction("com.haixiu.stop_play");
        filter.addAction("com.haixiu.reset_play_state");
        registerReceiver(receiver,filter);
        Bundle extras = getIntent().getExtras();
        if (!extras.isEmpty()) {
            if (extras.containsKey("index")) {
                pos = extras.getInt("index");
            } else {
                pos = 0;
            }
            if (extras.containsKey("phototype")) {
                photoType = extras.getInt("phototype");
            } else {
                // When the "phototype" extra is missing, the screen behaves as type 3.
                photoType = 3;
            }
            if (extras.containsKey("relation")) {
                relation = extras.getInt("relation");
            }
            if (extras.containsKey("roomId")) {
                roomId = extras.getInt("roomId");
            }
            if(extras.containsKey("fnickname")){
                friendNickname = extras.getString("fnickname");
            }
            if(extras.containsKey("fuid")){
                friendUid = extras.getInt("fuid");
            }
            if(extras.containsKey("favatar")){
                avatarUrl = extras.getString("favatar");
            }
            if(extras.containsKey("gender")){
                gender = extras.getInt("gender");
            }
            if(extras.containsKey("currentType")){
                currentType = extras.getInt("currentType");
            }
            if(extras.containsKey("min_photo")){
                min_photo = extras.getInt("min_photo");
            }
            // A "pid" extra means a single photo described entirely by string extras.
            // Integer.parseInt throws NumberFormatException for a null or non-numeric "actionid",
            // "commentnum", "pid", "praisenum" or "fuid"; "duration" is parsed only if present.
            // The URL fields go through Utils.decodeBase64.
            if(extras.containsKey("pid")) {
                PhotoItem singlePhotoItem = new PhotoItem();
                singlePhotoItem.setPraised(Integer.parseInt(extras.getString("actionid")));
                singlePhotoItem.setAvatarUrl(Utils.decodeBase64(extras.getString("favatar")));
                singlePhotoItem.setBigUrl(Utils.decodeBase64(extras.getString("bigurl")));
                singlePhotoItem.setCommentCount(Integer.parseInt(extras.getString("commentnum")));
                singlePhotoItem.setNickname(extras.getString("fnickname"));
                singlePhotoItem.setAudioUrl(Utils.decodeBase64(extras.getString("audio_url")));
                if (extras.containsKey("duration")) {
                    singlePhotoItem.setDuration(Integer.parseInt(extras.getString("duration")));
                }
                singlePhotoItem.setNote(extras.getString("note"));
                singlePhotoItem.setPid(Integer.parseInt(extras.getString("pid")));
                singlePhotoItem.setPraiseCount(Integer.parseInt(extras.getString("praisenum")));
                singlePhotoItem.setFuid(Integer.parseInt(extras.getString("fuid")));
                singlePhotoItem.setUrl(Utils.decodeBase64(extras.getString("url")));
                List photos = new ArrayList();
                photos.add(singlePhotoItem);
                // Replaces the ListHolder contents, so init shows only this one photo.
                ListHolder.setItems(photos);
            }
        }
        appSettings = ConfigManager.getInstance();
        localStore = AppPrefs.loadCurrentUser(this);
        sessionManager = LoginPrefs.getInstance();
        audioPlayer = AudioPlayer.getInstance();
        init();
        setPhotoType();
        if(photoList.size()>0) {
            currentPhoto = (PhotoItem) photoList.get(pos);
        }
        updateCounts();
        imageLoader = ImageLoader.getInstance(getApplicationContext());

        // Runs setPlayInfo one second later. A posted Runnable goes to run() and not to
        // handleMessage, so this does not start the progress loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPlayInfo();
            }
        },1000);
    }

    /**
     * Sets up the info panel for the photo at pos. The panel is hidden when the photo has neither
     * audio nor a note; otherwise the play controls show only with audio and the note row only
     * with a note. Example: a duration of 12 shows 12" and sets the seek bar maximum to 12000.
     */
    public void setPlayInfo() {
        if (photoList == null) {
            Utils.showToast(getApplicationContext(), "图片信息已失效，请重新进入");
            finish();
            return;
        }
        // pos is not range-checked here, unlike in most other readers of photoList.
        PhotoItem picItem = (PhotoItem) photoList.get(pos);
        if(TextUtils.isEmpty(picItem.getAudioUrl()) && TextUtils.isEmpty(picItem.getNote())) {
            infoLayout.setVisibility(View.GONE);
        }else {
            playLayout.setEnabled(true);
            infoLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(picItem.getAudioUrl())) {
                playLayout.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
            } else {
                playLayout.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(picItem.getNote())) {
                ((View) noteText.getParent()).setVisibility(View.VISIBLE);
                noteText.setText(picItem.getNote());
            } else {
                ((View) noteText.getParent()).setVisibility(View.GONE);
            }
            durationText.setText(picItem.getDuration() + "\"");
            seekBar.setProgress(0);
            seekBar.setMax(picItem.getDuration() * 1000);
            playIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);

            // Restores the play icon for this page. On another page it is unselected. On the
            // playing page it shows the player's real state once prepared, or the spinner with a
            // disabled control while loading.
            if(playingPosition!=pos){
                isPlaying=false;
                playIcon.setSelected(false);
            }else {
                isPlaying=true;
                if (isPrepared) {
                    if (audioPlayer.isPlaying()) {
                        playIcon.setSelected(true);
                    } else {
                        playIcon.setSelected(false);
                    }
                } else {
                    playIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    playLayout.setEnabled(false);
                }
            }
        }
    }


    /**
     * After this, photoList is null, so later callbacks must check it. The player is stopped and
     * the stored play URL and uid are cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        if(photoList !=null) {
            photoList.clear();
        }
        photoList =null;
        resetPlayState();
        AppPrefs.savePlayUrl("",this);//重置播放Url和 Uid
        AppPrefs.savePlayUid(0,this);
    }

    /**
     * Clears the play UI without stopping the player, and only while this screen is in the
     * background.
     */
    public final void resetPlayState2() {
        if (isPause) {
            handler.removeMessages(100);
            isPlaying = false;
            isPrepared =false;
            seekBar.setProgress(0);
            playIcon.setSelected(false);
            playingPosition=-1;
        }
    }

    /**
     * Fully stops the player and clears the play state. The null checks matter because init can
     * call finish before setPhotoType has looked up seekBar and playIcon.
     */
    public final void resetPlayState() {
        handler.removeMessages(100);
        isPlaying = false;
        audioPlayer.stop();
        isPrepared =false;
        if (seekBar != null) {
            seekBar.setProgress(0);
        }
        if (playIcon != null) {
            playIcon.setSelected(false);
        }
        playingPosition=-1;
    }


    @Override
	public void onPause() {
		super.onPause();
        // onPrepared and resetPlayState2 read this flag to recognise an instance in the
        // background.
        isPause=true;
    }

    /**
     * Forwards permission results to the helper that save created for the storage request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	/**
	 * Clearing isPause lets a later onPrepared resume playback automatically.
	 */
	@Override
	public void onResume() {
		super.onResume();
		sessionManager = LoginPrefs.getInstance();
        isPause=false;
	}

    @Override
    public void onStop() {
        super.onStop();
    }

	/**
	 * Sets which action buttons show for each photoType. Type 1 shows delete and download and
	 * hides praise and chat. Type 2 shows praise, comment and chat. Type 4 shows delete among
	 * these buttons. Type 5 shows download, message and homepage. Other values, including 3, show
	 * praise, comment, chat and homepage and hide share. After the switch it looks up the play
	 * views used by setPlayInfo and the click handler.
	 */
	public final void setPhotoType() {
		Logger2.log("打印currentPhotoType", photoType + "");
		switch (photoType) {
            case 1:
                praiseView.setVisibility(View.GONE);
                praiseView.setClickable(false);
                praiseIcon.setBackgroundResource(R.drawable.icon_praised);
                commentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                emptyView2.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                layoutContrubution.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                break;
            case 2:
                praiseView.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                delView.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                layoutContrubution.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
                // Sets the praise icon from the current photo's praised flag, now that the praise
                // view is visible.
                updatePraiseBtn();
                break;
            case 5:
                praiseView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                emptyView2.setVisibility(View.VISIBLE);
                delView.setVisibility(View.GONE);
                chatView.setVisibility(View.GONE);
                downloadView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.VISIBLE);
                layoutContrubution.setVisibility(View.GONE);
                findViewById(R.id.layout_homepage).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_homepage).setOnClickListener(clickListener);
                break;
            case 4:
                praiseView.setVisibility(View.GONE);
                commentView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                emptyView2.setVisibility(View.GONE);
                delView.setVisibility(View.VISIBLE);
                chatView.setVisibility(View.GONE);
                messageView.setVisibility(View.GONE);
                layoutContrubution.setVisibility(View.GONE);
                break;
            default:
                praiseView.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.VISIBLE);
                shareView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                delView.setVisibility(View.GONE);
                chatView.setVisibility(View.VISIBLE);
                messageView.setVisibility(View.GONE);
                layoutContrubution.setVisibility(View.GONE);
                downloadView.setVisibility(View.GONE);
                findViewById(R.id.layout_homepage).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_homepage).setOnClickListener(clickListener);
                updatePraiseBtn();
                break;
        }
        infoLayout=findViewById(R.id.layout_info);
        playLayout =findViewById(R.id.layout_play);
        durationText=(TextView)findViewById(R.id.tv_duration);
        playIcon=(ImageView)findViewById(R.id.iv_play);
        // The seek bar maximum and progress are set later, in setPlayInfo and the progress loop.
        seekBar=(SeekBar)findViewById(R.id.sb_play);
        // the progress bar only shows progress, touches are swallowed
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        noteText=(TextView)findViewById(R.id.tv_note);
        loadingBar= (ProgressBar)findViewById(R.id.pb_loading);
        playLayout.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
	}

	/**
	 * Handles the reply to every task: params[0] is the request id and params[1] the reply map. It
	 * always clears isBusy and the loading dialogs first. A null map resets actionState and stops
	 * there.
	 */
	@Override
	public void refresh(Object... params) {
        isBusy=false;
		Utils.hideLoadingDialog(this);
        LoadingDialogHelper.dismiss(this);
		int action = (Integer) params[0];
		HashMap<String, Object> map = (HashMap<String, Object>) params[1];
		if (map == null) {
		    actionState = 1;
		    return;
        }
        switch (action) {
            case 10021:
                // A status code of 0 means success; any other code shows the server's message.
                int code = (Integer) map.get(ApiConstants.statusCodeKey);
                if (code == 0) {
                    if (currentReq.equals(req_praise)) {
                        Utils.showToast(this, (String) map.get(ApiConstants.messageKey));
                        if (photoList == null) {
                            return;
                        }
                        if (photoList.size() <= pos) {
                            return;
                        }
                        currentPhoto = (PhotoItem) photoList.get(pos);
                        currentPhoto.setPraised(1);
                        // Updates the photo in memory (praised flag set, count plus 1) so the
                        // counter and button change without reloading.
                        currentPhoto.setPraiseCount(currentPhoto.getPraiseCount() + 1);
                        updateCounts();
                        fresh();
                    } else if (currentReq.equals(req_delete) || currentReq.equals("delete_act_image")) {
                        // When the last photo is deleted, nextPos is size minus 2, so the reopened
                        // screen shows the previous one. Example: four photos with pos 3 gives
                        // nextPos 2; after removal three remain and index 2 opens. Deleting pos 1
                        // of four reopens at index 1, now the next photo.
                        int nextPos=-1;
                        if(pos==photoList.size()-1) {
                            nextPos=photoList.size()-2;
                        }
                        photoList.remove(pos);
                        // If the list becomes empty, nothing is reopened; the broadcasts are still
                        // sent and the screen still finishes.
                        if(photoList.size()>0) {
                            ListHolder.setItems(photoList);
                            // Reuses this activity's own intent, so every original extra such as
                            // phototype, fuid and min_photo carries over and only "index" changes.
                            Intent intent =getIntent();
                            if(nextPos!=-1) {
                                intent.putExtra("index", nextPos);
                            }else  {
                                intent.putExtra("index", pos);
                            }
                            startActivity(intent);
                        }
                        sendBroadcast(new Intent("com.haixiu.updata"));
                        // Announces the deletion with type 800 and the index of the deleted photo,
                        // so screens that listen can update.
                        sendBroadcast(new Intent("com.haixiu.updata.activity").putExtra("type", 800).putExtra("index", pos));
                        actionState = 1;
                        Utils.showToast(this, (String) map.get(ApiConstants.messageKey));
                        finish();
                    } else if (currentReq.equals(req_download)) {
                    }
                } else {
                    Utils.showToast(this, (String) map.get(ApiConstants.messageKey));
                }
                actionState = 1;
                break;
            case 10052:
                int resultCode = (Integer) map.get(ApiConstants.statusCodeKey);
                // Code -770 is handled the same as 0: relation is updated and listeners are told
                // to refresh.
                if (resultCode == 0 || resultCode == -770) {
                    if (relationType == 1) {
                        relation = 2;
                    } else {
                        relation = 0;
                    }
                    Utils.showToast(PhotoScrollActivity.this, (String) map.get(ApiConstants.messageKey));
                    sendBroadcast(new Intent("com.haixiu.updata"));
                } else {
                    Utils.showToast(PhotoScrollActivity.this, (String) map.get(ApiConstants.messageKey));
                }
                break;
        }
    }

    /**
     * Forwards three request codes to the current share helper. A 202 result from the comment
     * screen (request 101) updates the comment counter and the stored comment count.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(shareHandler != null && (requestCode == 10103 ||requestCode== 10104 || requestCode == 10001)){
            shareHandler.onActivityResult(requestCode,resultCode,data);
        }
        if(resultCode ==202 && requestCode == 101){
            int num=0;
            if(data !=null) {
                num = data.getIntExtra("commentNum",0);
            }
            if(num>0) {
                commentText.setVisibility(View.VISIBLE);
                commentText.setText(String.valueOf(num));
                currentPhoto.setCommentCount(num);
            }else {
                commentText.setVisibility(View.GONE);
            }
        }
    }
    /**
     * For the Back key, attaches relation with result code 212 and still calls super, so the
     * default back handling goes on to close the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN)
            return super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent =new Intent();
                intent.putExtra("relation",relation);
                setResult(212, intent);
                break;
            default:
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the share options as a full-width bottom dialog that closes on an outside touch.
     */
    public final void showShareDialog() {
        final Dialog dialog =new Dialog(this, R.style.dialog_bottom);
        ShareDialogListener shareDialogListener = new ShareDialogListener(dialog);
        View view = View.inflate(this, R.layout.dialog_photo_share, null);
        view.findViewById(R.id.share_wechat_moments).setOnClickListener(shareDialogListener);
        view.findViewById(R.id.share_wechat).setOnClickListener(shareDialogListener);
        view.findViewById(R.id.share_qzone).setOnClickListener(shareDialogListener);
        view.findViewById(R.id.btn_cancel).setOnClickListener(shareDialogListener);
        view.findViewById(R.id.share_qq).setOnClickListener(shareDialogListener);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(R.style.dialog_bottom_anim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Closes the dialog, then for the chosen target creates a ShareHelper and, only if isAvailable
     * passes, builds the content and calls ShareUtils.shareContent with that target's code. The
     * outcome comes back through audioCallback.
     */
    public class ShareDialogListener implements View.OnClickListener {
        public Dialog dialog;
        public ShareDialogListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            dialog.cancel();
            ShareBundle content=null;
            // share helper type 2 goes with targets 22 and 2, type 1 with targets 11 and 1
            if (v.getId() == R.id.share_wechat_moments) {
                shareHandler = new ShareHelper(2, PhotoScrollActivity.this);
                if (shareHandler.isAvailable(PhotoScrollActivity.this)) {
                    content = buildShareContent();
                    ShareUtils.shareContent(content, shareHandler, 22, 100003, audioCallback);
                }
            } else if(v.getId() == R.id.share_qzone){
                shareHandler = new ShareHelper(1, PhotoScrollActivity.this);
                if (shareHandler.isAvailable(PhotoScrollActivity.this)) {
                    content =buildShareContent();
                    ShareUtils.shareContent(content, shareHandler, 11, 100003, audioCallback);
                }
            } else if(v.getId() == R.id.share_wechat){
                shareHandler = new ShareHelper(2, PhotoScrollActivity.this);
                if (shareHandler.isAvailable(PhotoScrollActivity.this)) {
                    content =buildShareContent();
                    ShareUtils.shareContent(content, shareHandler, 2, 100003, audioCallback);
                }

            } else if(v.getId() == R.id.btn_cancel){
            }else if(v.getId() ==R.id.share_qq){
                shareHandler = new ShareHelper(1, PhotoScrollActivity.this);
                if (shareHandler.isAvailable(PhotoScrollActivity.this)) {
                    content =buildShareContent();
                    ShareUtils.shareContent(content, shareHandler, 1, 100003, audioCallback);
                }
            }
        }
    }

    /**
     * Turns share outcomes into resultHandler messages: 3 for cancel, 2 for success and 1 for
     * error, so each shows its own toast.
     */
    public ShareListener audioCallback = new ShareListener() {
        @Override
        public void onCancel(int action) {
            resultHandler.sendEmptyMessage(3);
        }

        @Override
        public void onSuccess(int action) {
            resultHandler.sendEmptyMessage(2);
        }

        @Override
        public void onError(int action) {
            resultHandler.sendEmptyMessage(1);

        }
    };
    /**
     * Reads a JSON array string from AppPrefs.getPicShare and uses its first object as the
     * template. It returns null when that pref is empty (after a toast) or when parsing throws
     * JSONException. optString yields "" for any missing key.
     */
    public final ShareBundle buildShareContent() {
        ShareBundle bundle = null;
        String shareObject = AppPrefs.getPicShare();
        if (!TextUtils.isEmpty(shareObject)) {
            try {
                JSONArray shareObjects = new JSONArray(shareObject);
                JSONObject share = shareObjects.optJSONObject(0);
                bundle = new ShareBundle();
                // The replacement must be non-null, because String.replace throws
                // NullPointerException for a null replacement.
                String nickname = friendNickname != null ? friendNickname : ((PhotoItem) photoList.get(pos)).getNickname();
                if (nickname == null) {
                    nickname = "";
                }
                bundle.label = share.optString("content").replace("{nickname}", nickname);
                bundle.title = share.optString("title").replace("{nickname}", nickname);
                if (roomId != 0)
                    bundle.link = share.optString("url").replace("{roomId}", roomId + "");
                else  {
                    bundle.link = share.optString("userUrl");
                }
                // The shared picture is the current photo's image URL.
                bundle.picture = (((PhotoItem) photoList.get(pos))).getImageUrl();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Utils.hideLoadingDialog(this);
            Utils.showToast(this, "分享失败");
        }
        return bundle;
    }


    /**
     * Maps the bottom-sheet buttons back to actions in the same per-photoType order that
     * showOptionsDialog used for the labels, then closes the sheet. Top saves, except for type 5,
     * where it reports. Middle changes the relation for type 2 and opens sharing for type 3.
     * Bottom reports.
     */
    public class OptionsClickListener implements View.OnClickListener {
	    public DialogBuilder bottomSheet;

	    public OptionsClickListener(DialogBuilder bottomSheet) {
	        this.bottomSheet = bottomSheet;
	    }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_option_top) {
                if (photoType == 3) {
                    save();
                } else if (5 == photoType) {
                    report();
                } else {
                    save();
                }
            } else if (v.getId() == R.id.btn_option_middle) {
                if (photoType == 5) {
                } else if (photoType == 2) {
                    // A current relation of 2 or 3 sends relationType 2; any other relation sends
                    // 1.
                    if(relation == 2||relation ==3){
                        relationType = 2;
                        requestRelation();
                    }else {
                        relationType = 1;
                        requestRelation();

                    }
                } else if (photoType == 3) {//分享
                    showShareDialog();
                }
            } else if (v.getId() == R.id.btn_option_bottom) {
                report();
            }
            bottomSheet.cancelDialog();
	    }
	}

	/**
	 * Requests storage write permission through the helper; once granted, download runs, and if
	 * denied a dialog names the storage permission.
	 */
	public final void save() {
		if (permissionHelper == null) {
			permissionHelper = new PermissionHelper(PhotoScrollActivity.this);
		}
		permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback2() {
			@Override
			public void onGranted() {
				download();
			}

			@Override
			public void onDenied(String permission) {
                String msg = getString(R.string.permission_name_storage);
                PermissionDialogManager pm = new PermissionDialogManager(PhotoScrollActivity.this);
                pm.showPermissionDialog(msg,permission);
			}
		});
	}

	/**
	 * Opens the report screen for the current photo's pid when pos is inside the list.
	 */
	public final void report() {
        if (photoList != null) {
            if (photoList.size() > pos) {
                PhotoItem photoItem = (PhotoItem) photoList.get(pos);
                Intent intent = new Intent(this, ReportPhotoActivity.class);
                intent.putExtra("pid", photoItem.getPid());
                startActivity(intent);
            }
        }
    }
}
