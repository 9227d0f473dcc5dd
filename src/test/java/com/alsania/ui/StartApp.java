package com.alsania.ui;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;

/**
 * Not a test: tools/start runs it (mvn test -Dtest=StartApp). It starts the stand-in servers, boots
 * the app from its launcher, accepts the agreement of a first run, logs in by phone when
 * -Dstart.login=PHONE is given, opens -Dstart.activity (with -Dstart.extras=k=v,k=v) the way a
 * tap would, runs the app -Dstart.millis long, then prints the activity shown and its texts and
 * writes a screenshot to -Dstart.png.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppRun app = new AppRun();
        try {
            String phone = System.getProperty("start.login", "");
            if (!phone.isEmpty()) {
                app.loginByPhone(phone);
            } else {
                app.launch();
                if (app.top() instanceof LoadingActivity) app.tap(com.talrivan.live.R.id.cR);
            }
            String activity = System.getProperty("start.activity", "");
            if (!activity.isEmpty()) {
                Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), activity);
                for (String pair : System.getProperty("start.extras", "").split(",")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
                }
                app.open(intent);
            }
            app.run(Long.getLong("start.millis", 3000));
            Activity top = app.top();
            System.out.println("start: shown " + (top == null ? "nothing" : top.getClass().getName()));
            System.out.println("start: texts " + app.texts());
            if (app.screen() != null) {
                File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
                app.shot(png);
                System.out.println("start: screenshot " + png);
            }
        } finally {
            app.stop();
        }
    }
}
