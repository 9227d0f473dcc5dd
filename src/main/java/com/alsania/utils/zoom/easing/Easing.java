package com.alsania.utils.zoom.easing;

/**
 * An easing curve: the value at currentTime of a change from startValue by endValue over duration.
 */
public interface Easing {
    double easeIn(double currentTime, double startValue, double endValue, double duration);

    double easeOut(double currentTime, double startValue, double endValue, double duration);

    double easeInOut(double currentTime, double startValue, double endValue, double duration);
}
