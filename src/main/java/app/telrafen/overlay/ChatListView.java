/*
 * Shows one conversation with a single peer as a scrollable message list inside a frame, with a
 * title and a close control. A MessagePager built in initView owns the item list the adapter
 * displays, and reports inserts and removals back through a PagingListener that turns them into
 * adapter notifications and scrolls. Attaching to a window registers a broadcast receiver and
 * refreshes the pager. Detaching unregisters it, marks the conversation read, refreshes the unread
 * count and sends a notification broadcast. Stopping at the top of the list asks the pager for
 * older messages.
 */
package app.telrafen.overlay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPaths;
import app.util.OpenfireManager;

import chat.MessageAdapter;
import chat.MessagePager;
import chat.PagingListener;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.sjroomchat.TalkManager;

public class ChatListView extends FrameLayout {

    public MessagePager presenter;
    public OpenFireReceiver receiver;

    public RecyclerView recyclerView;
    public RecyclerView.Adapter adapter;
    public TalkManager.SmoothScrollLayoutManager layoutManager;
    /**
     * Peer id; incoming broadcasts are matched against it, and chat receipts are sent to it.
     */
    public int userId;

    public ChatListView(Context context, int userId_new, final String conversation, final OnClickListener closeListener) {
        super(context);
        initView(context, userId_new, conversation, closeListener);
    }

    /**
     * Reads the message id and timestamp that the adapter put in the menu item's intent extras.
     * Only item id 1 removes that message through the pager, but every item is reported as handled
     * by returning true.
     */
    private boolean handleMenuItem(MenuItem item) {
        String from = item.getIntent().getExtras().getString("id");
        long dateline = item.getIntent().getExtras().getLong("dateline");
        if (item.getItemId() == 1) { //删除对话
            presenter.removeMessage(from, dateline);
        }
        return true;
    }

    public final void initView(Context context, int userId_NEW, final String conversation, final OnClickListener closeListener) {
        LayoutInflater.from(context).inflate(R.layout.i6, this);
        userId = userId_NEW;//User Id
        // The pager is created first because the adapter is built from presenter.getItems(); the
        // listener callbacks use adapter and recyclerView, which are only assigned further down in
        // this method.
        presenter = new MessagePager(this, userId, new PagingListener() {
            @Override
            public void onItemsInserted(int index, int count, boolean atBottom, boolean scrollToBottom) {
                adapter.notifyItemRangeInserted(index, count);
                // 布局完成后滚动到新插入的最后一条
                recyclerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        // At the bottom, a plain jump runs after 100 ms; otherwise the list
                        // scrolls smoothly. Either way the target is the last inserted row: 3 rows
                        // inserted at index 10 target position 12.
                        if (atBottom == true) {
                            recyclerView.postDelayed(() -> scrollToLastItem(index, count), 100);
                        } else {
                            recyclerView.smoothScrollToPosition(index + count - 1);
                        }
                    }

                    private void scrollToLastItem(int index, int count) {
                        recyclerView.scrollToPosition(index + count - 1);
                    }
                });
            }

            @Override
            public void onItemRemoved(int index) {
                adapter.notifyItemRemoved(index);
            }
        });

        ((TextView) findViewById(R.id.jT)).setText(conversation);
        findViewById(R.id.SX).setOnClickListener(closeListener);

        recyclerView = (RecyclerView) findViewById(R.id.ms);
        layoutManager = new TalkManager.SmoothScrollLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Stacking from the end keeps a short conversation anchored to the bottom, next to the
        // newest message.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(context, R.layout.Z5, presenter.getItems(), item -> handleMenuItem(item));
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Requiring the idle state with row 0 fully visible means older pages are
                // requested once per stop at the top, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    presenter.loadMore();
                }
            }
        });
    }
    /**
     * 注册OpenFire信息接收广播
     */
    public final void registerReceiver2() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.receive_openfiremsg");
        // RECEIVER_NOT_EXPORTED below keeps broadcasts from other apps out of this receiver.
        filter.setPriority(1000);
        // A new receiver replaces the field on each call, and onDetachedFromWindow unregisters
        // whatever is stored here, so attach and detach must alternate.
        receiver = new OpenFireReceiver();
        ContextCompat.registerReceiver(getContext(), receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    public class OpenFireReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.haixiu.receive_openfiremsg".equals(action)) {
                BaseBundle bundle = intent.getExtras();
                String from = bundle.getString("from");
                //消息类型
                int type = bundle.getInt("type");
                // from must be a numeric string or parseInt throws; messages from other peers are
                // ignored.
                if (Integer.parseInt(from) == userId) {
                    // 接收到聊天消息时发已收到回执
                    if (type != 4) {
                        OpenfireManager.getInstance().sendChatMessage(userId + "", "{\"type\":4,\"_seq\":\"0\"}", context);
                        presenter.loadNewMessages();
                    }
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerReceiver2();
        presenter.refresh();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering first stops late broadcasts from reloading messages once the view is gone.
        getContext().unregisterReceiver(receiver);
        presenter.markAsRead();
        UnreadCountManager.getInstance().refreshSystemCount();
        getContext().sendBroadcast(new Intent(AppPaths.notificationAction));
    }
}
