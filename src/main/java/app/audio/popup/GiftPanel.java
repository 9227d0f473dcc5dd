/*
 * Builds a panel for sending an item to one user in the live room, and sends the chosen item to
 * the server. Items come from the activity's cache, a map from tab title to a list of GiftBean.
 * buildView makes one button per tab and shows the first tab's list in a ViewPager of eight-item
 * pages with a dot indicator. Tapping a tab or an item updates selectedStampId, which the send
 * button posts together with the room id and the receiver's id. A requesting flag blocks a second
 * send until onSendResponse handles the reply. buildView must run before any click handler,
 * because the handlers use the views it looks up.
 */
package app.audio.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.AppConfig;
import org.greenrobot.eventbus.EventBus;
import app.live.widget.GridPagerAdapter;
import app.response.ApiConstants;
import app.util.AppPaths;
import app.util.DensityUtils;
import app.util.ScreenSize;

import com.talrivan.live.R;
import com.alsania.basehttp.HttpCallback;
import com.alsania.basehttp.HttpRequestTask;
import com.alsania.basehttp.RequestParams2;
import com.alsania.basehttp.ResponseParser;
import com.alsania.show.bean.GiftBean;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import live.room.events.BagMoneyEvent;

public class GiftPanel implements View.OnClickListener {

    public TelraFenActivity activity;
    public RoomActionPresenter callback;
    /**
     * Same map object as the activity's cache, mapping tab title strings to ArrayLists of
     * GiftBean; the map is raw-typed, so every lookup is cast.
     */
    public HashMap tabGifts;
    public LinearLayout tabContainer;
    public TextView titleText;
    public TextView moneyText;
    public TextView rechargeText;
    public RadioGroup pageIndicator;
    public TextView countText;
    public Button sendButton;
    public ViewPager giftPager;
    /**
     * 0 means nothing is selected: sending is refused and switching tabs resets it to 0.
     */
    public int selectedStampId;//选中的礼物
    /**
     * Receiver of the item, sent as the fuid parameter.
     */
    public int userId;
    public String nickname;
    /**
     * Number of eight-item pages in the current tab; the page-change listener indexes the
     * indicator modulo this value.
     */
    public int pageCount;
    /**
     * Balance read once at construction and shown by buildView; a successful send updates
     * roomBaseInfo, not this field.
     */
    public int money;
    /**
     * True while a send request is in flight; sendGift ignores calls until onSendResponse clears
     * it.
     */
    public boolean requesting;
    public GiftItemClickListener giftClickListener;
    /**
     * Helper whose dialog is dismissed before recharging or sending; it may be null.
     */
    public DialogHelper listener;

    public GiftPanel(Activity activity, RoomActionPresenter callback, int userId, String nickname,
                     DialogHelper onGiftTypeSelectListener) {
        // The activity must be a TelraFenActivity, because these casts throw otherwise.
        this.activity = (TelraFenActivity) activity;
        this.callback = callback;
        this.tabGifts = ((TelraFenActivity) activity).cache;
        this.userId = userId;
        this.selectedStampId = 0;
        this.nickname = nickname;
        this.money = ((TelraFenActivity) activity).roomBaseInfo.getMoney();
        this.requesting = false;
        this.listener = onGiftTypeSelectListener;
        giftClickListener = new GiftItemClickListener();
    }

    public final void sendGift() {
        if (!requesting) {
            requesting = true;
            RequestParams2 params = new RequestParams2();
            // Posts the selected item id, the current room id and the receiver id as a form. The
            // reply is cast to JSONObject and passed to onSendResponse.
            params.putInt("sid", selectedStampId);
            params.putInt("roomid", activity.getRoomId());
            params.putInt("fuid", userId);
            String url = HttpRequestTask.lookupValue(ApiConstants.giveStampShallPath, 0);
            ResponseParser parser = new ResponseParser(1);
            HttpRequestTask task = new HttpRequestTask(url, params, parser, activity);
            task.sendForm(new HttpCallback() {

                @Override
                public void onRequestFinish(HttpRequestTask httpRequestTask, Object object) {
                    JSONObject jsonObject = (JSONObject) object;
                    onSendResponse(jsonObject);
                }
            });
        }
    }

    public final void buildPageIndicator(int size) {
        // No dots are added for zero or one page. Each dot is 10 dp square with a 5 px left gap,
        // and the first dot starts checked.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton radioButton = new RadioButton(activity);
                BitmapDrawable bitmapDrawable = new BitmapDrawable();
                radioButton.setButtonDrawable(bitmapDrawable);
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(DensityUtils.dip2px(activity, 10), DensityUtils.dip2px(activity, 10));
                layoutParams.leftMargin = 5;
                radioButton.setLayoutParams(layoutParams);
                radioButton.setBackgroundResource(R.drawable.page_indicator_dot);
                pageIndicator.addView(radioButton);
            }
            ((RadioButton) pageIndicator.getChildAt(0)).setChecked(true);
        }
    }

    public final void showRetryDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.retry_dialog_title);
        builder.setMessage(message);
        // The negative button, labelled refresh, asks the presenter for action 1; the positive
        // button only closes the dialog.
        builder.setNegativeButton(R.string.retry_dialog_refresh, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Utils.isRapidClick())
                    return;
                callback.handleAction(1);
            }
        });
        builder.setPositiveButton(R.string.retry_dialog_cancel, null);
        builder.show();
    }

    public View buildView() {
        View contentView = View.inflate(activity, R.layout.layoutId2131559315, null);
        tabContainer = contentView.findViewById(R.id.stamp_tab_container);
        titleText = contentView.findViewById(R.id.stamp_title);
        String name = this.nickname;
        // The title keeps at most eight characters of the nickname; for example, the ten-character
        // nickname "abcdefghij" shows as "abcdefgh".
        if (nickname.length() > 8) {
            name = nickname.substring(0, 8);
        }
        titleText.setText(activity.getString(R.string.stamp_title_prefix) + name);
        moneyText = contentView.findViewById(R.id.stamp_money);
        moneyText.setText(String.valueOf(money));
        giftPager = contentView.findViewById(R.id.stamp_pager);
        countText = contentView.findViewById(R.id.stamp_note);
        sendButton = contentView.findViewById(R.id.stamp_send);
        rechargeText = contentView.findViewById(R.id.stamp_recharge);
        pageIndicator = contentView.findViewById(R.id.stamp_page_indicator);
        pageIndicator.removeAllViews();

        rechargeText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        TabClickListener tabClickListener = new TabClickListener();

        ScreenSize.initScreenSize(activity);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        lp.width = ScreenSize.screenWidth / 5;
        giftPager.getLayoutParams().height = DensityUtils.dip2px(activity, 200);

        // First pass: count ends as the number of tabs when there are six or fewer, and as 7 when
        // there are more. allKeys joins the titles of at most the first six tabs, so their total
        // length can be used to share out the screen width.
        String allKeys = "";
        int count = 0;
        if (tabGifts != null) {
            Iterator cacheIterator = tabGifts.entrySet().iterator();
            int total = 0;
            while (cacheIterator.hasNext()) {
                count++;
                if (total > 5) {
                    break;
                }
                Map.Entry entry = (Map.Entry) cacheIterator.next();
                allKeys = allKeys + (String) entry.getKey();
                total++;
            }
            Iterator iterator = tabGifts.entrySet().iterator();
            while (iterator.hasNext()) {
                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp1.gravity = Gravity.CENTER_VERTICAL;
                Button button;
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                button = new Button(activity);
                button.setBackgroundColor(activity.getResources().getColor(R.color.colorRes36));
                button.setTextColor(activity.getResources().getColor(R.color.colorRes32));
                button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(activity, 12));
                button.setText(key);
                button.setPadding(0, 1, 0, 0);
                button.setSingleLine();
                button.setTag(entry);
                button.setStateListAnimator(null);
                button.setOnClickListener(tabClickListener);
                // Each tab gets the screen width divided by the total title length, times its own
                // title length, minus its 60 px of margins. Example: width 1080 with titles "ab"
                // and "cd" gives 1080/4*2-60 = 480 px. With more than six tabs the divisor grows
                // by one, so six 2-character titles give 1080/13 = 83, and 83*2-60 = 106 px.
                if (count > 6) {
                    lp1.width = ScreenSize.screenWidth / (allKeys.length() + 1) * key.length() - 30 * 2;
                } else {
                    lp1.width = ScreenSize.screenWidth / allKeys.length() * key.length() - 30 * 2;
                }
                lp1.setMargins(30, 0, 30, 0);
                tabContainer.addView(button, lp1);
            }
        }
        // The first tab starts selected. Its list is looked up by the button's text, so tab titles
        // must equal the map keys.
        Button button = (Button) tabContainer.getChildAt(0);
        if (button != null) {
            button.setBackgroundResource(R.drawable.stamp_tab_selected_bg);
            button.setTextColor(AppPaths.themeColor);
            String key = button.getText().toString();
            ArrayList<GiftBean> giftList = (ArrayList<GiftBean>) tabGifts.get(key);
            countText.setText(R.string.stamp_note_hint);
            // Each page holds eight items, and the page count is rounded up: 16 items give 2 pages
            // and 17 give 3.
            if (giftList.size() % 8 == 0) {
                pageCount = giftList.size() / 8;
            } else {
                pageCount = giftList.size() / 8 + 1;
            }
            buildPageIndicator(pageCount);
            giftPager.setOnPageChangeListener(new GiftPageChangeListener());
            GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(activity, giftList, giftClickListener);
            giftPager.setAdapter(gridPagerAdapter);
        }
        return contentView;
    }

    public void onClick(View v) {
        int id = v.getId();
        if (R.id.stamp_recharge == id) {
            if (listener != null) {
                listener.dismissDialog();
            }
            // The helper's dialog is dismissed first. Recharge then opens either as an H5 event or
            // as the products screen, depending on the config.
            if (AppConfig.isUserRechargeUseH5()) {
                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
            } else {
                Intent intent = new Intent(activity, ProductsActivity.class);
                activity.startActivity(intent);
            }
        } else if (R.id.stamp_send == id) {
            if (listener != null) {
                listener.dismissDialog();
            }
            // The helper dialog is already closed at this point even when nothing is selected; in
            // that case only a toast is shown.
            if (selectedStampId == 0) {
                Toast.makeText(activity, "请选择盖章！", Toast.LENGTH_SHORT).show();
            } else {
                sendGift();
            }
        }
    }

    public void onSendResponse(JSONObject object) {
        // Cleared before the reply is parsed, so the next send is allowed whatever the outcome.
        requesting = false;
        int error = object.optInt(ApiConstants.statusCodeKey);
        String message = object.optString(ApiConstants.messageKey);
        // Status 0 stores the returned balance in roomBaseInfo. Status -300 offers a recharge,
        // -4202 offers a retry, and any other code shows the server's message.
        if (error == 0) {
            JSONObject data = object.optJSONObject("data");
            int money = data.optInt("money");
            activity.roomBaseInfo.setMoney(money);
        } else if (error == -300) {
            showRechargeDialog(message);
        } else if (error == -4202) {
            showRetryDialog(message);
        } else {
            Utils.showToast(activity, message);
        }
    }

    public void showRechargeDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.recharge_dialog_title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.recharge_dialog_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (Utils.isRapidClick())
                    return;
                // Unlike the panel's own recharge button, this path passes the room id to the
                // products screen.
                if (AppConfig.isUserRechargeUseH5()) {
                    EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
                } else {
                    Intent intent = new Intent(activity, ProductsActivity.class);
                    intent.putExtra("roomid", activity.getRoomId());
                    activity.startActivity(intent);
                }
            }
        });
        builder.setNegativeButton(R.string.recharge_dialog_cancel, null);
        builder.show();
    }

    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            // Every tab is reset to the unselected colours before the tapped tab is highlighted.
            // selectedStampId is set back to 0, so an item chosen on the previous tab cannot be
            // sent.
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                tabContainer.getChildAt(i).setBackgroundColor(0);
                ((Button) tabContainer.getChildAt(i)).setTextColor(activity.getResources().getColor(R.color.colorRes32));
            }
            pageIndicator.removeAllViews();
            selectedStampId = 0;
            v.setBackgroundResource(R.drawable.stamp_tab_selected_bg);
            ((Button) v).setTextColor(AppPaths.themeColor);
            // The tag is the map entry set in buildView, and it gives the new tab's list; the page
            // count, indicator and adapter are rebuilt from that list.
            Map.Entry entry = (Map.Entry) v.getTag();
            countText.setText(R.string.stamp_note_hint);
            ArrayList<GiftBean> giftList = (ArrayList<GiftBean>) entry.getValue();
            if (giftList.size() % 8 == 0) {
                pageCount = giftList.size() / 8;
            } else {
                pageCount = giftList.size() / 8 + 1;
            }
            buildPageIndicator(pageCount);
            GridPagerAdapter gridPagerAdapter = new GridPagerAdapter(activity, giftList, giftClickListener);
            giftPager.setAdapter(gridPagerAdapter);
        }
    }

    public class GiftPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Checks the dot for the new page; the modulo keeps the index below pageCount.
         */
        @Override
        public void onPageSelected(int arg) {
            ((RadioButton) pageIndicator.getChildAt(arg % pageCount)).setChecked(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    public class GiftItemClickListener implements View.OnClickListener {

        /**
         * Last item tapped; its stamp id is copied to selectedStampId.
         */
        public GiftBean selectedGift;

        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }
            // The tag holds the GiftBean, and the view's grandparent is the page's GridView. The
            // frame of every visible cell is unselected before the tapped view is selected.
            selectedGift = (GiftBean) v.getTag();
            GridView pv = (GridView) v.getParent().getParent();
            for (int i = 0; i < pv.getChildCount(); i++) {
                pv.getChildAt(i).findViewById(R.id.stamp_item_frame).setSelected(false);
            }
            v.setSelected(true);
            selectedStampId = selectedGift.getStampId();
            // Shows the selected item's note through the format string.
            String countFmt = activity.getString(R.string.stamp_note_format);
            countText.setText(String.format(countFmt, selectedGift.getNote()));
        }
    }
}
