/*
 * Pages one room's messages out of a local ChatMessageDao into the in-memory items list. Each DAO
 * page is reversed before use, so older pages are prepended and single new messages are appended
 * at the end. Every DAO read runs on a single-thread executor, and results are posted to a
 * Handler, where items is changed and the PagingListener is told. The three insertion paths report
 * different next/prepend flags. Detaching the view, or the activity reaching DESTROY, shuts the
 * executor down and drops queued posts, so no callbacks arrive after teardown.
 */
package chat;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import app.localdb.ChatMessageDao;
import app.util.AppPrefs;

import com.alsania.domain.UserProfile3;
import com.alsania.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.trello.rxlifecycle2.android.ActivityEvent;

public class MessagePager {
    /**
     * selfId is read from the current user once, at construction.
     */
    public int selfId, roomId;

    public ChatMessageDao cache;

    public List items;

    public ExecutorService executor;

    public Handler handler;

    /**
     * Set by loadMore and cleared in prependItems after an older page is added. While it is set,
     * loadMore does nothing.
     */
    public boolean loading;

    /**
     * Becomes false once a page returns fewer than 10 rows, and true again when a page returns a
     * full 10.
     */
    public boolean hasMore;

    public PagingListener listener;

    public MessagePager(View container, int roomId, PagingListener listener) {
        cache = new ChatMessageDao();
        executor = Executors.newSingleThreadExecutor();
        // A Handler built with no Looper binds to the constructing thread, so the constructor must
        // run on a thread with a Looper, such as the main thread.
        handler = new Handler();
        items = new ArrayList();
        hasMore = true;
        selfId = AppPrefs.getCurrentUser().getUid();
        this.roomId = roomId;
        this.listener = listener;
        // Teardown runs on the first detach, and then the listener removes itself.
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                executor.shutdownNow();
                handler.removeCallbacksAndMessages(null);
                container.removeOnAttachStateChangeListener(this);
            }
        });
    }

    public MessagePager(BaseActivity context, int roomId, PagingListener listener) {
        cache = new ChatMessageDao();
        executor = Executors.newSingleThreadExecutor();
        handler = new Handler();
        items = new ArrayList();
        hasMore = true;
        selfId = AppPrefs.getCurrentUser().getUid();
        this.roomId = roomId;
        this.listener = listener;
        // Only the DESTROY event leads to any action.
        context.lifecycle().subscribe(this::onLifecycle);
    }

    private void onLifecycle(ActivityEvent event) {
        switch (event) {
            case DESTROY:
                executor.shutdownNow();
                handler.removeCallbacksAndMessages(null);
                break;
        }
    }

    public List getItems() {
        return items;
    }

    public void markAsRead() {
        // Unlike the other DAO calls, this one runs on the caller's thread.
        cache.markReadFromUser(1, roomId, selfId);
    }

    public void refresh() {
        executor.execute(this::loadLatest);
    }

    private void loadLatest() {
        // The first page is offset 0 with a limit of 10. Seven rows set hasMore to false. Exactly
        // 10 rows set it to true, even if the room holds no more, and the next loadMore will then
        // find nothing.
        List<UserProfile3> list = cache.queryMessages(selfId, roomId, 0, 10);
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            if (list.size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            handler.post(() -> onLatestLoaded(list));
        }
    }

    private void onLatestLoaded(List<UserProfile3> list) {
        items.addAll(list);
        // next=true marks this as the initial page. The other two paths pass (false, false) for an
        // append and (false, true) for a prepend.
        listener.onItemsInserted(0, list.size(), true, false);
    }

    public void loadNewMessages() {
        executor.execute(this::pollNewMessage);
    }

    private void pollNewMessage() {
        cache.markReadFromUser(1, roomId, selfId);
        // Only the single latest row is read and appended, after the room is marked read.
        List<UserProfile3> list = cache.queryMessages(selfId, roomId, 0, 1);
        if (list.size() > 0) {
            handler.post(() -> onNewMessage(list));
        }
    }

    private void onNewMessage(List<UserProfile3> list) {
        items.add(list.get(0));
        // The appended message is reported at index items.size() - 1.
        listener.onItemsInserted(items.size() - 1, 1, false, false);
    }

    public void loadMore() {
        if (!hasMore || loading)
            return;
        loading = true;
        executor.execute(this::loadOlder);
    }

    private void loadOlder() {
        // The number of items already held is the offset of the next older page. It is read on
        // the handler's thread, after every page already posted there has been added.
        handler.post(() -> {
            int offset = items.size();
            // The query goes back onto the executor, so the DAO read stays off the handler's
            // thread.
            executor.execute(() -> queryOlder(offset));
        });
    }

    private void queryOlder(int offset) {
        // With 20 items held, this reads the next 10 rows starting at offset 20.
        List<UserProfile3> list = cache.queryMessages(selfId, roomId, offset, 10);
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            if (list.size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
            handler.post(() -> prependItems(list));
        }
    }

    private void prependItems(List<UserProfile3> list) {
        items.addAll(0, list);
        listener.onItemsInserted(0, list.size(), false, true);
        loading = false;
    }

    /**
     * Messages are matched on getPhone, the same value the adapter places in the menu intent as
     * "id". Only the first match is removed. items is otherwise changed only on the handler's
     * thread.
     */
    public void removeMessage(String msgId, long position) {
        if (TextUtils.isEmpty(msgId))
            return;
        for (int i = 0; i < items.size(); i++) {
            if (msgId.equals(((UserProfile3) items.get(i)).getPhone())) {
                items.remove(i);
                // The DAO delete runs on the executor. The list removal and the notification with
                // index i happen right away on the caller's thread.
                executor.execute(() -> cacheMessage(msgId, position));
                listener.onItemRemoved(i);
                break;
            }
        }
    }

    private void cacheMessage(String msgId, long position) {
        cache.deleteMessage(msgId, position);
    }
}
