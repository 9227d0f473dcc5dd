/*
 * Builds a note from one JSON object string holding image, title, note and a dateline timestamp in
 * seconds.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoteItem {
    public String image;
    public String title;
    public String note;
    public Date date;

    public static NoteItem parseNoteItem(String result) {
        NoteItem noteItem = null;
        if (result != null) {
            noteItem = new NoteItem();
            try {
                JSONObject itemJson = new JSONObject(result);
                // getString throws when a key is missing, so later fields stay unset, and the
                // caught error returns a partly filled note.
                noteItem.setImage(itemJson.getString("image"));
                noteItem.setTitle(itemJson.getString("title"));
                noteItem.setNote(itemJson.getString("note"));
                long time = itemJson.optLong("dateline");
                // Seconds are scaled to milliseconds for Date: a dateline of 90 gives 90000 ms. A
                // missing dateline gives 0, the epoch.
                noteItem.setDate(new Date(time * 1000));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return noteItem;
    }

    public String getNote() {
        return note;
    }

    public Date getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
