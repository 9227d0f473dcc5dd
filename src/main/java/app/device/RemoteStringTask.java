package app.device;

import cn.shuzilm.core.Main;

public final class RemoteStringTask implements Runnable {

    public final String key;
    public final String value;

    public RemoteStringTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        // Holds Main.mLock for the whole remote call and skips it when no service is connected or
        // the remote binder has died.
        try {
            Main.mLock.lock();
            try {
                DeviceService svc = ServiceHolder.service;
                if (svc != null) {
                    if (svc.asBinder().isBinderAlive()) {
                        Main.a(svc.getStringValue(key, value));
                    }
                }
            } finally {
                // Unlocking in finally keeps a throwing remote call from leaving the lock held.
                Main.mLock.unlock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
