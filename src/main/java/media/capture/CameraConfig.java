/*
 * Holds camera settings built through a nested builder. create() yields the builder defaults:
 * 1920x1080 at 15 fps, front camera, portrait and auto focus. The builder exposes setters only for
 * facing and orientation, so width, height, fps and focus mode always keep their defaults. build()
 * copies every builder field into the config, and only facing and orientation can be read back.
 */
package media.capture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class CameraConfig {

    private static final Facing DEFAULT_FACING = CameraConfig.Facing.FRONT;
    private static final Orientation DEFAULT_ORIENTATION = CameraConfig.Orientation.PORTRAIT;
    private static final FocusMode DEFAULT_FOCUS_MODE = CameraConfig.FocusMode.AUTO;

    /**
     * Width, height and fps are not final, but no code in this class reassigns them after
     * construction.
     */
    private int fps;
    // 聚焦模式
    private final FocusMode focusMode;
    private int height;
    // 摄像头方向，手机上Front为前置，back 后置
    private final Facing facing;
    // 方向
    private final Orientation orientation;
    private int width;

    public static CameraConfig create() {
        return new CameraConfigBuilder().build();
    }

    /**
     * Private, so a CameraConfig is made only by CameraConfigBuilder.build(), which can read the
     * builder's private fields because it is a nested class.
     */
    private CameraConfig(@NonNull CameraConfigBuilder builder) {
        width = builder.width;
        height = builder.height;
        facing = builder.facing;
        fps = builder.fps;
        orientation = builder.orientation;
        focusMode = builder.focusMode;
    }

    public Facing getFacing() {
        return facing;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public static class CameraConfigBuilder {
        private int width = 1920;
        private int height = 1080;
        private int fps = 15;
        private CameraConfig.Facing facing = DEFAULT_FACING;
        private CameraConfig.Orientation orientation = DEFAULT_ORIENTATION;
        private CameraConfig.FocusMode focusMode = DEFAULT_FOCUS_MODE;
        public CameraConfigBuilder() {}


        /**
         * @param facing 前后置摄像头
         * @return config
         */
        public CameraConfigBuilder setFacing(@Nullable Facing facing) {
            // A null facing is stored as given, and getFacing() then returns null; setOrientation
            // behaves the same way.
            this.facing = facing;
            return this;
        }

        /**
         * @param orientation 手机方向 横屏 / 竖屏
         * @return config
         */
        public CameraConfigBuilder setOrientation(@Nullable Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public CameraConfig build() {
            return new CameraConfig(this);
        }

    }
    public enum Facing {
        /**
         * front camera
         */
        FRONT,
        /**
         * back camera
         */
        BACK
    }

    public enum Orientation {
        /**
         * 横屏
         */
        LANDSCAPE,
        /**
         * 竖屏
         */
        PORTRAIT
    }

    public enum FocusMode {
        /**
         * 自动聚焦
         */
        AUTO,
        /**
         * 点击聚焦
         */
        TOUCH
    }

}
