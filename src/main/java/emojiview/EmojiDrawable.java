package emojiview;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 一个表情的图片：下载到本地的表情文件，或应用自带的表情资源。
 */
public class EmojiDrawable extends BitmapDrawable {

    public EmojiDrawable(File file) {
        super(Resources.getSystem(), file.getAbsolutePath());
    }

    public EmojiDrawable(AssetManager assets, String name) throws IOException {
        this(open(assets, name));
    }

    private EmojiDrawable(InputStream input) throws IOException {
        super(Resources.getSystem(), input);
        input.close();
    }

    private static InputStream open(AssetManager assets, String name) throws IOException {
        return assets.open(name);
    }
}
