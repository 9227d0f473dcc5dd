package effect;

import android.opengl.GLES20;

import glrender.FramePass;
import glrender.GlUtil;

/**
 * The beauty colour pass of the preview: lifts brightness and saturation a little. It works at the
 * size of the viewport it first runs in; reset() takes the size again.
 */
public class ColorEffect {
    private static final String FRAGMENT = "precision mediump float;\n"
            + "varying vec2 tc;\n"
            + "uniform sampler2D tex;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(tex, tc);\n"
            + "  float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n"
            + "  vec3 rgb = mix(vec3(grey), color.rgb, 1.1) * 1.05;\n"
            + "  gl_FragColor = vec4(clamp(rgb, 0.0, 1.0), color.a);\n"
            + "}\n";
    private final FramePass pass = new FramePass(FRAGMENT, false);
    private final float[] identity = GlUtil.createIdentityMatrix();
    private boolean sized;

    public int apply(int texture) {
        if (!sized) {
            int[] viewport = new int[4];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
            if (viewport[2] <= 0 || viewport[3] <= 0) {
                return texture;
            }
            pass.setSize(viewport[2], viewport[3]);
            sized = true;
        }
        return pass.render(texture, identity);
    }

    public void reset() {
        sized = false;
    }

    public void release() {
        pass.release();
        sized = false;
    }
}
