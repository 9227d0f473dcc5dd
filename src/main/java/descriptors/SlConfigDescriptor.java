/*
 * Holds the single predefined value of an SL config descriptor. parse reads it as one unsigned
 * byte. serialize writes a fixed three-byte form: tag 6, payload length 1, then the value. size
 * returns that same length of 3. equals and hashCode compare only predefined, so two descriptors
 * with the same value are equal.
 */
package descriptors;

import java.nio.ByteBuffer;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;

public class SlConfigDescriptor extends BaseDescriptor {
    public int predefined;

    @Override
    public void parse(ByteBuffer bb) {
        predefined = IsoTypeReader.readUInt8(bb);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SlConfigDescriptor that = (SlConfigDescriptor) o;

        return predefined == that.predefined;

    }

    public ByteBuffer serialize() {
        // Three bytes fit exactly, and size() reports the same count, so the two must change
        // together.
        ByteBuffer slConfigDescriptorData = ByteBuffer.allocate(3);
        // tag, payload length, predefined value
        IsoTypeWriter.writeUInt8(slConfigDescriptorData, 6);
        IsoTypeWriter.writeUInt8(slConfigDescriptorData, 1);
        IsoTypeWriter.writeUInt8(slConfigDescriptorData, predefined);
        // The buffer is returned with its position at 3, after the three writes.
        return slConfigDescriptorData;
    }

    public int size() {
        return 3;
    }

    public void setPredefined(int predefined) {
        this.predefined = predefined;
    }

    @Override
    public int hashCode() {
        // predefined is the only field that equals compares, so it serves directly as the hash.
        return predefined;
    }

    @Override
    public String toString() {
        return "SLConfigDescriptor{" +
                "predefined=" + predefined +
                '}';
    }
}
