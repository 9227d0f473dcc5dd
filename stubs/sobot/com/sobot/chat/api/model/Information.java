// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat.api.model;

import java.util.Map;

/** Who opens the chat and how. */
public class Information {
    private String appKey;
    private String partnerId;
    private String userNick;
    private String face;
    private boolean useVoice;
    private int serviceMode;
    private Map<String, String> customerFields;

    public void setApp_key(String appKey) {
        this.appKey = appKey;
    }

    public void setPartnerid(String partnerId) {
        this.partnerId = partnerId;
    }

    public void setUser_nick(String userNick) {
        this.userNick = userNick;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }

    public void setService_mode(int serviceMode) {
        this.serviceMode = serviceMode;
    }

    public void setCustomer_fields(Map<String, String> customerFields) {
        this.customerFields = customerFields;
    }
}
