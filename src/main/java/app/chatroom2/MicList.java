package app.chatroom2;

import java.util.List;

import runtime.Checks;

public final class MicList {
    public final List mics;

    public final List getMics() {
        return this.mics;
    }

    /**
     * A null list is rejected; the reference is stored as given, so later changes to it show
     * through getMics.
     */
    public MicList(List mics) {
        Checks.requireNotNull(mics, "mics");
        this.mics = mics;
    }
}
