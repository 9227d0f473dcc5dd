package base;

import android.app.Application;

/**
 * The root of the app's Application classes (app2.App, then ShowSelfApp).
 */
public abstract class BaseApplication extends Application {
}
