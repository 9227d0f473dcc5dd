/*
 * Shows a list of props with the user's balance, loading them through a pull-to-refresh header.
 * onHeaderRefresh queues a request on the host activity with this fragment's handler; the reply
 * comes back as a Message that handleResult unpacks, updating the balance text and adapter on
 * success or toasting the server message otherwise. The loading flag keeps one list request
 * pending at a time, and onCreate must run before any refresh because it captures the activity and
 * context.
 */
package app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.adapter2.PropGridAdapter;
import app.response.ApiConstants;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.HashMap;
import java.util.List;

import task.RequestTask;

/**
 * 道具列表碎片类
 *
 * @ClassName PropListFragment.java
 */
public class PropListFragment extends Fragment implements PullToRefreshView.OnHeaderRefreshListener {
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Replies that arrive after the fragment is detached are dropped, since handleResult
            // touches views and resources.
            if (getHandler() == null || !isAdded()) {
                return;
            }
            // msg.what becomes args[0], the request id, and msg.obj becomes args[1], the result
            // map.
            handleResult(msg.what, msg.obj, msg.arg1);
        }

    };

    public PropGridAdapter adapter;
    public boolean loading = false;
    public PullToRefreshView refreshView;
    public LoadingViewHelper footerView;
    public TextView moneyText;
    public ListView listView;
    public Context context;
    public int currentPid;
    public BaseActivity activity;
    public List props;

    private Handler getHandler() {
        return handler;
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView source) {
        // Pulls are ignored while a request is pending; the flag is cleared by any reply reaching
        // handleResult, whatever its request id.
        if (!loading) {
            loading = true;
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("type", 2);
            RequestTask requestTask = new RequestTask(10083, map);
            activity.addTask(requestTask, context, handler);
        }
    }

    public void handleResult(Object... args) {
        // The reset happens before the null check, so even a reply with no result map re-enables
        // refreshing and collapses the header.
        loading = false;
        refreshView.resetHeader();
        int requestId = (Integer) args[0];
        HashMap<String, Object> result = (HashMap<String, Object>) args[1];
        if (result != null) {
            Integer status = (Integer) result.get(ApiConstants.statusCodeKey);
            String msg = (String) result.get(ApiConstants.messageKey);
            switch (requestId) {
                case 10083:
                    if (status == 0) {
                        // The reply must carry current_pid, props and money with these types, or
                        // the casts fail.
                        currentPid = (Integer) result.get("current_pid");
                        props = (List) result.get("props");
                        int total = (Integer) result.get("money");
                        String tt = getResources().getString(R.string.Q5);
                        moneyText.setText(tt + " " + total);
                        adapter.updateData(props, currentPid, 2);
                    } else {
                        Utils.showToast(getActivity(), msg);
                    }
                    break;

                case 10084:
                    Utils.hideLoadingDialog(getActivity());
                    if (status == 0) {
                        // On success this triggers the refresh header again; the server message is
                        // shown in both outcomes.
                        refreshView.triggerRefresh();
                    }
                    Utils.showToast(getActivity(), msg);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, because refresh requests are queued through its
        // addTask.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.H8, null, false);
        moneyText = (TextView) contentView.findViewById(R.id.eO);
        refreshView = (PullToRefreshView) contentView.findViewById(R.id.ps);
        listView = (ListView) contentView.findViewById(R.id.Bp);
        contentView.findViewById(R.id.gn).setVisibility(View.VISIBLE);
        refreshView.setOnHeaderRefreshListener(this);

        // props is still unset on first creation; the fetched list reaches the adapter later
        // through updateData.
        adapter = new PropGridAdapter(getActivity(), props, handler);
        footerView = new LoadingViewHelper(getActivity());
        listView.addFooterView(footerView.createView());
        listView.setAdapter(adapter);
        // Starting a refresh here loads data as soon as the view exists, without user action.
        refreshView.triggerRefresh();

        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
