/*
 * Reports Voice section events from the voice list page: a view, a flip-down, and clicks on the
 * banner and LantaRen elements. Each event has no parameters and is sent through Tracker.report.
 */
package tracking.events;

import app.event.EventBuilder;
import app.event.Tracker;
import tracking.ClickElement;
import tracking.EventAction;
import tracking.PageName;
import tracking.Section;

public abstract class VoiceTrack {

    public static void trackVoiceView() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Voice)
                .withPage(PageName.VoiceList)
                .withAction(ClickElement.Voice)
                .withType(EventAction.View)
                .build());
    }

    /**
     * Same element as trackVoiceView; only the FlipDown event type tells a scroll apart from a
     * view.
     */
    public static void trackVoiceFlipDown() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Voice)
                .withPage(PageName.VoiceList)
                .withAction(ClickElement.Voice)
                .withType(EventAction.FlipDown)
                .build());
    }

    /**
     * No banner id is attached, so reports cannot tell one banner from another.
     */
    public static void trackVoiceBannerClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Voice)
                .withPage(PageName.VoiceList)
                .withAction(ClickElement.Banner)
                .withType(EventAction.Click)
                .build());
    }

    /**
     * Uses the same LantaRen element as SocialTrack's click; the Voice section and VoiceList page
     * keep the two apart.
     */
    public static void trackLantaRenClick() {
        Tracker.report(EventBuilder.create()
                .withCategory(Section.Voice)
                .withPage(PageName.VoiceList)
                .withAction(ClickElement.LantaRen)
                .withType(EventAction.Click)
                .build());
    }

}
