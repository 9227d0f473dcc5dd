package effect;

import glrender.FramePass;
import glrender.GlUtil;
import model.DisplayConfig;
import model.EffectResource;

/**
 * The preview frame at the size of the view itself (not the pushed track), with the game picture
 * drawn over it while it shows.
 */
public class AltEffect {
    private final FramePass pass = new FramePass(FramePass.FRAGMENT_COPY, false);
    private final float[] identity = GlUtil.createIdentityMatrix();
    private final float[] flip = FramePass.flipVertical();

    public void resize(int width, int height) {
        pass.setSize(width, height);
    }

    /** The input unchanged until resize has given a size. */
    public int apply(int texture, EffectResource resource, int state) {
        if (pass.getWidth() <= 0 || pass.getHeight() <= 0) {
            return texture;
        }
        pass.begin();
        pass.draw(texture, identity, 0, 0, pass.getWidth(), pass.getHeight());
        if (resource != null && state == DisplayConfig.SHOWN) {
            pass.drawBlended(resource.getTexture(), flip, 0, 0, pass.getWidth(), pass.getHeight());
        }
        return pass.end();
    }

    public void release() {
        pass.release();
    }
}
