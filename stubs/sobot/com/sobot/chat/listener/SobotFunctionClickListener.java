// Stand-in for the Sobot customer-service SDK (com.sobot.chat), which is not served. There is no
// customer-service server here: the chat screen says that online service is not available.
package com.sobot.chat.listener;

import android.content.Context;

public interface SobotFunctionClickListener {
    void onClickFunction(Context context, SobotFunctionType type);
}
