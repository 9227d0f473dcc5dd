/*
 * Parses and writes the AVC decoder configuration record laid out in the class comment, keeping
 * every field in public members so a record can be read from a buffer, edited, and written back.
 * The ByteBuffer constructor consumes the record from the buffer's current position, write emits
 * the same layout, and size returns the byte count write will produce, so a caller can size a
 * buffer before writing. The reserved bits are kept as fields rather than constants, so a parsed
 * record is rewritten with whatever reserved bits it arrived with. The constructor, write and size
 * test the same condition to decide on the optional trailing block for profiles 100, 110, 122 and
 * 144.
 */
package app.avc.config;

import com.coremedia.iso.IsoTypeReader;
import com.coremedia.iso.IsoTypeWriter;

import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitReaderBuffer;
import com.googlecode.mp4parser.boxes.mp4.objectdescriptors.BitWriterBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * aligned(8) class AVCDecoderConfigurationRecord {
 * unsigned int(8) configurationVersion;
 * unsigned int(8) AVCProfileIndication;
 * unsigned int(8) profile_compatibility;
 * unsigned int(8) AVCLevelIndication;
 * bit(6) reserved = ‘111111’b;
 * unsigned int(2) lengthSizeMinusOne;
 * bit(3) reserved = ‘111’b;
 * unsigned int(5) numOfSequenceParameterSets;
 * for (i=0; i< numOfSequenceParameterSets; i++) {
 * unsigned int(16) sequenceParameterSetLength ;
 * bit(8*sequenceParameterSetLength) sequenceParameterSetNALUnit;
 * }
 * unsigned int(8) numOfPictureParameterSets;
 * for (i=0; i< numOfPictureParameterSets; i++) {
 * unsigned int(16) pictureParameterSetLength;
 * bit(8*pictureParameterSetLength) pictureParameterSetNALUnit;
 * }
 * if( AVCProfileIndication == 100 || AVCProfileIndication == 110 ||
 * AVCProfileIndication == 122 || AVCProfileIndication == 144 )
 * {
 * bit(6) reserved = ‘111111’b;
 * unsigned int(2) chroma_format;
 * bit(5) reserved = ‘11111’b;
 * unsigned int(3) bit_depth_luma_minus8;
 * bit(5) reserved = ‘11111’b;
 * unsigned int(3) bit_depth_chroma_minus8;
 * unsigned int(8) numOfSequenceParameterSetExt;
 * for (i=0; i< numOfSequenceParameterSetExt; i++) {
 * unsigned int(16) sequenceParameterSetExtLength;
 * bit(8*sequenceParameterSetExtLength)
 * sequenceParameterSetExtNALUnit;
 * }
 * }
 * }
 */

public class AvcConfigRecord {
    public int configurationVersion;
    public int avcProfileIndication;
    public int profileCompatibility;
    public int avcLevelIndication;
    /**
     * Stored as in the stream: NAL length fields are this value plus one bytes long, so 3 means
     * four-byte lengths.
     */
    public int lengthSizeMinusOne;
    /**
     * Each entry is one SPS NAL unit without its 16-bit length prefix; write emits the list size
     * in 5 bits and each length in 16 bits.
     */
    public List<byte[]> spsList = new ArrayList<byte[]>();
    public List<byte[]> ppsList = new ArrayList<byte[]>();
    /**
     * True by default, so a record built with the no-argument constructor for a high profile
     * writes the extension block using the defaults below; the parsing constructor clears it when
     * too few bytes remain.
     */
    public boolean hasExts = true;
    public int chromaFormat = 1;
    public int bitDepthLumaMinus8 = 0;
    public int bitDepthChromaMinus8 = 0;
    public List<byte[]> spsExtList = new ArrayList<byte[]>();
    // HELPER
    public int lengthSizePaddingBits = 63;
    public int spsCountPaddingBits = 7;

    public int chromaFormatPaddingBits = 31;
    public int bitDepthLumaPaddingBits = 31;
    public int bitDepthChromaPaddingBits = 31;

    public AvcConfigRecord() {
    }

    /**
     * Reads from the buffer's current position and leaves the position after the last byte
     * consumed. The buffer must hold the whole record, since the ByteBuffer reads throw on
     * underflow.
     */
    public AvcConfigRecord(ByteBuffer in) {
        configurationVersion = IsoTypeReader.readUInt8(in);
        avcProfileIndication = IsoTypeReader.readUInt8(in);
        profileCompatibility = IsoTypeReader.readUInt8(in);
        avcLevelIndication = IsoTypeReader.readUInt8(in);
        // The next two bytes are bit-packed, high bits first. For example 0xFF gives padding 63
        // and lengthSizeMinusOne 3, and a following 0xE1 gives padding 7 and one SPS.
        BitReaderBuffer bitReader = new BitReaderBuffer(in);
        lengthSizePaddingBits = bitReader.readBits(6);
        lengthSizeMinusOne = bitReader.readBits(2);
        spsCountPaddingBits = bitReader.readBits(3);
        int spsCount = bitReader.readBits(5);
        for (int i = 0; i < spsCount; i++) {
            byte[] sps = new byte[IsoTypeReader.readUInt16(in)];
            in.get(sps);
            spsList.add(sps);
        }
        // The PPS count is a full byte, unlike the 5-bit SPS count, so it allows up to 255
        // entries.
        long ppsCount = IsoTypeReader.readUInt8(in);
        for (int i = 0; i < ppsCount; i++) {
            byte[] pps = new byte[IsoTypeReader.readUInt16(in)];
            in.get(pps);
            ppsList.add(pps);
        }
        // Fewer than four bytes cannot hold the three packed bytes plus the extension count, so
        // the record is treated as ending after the PPS list even for high profiles.
        if ((in.remaining()) < 4) {
            hasExts = false;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                avcProfileIndication == 122 || avcProfileIndication == 144)) {
            BitReaderBuffer bitReader1 = new BitReaderBuffer(in);
            chromaFormatPaddingBits = bitReader1.readBits(6);
            chromaFormat = bitReader1.readBits(2);
            bitDepthLumaPaddingBits = bitReader1.readBits(5);
            bitDepthLumaMinus8 = bitReader1.readBits(3);
            bitDepthChromaPaddingBits = bitReader1.readBits(5);
            bitDepthChromaMinus8 = bitReader1.readBits(3);
            long spsExtCount = IsoTypeReader.readUInt8(in);
            for (int i = 0; i < spsExtCount; i++) {
                byte[] spsExt = new byte[IsoTypeReader.readUInt16(in)];
                in.get(spsExt);
                spsExtList.add(spsExt);
            }
        } else {
            // Marks the extension values as absent; as long as hasExts and the profile are left
            // unchanged, write and size skip the block, so these -1 values are not written.
            chromaFormat = -1;
            bitDepthLumaMinus8 = -1;
            bitDepthChromaMinus8 = -1;
        }

    }

    /**
     * Writes in the same order the constructor reads, starting at the buffer's position, so the
     * buffer needs at least size() bytes remaining. Counts come from the list sizes, so adding or
     * removing entries keeps the count fields consistent.
     */
    public void write(ByteBuffer out) {
        IsoTypeWriter.writeUInt8(out, configurationVersion);
        IsoTypeWriter.writeUInt8(out, avcProfileIndication);
        IsoTypeWriter.writeUInt8(out, profileCompatibility);
        IsoTypeWriter.writeUInt8(out, avcLevelIndication);
        BitWriterBuffer bitWriterBuffer = new BitWriterBuffer(out);
        // Each pair of writeBits calls fills one byte, high bits first, mirroring the reads: 6+2
        // bits, then 3+5 bits.
        bitWriterBuffer.writeBits(lengthSizePaddingBits, 6);
        bitWriterBuffer.writeBits(lengthSizeMinusOne, 2);
        bitWriterBuffer.writeBits(spsCountPaddingBits, 3);
        bitWriterBuffer.writeBits(spsList.size(), 5);
        for (byte[] sps : spsList) {
            IsoTypeWriter.writeUInt16(out, sps.length);
            out.put(sps);
        }
        IsoTypeWriter.writeUInt8(out, ppsList.size());
        for (byte[] pps : ppsList) {
            IsoTypeWriter.writeUInt16(out, pps.length);
            out.put(pps);
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                avcProfileIndication == 122 || avcProfileIndication == 144)) {
            BitWriterBuffer bitWriterBuffer1 = new BitWriterBuffer(out);
            bitWriterBuffer1.writeBits(chromaFormatPaddingBits, 6);
            bitWriterBuffer1.writeBits(chromaFormat, 2);
            bitWriterBuffer1.writeBits(bitDepthLumaPaddingBits, 5);
            bitWriterBuffer1.writeBits(bitDepthLumaMinus8, 3);
            bitWriterBuffer1.writeBits(bitDepthChromaPaddingBits, 5);
            bitWriterBuffer1.writeBits(bitDepthChromaMinus8, 3);
            IsoTypeWriter.writeUInt8(out, spsExtList.size());
            for (byte[] spsExt : spsExtList) {
                IsoTypeWriter.writeUInt16(out, spsExt.length);
                out.put(spsExt);
            }
        }
    }

    /**
     * Counts bytes in the same order as write. The base 6 covers the four single-byte fields and
     * the two bit-packed bytes; each SPS, PPS and extension entry adds its 2-byte length plus its
     * data. Example: one 10-byte SPS, one 4-byte PPS, profile 66 gives 6 + 12 + 1 + 6 = 25.
     */
    public long size() {
        long size = 6;
        for (byte[] sps : spsList) {
            size += 2;
            size += sps.length;
        }
        // The one-byte PPS count.
        size++;
        for (byte[] pps : ppsList) {
            size += 2;
            size += pps.length;
        }
        if (hasExts && (avcProfileIndication == 100 || avcProfileIndication == 110 ||
                avcProfileIndication == 122 || avcProfileIndication == 144)) {
            // Three packed bytes for chroma format and the two bit depths, plus the one-byte
            // extension count.
            size += 4;
            for (byte[] spsExt : spsExtList) {
                size += 2;
                size += spsExt.length;
            }
        }
        return size;
    }

    @Override
    public String toString() {
        // Lists the header values and reserved bits but not the parameter set contents.
        return "AvcDecoderConfigurationRecord{" +
                "configurationVersion=" + configurationVersion +
                ", avcProfileIndication=" + avcProfileIndication +
                ", profileCompatibility=" + profileCompatibility +
                ", avcLevelIndication=" + avcLevelIndication +
                ", lengthSizeMinusOne=" + lengthSizeMinusOne +
                ", hasExts=" + hasExts +
                ", chromaFormat=" + chromaFormat +
                ", bitDepthLumaMinus8=" + bitDepthLumaMinus8 +
                ", bitDepthChromaMinus8=" + bitDepthChromaMinus8 +
                ", lengthSizeMinusOnePaddingBits=" + lengthSizePaddingBits +
                ", numberOfSequenceParameterSetsPaddingBits=" + spsCountPaddingBits +
                ", chromaFormatPaddingBits=" + chromaFormatPaddingBits +
                ", bitDepthLumaMinus8PaddingBits=" + bitDepthLumaPaddingBits +
                ", bitDepthChromaMinus8PaddingBits=" + bitDepthChromaPaddingBits +
                '}';
    }
}
