// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

/** External audio source of a publish channel: the frames handed in are taken and dropped. */
public class ZegoExternalAudioDevice {
    private static final boolean[] CAPTURING = new boolean[2];

    public static void setAudioSrcForAuxiliaryPublishChannel(int source) {
    }

    public static int startCapture(int channelIndex) {
        if (channelIndex < 0 || channelIndex >= CAPTURING.length) {
            return -1;
        }
        CAPTURING[channelIndex] = true;
        return 0;
    }

    public static int stopCapture(int channelIndex) {
        if (channelIndex < 0 || channelIndex >= CAPTURING.length) {
            return -1;
        }
        CAPTURING[channelIndex] = false;
        return 0;
    }

    public static int onRecordAudioFrame(int channelIndex, ZegoAudioFrame frame) {
        return CAPTURING[channelIndex] && frame != null ? 0 : -1;
    }
}
