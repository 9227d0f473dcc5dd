package descriptors;

import java.nio.ByteBuffer;

/**
 * An MPEG-4 object descriptor: its tag, the size of its content, and parse() reading that content
 * from the buffer.
 */
public abstract class BaseDescriptor {
    public int tag;
    public int sizeOfInstance;

    public abstract void parse(ByteBuffer bb);

    public int getContentSize() {
        return sizeOfInstance;
    }
}
