/*
 * Builds and drives the prop panel of a live room. createView inflates a layout by layoutType and
 * fills it from propsByCategory as one of three views: rows of guard items, a paged grid of
 * vehicles, or a tabbed paged grid of user numbers split into three lists. Item views hand a
 * ShowProp to a detail popup (propPopup or renewPopup), whose buy button opens an AlertDialog
 * confirmation. Confirming sends a RequestTask with code 10085 through the activity's task queue
 * and the handler given at construction. Shared state ties these steps together: the current
 * popups, pageCount and currentPage for the pager dots, and anchorUid, which createView must set
 * before a purchase for the anchor is sent.
 */
package com.alsania.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.show.bean.AnchorBean;
import com.alsania.show.bean.ShowProp;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.show.TelraFenActivity;
import com.alsania.ui.show.PullStreamActivity;
import com.alsania.ui.show.PushStreamActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import app.AppConfig;
import app.LakalaRechargeUtils;
import app.adapter2.GridPagerAdapter;
import app.adapter2.GridPagerAdapter2;
import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.ScreenSize;
import lifecycle.ActivityState;
import live.room.events.BagMoneyEvent;
import statistics.BoxStatistics;
import task.RequestTask;
import org.greenrobot.eventbus.EventBus;

public class RoomPropPanel {
    private final String vehicleKey = "vehicle";
    private final String wardKey = "ward";
    private LinearLayout nobleLayout;
    private LinearLayout guardianLayout;
    private RelativeLayout emptyView;
    private LinearLayout tabLayout;
    private RelativeLayout nickNameLayout;
    private RotateTextView nickNameBadge;
    private LinearLayout pagerContainer;
    private LinearLayout guardianContainer;
    /**
     * One listener serves item views, the recharge area and both close buttons. It tells them
     * apart by view tag first and by view id second.
     */
    private PanelClickListener clickListener = new PanelClickListener();
    /**
     * Holds only the most recently created tab listener. Each tab button gets its own instance,
     * carrying that tab's label.
     */
    private ListenerImplement tabListener;
    /**
     * Shared by every guard item row entry, with an 11 dp right margin. It is only set in the
     * layout type 1 branch of createView, so addPropViews needs that branch to have run.
     */
    private LinearLayout.LayoutParams itemParams;
    private ViewPager viewPager;
    private GridPagerAdapter propAdapter;
    private GridPagerAdapter2 seatAdapter;
    private RadioGroup indicatorGroup;
    private RadioGroup.LayoutParams indicatorParams;
    private TextView moneyText;

    private ImageView closeButtonTop, closeButton;
    private TelraFenActivity activity;
    private Handler handler;
    /**
     * confirmPopup comes from the caller and is dismissed after any dialog choice. propPopup and
     * renewPopup are replaced each time a detail popup opens.
     */
    private DialogHelper confirmPopup, propPopup, renewPopup;
    /**
     * pageCount is both the number of indicator dots and the divisor in onPageSelected.
     * currentPage remembers the last selected page so a rebuilt pager can return to it.
     */
    private int pageCount, currentPage = 0;
    /**
     * Application context, used for inflating views, toasts and image loading. AlertDialogs and
     * detail popups are built on the activity instead, since a dialog needs an activity window.
     */
    private Context context;
    private View rootView;

    /**
     * userId is read once at construction. anchorUid stays 0 until createView finds room info and
     * takes the first anchor's uid.
     */
    private int userId, anchorUid;
    private int layoutType;
    /**
     * Maps a category label to an ArrayList of ShowProp. createView reads the keys 金守护, 银守护, 座驾
     * and 用户靓号, depending on layoutType.
     */
    private LinkedHashMap propsByCategory;
    private ImageLoader imageLoader;
    private RelativeLayout rechargeLayout;
    /**
     * These three tab lists are filled in createView from the 用户靓号 list by ShowProp.type 1, 2 and
     * 3. Props of any other type appear in no tab.
     */
    private ArrayList hotProps = new ArrayList();
    private ArrayList premiumProps = new ArrayList();
    private ArrayList luxuryProps = new ArrayList();

    public RoomPropPanel(TelraFenActivity activity, DialogHelper confirmPopup,
                         Handler handler, int layoutType, LinkedHashMap propsByCategory) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.handler = handler;
        this.confirmPopup = confirmPopup;
        this.propsByCategory = propsByCategory;
        this.imageLoader = ImageLoader.getInstance(context);
        // Loads the signed-in user from preferences once. Later requests send this id as uid.
        this.userId = AppPrefs.loadCurrentUser(this.context).getUserId();
        this.layoutType = layoutType;
    }

    /**
     * Asks the user to confirm buying or renewing a number prop. An empty remain chooses the buy
     * message; anything else chooses the renew message. A non-empty remain_other shows a sold
     * toast and returns before any dialog appears. Confirming sends submitRenewTask, whose fuid is
     * the current user.
     */
    public void showPurchaseDialog(final ShowProp prop) {
        if (ActivityState.isFinished(activity)) return;
        if (prop == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String name = prop.name;
        String message = "";
        if ("".equals(prop.remain)) {
            message = "确认购买靓号" + name + "?";
        } else {
            message = "确认续费靓号" + name + "?";
        }
        builder.setMessage(message);
        if (!"".equals(prop.remain_other)) {
            Toast.makeText(context, "该靓号已售出，无法购买", Toast.LENGTH_SHORT).show();
            return;
        }
        // Closes the detail popup that matches the subcategory: 0 and 4 use propPopup, 3 uses
        // renewPopup, and other values close neither. It then closes the caller's popup and only
        // after that sends the request.
        builder.setPositiveButton(R.string.f2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Utils.isRapidClick()) {
                            return;
                        }
                        switch (prop.subcategory) {
                            case 0:
                            case 4:
                                propPopup.cancelDialog();
                                break;
                            case 3:
                                renewPopup.cancelDialog();
                                break;
                            default:
                                break;
                        }
                        if (confirmPopup != null) {
                            confirmPopup.dismissDialog();
                        }
                        submitRenewTask(prop);

                    }
                });
        // Cancel closes the same popups as confirm but sends nothing.
        builder.setNegativeButton(R.string.e2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Utils.isRapidClick()) {
                            return;
                        }
                        switch (prop.subcategory) {
                            case 0:
                            case 4:
                                propPopup.cancelDialog();
                                break;
                            case 3:
                                renewPopup.cancelDialog();
                                break;
                            default:
                                break;
                        }
                        if (confirmPopup != null) {
                            confirmPopup.dismissDialog();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Shows the renew-style detail popup built from layout K0. A popup still showing from an
     * earlier call is cancelled before the new DialogHelper replaces it, so two never stack. The
     * close button is routed to PanelClickListener by id Bg.
     */
    private void showPropPopupDetail(final ShowProp prop) {
        if (ActivityState.isFinished(activity)) return;
        if (prop == null) return;
        if (renewPopup != null) {
            if (renewPopup.isShowing()) {
                renewPopup.cancelDialog();
            }
        }

        renewPopup = new DialogHelper();

        View popupView = View.inflate(context, R.layout.K0, null);
        ImageView propPicButton = (ImageView) popupView.findViewById(R.id.Cg);
        TextView propNameButton = (TextView) popupView.findViewById(R.id.aO);
        TextView propPriceButton = (TextView) popupView.findViewById(R.id.XN);
        View propPriceLayout = popupView.findViewById(R.id.WN);
        TextView propDiscountButton = (TextView) popupView.findViewById(R.id.ZN);
        TextView propDurationButton = (TextView) popupView.findViewById(R.id.YN);
        TextView purchaseButton = (TextView) popupView.findViewById(R.id.m1);
        closeButton = (ImageView) popupView.findViewById(R.id.Bg);
        closeButton.setOnClickListener(clickListener);
        imageLoader.displayImage(prop.pic_url, propPicButton);
        propNameButton.setText("" + prop.name);
        propDurationButton.setText("" + prop.duration);
        // A non-empty remain switches the button label and takes prices from renew_price instead
        // of price. The discounted figure is price times discount divided by 100; for example,
        // renew_price 500 with discount 90 shows 450.
        if (!"".equals(prop.remain)) {
            purchaseButton.setText(R.string.za);
            // 计算原价的时候需要使用续费的原价
            propPriceButton.setText("" + prop.renew_price);
            propPriceLayout.setBackgroundResource(R.drawable.S4);
            propDiscountButton.setText("" + prop.renew_price * prop.discount / 100);
        } else {
            propPriceButton.setText("" + prop.price);
            propPriceLayout.setBackgroundResource(R.drawable.R4);
            propDiscountButton.setText("" + prop.price * prop.discount / 100);
        }
        // Records a buy click with admin_pid, then goes through the showRenewDialog confirmation
        // rather than straight to a request.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRapidClick()) {
                    return;
                }
                BoxStatistics.recordBuyClick(activity.getRoomId(), prop.admin_pid);
                showRenewDialog(prop);
            }
        });

        renewPopup.createAndShowDialog(activity, popupView, 1.0F, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c, R.style.f);

    }

    /**
     * Second confirmation step, reached from both detail popups. It shows message k2 for a new buy
     * (empty remain) and m2 for a renewal. Confirming records a statistics event chosen by
     * subcategory, closes the matching popup and the caller's popup, then sends
     * submitPurchaseTask, which can target the anchor.
     */
    public void showRenewDialog(final ShowProp prop) {
        if (ActivityState.isFinished(activity)) return;
        if (prop == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("".equals(prop.remain) ? R.string.k2 : R.string.m2);
        builder.setPositiveButton(R.string.f2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Utils.isRapidClick()) {
                            return;
                        }
                        // Subcategories 0 and 4 came from propPopup and 3 from renewPopup. Any
                        // other value records nothing and closes neither, so only confirmPopup is
                        // dismissed.
                        switch (prop.subcategory) {
                            case 0:
                            case 4:
                                BoxStatistics.recordRenewConfirm(activity.getRoomId(), prop.admin_pid);
                                propPopup.cancelDialog();
                                break;
                            case 3:
                                BoxStatistics.recordRenewGuardConfirm(activity.getRoomId(), prop.admin_pid);
                                renewPopup.cancelDialog();
                                break;
                            default:
                                break;
                        }
                        if (confirmPopup != null) {
                            confirmPopup.dismissDialog();
                        }
                        submitPurchaseTask(prop);

                    }
                });
        builder.setNegativeButton(R.string.e2,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (Utils.isRapidClick()) {
                            return;
                        }
                        // Cancel mirrors confirm: it closes the same popups and records the
                        // matching cancel event, but makes no request.
                        switch (prop.subcategory) {
                            case 0:
                            case 4:
                                propPopup.cancelDialog();
                                BoxStatistics.recordRenewCancel(activity.getRoomId(), prop.admin_pid);
                                break;
                            case 3:
                                BoxStatistics.recordRenewGuardCancel(activity.getRoomId(), prop.admin_pid);
                                renewPopup.cancelDialog();
                                break;
                            default:
                                break;
                        }
                        if (confirmPopup != null) {
                            confirmPopup.dismissDialog();
                        }
                    }
                });
        builder.create().show();
    }

    /**
     * Item views carry their ShowProp as tag and open the room detail popup; untagged views are
     * handled by id. Rapid repeat clicks, as judged by Utils.isRapidClick, are dropped before
     * either path.
     */
    private class PanelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (Utils.isRapidClick()) {
                return;
            }
            ShowProp pop = (ShowProp) view.getTag();
            if (pop != null) {
                showRoomPropPopup(pop);
            } else {
                switch (view.getId()) {
                    // Recharge closes the caller's popup first. With H5 recharge configured and a
                    // stream activity on top, a BagMoneyEvent asks that screen to show its own
                    // recharge view; otherwise the recharge helper opens from this activity.
                    // Without H5, ProductsActivity starts with the room id as the roomid extra.
                    case R.id.Ax:
                        if (ActivityState.isFinished(activity)) return;
                        if (confirmPopup != null) {
                            confirmPopup.dismissDialog();
                        }
                        if (AppConfig.isUserRechargeUseH5()) {
                            if (Utils.isTopActivity(PullStreamActivity.class.getCanonicalName()) ||
                                    Utils.isTopActivity(PushStreamActivity.class.getCanonicalName())) {
                                EventBus.getDefault().post(new BagMoneyEvent(BagMoneyEvent.EventType.SHOW_SELF_RECHARGE));
                            } else {
                                LakalaRechargeUtils.openRecharge(activity);
                            }
                        } else {
                            Intent rechargeIntent = new Intent(activity, ProductsActivity.class);
                            rechargeIntent.putExtra("roomid", activity.getRoomId());
                            activity.startActivity(rechargeIntent);
                        }
                        break;
                    // The room popup's purchase button has this id but gets its own listener, so
                    // nothing is needed here.
                    case R.id.U1:
                        break;
                    // The top close button of the room popup closes whichever detail popup is
                    // showing. It records a close event for each popup it closes.
                    case R.id.Mk:
                        if (propPopup != null) {
                            if (propPopup.isShowing()) {
                                propPopup.cancelDialog();
                                BoxStatistics.recordClosePropPopup(activity.getRoomId());
                            }
                        }
                        if (renewPopup != null) {
                            if (renewPopup.isShowing()) {
                                renewPopup.cancelDialog();
                                BoxStatistics.recordCloseRenewPopup(activity.getRoomId());
                            }
                        }
                        break;
                    // The close button of the renew-style popup closes only renewPopup.
                    case R.id.Bg:
                        if (renewPopup != null) {
                            if (renewPopup.isShowing()) {
                                renewPopup.cancelDialog();
                                BoxStatistics.recordCloseRenewPopup(activity.getRoomId());
                            }
                        }
                        break;
                }
            }
        }

    }

    /**
     * 房间内道具详细信息
     */
    private void showRoomPropPopup(final ShowProp prop) {

        // Null props are ignored. A room popup still showing is cancelled and replaced by a new
        // DialogHelper, so propPopup refers to the latest one.
        if (prop == null) {
            return;
        }
        if (propPopup != null) {
            if (propPopup.isShowing()) {
                propPopup.cancelDialog();
            }
        }
        propPopup = new DialogHelper();
        // Layout L0 supplies the fields. nickNameLayout and nickNameBadge are stored in fields
        // that each call overwrites.
        View popupView = View.inflate(context, R.layout.L0, null);
        nickNameLayout = (RelativeLayout) popupView.findViewById(R.id.Xu);
        nickNameBadge = (RotateTextView) popupView.findViewById(R.id.EU);
        ImageView propPicButton = (ImageView) popupView.findViewById(R.id.Nk);
        TextView propNameButton = (TextView) popupView.findViewById(R.id.CU);
        TextView propPriceButton = (TextView) popupView.findViewById(R.id.DU);
        TextView propDurationButton = (TextView) popupView.findViewById(R.id.zU);
        TextView propDescrButton = (TextView) popupView.findViewById(R.id.AU);
        TextView purchaseButton = (TextView) popupView.findViewById(R.id.U1);
        closeButtonTop = (ImageView) popupView.findViewById(R.id.Mk);
        closeButtonTop.setOnClickListener(clickListener);
        imageLoader.displayImage(prop.pic_url, propPicButton);
        propNameButton.setText("" + prop.name);
        propPriceButton.setText("" + prop.price);
        propDurationButton.setText("" + prop.duration);
        propDescrButton.setText("" + prop.descr);
        // An owned prop (non-empty remain) gets the renew label. The price line here always shows
        // the plain price, unlike the renew-style popup.
        if (!"".equals(prop.remain)) {
            purchaseButton.setText(R.string.za);
        }
        // 增加靓号展示
        if (prop.subcategory == 4) {
            // For subcategory 4, a badge rotated by -24 degrees shows the nickname above
            // remain_other. The nickname is cut to its first 8 characters, so a 10 character
            // nickname keeps 8. A null or empty nickname hides the badge layout; other
            // subcategories leave it as inflated.
            final int lengthMax = 8;
            String name = prop.nickName;
            if (name != null && name.length() > lengthMax) {
                name = name.substring(0, lengthMax);
            }
            if (!TextUtils.isEmpty(prop.nickName)) {
                nickNameBadge.setText("" + name + "\n" + prop.remain_other);
                nickNameLayout.setVisibility(View.VISIBLE);
                nickNameBadge.setDegrees(-24);
            } else {
                nickNameLayout.setVisibility(View.GONE);
            }
        }
        // Records a renew click before opening the shared confirmation dialog.
        purchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isRapidClick()) {
                    return;
                }
                BoxStatistics.recordRenewClick(activity.getRoomId(), prop.admin_pid);
                showRenewDialog(prop);
            }
        });
        propPopup.createAndShowDialog(activity, popupView, 1.0F, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, R.style.c, R.style.f);
    }

    /**
     * Inflates one T4 item per prop and appends it to a row by subcategory. Subcategory 4 goes to
     * nobleLayout and 0 to guardianLayout; any other value is inflated but not attached. Needs
     * both rows and itemParams from the layout type 1 branch of createView; a null or empty list
     * adds nothing.
     */
    private void addPropViews(ArrayList geust) {
        if (geust == null || geust.size() <= 0) {
            return;
        }
        for (int i = 0; i < geust.size(); i++) {
            ShowProp prop = (ShowProp) geust.get(i);
            View item = View.inflate(context, R.layout.T4, null);
            ImageView propPicButton = (ImageView) item.findViewById(R.id.re);
            TextView dateButton = (TextView) item.findViewById(R.id.zU);
            TextView propName = (TextView) item.findViewById(R.id.CU);
            String date = null;
            // A non-empty remain text shows as a date badge. Otherwise the date view is hidden, so
            // no blank badge appears.
            if (!TextUtils.isEmpty(prop.remain)) {
                date = prop.remain;
            }
            if (!TextUtils.isEmpty(date)) {
                dateButton.setText(date);
                dateButton.setBackgroundResource(R.drawable.c6);
            } else {
                dateButton.setVisibility(View.GONE);
            }
            imageLoader.displayImage(prop.pic_url, propPicButton);
            propName.setText(prop.name);
            // PanelClickListener reads this tag to open this prop's popup.
            item.setTag(prop);
            item.setOnClickListener(clickListener);
            if (prop.subcategory == 4) {
                nobleLayout.addView(item, itemParams);
            } else if (prop.subcategory == 0) {
                guardianLayout.addView(item, itemParams);
            }
        }
    }

    /**
     * Adds one RadioButton dot per page to indicatorGroup and checks the first; with one page or
     * fewer, nothing is added. The group is not cleared here, so callers remove old dots first.
     * The empty BitmapDrawable hides the standard radio circle, leaving only the U9 background.
     */
    private void buildIndicators(int size) {
        // 小于一页时，就不展示指示数字了
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                RadioButton indicator = new RadioButton(context);
                indicator.setButtonDrawable(new BitmapDrawable());
                indicator.setBackgroundResource(R.drawable.U9);
                indicator.setLayoutParams(indicatorParams);
                indicatorGroup.addView(indicator);
            }
            ((RadioButton) indicatorGroup.getChildAt(0)).setChecked(true);
        }
    }

    /**
     * Keeps currentPage and the checked dot in step with the pager. position % pageCount maps a
     * page to its dot; with 3 pages, page 2 checks dot 2. Relies on buildIndicators having added
     * pageCount dots.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            ((RadioButton) indicatorGroup.getChildAt(position % pageCount)).setChecked(true);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    /**
     * Builds the request sent from showRenewDialog. fuid is the user for type 0 and the anchor for
     * type 1; other types send no fuid. A non-empty remain sends type 2 with renew_id, otherwise
     * type 1 with admin_pid. The task is queued on the activity with the handler from the
     * constructor.
     */
    private void submitPurchaseTask(ShowProp prop) {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", userId);
        if (prop.type == 0) {
            requestParams.put("fuid", userId);
        } else if (prop.type == 1) {
            requestParams.put("fuid", anchorUid);
        }
        if (!"".equals(prop.remain)) {
            requestParams.put("type", 2);
            requestParams.put("admin_pid", prop.renew_id);
        } else {
            requestParams.put("type", 1);
            requestParams.put("admin_pid", prop.admin_pid);
        }
        requestParams.put("used", 2);
        requestParams.put("roomid", activity.getRoomId());

        RequestTask requestTask = new RequestTask(10085, requestParams);
        activity.addTask(requestTask, context, handler);
    }

    /**
     * Sent from showPurchaseDialog. It builds the same request as submitPurchaseTask, except fuid
     * is always the current user whatever prop.type is.
     */
    private void submitRenewTask(ShowProp prop) {

        HashMap<String, Object> requestParams = new HashMap<String, Object>();
        requestParams.put("uid", userId);
        requestParams.put("fuid", userId);
        if (!"".equals(prop.remain)) {
            requestParams.put("type", 2);
            requestParams.put("admin_pid", prop.renew_id);
        } else {
            requestParams.put("type", 1);
            requestParams.put("admin_pid", prop.admin_pid);
        }
        requestParams.put("used", 2);
        requestParams.put("roomid", activity.getRoomId());

        RequestTask requestTask = new RequestTask(10085, requestParams);
        activity.addTask(requestTask, context, handler);
    }

    /**
     * Public entry that opens the renew-style detail popup for a prop.
     */
    public void showPropPopup(ShowProp prop) {
        showPropPopupDetail(prop);
    }

    /**
     * Inflates Oa for layout type 16 and Va for any other, wires the recharge area, then fills the
     * view by type. Type 1 builds guard rows, 3 a paged vehicle grid and 16 the tabbed number
     * grid; other types get the bare layout. Room info, when present, supplies the balance and
     * anchorUid.
     */
    public View createView() {
        if (layoutType == 16) {
            rootView = View.inflate(context, R.layout.Oa, null);
        } else {
            rootView = View.inflate(context, R.layout.Va, null);
        }
        moneyText = (TextView) rootView.findViewById(R.id.BU);

        rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.Ax);
        rechargeLayout.setOnClickListener(clickListener);

        // Only the first anchor is used, so the anchor list must not be empty whenever room info
        // exists.
        if (activity.roomBaseInfo != null) {
            moneyText.setText("" + activity.roomBaseInfo.getMoney());
            anchorUid = activity.roomBaseInfo.getAnchors().get(0).getAnchor_uid();
        }
        if (layoutType == 1) {
            guardianContainer = (LinearLayout) rootView.findViewById(R.id.do__2);
            guardianLayout = (LinearLayout) rootView.findViewById(R.id.fo);
            nobleLayout = (LinearLayout) rootView.findViewById(R.id.eo);
            guardianContainer.setVisibility(View.VISIBLE);
            nobleLayout.removeAllViews();
            guardianLayout.removeAllViews();
            itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemParams.rightMargin = DensityUtils.dpToPx(context, 11.0F);
            // Gold guard props are added before silver ones, so they come first within each row.
            if (propsByCategory != null && propsByCategory.size() > 0) {
                if (propsByCategory.containsKey("金守护")) {
                    addPropViews((ArrayList) propsByCategory.get("金守护"));
                }
                if (propsByCategory.containsKey("银守护")) {
                    addPropViews((ArrayList) propsByCategory.get("银守护"));
                }
            }
        } else if (layoutType == 3) {
            pagerContainer = (LinearLayout) rootView.findViewById(R.id.dn);
            viewPager = (ViewPager) rootView.findViewById(R.id.CY);
            indicatorGroup = (RadioGroup) rootView.findViewById(R.id.Lr);
            // Dots are 7 dp square with a 10 dp gap. The group is cleared before buildIndicators
            // adds new ones.
            indicatorParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(context, 7.0F),
                    DensityUtils.dpToPx(context, 7.0F));
            indicatorParams.rightMargin = DensityUtils.dpToPx(context, 10.0F);
            indicatorGroup.removeAllViews();
            pagerContainer.setVisibility(View.VISIBLE);

            if (propsByCategory != null && propsByCategory.size() > 0) {
                // 只取座驾集合进行显示
                if (propsByCategory.containsKey("座驾")) {
                    ArrayList props = (ArrayList) propsByCategory.get("座驾");
                    // 动态计算页数
                    if (props.size() % 12 == 0) {
                        this.pageCount = props.size() / 12;
                    } else {
                        this.pageCount = props.size() / 12 + 1;
                    }
                    // Dots are built before the adapter is set, so the page listener finds a dot
                    // for every page. The pager then returns to the remembered currentPage.
                    buildIndicators(pageCount);
                    viewPager.setOnPageChangeListener(new PageChangeListener());
                    seatAdapter = new GridPagerAdapter2(context, props, this);
                    viewPager.setAdapter(seatAdapter);
                    viewPager.setCurrentItem(currentPage);
                }
            }

        } else if (layoutType == 16) {
            pagerContainer = (LinearLayout) rootView.findViewById(R.id.dn);
            viewPager = (ViewPager) rootView.findViewById(R.id.CY);
            indicatorGroup = (RadioGroup) rootView.findViewById(R.id.Lr);
            emptyView = (RelativeLayout) rootView.findViewById(R.id.Cv);
            tabLayout = (LinearLayout) rootView.findViewById(R.id.Ln);
            indicatorParams = new RadioGroup.LayoutParams(DensityUtils.dpToPx(context, 7.0F),
                    DensityUtils.dpToPx(context, 7.0F));
            indicatorParams.rightMargin = DensityUtils.dpToPx(context, 10.0F);
            indicatorGroup.removeAllViews();
            pagerContainer.setVisibility(View.VISIBLE);
            // Screen width is measured here because the tab widths below are derived from it.
            ScreenSize.initScreenSize(activity);

            if (propsByCategory != null && propsByCategory.size() > 0) {
                if (propsByCategory.containsKey("用户靓号")) {
                    ArrayList geust = (ArrayList) propsByCategory.get("用户靓号");
                    // An empty list shows emptyView at once; the checks below may set it again.
                    if (geust.isEmpty()) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    Iterator<ShowProp> iterator = geust.iterator();
                    while (iterator.hasNext()) {
                        ShowProp next = iterator.next();
                        if (next.type == 1) {
                            hotProps.add(next);
                        } else if (next.type == 2) {
                            premiumProps.add(next);
                        } else if (next.type == 3) {
                            luxuryProps.add(next);
                        }
                    }
                    // Any empty tab list shows emptyView here. The later hotProps check sets the
                    // final state, because 热门 is the tab shown first.
                    if (hotProps.isEmpty() || hotProps == null || premiumProps.isEmpty() || premiumProps == null || luxuryProps.isEmpty() || luxuryProps == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    // 动态匹配字体和按钮的长度
                    String[] textArray = new String[]{"热门", "高大上", "奢华"};
                    String button_text = "";
                    // The joined labels give the character count that the screen width is split
                    // by: 2 + 3 + 2 = 7.
                    for (int i = 0; i < 3; i++) {
                        button_text += textArray[i];
                    }
                    for (int i = 0; i < 3; i++) {
                        String text = textArray[i];
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        Button button = new Button(activity);
                        button.setBackgroundColor(activity.getResources().getColor(R.color.e0));
                        button.setTextColor(Color.parseColor("#505050"));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12.0F));
                        button.setText(text);
                        button.setPadding(0, 1, 0, 0);
                        button.setSingleLine();
                        button.setStateListAnimator(null);
                        button.setOnClickListener(tabListener = new ListenerImplement(text));
                        // Each tab's width is proportional to its label length. On a 1080 px
                        // screen, 1080 / 7 = 154 in integer math, so 热门 gets 308 and 高大上 462.
                        // After subtracting the 40 px taken by the two 20 px margins, the buttons
                        // are 268 and 422 px, and the three slots fill 1078 px.
                        int width = ScreenSize.screenWidth / button_text.length() * text.length();
                        params.width = width - 40;
                        params.setMargins(20, 0, 20, 0);
                        tabLayout.addView(button, params);
                    }
                    // The first child is the 热门 button added above. It is marked as selected with
                    // the w4 background and the accent text colour.
                    Button lastTabButton = (Button) tabLayout.getChildAt(0);
                    lastTabButton.setBackgroundResource(R.drawable.w4);
                    lastTabButton.setTextColor(Color.parseColor("#af41cf"));

                    // 默认产生展示热门的数据
                    String firstTabText = lastTabButton.getText().toString();
                    // The default data is the 热门 list at six props per page, rounding up; for
                    // example, 13 props give 3 pages.
                    if (firstTabText.equals("热门")) {
                        geust = hotProps;
                        if (geust.size() % 6 == 0) {
                            this.pageCount = geust.size() / 6;
                        } else {
                            this.pageCount = geust.size() / 6 + 1;
                        }
                    }

                    // emptyView ends VISIBLE only when hotProps is empty. Otherwise it is
                    // INVISIBLE, so it keeps its space in the layout.
                    if (hotProps.isEmpty() || hotProps == null) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else if (hotProps != null) {
                        if (hotProps.size() > 0) {
                            emptyView.setVisibility(View.INVISIBLE);
                        }
                    }
                    // Dots, page listener and a GridPagerAdapter over the hot list are set up in
                    // that order, and the adapter receives this panel. The pager then returns to
                    // currentPage.
                    buildIndicators(pageCount);
                    viewPager.setOnPageChangeListener(new PageChangeListener());
                    propAdapter = new GridPagerAdapter(context, geust, this);
                    viewPager.setAdapter(propAdapter);
                    viewPager.setCurrentItem(currentPage);
                } else {
                    // Without a 用户靓号 list, the empty view shows, yet the three tabs are still
                    // built the same way. Each tab then switches to one of the empty lists.
                    emptyView.setVisibility(View.VISIBLE);

                    // 动态匹配字体和按钮的长度
                    String[] textArray = new String[]{"热门", "高大上", "奢华"};
                    String button_text = "";
                    for (int i = 0; i < 3; i++) {
                        button_text += textArray[i];
                    }
                    for (int i = 0; i < 3; i++) {
                        String text = textArray[i];
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        Button button = new Button(activity);
                        button.setBackgroundColor(activity.getResources().getColor(R.color.e0));
                        button.setTextColor(Color.parseColor("#505050"));
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dpToPx(context, 12.0F));
                        button.setText(text);
                        button.setPadding(0, 1, 0, 0);
                        button.setSingleLine();
                        button.setOnClickListener(tabListener = new ListenerImplement(text));
                        int width = ScreenSize.screenWidth / button_text.length() * text.length();
                        params.width = width - 40;
                        params.setMargins(20, 0, 20, 0);
                        tabLayout.addView(button, params);
                    }
                    Button lastTabButton = (Button) tabLayout.getChildAt(0);
                    lastTabButton.setBackgroundResource(R.drawable.w4);
                    lastTabButton.setTextColor(Color.parseColor("#ff4b45"));

                    lastTabButton.getText().toString();
                }
            }
        }
        return rootView;
    }

    //自定义监听类
    class ListenerImplement implements View.OnClickListener {
        /**
         * The tab's label. onClick compares it with the three fixed labels to pick a list.
         */
        private String text;

        public ListenerImplement(String text) {
            this.text = text;
        }

        /**
         * Switching tabs first resets every tab to no background and dark text, then highlights
         * the clicked one. It clears the dots, then rebuilds them and a new GridPagerAdapter over
         * the chosen list.
         */
        @Override
        public void onClick(View v) {
            if (Utils.isRapidClick()) {
                return;
            }

            for (int i = 0; i < tabLayout.getChildCount(); i++) {
                tabLayout.getChildAt(i).setBackgroundDrawable(null);
                ((Button) tabLayout.getChildAt(i)).setTextColor(Color.parseColor("#2b2b2b"));
            }
            indicatorGroup.removeAllViews();
            v.setBackgroundResource(R.drawable.w4);
            ((Button) v).setTextColor(Color.parseColor("#af41cf"));
            ArrayList viewPropLis = new ArrayList();

            // Each label picks its list and sets emptyView: VISIBLE for an empty list, INVISIBLE
            // otherwise. A label matching none leaves the fresh empty list, which gives 0 pages.
            if (text.equals("热门")) {
                viewPropLis = hotProps;
                if (hotProps.isEmpty() || hotProps == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (hotProps != null) {
                    if (hotProps.size() > 0) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (text.equals("高大上")) {
                viewPropLis = premiumProps;
                if (premiumProps.isEmpty() || premiumProps == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (premiumProps != null) {
                    if (premiumProps.size() > 0) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            } else if (text.equals("奢华")) {
                viewPropLis = luxuryProps;
                if (luxuryProps.isEmpty() || luxuryProps == null) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (luxuryProps != null) {
                    if (luxuryProps.size() > 0) {
                        emptyView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // Six props per page, rounding up: 6 props give 1 page and 7 give 2.
            if (viewPropLis.size() % 6 == 0) {
                pageCount = viewPropLis.size() / 6;
            } else {
                pageCount = viewPropLis.size() / 6 + 1;
            }
            buildIndicators(pageCount);
            // The adapter here is built with the activity as context, while createView passes the
            // application context.
            propAdapter = new GridPagerAdapter(activity, viewPropLis, RoomPropPanel.this);
            viewPager.setAdapter(propAdapter);
        }
    }
}
