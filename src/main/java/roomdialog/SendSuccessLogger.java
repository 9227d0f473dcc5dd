/*
 * Success callback for sending a custom IM message: a one-argument Kotlin function that writes the
 * sent message through IMManager.logError.
 */
package roomdialog;

import app.im.IMManager;

import com.tencent.imsdk.v2.V2TIMMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SendSuccessLogger extends Lambda implements Function1 {
    public static final SendSuccessLogger INSTANCE = new SendSuccessLogger();

    public SendSuccessLogger() {
        super(1);
    }

    @Override
    public Object invoke(Object message) {
        // Casts the argument to V2TIMMessage and returns Unit, as the Function1 contract requires.
        this.invoke((V2TIMMessage)message);
        return Unit.INSTANCE;
    }

    public final void invoke(V2TIMMessage message) {
        IMManager.INSTANCE.logError("sendCustomMsg onSuccess: p0 = " + message);
    }
}
