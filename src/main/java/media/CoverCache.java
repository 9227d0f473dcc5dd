package media;

import java.io.File;

import app2.App;

/**
 * 短视频发布时截取的封面：存放在应用缓存目录下，每次发布覆盖同一张图
 */
public class CoverCache {
    public static final String dirPath = App.getAppContext().getCacheDir().getAbsolutePath() + File.separator + "video_cover";
    public static final String imagePath = dirPath + File.separator + "cover.jpg";

    public static void createDir() {
        new File(dirPath).mkdirs();
    }
}
