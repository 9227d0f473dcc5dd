// Stand-in for the Cocos2d-x game surface: a surface with no renderer, whose events run on the
// main thread.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void queueEvent(Runnable r) {
        post(r);
    }
}
