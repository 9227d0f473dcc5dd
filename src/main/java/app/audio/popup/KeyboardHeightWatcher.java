/*
 * Detects the soft keyboard showing and hiding from changes in the height of the window's visible
 * frame. The constructor registers a global layout listener on the decor view. That listener
 * compares each visible height with the last recorded one and passes the difference to the
 * listener; attach does both steps in one call.
 */
package app.audio.popup;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

public class KeyboardHeightWatcher {

    public View decorView;

    /**
     * Despite its name, holds the last recorded visible-frame height in pixels; 0 means no
     * baseline yet, and the first layout only records one.
     */
    public int keyboardHeight;

    public KeyboardListener listener;

    public KeyboardHeightWatcher(Window mWindow){
        this.decorView = mWindow.getDecorView();
        this.decorView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        //获取当前界面可视部分
                        decorView.getWindowVisibleDisplayFrame(r);
                        int screenHeight = r.height();
                        if(keyboardHeight == 0){
                            keyboardHeight = screenHeight;
                            return;
                        }
                        // Example: with a baseline of 1800, a frame of 1000 reports shown with 800
                        // and becomes the new baseline; a return to 1800 reports hidden with 800.
                        // A shift of 200 or less neither notifies nor moves the baseline.
                        if(keyboardHeight == screenHeight) {
                            return;
                        }
                        // 可视高度变化超过 200 时通知监听者并记录新的高度
                        if(keyboardHeight - screenHeight > 200){
                            if(listener != null) {
                                listener.onKeyboardShown(keyboardHeight - screenHeight);
                            }
                            keyboardHeight = screenHeight;
                        }else if(screenHeight - keyboardHeight > 200){
                            if(listener != null) {
                                listener.onKeyboardHidden(screenHeight - keyboardHeight);
                            }
                            keyboardHeight = screenHeight;
                        }
                    }
                }
        );
    }

    public final void setListener(KeyboardListener listener){
        this.listener = listener;
    }

    /**
     * The layout listener registered on the decor view keeps the watcher reachable, so the caller
     * does not need to hold a reference to it.
     */
    public static void attach(Window mWindow, KeyboardListener listener){
        new KeyboardHeightWatcher(mWindow).setListener(listener);
    }

    public interface KeyboardListener{
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
