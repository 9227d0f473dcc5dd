/*
 * Failure callback for sending a custom IM message: a three-argument Kotlin function that logs the
 * error code and description through IMManager.logError.
 */
package roomdialog;

import app.im.IMManager;

import com.tencent.imsdk.v2.V2TIMMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class SendErrorLogger extends Lambda implements Function3 {
    public static final SendErrorLogger INSTANCE = new SendErrorLogger();

    public SendErrorLogger() {
        super(3);
    }

    @Override
    public Object invoke(Object message, Object code, Object desc) {
        // The untyped entry point casts its arguments, so code must be a Number and desc a String.
        this.invoke((V2TIMMessage)message, ((Number)code).intValue(), (String)desc);
        return Unit.INSTANCE;
    }

    public final void invoke(V2TIMMessage message, int code, String desc) {
        IMManager.INSTANCE.logError("sendCustomMsg onError: p0 = " + code + ", p1 = " + desc);
    }
}
