/*
 * Function1 that labels an amount by appending 元 to its integer value, for example 200 becomes
 * "200元"; INSTANCE is passed to PickerDialog as its label formatter.
 */
package app.lantavan;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * 定制格式化:n元
 */
 public final class YuanFormatter extends Lambda implements Function1 {
   public static final YuanFormatter INSTANCE = new YuanFormatter();

   public YuanFormatter() {
      super(1);
   }

   public final String formatYuan(int num) {
      StringBuilder builder = new StringBuilder();
      String unit = "元";
      return builder.append(num).append(unit).toString();
   }

   @Override
   public Object invoke(Object value) {
      // intValue drops any fraction, so 12.7 becomes "12元".
      return this.formatYuan(((Number) value).intValue());
   }
}
