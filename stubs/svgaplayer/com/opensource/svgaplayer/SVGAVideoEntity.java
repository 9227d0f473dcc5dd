// Stand-in for SVGAPlayer-Android's SVGAVideoEntity (not served): the downloaded animation file, kept
// as its bytes; nothing decodes it.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }
}
