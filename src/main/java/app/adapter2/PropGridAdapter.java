/*
 * Lays props out four per row in a list: row p shows items 4p to 4p+3 and hides columns past the
 * end of the list. selectedId, set through updateData, picks the mode. A value of -1 makes a tap
 * open the detail popup with a price. Any other value badges the prop whose admin pid matches and
 * sends taps on category 1 and 2 props to LoginNotifyPropDetialActivity. The popup's button hands
 * off to BuyClickListener, which calls back into requestBuyProp, requestUseProp or
 * showConfirmDialog; use requests reply through handler to onRequestResult, buy requests through
 * the handler passed to the constructor.
 */
package app.adapter2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.PropInfo;
import com.alsania.domain.UserInfo2;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.LoginNotifyPropDetialActivity;
import com.alsania.ui.ProductsActivity;
import com.alsania.ui.VIPActivity;
import com.alsania.utils.Utils;
import com.alsania.view.DialogHelper;

import app.AppConfig;
import app.LakalaRechargeUtils;
import app.localdb.ConfigManager;
import app.response.ApiConstants;
import app.util.AppPrefs;
import task.RequestTask;

import java.util.HashMap;
import java.util.List;

/**
 * 道具列表数据适配器
 */
public class PropGridAdapter extends BaseAdapter {
    public Activity activity;
    public List items;
    /**
     * Stored by updateData only; the row layout is fixed at four columns.
     */
    public int columns;
    /**
     * 0 before updateData runs, which shows no badge; -1 selects buy mode; other values are
     * matched against each prop's admin pid.
     */
    public int selectedId;
    /**
     * Overwritten in getView with the name of each badged prop as its row is drawn.
     */
    public String selectedName;
    /**
     * True while a use request is pending; requestUseProp ignores calls until onRequestResult
     * clears it.
     */
    public boolean requesting;
    //	每个道具条目的宽度
    public int itemWidth;
    //	道具配置获取单例
    public ConfigManager propManager;
    //	异步加载图片的辅助类
    public ImageLoader imageLoader;
    /**
     * Only the three-argument constructor sets this; requestBuyProp sends its reply here.
     */
    public Handler callbackHandler;

    public PropGridAdapter(Activity activity, List items) {
        super();
        this.activity = activity;
        this.items = items;
        this.imageLoader = ImageLoader.getInstance(activity);
        // A quarter of the screen width, e.g. 1080 px gives 270 px per column; the cast requires
        // the activity to be a BaseActivity.
        this.itemWidth = ((BaseActivity) activity).getWindowManager().getDefaultDisplay().getWidth() / 4;
        this.propManager = ConfigManager.getInstance();
    }

    public PropGridAdapter(Activity activity, List items,Handler callbackhandler) {
        super();
        this.activity = activity;
        this.items = items;
        this.callbackHandler=callbackhandler;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.itemWidth = ((BaseActivity) activity).getWindowManager().getDefaultDisplay().getWidth() / 4;
        this.propManager = ConfigManager.getInstance();
    }

    /**
     * Integer division plus two rows, e.g. 10 props give 10 / 4 + 2 = 4 rows: rows 0 to 2 cover
     * indices 0 to 11 with props 0 to 9 shown, and row 3 has every column hidden. An empty list
     * still gives 2 empty rows.
     */
    @Override
    public int getCount() {
        //每行显示4个道具
        return items == null ? 0 : items.size() / 4 + 2;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RowViewHolder holder = null;
        // Child views are looked up and column widths set only when a row is first inflated;
        // recycled rows reuse the holder from the tag.
        if (convertView == null) {
            holder = new RowViewHolder();
            convertView = View.inflate(activity, R.layout.ab, null);
            //整行布局
            holder.rowContainer = (LinearLayout) convertView.findViewById(R.id.hA);
            //每一个道具的布局
            holder.column1Layout = (RelativeLayout) convertView.findViewById(R.id.fx);
            holder.column1Image = (ImageView) convertView.findViewById(R.id.fj);
            holder.column1Selected = (ImageView) convertView.findViewById(R.id.kj);
            holder.column1Badge = (ImageView) convertView.findViewById(R.id.Uf);
            holder.column1Name = (TextView) convertView.findViewById(R.id.fS);
            holder.column1Price = (TextView) convertView.findViewById(R.id.jS);

            holder.column2Layout = (RelativeLayout) convertView.findViewById(R.id.cx);
            holder.column2Image = (ImageView) convertView.findViewById(R.id.gj);
            holder.column2Selected = (ImageView) convertView.findViewById(R.id.lj);
            holder.column2Badge = (ImageView) convertView.findViewById(R.id.Vf);
            holder.column2Name = (TextView) convertView.findViewById(R.id.gS);
            holder.column2Price = (TextView) convertView.findViewById(R.id.kS);

            holder.column3Layout = (RelativeLayout) convertView.findViewById(R.id.dx);
            holder.column3Image = (ImageView) convertView.findViewById(R.id.hj);
            holder.column3Selected = (ImageView) convertView.findViewById(R.id.mj);
            holder.column3Badge = (ImageView) convertView.findViewById(R.id.Wf);
            holder.column3Name = (TextView) convertView.findViewById(R.id.hS);
            holder.column3Price = (TextView) convertView.findViewById(R.id.lS);

            holder.column4Layout = (RelativeLayout) convertView.findViewById(R.id.ex);
            holder.column4Image = (ImageView) convertView.findViewById(R.id.ij);
            holder.column4Selected = (ImageView) convertView.findViewById(R.id.nj);
            holder.column4Badge = (ImageView) convertView.findViewById(R.id.Xf);
            holder.column4Name = (TextView) convertView.findViewById(R.id.iS);
            holder.column4Price = (TextView) convertView.findViewById(R.id.mS);
            //设置宽度
            holder.column1Layout.getLayoutParams().width = itemWidth;
            holder.column2Layout.getLayoutParams().width = itemWidth;
            holder.column3Layout.getLayoutParams().width = itemWidth;
            holder.column4Layout.getLayoutParams().width = itemWidth;
            convertView.setTag(holder);
        } else {
            holder = (RowViewHolder) convertView.getTag();
        }
        //设置整行的背景
        if (position == 0)
            holder.rowContainer.setBackgroundResource(R.drawable.La);
        else if (position == (items.size() / 4 + 1))
            holder.rowContainer.setBackgroundResource(R.drawable.Ja);
        else
            holder.rowContainer.setBackgroundResource(R.drawable.Ka);

        // The last row index, items.size() / 4 + 1, equals getCount() - 1, so the background above
        // uses La for the first row, Ja for the last and Ka between. index is this row's first
        // prop, e.g. position 2 gives props 8 to 11.
        int index = position * 4;
        // Each column is filled only if its index is inside the list, otherwise its whole layout
        // is hidden; columns 2 to 4 repeat these steps at index + 1 to index + 3.
        if (index < items.size()) {
            PropInfo item = (PropInfo) items.get(index);
            this.imageLoader.displayImage(item.getImageUrl(), holder.column1Image);
            holder.column1Price.setText("" + item.getMoney());
            holder.column1Name.setText(item.getName());
            // A non-zero VIP level shows that level's icon, with the URL from ConfigManager, in
            // the column's Selected view.
            if(item.getVipLevel()!=0)
            {
                holder.column1Selected.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.propManager.getVipIconUrl(item.getVipLevel(),0),holder.column1Selected);
            }
            else
                holder.column1Selected.setVisibility(View.GONE);

            // Requiring a non-zero selectedId keeps props from being badged before updateData
            // runs; a match also records the name in selectedName.
            if (this.selectedId != 0 && this.selectedId == item.getAdminPid()) {
                holder.column1Badge.setBackgroundResource(R.drawable.M7);
                holder.column1Badge.setVisibility(View.VISIBLE);
                this.selectedName = item.getName();
            } else
                holder.column1Badge.setVisibility(View.GONE);
            // A new listener per bind ties the column to the prop now shown, since rows are
            // recycled.
            holder.column1Layout.setOnClickListener(new PropItemClickListener(item));
            holder.column1Layout.setVisibility(View.VISIBLE);
        } else
            holder.column1Layout.setVisibility(View.GONE);

        if (index + 1 < items.size()) {
            PropInfo item = (PropInfo) items.get(index + 1);
            this.imageLoader.displayImage(item.getImageUrl(), holder.column2Image);
            holder.column2Price.setText("" + item.getMoney());
            holder.column2Name.setText(item.getName());
            if(item.getVipLevel()!=0)
            {
                holder.column2Selected.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.propManager.getVipIconUrl(item.getVipLevel(),0),holder.column2Selected);
            }
            else
                holder.column2Selected.setVisibility(View.GONE);

            if (this.selectedId != 0 && this.selectedId == item.getAdminPid()) {
                holder.column2Badge.setBackgroundResource(R.drawable.M7);
                holder.column2Badge.setVisibility(View.VISIBLE);
                this.selectedName = item.getName();
            } else
                holder.column2Badge.setVisibility(View.GONE);

            holder.column2Layout.setOnClickListener(new PropItemClickListener(item));
            holder.column2Layout.setVisibility(View.VISIBLE);
        } else
            holder.column2Layout.setVisibility(View.GONE);

        if (index + 2 < items.size()) {
            PropInfo item = (PropInfo) items.get(index + 2);
            this.imageLoader.displayImage(item.getImageUrl(), holder.column3Image);
            holder.column3Price.setText("" + item.getMoney());
            holder.column3Name.setText(item.getName());
            if(item.getVipLevel()!=0)
            {
                holder.column3Selected.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.propManager.getVipIconUrl(item.getVipLevel(),0),holder.column3Selected);
            }
            else
                holder.column3Selected.setVisibility(View.GONE);

            if (this.selectedId != 0 && this.selectedId == item.getAdminPid()) {
                holder.column3Badge.setBackgroundResource(R.drawable.M7);
                holder.column3Badge.setVisibility(View.VISIBLE);
                this.selectedName = item.getName();
            } else
                holder.column3Badge.setVisibility(View.GONE);
            holder.column3Layout.setOnClickListener(new PropItemClickListener(item));
            holder.column3Layout.setVisibility(View.VISIBLE);
        } else
            holder.column3Layout.setVisibility(View.GONE);

        if (index + 3 < items.size()) {
            PropInfo item = (PropInfo) items.get(index + 3);
            this.imageLoader.displayImage(item.getImageUrl(), holder.column4Image);
            holder.column4Price.setText("" + item.getMoney());
            holder.column4Name.setText(item.getName());
            if(item.getVipLevel()!=0)
            {
                holder.column4Selected.setVisibility(View.VISIBLE);
                this.imageLoader.displayImage(this.propManager.getVipIconUrl(item.getVipLevel(),0),holder.column4Selected);
            }
            else
                holder.column4Selected.setVisibility(View.GONE);
            if (this.selectedId != 0 && this.selectedId == item.getAdminPid()) {
                holder.column4Badge.setBackgroundResource(R.drawable.M7);
                holder.column4Badge.setVisibility(View.VISIBLE);
                this.selectedName = item.getName();
            } else
                holder.column4Badge.setVisibility(View.GONE);
            holder.column4Layout.setOnClickListener(new PropItemClickListener(item));
            holder.column4Layout.setVisibility(View.VISIBLE);
        } else
            holder.column4Layout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * 使用新的数据列表更新适配器内容
     */
    public void updateData(List items, int propId, int userColumns) {
        this.items = items;
        // propId becomes selectedId, so this call both swaps the data and switches between buy
        // mode (-1) and badge mode before the redraw.
        this.selectedId = propId;
        this.columns = userColumns;
        this.notifyDataSetChanged();
    }

    /**
     * The positive button picks its destination by comparing its own label with string A3. A match
     * opens recharge, through LakalaRechargeUtils when AppConfig asks for the H5 page and through
     * ProductsActivity otherwise; any other label opens VIPActivity. The negative button has no
     * listener and only dismisses.
     */
    public final void showConfirmDialog(String message, final String positiveText, String negativeText) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (activity.getString(R.string.A3).equals(positiveText)) {
                            if (AppConfig.isUserRechargeUseH5()) {
                                LakalaRechargeUtils.openRecharge(activity);
                            } else {
                                Intent intent = new Intent(activity, ProductsActivity.class);
                                activity.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(activity, VIPActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                })
                .setNegativeButton(negativeText, null)
                .create().show();
    }

    /**
     * Builds and shows a popup with the prop's image, name and description; the discount view is
     * always hidden.
     */
    public void showPropDetail(PropInfo item) {
        final DialogHelper dialog = new DialogHelper();
        View panel = View.inflate(this.activity, R.layout.Na, null);
        ImageView icon = (ImageView) panel.findViewById(R.id.Ni);
        imageLoader.displayImage(item.getImageUrl(), icon);
        TextView fitness = (TextView) panel.findViewById(R.id.IK);
        fitness.setText(item.getName());
        TextView price = (TextView) panel.findViewById(R.id.OR);
        TextView discount = (TextView) panel.findViewById(R.id.PR);
        discount.setVisibility(View.GONE);
        TextView tips = (TextView) panel.findViewById(R.id.Pz);
        tips.setText(item.getDescription());
        Button operate = (Button) panel.findViewById(R.id.V);
        // Buy mode shows the price and keeps the button's layout text; otherwise the price is
        // hidden, the button reads 使用 and stays visible only for category 4.
        if (this.selectedId == -1) {
            //购买
            price.setText("购买价格" + item.getMoney() + "/个");
        } else {
            price.setVisibility(View.GONE);
            operate.setText("使用");
            if (item.getCategory() != 4) {
                operate.setVisibility(View.GONE);
            }
        }

        // The listener gets this dialog so it can close the popup after acting.
        operate.setOnClickListener(new BuyClickListener(this, item, dialog));
        View close = panel.findViewById(R.id.me);

        // The close view only dismisses the popup.
        close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancelDialog();
            }
        });
        dialog.showSimpleDialogWithAnim(this.activity, panel, 1.0f, Gravity.CENTER, R.style.c);
    }

    /**
     * values[0] is the request code and values[1] the response map; the loading dialog and the
     * requesting flag are cleared first for every reply, whatever its code.
     */
    public void onRequestResult(Object... values) {
        Utils.hideLoadingDialog(activity);
        requesting = false;

        int requestType = (Integer) values[0];
        HashMap responseData = (HashMap) values[1];
        //请求结果的返回值
        int status = ((Integer) responseData.get(ApiConstants.statusCodeKey));
        String message = (String) responseData.get(ApiConstants.messageKey);
        switch (requestType) {
            // 10085 is the use request from requestUseProp; status -300 opens the recharge prompt,
            // since A3 as the positive label routes showConfirmDialog to recharge. Any other
            // status broadcasts the store refresh action and toasts the server message. Other
            // codes only get the cleanup above.
            case 10085:
                if (status == -300) {
                    showConfirmDialog(message,
                            activity.getString(R.string.A3),
                            activity.getString(R.string.T5));
                } else {
                    this.activity.sendBroadcast(new Intent("com.haixiu.refresh.stor"));
                    Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Tap handler for one grid column, bound to the prop shown when the row was drawn.
     */
    public class PropItemClickListener implements View.OnClickListener {
        public PropInfo item;

        public PropItemClickListener(PropInfo info) {
            this.item = info;
        }

        public void onClick(View v) {
            // Buy mode always opens the detail popup; otherwise categories 1 and 2 open
            // LoginNotifyPropDetialActivity with admin_pid and type extras, and other categories
            // open the popup.
            if (selectedId == -1) {
                showPropDetail(this.item);
            } else {

                // 点击某个道具条目
                if (item.getCategory()==1||item.getCategory()==2) {
                    Intent intent = new Intent(activity.getApplicationContext(), LoginNotifyPropDetialActivity.class);
                    intent.putExtra("admin_pid",item.getAdminPid());
                    intent.putExtra("type",item.getCategory());
                    activity.startActivity(intent);
                } else {
                    showPropDetail(this.item);
                }
            }
        }
    }

    /**
     * Per-row cache of the container and of the image, VIP icon, badge, name and price views for
     * each of the four columns.
     */
    public class RowViewHolder {
        public LinearLayout rowContainer;

        public RelativeLayout column1Layout;
        public ImageView column1Image;
        public ImageView column1Selected;
        public ImageView column1Badge;
        public TextView column1Name;
        public TextView column1Price;

        public RelativeLayout column2Layout;
        public ImageView column2Image;
        public ImageView column2Selected;
        public ImageView column2Badge;
        public TextView column2Name;
        public TextView column2Price;

        public RelativeLayout column3Layout;
        public ImageView column3Image;
        public ImageView column3Selected;
        public ImageView column3Badge;
        public TextView column3Name;
        public TextView column3Price;

        public RelativeLayout column4Layout;
        public ImageView column4Image;
        public ImageView column4Selected;
        public ImageView column4Badge;
        public TextView column4Name;
        public TextView column4Price;
    }
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the adapter. It passes what as the request code and obj as the response map; arg1 goes in as
     * a third value that onRequestResult does not read.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null) {
                return;
            }
            onRequestResult(msg.what,msg.obj,msg.arg1);
        }
    };

    /**
     * Does nothing while a previous use request is pending. Sends code 10085 with the current user
     * as both uid and fuid and used set to 1; the reply comes back through handler to
     * onRequestResult, which clears requesting.
     */
    public final void requestUseProp(PropInfo propinfo){
        if (!requesting) {
            requesting = true;
            UserInfo2 userinfo = AppPrefs.loadCurrentUser(this.activity);
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("admin_pid", propinfo.getAdminPid());
            parameter.put("uid", userinfo.getUid());
            parameter.put("fuid",userinfo.getUid());
            parameter.put("used", 1);
            RequestTask task = new RequestTask(10085, parameter);
            ((BaseActivity)activity).addTask(task, this.activity, this.handler);
            Utils.showLoadingDialog(this.activity);
        }
    }

    /**
     * Sends code 10084 with the same ids but no used flag; it neither checks nor sets requesting,
     * and its reply goes to callbackHandler, so onRequestResult does not see it.
     */
    public final void requestBuyProp(PropInfo propinfo){
        UserInfo2 userinfo = AppPrefs.loadCurrentUser(this.activity);
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("admin_pid", propinfo.getAdminPid());
        parameter.put("uid", userinfo.getUid());
        parameter.put("fuid",userinfo.getUid());
        RequestTask task = new RequestTask(10084, parameter);
        ((BaseActivity)activity).addTask(task, this.activity, this.callbackHandler);
        Utils.showLoadingDialog(this.activity);
    }
}
