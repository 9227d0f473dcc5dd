package app.util;

import androidx.fragment.app.Fragment;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;

/**
 * Page-view statistics for fragments: each call logs one view of the fragment's page, named by its
 * class.
 */
public class FragmentTracker {

    public static void track(Fragment fragment) {
        Tracker.track(EventBuilder.create()
                .withCategoryName(fragment.getClass().getSimpleName())
                .withAction(ClickElement.PageView)
                .withType(EventAction.View)
                .build());
    }
}
