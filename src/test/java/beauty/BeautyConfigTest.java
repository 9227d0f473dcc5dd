package beauty;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app2.App;
import event.BeautyEvent;
import util.BeautyNative;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeautyConfigTest {

    /** What the reset's listeners see when BEAUTY_RESET arrives. */
    public static class ResetWatcher {
        double smooth = -1;
        double storedNose = -1;

        @Subscribe
        public void onEvent(BeautyEvent event) {
            if (event.getType() == BeautyEvent.BeautyEventType.BEAUTY_RESET) {
                smooth = BeautyConfig.smooth;
                storedNose = BeautyNative.getDeformNose();
            }
        }
    }

    private final ResetWatcher watcher = new ResetWatcher();

    @Before
    public void setUp() {
        App.appContext = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(watcher);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(watcher);
    }

    @Test
    public void resetRestoresAndStoresSkinValuesKeepsTheFilterAndTellsAfterwards() {
        BeautyConfig.smooth = 0.95;
        BeautyNative.setSmooth(0.95);
        BeautyConfig.deformNose = 0.1;
        BeautyNative.setDeformNose(0.1);
        BeautyConfig.filterName = "Filter_03";
        BeautyNative.setFilterName("Filter_03");

        BeautyConfig.resetBeauty();

        assertEquals(0.6F, BeautyConfig.smooth, 0);
        assertEquals(BeautyConfig.smooth, BeautyNative.getSmooth(), 0);
        assertEquals(0.5, BeautyConfig.deformNose, 0);
        assertEquals(0.5, BeautyNative.getDeformNose(), 0);
        assertEquals("Filter_03", BeautyConfig.filterName);
        assertEquals("Filter_03", BeautyNative.getFilterName());
        assertEquals(0.6F, watcher.smooth, 0);
        assertEquals(0.5, watcher.storedNose, 0);
    }
}
