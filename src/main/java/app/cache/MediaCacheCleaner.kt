package app.cache

import android.content.Context
import com.bumptech.glide.Glide

/**
 * Clears the cached media that images and animations were loaded into (the setting screen's
 * "清除缓存"). Runs on the caller's worker thread, as Glide's disk cache must not be cleared on
 * the main thread.
 */
object MediaCacheCleaner {
    @JvmStatic
    fun clean(context: Context) {
        Glide.get(context).clearDiskCache()
    }
}
