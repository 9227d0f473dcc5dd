package app.device;

import cn.shuzilm.core.Main;

public final class RemoteReportTask implements Runnable {

    public final String key;
    public final String value;
    public final DUListener listener;

    public RemoteReportTask(String key, String value, DUListener listener) {
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            Main.mLock.lock();
            try {
                // Read once into a local so that a disconnect nulling the static field mid-call
                // does not affect this reference.
                DeviceService svc = ServiceHolder.service;
                if (svc != null) {
                    // If the remote process has died, the call is skipped and this task never
                    // hands the listener to the service.
                    if (svc.asBinder().isBinderAlive()) {
                        svc.fetchMapWithCallback(key, value, listener);
                    }
                }
            } finally {
                Main.mLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
