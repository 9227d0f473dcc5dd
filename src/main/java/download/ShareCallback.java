package download;

/**
 * Hears how saving a photo goes (image.ImageUtils.downloadImage).
 */
public interface ShareCallback {
    void onDownloadStart();

    void onDownloadSuccess();

    void onDownloadFailed();
}
