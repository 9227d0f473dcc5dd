/*
 * Wraps the live service taken from the CameraSource singleton and, on construction, opens a
 * capture handler on it with the MAIN config. setMuted forwards the mic mute flag to that service.
 */
package app.rtc;

import living.LivingModule;

import liveservice.BaseLiveService;

import n6.ServiceHandler;

import o6.CaptureConfig;

import camera.CameraSource;

public class RtcSession {
   public BaseLiveService engine;
   public final ServiceHandler channel;
   public final LivingModule.LivingCallback callback;
   public volatile boolean closed = false;

   public RtcSession(LivingModule.LivingCallback callback) {
      CameraSource cameraSource = CameraSource.getInstance();
      this.engine = cameraSource.getLiveService();
      this.callback = callback;
      this.channel = this.engine.createCaptureHandler(CaptureConfig.MAIN);
   }

   public void setMuted(boolean muted) {
      this.engine.setMicMuted(muted);
   }
}
