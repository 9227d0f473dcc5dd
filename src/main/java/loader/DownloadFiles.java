package loader;

import com.alsania.show.utils.download.bean.PreLoadResourceInfo;
import com.alsania.ui.ShowSelfApp;

import java.io.File;

import app.util.AnimResLoader;
import app.util.HashUtils;

/** 预下载资源与游戏包在本地的位置 */
public class DownloadFiles {
    /** 游戏包解压目录 */
    public static String gameDir;

    public static synchronized void init() {
        if (gameDir == null) {
            gameDir = ShowSelfApp.getInstance2().getFilesDir().getAbsolutePath() + File.separator + "games";
        }
        new File(gameDir).mkdirs();
        new File(AnimResLoader.resDir).mkdirs();
    }

    /** 动画资源包，与 AnimResLoader 下载的同名 */
    public static String getResourcePath(String url) {
        return AnimResLoader.resDir + File.separator + HashUtils.hashName(url) + ".res";
    }

    /** 游戏包解压到的目录 */
    public static String getGamePath(String url) {
        return gameDir + File.separator + HashUtils.hashName(url);
    }

    /** sourceType 0 为动画资源，1 为游戏；其余为 null */
    public static File getTargetFile(PreLoadResourceInfo resource) {
        switch (resource.sourceType) {
            case 0:
                return new File(getResourcePath(resource.url));
            case 1:
                return new File(getGamePath(resource.url));
            default:
                return null;
        }
    }

    /** 某游戏某版本下载完成时记下的签名 */
    public static String getSignature(String code, int version) {
        return code + "_" + version;
    }

    /** 删除目录下的所有文件，deleteSelf 为 true 时连目录一起删 */
    public static void deleteDir(File dir, boolean deleteSelf) {
        Downloader.deleteDir(dir, deleteSelf);
    }
}
