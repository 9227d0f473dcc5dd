/*
 * Holds screen-related statics and reads the system status bar height by looking up the platform
 * dimension resource by name.
 */
package app.util2;

import android.graphics.Point;

import app2.App;

import com.sjbase.R;

public abstract class ScreenUtils {

  public static final int idFirst = R.id.a;
  public static final int idSecond = R.id.b;

  public static int widthCache = 0, heightCache = 0;
  public static Point[] touchPoints = new Point[2];

  public static boolean isSupported() {
    return true;
  }

  public static int getStatusBarHeight() {
    // If the name is not found, getIdentifier returns 0 and getDimensionPixelSize then throws
    // Resources.NotFoundException.
    int resourceId = App.getInstance().getResources().getIdentifier("status_bar_height", "dimen", "android");
    return App.getInstance().getResources().getDimensionPixelSize(resourceId);
  }

}
