// Stand-in for the Tencent IM SDK (imsdk-plus, V2TIM API), which is not served: only the members the app calls.
package com.tencent.imsdk.v2;

import java.util.HashMap;

/** A user's profile as the IM cloud keeps it; custom fields are set by the app's own server. */
public class V2TIMUserFullInfo extends V2TIMUserInfo {
    private final HashMap<String, byte[]> customInfo = new HashMap<>();

    V2TIMUserFullInfo(String userID) {
        super(userID);
    }

    public HashMap<String, byte[]> getCustomInfo() {
        return customInfo;
    }
}
