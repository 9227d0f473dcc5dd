/*
 * Builds a main-thread coroutine dispatcher backed by an asynchronous Handler, which is created
 * through reflection with fallbacks chosen by API level.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.Constructor
import kotlinx.coroutines.android.asCoroutineDispatcher

abstract class MainScope{
    companion object {
        @Volatile
        private var choreographer: Choreographer? = null
        /**
         * runCatching turns any reflection failure into a null dispatcher instead of failing class
         * initialization, so callers must handle null.
         */
        val mainHandler: kotlinx.coroutines.android.HandlerDispatcher? = runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()

        fun createHandler(loop: Looper, createAsync: Boolean): Handler {
            return if(createAsync){
                // From API 28, the public static createAsync is called reflectively. Below that,
                // the hidden (Looper, Callback, boolean) constructor is used with async true, and
                // a plain synchronous Handler is returned only when that constructor is missing.
                if (Build.VERSION.SDK_INT >= 28) {
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java).invoke(null, loop) as Handler
                } else {
                    val constructor: Constructor<Handler>
                    try {
                        constructor = Handler::class.java.getDeclaredConstructor(
                            Looper::class.java,
                            Handler.Callback::class.java,
                            Boolean::class.javaPrimitiveType
                        )
                    } catch (ignored: NoSuchMethodException) {
                        // Last fallback
                        return Handler(loop)
                    }
                    constructor.newInstance(loop, null, true)
                }
            }else return Handler(loop)
        }
    }
}
