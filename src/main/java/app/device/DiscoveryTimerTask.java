package app.device;

import android.net.nsd.NsdManager;

import java.util.TimerTask;

public class DiscoveryTimerTask extends TimerTask
{
    public int mode;
    public String key;
    public NsdManager mNsdManager;
    public NsdManager.DiscoveryListener mDiscoveryListener;

    public DiscoveryTimerTask(NsdManager nsdManager, NsdManager.DiscoveryListener discoveryListener, int mode, String infoKey) {
        this.mDiscoveryListener = discoveryListener;
        this.mNsdManager = nsdManager;
        this.mode = mode;
        this.key = infoKey;
    }

    @Override
    public void run() {
        synchronized (this)
        {
            try
            {
                // Each tick restarts discovery first, then merges pending info in mode 2, then
                // sends at most one queued item.
                DeviceIdManager.restartDiscovery(this.mNsdManager, this.mDiscoveryListener);
                if (this.mode == 2)
                {
                    int length = DeviceIdManager.pendingInfo().length();
                    // Pending info is stored under key only when it is non-empty and the combined
                    // length stays under 4096. For example, 4000 existing plus 100 pending is
                    // skipped.
                    if (DeviceIdManager.pendingInfo() != null && length > 0 && DeviceIdManager.infoMap().length() + length < 4096)
                    {
                        DeviceIdManager.infoMap().put(key, DeviceIdManager.pendingInfo());
                    }
                }
                if (DeviceIdManager.pendingQueue() != null && DeviceIdManager.pendingQueue().size() > 0)
                {
                    // One item is removed per tick, so a queue of 3 drains over three runs.
                    String pop = DeviceIdManager.pendingQueue().poll();
                    if (pop != null)
                    {
                        DeviceIdManager.sendInfo(pop, 2);
                    }
                }
            }
            catch (Throwable e)
            {
            }
        }
    }
}
