/*
 * Lets the user publish a recorded video: it reads the video path, duration, cover image and album
 * id from the launching intent, shows the cover, and offers a tag grid, a 50-character description
 * and, when there is no album, share-scope toggles. Publish opens a size-confirmation dialog.
 * Without an album it builds a NoticeInfo and passes it to onVideoPublished; with an album it
 * starts UploadService. A new cover can come back from TakePictureActivity through
 * onActivityResult. Back and cancel both go through confirmExit, which can delete the video and
 * cover files.
 */
package com.alsania.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrivan.live.R;
import com.alsania.domain.UserInfo2;
import com.alsania.domain.ItemStatus;
import com.alsania.domain.NoticeInfo;
import com.alsania.service.UploadService;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.Utils;
import com.alsania.view.MyGridVeiw;

import app.adapter2.OptionListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import app.localdb.ConfigManager;
import app.localdb.MediaDbHelper;

import app.util.AppPrefs;
import app.util.PhotoFiles;
import app.util.ImageUtils;
import app.util.Logger2;
import app.util.DensityUtils;

/**
 * The fields hold views found in init, intent extras read in onCreate, and state that the click
 * handlers and the publish dialog read later.
 */
public class PutvideoActivity extends BaseActivity implements View.OnClickListener {
    public LinearLayout topLayout;
    public ImageView coverImage;
    public TextView countView, takePictureView;
    public Button cancelButton, publishButton;
    public EditText descEdit;
    public RelativeLayout layoutLeft, layoutRight;
    /**
     * Path of the video file itself. Publishing needs it, its length sets the size shown in the
     * dialog, and confirmExit deletes it.
     */
    public String filePath;
    public Bitmap pickedBitmap, smallBitmap, thumbnail;
    public int duration;
    /**
     * mediaPath is the cover image path. It starts as the "bigmap" extra and is replaced by any
     * picture picked in onActivityResult. tagName is set from the enabled grid item when Publish
     * is pressed.
     */
    public String tagName, mediaPath, picPath;
    public String[] tagNames;
    public MyGridVeiw tagGrid;
    public OptionListAdapter tagAdapter;
    public ArrayList tagItems;
    /**
     * Description limit enforced by the text watcher; countView shows maxLength minus the current
     * length.
     */
    public int maxLength = 50;
    /**
     * hasUnsavedChanges starts true and is not changed in this class, so confirmExit shows its
     * dialog.
     */
    public boolean hasUnsavedChanges = true, enabled = true;
    public ConfigManager settings;
    public MediaDbHelper shareHelper;
    public int albumId;
    public UserInfo2 currentUser;
    /**
     * 选择分享范围的按钮
     */
    public ArrayList<ImageView> tagImageViews = new ArrayList<>();
    public int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.p8);
        Intent intent = this.getIntent();
        filePath = intent.getStringExtra("path");
        duration = intent.getIntExtra("duration", 0);
        mediaPath = intent.getStringExtra("bigmap");
        smallBitmap = intent.getParcelableExtra("smallmap");
        albumId = intent.getIntExtra("aid", 0);
        settings = ConfigManager.getInstance();
        shareHelper = MediaDbHelper.getInstance(this);
        String mTagContent;
        // Tags come from a config lookup whose key depends on whether an album id was passed. A
        // result such as "a,b,c" yields three tags. An empty result falls back to a string-array
        // resource.
        if (albumId != 0) {
            mTagContent = settings.query(131, 0, 0, "act_media_tag");
        } else {
            mTagContent = settings.query(131, 0, 0, "0");
        }
        if (!TextUtils.isEmpty(mTagContent)) {
            tagNames = mTagContent.split(",");
        } else {
            tagNames = ShowSelfApp.getInstance2().getResources().getStringArray(R.array.b);
        }
        currentUser = AppPrefs.loadCurrentUser(this);
        Logger2.d("PutvideoActivity", "mTagContent =" + mTagContent);
        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * With no album, it hides one view, registers the two share-scope toggles and preselects one
     * from the user type. It then sizes the cover area, sets up the tag grid and installs the
     * description length limit.
     */
    public void init() {
        if (albumId == 0) {
            findViewById(R.id.Hz).setVisibility(View.GONE);
            tagImageViews.add((ImageView) findViewById(R.id.Vh));
            tagImageViews.add((ImageView) findViewById(R.id.Wh));
            for (ImageView imageView : tagImageViews) {
                imageView.setOnClickListener(this);
            }
            // User type 2 preselects the second toggle and user type 1 the first. The user-type
            // block that follows applies the same rule again, using the type read directly from
            // the stored user.
            if (isSpecialUserType()) {
                tagImageViews.get(1).setSelected(true);
                if (tagImageViews.size() > 2) {
                    tagImageViews.get(2).setSelected(true);
                }
            }
            if (isNormalUserType()) {
                tagImageViews.get(0).setSelected(true);
            }
            int currentCharity = AppPrefs.loadCurrentUser(this).getUserType();
            if (currentCharity == 1) {
                tagImageViews.get(0).setSelected(true);
            } else if (currentCharity == 2) {
                tagImageViews.get(1).setSelected(true);
                if (tagImageViews.size() > 2) {
                    tagImageViews.get(2).setSelected(true);
                }
            }
        }
        topLayout = (LinearLayout) findViewById(R.id.xn);
        layoutLeft = (RelativeLayout) findViewById(R.id.Yw);
        layoutRight = (RelativeLayout) findViewById(R.id.Cu);
        descEdit = (EditText) findViewById(R.id.b5);
        coverImage = (ImageView) findViewById(R.id.Cd);
        // 获取屏幕分辨率宽度
        WindowManager wm = this.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        // 修改封面大小
        topLayout.getLayoutParams().height = (screenWidth + DensityUtils.dip2px(this, 25)) /
                2;
        layoutLeft.getLayoutParams().height = (screenWidth - DensityUtils.dip2px(this, 40)) *
                1 / 2;
        layoutLeft.getLayoutParams().width = (screenWidth - DensityUtils.dip2px(this, 40)) *
                1 / 2;
        layoutRight.getLayoutParams().height = (screenWidth - DensityUtils.dip2px(this, 40)) *
                1 / 2;
        layoutRight.getLayoutParams().width = (screenWidth - DensityUtils.dip2px(this, 40)) *
                1 / 2;

        cancelButton = (Button) findViewById(R.id.n1);
        publishButton = (Button) findViewById(R.id.q1);
        countView = (TextView) findViewById(R.id.HN);
        takePictureView = (TextView) findViewById(R.id.wS);
        takePictureView.setVisibility(View.GONE);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText(R.string.Z7);
        ((TextView) findViewById(R.id.mO)).setText(R.string.qa);
        findViewById(R.id.FN).setVisibility(View.VISIBLE);
        tagGrid = (MyGridVeiw) findViewById(R.id.T6);
        // Each tag becomes an ItemStatus, and only index 0 starts enabled. With no tags, tagItems
        // stays null and the publish handler skips tag lookup.
        if (tagNames != null && tagNames.length != 0) {
            tagItems = new ArrayList();
            for (int i = 0; i < tagNames.length; i++) {
                ItemStatus item = new ItemStatus();
                item.name = tagNames[i];
                item.enabled = false;
                if (i == 0) {
                    item.enabled = true;
                }
                item.sortIndex = i;
                tagItems.add(item);
            }
            tagAdapter = new OptionListAdapter(this, tagItems);
            tagGrid.setAdapter(tagAdapter);
            tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView parent, View currentView, int position, long id) {
                    Iterator iter = tagItems.iterator();
                    while (iter.hasNext()) {
                        ItemStatus item = (ItemStatus) iter.next();
                        item.enabled = false;
                    }
                    ItemStatus item = (ItemStatus) tagItems.get(position);
                    item.enabled = true;
                    tagAdapter.notifyDataSetChanged();
                }
            });
        }

        if (smallBitmap != null) {
            coverImage.setImageBitmap(smallBitmap);
        }
        takePictureView.setOnClickListener(this);
        descEdit.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        publishButton.setOnClickListener(this);
        descEdit.addTextChangedListener(new TextWatcher() {
            public CharSequence lastText;
            public int selectionStart, selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is shown before any trimming, so typing a 51st character
                // briefly shows -1.
                int num = maxLength - s.length();
                countView.setText("" + num);
                selectionStart = descEdit.getSelectionStart();
                selectionEnd = descEdit.getSelectionEnd();
                // lastText is the same text just changed. When it exceeds the limit, the character
                // before the cursor is removed. For example, at cursor 51 the range [50, 51) is
                // deleted.
                if (lastText.length() > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    // setText 会再次回调本监听并改写选区，先保存光标位置
                    int tempSelection = selectionEnd;
                    // setText re-enters afterTextChanged with the trimmed text, which sets the
                    // counter back to 0.
                    descEdit.setText(s);
                    descEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Has saveRotatedPhoto write a copy of the image at path (passing -1), decodes that copy, and
     * keeps the bitmap in pickedBitmap. A null path returns null.
     */
    public Bitmap decodePicture(String path) {
        if (path != null) {
            File destinationFile = PhotoFiles.saveRotatedPhoto(getApplicationContext(), path, -1);
            pickedBitmap = BitmapFactory.decodeFile(destinationFile.getAbsolutePath());
            return pickedBitmap;
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 111 && requestCode == 111) {
            Bundle bundle = data.getExtras();
            if (bundle.containsKey("picPath")) {
                picPath = bundle.getString("picPath");
                mediaPath = picPath;
                thumbnail = ImageUtils.compressBitmap(decodePicture(picPath));
                coverImage.setImageBitmap(thumbnail);
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 111) {
            try {
                Uri selectedImage = data.getData();
                // A RESULT_OK reply with no Uri leaves the current cover unchanged.
                if (selectedImage == null) {
                    return;
                }
                String s = PhotoFiles.getImagePath(selectedImage, this);
                // The resolved path is replaced by the rotated copy's path, so that copy is what
                // gets published and what confirmExit deletes.
                s = PhotoFiles.saveRotatedPhoto(this, s, -1).getAbsolutePath();
                picPath = s;
                mediaPath = s;
                thumbnail = ImageUtils.compressBitmap(BitmapFactory.decodeFile(picPath));
                coverImage.setImageBitmap(thumbnail);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.q1) {
            // Publishing needs both the video and a cover path. If either is missing, a message is
            // shown and the screen closes.
            if (filePath != null && mediaPath != null) {
                if (albumId == 0) {
                    ArrayList<Integer> list = new ArrayList<>();
                    // Maps selected toggle positions to scope codes: index 0 adds 5, index 1 adds
                    // 2 and index 2 adds 1. With only the first toggle selected, the list is [5].
                    for (int i = 0; i < tagImageViews.size(); i++) {
                        if (tagImageViews.get(i).isSelected()) {
                            if (i == 0) {
                                list.add(5);
                            } else if (i == 1) {
                                list.add(2);
                            } else if (i == 2) {
                                list.add(1);
                            }
                        }
                    }
                    if (tagItems != null && tagItems.size() > 0) {
                        // The last enabled item wins. The grid click handler keeps at most one
                        // enabled, starting with index 0.
                        for (ItemStatus tag : (ArrayList<ItemStatus>) tagItems) {
                            if (tag.enabled) {
                                tagName = tag.name;
                            }
                        }
                    }
                    showPublishDialog(list);
                } else {
                    if (tagItems != null && tagItems.size() > 0) {
                        for (ItemStatus tag : (ArrayList<ItemStatus>) tagItems) {
                            if (tag.enabled) {
                                tagName = tag.name;
                            }
                        }
                    }
                    // Album uploads pass a null scope list, so startUploadService puts no
                    // "shareTo" extra.
                    showPublishDialog(null);
                }
                Logger2.d("PutvideoActivity", "mFile path = " + mediaPath);
            } else {
                Utils.showToast(getApplicationContext(), ShowSelfApp.getInstance2().getResources().getString(R.string.H7));
                finish();
            }
        } else if (id == R.id.n1) {
            confirmExit();
        } else if (id == R.id.b5) {

        } else if (id == R.id.wS) {
            Intent intent = new Intent(PutvideoActivity.this, TakePictureActivity.class);
            intent.putExtra("classname", "PutvideoActivity");
            startActivityForResult(intent, 111);
        } else if (id == R.id.Vh || id == R.id.Wh) {
            // Share-scope toggles flip their own selected state, which the publish handler reads.
            v.setSelected(!v.isSelected());
        }
    }

    /**
     * Asks for confirmation and shows the video size in KB using integer division. For example,
     * 2,560,000 bytes shows 2500. Confirming without a network only shows a toast and keeps the
     * screen open. Confirming with one disables Publish, then either hands a NoticeInfo to
     * onVideoPublished or starts the upload service, and finishes.
     */
    public final void showPublishDialog(final ArrayList list) {
        final File file = new File(filePath);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.T7)
                .setMessage(ShowSelfApp.getInstance2().getResources().getString(R.string.Ya) + file.length() / 1024
                        + ShowSelfApp.getInstance2().getResources().getString(R.string.Za))
                .setPositiveButton(R.string.I7, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Utils.isNetworkConnected(PutvideoActivity.this)) {
                            publishButton.setEnabled(false);
                            if (albumId == 0) {
                                // The NoticeInfo receives the cover path, the chosen tag, the
                                // current time, the size in KB, the duration, the description and
                                // the video path.
                                NoticeInfo shareInfo = new NoticeInfo(currentUser.getUid(), "0", mediaPath,
                                        tagName, System.currentTimeMillis(), file.length() / 1024,
                                        duration, descEdit.getText().toString(), filePath, 0L, 0L);
                                onVideoPublished(shareInfo, list);
                                finish();
                            } else {
                                // The video path is passed as the mediopath parameter and the
                                // cover path as phontPath.
                                startUploadService(tagName, descEdit.getText().toString(), filePath, mediaPath, duration, list);
                            }
                            finish();
                        } else {
                            Toast.makeText(PutvideoActivity.this, "当前没有网络连接", Toast.LENGTH_SHORT).show();
                        }
                    }

                })
                .setNegativeButton(R.string.T5, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        dialog.show();
    }

    /**
     * Does nothing in this class; it receives the built NoticeInfo and the scope list.
     */
    public void onVideoPublished(NoticeInfo shareInfo, ArrayList list) {
    }

    @Override
    public void onDestroy() {
        // Frees the bitmap received in the "smallmap" extra.
        if (smallBitmap != null) {
            smallBitmap.recycle();
            smallBitmap = null;
        }
        super.onDestroy();
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back-key event opens the exit dialog, and returning true stops default
        // back handling, so the screen closes only through confirmExit.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
                event.getRepeatCount() == 0) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 退出确认dialog 那个确认就把临时文件删除掉
     */
    public final void confirmExit() {
        if (hasUnsavedChanges) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.T7)
                    .setMessage(R.string.P9)
                    .setPositiveButton(R.string.a9, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (mediaPath != null) {
                                // Confirming exit deletes both the cover image and the video file,
                                // when their paths are set.
                                new File(mediaPath).delete();
                            }
                            if (filePath != null) {
                                new File(filePath).delete();
                            }
                            finish();
                        }
                    })
                    .setNegativeButton(R.string.r6, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * 启动Service 上传视频
     */
    public final void startUploadService(String tags, String note, String mediopath, String phontPath, int duration, ArrayList sharelist) {
        Logger2.d("PutvideoActivity", "phonte =" + phontPath);
        Intent mIntent = new Intent(PutvideoActivity.this, UploadService.class);
        mIntent.setAction("com.alsania.upload.VIDEO");
        Bundle bundle = new Bundle();
        bundle.putInt("aid", albumId);
        bundle.putInt("uid", AppPrefs.loadCurrentUser(PutvideoActivity.this).getUid());
        bundle.putInt("duration", duration);
        if (sharelist != null && !sharelist.isEmpty()) {
            bundle.putSerializable("shareTo", sharelist);
        }
        bundle.putString("tags", tags);
        bundle.putString("note", note);
        bundle.putString("mediopath", mediopath);
        bundle.putString("phontPath", phontPath);
        mIntent.putExtras(bundle);
        PutvideoActivity.this.startService(mIntent);
    }

    /**
     * Reads the stored user through the application context; a missing user counts as false.
     */
    public final boolean isSpecialUserType() {
        UserInfo2 userInfo = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext());
        if (userInfo != null) {
            if (userInfo.getUserType() == 2) {
                return true;
            }
        }
        return false;
    }

    public final boolean isNormalUserType() {
        UserInfo2 userInfo = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext());
        if (userInfo != null) {
            if (userInfo.getUserType() == 1) {
                return true;
            }
        }
        return false;
    }
}
