// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.apiUtils.SobotApp;
import com.sobot.chat.api.enumtype.SobotChatTitleDisplayMode;
import com.sobot.chat.api.model.Information;
import com.sobot.chat.conversation.SobotChatActivity;
import com.sobot.chat.listener.SobotFunctionClickListener;

public final class ZCSobotApi {
    private static SobotFunctionClickListener functionClickListener;

    private ZCSobotApi() {
    }

    public static void initSobotSDK(Context context, String appKey, String partnerId) {
        SobotApp.setApplicationContext(context.getApplicationContext());
    }

    public static void checkIMConnected(Context context, String partnerId) {
    }

    public static void setSwitchMarkStatus(int mark, boolean on) {
    }

    public static void setFunctionClickListener(SobotFunctionClickListener listener) {
        functionClickListener = listener;
    }

    public static void setShowDebug(boolean show) {
    }

    public static void setChatTitleDisplayMode(Context context, SobotChatTitleDisplayMode mode, String text, boolean on) {
    }

    /** Logs the current user out of the service. */
    public static void outCurrentUserZCLibInfo(Context context) {
    }

    public static void openZCChat(Context context, Information information) {
        Intent intent = new Intent(context, SobotChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
