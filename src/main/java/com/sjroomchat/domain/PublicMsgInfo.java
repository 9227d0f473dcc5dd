package com.sjroomchat.domain;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * One message of a room's public chat: its lines (one, or two when the body goes on its own
 * line), its background and whether its overflow is shown.
 */
public class PublicMsgInfo {
    private final ArrayList<SpannableStringBuilder> content;
    private final String bg_url;
    private final boolean noBg;
    private final int type;
    private final boolean customMsg;
    private boolean showRest;

    public PublicMsgInfo(ArrayList<SpannableStringBuilder> content, String bgUrl, boolean noBg, int type, boolean customMsg) {
        this.content = content;
        this.bg_url = bgUrl;
        this.noBg = noBg;
        this.type = type;
        this.customMsg = customMsg;
    }

    public ArrayList<SpannableStringBuilder> getContent() {
        return content;
    }

    public String getBg_url() {
        return bg_url;
    }

    public boolean isNoBg() {
        return noBg;
    }

    public int getType() {
        return type;
    }

    public boolean isCustomMsg() {
        return customMsg;
    }

    public boolean isShowRest() {
        return showRest;
    }

    public void setShowRest(boolean showRest) {
        this.showRest = showRest;
    }
}
