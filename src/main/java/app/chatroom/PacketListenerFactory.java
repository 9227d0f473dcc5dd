package app.chatroom;

import an.n_2;

import zm.a_2;

/**
 * Used by packetListenerLazy; each invoke builds a new OpenFirePacketListener.
 */
public final class PacketListenerFactory extends n_2 implements a_2 {
    public static final PacketListenerFactory INSTANCE = new PacketListenerFactory();

    public PacketListenerFactory() {
        super(0);
    }

    @Override
    public final OpenFireConnectInstance.OpenFirePacketListener invoke() {
        return new OpenFireConnectInstance.OpenFirePacketListener();
    }
}
