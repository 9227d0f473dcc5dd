/*
 * Holds fixed bounds of 10000 and -10000, read through a stateless shared singleton instance.
 */
package dubbing.engine;

public final class LimitConfig {

    public static final int max = 10000;
    public static final int min = -10000;

    public static final LimitConfig INSTANCE = new LimitConfig();

    public final int getMax() {
        return max;
    }

    public final int getMin() {
        return min;
    }
}
