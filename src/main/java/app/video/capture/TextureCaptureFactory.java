/*
 * Registers itself as the external video capture factory for the configured channel and keeps the
 * device it last created, forwarding each incoming frame texture and ratio change to it.
 */
package app.video.capture;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

import o6.CaptureConfig;
import o6.PushRatio;

import n6.ServiceHandler;

public class TextureCaptureFactory extends ZegoVideoCaptureFactory implements ServiceHandler {
    public TextureCaptureDevice device;
    public PushRatio ratio;

    public TextureCaptureFactory(CaptureConfig config) {
        ZegoExternalVideoCapture.setVideoCaptureFactory(this, config.getChannelIndex());
    }

    /**
     * Frames arriving while no device exists are dropped.
     */
    @Override
    public void onFrame(int texture) {
        if (device != null) {
            device.drawFrame(texture);
        }
    }

    @Override
    public void setRatio(PushRatio ratio) {
        this.ratio = ratio;
        if (device != null) {
            device.setRatio(ratio);
        }
    }

    /**
     * The last ratio is remembered, so a device created after setRatio starts with it.
     */
    @Override
    public ZegoVideoCaptureDevice create(String id) {
        device = new TextureCaptureDevice();
        if (ratio != null) {
            device.setRatio(ratio);
        }
        return device;
    }

    /**
     * Clears the stored device whatever argument is passed.
     */
    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        this.device = null;
    }
}
