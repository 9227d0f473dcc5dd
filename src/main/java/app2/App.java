/*
 * Exposes the running application and its context through static fields, set in onCreate.
 */
package app2;

import android.content.Context;

import base.BaseApplication;

public abstract class App extends BaseApplication {
    public static App instance;
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static App getInstance(){
        return instance;
    }
}
