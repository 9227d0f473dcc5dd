package dubbing.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.model.download.DubbingAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceEngineLicenceTest {

    @Test
    public void anOfflineLicenceIsRefusedAndTheEngineIsNotPrepared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final ResultCode[] result = new ResultCode[1];
        DebugLog engine = new DebugLog.EngineBuilder(context).setCallback(new ActionListener() {
            @Override
            public void onActionResult(ActionType actionType, ResultCode resultCode, String msg) {
                if (actionType == ActionType.LOGIN) {
                    result[0] = resultCode;
                }
            }

            @Override
            public void onDownload(int id, int total, int resultCode) {
            }
        }).build();
        File licence = new File(context.getFilesDir(), "vc_model/license");
        Files.write(licence.toPath(), "{\"speakers\":[],\"binFiles\":[]}".getBytes(StandardCharsets.UTF_8));

        engine.prepare();
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(result[0]);
        assertFalse(result[0] == ResultCode.SUCCESS);
        assertFalse(DubbingAuth.Companion.getInstance().isAllReady());
        assertEquals(EngineState.IDLE, engine.state);
    }
}
