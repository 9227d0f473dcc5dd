package app.audio.popup;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.DownloadCallback;
import net.HttpRequestBuilder;

/**
 * Utility class for downloading the specific url to a local file.
 */
public class FileDownloader {

	/**
	 * onProgress runs on the download callback's thread. onComplete runs on the main thread after
	 * a download, or on the caller's thread when the file already exists.
	 */
	public static interface DownloadListener2 {
		public void onProgress(long total, int completed);
		public void onComplete(String path);
	}

	/**
	 * Shared by all instances; a URL listed here is not started again.
	 */
	public static ArrayList downloadingUrls = new ArrayList<String>();

	public String url;
	public String fileName;
	public String subDir;
	public String saveDir;

	public long totalLength;
	public int downloaded;

	public DownloadListener2 listener;

	/**
	 * Constructor
	 * 
	 * @param url
	 *            the url to download
	 * @param fileName
	 *            the name of the downloaded file.
	 * @param subDir
	 *            the prefix placed before the file name.
	 * @param saveDir
	 *            the directory to store the downloaded file.
	 * @param listener
	 *            notified of progress and completion.
	 */
	public FileDownloader(String url, String fileName, String subDir,
			String saveDir, DownloadListener2 listener) {
		// make sure the directory exists first.
		File sd = new File(saveDir);
		if (!sd.exists()) {
			// The result is not checked. If the directory is missing, opening the file later fails
			// and the error is only logged.
			sd.mkdirs();
		}

		this.url = url;
		this.listener = listener;
		this.fileName = fileName;
		this.subDir = subDir;
		this.saveDir = saveDir;
	}

	public static ArrayList getDownloadingUrls() {
		return downloadingUrls;
	}

	public void start() {
		totalLength = 0;
		downloaded = 0;

		// subDir is joined to fileName with no separator: "/d" + "x_" + "a.zip" -> "/d/x_a.zip".
		File f = new File(saveDir + File.separator + subDir + fileName);

		// if the file already exists, invoke callback immediately.
		if (f.exists()) {
			// Only existence is checked, not size.
			notifyFinished();
		} else {
			// When the URL is already in flight, this call starts nothing and this listener gets
			// no callback.
			if (!downloadingUrls.contains(url)) {
				downloadingUrls.add(url);
				DownloadTask task = new DownloadTask();
				task.execute(new String[] { url });
			}
		}
	}

	public class DownloadTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			String url = params[0];

			HttpRequestBuilder b = new HttpRequestBuilder();
			b.setUseCache(false).setConnectTimeout(20)
			.setReadTimeout(20)
			.setWriteTimeout(20).setUrl(url).execute(
					new DownloadCallback() {

						@Override
						public void onResult(boolean success,
								long length, InputStream is) {
							if (success) {
								totalLength = length;

								File df = new File(saveDir + File.separator
										+ subDir + fileName);
								
								saveStream(is, df);
							}
						}

					});

			return url;
		}

		@Override
		protected void onPostExecute(String result) {
			getDownloadingUrls().remove(result);
			// Runs whether or not the request succeeded, so listeners must check the file
			// themselves.
			notifyFinished();
		}
	}

	public final void notifyFinished() {
		String zipPath = saveDir + File.separator + subDir + fileName;
		listener.onComplete(zipPath);
	}
	
	public void saveStream(InputStream is, File targetFile) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(targetFile);
			
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				// Progress is reported after every chunk of up to 1024 bytes.
				downloaded += len;
				listener.onProgress(totalLength, downloaded);
			}
		} catch (IOException e) {
			e.printStackTrace();
			targetFile.delete();
		} finally {
			// Both streams are closed on every path, including after a read or write error.
			try {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
