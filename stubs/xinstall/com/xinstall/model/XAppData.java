// Stand-in for the Xinstall install-attribution SDK (com.xinstall), which is not served. There is no
// attribution server here: install parameters come back empty; wake-up parameters are read from the
// launching intent's link.
package com.xinstall.model;

import java.util.Map;

public class XAppData {
    private final String channelCode;
    private final Map<String, String> extraData;
    private final String timeSpan;
    private final boolean firstFetch;

    public XAppData(String channelCode, Map<String, String> extraData, String timeSpan, boolean firstFetch) {
        this.channelCode = channelCode;
        this.extraData = extraData;
        this.timeSpan = timeSpan;
        this.firstFetch = firstFetch;
    }

    public String getChannelCode() {
        return channelCode;
    }

    /** The link's parameters: "uo" (the promotion data) and "co". */
    public Map<String, String> getExtraData() {
        return extraData;
    }

    public String getTimeSpan() {
        return timeSpan;
    }

    public boolean isFirstFetch() {
        return firstFetch;
    }
}
