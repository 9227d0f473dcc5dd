/*
 * Voting screen for one activity. It shows a pull-to-refresh list of products and lets the user
 * vote for a product or buy one. Requests go through addTask with a numeric key: 1008 loads the
 * list, 1010 buys and 10021 votes. refresh(key, result) handles the answers by updating the list,
 * showing toasts or dialogs and finally resetting the header and total label. A successful
 * purchase that returns an avatar and a message plays a popup with a scaling badge that flies
 * along a curve.
 */
package com.alsania.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.ProductItem;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;
import com.alsania.view.BezierTranslateAnimation;
import com.alsania.view.DialogHelper;
import com.alsania.view.PullToRefreshView;

import app.AppConfig;
import app.LakalaRechargeUtils;

import app.adapter2.VoteAdapter;

import app.response.ApiConstants;

import app.util.AppPrefs;
import app.util.DensityUtils;
import app.util.Logger2;

import task.LoadingDialogHelper;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VoteActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener {

    public Button closeButton;
    public TextView titleView;

    public ListView listView;
    /**
     * The same list instance is given to VoteAdapter, so changes to it appear only after
     * notifyDataSetChanged in finishRefreshAndUpdate.
     */
    public List items;
    public PullToRefreshView refreshView;

    public VoteAdapter adapter;
    /**
     * Sent as the server's start index. It grows by the number of paid products received, not by
     * pages, and free products are not counted.
     */
    public int pageIndex = 0;
    public int pageSize = 20;
    /**
     * Keeps requestProductList from issuing overlapping list requests; refresh clears it for any
     * response key.
     */
    public boolean loading = false;

    public TextView countView;

    /**
     * Money value from the last successful list response; it is appended to the count label.
     */
    public int totalMoney = 0;
    public int activityId;
    public int userId;
    public ImageLoader imageLoader;
    public int screenWidth;
    public int screenHeight;
    public int selectedId = -1;
    public int friendUid;
    public UserInfo2 userInfo;

    public ArrayList uids;

    /**
     * Closes the screen only when the tapped view is the close button.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.n1) {
                finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Z7);

        Bundle bundle = getIntent().getExtras();
        // Each extra is optional; a missing key leaves the field at 0 or null.
        if (bundle != null && bundle.containsKey("fuid")) {
            friendUid = bundle.getInt("fuid");
        }
        if (bundle != null && bundle.containsKey("aid")) {
            activityId = bundle.getInt("aid");
        }
        if (bundle != null && bundle.containsKey("uids")) {
            uids = (ArrayList) bundle.getSerializable("uids");
        }
        userInfo = AppPrefs.loadCurrentUser(this);
        userId = userInfo.getUserId();
        imageLoader = ImageLoader.getInstance(this.getApplicationContext());

        Display display = this.getWindowManager().getDefaultDisplay();
        // Screen width in pixels; showAnimationPopup sizes the popup and avatar from it.
        screenWidth = display.getWidth();
        screenHeight = display.getHeight();
        init();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Reloads the list when the screen comes back into view, for example after the recharge
        // screen opened from the purchase dialog.
        refreshView.triggerRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void init() {
        closeButton = findViewById(R.id.n1);
        titleView = findViewById(R.id.mO);
        closeButton.setOnClickListener(backClickListener);
        titleView.setText(R.string.zb);

        countView = findViewById(R.id.EP);
        // Shows the label without an amount until the first response appends totalMoney.
        countView.setText(getResources().getString(R.string.Q5));

        listView = findViewById(R.id.Dp);
        items = new ArrayList();
        refreshView = findViewById(R.id.Hs);
        refreshView.setOnHeaderRefreshListener(this);
        // Because the adapter holds the items list itself, clearing and adding to items is enough
        // before notifying.
        adapter = new VoteAdapter(this, items);
        listView.setAdapter(adapter);

        // Starts the first load through the pull-to-refresh view.
        refreshView.triggerRefresh();
    }

    @Override
    public void addTask(RequestTask task, Context context) {
        super.addTask(task, context);
    }

    @Override
    public void refresh(Object... args) {
        Utils.hideLoadingDialog(this);
        loading = false;
        LoadingDialogHelper.dismiss(this);
        // args[0] is the request key and args[1] is the result map. A null map skips the switch,
        // but the header is still reset below.
        int key = ((Integer) args[0]).intValue();
        HashMap result = (HashMap) args[1];
        String msg;
        if (result != null) {
            switch (key) {
                case 1010:
                    int statusCode = (Integer) result.get(ApiConstants.statusCodeKey);
                    msg = (String) result.get(ApiConstants.messageKey);
                    // Reloads the list whether or not the purchase succeeded, so the money total
                    // and items stay current.
                    refreshView.triggerRefresh();
                    if (ApiConstants.resultSuccess == statusCode) {
                        String avatar = (String) result.get("avatar");
                        String message = (String) result.get("animation_message");
                        if (!TextUtils.isEmpty(avatar) && !TextUtils.isEmpty(message)) {
                            showAnimationPopup(avatar, message);
                        } else {
                            Utils.showToastResId(VoteActivity.this, R.string.yb);
                        }

                    } else {
                        // Status -300 opens the purchase dialog, which offers a recharge, instead
                        // of showing the server message.
                        if (statusCode == -300) {
                            showPurchaseDialog();
                        } else {
                            Utils.showToast(VoteActivity.this, msg);
                        }
                    }
                    break;

                case 1008:
                    int statusCode1 = (Integer) result.get(ApiConstants.statusCodeKey);
                    msg = (String) result.get(ApiConstants.messageKey);
                    if (ApiConstants.resultSuccess == statusCode1) {
                        int money = (Integer) result.get("money");
                        String jsk_desc = (String) result.get("jsk_desc");
                        totalMoney = money;
                        // pageIndex 0 marks the response to a fresh refresh, so old rows are
                        // dropped before the new page is added.
                        if (pageIndex == 0) {
                            items.clear();
                        }
                        List productsList = (List) result.get("products");
                        List freeProducts = (List) result.get("frees");
                        if (!productsList.isEmpty()) {
                            // The first paid product carries jsk_desc as its extra text.
                            ProductItem descProduct = (ProductItem) productsList.get(0);
                            descProduct.extraText = jsk_desc;
                        }
                        // Free products are marked selected and added before the paid products of
                        // the same response.
                        if (freeProducts != null) {
                            for (int i = 0; i < freeProducts.size(); i++) {
                                ((ProductItem) freeProducts.get(i)).selected = true;
                            }
                            items.addAll(freeProducts);
                        }
                        items.addAll(productsList);
                        // For example, a first response with 20 paid products moves pageIndex from
                        // 0 to 20, and the next list request would start at 20.
                        pageIndex += productsList.size();
                    } else {
                        Utils.showToast(this, msg);
                    }
                    break;

                case 10021:
                    int statusCode2 = (Integer) result.get(ApiConstants.statusCodeKey);
                    msg = (String) result.get(ApiConstants.messageKey);
                    if (ApiConstants.resultSuccess == statusCode2) {
                        Utils.showToastResId(VoteActivity.this, R.string.yb);
                    } else {
                        Utils.showToast(VoteActivity.this, msg);
                    }
                    break;
            }
        }
        // Runs for every key and even for a null result, so the pull header never stays stuck.
        finishRefreshAndUpdate();
    }

    public final void finishRefreshAndUpdate() {
        refreshView.resetHeader();
        // The label is rebuilt from the base string each time, so repeated calls do not stack
        // amounts.
        countView.setText(getResources().getString(R.string.Q5) + totalMoney);
        adapter.notifyDataSetChanged();
    }

    /**
     * 发起购买投票的请求
     *
     */
    public void buyProduct(ProductItem productItem) {
        // The response comes back to refresh under key 1010 with product id, activity id and
        // friend id as parameters.
        Utils.showLoadingDialog(this);
        HashMap map = new HashMap();
        map.put("pid", productItem.getProductId());
        map.put("actid", activityId);
        map.put("fuid", friendUid);
        addTask(new RequestTask(1010, map), this);
    }

    /**
     * 发起投票的请求
     *
     */
    public void voteProduct(ProductItem productItem) {
        Utils.showLoadingDialog(this);
        HashMap map = new HashMap();
        // Here "proid" carries the product and "pid" carries the activity id, unlike buyProduct,
        // where "pid" is the product.
        map.put("proid", productItem.getProductId());
        map.put("pid", activityId);
        map.put("type", "vote");
        map.put("fuid", friendUid);
        addTask(new RequestTask(10021, map), this);
    }

    public final void requestProductList() {
        // Does nothing while a list request is in flight; refresh resets the flag when any
        // response arrives.
        if (!loading) {
            loading = true;
            HashMap map = new HashMap();
            map.put("type", "JSK");
            map.put("startindex", pageIndex);
            map.put("recordnum", pageSize);
            map.put("act_id", activityId);
            addTask(new RequestTask(1008, map), this);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView pullToRefreshView) {
        // Restarting from index 0 also makes the 1008 handler clear the existing rows.
        pageIndex = 0;
        requestProductList();
    }

    public final void showPurchaseDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VoteActivity.this);
        builder.setMessage(R.string.n6);
        // The negative button only dismisses the dialog.
        builder.setNegativeButton(R.string.T5, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton(R.string.A3, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Configuration chooses between the web recharge flow and the native
                // ProductsActivity screen.
                if (AppConfig.isUserRechargeUseH5()) {
                    LakalaRechargeUtils.openRecharge(VoteActivity.this);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(VoteActivity.this, ProductsActivity.class);
                    startActivity(intent);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public final void showAnimationPopup(String avatar, String message) {
        DialogHelper mDialogHelper = new DialogHelper();
        Context context = VoteActivity.this;
        View contentView = View.inflate(context, R.layout.M2, null);
        RelativeLayout rlAnimationPopup = contentView.findViewById(R.id.Qx);
        ImageView ivAvatar = contentView.findViewById(R.id.Kk);
        TextView tvMessage = contentView.findViewById(R.id.wU);
        ImageView ivNum = contentView.findViewById(R.id.Jk);

        RelativeLayout.LayoutParams avatarP = (RelativeLayout.LayoutParams) ivAvatar.getLayoutParams();
        RelativeLayout.LayoutParams numP = (RelativeLayout.LayoutParams) tvMessage.getLayoutParams();
        LinearLayout.LayoutParams popupP = (LinearLayout.LayoutParams) rlAnimationPopup.getLayoutParams();

        // 按 527x340 的设计尺寸等比例计算弹窗和头像位置
        int width = screenWidth;
        // Scales a 527x340 design to the screen width minus the 40px side margins. For a 1080px
        // width: height = 1040*340/527 = 670, x = 1040*92/527 = 181, y = 670*32/340 = 63 and
        // avatarSize = 1040*155/527 = 305, all with integer division.
        int height = (width - 40) * 340 / 527;

        // These two 20px margins are the 40px subtracted from the width above.
        popupP.leftMargin = 20;
        popupP.rightMargin = 20;
        popupP.height = height;

        int x = (width - 40) * 92 / 527;
        int y = height * 32 / 340;
        int avatarSize = (width - 40) * 155 / 527;

        avatarP.leftMargin = x;
        avatarP.topMargin = y;
        avatarP.width = avatarSize;
        avatarP.height = avatarSize;

        numP.leftMargin = 15;
        numP.rightMargin = 15;

        RelativeLayout.LayoutParams numAvatarP = (RelativeLayout.LayoutParams) ivNum.getLayoutParams();
        // Places the badge 30px left of the avatar and 50px above its bottom edge; with the 1080px
        // example that is 151 and 318.
        numAvatarP.leftMargin = x - 30;
        numAvatarP.topMargin = y + avatarSize - 50;

        imageLoader.displayImage(avatar, ivAvatar);
        tvMessage.setText(message);
        // Hidden until startFlyAnimation makes it visible and animates it.
        ivNum.setVisibility(View.GONE);

        mDialogHelper.showSimpleDialog(context, contentView, 1.0f, Gravity.CENTER);

        // Negative offset equal to the avatar size less 10px, for example -295 for a 1080px
        // screen, passed as the top argument of the fly animation.
        int val = -(avatarSize - 10);
        startFlyAnimation(val, 0, 0, 0, ivNum);

        Logger2.debug("myVideo", "top = " + val + " left = 0 right =0 bottom = 0");
    }

    public final void startFlyAnimation(int top, int left, int right, int bottom, final ImageView ivNum) {
        ivNum.setVisibility(View.VISIBLE);

        // This half-offset value is not used by either animation that follows.
        int halfOffset = DensityUtils.dipToPx(this, 20.0F) / 2;

        // The true argument makes the scale and the curve share one interpolator, and both run for
        // 2000ms together.
        AnimationSet pSet = new AnimationSet(true);
        // With no pivot given, the badge grows from nothing to full size around its top-left
        // corner.
        ScaleAnimation sAnim = new ScaleAnimation(0f, 1f, 0f, 1f);
        sAnim.setDuration(2000L);
        pSet.addAnimation(sAnim);

        // The listener sits on the curve animation, so the follow-up pulse starts when the
        // 2-second flight ends.
        BezierTranslateAnimation tAnim = new BezierTranslateAnimation(2000L, 0.0F, 0.0F, top, bottom, -100.0F);
        pSet.addAnimation(tAnim);
        tAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the finished set before starting the pulse keeps the two animations
                // from stacking on the view.
                ivNum.clearAnimation();
                ScaleAnimation sAnim = new ScaleAnimation(0.5f, 1f, 0.5f, 1f);
                sAnim.setDuration(1000L);
                // A repeat count of Integer.MAX_VALUE makes the badge pulse from half to full size
                // with no practical end.
                sAnim.setRepeatCount(Integer.MAX_VALUE);
                ivNum.startAnimation(sAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        ivNum.startAnimation(pSet);
    }
}
