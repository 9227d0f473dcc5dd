package app.device;

import android.os.IBinder;

public final class BinderQueuePutter implements Runnable {

    public final java.util.concurrent.LinkedBlockingQueue queue;
    public final IBinder binder;

    public BinderQueuePutter(java.util.concurrent.LinkedBlockingQueue queue, IBinder binder) {
        this.queue = queue;
        this.binder = binder;
    }

    @Override
    public void run() {
        try {
            // Blocks while the queue is full. An interrupt or other failure is swallowed and the
            // binder is dropped.
            queue.put(binder);
        } catch (Exception e) { }
    }
}
