package effect;

import java.util.ArrayList;

import glrender.FramePass;
import glrender.GlUtil;
import layout.seat.SeatLayout;
import model.DisplayConfig;
import model.ModelEntry;

/**
 * The three-seat layout of the preview (render mode 10400): the frame in seat 0, and the two
 * pictures in seats 1 and 2 while they show. Seat corners are fractions of the canvas, measured
 * from its top left.
 */
public class StickerEffect {
    private final FramePass pass = new FramePass(FramePass.FRAGMENT_COPY, false);
    private final float[] identity = GlUtil.createIdentityMatrix();
    private final float[] flip = FramePass.flipVertical();
    private ArrayList seats = new ArrayList();

    public void resize(int width, int trackHeight, ArrayList seats) {
        pass.setSize(width, trackHeight);
        this.seats = seats != null ? seats : new ArrayList();
    }

    /** The input unchanged until resize has given a size; with no seats the frame fills the canvas. */
    public int apply(int texture, ModelEntry effect, ModelEntry sticker, int state) {
        if (pass.getWidth() <= 0 || pass.getHeight() <= 0) {
            return texture;
        }
        pass.begin();
        if (seats.isEmpty()) {
            pass.draw(texture, identity, 0, 0, pass.getWidth(), pass.getHeight());
            return pass.end();
        }
        drawInSeat(texture, identity, 0);
        if (state == DisplayConfig.SHOWN) {
            if (effect.resource != null) {
                drawInSeat(effect.resource.getTexture(), flip, 1);
            }
            if (sticker.resource != null) {
                drawInSeat(sticker.resource.getTexture(), flip, 2);
            }
        }
        return pass.end();
    }

    private void drawInSeat(int texture, float[] matrix, int index) {
        if (index >= seats.size()) {
            return;
        }
        SeatLayout seat = (SeatLayout) seats.get(index);
        int width = pass.getWidth();
        int height = pass.getHeight();
        int left = (int) (Math.min(seat.getX1(), seat.getX2()) * width);
        int right = (int) (Math.max(seat.getX1(), seat.getX2()) * width);
        int top = (int) (Math.min(seat.getY1(), seat.getY2()) * height);
        int bottom = (int) (Math.max(seat.getY1(), seat.getY2()) * height);
        pass.draw(texture, matrix, left, height - bottom, right - left, bottom - top);
    }

    public void release() {
        pass.release();
    }
}
