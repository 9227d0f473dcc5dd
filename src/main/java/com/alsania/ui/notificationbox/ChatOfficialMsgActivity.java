/*
 * Shows the message thread with one user, whose id comes from the "fuid" extra, in a RecyclerView
 * stacked from the bottom. A MessagePager holds the message list, and the MessageAdapter is built
 * over that list. The pager reports insertions and removals through a PagingListener, which this
 * screen turns into adapter notifications and scrolls. Reaching the top while idle asks the pager
 * for more, a menu item from the adapter can remove a message, and a broadcast receiver loads new
 * messages when one arrives from the shown user. The receiver is registered in init and
 * unregistered in onDestroy, which also marks the thread read and refreshes unread counts.
 */
package com.alsania.ui.notificationbox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrivan.live.R;
import com.alsania.domain.UnreadCountManager;
import com.alsania.ui.BaseActivity;
import com.sjroomchat.TalkManager;

import app.util.AppPaths;
import app.util.OpenfireManager;
import chat.MessageAdapter;
import chat.MessagePager;
import chat.PagingListener;

/**
 * 私有消息聊天详情界面
 */
public class ChatOfficialMsgActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TalkManager.SmoothScrollLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    private MessagePager presenter;
    /**
     * Id of the other user; 0 when the intent carries no "fuid" extra. It is compared with the
     * sender of every incoming broadcast.
     */
    private int targetUid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.Q5);
        this.setLightMode();

        init();
    }

    public void init() {

        targetUid = this.getIntent().getIntExtra("fuid", 0);

        // The pager is created and refreshed before the views below exist. The adapter is later
        // built over presenter.getItems(), so the positions the pager reports index that same
        // list.
        presenter = new MessagePager(this, targetUid, new PagingListener() {
            @Override
            public void onItemsInserted(int positionStart, int itemCount, boolean delayScroll, boolean newMessages) {
                adapter.notifyItemRangeInserted(positionStart, itemCount);
                // The scroll waits for the next layout, when the inserted rows exist. The listener
                // removes itself first so it runs only once per insert.
                recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int leftWas, int topWas, int rightWas, int bottomWas) {
                        v.removeOnLayoutChangeListener(this);
                        // Both branches target the last inserted position: with positionStart 10
                        // and itemCount 5 that is 14. With delayScroll the jump comes 100 ms later
                        // and is not animated; otherwise it scrolls smoothly at once.
                        if (delayScroll) {
                            recyclerView.postDelayed(() -> scrollToLast(positionStart, itemCount), 100);
                        } else {
                            recyclerView.smoothScrollToPosition(positionStart + itemCount - 1);
                        }
                    }
                    private void scrollToLast(int start, int addCount) {
                        recyclerView.scrollToPosition(start + addCount - 1);//定位到最后一屏
                    }
                });
            }

            @Override
            public void onItemRemoved(int position) {
                adapter.notifyItemRemoved(position);
            }
        });
        presenter.refresh();

        TextView tvNickname = (TextView)findViewById(R.id.jT);
        tvNickname.setText(getIntent().getStringExtra("fnickname"));

        findViewById(R.id.SX).setOnClickListener(this::onBackClicked);

        recyclerView = (RecyclerView)findViewById(R.id.ms);
        layoutManager = new TalkManager.SmoothScrollLayoutManager(this);
        // Stacking from the end keeps a short thread against the bottom edge.
        layoutManager.setStackFromEnd(true);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MessageAdapter(this, R.layout.Z5, presenter.getItems(), this::onMenuItemClick);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // More items are requested only when scrolling has stopped and row 0 is
                        // fully visible, so one fling to the top asks once.
                        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                            presenter.loadMore();
                        }
                        break;
                }
            }
        });

        registerMsgReceiver();
    }

    private void onBackClicked(android.view.View v) {
        finish();
    }

    private boolean onMenuItemClick(MenuItem item) {
        // Each menu item carries the message id and dateline in its intent extras. Only item id 1
        // acts, removing that message, and every item is reported as handled.
        String id = item.getIntent().getExtras().getString("id");
        long dateline = item.getIntent().getExtras().getLong("dateline");

        switch (item.getItemId()) {
            case 1:
                presenter.removeMessage(id, dateline);
                break;
        }
        return true;
    }

    private OpenFireMsgReceiver msgReceiver;
    private void registerMsgReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.haixiu.receive_openfiremsg");
        // Priority 1000 places this receiver ahead of lower-priority ones when the action is sent
        // as an ordered broadcast.
        filter.setPriority(1000);
        msgReceiver = new OpenFireMsgReceiver();
        registerReceiver(msgReceiver, filter);
    }
    public class OpenFireMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.haixiu.receive_openfiremsg".equals(intent.getAction())) {
                String userName = intent.getExtras().getString("from");
                int msgType = intent.getExtras().getInt("type");
                // The sender arrives as a decimal string under "from"; messages from any other
                // user are ignored here.
                if (Integer.parseInt(userName) == targetUid) {
                    // Type 4 messages are skipped, and the reply sent below itself carries type 4.
                    if (msgType != 4) {
                        // 说明正在当前界面，接收该消息
                        OpenfireManager.getInstance().sendChatMessage(targetUid + "", "{\"type\":4,\"_seq\":\"0\"}", ChatOfficialMsgActivity.this);
                        presenter.loadNewMessages();
                    }
                }
            }
        }
    }

    @Override
    public void refresh(Object... params) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, no further broadcast can call loadNewMessages once the thread is
        // marked read.
        unregisterReceiver(msgReceiver);
        //把聊天界面全部消息都标为已读
        presenter.markAsRead();
        //刷新私有消息未读数
        UnreadCountManager.getInstance().refreshSystemCount();
        //发送已读广播
        sendBroadcast(new Intent(AppPaths.notificationAction));
    }
}
