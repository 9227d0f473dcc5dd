// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.enumtype.SobotChatAvatarDisplayMode;

public final class SobotApi {
    private SobotApi() {
    }

    public static void setChatAvatarDisplayMode(Context context, SobotChatAvatarDisplayMode mode, String url, boolean on) {
    }
}
