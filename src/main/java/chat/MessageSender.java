/*
 * Sends chat messages through OpenfireManager and retries them on a dedicated HandlerThread.
 * enqueue stores a SendTask in pending, keyed by message id, and posts it. The task sends, then
 * reposts itself every 10 seconds and resends while the store's queryCount for that id is 2.
 * cancelTask drops a task from pending and from the queue, and resendAll reposts every pending
 * task immediately. The static instance is shared, and the last Context passed to getInstance is
 * the one used for sending and broadcasts.
 */
package chat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;

import app.localdb.MessageStore;
import app.util.OpenfireManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MessageSender {

    public static MessageSender instance;

    public static Context appContext;

    /**
     * The map is synchronized per call, but iterating it requires holding its own lock, as
     * resendAll does.
     */
    public Map<Long, SendTask> pending = Collections
            .synchronizedMap(new HashMap<Long, SendTask>());

    public Handler handler;

    public MessageSender() {
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");
        handlerThread.start();
        // Every SendTask runs serially on this background looper, never on the main thread.
        handler = new Handler(handlerThread.getLooper());
    }

    public static MessageSender getInstance(Context context) {
        // Each call replaces the shared context, even when the instance already exists.
        appContext = context;
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    public Handler getHandler() {
        return handler;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public synchronized void cancelTask(Long id) {
        if (pending == null || pending.size() <= 0) {
            return;
        }
        // Removing the callbacks keeps a cancelled task from running its next scheduled retry.
        handler.removeCallbacks(pending.remove(id));
    }

    public void resendAll() {
        new Thread() {
            @Override
            public void run() {
                // Locks are taken in a fixed order: the sender first, then the pending map.
                synchronized (MessageSender.this) {
                    if (pending == null || pending.size() == 0)
                        return;
                    Set<Map.Entry<Long, SendTask>> set = pending.entrySet();
                    synchronized (pending) {
                        for (Map.Entry<Long, SendTask> entry : set) {
                            // Removing before posting keeps a task that is waiting on its
                            // 10-second delay from being queued twice. retryCount is left
                            // unchanged.
                            handler.removeCallbacks(entry.getValue());
                            handler.post(entry.getValue());
                        }
                    }
                }
            }
        }.start();
    }

    public synchronized void enqueue(int msgType, long msgId, String content, MessageStore store) {
        SendTask task = new SendTask(msgType, msgId, content, store);
        pending.put(msgId, task);
        handler.post(task);
    }

    public class SendTask implements Runnable {

        public long msgId;

        public int retryCount;

        public MessageStore statusChecker;

        public int msgType;

        public String content;

        public SendTask(int msgType, long msgId, String content, MessageStore store) {
            this.msgType = msgType;
            this.msgId = msgId;
            this.content = content;
            this.statusChecker = store;
        }

        @Override
        public void run() {
            // With retryCount 0 the task sends, becomes 1 and runs again 10 s later. Runs 1 to 5
            // resend only while queryCount is 2. At 6, about 60 s after the first send, the task
            // ends: six sends at most.
            if (retryCount == 0) {
                OpenfireManager.getInstance().reconnectOnDemand(retryCount);
                OpenfireManager.getInstance().sendChatMessage("" + msgType, content, appContext);
            } else if (retryCount > 5) {
                // update status.
                if (statusChecker.saveRecord("" + msgId, 2, 4)) {
                    pending.remove(msgId);
                    return;
                } else {
                    Intent intent = new Intent("com.haixiu.action_openfire_msg_sendfail");
                    intent.putExtra("msgid", msgId);
                    appContext.sendOrderedBroadcast(intent, null);
                    pending.remove(msgId);
                    return;
                }
            } else {
                int count = statusChecker.queryCount("" + msgId);
                if (count == 2) {
                    OpenfireManager.getInstance().reconnectOnDemand(retryCount);
                    OpenfireManager.getInstance().sendChatMessage("" + msgType, content, appContext);
                } else {
                    // Message no longer sending. remove us from pending list
                    pending.remove(msgId);
                    return;
                }
            }
            retryCount++;
            // Reaching this point reschedules the same task object, so retryCount carries over
            // between runs.
            handler.postDelayed(this, 10 * 1000);
        }
    }
}
