package app.chatroom2;

import runtime.Checks;

public final class StreamInfo {
    public String streamId;
    public boolean push;

    public StreamInfo(boolean push, String streamId) {
        // streamId must be non-null; note that push comes first in the argument order.
        Checks.requireNotNull(streamId, "streamID");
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
