/*
 * Shares an image and a summary to QQ Zone through the given Tencent client, with the configured
 * download URL as the link target. The request bundle is built on the caller's thread, and the SDK
 * call is then made from a newly started thread.
 */
package share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

import app.util.ChatConfig;

public abstract class QzoneShare {
    /**
     * 分享到QQ空间
     */
    public static void shareToQzone(final Activity activity,
                                    final Tencent tencent,
                                    final String imageUrl,
                                    final String summary,
                                    final IUiListener listener) {
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);// 分享类型
        params.putString("title", "示例分享");// 标题
        params.putString("summary", summary);// 摘要
        params.putString("targetUrl", ChatConfig.downloadUrl);// 内容地址
        params.putString("site", "来自示例");// 应用名称
        // The SDK takes image URLs as a list; only the one given URL is put in it.
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        new Thread(new Runnable() {
            @Override
            public void run() {
                tencent.shareToQzone(activity, params, listener);
            }
        }).start();
    }
}
