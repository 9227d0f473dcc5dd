package com.alsania.ui;

import static org.junit.Assert.assertTrue;

import com.alsania.ui.login.CompleteInfoActivity;
import com.alsania.ui.login.LoginListActivity;
import com.talrivan.live.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * On a phone of 360 by 740 dp, each screen on the way in (the launcher's agreement, the
 * login list, the phone login page, the new user's profile page, Home and its four tabs) shows its
 * controls whole: each tap below fails when its view doesn't show or another view takes the touch,
 * and each check fails when a control that shows is empty or off the screen. (Its graphics are
 * those of the other tests: a JVM runs the app in one sandbox only, as the app's native libraries
 * load for one class loader.)
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ScreenWalkTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void eachScreenOnTheWayInShowsItsControlsWhole() {
        assertTrue(app.launch() instanceof LoadingActivity);
        app.checkControls();
        app.tap(R.id.cR);
        assertTrue(app.until(() -> app.top() instanceof LoginListActivity, 20000));
        app.checkControls();
        app.tap(R.id.agree_check_box);
        app.tap("手机号或账号密码登录");
        assertTrue(app.top() instanceof PhoneRegActivity);
        app.checkControls();
        app.type(R.id.phone_num, "13800000001");
        app.tap(R.id.request_code);
        app.type(R.id.et_login_pwd, app.api.state().smsCodes.get("13800000001"));
        app.tap(R.id.login);
        assertTrue(app.until(() -> app.top() instanceof HomeActivity || app.top() instanceof CompleteInfoActivity, 20000));
        if (app.top() instanceof CompleteInfoActivity) {
            app.checkControls();
            app.tap("确定");
            assertTrue(app.until(() -> app.top() instanceof HomeActivity, 20000));
        }
        app.run(1500);
        app.checkControls();
        for (int tab : new int[] {R.id.radio_personal_center, R.id.radio_home, R.id.radio_message, R.id.radio_my}) {
            app.tap(tab);
            app.layOut();
            app.checkControls();
        }
    }
}
