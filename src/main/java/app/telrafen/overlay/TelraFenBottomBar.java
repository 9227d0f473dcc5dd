/*
 * Builds and drives a bottom control bar for a TelraFenActivity. createView inflates the layout,
 * makes this object the click listener of each control, and sets up the palette and text watcher,
 * so it must run before any other method touches the view fields. A draggable text overlay
 * switches between an edit state and a preview state, and leaving edit copies the input into
 * pendingText. Once the activity reports initDone, the start control hides the bar, posts an
 * enter-room event and may hand the overlay's layout and text to a PushStreamActivity. Share
 * controls pass a randomly chosen stored ShareBundle to startShare.
 */
package app.telrafen.overlay;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.domain.RecordInfo;
import com.alsania.domain.ShareBundle;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DragView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppPrefs;
import app.util.DensityUtils;

import util.DisplayUtils;


import app.live.widget.ColorBlockAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import live.room.events.BagMoneyEvent;

public class TelraFenBottomBar implements View.OnClickListener {

    /**
     * Current overlay text color. It starts equal to the first palette entry, changes on palette
     * taps, and is copied into RecordInfo.score when going live.
     */
    public int textColor;
    public View rootView;
    public Context context;
    public TelraFenActivity activity;

    public View inputCover;

    public ImageView effectIcon,
            photoIcon,
            musicIcon,
            emojiIcon,
            stickerIcon;

    /*美颜设置*/
    public LinearLayout beautyLayout;
    public Button actionButton;
    public DragView dragView;
    public TextView previewText;
    public RelativeLayout previewPanel,
            editorPanel, /*编辑弹幕模式的边框*/
            tipPanel;
    public RecyclerView colorList;
    public EditText inputText;
    public TextView doneText;
    public ImageView keyboardIcon;

    /**
     * Overlay text size, copied into RecordInfo.level when going live.
     */
    public int textSize = 14;

    //编辑后的弹幕文字，开播时传给推流页
    public String pendingText;
    /**
     * Must be true, together with a non-empty pendingText, for the start control to pass a
     * RecordInfo to the activity.
     */
    public boolean streamReady = false;

    /**
     * The activity serves as both context and owner. No views are created here, so every view
     * field stays null until createView runs.
     */
    public TelraFenBottomBar(TelraFenActivity activity) {
        this.context = activity;
        this.activity = activity;
        textColor = Color.parseColor("#ffffff");
    }

    /**
     * 屏幕高度小于根布局高度时，抬高开播按钮
     */
    private void adjustButtonMargin() {
        // Compares the screen height with the root's measured height, so the result is only
        // meaningful after layout. Example: a 1800 px screen and a 2000 px root give a bottom
        // margin of 200 px plus 25 dp. When the root fits, the margin is left unchanged.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
        int currentRealHeight = DisplayUtils.getScreenHeight();
        int height = rootView.getMeasuredHeight();
        if (currentRealHeight < height) {
            lp.bottomMargin = (height - currentRealHeight) + DensityUtils.dp2px(25.0F);
            actionButton.setLayoutParams(lp);
        }

    }

    /**
     * Static accessors used by the anonymous listeners and runnables below to reach this
     * instance's fields; setTextColor returns the value it stores.
     */
    public static TextView getPreviewText(TelraFenBottomBar param) {
        return param.previewText;
    }

    public static DragView getDragView(TelraFenBottomBar param) {
        return param.dragView;
    }

    public static RelativeLayout getPreviewPanel(TelraFenBottomBar param) {
        return param.previewPanel;
    }

    public static RelativeLayout getTipPanel(TelraFenBottomBar param) {
        return param.tipPanel;
    }

    public static EditText getInputText(TelraFenBottomBar param) {
        return param.inputText;
    }

    public static int getTextColor(TelraFenBottomBar param) {
        return param.textColor;
    }

    public static int setTextColor(TelraFenBottomBar param, int value) {
        return param.textColor = value;
    }

    /**
     * 点击拖动弹幕布局，进入编辑模式
     */
    private void onDragViewClick(View v) {
        // Resetting to WRAP_CONTENT lets the overlay resize to its text. The editor then replaces
        // the preview, the cover appears to catch taps outside, and the cursor is placed after the
        // copied text.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        dragView.setLayoutParams(lp);

        editorPanel.setVisibility(View.VISIBLE);
        previewPanel.setVisibility(View.GONE);
        inputCover.setVisibility(View.VISIBLE);
        inputText.setText(previewText.getText());
        inputText.setSelection(inputText.getText().length());
        focusInput();

    }

    /**
     * 颜色列表
     */
    public final void initColorList() {
        // Five columns over twelve colors gives rows of 5, 5 and 2.
        colorList.setLayoutManager(new GridLayoutManager(activity, 5));
        final List<Integer> colors = new ArrayList<>();

        colors.add(Color.parseColor("#ffffff"));
        colors.add(Color.parseColor("#e70012"));
        colors.add(Color.parseColor("#fef102"));
        colors.add(Color.parseColor("#009843"));
        colors.add(Color.parseColor("#00a0ea"));
        colors.add(Color.parseColor("#e2027f"));
        colors.add(Color.parseColor("#90c320"));
        colors.add(Color.parseColor("#002e72"));
        colors.add(Color.parseColor("#f0ab2a"));
        colors.add(Color.parseColor("#683a7b"));
        colors.add(Color.parseColor("#84c0cb"));
        colors.add(Color.parseColor("#927939"));

        // The adapter receives the same list the click handler reads, so an item position maps
        // directly to its color.
        BaseQuickAdapter adapter = new ColorBlockAdapter(R.layout.D5, colors);
        colorList.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the tapped color, then applies it to the preview at once.
                setTextColor(TelraFenBottomBar.this, colors.get(position));
                getPreviewText(TelraFenBottomBar.this).setTextColor(getTextColor(TelraFenBottomBar.this));


            }
        });

    }

    /**
     * 从配置的分享内容中随机选择一条
     */
    public final ShareBundle pickRandomShareContent() {
        // Returns null when the stored JSON is empty, parses to an empty array, or fails to parse.
        // Otherwise it picks one entry uniformly; with three entries, nextInt(3) yields index 0, 1
        // or 2.
        final Random rand = new Random();
        ShareBundle result = null;
        final String contentInJson = AppPrefs.getMyLiveData();
        if (!TextUtils.isEmpty(contentInJson))
            try {
                JSONArray contentArray = new JSONArray(contentInJson);
                if (contentArray.length() == 0) return result;
                int contentIndex = rand.nextInt(contentArray.length());
                JSONObject contentDict = contentArray.optJSONObject(contentIndex);
                result = new ShareBundle();
                // {nickname} in the content and {roomId} in the URL are replaced with the current
                // user's nickname and the activity's room id; the picture is the user's avatar.
                result.label = contentDict.optString("content").replace("{nickname}", AppPrefs.loadCurrentUser(activity).getNickname());
                result.title = contentDict.optString("title");
                result.link = contentDict.optString("url").replace("{roomId}", activity.getRoomId() + "");
                result.picture = AppPrefs.loadCurrentUser(activity).getAvatar();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        return result;
    }


    /**
     * 创建底部控制视图
     */
    public View createView() {
        // Inflated without a parent, so the caller decides where the returned view is placed.
        rootView = View.inflate(context, R.layout.Sb, null);
        // Setting even a null listener marks the root clickable, so taps on empty parts of the bar
        // stop there instead of reaching views behind it.
        rootView.setOnClickListener(null);

        //--------------开播按钮-----------------//
        actionButton = rootView.findViewById(R.id.O1);
        actionButton.setOnClickListener(this);

        effectIcon = rootView.findViewById(R.id.me);
        effectIcon.setOnClickListener(this);
        photoIcon = rootView.findViewById(R.id.Zi);
        musicIcon = rootView.findViewById(R.id.aj);
        emojiIcon = rootView.findViewById(R.id.cj);
        stickerIcon = rootView.findViewById(R.id.bj);
        previewPanel = rootView.findViewById(R.id.yu);
        /*美颜设置*/
        beautyLayout = rootView.findViewById(R.id.jm);
        dragView = rootView.findViewById(R.id.e6);
        editorPanel = rootView.findViewById(R.id.qu);
        doneText = rootView.findViewById(R.id.SM);
        tipPanel = rootView.findViewById(R.id.xx);
        //输入文字模式的键盘图标
        keyboardIcon = rootView.findViewById(R.id.Pj);
        inputText = rootView.findViewById(R.id.s4);


        inputCover = rootView.findViewById(R.id.IX);
        previewText = rootView.findViewById(R.id.pS);

        colorList = rootView.findViewById(R.id.Zy);

        beautyLayout.setOnClickListener(this);
        doneText.setOnClickListener(this);
        keyboardIcon.setOnClickListener(this);
        inputCover.setOnClickListener(this);
        inputText.setOnClickListener(this);
        photoIcon.setOnClickListener(this);
        musicIcon.setOnClickListener(this);
        emojiIcon.setOnClickListener(this);
        stickerIcon.setOnClickListener(this);
        // Posted so the margin check runs after the root has been measured. A measured height of
        // zero would leave the button untouched.
        rootView.post(() -> {
            adjustButtonMargin();
        });
        // Tapping the overlay opens edit mode with its current text.
        dragView.setOnDragViewClickListener(v -> {
            onDragViewClick(v);
        });
        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every keystroke is mirrored into the preview. The overlay is reset to
                // WRAP_CONTENT so its size follows the new text.
                getPreviewText(TelraFenBottomBar.this).setText(charSequence);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getDragView(TelraFenBottomBar.this).getLayoutParams();
                lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                getDragView(TelraFenBottomBar.this).setLayoutParams(lp);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Needs colorList and previewText, so it has to come after the lookups above.
        initColorList();

        return rootView;
    }


    /**
     * 可见区域底部低于窗口高度的三分之二，即键盘显示中
     */
    public boolean isKeyboardShowing() {
        // The threshold is two thirds of the decor view height, not a keyboard height. Example: a
        // 1920 px decor gives 1280; a visible frame ending at 1100 counts as keyboard shown, and
        // one ending at 1920 counts as hidden.
        int keypadHeight = activity.getWindow().getDecorView().getHeight() * 2 / 3;
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        return keypadHeight > r.bottom;
    }


    @Override
    public void onClick(View view) {

        // Every control shares this rapid-click guard, so a quick second tap is dropped whatever
        // it hit.
        if (Utils.isRapidClick())
            return;
        int i = view.getId();
        if (i == R.id.O1) {//开始直播
            // Before initDone the tap only shows a toast; the bar stays visible and no event is
            // posted.
            if (activity.initDone) {
                ((PushStreamActivity) activity).inRoom = true;
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.ENTER_ROOM));

                rootView.setVisibility(View.GONE);

                if (activity instanceof PushStreamActivity) {
                    // The overlay's left and top margins, measured width and height, text, color
                    // and size go into RecordInfo as endIndex, duration, mode, startIndex, text,
                    // score and level. Whatever reads the RecordInfo must use the same mapping.
                    if (streamReady && !TextUtils.isEmpty(pendingText)) {
                        //记录dragView的位置和大小
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
                        int realX = lp.leftMargin;
                        int realY = lp.topMargin;
                        int realWidth = dragView.getMeasuredWidth();
                        int realHeight = dragView.getMeasuredHeight();
                        RecordInfo tempInfo = new RecordInfo();
                        tempInfo.endIndex = realX;
                        tempInfo.duration = realY;
                        tempInfo.mode = realWidth;
                        tempInfo.startIndex = realHeight;
                        tempInfo.text = pendingText;
                        tempInfo.score = textColor;
                        tempInfo.level = textSize;
                        ((PushStreamActivity) activity).setPendingMessage(tempInfo);
                    }
                }
            } else {
                // The keyboard is still hidden after this branch, just as it is after going live.
                Utils.showToast(context, "正在初始化相机，请稍后");
            }

            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);

        } else if (i == R.id.me) {//退出房间
            activity.exitRoom(false, true);

        } else if (i == R.id.Zi) {
            // Each share control passes its own second argument (1, 11, 2 or 22). The bundle is
            // null when no stored content is usable.
            activity.startShare(pickRandomShareContent(), 1);

        } else if (i == R.id.aj) {
            activity.startShare(pickRandomShareContent(), 11);
        } else if (i == R.id.bj) {
            activity.startShare(pickRandomShareContent(), 2);
        } else if (i == R.id.cj) {
            activity.startShare(pickRandomShareContent(), 22);

        } else if (i == R.id.jm) {//美颜设置
            // Beauty settings are requested through the event bus, not by a direct call on the
            // activity.
            EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_BEAUTY_SETTING));
        } else if (i == R.id.IX) {//退出弹幕编辑模式，显示预览
            // The cover tap and the done control below perform the same exit. Each resets the
            // overlay size, hides the editor, tip and cover, copies the input into the preview and
            // pendingText, and hides the keyboard. The preview is then revealed 50 ms later, after
            // the other panels are already gone.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            dragView.setLayoutParams(lp);

            previewPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPreviewPanel(TelraFenBottomBar.this).setVisibility(View.VISIBLE);
                }
            }, 50L);
            editorPanel.setVisibility(View.GONE);
            tipPanel.setVisibility(View.GONE);
            inputCover.setVisibility(View.GONE);
            previewText.setText(inputText.getText());
            pendingText = previewText.getText().toString();
            hideKeyboard(inputText);
        } else if (i == R.id.Pj) {// 键盘显示中则收起键盘，否则弹出键盘
            // When the keyboard is closed this way, the tip panel reappears 50 ms later;
            // focusInput hides it again when the keyboard is reopened.
            if (isKeyboardShowing()) {
                hideKeyboard(inputText);
                inputText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getTipPanel(TelraFenBottomBar.this).setVisibility(View.VISIBLE);
                    }
                }, 50L);

            } else {

                focusInput();
            }

        } else if (i == R.id.SM) {//弹幕编辑完成
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dragView.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
            dragView.setLayoutParams(lp);

            previewPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getPreviewPanel(TelraFenBottomBar.this).setVisibility(View.VISIBLE);
                }
            }, 50);
            previewText.setText(inputText.getText());
            pendingText = previewText.getText().toString();
            editorPanel.setVisibility(View.GONE);
            tipPanel.setVisibility(View.GONE);
            inputCover.setVisibility(View.GONE);
            // Hides the keyboard using the done control's window token, while the cover path uses
            // the input field's.
            hideKeyboard(doneText);

        } else if (i == R.id.s4) {//点击EditText，获取输入焦点
            focusInput();

        }
    }


    /**
     * 获取输入焦点，弹出键盘
     */
    public final void focusInput() {
        // The field is made focusable in touch mode before requesting focus. The keyboard is
        // requested 100 ms later, on a Handler bound to the calling thread's looper.
        inputText.setFocusable(true);
        inputText.setFocusableInTouchMode(true);
        inputText.requestFocus();
        tipPanel.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(getInputText(TelraFenBottomBar.this));
            }
        }, 100L);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View anchor) {
        // The window token comes from the given view, so that view must be attached to a window
        // for the hide request to apply.
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(anchor.getWindowToken(), 0);
    }

    /**
     * 强制弹出软键盘
     */
    public void showKeyboard(View anchor) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example by
        // hideKeyboard.
        imm.showSoftInput(anchor, InputMethodManager.SHOW_FORCED);
    }
}
