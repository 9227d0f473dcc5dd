/*
 * Records a slot id together with either a message parser or a count, plus a handled flag that
 * starts false. Each constructor fills slotId and at most one of parser or count; the other keeps
 * its default of null or 0, and setHandled is the only mutator.
 */
package gift.msg;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.alsania.im.bean.MsgParser;

public final class MsgSlot {

    public static final Companion Companion = new Companion(null);
    public boolean handled;
    public MsgParser msgParser;
    public int slotId;
    public int count;

    public MsgSlot(int slotId) {
        this.slotId = slotId;
    }

    public MsgSlot(int slotId, MsgParser msgParser) {
        // The parser constructor rejects a null parser; the id-only constructor leaves the parser
        // null and the count 0.
        Intrinsics.checkNotNullParameter(msgParser, "msgParser");
        this.slotId = slotId;
        this.msgParser = msgParser;
    }

    public MsgSlot(int slotId, int count) {
        this.slotId = slotId;
        this.count = count;
    }

    public final boolean isHandled() {
        return this.handled;
    }

    public final MsgParser getMsgParser() {
        return this.msgParser;
    }

    public final int getSlotId() {
        return this.slotId;
    }

    public final int getCount() {
        return this.count;
    }

    public final void setHandled(boolean handled) {
        this.handled = handled;
    }

    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
