// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat.api.apiUtils;

public final class SobotBaseUrl {
    private static String apiHost;

    private SobotBaseUrl() {
    }

    public static void setApi_Host(String host) {
        apiHost = host;
    }
}
