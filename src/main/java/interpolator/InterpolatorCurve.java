/*
 * Maps an animation progress value through one of two curve shapes. Each shape gives an in-curve,
 * an out-curve and a scale built from both. The two shared instances are picked by integer id, and
 * the linear curve keeps the default scale of 1.
 */
package interpolator;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

public abstract class InterpolatorCurve {

    public static final InterpolatorCurve linear = new Linear();
    public static final InterpolatorCurve accelerateDecelerate = new AccelerateDecelerate();

    /**
     * Returns the shared instances rather than new ones: 0 gives accelerateDecelerate, 1 gives
     * linear, and any other id throws IllegalArgumentException.
     */
    public static InterpolatorCurve fromId(int id) {
        switch (id) {
            case 0: // Accelerate Decelerate
                return accelerateDecelerate;
            case 1: // Linear
                return linear;
            default:
                throw new IllegalArgumentException("Unknown id: " + id);
        }
    }

    public abstract float interpolateIn(float x);

    public abstract float interpolateOut(float x);

    /**
     * The default is 1 for every progress, and only AccelerateDecelerate overrides it.
     */
    public float getScale(float progress) {
        return 1;
    }

    public static class Linear extends InterpolatorCurve {
        @Override
        public float interpolateIn(float x) {
            return x;
        }

        @Override
        public float interpolateOut(float x) {
            return x;
        }
    }

    public static class AccelerateDecelerate extends InterpolatorCurve {
        public final Interpolator accelerator;
        public final Interpolator decelerator;

        public AccelerateDecelerate() {
            // The shared accelerateDecelerate instance uses this default factor of 3.
            this(3.0f);
        }

        public AccelerateDecelerate(float amount) {
            accelerator = new AccelerateInterpolator(amount);
            decelerator = new DecelerateInterpolator(amount);
        }

        @Override
        public float interpolateIn(float x) {
            return accelerator.getInterpolation(x);
        }

        @Override
        public float interpolateOut(float x) {
            return decelerator.getInterpolation(x);
        }

        @Override
        public float getScale(float progress) {
            // Stays 1 at both ends, because in and out are equal there: at 0 it is 1/(1-0+0). With
            // factor 3 at progress 0.5, in is 0.5^6 = 0.015625 and out is 0.984375, so the scale
            // is 1/1.96875, about 0.508.
            return 1 / (1 - interpolateIn(progress) + interpolateOut(progress));
        }
    }
}
