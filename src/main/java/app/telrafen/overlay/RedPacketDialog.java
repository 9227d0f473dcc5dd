/*
 * Builds a bottom-anchored dialog where the user enters a coin amount for a packet in a room.
 * Construction inflates the layout and immediately sends request 20101 for the configuration; its
 * reply, delivered through handler into handleResponse, fills the limits, hint and labels and only
 * then shows the dialog. The submit button checks the amount against those limits and sends
 * request 20102, whose success reply dismisses the dialog, and every dismissal calls the
 * Refreshable callback. context must be a BaseActivity, because both requests are queued through
 * its addTask.
 */
package app.telrafen.overlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.response.ApiConstants;

import app.audio.popup.Refreshable;
import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.domain.StringFieldsBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import task.RequestTask;

public class RedPacketDialog {

    public View rootView;
    public Refreshable callback;
    public RelativeLayout container;
    public TextView minView, maxView, descView, titleView;
    public EditText input;
    public Button btn;
    public int roomId;
    public ImageButton btnClose;
    /**
     * Inclusive bounds for the entered amount, set from the 20101 reply; both stay 0 until it
     * arrives.
     */
    public int minAmount, maxAmount;
    public Context context;
    public int minCopies, maxCopies;
    public boolean requesting = false;
    /**
     * Sent with both requests; nothing in this class changes it from 1.
     */
    public int packetType = 1;
    /**
     * Cleared when 20102 is sent and set again once its reply is handled, so repeated taps cannot
     * queue a second submission.
     */
    public boolean canSubmit = true;
    public String[] hints = null;

    public Dialog dialog;

    public RedPacketDialog(Refreshable callback, Context context, int roomId, int userId) {
        this.callback = callback;
        this.context = context;
        this.roomId = roomId;
        this.userId = userId;
        dialog = new Dialog(context, R.style.r);
        // Runs on every dismissal, whether from the close button or after a successful submission.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                RedPacketDialog.this.callback.onRefresh();
            }
        });
        initView();
    }

    /**
     * The reply comes back on handler with what set to 20101, which handleResponse switches on.
     */
    public final void requestGameConf() {
        HashMap map = new HashMap();
        map.put("packetType", packetType);
        ((BaseActivity) context).addTask(new RequestTask(20101, map), context, handler);
    }

    public int userId;
    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper. It
     * repackages what, obj and arg1 for handleResponse and prints any exception instead of letting
     * it escape.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (handler == null) return;
            try {
                Object[] params = {msg.what, msg.obj, msg.arg1};
                handleResponse(params);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rapid taps are dropped before the id check, for both buttons.
            if (Utils.isRapidClick()) {
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.M7) {
                dialog.dismiss();
            } else if (viewId == R.id.f2) {
                submitAmount();
            }
        }
    };

    public final void initView() {
        rootView = View.inflate(context, R.layout.s1, null);

        //初始化view
        titleView = (TextView) rootView.findViewById(R.id.lB);

        btnClose = (ImageButton) rootView.findViewById(R.id.M7);
        container = (RelativeLayout) rootView.findViewById(R.id.Ew);
        minView = (TextView) rootView.findViewById(R.id.iB);
        maxView = (TextView) rootView.findViewById(R.id.jB);
        descView = (TextView) rootView.findViewById(R.id.fB);
        input = (EditText) rootView.findViewById(R.id.c4);

        btnClose.setOnClickListener(clickListener);
        btn = (Button) rootView.findViewById(R.id.f2);
        btn.setOnClickListener(clickListener);

        requestGameConf();
    }

    public final void handleResponse(Object... object) {

        requesting = false;

        int action = (Integer) object[0];
        HashMap map = (HashMap) object[1];
        if (map == null)
            return;
        // Unboxing assumes the status code is present; a missing key throws, and handler catches
        // and prints it.
        int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
        String message = (String) map.get(ApiConstants.messageKey);
        switch (action) {
            case 20101:
                if (statusCode == ApiConstants.resultSuccess) {
                    StringFieldsBean gameConf = (StringFieldsBean) map.get("gameConf");
                    String color = context.getResources().getString(R.color.f);
                    // The hint shows the allowed range as tag-summary; tag 10 and summary 500 give
                    // 10-500.
                    String hintStr = gameConf.getTag() + '-' + gameConf.getSummary();
                    input.setHint(hintStr);
                    // summary, content, tag and description must hold integers; a non-numeric
                    // value throws here, before showDialog, so the dialog never appears.
                    maxAmount = Integer.parseInt(gameConf.getSummary());
                    maxCopies = Integer.parseInt(gameConf.getContent());
                    minAmount = Integer.parseInt(gameConf.getTag());
                    minCopies = Integer.parseInt(gameConf.getDescription());
                    String hints = gameConf.getExtra();
                    String cf = context.getResources().getString(R.string.f0);
                    String minAm = String.format(cf, gameConf.getTitle());
                    String sf = context.getResources().getString(R.string.g0);
                    String maxAm = String.format(sf, gameConf.getStatus());
                    ArrayList<String> list = new ArrayList<String>();
                    // Splitting on single spaces keeps empty entries where spaces repeat.
                    String[] strings = hints.split(" ");
                    for (String s : strings) {
                        list.add(s);
                    }
                    this.hints = new String[list.size()];
                    for (int i = 0, len = list.size(); i < len; i++)
                        this.hints[i] = list.get(i);
                    // The colour span starts at index 9 of the formatted f0 string and covers the
                    // title's length, so f0 must place its argument there; g0 likewise places the
                    // status at index 3.
                    Utils.setColoredSpan(minView, color, minAm, 9, 9 + gameConf.getTitle().length());
                    Utils.setColoredSpan(maxView, color, maxAm, 3, 3 + gameConf.getStatus().length());
                    descView.setText(gameConf.getLabel());
                    if (this.hints != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.B6, this.hints);
                        adapter.setDropDownViewResource(R.layout.G2);
                    }
                    showDialog();
                } else {
                    Utils.showToast(context.getApplicationContext(), message);
                }
                break;
            case 20102:
                if (statusCode == ApiConstants.resultSuccess) {
                    Utils.showToast(context.getApplicationContext(), message);
                    dialog.dismiss();
                } else {
                    Utils.showToast(context.getApplicationContext(), message);
                }
                canSubmit = true;
                break;
        }

    }

    public final void submitAmount() {
        // Empty input shows the e0 message and sends nothing.
        if ("".equals(input.getText().toString())) {
            Utils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.e0));
            return;
        }
        try {
            HashMap map = new HashMap();

            // Non-numeric text, or a number outside the int range, throws NumberFormatException,
            // which the catch below turns into the d0 message.
            int amount = Integer.parseInt(input.getText().toString());   //币的数量

            // Both limits are inclusive: with limits 10 and 500, amounts 10 and 500 pass, while 9
            // and 501 clear the input.
            if (minAmount > amount || amount > maxAmount) {

                Utils.showToast(context, context.getResources().getString(R.string.d0));
                input.setText("");
                return;

            }
            if (canSubmit) {
                map.put("coinAmount", amount);   //币数量
                map.put("copies", 0);     //币个数
                map.put("uid", userId);    //用户id
                map.put("roomId", roomId);
                map.put("packetType", packetType);      //发红包的方式
                ((BaseActivity) context).addTask(new RequestTask(20102, map), context, handler);
                canSubmit = false;
            }
        } catch (Exception e) {
            Utils.showToast(context, context.getResources().getString(R.string.d0));
        }
    }

    /**
     * Only reached from the 20101 success reply; this is the only place the content view is set
     * and the dialog shown.
     */
    public void showDialog() {
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        rootView.setMinimumWidth((int) (display.getWidth() * 0.80f));

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window sits 25 px from the left and 20 px above the bottom, 350 dp tall, and as wide
        // as the display minus 50 px; a 1080 px display gives 1030 px.
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        wl.height = DensityUtils.dpToPx(context, 350);
        wl.y = 20;
        wl.x = 25;
        wl.width = display.getWidth() - 50;
        window.setAttributes(wl);
        dialog.setContentView(rootView);
        // A dialog needs an Activity window token, so a non-Activity context gets a system window
        // type set before show.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }
}
