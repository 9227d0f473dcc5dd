/*
 * Supplies the model path by asking the BeautyManager singleton on every call. The static modelDir
 * is computed when the class loads, so BeautyManager's context must be available by then.
 */
package effect;

import android.content.Context;

import algorithm.ModelPathSource;
import beauty.BeautyManager;

import java.io.File;

/**
 * 提供美颜模型资源所在目录
 */
public class ModelPathProvider implements ModelPathSource {


    private Context context;

    /*
     * 应用资源路径下的 byteDance 资源目录 */
    public static final String modelDir = BeautyManager.getInstance().getContext().getPackageResourcePath() + File.separator + "byteDance";

    public ModelPathProvider(Context context) {
        this.context = context;
    }

    @Override
    public String getModelPath() {
        // The value is not cached, so any change to BeautyManager's path shows up on the next
        // call.
        return BeautyManager.getInstance().getModelPath();
    }
}
