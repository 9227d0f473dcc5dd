/*
 * Keeps the payload of a descriptor whose tag is not recognised as a view of the input bytes, for
 * printing.
 */
package descriptors;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.logging.Logger;

/**
 * Unknown descriptor consumes all bytes up to size limit.
 */
public class UnknownDescriptor extends BaseDescriptor {
    public static Logger logger = Logger.getLogger(UnknownDescriptor.class.getName());

    public ByteBuffer data;

    @Override
    public void parse(ByteBuffer bb) {
        // slice() shares bytes with bb and leaves bb's position alone; the limit caps the view at
        // the content size.
        data = (ByteBuffer) ((Buffer) bb.slice()).limit(this.getContentSize());
    }

    @Override
    public String toString() {
        return "UnknownDescriptor{" +
                "tag=" + tag +
                ", sizeOfInstance=" + sizeOfInstance +
                ", data=" + data +
                '}';
    }
}
