/*
 * Computes back easing curves, which dip below the start or pass the end before settling. Each
 * four-argument Easing method forwards to a five-argument form that adds an overshoot amount a.
 * Every form adds the third argument to the start as a change, so at currentTime == duration the
 * result is startValue + endValue.
 */
package com.alsania.utils.zoom.easing;

public class Back implements Easing {
   public double easeIn(double currentTime, double startValue, double endValue, double duration, double a) {
      // An overshoot of exactly zero counts as unset and becomes 1.70158, so a plain cubic (a = 0)
      // can't be requested here.
      if (a == 0.0D) {
         a = 1.70158D;
      }

      return endValue * (currentTime /= duration) * currentTime * ((a + 1.0D) * currentTime - a) + startValue;
   }

   @Override
   public double easeIn(double currentTime, double startValue, double endValue, double duration) {
      return easeIn(currentTime, startValue, endValue, duration, 0.0D);
   }

   public double easeInOut(double currentTime, double startValue, double endValue, double duration, double a) {
      if (a == 0.0D) {
         a = 1.70158D;
      }

      return (currentTime /= duration / 2.0D) < 1.0D ? endValue / 2.0D * (currentTime * currentTime * ((a * 1.525D + 1.0D) * currentTime - a * 1.525D)) + startValue : endValue / 2.0D * ((currentTime -= 2.0D) * currentTime * ((a * 1.525D + 1.0D) * currentTime + a * 1.525D) + 2.0D) + startValue;
   }

   @Override
   public double easeInOut(double currentTime, double startValue, double endValue, double duration) {
      // Passes 0.9, not zero, so the 1.70158 default is skipped and the overshoot used is 0.9 *
      // 1.525.
      return easeInOut(currentTime, startValue, endValue, duration, 0.9D);
   }

   public double easeOut(double currentTime, double startValue, double endValue, double duration, double a) {
      if (a == 0.0D) {
         a = 1.70158D;
      }

      return endValue * ((currentTime = currentTime / duration - 1.0D) * currentTime * ((a + 1.0D) * currentTime + a) + 1.0D) + startValue;
   }

   @Override
   public double easeOut(double currentTime, double startValue, double endValue, double duration) {
      return easeOut(currentTime, startValue, endValue, duration, 0.0D);
   }
}
