/*
 * Shows a pull-to-refresh list of function entries fetched from the server, and opens a different
 * screen for whichever entry is tapped. initViews wires the list, footer and adapter, then
 * schedules a refresh. onHeaderRefresh sends request 10062 through the host activity with
 * messageHandler as the reply target, and handleMessage passes each reply to onTaskResult, which
 * swaps the new list into funcs and the adapter. The loading flag keeps one request in flight at a
 * time. onDestroy drains and detaches the handler so late replies are dropped.
 */
package app.elneza;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.BannerInfo;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.GloryActivity;
import com.alsania.ui.PKActivity;
import com.alsania.ui.RedPersonActivity;
import com.alsania.utils.Utils;
import com.alsania.view.PullToRefreshView;
import com.alsania.view.LoadingViewHelper;

import app.adapter2.UserListAdapter3;
import app.response.ApiConstants;
import app.util.ListCleaner;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FuncListFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {

    private TextView tipView;
    private Button backButton;
    private Context appContext;
    private BaseActivity hostActivity7;
    private UserListAdapter3 funcAdapter;
    private ListView listView;
    private List funcs = new ArrayList();
    /**
     * Selects the footer state in updateFooter: 0 while more items are expected, 2 otherwise.
     */
    private boolean hasMore = false;
    private PullToRefreshView refreshView;
    private View footerView;
    private LoadingViewHelper footerHelper;

    /**
     * Set when a request is sent and cleared on every reply, so a second pull while one request is
     * pending does nothing.
     */
    private boolean loading = false;

    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message m) {
            // onDestroy nulls this field, so any message that slips through after teardown is
            // ignored instead of touching destroyed views.
            if (messageHandler == null) {
                return;
            }
            onTaskResult(m.what, m.obj, m.arg1);
        }
    };

    public void onTaskResult(Object... objs) {//任务响应
        // The flag and the refresh header are reset before the null check, so a reply with no
        // result still unlocks the next refresh.
        loading = false;
        refreshView.resetHeader();
        int id = (Integer)objs[0];
        HashMap<String,Object> result = (HashMap<String,Object>)objs[1];
        if (result == null) return;

        Integer code = (Integer) result.get(ApiConstants.statusCodeKey);
        String message = (String) result.get(ApiConstants.messageKey);
        // The request id set in onHeaderRefresh comes back as the first argument; replies with
        // other ids are ignored.
        switch (id) {
            case 10062:
                if (code == 0) {
                    // The list from the reply replaces funcs outright, and the adapter is given
                    // the same list, so the click handler and the adapter read the same items.
                    funcs = (ArrayList<BannerInfo>) result.get("funcs");
                    funcAdapter.setItems(funcs);

                    updateFooter();
                } else {
                    Utils.showToast(appContext, message);
                }
                break;
        }
    }

    private void updateFooter() {
        if (hasMore) {
            footerHelper.setState(0);
        } else {
            footerHelper.setState(2);
        }
        funcAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {//下拉刷新
        if(loading){
            return;
        }
        loading=true;
        // The start index is always 0, so each pull reloads the list from the top rather than
        // appending to it.
        HashMap<String, Object> postData = new HashMap<String, Object>();
        postData.put("type",10);
        postData.put("subtype",0);
        postData.put("startindex",0);
        postData.put("recordnum",0);

        RequestTask requestTask = new RequestTask(10062,postData);
        hostActivity7.addTask(requestTask, appContext, messageHandler);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The host activity and application context are captured ahead of super.onCreate;
        // createView and initViews both depend on them.
        hostActivity7 = (BaseActivity)getActivity();
        appContext=hostActivity7.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Queued messages and the delayed refresh runnable are removed before the handler is
        // cleared, since both were posted on it.
        messageHandler.removeCallbacksAndMessages(null);
        messageHandler = null;
        ListCleaner.clear(funcs);
        super.onDestroy();
    }

    @Override
    public void initViews() {
        tipView = (TextView) findViewById2(R.id.AO);
        backButton = (Button) findViewById2(R.id.n1);
        TextView titleView = (TextView) findViewById2(R.id.mO);
        titleView.setText(R.string.b5);
        refreshView = (PullToRefreshView)findViewById2(R.id.ps);
        refreshView.setOnHeaderRefreshListener(this);
        listView = (ListView) findViewById2(R.id.Ko);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity7.finish();
            }
        });
        footerHelper = new LoadingViewHelper(hostActivity7);
        footerView = footerHelper.createView();
        // The footer is added before setAdapter and sits after the last item, at position
        // funcs.size().
        listView.addFooterView(footerView);
        funcAdapter = new UserListAdapter3(appContext, funcs);
        listView.setAdapter(funcAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Skips taps on the footer: with three items the footer is at position 3, which
                // fails this check.
                if (position < funcs.size()) {
                    Intent intent = new Intent();
                    BannerInfo info = (BannerInfo) funcs.get(position);
                    // Template 4 takes priority over subtype, so an entry with template 4 and
                    // subtype 1 opens RedPersonActivity, not PKActivity. Only the final fallback
                    // receives type, subtype and template.
                    if (info.getTemplate() == 4) {
                        intent.setClass(appContext,
                                RedPersonActivity.class);
                        intent.putExtra("title", info.getTitle());
                    } else if (info.getSubtype() == 1) {
                        intent.setClass(appContext,
                                PKActivity.class);
                    } else {
                        intent.setClass(appContext,
                                GloryActivity.class);

                        intent.putExtra("title", info.getTitle());
                        intent.putExtra("type", info.getType());
                        intent.putExtra("subtype", info.getSubtype());
                        intent.putExtra("template", info.getTemplate());
                    }
                    startActivity(intent);
                }
            }
        });
        // Starts the first load 200 ms after setup; posting on messageHandler lets onDestroy
        // cancel it if the fragment goes away sooner.
        messageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.triggerRefresh();
            }
        }, 200);
    }

    @Override
    public View createView() {
        View contentView = LayoutInflater.from(appContext).inflate(R.layout.E0, null);
        return contentView;
    }

    @Override
    public void updateTitle() {
        // The tip view is hidden when the unread manager has no text, and shown with that text
        // otherwise.
        String text = UnreadCountManager.getInstance().getTotalText();
        if (text == null) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setText(text);
            tipView.setVisibility(View.VISIBLE);
        }
    }
}
