/*
 * Holds video encoder settings made through a nested builder. The defaults are 1920x1080, bitrates
 * 400 to 1300, 15 fps, key-frame interval 2, and MIME type "video/avc" (H.264). Only width, height
 * and frameRate are public; the bitrates, interval and MIME type have no accessor here.
 */
package media.capture;

import androidx.annotation.NonNull;

public final class EncoderConfig {

    public final int width;
    public final int height;
    private final int minBitrate;
    private final int maxBitrate;
    public final int frameRate;
    private final int iFrameInterval;
    private final String mimeType;

    private EncoderConfig(@NonNull EncoderConfig.EncoderConfigBuilder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.minBitrate = builder.minBitrate;
        this.maxBitrate = builder.maxBitrate;
        this.frameRate = builder.frameRate;
        this.iFrameInterval = builder.iFrameInterval;
        this.mimeType = builder.mimeType;
    }

    public static class EncoderConfigBuilder {
        private int width = 1920;
        private int height = 1080;
        private int minBitrate = 400;
        private int maxBitrate = 1300;
        private int frameRate = 15;
        private int iFrameInterval = 2;
        private String mimeType = "video/avc";

        public EncoderConfigBuilder() {
        }

        // 参数顺序：先高后宽
        public EncoderConfigBuilder setSize(int height, int width) {
            // For example, setSize(720, 1280) gives width 1280 and height 720.
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * No range check is made, so 0 or a negative fps is stored as given.
         */
        public EncoderConfigBuilder setFrameRate(int fps) {
            this.frameRate = fps;
            return this;
        }

        public EncoderConfig build() {
            return new EncoderConfig(this);
        }
    }
}
