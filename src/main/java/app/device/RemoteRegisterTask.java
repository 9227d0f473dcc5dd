package app.device;

import cn.shuzilm.core.Main;

public final class RemoteRegisterTask implements Runnable {

    public final String name;
    public final String kind;
    public final String extra;
    public final DUListener listener;

    public RemoteRegisterTask(String name, String kind, String extra, DUListener listener) {
        this.name = name;
        this.kind = kind;
        this.extra = extra;
        this.listener = listener;
    }

    @Override
    public void run() {
        Main.mLock.lock();
        try {
            // Reading the static field once into a local means a disconnect that nulls
            // ServiceHolder.service cannot null this reference between the check and the call.
            DeviceService svc = ServiceHolder.service;
            if (svc != null) {
                if (svc.asBinder().isBinderAlive()) {
                    svc.fetchIdMap(name, kind, extra, listener);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Main.mLock.unlock();
        }
    }
}
