/*
 * Callbacks through which a download reports completion, progress and failure.
 */
package app.model.download;

public interface DownloadListener2 {
   void onComplete();

   void onDownload(int bytes, int type, int progress);

   void onError();
}
