/*
 * Collects a description, one tag and optional recorded audio for a captured photo, then publishes
 * them. onCreate reads the launching extras (audio path, picture path, upload type, finish flag,
 * activity id) and picks the tag list from configuration or a resource array before init wires the
 * views and listeners. On publish, upload types 2 and 3 send a broadcast on the static
 * broadcastAction chosen in onCreate, while any other type starts UploadService through
 * startAudioUpload. The preview button and the back key both reopen PictureAcitivityPreview and
 * finish this screen. The audio player is released on pause and again on destroy.
 */
package com.alsania.ui.takepicture;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.ItemStatus;
import com.alsania.domain.UserInfo2;
import com.alsania.service.UploadService;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.Utils;
import com.alsania.view.MyGridVeiw;

import app.adapter2.OptionListAdapter;

import java.io.File;
import java.util.ArrayList;

import app.localdb.ConfigManager;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.ImageUtils;
import app.util.Logger2;

import audio.AudioPlayer2;

public class PictrueUploadActivity extends BaseActivity implements View.OnClickListener {
    private TextView durationView;
    private EditText descriptionEdit;
    private TextView wordCountView;
    /**
     * Character limit for the description; the remaining count, which can go negative, is shown in
     * wordCountView.
     */
    private int maxTextLength = 50;
    private RelativeLayout audioLayout;
    private ImageView photoView;
    private Bitmap originalBitmap;
    private TextView titleView;
    private Button previewButton;
    private String[] tagNames;
    /**
     * Read from the "isPutvideo" extra; 2 and 3 select broadcast mode, and any other value,
     * including the default 0 when the extra is missing, uses the upload service.
     */
    private int uploadType;
    private String picPath;
    private ImageView audioPlayIcon;
    private String audioPath = null;
    private ConfigManager configManager;
    private int activityId;
    private MyGridVeiw tagGrid;
    private LinearLayout photoContainer;
    private RelativeLayout panelLeft, panelRight;
    private int screenWidth;
    private Bitmap thumbnailBitmap;
    private AudioPlayer2 audioPlayer;
    /**
     * Passed through unchanged to the preview screen, where it decides whether leaving needs a
     * confirmation dialog.
     */
    boolean finishFlag;
    private Button publishButton;
    private OptionListAdapter tagAdapter;
    private ArrayList<ItemStatus> tagItems;
    private String selectedTag;
    private int audioDuration;
    /**
     * True while the next tap on the audio layout should start playback from the beginning;
     * cleared when playback starts and set again by the prepare listener or a failed play.
     */
    private boolean canStartAudio = true;
    /**
     * Holds the two toggle image views added in init; their selected state flips on each click.
     */
    private ArrayList<ImageView> tagButtons = new ArrayList<ImageView>();

    /**
     * Static, so it is shared by every instance; onCreate overwrites it only for types 3 and 2, so
     * for other types it keeps the last value written.
     */
    public static String broadcastAction = "movableAction";

    /**
     * True only when a current user is stored and its type is 2; a missing user gives false.
     */
    private boolean isMovableAllowed() {

        UserInfo2 info = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext());
        if (info != null && info.getUserType() == 2) {
            return true;
        }

        return false;
    }

    /**
     * True only when a current user is stored and its type is 1; a missing user gives false.
     */
    private boolean isApplyAllowed() {
        UserInfo2 info = AppPrefs.loadCurrentUser(ShowSelfApp.getAppContext());
        if (info != null && info.getUserType() == 1) {
            return true;
        }
        return false;
    }

    /**
     * clickTime and lastPlayTime debounce taps on the audio layout so a new playback can start at
     * most once per 1000 ms.
     */
    private long clickTime;
    private long lastPlayTime;

    @Override
    public void refresh(Object... params) {

    }

    /**
     * The fields read from the extras must be set before init runs, because init uses tagNames,
     * audioPath and picPath; init also runs before super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.p8);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();

        if (bundle.containsKey("audiopath")) {
            audioPath = bundle.getString("audiopath");
        }

        if (bundle.containsKey("picPath")) {
            picPath = bundle.getString("picPath");
        }
        if (bundle.containsKey("isPutvideo")) {
            uploadType = bundle.getInt("isPutvideo");
        }
        // Defaults to false when the extra is absent.
        finishFlag = bundle.getBoolean("isfinish", false);
        // Type 3 broadcasts on "applyAction" and type 2 on "movableAction"; these are the same two
        // types that later take the broadcast branch on publish.
        if (uploadType == 3) {
            broadcastAction = "applyAction";
        } else if (uploadType == 2) {
            broadcastAction = "movableAction";
        }
        // Defaults to 0; with 0 the publish paths show a toast before finishing.
        activityId = intent.getIntExtra("aid", 0);

        audioPlayer = new AudioPlayer2(this);


        configManager = ConfigManager.getInstance();
        String activityTag;
        // Types 2 and 3 read the "act_photo_tag" entry, all others the "photo_tag" entry.
        if (uploadType == 3 || uploadType == 2) {
            activityTag = configManager.getConfigValue(131, 0, 0, "act_photo_tag");
        } else {
            activityTag = configManager.getConfigValue(131, 0, 0, "photo_tag");
        }

        // A comma-separated value such as "a,b,c" gives three tags; an empty or null value falls
        // back to the resource array.
        if (!TextUtils.isEmpty(activityTag)) {
            tagNames = activityTag.split(",");
        } else {
            tagNames = getResources().getStringArray(R.array.c);
        }
        // When the player reports it is prepared, the player is released and the UI returns to
        // idle: duration text restored, play icon reset and a fresh start allowed again.
        audioPlayer.setPrepareListener(new AudioPlayer2.PrepareListener() {
            @Override
            public void onPrepared() {
                audioPlayer.release();
                durationView.setText(audioDuration + "\"");
                canStartAudio = true;
                audioPlayIcon.setVisibility(View.VISIBLE);
                audioPlayIcon.setBackgroundResource(R.drawable.H7);
            }
        });

        init();
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds the views, preselects the toggle buttons by user type, sizes the photo area and, only
     * when there are tags, builds the tag grid, audio row, thumbnail and text watcher.
     */
    public void init() {
        tagButtons.add((ImageView) findViewById(R.id.Vh));
        tagButtons.add((ImageView) findViewById(R.id.Wh));
        for (ImageView tag : tagButtons) {
            tag.setOnClickListener(this);
        }

        // A type-2 user gets the second toggle preselected and a type-1 user the first; the
        // user-type block below repeats the same choice from a second lookup.
        if (isMovableAllowed()) {
            tagButtons.get(1).setSelected(true);
            if (tagButtons.size() > 2) {
                tagButtons.get(2).setSelected(true);
            }
        }
        if (isApplyAllowed()) {
            tagButtons.get(0).setSelected(true);
        }
        int userType = AppPrefs.loadCurrentUser(this).getUserType();
        if (userType == 1) {
            tagButtons.get(0).setSelected(true);
        } else if (userType == 2) {
            tagButtons.get(1).setSelected(true);
            if (tagButtons.size() > 2) {
                tagButtons.get(2).setSelected(true);
            }
        }

        photoView = (ImageView) findViewById(R.id.Cd);
        descriptionEdit = (EditText) findViewById(R.id.b5);
        wordCountView = (TextView) findViewById(R.id.HN);
        audioLayout = (RelativeLayout) findViewById(R.id.mJ);
        durationView = (TextView) findViewById(R.id.kJ);
        audioPlayIcon = (ImageView) findViewById(R.id.Eq);
        TextView mAudioPlayBtn = (TextView) findViewById(R.id.FN);
        mAudioPlayBtn.setVisibility(View.GONE);
        previewButton = (Button) findViewById(R.id.n1);
        titleView = (TextView) findViewById(R.id.mO);

        titleView.setText(R.string.C7);

        publishButton = (Button) findViewById(R.id.q1);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setText(R.string.Z7);
        descriptionEdit.setHint(R.string.Fb);

        findViewById(R.id.ix).setVisibility(View.VISIBLE);
        tagGrid = (MyGridVeiw) findViewById(R.id.T6);
        // 图片高度
        photoContainer = (LinearLayout) findViewById(R.id.xn);
        panelLeft = (RelativeLayout) findViewById(R.id.Yw);
        panelRight = (RelativeLayout) findViewById(R.id.Cu);

        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams linearParams = photoContainer.getLayoutParams();
        // Photo container height is half of screen width plus 120 dp; for example, a 1080 px
        // screen where 120 dp is 360 px gives (1080 + 360) / 2 = 720 px.
        linearParams.height = (screenWidth + DensityUtils.dpToPx(this, 120)) / 2;

        // Everything from here on, including the preview and publish click listeners, is set up
        // only when at least one tag exists.
        if (tagNames != null && tagNames.length != 0) {
            tagItems = new ArrayList<ItemStatus>();
            for (int i = 0; i < tagNames.length; ++i) {
                ItemStatus itemStatus = new ItemStatus();
                itemStatus.name = tagNames[i];
                itemStatus.enabled = false;
                // Only the first tag starts enabled, so exactly one tag is enabled before any tap.
                if (i == 0) {
                    itemStatus.enabled = true;
                }

                itemStatus.sortIndex = i;

                tagItems.add(itemStatus);
            }
            tagAdapter = new OptionListAdapter(this, tagItems);
            tagGrid.setAdapter(tagAdapter);
            // Single choice: a tap clears every tag and then enables only the tapped one, keeping
            // exactly one enabled.
            tagGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (ItemStatus item : tagItems) {
                        item.enabled = false;
                    }
                    tagItems.get(position).enabled = true;
                    tagAdapter.notifyDataSetChanged();
                }
            });
            // Each side panel is (screenWidth - 40 dp) / 2 wide and (screenWidth + 40 dp) / 2
            // high; with 1080 px and 40 dp = 120 px that is 480 by 600 px.
            ViewGroup.LayoutParams leftParams = panelLeft.getLayoutParams();
            leftParams.height = (screenWidth + DensityUtils.dpToPx(this, 40)) / 2;
            leftParams.width = (screenWidth - DensityUtils.dpToPx(this, 40)) / 2;

            ViewGroup.LayoutParams rightParams = panelRight.getLayoutParams();
            rightParams.height = (screenWidth + DensityUtils.dpToPx(this, 40)) / 2;
            rightParams.width = (screenWidth - DensityUtils.dpToPx(this, 40)) / 2;

            // The audio row is shown and made clickable only when the given audio file actually
            // exists on disk.
            if (audioPath != null && new File(audioPath).exists()) {
                Logger2.d("PictrueUploadActivity", "auidoPath = " + audioPath + "picPath = " + picPath);
                // Duration comes from the player for the file URI and is shown followed by a
                // double-quote mark.
                audioDuration = audioPlayer.getDuration(this, Uri.parse("file://" + audioPath));
                audioLayout.setVisibility(View.VISIBLE);
                durationView.setText(audioDuration + "\"");
                audioLayout.setOnClickListener(this);
                audioPlayIcon.setVisibility(View.VISIBLE);
            }
            // The thumbnail is built only when decoding succeeds, so a missing or unreadable file
            // leaves the photo view empty.
            if (picPath != null) {
                originalBitmap = BitmapFactory.decodeFile(picPath);
                if (originalBitmap != null) {
                    thumbnailBitmap = ImageUtils.compressBitmap(originalBitmap);
                }
            }
            if (thumbnailBitmap != null) {
                photoView.setImageBitmap(thumbnailBitmap);
            }


            descriptionEdit.setOnClickListener(this);
            previewButton.setOnClickListener(this);
            publishButton.setOnClickListener(this);
            descriptionEdit.addTextChangedListener(new TextWatcher() {
                private int selectionStart;
                private int selectionEnd;
                private CharSequence textBefore;

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    textBefore = s;
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Remaining count is the limit minus the current length; for example, 53
                    // characters against 50 shows -3.
                    int textLength = maxTextLength - s.length();
                    wordCountView.setText("" + textLength);
                    selectionStart = descriptionEdit.getSelectionStart();
                    selectionEnd = descriptionEdit.getSelectionEnd();
                    // Over the limit, the character before the cursor is deleted, the text is
                    // reset and the cursor goes back to its end position after the delete (the
                    // delete re-enters this watcher, which re-reads the selection fields).
                    if (textBefore.length() > maxTextLength) {
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        descriptionEdit.setText(s);
                        descriptionEdit.setSelection(tempSelection);
                    }
                }
            });
        }
    }


    /**
     * Releasing here stops any playback when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onPause();
    }

    /**
     * Frees the thumbnail bitmap and the player; both fields are nulled so later code sees them as
     * gone.
     */
    @Override
    public void onDestroy() {
        if (thumbnailBitmap != null) {
            thumbnailBitmap.recycle();
            thumbnailBitmap = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.b5:
                break;
            case R.id.n1:
                goToPreview();
                break;
            case R.id.q1:
                // The share list is created empty and nothing adds to it, so startAudioUpload
                // never includes the "shareTo" entry.
                ArrayList<Integer> shareTo = new ArrayList();
                // Three outcomes: picture and audio, picture only, or no picture, in which case
                // nothing is published.
                if (picPath != null && audioPath != null) {
                    // Takes the name of the enabled tag; with the single-choice grid exactly one
                    // is enabled.
                    for (ItemStatus item : tagItems) {
                        if (item.enabled) {
                            selectedTag = item.name;
                        }
                    }
                    // Broadcast mode sends the tag, description, audio path, share list, picture
                    // path and duration to whatever receiver listens on broadcastAction.
                    if (uploadType == 2 || uploadType == 3) {
                        Intent i = new Intent();
                        i.setAction(broadcastAction);
                        i.putExtra("mTag", selectedTag);
                        i.putExtra("et_picture_discrible", descriptionEdit.getText().toString());
                        i.putExtra("auidoPath", audioPath);
                        i.putExtra("share", shareTo);
                        i.putExtra("picPath", picPath);
                        i.putExtra("allTime", audioDuration);
                        sendBroadcast(i);
                    } else {
                        startAudioUpload(selectedTag, descriptionEdit.getText()
                                .toString(), audioPath, picPath, audioDuration, shareTo);
                        // Disabling publish blocks a second upload from a quick repeat tap before
                        // finish takes effect.
                        publishButton.setEnabled(false);
                        if (activityId == 0) {
                            Utils.showToastResId(getApplicationContext(), R.string.B7);
                        }
                    }
                    finish();
                } else {
                    if (picPath != null) {
                        for (ItemStatus item : tagItems) {
                            if (item.enabled) {
                                selectedTag = item.name;
                            }
                        }
                        if (uploadType == 2 || uploadType == 3) {
                            Intent i = new Intent();
                            i.setAction(broadcastAction);
                            i.putExtra("mTag", selectedTag);
                            i.putExtra("et_picture_discrible", descriptionEdit.getText().toString());
                            i.putExtra("share", shareTo);
                            i.putExtra("picPath", picPath);
                            sendBroadcast(i);
                        } else {
                            // Without audio the service gets a null audio path and a duration of
                            // 0.
                            startAudioUpload(selectedTag, descriptionEdit.getText()
                                    .toString(), null, picPath, 0, shareTo);
                            publishButton.setEnabled(false);
                            if (activityId == 0) {
                                Utils.showToastResId(getApplicationContext(), R.string.B7);
                            }
                        }
                        finish();
                    } else {
                        // No picture: a toast is shown only when the activity id is 0, then the
                        // screen closes without publishing.
                        if (activityId == 0) {
                            Utils.showToastResId(getApplicationContext(), R.string.A7);
                        }
                        finish();
                    }
                }
                break;
            case R.id.mJ:
                // A tap starts new playback only when a fresh start is allowed and more than 1000
                // ms have passed since the last start; for example, a tap at 500 ms after a start
                // instead pauses or resumes.
                clickTime = System.currentTimeMillis();
                if (canStartAudio && clickTime - lastPlayTime > 1000) {
                    lastPlayTime = System.currentTimeMillis();
                    audioPlayIcon.setBackgroundResource(R.drawable.r7);
                    canStartAudio = false;
                    playAudio();
                } else {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                        audioPlayIcon.setBackgroundResource(R.drawable.H7);
                    } else {
                        audioPlayer.resume();
                        audioPlayIcon.setBackgroundResource(R.drawable.r7);
                    }
                }
                break;
            case R.id.Vh:
            case R.id.Wh:
                // Flips the toggle's selected state; the case then falls into default, which only
                // breaks.
                v.setSelected(!v.isSelected());
            default:
                break;
        }
    }

    /**
     * Starts playback of audioPath with empty tick and error callbacks; if play throws, the icon
     * and the fresh-start flag go back to idle so the next tap can retry.
     */
    private void playAudio() {
        try {
            audioPlayer.play(new AudioPlayer2.PlayListener() {

                @Override
                public void onTick(int progress) {

                }

                @Override
                public void onError(int what, String extra) {
                }
            }, audioPath);
        } catch (Exception e) {
            e.printStackTrace();
            canStartAudio = true;
            audioPlayIcon.setBackgroundResource(R.drawable.H7);
        }
    }

    /**
     * Packs the upload fields into a bundle under the keys UploadService receives and starts the
     * service with the audio upload action; the user id comes from the current user.
     */
    private void startAudioUpload(String tag, String desc, String filePath,
                                  String photoPath,
                                  int duration, ArrayList<Integer> shareTo) {
        Intent i = new Intent(this, UploadService.class);
        i.setAction("com.alsania.upload.AUDIO");
        Bundle bundle = new Bundle();
        bundle.putInt("aid", activityId);
        bundle.putInt("uid", AppPrefs.loadCurrentUser(this).getUserId());
        bundle.putInt("duration", duration);
        if (!shareTo.isEmpty())
            bundle.putSerializable("shareTo", shareTo);
        bundle.putString("tags", tag);
        bundle.putString("note", desc);
        bundle.putString("audiopath", filePath);
        bundle.putString("phontPath", photoPath);
        i.putExtras(bundle);
        startService(i);
    }

    /**
     * Types 2 and 3 also pass the upload type; other types omit it, so the preview keeps its
     * default of 0. This screen finishes either way.
     */
    private void goToPreview() {
        if (uploadType == 2 || uploadType == 3) {
            Intent intent = new Intent(this, PictureAcitivityPreview.class);
            intent.putExtra("picPath", picPath);
            intent.putExtra("isPutvideo", uploadType);
            intent.putExtra("isfinish", finishFlag);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PictureAcitivityPreview.class);
            intent.putExtra("picPath", picPath);
            intent.putExtra("isfinish", finishFlag);
            startActivity(intent);
        }
        finish();
    }

    /**
     * The first back press opens the preview, but the key is still passed to super, so the default
     * back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goToPreview();
        }
        return super.onKeyDown(keyCode, event);
    }
}
