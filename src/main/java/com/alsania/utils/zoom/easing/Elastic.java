/*
 * Computes elastic easing curves: a sine wave whose size changes by powers of two around the path
 * from startValue to startValue + endValue. The four-argument Easing methods pass startValue +
 * endValue as amplitude a and the whole duration as period p. The six-argument forms return exact
 * values at both ends, then derive a phase shift s from a and p.
 */
package com.alsania.utils.zoom.easing;

/**
 * 弹性动画实现
 */
public class Elastic implements Easing {
   @Override
   public double easeIn(double currentTime, double startValue, double endValue, double duration) {
      return easeIn(currentTime, startValue, endValue, duration, startValue+endValue, duration);
   }

   @Override
   public double easeInOut(double currentTime, double startValue, double endValue, double duration) {
      return easeInOut(currentTime, startValue, endValue, duration, startValue+endValue, duration);
   }

   @Override
   public double easeOut(double currentTime, double startValue, double endValue, double duration) {
      return easeOut(currentTime, startValue, endValue, duration, startValue+endValue, duration);
   }

   public double easeIn(double currentTime, double startValue, double endValue, double duration, double a, double p) {

      // Both ends return without pow or sin. The second test also divides currentTime in place, so
      // the lines below work on the 0..1 fraction and multiply by duration again inside sin.
      if (currentTime == 0) {
         return startValue;
      } else if (( currentTime /= duration ) == 1) {
         return startValue + endValue;
      }
      double s ;
      if (!(p > 0)) {
         p = duration * .3;
      }
      // When a is at least |endValue|, a is kept and asin gets an argument within -1..1; otherwise
      // the amplitude falls back to the change and the phase to a quarter period.
      if (a > 0 && !( a < Math.abs(endValue) )) {
         s = p / ( 2 * Math.PI ) * Math.asin(endValue / a);
      }
      else {
         a = endValue;
         s = p / 4;
      }
      // For easeIn(0.5, 0, 10, 1): a = 10, p = 1, s = asin(1) / (2π) = 0.25, the fraction becomes
      // -0.5, and the result is -(10 * 2^-5 * sin(-1.5π)) = -0.3125, a small dip below the start.
      return -(a * Math.pow(2, 10 * ( currentTime -= 1 )) * Math.sin((currentTime * duration - s) * ( 2 * Math.PI ) / p)) + startValue;
   }

   public double easeInOut(double currentTime, double c, double endValue, double duration, double a, double p) {

      if (currentTime == 0) {
         return c;
      } else if (( currentTime /= duration / 2 ) == 2) {
         return c + endValue;
      }
      double s ;
      if (!(p > 0)) {
         p = duration * ( .3 * 1.5 );
      }
      if (a > 0 && !( a < Math.abs(endValue) )) {
         s = p / ( 2 * Math.PI ) * Math.asin(endValue / a);
      }
      else {
         a = endValue;
         s = p / 4;
      }
      if (currentTime < 1) {
         return -.5 * ( a * Math.pow(2, 10 * ( currentTime -= 1 )) * Math.sin((currentTime * duration - s) * ( 2 * Math.PI ) / p)) + c;
      }
      return a * Math.pow(2, -10 * ( currentTime -= 1 )) * Math.sin((currentTime * duration - s) * ( 2 * Math.PI ) / p) * .5 + endValue + c;
   }

   public double easeOut(double currentTime, double c, double endValue, double duration, double a, double p) {

      if (currentTime == 0) {
         return c;
      } else if (( currentTime /= duration ) == 1) {
         return c + endValue;
      }
      double s ;
      if (!(p > 0)) {
         p = duration * .3;
      }
      if (a > 0 && !( a < Math.abs(endValue) )) {
         s = p / ( 2 * Math.PI ) * Math.asin(endValue / a);
      }
      else {
         a = endValue;
         s = p / 4;
      }
      return (a * Math.pow(2, -10 * currentTime) * Math.sin((currentTime * duration - s) * ( 2 * Math.PI ) / p) + endValue + c);
   }
}
