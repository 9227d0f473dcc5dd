/*
 * Downloads a URL into the cached pictures directory under a name derived from the URL plus a
 * suffix, then hands the local path to a listener. load() delivers at once when the file already
 * exists; otherwise it starts a DownloadTask. The task streams the body to disk, reports progress,
 * and on completion removes the URL from loadingUrls and calls deliverResult. deliverResult passes
 * "" when no file exists, and calls onViewLoaded instead of onFileLoaded whenever a view was
 * given, so the listener must then be a ViewLoadListener.
 */
package app.util2;

import android.os.AsyncTask;
import android.view.View;

import app.util.HashUtils;
import app2.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class FileLoader {
  /**
   * Both paths are built when the class first loads, so App.getInstance() must already be
   * available by then.
   */
  public static final String PICS_DIR = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "pics";
  public static final String VIDEOS_DIR = App.getInstance().getCacheDir().getAbsolutePath() + File.separator + "videos";

  public int totalLength;
  public int downloadedLength;
  public String fileName;
  public String suffix;
  public String url;
  public String dir;
  public View view;
  /**
   * Held per instance, so the check in load only sees downloads started by this same loader.
   */
  public ArrayList loadingUrls = new ArrayList();
  public LoadListener listener;

  public FileLoader(String url, String suffix, LoadListener listener, View view) {
    // Every loader writes to PICS_DIR, creating it on first use.
    String path = PICS_DIR;
    File file = new File(path);
    if (!file.exists()) {
      file.mkdirs();
    }
    this.url = url;
    this.listener = listener;
    this.suffix = suffix;
    fileName = HashUtils.toFileName(url);
    this.dir = path;
    this.view = view;
  }

  public void load() {
    // Counters are reset so progress restarts from zero on each load.
    totalLength = 0;
    downloadedLength = 0;
    File file = new File(dir + File.separator + fileName + suffix);
    if (!file.exists()) {
      if (!loadingUrls.contains(url)) {
        new DownloadTask().execute(new String[]{url});
      }
    } else {
      deliverResult();
    }
  }

  public final void deliverResult() {
    String filePath = dir + File.separator + fileName + suffix;
    File file = new File(filePath);
    // A missing file is reported as an empty path, which listeners must handle.
    if (!file.exists()) {
      filePath = "";
    }
    if (view == null) {
      listener.onFileLoaded(filePath);
    } else {
      ((ViewLoadListener) listener).onViewLoaded(filePath, view);
    }
  }

  public interface LoadListener {

    void onFileLoaded(String path);

    void onProgress(int total, int downloaded);
  }

  public interface ViewLoadListener extends LoadListener {

    void onViewLoaded(String path, View v);
  }


  /**
   * Raw AsyncTask: doInBackground runs downloadFile off the UI thread, and onPostExecute gets back
   * the URL it returned.
   */
  public class DownloadTask extends AsyncTask {

    @Override
    public Object doInBackground(Object[] params) {
      return downloadFile((String[]) params);
    }

    @Override
    public void onPostExecute(Object url) {
      removeLoadingUrl((String) url);
    }

    public String downloadFile(String ... params) {
      String url = params[0];
      loadingUrls.add(url);

      File file = null;
      HttpURLConnection connection = null;
      InputStream inputStream = null;
      FileOutputStream outputStream = null;
      try {
        URL uri = new URL(url);
        connection = (HttpURLConnection) uri.openConnection();
        connection.setDoInput(true);
        connection.setConnectTimeout(25000);
        connection.setReadTimeout(25000);
        connection.connect();
        inputStream = connection.getInputStream();
        // getContentLength returns -1 when the server gives no length; the truncation check below
        // then never deletes.
        totalLength = connection.getContentLength();

        file = new File(dir + File.separator + fileName + suffix);
        outputStream = new FileOutputStream(file);

        byte[] buffer = new byte[1024];
        int length = 0;
        while ((length = inputStream.read(buffer)) != -1) {
          outputStream.write(buffer, 0, length);
          outputStream.flush();
          downloadedLength += length;
          // Progress is reported from the background thread after every chunk of up to 1024 bytes.
          listener.onProgress(totalLength, downloadedLength);
        }
      } catch (Exception e) {
        // Any failure during connect or copy removes the partial file, so deliverResult later
        // reports "".
        if (file != null && file.exists()) {
          file.delete();
        }
      } finally {
        try {
          if (connection != null) {
            connection.disconnect();
          }
          if (inputStream != null) {
            inputStream.close();
          }
          if (outputStream != null) {
            outputStream.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }

        // 下载不完整时删除文件
        if (file != null && file.exists() && totalLength > 0 && file.length() != totalLength) {
          // Example: an expected length of 5000 with 4096 bytes written deletes the file.
          file.delete();
        }
      }
      // The URL comes back even on failure, so onPostExecute always ends in deliverResult.
      return url;
    }

    public void removeLoadingUrl(String url) {
      loadingUrls.remove(url);
      deliverResult();
    }
  }
}
