/*
 * Zero-argument function that the lazy holder in OpenFireConnectInstance calls to build the shared
 * OpenFirePacketListener; each invoke makes a new listener, and the Lazy keeps the first one.
 */
package app.chatroom;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
public final class PacketListenerFactory extends Lambda implements Function0 {
    public static final PacketListenerFactory INSTANCE = new PacketListenerFactory();

    public PacketListenerFactory() {
        super(0);
    }

    @Override
    public final OpenFireConnectInstance.OpenFirePacketListener invoke() {
        return new OpenFireConnectInstance.OpenFirePacketListener();
    }
}
