/*
 * Shows the VIP offers list and the days left on three owned tiers, and handles purchase and
 * renewal replies. A pull to refresh, also fired once 200 ms after the view is made, queues task
 * 10078 through the activity with this fragment's handler. The handler passes each task result to
 * handleResult, which picks a branch by task id. A 10076 purchase reply runs the payment SDK on a
 * new thread, whose result comes back to the handler as message 1. The requesting flag blocks
 * overlapping list loads, and onDestroy sets handler to null so that late messages are dropped.
 */
package app.social;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.PayTask;
import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropItem;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;

import app.adapter2.RankAdapter;
import app.localdb.ConfigManager;
import app.AppConfig;
import app.LakalaRechargeUtils;
import app.response.ApiConstants;
import app.util.AppPrefs;
import tracking.events.MallTrack;
import task.RequestTask;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {

    public Context context;
    public BaseActivity activity;
    public ImageLoader imageLoader;
    public ConfigManager config;
    public PullToRefreshView refreshView;
    public ListView listView;
    public LinearLayout footerLayout;

    public UserInfo2 user;
    public RankAdapter adapter;
    /**
     * Handed to RankAdapter at construction and refilled in place by the 10078 result.
     */
    public List<PropItem> vips = new ArrayList();
    public LinearLayout ownsContainer;
    public ImageView leftIcon, midIcon, rightIcon;
    public TextView leftDays, midDays, rightDays;
    public TextView textInfo;

    /**
     * Set when a list request is queued and cleared by any task result in handleResult.
     */
    public boolean requesting;
    public boolean paying;
    /**
     * Last value passed to setUserVisibleHint; onResume tracks the list view only when it is true.
     */
    public boolean visible;

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // While a request is pending, a pull queues no second task.
        if (!requesting) {
            requesting = true;
            HashMap<String, Object> tmp = new HashMap<>();
            tmp.put("gender", user.getGender());
            RequestTask req = new RequestTask(10078, tmp);
            activity.addTask(req, context, handler);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_vip, null, false);
        imageLoader = ImageLoader.getInstance(getActivity());
        config = ConfigManager.getInstance();
        refreshView = (PullToRefreshView) v.findViewById(R.id.refresh_view);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) v.findViewById(R.id.vip_list);
        // Hidden until the first successful 10078 result.
        footerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.vip_list_footer, null);
        footerLayout.setVisibility(View.GONE);
        listView.addFooterView(footerLayout);
        adapter = new RankAdapter(activity, vips, handler);
        listView.setAdapter(adapter);

        v.findViewById(R.id.vip_days_layout).setVisibility(View.VISIBLE);
        leftIcon = v.findViewById(R.id.left_icon);
        leftDays = v.findViewById(R.id.left_days);
        rightIcon = v.findViewById(R.id.right_icon);
        rightDays = v.findViewById(R.id.right_days);
        midIcon = v.findViewById(R.id.mid_icon);
        midDays = v.findViewById(R.id.mid_days);
        // The ids 3, 2 and 1 used here match the owned-item types that updateDays writes to the
        // left, right and middle day labels.
        imageLoader.displayImage(config.getIconUrl(3, 0), leftIcon);
        imageLoader.displayImage(config.getIconUrl(2, 0), rightIcon);
        imageLoader.displayImage(config.getIconUrl(1, 0), midIcon);
        textInfo = v.findViewById(R.id.vip_info);
        LinearLayout ownsLayout = (LinearLayout) footerLayout.findViewById(R.id.owns_container);
        ownsContainer = ownsLayout;
        // Loaded before the delayed refresh below, because onHeaderRefresh reads the user's
        // gender.
        user = AppPrefs.loadCurrentUser(context);

        // The first load is started through the refresh view after 200 ms, using the same path as
        // a manual pull.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.triggerRefresh();
            }
        }, 200);
        return v;
    }

    @Override
    public void onDestroy() {
        // The pending delayed refresh and any queued messages are removed; the null handler then
        // makes handleMessage and the payment thread drop anything that still arrives.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDestroy();
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            if (handler == null) {
                return;
            }
            try {
                switch (msg.what) {
                    case 1:
                        // Message 1 carries the payment result string sent by the pay thread;
                        // every other what value is a task id.
                        String result = (String) msg.obj;
                        dismissProgress();
                        // 判断resultStatus 为9000则代表支付成功
                        String resultStatus = result.substring(result.indexOf("resultStatus={") + 14,
                                result.indexOf("};memo=")).trim();
                        // The status above is the text between "resultStatus={" (14 characters,
                        // hence the +14) and "};memo=", so "resultStatus={9000};memo={...}" yields
                        // "9000"; success also needs success="true" somewhere in the result.
                        String success = "success=\"true\"";
                        boolean flag = result.contains(success);
                        if ("9000".equals(resultStatus) && flag) {
                            Utils.showToastResId(context, R.string.pay_success);
                        } else {
                            Utils.showToastResId(context, R.string.pay_failed);
                        }
                        break;
                    default:
                        // A task result carries its id in what and its result map in obj, and
                        // these become handleResult's first two arguments.
                        handleResult(msg.what, msg.obj, msg.arg1);
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                // Any exception from parsing or dispatch is printed and swallowed, so one bad
                // message does not stop the handler.
                e.printStackTrace();
            }
        }

    };

    @Override
    public void onResume() {
        super.onResume();
        if (visible) {
            trackPropertyListView();
        }
    }

    public ProgressDialog progressDialog = null;

    public void dismissProgress() {
        try {
            if (null != progressDialog) {
                progressDialog.dismiss();
                // Cleared after dismissing, so a second call does nothing.
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void showRenewDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.renew_dialog_title);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.confirm, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirm opens the H5 recharge page when that config flag is on, and otherwise
                // the products screen.
                if (AppConfig.isUserRechargeUseH5()) {
                    LakalaRechargeUtils.openRecharge(VipFragment.this.getActivity());
                } else {
                    activity.startActivity(new Intent(context, ProductsActivity.class));
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (visible) {
            trackPropertyListView();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * paramArgs holds the task id, the result map (which may be null) and msg.arg1, which is not
     * read. Every result first clears requesting, resets the refresh header and hides the loading
     * dialog, whichever task it belongs to.
     */
    public void handleResult(Object... paramArgs) {
        requesting = false;
        refreshView.resetHeader();
        Utils.hideLoadingDialog(null);
        int taskId = ((Integer) paramArgs[0]).intValue();
        @SuppressWarnings("unchecked")
        final HashMap<String, Object> param = (HashMap<String, Object>) paramArgs[1];
        // A null map ends handling after that reset.
        if (param != null) {
            Integer statusCode = (Integer) param.get(ApiConstants.statusCodeKey);
            String message = (String) param.get(ApiConstants.messageKey);
            switch (taskId) {
                // VIP list, requested on refresh
                case 10078:
                    if (statusCode == 0) {
                        updateDays(param);

                        List<PropItem> vt =
                                (List<PropItem>) (param.get("vips"));
                        // Without a vips entry the old list stays, but the footer is still shown
                        // and the adapter is still notified.
                        if (vt != null) {
                            vips.clear();
                            adapter.items.clear();
                            vips.addAll(vt);
                        }
                        footerLayout.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                // purchase: the returned order is paid with Alipay
                case 10076:
                    paying = false;
                    if (statusCode.intValue() == 0) {
                        Integer code = (Integer) param.get("ret");
                        final String retMsg = (String) param.get("retmsg");
                        if (code != null && 0 == code) {
                            // The pay call runs on a new thread, and its result string returns
                            // through the handler as message 1, where it is parsed.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    String payInfo = URLDecoder.decode(retMsg);
                                    PayTask alipay = new PayTask(
                                            (Activity) activity);
                                    String result = alipay.pay(payInfo, true);
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    // The field is read once into a local, so onDestroy nulling it
                                    // between the check and the send cannot cause a null
                                    // dereference.
                                    Handler h = handler;
                                    if (h != null) {
                                        h.sendMessage(msg);
                                    }
                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        } else {
                            // A null or non-zero ret shows retmsg in an error dialog instead of
                            // starting a payment.
                            showErrorDialog(retMsg);
                        }
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
                case 10079:
                    // The message is shown whatever the status; only success reloads the list.
                    Utils.showToast(context, message);
                    if (statusCode == 0) {
                        refreshView.triggerRefresh();
                    }
                    break;
                // type 1 means done; otherwise the user is offered a recharge
                case 10080:
                    if (statusCode.intValue() == 0) {
                        int ret = (Integer) param.get("type");
                        String retMsg = (String) param.get("retmsg");
                        // Success also reloads the list and sends a refresh broadcast.
                        if (ret == 1) {
                            refreshView.triggerRefresh();
                            Utils.showToastResId(context, R.string.renew_success);
                            activity.sendBroadcast(new Intent("com.haixiu.refresh.stor"));
                        } else {
                            showRenewDialog(retMsg);
                        }
                    }
                    // A non-zero status on this task shows nothing.
                    break;
            }
        }
    }

    /**
     * All three labels are reset to zero days before owns is applied, so a tier absent from owns
     * shows zero. If owns holds a type 2 item with 15 days, the right label reads 剩余15天 and the
     * other two stay at 0. A later entry of the same type overwrites an earlier one.
     */
    public final void updateDays(HashMap<String, Object> param) {
        textInfo.setText((String) param.get("info"));
        List vt = (List) (param.get("vips"));
        List<PropItem> owns = (List<PropItem>) param.get("owns");
        int btn_show = (int) param.get("btn_show");
        ownsContainer.removeAllViews();
        leftDays.setText("剩余0天");
        midDays.setText("剩余0天");
        rightDays.setText("剩余0天");
        if (owns != null && owns.size() > 0) {
            for (int i = 0, len = owns.size(); i < len; i++) {
                if (owns.get(i).getType() == 3) {
                    leftDays.setText("剩余" + owns.get(i).getDays() + "天");
                } else if (owns.get(i).getType() == 2) {
                    rightDays.setText("剩余" + owns.get(i).getDays() + "天");
                } else if (owns.get(i).getType() == 1) {
                    midDays.setText("剩余" + owns.get(i).getDays() + "天");
                }
            }
        }
    }

    public final void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.pay_error_title);
        builder.setMessage(message);

        builder.setNegativeButton(R.string.confirm, new Dialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        Dialog dlg = builder.create();
        // The dialog can be dismissed with back, and its confirm button only closes it.
        dlg.setCancelable(true);
        dlg.show();
    }

    /**
     * Called from onResume and setUserVisibleHint, and only while visible is true.
     */
    public final void trackPropertyListView() {
        MallTrack.trackPropertyListView();
    }

}
