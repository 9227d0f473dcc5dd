package app.device;

import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;

/**
 * Ignores every registration callback, so a registration's success or failure is never acted on.
 */
public final class NsdRegistrationNoop implements NsdManager.RegistrationListener {

    @Override
    public void onServiceRegistered(NsdServiceInfo serviceInfo) { }

    @Override
    public void onRegistrationFailed(NsdServiceInfo serviceInfo, int errorCode) { }

    @Override
    public void onUnregistrationFailed(NsdServiceInfo serviceInfo, int errorCode) { }

    @Override
    public void onServiceUnregistered(NsdServiceInfo serviceInfo) { }
}
