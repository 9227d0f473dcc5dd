package com.alsania.h5notice;

import java.util.List;

/**
 * An H5 notice pushed by the server (JSON): the page to show, where (location: hall, room, all,
 * allpage), until when (validTime, seconds), for which app versions, and how it may be closed.
 */
public class NewsNoticeInfo {
    private String h5url;
    private String location;
    private int validTime;
    private boolean closeable;
    private int countDownTime;
    private List<VersionDTO> version;

    public static class VersionDTO {
        private String andvermin;
        private String andvermax;

        public String getAndvermin() {
            return andvermin;
        }

        public String getAndvermax() {
            return andvermax;
        }
    }

    public String getH5url() {
        return h5url;
    }

    public void setH5url(String h5url) {
        this.h5url = h5url;
    }

    public String getLocation() {
        return location;
    }

    public int getValidTime() {
        return validTime;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public int getCountDownTime() {
        return countDownTime;
    }

    public List<VersionDTO> getVersion() {
        return version;
    }
}
