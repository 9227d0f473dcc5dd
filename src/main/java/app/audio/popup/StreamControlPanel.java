/*
 * Runs a popup of live-stream controls and the filter and volume dialogs it opens. Each toggle is
 * kept in a boolean field of this object and sent out as an EventBus post (RtcEvent or
 * BagMoneyEvent), so other components act on the change. The constructor registers the object on
 * the default EventBus, and unregisterEvents ends that registration. showPopup builds the popup
 * views on its first call only and reuses them afterwards. Filter data goes from the constants
 * config through loadFilters into filterGroups, and showFilterPanel turns it into tabs and a pager
 * of eight filters per page. Two subscribers receive violation-mute and PK status, which later
 * clicks and popups read.
 */
package app.audio.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.talrivan.live.R;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import app.AppConfig;
import app.util.AppPrefs;
import app.util.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import live.room.events.AnchorViolationEvent;
import live.room.events.BagMoneyEvent;
import live.room.events.PkEvent;
import live.room.events.RtcEvent;

import audio.VolumeEvent;
import filtermodel.FilterItem;
import filterpager.FilterPageAdapter;

public class StreamControlPanel {
    Activity activity;//上下文
    PopupWindow popupWindow = null;
    ControlClickListener clickListener;//监听
    private LinearLayout micRow;//开麦
    private LinearLayout mirrorRow;//镜像
    private LinearLayout torchRow;//闪光灯
    private LinearLayout switchCameraRow;//切换摄像头
    private LinearLayout beautyRow;//美颜
    private LinearLayout volumeRow;//音量
    private LinearLayout filterRow;//滤镜
    private LinearLayout subtitleRow;// 字幕
    /**
     * Set by the torch row and forced back to false when the camera row sets cameraEnabled to
     * true; each change is posted as TOGGLE_TORCH.
     */
    public boolean torchOn = false;//闪光灯
    /**
     * Flipped by the switch-camera row. The mirror row acts only while it is true and the torch
     * row only while it is false.
     */
    boolean cameraEnabled = true;//摄像头
    boolean mirrorOn = true;//镜像
    boolean subtitlesShown = true;//字幕
    private ImageView micIcon;
    private ImageView torchIcon;
    private ImageView switchCameraIcon;
    private ImageView subtitleIcon;
    private TextView labelText;
    private TextView torchText;
    TextView mirrorText;
    private TextView subtitleText;
    /**
     * True while the mic is off. Its new value is the payload of the SET_MUTE_AUDIO post, and
     * micStatusRefresh uses it to restore the icon after a violation ends.
     */
    private boolean micMuted;//禁麦
    /**
     * Written only by onJinShanPushEvent. It is read on each showPopup call to decide whether the
     * volume row can be clicked.
     */
    private boolean pkInProgress;//pk是否进行中
    private TextView micText;
    /**
     * The seek bar runs from 0 to 100, and the listeners map that range linearly onto a volume
     * from 20 to 100.
     */
    private final int VOLUME_MAX = 100;
    private DialogBuilder dialog;
    private RadioGroup dotGroup; // 表示页数的点
    /**
     * Holds a copy of the first group's list, the one shown when the filter panel opens.
     */
    private ArrayList pageItems; // 页面数据
    private ViewPager viewPager;
    private LinearLayout tabContainer;// 分类标签的容器
    /**
     * Number of pager pages for the current tab. A partial last page counts as a full page, and
     * onPageSelected divides by this value.
     */
    private int pageCount = 0; // 页面的数量
    /**
     * Keys are tab labels and values are ArrayLists of FilterItem. Insertion order is the tab
     * order, and a non-empty map means the data is loaded and can be shown again without
     * reloading.
     */
    LinkedHashMap filterGroups = new LinkedHashMap();// 所有滤镜数据
    private RadioGroup.LayoutParams dotParams;
    /**
     * Time in milliseconds of the last SWITCH_CAMERA post. It starts at 0, so the first switch is
     * never throttled.
     */
    private long lastSwitchTime;

    public StreamControlPanel(Activity activity) {
        super();
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Adds one 6dp radio-button dot to dotGroup per page and checks the first one. For a count of
     * 0 or 1 it adds nothing, so the group stays empty. dotGroup must already be bound, which
     * showFilterPanel does. dotParams is built once and shared by every dot in every later call.
     */
    protected void addDots(Activity context, int count) {

        if (count <= 1)
            return;

        for (int i = 0; i < count; i++) {
            RadioButton button = new RadioButton(context);
            button.setBackgroundResource(R.drawable.V9);
            if (dotParams == null) {
                dotParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(context, 6.0F), DensityUtils.dpToPx(context, 6.0F));
                dotParams.leftMargin = DensityUtils.dpToPx(context, 10.0F);
            }
            button.setLayoutParams(dotParams);
            dotGroup.addView(button);
        }
        ((RadioButton) dotGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * Set by micStatusRefresh. While it is true, a click on the mic row only shows a toast and
     * changes no mic state.
     */
    private boolean violationMuted = false; // 违规

    public void unregisterEvents() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reads a ';'-separated list of "first,second" pairs from the constants config. Both paths get
     * the configured root path as a prefix, and each pair becomes a type 2 FilterItem. Empty
     * entries and entries with fewer than two comma parts are skipped. For example, "a,b;;c"
     * yields a single item, rootPath+"a" and rootPath+"b". If any item is made, an empty type 2
     * item goes in at index 0 and the list is stored under a fixed label. An exception is only
     * printed, and the panel then opens if any group exists at all.
     */
    public void loadFilters() {
        try {
            String str_key = "room.lianmeng.files";
            String filePaths = AppConfig.queryString("constants", "key", str_key, "value");
            String[] filePathArray = null;
            if (!TextUtils.isEmpty(filePaths)) {
                filePathArray = filePaths.split(";");
            }
            if (filePathArray != null && filePathArray.length > 0) {
                ArrayList<FilterItem> lianmengList = new ArrayList<>();
                String rootPath = AppConfig.queryString("constants", "key", "room.lianmeng.root.path", "value");
                for (int i = 0; i < filePathArray.length; i++) {
                    String filePathPair = filePathArray[i];
                    if (!TextUtils.isEmpty(filePathPair)) {
                        String[] filePathPairArray = filePathPair.split(",");
                        if (filePathPairArray != null && filePathPairArray.length > 1) {
                            FilterItem filterItem = new FilterItem();
                            String filePath = rootPath + filePathPairArray[0];
                            filterItem.firstPath = filePath;
                            String filePath1 = rootPath + filePathPairArray[1];
                            filterItem.secondPath = filePath1;
                            filterItem.type = 2;
                            lianmengList.add(filterItem);
                        }
                    }
                }

                if (lianmengList.size() > 0) {
                    FilterItem filterItem = new FilterItem();
                    filterItem.type = 2;
                    lianmengList.add(0, filterItem);
                    filterGroups.put("脸萌", lianmengList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterGroups != null && filterGroups.size() > 0) {
            showFilterPanel();
        }
    }

    public void showPopup(View anchorView) {
        // The views are inflated and wired only on the first call. Later calls only refresh the
        // volume icon and reposition the popup. Subtitle-row visibility and mirror text are
        // therefore set only here, from the state at that moment.
        if (popupWindow == null) {
            LayoutInflater layoutInflater = (LayoutInflater)
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupController = layoutInflater.inflate(R.layout.N0, null);
            popupWindow = new PopupWindow(popupController, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //found views
            micRow = (LinearLayout) popupController.findViewById(R.id.To);
            mirrorRow = (LinearLayout) popupController.findViewById(R.id.Uo);
            beautyRow = (LinearLayout) popupController.findViewById(R.id.Qo);
            switchCameraRow = (LinearLayout) popupController.findViewById(R.id.Vo);
            torchRow = (LinearLayout) popupController.findViewById(R.id.Ro);
            micIcon = (ImageView) popupController.findViewById(R.id.xg);
            torchIcon = (ImageView) popupController.findViewById(R.id.Ne);
            switchCameraIcon = (ImageView) popupController.findViewById(R.id.Ld);
            labelText = (TextView) popupController.findViewById(R.id.DJ);
            torchText = (TextView) popupController.findViewById(R.id.vL);
            mirrorText = (TextView) popupController.findViewById(R.id.eI);
            micText = (TextView) popupController.findViewById(R.id.RN);
            subtitleRow = (LinearLayout) popupController.findViewById(R.id.lm);
            subtitleIcon = (ImageView) popupController.findViewById(R.id.Nd);
            subtitleText = (TextView) popupController.findViewById(R.id.GJ);
            //滤镜
            filterRow = (LinearLayout) popupController.findViewById(R.id.So);
            //声音
            volumeRow = (LinearLayout) popupController.findViewById(R.id.Wo);

            TextView volumeText = (TextView) volumeRow.findViewById(R.id.EJ);
            volumeText.setText(R.string.T0);

            // The subtitle row shows only when the host activity's pendingMessage is non-null at
            // build time. Activities of other types leave it as the layout defines it.
            if (activity instanceof PushStreamActivity) {
                PushStreamActivity stream = (PushStreamActivity) activity;
                if (stream.pendingMessage == null) {
                    subtitleRow.setVisibility(View.GONE);
                } else {
                    subtitleRow.setVisibility(View.VISIBLE);
                }
            }
            mirrorText.setText(this.mirrorOn ? "关闭镜像" : "开启镜像");


            clickListener = new ControlClickListener();
            volumeRow.setOnClickListener(clickListener);
            subtitleRow.setOnClickListener(clickListener);
            filterRow.setOnClickListener(clickListener);
            torchRow.setOnClickListener(clickListener);
            mirrorRow.setOnClickListener(clickListener);
            switchCameraRow.setOnClickListener(clickListener);
            beautyRow.setOnClickListener(clickListener);
            micRow.setOnClickListener(clickListener);
        }
        ImageView iv = (ImageView) volumeRow.findViewById(R.id.Md);
        // The volume row can be clicked only while a PK is running; otherwise it shows the other
        // icon and ignores taps.
        if (pkInProgress) {
            iv.setImageResource(R.drawable.e3);
            volumeRow.setClickable(true);
        } else {
            iv.setImageResource(R.drawable.f3);
            volumeRow.setClickable(false);
        }
        // Focusable, outside-touchable and a non-null background together let a tap outside the
        // popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Showing the popup at the specified location
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        View contentView = popupWindow.getContentView();
        // Measuring with unspecified (0) specs gives the content's natural size before it is
        // shown, which the position maths below needs.
        contentView.measure(0, 0);
        // Centres the popup on the anchor horizontally. For example, an anchor at x=100 that is 40
        // wide and a popup 200 wide give 100+20-100 = 20.
        int startX = location[0] + anchorView.getWidth() / 2 - contentView.getMeasuredWidth() / 2;
        // Places the popup's bottom edge at the anchor's top, then moves it down by two fifths of
        // dimension b so it overlaps the anchor slightly.
        int startY = (int) ((location[1] - contentView.getMeasuredHeight()) + activity.getResources().getDimension(R.dimen.b) * 2 / 5);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT,
                startX, startY);
    }

    /**
     * Each call creates a new dialog and new views, so tabs and dots are rebuilt from filterGroups
     * every time. Both callers invoke it only when filterGroups has at least one entry, and the
     * first-tab lookup below relies on that.
     */
    private void showFilterPanel() {
        dialog = new DialogBuilder();
        View convertView = View.inflate(activity, R.layout.Ha, null);
        tabContainer = (LinearLayout) convertView.findViewById(R.id.Ln);
        viewPager = (ViewPager) convertView.findViewById(R.id.BY);
        dotGroup = (RadioGroup) convertView.findViewById(R.id.Kr);
        dotGroup.removeAllViews();
        FilterTabClickListener filterTabClickListener = new FilterTabClickListener(activity);
        if (filterGroups != null) {
            Iterator iterator = filterGroups.entrySet().iterator();
            while (iterator.hasNext()) {
                //设置位置和间距
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.appDpToPx(50.0F), DensityUtils.appDpToPx(24.0F));
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = DensityUtils.appDpToPx(7.0F);
                params.rightMargin = DensityUtils.appDpToPx(7.0F);
                Map.Entry entry = (Map.Entry) iterator.next();
                String typeName = (String) entry.getKey();
                Button button = new Button(activity);
                button.setBackgroundColor(activity.getResources().getColor(R.color.e0));
                button.setText(typeName);
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.appDpToPx(12.0F));
                button.setTextColor(Color.parseColor("#d4d4d4"));
                button.setSingleLine();// 单行
                // The tag holds the whole map entry, so the tab listener can read both the label
                // and its filter list from the clicked view.
                button.setTag(entry);
                // 设置按钮和文字之间的间距
                button.setPadding(0, 0, 0, 0);
                button.setStateListAnimator(null);
                button.setOnClickListener(filterTabClickListener);
                tabContainer.addView(button, params);
            }

            // 第一个分类标签默认被选中
            Button ButtonItem = (Button) tabContainer.getChildAt(0);
            ButtonItem.setBackgroundResource(R.drawable.Z9);
            ButtonItem.setTextColor(Color.WHITE);
            String name = ButtonItem.getText().toString();
            pageItems = new ArrayList<>();
            pageItems.addAll((Collection) filterGroups.get(name));
            // 每页显示 8 个滤镜
            if (pageItems.size() % 8 == 0) {
                // Example: 17 items give 17 % 8 = 1, so pageCount = 17 / 8 + 1 = 3; 16 items give
                // exactly 2.
                pageCount = pageItems.size() / 8;
            } else {
                pageCount = pageItems.size() / 8 + 1;
            }
            addDots(activity, pageCount);
            viewPager.setOnPageChangeListener(new FilterPageChangeListener());
            viewPager.setAdapter(new FilterPageAdapter(activity, pageItems, name));
            // A limit equal to the page count keeps every page of the current tab alive instead of
            // recreating pages as they scroll off.
            viewPager.setOffscreenPageLimit(pageCount);
        }
        // 设置滤镜列表
        dialog.createAndShowDialog(activity, convertView, 1.0F, Gravity.BOTTOM,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                0, R.style.l);
    }

    /**
     * volumeWidth is the starting progress on the 0 to 100 scale, not a volume. The dialog is
     * shown before the seek bar is wired, so it appears at once.
     */
    private void showVolumeDialog(int volumeWidth) {
        View volumeSeekBarView = LayoutInflater.from(ShowSelfApp.getAppContext())
                .inflate(R.layout.O0, null);
        DialogBuilder builder = new DialogBuilder();
        builder.createAndShowDialog(activity, volumeSeekBarView, 1.0F, Gravity.CENTER,
                DensityUtils.dpToPx(ShowSelfApp.getAppContext(), 250.0F), DensityUtils.dpToPx(ShowSelfApp.getAppContext(), 116.0F),
                0, R.style.l);

        SeekBar seekBar = (SeekBar) volumeSeekBarView
                .findViewById(R.id.tY);
        seekBar.setMax(VOLUME_MAX);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress p maps to volume 20 + 0.8p. For example, 50 becomes 60 and 0 becomes
                // 20, so the volume never falls below 20. The final flag is true here and false in
                // onProgressChanged, which lets receivers tell the release from the drag.
                VolumeEvent.volume = (int) (seekBar.getProgress() * 80f / 100f + 20f);
                EventBus.getDefault().post(new VolumeEvent(VolumeEvent.volume, "IS_VOLUNE_TYPE", true));
                AppPrefs.setVoiceValue(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                VolumeEvent.volume = (int) (progress * 80f / 100f + 20f);
                EventBus.getDefault().post(new VolumeEvent(VolumeEvent.volume, "IS_VOLUNE_TYPE", false));
                AppPrefs.setVoiceValue(progress);
            }
        });
        // The listener is set first, so if this value differs from the current progress,
        // onProgressChanged runs and re-posts and re-saves the starting volume.
        seekBar.setProgress(volumeWidth);
    }

    /**
     * 点击切换分类标签的点击事件
     */
    class FilterTabClickListener implements View.OnClickListener {
        Activity activity;

        public FilterTabClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Rapid repeated clicks are ignored. The loop then clears the highlight from every tab
            // before the clicked tab gets it.
            if (Utils.isRapidClick()) return;
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                tabContainer.getChildAt(i).setBackgroundDrawable(null);
                ((Button) tabContainer.getChildAt(i)).setTextColor(Color.parseColor("#d4d4d4"));
            }
            String tagName = (String) ((Map.Entry) v.getTag()).getKey();
            // Old dots are removed before addDots adds new ones, or the new tab's dots would be
            // added after the old tab's.
            dotGroup.removeAllViews();
            v.setBackgroundResource(R.drawable.Z9);
            ((Button) v).setTextColor(Color.WHITE);
            ArrayList items = (ArrayList) ((Map.Entry) v.getTag()).getValue();
            if (items.size() % 8 == 0) {
                pageCount = items.size() / 8;
            } else {
                pageCount = items.size() / 8 + 1;
            }
            addDots(activity, pageCount);
            viewPager.setAdapter(new FilterPageAdapter(activity, items, tagName));
            viewPager.setOffscreenPageLimit(pageCount);
        }
    }

    /**
     * ViewPager页面切换监听
     */
    class FilterPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page p checks dot p % pageCount. Dots exist only when there are two or more pages,
         * because addDots adds none for a single page.
         */
        public void onPageSelected(int page) {
            ((RadioButton) dotGroup.getChildAt(page % pageCount)).setChecked(true);
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Dispatches on the clicked row's view id. Rows that open a dialog or change the camera
     * dismiss the popup first, while the mic, subtitle and torch rows leave it open.
     */
    class ControlClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) return;
            int viewId = v.getId();
            if (viewId == R.id.Wo) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Maps the stored volume back to seek progress, the inverse of the listener
                // formula. For example, a volume of 60 gives (60-20)*100/80 = 50.
                showVolumeDialog(Math.round((VolumeEvent.volume - 20f) * 100f / 80f));
            } else if (viewId == R.id.So) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Loaded filter data is reused. Otherwise loadFilters reads the config and opens
                // the panel itself if it finds any group.
                if (filterGroups != null && filterGroups.size() > 0) {
                    showFilterPanel();
                } else {
                    loadFilters();
                }
            } else if (viewId == R.id.lm) {
                if (subtitlesShown) {
                    subtitleText.setText("隐藏字幕");
                    subtitleIcon.setImageResource(R.drawable.Wa);
                    if (activity instanceof PushStreamActivity) {
                        PushStreamActivity pushActivity = (PushStreamActivity) activity;
                        pushActivity.releaseVideo();
                    }
                } else {
                    subtitleText.setText("显示字幕");
                    subtitleIcon.setImageResource(R.drawable.Xa);
                    if (activity instanceof PushStreamActivity) {
                        PushStreamActivity pushActivity = (PushStreamActivity) activity;
                        pushActivity.resendPendingMessage();
                    }
                }
                // The flag flips only after the branch, so the branch above acts on the state from
                // before this click.
                subtitlesShown = !subtitlesShown;
            } else if (viewId == R.id.Qo) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_BEAUTY_SETTING));
            } else if (viewId == R.id.To) {
                // While the anchor is under a violation mute, no mic state changes and nothing is
                // posted.
                if (violationMuted) {
                    ToastUtils.showShort("主播违规中,暂时无法开启麦克风");
                    return;
                }
                if (micMuted) {
                    micMuted = false;
                    micIcon.setBackgroundResource(R.drawable.T6);
                    micText.setText("关麦");
                } else {
                    micMuted = true;
                    micIcon.setBackgroundResource(R.drawable.S6);
                    micText.setText("开麦");
                }
                // The payload is the new micMuted value, so true asks for audio to be muted.
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SET_MUTE_AUDIO, new RtcEvent.RtcEventPayload(micMuted)));
            } else if (viewId == R.id.Uo) {
                // Mirroring changes only while cameraEnabled is true; otherwise the click does
                // nothing and the popup stays open.
                if (cameraEnabled) {
                    if (mirrorOn) {
                        mirrorOn = false;
                        mirrorText.setText("开启镜像");
                        Utils.showToastDefault("镜像已关闭，现在观众与您看到的视频是相反的！");
                    } else {
                        mirrorOn = true;
                        mirrorText.setText("关闭镜像");
                        Utils.showToastDefault("镜像已开启,现在观众与您看到的视频是一致的！");
                    }
                    // The payload is the negation of the new mirrorOn value, so turning mirroring
                    // on sends false.
                    EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SET_CAMERA_MIRROR, new RtcEvent.RtcEventPayload(!mirrorOn)));
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            } else if (viewId == R.id.Ro) {
                // The torch toggles only while cameraEnabled is false.
                if (!cameraEnabled) {
                    if (torchOn) {
                        torchOn = false;
                        torchIcon.setBackgroundResource(R.drawable.t1);
                        torchText.setText(activity.getResources().getString(R.string.m3));
                    } else {
                        torchOn = true;
                        torchIcon.setBackgroundResource(R.drawable.u1);
                        torchText.setText(activity.getResources().getString(R.string.l3));
                    }
                    EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.TOGGLE_TORCH, new RtcEvent.RtcEventPayload(torchOn)));
                }
            } else if (viewId == R.id.Vo) {
                // Setting cameraEnabled back to true also switches off a lit torch and posts that
                // change, so torchOn matches the mode where the torch row is locked.
                if (cameraEnabled) {
                    cameraEnabled = false;
                    switchCameraIcon.setBackgroundResource(R.drawable.e0);
                } else {
                    cameraEnabled = true;
                    switchCameraIcon.setBackgroundResource(R.drawable.f0);
                    if (torchOn) {
                        torchOn = false;
                        torchIcon.setBackgroundResource(R.drawable.t1);
                        torchText.setText(activity.getResources().getString(R.string.m3));
                        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.TOGGLE_TORCH, new RtcEvent.RtcEventPayload(torchOn)));
                    }
                }
                // 1 秒内不重复切换摄像头
                long currentTimestamp = System.currentTimeMillis();
                // The flag and icon above have already changed. Only the SWITCH_CAMERA post is
                // skipped when it comes within 1000 ms of the last post that went out.
                if (currentTimestamp - lastSwitchTime < 1000) {
                    return;
                }
                lastSwitchTime = currentTimestamp;
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.SWITCH_CAMERA));
            }
        }
    }

    /**
     * Runs on the main thread. args[0] must be a Boolean holding the new violation-mute state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void micStatusRefresh(AnchorViolationEvent event) {
        if (event == null) {
            return;
        }
        AnchorViolationEvent.AnchorViolationType type = event.getType();
        if (type == AnchorViolationEvent.AnchorViolationType.ANCHOR_VIOLATIONS_MUTE_STATUS) {
            // A violation shows the mic as off without changing micMuted. When the violation ends,
            // the icon returns to whatever micMuted says.
            violationMuted = (boolean) event.getArgs()[0];
            if (violationMuted) {
                if (micIcon != null) {
                    micIcon.setBackgroundResource(R.drawable.S6);
                    micText.setText("开麦");
                }
            } else {
                if (micIcon == null) {
                    // The popup views have not been built yet.
                } else if (micMuted) {
                    micIcon.setBackgroundResource(R.drawable.S6);
                    micText.setText("开麦");
                } else {
                    micIcon.setBackgroundResource(R.drawable.T6);
                    micText.setText("关麦");
                }
                // Posted whenever the violation ends, even if the popup views were never built.
                // The payload is true when the mic should be open.
                EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.RESET_MIC_STATUS, !micMuted));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJinShanPushEvent(PkEvent event) {
        // Only UPDATE_PK_STATUS is handled; its args[0] Boolean replaces pkInProgress, which the
        // next showPopup call reads.
        switch (event.getType()) {
            case UPDATE_PK_STATUS: {
                pkInProgress = (boolean) event.getArgs()[0];
                break;
            }
        }
    }
}
