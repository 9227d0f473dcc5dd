/*
 * Wraps a non-null list of mics in a final, untyped field; the list is stored as given.
 */
package app.chatroom2;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
public final class MicList {
    public final List mics;

    public final List getMics() {
        return this.mics;
    }

    public MicList(List mics) {
        Intrinsics.checkNotNullParameter(mics, "mics");
        this.mics = mics;
    }
}
