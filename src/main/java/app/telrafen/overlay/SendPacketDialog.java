/*
 * Drives a bottom-anchored dialog for sending coins split into a chosen number of copies within a
 * room. The constructor inflates the view and requests the rules with command 20101; that reply
 * sets the coin bounds, the copy range and the spinner choices, then sizes and shows the dialog.
 * Pressing send checks the amount and the selected copies against those bounds and posts command
 * 20102. Both replies come back through resultHandler into processResult. A successful send closes
 * the dialog and posts a BagMoneyEvent so listeners refresh the balance, and every dismissal calls
 * the SimpleCallback.
 */
package app.telrafen.overlay;

import org.greenrobot.eventbus.EventBus;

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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.audio.popup.SimpleCallback;

import com.talrivan.live.R;
import com.alsania.domain.StringFieldsBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.response.ApiConstants;

import task.RequestTask;

import app.util.DensityUtils;


import live.room.events.BagMoneyEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendPacketDialog {
    public TextView amountHint;
    public EditText amounthEdt;
    public Button btn_fetch_packet;
    public Button btn_get_tip;
    public Button btn_packet_rule;

    public ImageButton btn_close;
    public SimpleCallback cb;
    public Activity activity;
    public boolean isRequest = false;
    /**
     * The four bounds come from the 20101 reply and stay 0 until it succeeds.
     */
    public int maxCoin;
    public int maxLevel;
    public int minLevel;
    public int minCoin;
    /**
     * Sent as packetType in both requests; nothing here changes it from 0.
     */
    public int packType = 0;
    public Spinner quantity_ssps;
    /**
     * Blocks duplicate sends: sendRequestPackage clears it after a valid attempt, and only a 20102
     * reply sets it again.
     */
    public boolean sendOnce = true;
    /**
     * Spinner choices, filled from the rule's extra text.
     */
    public String[] starr = null;
    public TextView status;
    public TextView tTitle;
    public Context context;
    public int uid;
    public int roomId;
    public Dialog dialog;
    public View view;
    public Button btn_send_packet;
    public TextView title_lable;
    public TextView title_hint;
    public RelativeLayout my_layout_session;
    public RelativeLayout my_layout_content;
    public RelativeLayout my_layout_loading;
    public RelativeLayout my_layout_error;


    public SendPacketDialog(SimpleCallback cb, Context context, int roomId, int id) {
        this.cb = cb;
        this.context = context;
        this.activity = (Activity) context;
        this.roomId = roomId;
        this.uid = id;
        // The dialog gets no content here; setDialogSize adds the view and shows it.
        dialog = new Dialog(context, R.style.r);
        // Fires on every dismissal, whether from the close button, a successful send or the system
        // back action.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SendPacketDialog.this.cb.onTrigger();
            }
        });
        initView();
    }

    public final void initView(){
        view = View.inflate(context, R.layout.j2, null);
        title_lable = (TextView) view.findViewById(R.id.lB);
        btn_close = (ImageButton) view.findViewById(R.id.M7);
        btn_get_tip = (Button) view.findViewById(R.id.c2);
        btn_packet_rule = (Button) view.findViewById(R.id.d2);
        btn_fetch_packet = (Button) view.findViewById(R.id.e2);
        my_layout_session = (RelativeLayout) view.findViewById(R.id.Bw);
        my_layout_content = (RelativeLayout) view.findViewById(R.id.Cw);
        my_layout_loading = (RelativeLayout) view.findViewById(R.id.Dw);
        my_layout_error = (RelativeLayout) view.findViewById(R.id.Ew);
        title_hint = (TextView) view.findViewById(R.id.iB);
        amountHint = (TextView) view.findViewById(R.id.jB);
        status = (TextView) view.findViewById(R.id.kB);
        tTitle = (TextView) view.findViewById(R.id.fB);
        amounthEdt = (EditText) view.findViewById(R.id.c4);
        quantity_ssps = (Spinner) view.findViewById(R.id.b4);
        btn_close.setOnClickListener(clickListener);
        btn_fetch_packet.setOnClickListener(clickListener);
        btn_get_tip.setOnClickListener(clickListener);
        btn_packet_rule.setOnClickListener(clickListener);
        btn_send_packet = (Button) view.findViewById(R.id.f2);
        btn_send_packet.setOnClickListener(clickListener);
        // Rules load at once, and the dialog is shown only after that request succeeds.
        sendRequestActRules();
    }

    public final void sendRequestActRules(){
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("packetType", packType);
        BaseActivity baseActivity = (BaseActivity) context;
        // The reply arrives on resultHandler as a message whose what is the command and whose obj
        // is the result map.
        baseActivity.addTask(new RequestTask(20101, hashMap), context, resultHandler);
    }

    /**
     * Sets the title text and shows my_layout_error while hiding the other three panels.
     */
    public final void showSendPacketPanel(){
        title_lable.setText(context.getResources().getString(R.string.x8));
        my_layout_session.setVisibility(View.GONE);
        my_layout_content.setVisibility(View.GONE);
        my_layout_loading.setVisibility(View.GONE);
        my_layout_error.setVisibility(View.VISIBLE);
    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that creates this dialog.
     */
    public Handler resultHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(resultHandler == null){
                return;
            }
            try {
                // arg1 is passed along but processResult reads only the command and the map. Any
                // exception, such as a non-numeric rule field, is printed and the message dropped.
                processResult(msg.what, msg.obj, msg.arg1);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * Copies chosen in the spinner; 0 until the item listener first fires.
     */
    public int selNum;
    public final void processResult(Object... param) {
        isRequest = false;
        int cmd = (int) param[0];
        HashMap<String, Object> hashMap = (HashMap<String, Object>)param[1];
        // A null reply map skips every branch below.
        if(hashMap != null){
            int statusCode = (int) hashMap.get(ApiConstants.statusCodeKey);
            String msg = (String) hashMap.get(ApiConstants.messageKey);
            switch (cmd) {
                case 20101:
                    if (statusCode == ApiConstants.resultSuccess) {
                        StringFieldsBean rule = (StringFieldsBean) hashMap.get("gameConf");
                        String highlightColor = context.getResources().getString(R.color.a0);
                        // The hint shows the coin range, for example tag "10" and summary "1000"
                        // give "10-1000".
                        String packageLable =  rule.getTag() + "-" + rule.getSummary();
                        amounthEdt.setHint(packageLable);
                        // Summary and tag bound the typed coins, content and description bound the
                        // copies. Any value that is not an integer throws here, after the hint has
                        // already been set.
                        maxCoin = Integer.parseInt(rule.getSummary());//编辑框最大值
                        maxLevel = Integer.parseInt(rule.getContent());//下拉最大值
                        minCoin = Integer.parseInt(rule.getTag());//编辑框最小值
                        minLevel = Integer.parseInt(rule.getDescription());//下拉最小值
                        String copy = rule.getExtra();
                        String packageHint = context.getResources().getString(R.string.A8);
                        String getTipString = context.getResources().getString(R.string.B8);
                        String getTipStringArr = String.format(getTipString, rule.getStatus());
                        String statu = context.getResources().getString(R.string.C8);
                        List<String> list = new ArrayList<>();
                        // Splits on single spaces, so "1 5 10" gives three choices; two spaces in
                        // a row give an empty entry.
                        String[] numArray = copy.split(" ");
                        for(String s: numArray){
                            list.add(s);
                        }
                        starr = new String[list.size()];
                        for (int i = 0, il = list.size(); i < il; i++) {
                            starr[i] = list.get(i);
                        }
                        title_hint.setText(packageHint);
                        // Colors the characters from index 3 up to 3 plus the status length, the
                        // slot where this code expects the status value in the formatted tip.
                        Utils.setColoredSpan(amountHint, highlightColor, getTipStringArr, 3, 3 + rule.getStatus().length());
                        status.setText(statu);
                        tTitle.setText(rule.getLabel());
                        if (starr != null) {
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.B6, starr);
                            adapter.setDropDownViewResource(R.layout.G2);
                            quantity_ssps.setAdapter(adapter);
                            quantity_ssps.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                                // Spinner also reports its initial position after layout, so
                                // selNum normally holds the first choice without a tap.
                                public void onItemSelected(AdapterView parent, View selectedView, int pos, long rowId) {
                                    String selStr = parent.getItemAtPosition(pos).toString();
                                    selNum = Integer.parseInt(selStr);

                                }

                                public void onNothingSelected(AdapterView parent) {
                                    // Do nothing.
                                }
                            });
                        }
                        // Runs again whenever the rules are reloaded, so the dialog is resized and
                        // shown again each time.
                        showSendPacketPanel();
                        setDialogSize();
                    } else {
                        Utils.showToast(context.getApplicationContext(), msg);
                    }
                    break;
                case 20102://发红包
                    if (statusCode == ApiConstants.resultSuccess) {
                        Utils.showToast(context.getApplicationContext(), msg);
                        // Dismissing here also triggers the SimpleCallback through the dismiss
                        // listener.
                        dialog.dismiss();
                        //更新余额请求
                        EventBus eventBus = EventBus.getDefault();
                        BagMoneyEvent bagMoneyEvent = new BagMoneyEvent(BagMoneyEvent.EventType.UPDATE_BAG_MONEY);
                        eventBus.post(bagMoneyEvent);
                    } else {
                        Utils.showToast(context.getApplicationContext(), msg);
                    }
                    // Reset after any 20102 reply, success or failure, allowing the next send.
                    sendOnce = true;
                    break;
                default:
                    break;
            }
        }

    }

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Drops the click when Utils.isRapidClick returns true, so a double tap acts only
            // once.
            if(Utils.isRapidClick()){
                return;
            }
            int viewId = v.getId();
            if (viewId == R.id.M7) {
                dialog.dismiss();
            }else if (viewId == R.id.e2) {
                // Reloads the rules, which rebuilds the spinner and calls setDialogSize again.
                sendRequestActRules();
            }else if (viewId == R.id.f2) {
                sendRequestPackage();
            }
        }
    };

    public final void sendRequestPackage(){
        // Empty input is rejected before parsing, with its own message.
        if ("".equals(amounthEdt.getText().toString())) {
            Utils.showToast(context.getApplicationContext(), context.getResources().getString(R.string.z8));
            return;
        }
        try {
            HashMap<String, Object> hashMap = new HashMap<>();
            String coin = amounthEdt.getText().toString();
            // Non-numeric or too-large text throws NumberFormatException, caught below with the
            // invalid-input toast; the field is left as typed.
            int nums = Integer.parseInt(coin);
            // With bounds of 10 to 1000 coins and 1 to 10 copies, 500 coins with 5 copies passes;
            // 5 coins fails and clears the field.
            if (!(minCoin <= nums && nums <= maxCoin
                    && minLevel <= selNum && selNum <= maxLevel)){
                Utils.showToast(context, context.getResources().getString(R.string.y8));
                amounthEdt.setText("");
                return;
            }
            if(sendOnce){
                hashMap.put("coinAmount", Integer.parseInt(coin));
                hashMap.put("copies", selNum);
                hashMap.put("uid", uid);
                hashMap.put("roomId", roomId);
                hashMap.put("packetType", packType);

                BaseActivity baseActivity = (BaseActivity) context;
                RequestTask task = new RequestTask(20102, hashMap);
                baseActivity.addTask(task, context, resultHandler);

            }

            // Cleared even when no request went out, so further taps send nothing until the
            // pending reply arrives.
            sendOnce = false;

        } catch (Exception e) {
            Utils.showToast(context, context.getResources().getString(R.string.y8));
        }
    }


    /**
     * On a 1080 px wide display the view gets a minimum width of 864 px and the window is 1080 - 2
     * × 25 = 1030 px wide, anchored bottom-left 25 px in and 20 px up, and 360 dp tall.
     */
    public void setDialogSize() {
        WindowManager.LayoutParams lp;
        Window dialogWindow;
        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        int width = display.getWidth();
        view.setMinimumWidth((int) (width * 0.8f));
        dialogWindow = dialog.getWindow();
        lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.height = DensityUtils.dip2px(context, 360);
        lp.y = 20;
        lp.x = 25;
        lp.width = display.getWidth() - lp.x * 2;
        dialogWindow.setAttributes(lp);
        // The content is set after the window attributes and just before show, so each call
        // re-attaches the same view.
        dialog.setContentView(view);// 这句代码将界面View添加到Dialog
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

}
