/*
 * A gift-count picker shown as an overlay. show looks up a list of count templates for a gift,
 * sizes and places that list just above an anchor view, and makes the overlay visible. The
 * template tables are static: they are filled from DefaultResourceProvider's data lists when the
 * class loads and are shared by every instance. Tapping a row with a fixed count sends that count
 * to the GiftSelectionListener; a row whose count is 0 opens a dialog where the user types a count
 * capped at 9999. Tapping the root outside the list hides the overlay. The context must be a
 * TelraFenActivity, and a listener must be set before any row is tapped.
 */
package com.alsania.show.utils;

import org.greenrobot.eventbus.EventBus;

import app.binding.GiftCountAndUserBinding;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.talrivan.live.R;
import com.alsania.show.bean.GiftTemplate;
import com.alsania.show.bean.GiftTemplateByIds;
import com.alsania.show.bean.GiftTemplateByValues;
import com.alsania.show.bean.GiftTpls;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogBuilder;

import app.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.GiftUtils;
import app.util.DensityUtils;

import app.live.widget.GiftTplAdapter;

import live.room.events.BagMoneyEvent;

import drawable.DrawableUtils;

public class GiftCountAndUserView extends ConstraintLayout {

    public TelraFenActivity activity;
    public GiftCountAndUserBinding binding;
    /**
     * Height of one list row in pixels, read in the constructor. adjustListSize multiplies it by
     * the visible row count.
     */
    public final int itemHeight;
    public GiftSelectionListener listener;

    /**
     * Read once from configuration when the class loads.
     */
    public static final String ALL_IN_NAME = AppConfig.getStringConfig("room.send.gift.num.select.allin.name");

    /**
     * Raw lists shared by all instances, holding GiftTemplateByIds and GiftTemplateByValues items.
     * findConfigList casts each element back to those types.
     */
    public static final List giftTemplateByIds = new ArrayList();
    public static final List giftTemplateByValues = new ArrayList();

    /**
     * Read per instance. ALL IN rows are requested only when this is on and the gift goes to
     * several targets.
     */
    public boolean allInEnabled = AppConfig.getIntConfig("room.send.gift.num.select.allin.enable") == 1;

    static {
        // Runs once when the class is loaded, so the provider's resource map must already hold its
        // data at that point. Calling loadGiftTemplates again reloads both tables.
        loadGiftTemplates();
    }

    public GiftCountAndUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDimension returns a float in pixels, which is truncated here to an int.
        this.itemHeight = (int) context.getResources().getDimension(R.dimen.n);
        // The context must be an TelraFenActivity, or this cast throws ClassCastException.
        activity = (TelraFenActivity) context;
        // The layout is inflated and attached to this view, so the binding's views become its
        // children.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.p6,
                this, true);

        binding.listView.setBackground(DrawableUtils.createRoundedDrawable("#f2403b56", 5));

        binding.countButton.setOnClickListener(GiftCountAndUserView::onCountButtonClick);

        // Clicks that reach the root rather than a list row close the overlay.
        setOnClickListener(this::onRootClick);

        // The overlay starts hidden until show is called.
        setVisibility(View.GONE);
    }

    public static void onCountButtonClick(View v){

    }

    private void onRootClick(View v){

        hide();
    }

    public static void loadGiftTemplates(){

        // Clearing first lets a reload replace the contents rather than append duplicates. A
        // missing or empty data list leaves its table empty.
        giftTemplateByIds.clear();
        giftTemplateByValues.clear();

        Map<String, List<Map<String, Object>>> dataLists = DefaultResourceProvider.getInstance().getResourceMap()
                .getDataLists();

        List<Map<String, Object>> byIds = dataLists.get("giftTemplateByIds");

        if (byIds == null || byIds.isEmpty()){

        }else {
            for (Map<String, Object> map : byIds) {
                giftTemplateByIds.add(GiftTemplateByIds.from(map));
            }
        }

         // byIds is reused here for the by-value list.
         byIds =  dataLists.get("giftTemplateByValues");
        if (byIds == null || byIds.isEmpty()){

        }else {

            for (Map<String, Object> map : byIds) {
                giftTemplateByValues.add(GiftTemplateByValues.from(map));
            }

        }


    }


    /**
     * Lookup order is: the first entry with a matching gift id, then the first value range
     * containing giftValue, then a single default template. The flag is passed on to
     * getConfigList; show passes true only when ALL IN is enabled and there are several targets.
     */
    public static List findConfigList(boolean isMultiTarget, int giftId, String giftValue) {

        for (Object item : giftTemplateByIds) {
            GiftTemplateByIds tpls = (GiftTemplateByIds) item;

            if (tpls.getGiftId() == giftId) {
                return tpls.getConfigList(isMultiTarget);
            }
        }

        try {
            // parseInt throws NumberFormatException for null or non-numeric text, which falls back
            // to the default template.
            int value = Integer.parseInt(giftValue);

            for (Object item : giftTemplateByValues) {
                GiftTemplateByValues range = (GiftTemplateByValues) item;

                // Ranges are half-open. With ranges 10 to 50 and 50 to 100, a value of 50 matches
                // only the second.
                if (value >= range.getStartValue() && value < range.getEndValue()) {
                    return range.getConfigList(isMultiTarget);
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
            // 如果转换失败，返回默认模板
            return Collections.singletonList(GiftTemplate.getTpls1());

        }
        // 返回默认值
        return Collections.singletonList(GiftTemplate.getTpls1());
    }


    public void hide(){

        // isShown is false when this view or any ancestor is not visible, so onHide is reported
        // only when the overlay was actually on screen.
        if (isShown()){
            setVisibility(GONE);
            if (listener != null) {
                listener.onHide();
            }
        }

    }

    /**
     * onGiftClick receives the template id and the chosen count. setVisibility gets GONE when the
     * count dialog opens and VISIBLE when it closes. resetCount is called with 1 when that dialog
     * closes with an empty field, and onHide whenever hide takes the overlay off screen.
     */
    public interface GiftSelectionListener {
        void onGiftClick(int giftTplId, int count);

        void resetCount(int count);

        void setVisibility(int visibility);

        void onHide();
    }

    public void setListener(GiftSelectionListener listener){
        this.listener = listener;
    }

    /**
     * Binds the list to the given rows and sends each tap to onGiftItemClick, together with the
     * count show was called with. It returns false, so show goes on to position the list.
     */
    public final boolean setupGiftList(ListView listView, int count, List list){

        GiftTplAdapter tplAdapter = new GiftTplAdapter(activity, R.layout.Fa, list);

        listView.setAdapter(tplAdapter);

        listView.setOnItemClickListener((adapterView, view, i, l) -> onGiftItemClick(count, adapterView, view, i, l));

        return false;
    }

    private void onGiftItemClick(int count, AdapterView<?> adapterView, View view, int i, long l) {

        // Each row view's tag must be a GiftTpls, or the cast throws ClassCastException.
        Object tag = view.getTag();

        GiftTpls bean = (GiftTpls) tag;

        int gifttpl_id = bean.gifttpl_id;

        int num = bean.count;
        // A count of 0 opens the dialog prefilled with the current count. Any other row sends its
        // own count straight away.
        if (num == 0){
            showCountInputDialog(gifttpl_id,count);
        }else {
            listener.onGiftClick(gifttpl_id,num);
        }

        // The list is hidden in both cases; the dialog, if it was opened, stays up on its own.
        hide();

    }


    public final void showCountInputDialog(int giftTplId, int count) {
        // While the dialog is up, the host is hidden and HIDE_BOTTOM is posted on EventBus. The
        // dismiss listener undoes both with VISIBLE and SHOW_BOTTOM.
        listener.setVisibility(View.GONE);
        View inflate = LayoutInflater.from(activity).inflate(R.layout.za, null);
        DialogBuilder builder = new DialogBuilder();
        builder.showStyledDialog(activity, inflate, 1.0f, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, R.style.l, false);

        EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.HIDE_BOTTOM));

        EditText input = (EditText) inflate.findViewById(R.id.v4);
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_BOTTOM));
                listener.setVisibility(View.VISIBLE);
                // An empty field at dismissal resets the host count to 1, whether the confirm
                // button or any other action closed the dialog.
                if (TextUtils.isEmpty(input.getText().toString())){
                    listener.resetCount(1);
                }
            }
        });
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.requestFocus();
        // A positive current count is placed in the field with the cursor at its end; 0 or less
        // leaves the field empty.
        if (count > 0) {
            input.setText(count + "");
            input.setSelection(input.getText().length());
        }

        final InputMethodManager inputMethodManager = (InputMethodManager) input.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        Handler handler = new Handler();
        // The keyboard is requested 100 ms later rather than at once, after the dialog has been
        // shown and the field has been given focus.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(input, 0);
            }
        }, 100);

        TextView btnSure = (TextView) inflate.findViewById(R.id.WK);

        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText().toString();

                if (!TextUtils.isEmpty(name)) {
                    int count = AppConfig.toIntegerOrZero(name);
                    // A value over 9999 shows a toast and returns before dismissDialog, so the
                    // dialog stays open for correction.
                    if (count > 9999) {
                        Utils.showToastDefault("礼物数量至多9999");
                        return;
                    }
                    // A value that comes back as 0 is sent as 1.
                    if (count == 0)
                        count = 1;

                    listener.onGiftClick(giftTplId,count);

                }
                // With an empty field, onGiftClick is skipped and the dialog simply closes.
                builder.dismissDialog();
            }
        });

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    String txt = s.toString();
                    if (!TextUtils.isEmpty(txt)) {
                        int nCount = AppConfig.toIntegerOrZero(txt);
                        // Example: typing a fifth digit to make 12345 replaces the text with 9999
                        // and moves the cursor to index 4, its end. That setText triggers this
                        // callback again, but 9999 is not above the limit, so it stops there.
                        if (nCount > 9999) {
                            input.setText("9999");
                            input.setSelection(4);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }



    public void show(View anchor, boolean isMultiTarget, int currentCount, int giftId, String giftValue) {
        // Returning early while the list is already on screen keeps repeated taps from rebuilding
        // it.
        if (binding.listView.isShown()){
            //防止多次点击触发弹框
            return;
        }
        //判断是否向数据源中添加 ALL IN 选项
        boolean addAllIn = isMultiTarget && allInEnabled;

        List list = findConfigList(addAllIn,giftId,giftValue);

        int itemCount = GiftUtils.sizeOf(list);

        // The list is sized before it is positioned, because its width and height feed the offsets
        // below.
        int[] size = adjustListSize(binding.listView, itemCount);

        if (setupGiftList(binding.listView,currentCount,list)){
            return;
        }

        int[] anchors = new int[2];
        anchor.getLocationInWindow(anchors);
        int anchorCenterX = anchors[0] + anchor.getWidth() / 2;

        int bottomY = anchors[1];

        // Example: an anchor in the window at x 300 and y 1500 with width 100, a list of 213 by
        // 360 px, and 10 dp of 30 px give an anchor centre of 350. That makes x = 350 - 106 = 244
        // and y = 1500 - 360 - 30 = 1110.
        int x = anchorCenterX -size[0]/2;
        int y = bottomY - size[1] - DensityUtils.dpToPx(10);


        // The margins are written into the list's existing params object. The layout requested
        // when the overlay turns from GONE to VISIBLE below picks them up.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.listView.getLayoutParams();

        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;

        setVisibility(View.VISIBLE);
    }


    /**
     * 调整列表大小
     * @param listView 需要调整大小的列表
     * @return int[] 调整大小后返回的对应宽高
     */
    public final int[] adjustListSize(View listView, int itemCount) {
        // 固定宽度 71dp
        final int width = DensityUtils.dpToPx(71);
        // Visible rows are clamped to 1 through 5: 0 items still gives one row of height, and 8
        // items give five.
        int actualCount = (itemCount < 1) ? 1 : itemCount;

        // 根据行数控制高度 (5以内正常展示，超出限制为5)
        if (itemCount > 5) {
            actualCount = 5;
        }

        final int height = itemHeight * actualCount;
        int[] size = {width, height};

        // Width and height are written into the list's existing params and also returned, so show
        // can centre the list using the same numbers.
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;

        return size;
    }
}
