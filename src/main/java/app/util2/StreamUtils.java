/*
 * Appends all of an input stream to the end of a file through 512 KB buffers, returning true only
 * when the copy finishes without an IOException.
 */
package app.util2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class StreamUtils {
  /**
   * 将输入流追加写入到文件中
   *
   * @param is   输入流，写完后关闭
   * @param file 目标文件
   * @return 是否写入成功
   */
  public static boolean appendStream(InputStream is, File file) {
    BufferedOutputStream bos = null;
    boolean result = false;
    try {
      // The true flag opens the file in append mode, so existing content is kept and new bytes go
      // after it.
      bos = new BufferedOutputStream(new FileOutputStream(file, true), 512 * 1024);
      int len = 0;
      byte[] buffer = new byte[512 * 1024];
      while ((len = is.read(buffer)) != -1) {
        bos.write(buffer, 0, len);
      }
      result = true;
    } catch (IOException e) {
      // The file is deleted only when the exception text names an interrupt or socket error, and
      // that removes the whole file, including earlier content. Other IO errors leave whatever was
      // written.
      if (e.toString().contains("InterruptedIOException") || e.toString().contains("InterruptedException") || e.toString().contains("SocketException")) {
        if (file != null && file.exists()) {
          file.delete();
        }
      }
      e.printStackTrace();
    } finally {
      try {
        // The input stream is closed on every path, success or failure.
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        if (bos != null)
          bos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    return result;
  }
}
