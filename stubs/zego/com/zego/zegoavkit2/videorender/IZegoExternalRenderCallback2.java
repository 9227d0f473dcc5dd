// Stand-in for the Zego LiveRoom SDK (legacy, not served): only the members the app calls.
package com.zego.zegoavkit2.videorender;

/** Receives the decoded frames of the played streams; this stand-in decodes none. */
public interface IZegoExternalRenderCallback2 {
}
