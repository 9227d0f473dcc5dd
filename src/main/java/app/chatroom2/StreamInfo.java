/*
 * Pairs a stream id with a push flag; the constructor rejects a null id, but both fields stay
 * public and writable afterwards.
 */
package app.chatroom2;

import kotlin.jvm.internal.Intrinsics;
public final class StreamInfo {
    public String streamId;
    public boolean push;

    public StreamInfo(boolean push, String streamId) {
        Intrinsics.checkNotNullParameter(streamId, "streamID");
        this.push = push;
        this.streamId = streamId;
    }

    public final String getStreamId() {
        return this.streamId;
    }

    public final boolean getPush() {
        return this.push;
    }
}
