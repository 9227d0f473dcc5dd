/*
 * Plays downloadable face-effect props one after another, each for the time given in its own
 * config. applyFaceUnityProp looks for a cached bundle under the file name made from the URL's
 * MD5. If there is none, it downloads and unzips the prop first, then queueProp adds one JSON
 * entry per requested count. processNext starts the head entry on the GL thread and clears ready.
 * A delayed handler callback sets ready again after the effect's duration, and when the queue is
 * then empty it restores the anchor's prop from preferences, or none.
 */
package app.audio.popup;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.AppPaths;
import app.util.AppPrefs;
import app.util.HashUtils;
import app.util.Logger2;

import com.alsania.ui.show.TelraFenActivity;
import com.alsania.utils.Utils;

import prop.PipelineOptions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import live.room.events.RtcEvent;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;
public class FaceUnityPropQueue {
    public TelraFenActivity activity;

    /**
     * Used only for the delayed end-of-effect callbacks; release clears and nulls it.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Holds JSONObject entries. The synchronized wrapper guards its single calls, because entries
     * are added from download callbacks and removed by processNext.
     */
    public List queue = Collections.synchronizedList(new ArrayList());
    /**
     * False from the moment processNext takes an entry until that entry's duration has elapsed, so
     * at most one prop plays at a time.
     */
    public boolean ready = true;

    public FaceUnityPropQueue(TelraFenActivity activity) {
        this.activity = activity;
    }

    public void applyFaceUnityProp(String url, final int faceUnityType, final int faceUnityMaxFace, final int count, final boolean isPkFailed) {
        // The MD5 of the URL is the cache folder name, so the same URL always maps to the same
        // local files.
        final String updateFileName = HashUtils.md5(url);
        boolean isLocalFile = isLoadJsonAndBundleLocalFile(updateFileName);
        if (isLocalFile) {
            queueProp(updateFileName, faceUnityType, faceUnityMaxFace, count, isPkFailed);
        } else {
            downloadProp(url, faceUnityType, faceUnityMaxFace, count, isPkFailed);
        }
    }

    public final void queueProp(String updateFileName, int faceUnityType, int faceUnityMaxFace, int count, boolean isPkFailed) {
        String faceUnityPath = getLoadBundleUrl(updateFileName);
        // The config's time value is in seconds and is stored in milliseconds, e.g. a time of 5
        // gives a faceTime of 5000.
        int time = readFillFaceInfo(getLoadJsonUrl(updateFileName));
        JSONObject json = new JSONObject();
        try {
            json.put("isPkFailedState", isPkFailed);
            json.put("faceUnityPath", faceUnityPath);
            json.put("faceUnitType", faceUnityType);
            json.put("faceUnitMaxFace", faceUnityMaxFace);
            json.put("faceTime", time * 1000);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // count entries are added, so the effect plays count times in a row. PK-failed entries go
        // to the head of the queue, so they run before anything already waiting.
        for (int i = 0; i < count; i++) {
            if (isPkFailed) {
                //pk成才失败的魔法道具需要在队列头部执行
                queue.add(0, json);
            } else {
                queue.add(json);
            }
        }
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public final void downloadProp(String url, final int faceUnityType, final int faceUnityMaxFace, final int count, final boolean isPkFailed) {
        final String updateFileName = HashUtils.md5(url);
        // On completion the zip is unzipped and then queued under the same MD5 name, so the
        // lookups in queueProp depend on the archive unpacking into the folder that
        // getLoadBundleUrl and getLoadJsonUrl scan.
        FileDownloader downloader = new FileDownloader(url, ".zip", updateFileName, AppPaths.faceunityDir, new FileDownloader.DownloadListener2() {
            @Override
            public void onComplete(String outPutFile) {
                File file = new File(outPutFile);
                Utils.unzipFile(file);
                queueProp(updateFileName, faceUnityType, faceUnityMaxFace, count, isPkFailed);
            }

            @Override
            public void onProgress(long totalBytes, int downloaded) {

            }
        });
        downloader.start();
    }

    /**
     * Scans the prop's cache folder and returns the path of the last file ending in ".json" in
     * listing order. It returns null when the folder is missing or has no such file.
     */
    public final String getLoadJsonUrl(String updateFileName) {
        final String stickerPath = AppPaths.cacheRoot + "magicDrop"
                + File.separator + "Faceunity" + File.separator + updateFileName;
        File file = new File(stickerPath);
        String result = null;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.getAbsolutePath().endsWith(".json")) {
                        result = f.getAbsolutePath();
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same scan as getLoadJsonUrl but for a ".bundle" file; its result decides whether a prop
     * counts as cached.
     */
    public final String getLoadBundleUrl(String updateFileName) {
        final String stickerPath = AppPaths.cacheRoot + "magicDrop"
                + File.separator + "Faceunity" + File.separator + updateFileName;
        File file = new File(stickerPath);
        String result = null;
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    if (f.getAbsolutePath().endsWith(".bundle")) {
                        result = f.getAbsolutePath();
                    }
                }
            }
        }
        return result;
    }

    /**
     * A null or unreadable path gives an empty text, which fails to parse as JSON and yields 0. A
     * config without "time" also yields 0, so such a prop's end callback runs with no delay.
     */
    public final int readFillFaceInfo(String path) {
        try {
            String jsonContent = readFileText(path);
            JSONObject jsonObject = new JSONObject(jsonContent);
            int faceTime = jsonObject.optInt("time");
            Logger2.log("faceTime", jsonObject.toString() + faceTime);
            return faceTime;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Lines are joined without separators, which is enough for JSON but changes any multi-line
     * string values. Any read error is logged, and whatever text was read so far is returned.
     */
    public final String readFileText(String path) {
        String modelText = "";
        FileInputStream fis = null;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(path);
            br = new BufferedReader(new InputStreamReader(fis));
            String line = "";
            while ((line = br.readLine()) != null) {
                modelText = modelText + line;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return modelText;
    }

    /**
     * Only the bundle's presence is checked, so a cached prop without its JSON still counts as
     * local and plays with a duration of 0.
     */
    public final boolean isLoadJsonAndBundleLocalFile(String fileMd5) {
        String bundleUrl = getLoadBundleUrl(fileMd5);
        if (bundleUrl != null) {
            return new File(bundleUrl).exists();
        }
        return false;
    }

    /**
     * Does nothing while the queue is empty or an entry is still playing. The entry is removed
     * and ready is cleared here, on the caller's thread, before the GL thread starts it.
     */
    public void processNext() {
        if (queue != null && !queue.isEmpty() && ready) {
            final JSONObject json = (JSONObject) queue.remove(0);
            ready = false;
            activity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    if (json != null) {
                        // The entry's own fields are read back here, and faceTime both goes with
                        // the start event and sets the delay before the next entry may start.
                        ready = false;
                        final boolean isPkFailed = json.optBoolean("isPkFailedState");
                        final int faceTime = json.optInt("faceTime");
                        final String faceUnityPath = json.optString("faceUnityPath");
                        final int faceUnitType = json.optInt("faceUnitType");
                        final int faceUnitMaxFace = json.optInt("faceUnitMaxFace");
                        final PipelineOptions pipelineOptions = new PipelineOptions("", faceUnityPath, faceUnitMaxFace, faceUnitType, true);
                        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.USE_FACE_UNITY_PROP,
                                pipelineOptions, faceTime));
                        // After release the handler is null, so no end callback is scheduled and
                        // ready stays false; processNext then starts nothing more.
                        if (handler != null) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ready = true;
                                    // A PK-failed effect posts IS_PK_FAILED_STATE with false when
                                    // it ends, closing that state.
                                    if (isPkFailed) {
                                        EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.IS_PK_FAILED_STATE, false));
                                    }
                                    // once the queue is drained, fall back to the anchor's own prop (or none)
                                    if (queue.size() == 0) {
                                        // A non-empty stored prop URL is reapplied with the
                                        // finished entry's face count and type. Otherwise "none"
                                        // options with a face count of 1 and a type of 0 are
                                        // posted.
                                        String propUrl = AppPrefs.getPropUrl();
                                        if (propUrl != null && !TextUtils.isEmpty(propUrl)) {
                                            PipelineOptions pipelineOptions = new PipelineOptions("", propUrl, faceUnitMaxFace, faceUnitType, true);
                                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.USE_FACE_UNITY_PROP_BY_ANCHOR, pipelineOptions));
                                        } else {
                                            PipelineOptions pipelineOptions = new PipelineOptions("none", "none", 1, 0, true);
                                            EventBus.getDefault().post(new RtcEvent(RtcEvent.RtcEventType.USE_FACE_UNITY_PROP_BY_ANCHOR, pipelineOptions));
                                        }
                                    }
                                }
                            }, faceTime);
                        }
                    }
                }
            });
        }
    }
}
