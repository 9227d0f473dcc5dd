/*
 * Lists the members of one army group ranked by contribution, pageSize rows at a time, and opens a
 * member's profile on tap. loadContributions queues a RequestTask with id 20023 through addTask
 * and hands over the handler. The handler passes each message to refresh as [what, obj, arg1], and
 * refresh appends the returned rows when the id matches and the status is 0. The loading flag
 * allows only one page request at a time, and loadedCount is the offset of the next page.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.ArmyContributionBean;
import com.alsania.ui.activity.PersonInfoActivity;
import com.alsania.utils.Utils;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import app.response.ApiConstants;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;

public class ArmyContributionActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,View.OnClickListener,AbsListView.OnScrollListener {
    private ListView listView;
    private int scrollState;
    private TextView titleView;
    private Button backButton;
    private boolean hasMore = true;
    private boolean loading = false;
    private ArrayList items = new ArrayList();
    private android.widget.ArrayAdapter<Object> contributionAdapter;
    private LoadingViewHelper footerLoader;
    private View footerView;
    private static int pageSize = 20;
    private int loadedCount = 0;
    private int groupId;
    private String groupName;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // onDestroy sets the handler field to null, so messages delivered after that point are
            // dropped here instead of touching the list.
            if (getHandler() == null) {
                return;
            }
            // An exception thrown from refresh, such as a failed cast of the message object, is
            // printed, and the message is otherwise ignored.
            try {
                ArmyContributionActivity.this.refresh(new Object[] { Integer.valueOf(message.what), message.obj, Integer.valueOf(message.arg1) });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    private PullToRefreshView pullToRefreshView;

    private ArrayList getItems()
    {
        return this.items;
    }

    private Handler getHandler()
    {
        return this.handler;
    }

    @Override
    public void refresh(Object... params)
    {
        // The header reset and the clearing of loading happen for every message, before the null
        // and task id checks.
        this.pullToRefreshView.resetHeader();
        this.loading = false;
        // params[0] is the task id that the request was created with; params[1] must be a HashMap
        // or null.
        int taskId = ((Integer)params[0]).intValue();
        HashMap response = (HashMap)params[1];
        if (response == null) {
            return;
        }
        int statusCode = ((Integer)response.get(ApiConstants.statusCodeKey)).intValue();
        String message = (String)response.get(ApiConstants.messageKey);
        if (taskId == 20023) {
            if (statusCode == 0) {
                ArrayList contributions = (ArrayList)response.get("armyContribution");
                // Offset 0 marks a refresh reply, so earlier rows are cleared first; a null list
                // then leaves the view empty with footer state 2.
                if (loadedCount == 0)
                    this.items.clear();
                if (contributions == null) {
                    this.footerLoader.setState(2);
                    return;
                }
                // Fewer rows than pageSize end paging: 20 rows and then 5 rows give loadedCount 25
                // and hasMore false.
                if (contributions.size() < pageSize) {
                    this.hasMore = false;
                    this.footerLoader.setState(2);
                } else {
                    this.footerLoader.setState(0);
                    this.hasMore = true;
                }
                loadedCount += contributions.size();
                this.items.addAll(contributions);
                this.contributionAdapter.notifyDataSetChanged();
            } else {
                Utils.showToast(this, message);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        setLightMode();
        init();
    }

    public void init() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("jid", 0);
        groupName = intent.getStringExtra("jname");

        this.backButton = ((Button)findViewById(R.id.o1));
        this.backButton.setOnClickListener(this);
        this.titleView = ((TextView)findViewById(R.id.nO));
        // The title is the group name from the "jname" extra followed by a string resource; a
        // missing extra prints as "null".
        this.titleView.setText(this.groupName + getResources().getString(R.string.Ca));
        this.pullToRefreshView = ((PullToRefreshView)findViewById(R.id.rs));

        this.listView = ((ListView)findViewById(R.id.Ho));
        this.footerLoader = new LoadingViewHelper(this);
        this.footerView = this.footerLoader.createView();
        this.listView.addFooterView(this.footerView);
        // ArrayAdapter holds this.items itself, so refresh only needs notifyDataSetChanged after
        // changing the list.
        this.contributionAdapter = new android.widget.ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, this.items) {
            @Override
            public View getView(int position, View convertView, android.view.ViewGroup parent) {
                TextView row = (TextView) super.getView(position, convertView, parent);
                ArmyContributionBean bean = (ArmyContributionBean) getItem(position);
                // Rank is position + 1, so the first row shows rank 1; each item must be an
                // ArmyContributionBean.
                row.setText(getString(R.string.army_contribution_row, position + 1, bean.getNickName(), bean.getToltalContribution()));
                return row;
            }
        };
        this.listView.setAdapter(this.contributionAdapter);
        this.listView.setOnItemClickListener(new ContributionItemClickListener());
        this.listView.setOnScrollListener(this);
        this.pullToRefreshView.setOnHeaderRefreshListener(this);
        this.pullToRefreshView.triggerRefresh();
    }

    @Override
    public void onDestroy()
    {
        this.handler = null;
        super.onDestroy();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A pull while a request is pending only resets the header; no new request is made.
        if (this.loading) {
            this.pullToRefreshView.resetHeader();
            return;
        }
        // Setting the offset to 0 makes refresh clear the old rows when the reply arrives.
        loadedCount = 0;
        loadContributions(groupId, loadedCount, pageSize);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // 0 is the idle scroll state, so a layout pass while the list is at rest does not trigger
        // a load.
        if (this.scrollState == 0)
            return;
        // True only when the last visible row is the last row, footer included: first 10, visible
        // 11, total 21 gives 20 == 20.
        if (firstVisibleItem + visibleItemCount - 1 != totalItemCount - 1)
            return;
        if (this.hasMore) {
            loadContributions(groupId, loadedCount, pageSize);
            return;
        }
    }

    @Override
    public void onScrollStateChanged( AbsListView view, int scrollState)
    {
        this.scrollState = scrollState;
    }

    private void loadContributions(int armyGroupId, int startIndex, int recordNum) {
        if (this.loading) {
            return;
        }
        this.loading = true;
        if (startIndex == 0) {
            this.footerLoader.setState(0);
        } else {
            this.footerLoader.setState(1);
        }
        HashMap params = new HashMap();
        params.put("armyGroupId", Integer.valueOf(armyGroupId));
        params.put("startindex", Integer.valueOf(startIndex));
        params.put("recordnum", Integer.valueOf(recordNum));
        addTask(new RequestTask(20023, params), this, this.handler);
    }

    /**
     * Maps a tapped row to its contribution bean and opens that member's profile, with the bean's
     * uid as the "uid" extra.
     */
    public class ContributionItemClickListener implements AdapterView.OnItemClickListener
    {
        public ContributionItemClickListener()
        {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (ArmyContributionActivity.this.getItems() == null) {
                return;
            }
            Intent intent = new Intent(ArmyContributionActivity.this, PersonInfoActivity.class);

            // Row position is the item's index, as the adapter lists them. The footer row sits at
            // position items.size(), so a tap on it returns.
            if (position >= ArmyContributionActivity.this.getItems().size()) {
                return;
            }

            intent.putExtra("uid", ((ArmyContributionBean)ArmyContributionActivity.this.getItems().get(position)).getUid());
            ArmyContributionActivity.this.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v)
    {
        finish(); // the back button o1, the only view with this listener
    }
}
