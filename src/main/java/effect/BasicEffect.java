package effect;

import glrender.FramePass;
import glrender.GlUtil;
import model.DisplayConfig;
import model.EffectResource;

/**
 * The preview frame on the pushed canvas (width x track height): the whole canvas, or its left
 * half in the PK layout (aspect mode 2), with the game picture drawn over it while it shows.
 */
public class BasicEffect {
    private final FramePass pass = new FramePass(FramePass.FRAGMENT_COPY, false);
    private final float[] identity = GlUtil.createIdentityMatrix();
    private final float[] flip = FramePass.flipVertical();
    private int aspectMode;

    public void resize(int width, int trackHeight, int aspectMode) {
        pass.setSize(width, trackHeight);
        this.aspectMode = aspectMode;
    }

    /** The input unchanged until resize has given a size. */
    public int apply(int texture, EffectResource resource, int state) {
        if (pass.getWidth() <= 0 || pass.getHeight() <= 0) {
            return texture;
        }
        pass.begin();
        int frameWidth = aspectMode == 2 ? pass.getWidth() / 2 : pass.getWidth();
        pass.draw(texture, identity, 0, 0, frameWidth, pass.getHeight());
        if (resource != null && state == DisplayConfig.SHOWN) {
            pass.drawBlended(resource.getTexture(), flip, 0, 0, pass.getWidth(), pass.getHeight());
        }
        return pass.end();
    }

    public void release() {
        pass.release();
    }
}
