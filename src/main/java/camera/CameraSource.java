package camera;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import app2.App;
import callback.ForegroundCallback;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;
import live.LiveConfig;
import liveservice.BaseLiveService;

/** 直播 SDK 的入口：推流服务、拉流引擎、摄像头与 SDK 用到的文件。 */
public class CameraSource {
    private static final CameraSource INSTANCE = new CameraSource();
    private final List<Bitmap> frames = new ArrayList<>();
    private ForegroundCallback foregroundListener;
    private boolean observing;

    public interface EngineProvider {
        LiveConfig getEngine();
    }

    public static CameraSource getInstance() {
        return INSTANCE;
    }

    public BaseLiveService getLiveService() {
        return app.live.LiveStreamManager.getInstance();
    }

    public EngineProvider getEngineProvider() {
        return () -> app.stream.LiveStreamManager.getInstance();
    }

    /** 连麦 SDK 初始化：appId 与签名交给推流服务，serverUrl 为空时用默认服务器。 */
    public void init(Context context, long appId, byte[] signKey, String serverUrl) {
        getLiveService().setAppContext((android.app.Application) context.getApplicationContext());
        getLiveService().init(appId, signKey, null, serverUrl);
    }

    /** 打开或关闭 SDK 的调试日志。 */
    public void setDebugMode(boolean debug) {
        app.util.Logger2.isDebug = debug;
    }

    public CameraManager getCamera() {
        return CameraManager.getInstance();
    }

    /** 把下载好的文件（如特效证书）存到 SDK 的文件目录，名为 fileName */
    public boolean saveFile(String filePath, String fileName) {
        Context context = App.getAppContext();
        if (context == null || filePath == null || fileName == null) {
            return false;
        }
        File target = new File(context.getFilesDir(), fileName);
        try (InputStream in = new FileInputStream(filePath); OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            target.delete();
            return false;
        }
    }

    /** Pictures the preview shows instead of the camera in image mode. */
    public List<Bitmap> getFrames() {
        return frames;
    }

    /** Tells the listener when the app goes to the background and comes back (main thread). */
    public void setForegroundListener(ForegroundCallback listener) {
        foregroundListener = listener;
        if (!observing) {
            observing = true;
            ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull LifecycleOwner owner) {
                    if (foregroundListener != null) {
                        foregroundListener.onForegroundChanged(true);
                    }
                }

                @Override
                public void onStop(@NonNull LifecycleOwner owner) {
                    if (foregroundListener != null) {
                        foregroundListener.onForegroundChanged(false);
                    }
                }
            });
        }
    }
}
