// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2;

public class ZegoStreamExtraPlayInfo {
    public String[] rtmpUrls;
    public int mode;
}
