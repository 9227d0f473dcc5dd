// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the capture factory of each channel. Publishing or previewing on a channel creates its
 * device and starts it; the frames it hands over are dropped (nothing is sent).
 */
public class ZegoExternalVideoCapture {
    private static final Map<Integer, ZegoVideoCaptureFactory> FACTORIES = new HashMap<>();
    private static final Map<Integer, ZegoVideoCaptureDevice> DEVICES = new HashMap<>();

    public static void setVideoCaptureFactory(ZegoVideoCaptureFactory factory, int channelIndex) {
        stopDevice(channelIndex);
        if (factory == null) {
            FACTORIES.remove(channelIndex);
        } else {
            FACTORIES.put(channelIndex, factory);
        }
    }

    /** Used by ZegoLiveRoom when a channel starts publishing or previewing. */
    public static synchronized void startDevice(int channelIndex) {
        ZegoVideoCaptureFactory factory = FACTORIES.get(channelIndex);
        if (factory == null || DEVICES.containsKey(channelIndex)) {
            return;
        }
        ZegoVideoCaptureDevice device = factory.create("");
        if (device == null) {
            return;
        }
        DEVICES.put(channelIndex, device);
        device.allocateAndStart(new ZegoVideoCaptureDevice.Client() {
            @Override
            public void destroy() {
            }

            @Override
            public void onTextureCaptured(int textureId, int width, int height, double timestamp) {
            }
        });
        device.startCapture();
    }

    /** Used by ZegoLiveRoom when a channel stops publishing. */
    public static synchronized void stopDevice(int channelIndex) {
        ZegoVideoCaptureDevice device = DEVICES.remove(channelIndex);
        if (device == null) {
            return;
        }
        device.stopCapture();
        device.stopAndDeAllocate();
        ZegoVideoCaptureFactory factory = FACTORIES.get(channelIndex);
        if (factory != null) {
            factory.destroy(device);
        }
    }
}
