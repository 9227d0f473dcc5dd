package app.device;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * The mode picks the handler for found services. Mode 1 and mode 2 go to different handlers, and
 * any other value ignores found services.
 */
public final class NsdDiscoveryListener implements NsdManager.DiscoveryListener {

    public final int mode;

    public NsdDiscoveryListener(int mode) {
        this.mode = mode;
    }

    @Override
    public void onDiscoveryStarted(String serviceType) { }

    @Override
    public void onServiceFound(NsdServiceInfo service) {
        String found = service.getServiceName();
        String type = service.getServiceType();
        if (mode == 1) {
            DeviceIdManager.handleFoundOne(found, type);
        } else if (mode == 2) {
            DeviceIdManager.handleFoundTwo(found, type);
        }
    }

    @Override
    public void onServiceLost(NsdServiceInfo service) { }

    @Override
    public void onStartDiscoveryFailed(String serviceType, int errorCode) {
        // A failed start restarts discovery with this same listener, so the retry keeps the mode.
        DeviceIdManager.restartDiscovery(DeviceIdManager.discoveryManager(), this);
    }

    @Override
    public void onStopDiscoveryFailed(String serviceType, int errorCode) {
        DeviceIdManager.restartDiscovery(DeviceIdManager.discoveryManager(), this);
    }

    @Override
    public void onDiscoveryStopped(String serviceType) { }
}
