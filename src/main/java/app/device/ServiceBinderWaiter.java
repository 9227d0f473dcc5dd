package app.device;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

public final class ServiceBinderWaiter implements ServiceConnection {

    public final LinkedBlockingQueue queue;
    public boolean consumed;

    public ServiceBinderWaiter() {
        consumed = false;
        // Capacity 1, so at most one binder waits in the queue for takeBinder.
        queue = new LinkedBlockingQueue(1);
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        DeviceCore.offerBinder(queue, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    // Blocks until the connected binder arrives; may only be called once.
    public IBinder takeBinder() throws InterruptedException {
        if (consumed) {
            throw new IllegalStateException();
        }
        // Set before the blocking take, so a second call throws even while the first is still
        // waiting.
        consumed = true;
        return (IBinder) queue.take();
    }
}
