/*
 * Wraps one mutable int value; its Companion has no members.
 */
package gift.msg;

import kotlin.jvm.internal.DefaultConstructorMarker;
public final class CountHolder {

    public static final Companion Companion = new Companion(null);

    public int value;

    public CountHolder(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {

        public Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
