package app.emoji2;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.HashUtils;
import emojidata.EmojiEntry;

/**
 * 自定义表情：配置（emoji.json.url）里的表情列表、已下载的表情文件和表情静态图缓存。
 * 配置是一个数组，每项 {"code":"[微笑]","url":"动图地址","static_url":"静态图地址","self":false}。
 */
public class EmojiManager {

    /** 表情编码 → 表情，保持配置中的顺序 */
    public static final LinkedHashMap<String, EmojiEntry> emojiMap = new LinkedHashMap<>();
    /** 与 emojiMap 同序的表情列表，表情面板按它分页 */
    public static final List<EmojiEntry> emojiList = new ArrayList<>();

    private static final HashMap<String, Bitmap> bitmapCache = new HashMap<>();
    private static final EmojiManager instance = new EmojiManager();

    /** 表情面板上次停留的页 */
    private int currentPage;

    public static EmojiManager getInstance() {
        return instance;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * 在后台读取表情配置，读完后在主线程替换表情列表。
     */
    public static void loadConfig(final String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream input = new URL(url).openStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try {
                        byte[] buffer = new byte[1024];
                        int n;
                        while ((n = input.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        input.close();
                    }
                    final JSONArray array = new JSONArray(out.toString("UTF-8"));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            setConfig(array);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "emoji-config").start();
    }

    private static void setConfig(JSONArray array) {
        emojiMap.clear();
        emojiList.clear();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || TextUtils.isEmpty(item.optString("code"))) {
                continue;
            }
            EmojiEntry entry = new EmojiEntry(item.optString("url"), item.optString("static_url"), item.optBoolean("self"));
            emojiMap.put(item.optString("code"), entry);
        }
        emojiList.addAll(emojiMap.values());
    }

    /** 表情动图下载后的本地文件 */
    public static File getFile(String url) {
        return new File(EmojiDownloader.cacheDir + File.separator + HashUtils.hash(url));
    }

    public static boolean isDownloaded(String url) {
        return getFile(url).exists();
    }

    /** 还没下载的表情开始下载 */
    public static void prepare(String url) {
        if (!isDownloaded(url)) {
            new EmojiDownloader(url, null).start();
        }
    }

    public static Bitmap getCachedBitmap(String url) {
        synchronized (bitmapCache) {
            return bitmapCache.get(url);
        }
    }

    public static Bitmap getBitmap(String key) {
        return getCachedBitmap(key);
    }

    public static void cacheBitmap(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        synchronized (bitmapCache) {
            bitmapCache.put(url, bitmap);
        }
    }
}
