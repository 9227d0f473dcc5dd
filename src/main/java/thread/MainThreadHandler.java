package thread;

import android.os.Handler;
import android.os.Looper;

/** 投递到主线程的 Handler */
public class MainThreadHandler extends Handler {
    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
