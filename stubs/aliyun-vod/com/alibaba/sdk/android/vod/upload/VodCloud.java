/*
 * Stand-in for the Aliyun VOD service, the cloud side of the upload SDK (in-process, as IMTransport
 * is for IM): it keeps what uploads bring on the storage that the app's backend uses for its media
 * (the stand-in server names itself when it starts), and tells the backend where a video id plays
 * (GetPlayInfo) when the app publishes that id.
 */
package com.alibaba.sdk.android.vod.upload;

import java.util.HashMap;
import java.util.Map;

public final class VodCloud {
    /** Keeps a file's bytes; answers the address they are served at. */
    public interface Storage {
        String put(String name, byte[] bytes);
    }

    private static Storage storage;
    private static final Map<String, String> playUrls = new HashMap<>();

    private VodCloud() {
    }

    public static synchronized void setStorage(Storage s) {
        storage = s;
        playUrls.clear();
    }

    /** Stores an uploaded video and its cover; answers the cover's address, or null without storage. */
    static synchronized String store(String videoId, String videoName, byte[] video, byte[] cover) {
        if (storage == null) return null;
        playUrls.put(videoId, storage.put(videoName, video));
        return storage.put(videoId + ".jpg", cover);
    }

    /** Where an uploaded video plays, or null for an id that no upload brought. */
    public static synchronized String playUrl(String videoId) {
        return playUrls.get(videoId);
    }
}
