/*
 * Callback contract for being told whether something became visible or hidden.
 */
package app.audio.popup;

public interface VisibilityListener {
   void onVisibilityChanged(boolean visible);
}
