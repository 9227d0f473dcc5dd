package countdown;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The PK countdown as PkNewManager drives it: stage times, and the end of the PK and punish stages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PkCountdownControllerTest {

    private final List<String> calls = new ArrayList<>();

    private PkCountdownController controller() {
        return new PkCountdownController(RuntimeEnvironment.getApplication(), new PkCountdownListener() {
            public void onPkTimeText(String timeText) { calls.add("pk " + timeText); }
            public void onPunishEnd() { calls.add("punishEnd"); }
            public void onPkStageEnd() { calls.add("pkEnd"); }
            public void onPunishProgress(float progress) { calls.add("progress " + progress); }
            public void onPunishTimeText(String timeText) { calls.add("punish " + timeText); }
        });
    }

    @Test
    public void thePkStageCountsDownEachSecondAndEndsOnceAtZero() {
        PkCountdownController controller = controller();
        controller.setState(1);
        controller.startSeconds(62);
        assertEquals("pk 01:02", calls.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("pk 01:01", calls.get(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(70));
        assertEquals("pk 00:00", calls.get(calls.size() - 2));
        assertEquals("pkEnd", calls.get(calls.size() - 1));
        assertEquals(1, calls.stream().filter("pkEnd"::equals).count());
    }

    @Test
    public void thePunishStageReportsWhatIsLeftAndEndsThePunishment() {
        PkCountdownController controller = controller();
        controller.setState(2);
        controller.startMillis(4000, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("punish 00:03", calls.get(2));
        assertEquals("progress 0.75", calls.get(3));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("punishEnd", calls.get(calls.size() - 1));
    }

    @Test
    public void aStageEndedWhileInactiveIsNotReported() {
        PkCountdownController controller = controller();
        controller.setState(1);
        controller.startSeconds(2);
        controller.setActive(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, calls.size());
    }
}
