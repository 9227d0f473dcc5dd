package shutdown;

import android.content.Context;
import android.content.Intent;

import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.ShowselfService;

/**
 * What runs when the user leaves the app from the home screen, before the app ends: the background
 * IM service stops.
 */
public final class AppExit {
    private AppExit() {
    }

    public static void onExit() {
        Context context = ShowSelfApp.getAppContext();
        context.stopService(new Intent(context, ShowselfService.class));
    }
}
