/*
 * Treats null and zero-length strings alike as empty.
 */
package app.util2;

public abstract class StringUtils2 {

  public static boolean isNullOrEmpty(String str) {
    return str == null || str.length() <= 0;
  }
}
