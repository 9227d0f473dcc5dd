/*
 * Song entry with a static parser that turns the "songs" array of a JSON object into a list of
 * Song objects.
 */
package com.alsania.domain;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Song {

    public String songName;// 歌名
    public String originalSinger;// 原唱者
    public int songId;

    public String getOriginalSinger() {
        return originalSinger;
    }

    public int getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    /**
     * dataJson must not be null. A missing or empty "songs" array yields an empty list. Each array
     * element is read as an object, and its "id" key fills songId, which is 0 when the key is
     * absent.
     */
    public static ArrayList parseSongs(JSONObject dataJson) {
        ArrayList songs = new ArrayList();
        JSONArray singsJson = dataJson.optJSONArray("songs");
        if (null != singsJson && singsJson.length() > 0) {
            for (int i = 0; i < singsJson.length(); i++) {
                Song song = new Song();
                JSONObject songJson= singsJson.optJSONObject(i);
                song.songName = songJson.optString("songName");
                song.originalSinger = songJson.optString("originalSinger");
                song.songId = songJson.optInt("id");
                songs.add(song);
            }
        }
        return songs;
    }
}
