/*
 * Shows a paged list of records that comes from request 10040, with two segments that switch the
 * list type between 1 and 2. Pull-to-refresh reloads from index 0, and scrolling to the end loads
 * the next page of 20. Each request gets a sequence number and its own Handler. That Handler
 * passes a response on to the fragment's handler only if it still belongs to the newest request.
 * The fragment's handler calls onListResult, which fills dataList and updates the footer and
 * adapter. onDestroy nulls the handler so that late responses are dropped.
 */
package app.elneza;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.view.EnCustomSegmentView;
import com.alsania.view.LoadingViewHelper;
import com.alsania.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter2.PhotoGridAdapter2;
import app.response.ApiConstants;
import app.util.ListCleaner;
import task.RequestTask;

public class RecordListFragment extends BaseBindingFragment implements PullToRefreshView.OnHeaderRefreshListener {

  public Context context;
  public BaseActivity activity;
  /**
   * Sent as "type" and given to the adapter's mode. segmentListener sets it to 1 for segment 0 and
   * 2 for segment 1.
   */
  public int listType = 1;
  /**
   * The adapter holds this same list. It is cleared only when a first-page response arrives, so
   * old rows stay visible while a refresh is running.
   */
  public final List dataList = new ArrayList();
  public PhotoGridAdapter2 adapter;
  public View footerView;
  public LoadingViewHelper loadingFooter;
  public Button backButton;
  public TextView titleView;
  public EnCustomSegmentView segmentView;
  public PullToRefreshView refreshView;
  public ListView listView;
  public int startIndex = 0;
  public final static Map sRequestCache = new HashMap();
  /**
   * Sent as "recordnum". A page with fewer rows than this means there is nothing more to load.
   */
  public final int pageSize = 20;
  public boolean hasMore = true;
  /**
   * The last state reported to the scroll listener. Paging starts only while the user is
   * scrolling, not from layout passes.
   */
  public int scrollState;
  /**
   * Stops a second request from starting while one is in flight. onListResult clears it, and so
   * does onHeaderRefresh.
   */
  public boolean loading = false;
  /**
   * Raised by each request. Response handlers compare their captured value against it to drop
   * stale results.
   */
  private int requestSeq = 0;
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      // results arriving after onDestroy are ignored
      if (handler == null) {
        return;
      }
      // The message's what is the request id and its obj is the result map. onListResult reads
      // only these two and ignores arg1.
      onListResult(msg.what, msg.obj, msg.arg1);
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    activity = (BaseActivity) getActivity();
    context = activity.getApplicationContext();
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    handler.removeCallbacksAndMessages(null);
    handler = null;
    ListCleaner.release(dataList);
    super.onDestroy();
  }

  @Override
  public View createView() {
    return LayoutInflater.from(context).inflate(R.layout.G, null);
  }

  @Override
  public void initViews() {
    backButton = (Button) findViewById2(R.id.B0);
    titleView = (TextView) findViewById2(R.id.zI);
    backButton.setOnClickListener(backClickListener);
    String[] titles = {getString(R.string.s), getString(R.string.M5)};
    segmentView = (EnCustomSegmentView) findViewById2(R.id.y3);
    segmentView.setSegments(titles, segmentListener, 0);
    loadingFooter = new LoadingViewHelper(activity);
    footerView = loadingFooter.createView();
    refreshView = (PullToRefreshView) findViewById2(R.id.ts);
    refreshView.setOnHeaderRefreshListener(this);
    listView = (ListView) findViewById2(R.id.Jo);
    // The footer is added before setAdapter, which older Android versions require.
    listView.addFooterView(footerView);
    adapter = new PhotoGridAdapter2(context, dataList);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new NoOpItemClickListener());
    listView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView view, int state) {
        scrollState = state;
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // load the next page once the last item becomes visible while scrolling
        if (scrollState != SCROLL_STATE_IDLE) {
          // This reduces to "last visible position equals last index". totalItemCount includes the
          // footer. For example, first 10, visible 11 and total 21 gives 20 == 20, so the next
          // page is requested.
          if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
            if (hasMore && !loading) {
              requestList();
            }
          }
        }
      }
    });
    // Starts the first load 200 ms after the views are set up. onDestroy removes it if it is still
    // pending.
    handler.postDelayed(new Runnable() {
      public void run() {
        refreshView.triggerRefresh();
      }
    }, 200L);
    backButton.setBackgroundResource(R.drawable.X0);
  }

  /**
   * Resets the pull header. The footer goes to state 0 if more pages may follow and to state 2
   * otherwise, then the adapter redraws with the current listType.
   */
  public final void updateListUi() {
    refreshView.resetHeader();
    if (this.hasMore) {
      this.loadingFooter.setState(0);
    } else {
      this.loadingFooter.setState(2);
    }
    this.adapter.setMode(listType);
    this.adapter.notifyDataSetChanged();
  }

  public void onListResult(Object... result) {
    // Cleared before anything else, so even a failed or unknown response lets paging retry.
    loading = false;
    int id = (Integer) result[0];
    HashMap map = (HashMap) result[1];

    if (map != null) {
      int statusCode = (Integer) map.get(ApiConstants.statusCodeKey);
      String message = (String) map.get(ApiConstants.messageKey);
      if (id == 10040) {
        if (statusCode == ApiConstants.resultSuccess) {
          // For example, from startIndex 0, a page of 20 replaces the list, keeps hasMore true and
          // moves startIndex to 20. A next page of 7 appends, sets hasMore false and moves
          // startIndex to 27.
          if (startIndex == 0) {
            dataList.clear();
          }
          List list = (List) map.get("activitys");
          if (list != null) {
            dataList.addAll(list);
            hasMore = list.size() >= pageSize;
            startIndex += (list.size());
          } else {
            hasMore = false;
          }
        } else {
          // On failure hasMore and startIndex stay unchanged, so scrolling again retries the same
          // page.
          Utils.showToast(context, message);
        }
      }
    }

    // Runs for every response, even a null map or another id, so the header and footer never stay
    // in their loading state.
    updateListUi();
  }

  /**
   * A refresh is triggered only when the selected segment actually changes the type.
   */
  public final EnCustomSegmentView.OnSegmentSelectedListener segmentListener = new EnCustomSegmentView.OnSegmentSelectedListener() {
    @Override
    public void onSegmentSelected(int index) {
      switch (index) {
        case 0:
          if (listType != 1) {
            listType = 1;
            refreshView.triggerRefresh();
          }
          break;
        case 1:
          if (listType != 2) {
            listType = 2;
            refreshView.triggerRefresh();
          }
          break;
        default:
          break;
      }
    }
  };

  public final void requestList() {
    if (!loading) {
      loading = true;
      if (startIndex == 0) {
        // The footer shows state 0 for a first page and state 1 while a later page loads.
        loadingFooter.setState(0);
      } else {
        loadingFooter.setState(1);
      }
      HashMap params = new HashMap();
      params.put("type", listType);
      params.put("startindex", startIndex);
      params.put("recordnum", pageSize);
      final int seq = ++requestSeq;
      // If a refresh starts while a page is loading, requestSeq moves past this seq, so the older
      // response is ignored and cannot append to the reset list.
      activity.addTask(new RequestTask(10040, params), context, new Handler() {
        @Override
        public void handleMessage(Message msg) {
          // only the result of the latest request is handled
          if (seq == requestSeq && handler != null) {
            handler.handleMessage(msg);
          }
        }
      });
    }
  }

  public final View.OnClickListener backClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      if (view.getId() == R.id.B0) {
        activity.finish();
      }
    }
  };

  public class NoOpItemClickListener implements AdapterView.OnItemClickListener {
    public NoOpItemClickListener() {
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    }
  }

  @Override
  public void onHeaderRefresh(PullToRefreshView view) {
    // Clearing loading forces a new request even if one is in flight. The sequence check then
    // discards the older one.
    startIndex = 0;
    loading = false;
    requestList();
  }

  @Override
  public void updateTitle() {
    String text = UnreadCountManager.getInstance().getTotalText();
    // A null total hides the title instead of showing empty text.
    if (text == null) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(text);
    }
  }
}
