// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoliveroom.entity;

public class ZegoStreamInfo {
    public String streamID;
}
