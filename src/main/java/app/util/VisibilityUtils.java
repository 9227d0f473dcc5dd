package app.util;

import android.view.View;

public abstract class VisibilityUtils {
    /*
    * Maps a flag to View.VISIBLE or View.GONE
    * */
    public static int toVisibility(boolean flag) {
        return flag ? View.VISIBLE : View.GONE;
    }
}
