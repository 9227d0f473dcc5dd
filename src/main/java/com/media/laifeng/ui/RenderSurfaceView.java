/*
 * Sets up a GLSurfaceView for OpenGL ES 2 with its own PreviewRenderer, and draws only when a
 * render is requested. A custom context factory stores the EGL context on the renderer and returns
 * that same context on later createContext calls, logging any pending EGL errors before and after
 * creation. When the surface is destroyed, the camera preview is stopped and the CameraManager
 * singleton is released.
 */
package com.media.laifeng.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import app.util.Logger2;

import glrender.PreviewRenderer;

import camera.CameraManager;

import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class RenderSurfaceView extends GLSurfaceView {
    public static final String TAG = RenderSurfaceView.class.getSimpleName();

    public PreviewRenderer renderer;

    public RenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initGl();
    }

    public final void initGl() {
        // Keeps the screen awake while this view is showing.
        setKeepScreenOn(true);

        // The renderer is created first because the context factory holds a reference to it. The
        // factory and the client version must be set before setRenderer, as GLSurfaceView
        // requires.
        renderer = new PreviewRenderer(this);
        //在GLSurfaceView中使用setEglContextFactory(EGLContextFactory factory)来加入自己的上下文资源
        setEGLContextFactory(new EglContextFactory(renderer));

        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // In this mode frames are drawn only when requestRender is called, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(surfaceCallback);
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            Logger2.log("SopCast", "SurfaceView created");
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            Logger2.log("SopCast", "SurfaceView width:" + width + " height:" + height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            Logger2.log("SopCast", "SurfaceView destroy");
            // Stops the preview before releasing the camera. This runs on every surface
            // destruction, for example when the view leaves the window.
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().release();
        }
    };

    public static class EglContextFactory implements GLSurfaceView.EGLContextFactory {
        /**
         * Attribute key paired with the value 2 in the createContext attribute list.
         */
        public static int clientVersionAttrib = 0x3098;
        public PreviewRenderer renderer;

        public EglContextFactory(PreviewRenderer renderer) {
            Log.d(TAG, "MyContextFactory " + renderer);
            this.renderer = renderer;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            Log.d(TAG, "createContext " + egl + " " + display + " " + eglConfig);
            // Draining stale errors first means the "after" log shows only errors raised by
            // createContext.
            logEglErrors("before createContext", egl);
            //指定OpenGL ES的版本
            int[] attrib_list ={clientVersionAttrib, 2, EGL10.EGL_NONE};
            //创建 EGLContext 对象，之后复用同一个
            if(renderer.eglContext == null) {
                // Created only once, with EGL_NO_CONTEXT, so it shares no objects with another
                // context. Later calls return this same stored context.
                renderer.eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            }
            logEglErrors("after createContext", egl);

            return renderer.eglContext;
        }

        public static void logEglErrors(String label, EGL10 egl) {
            // eglGetError returns one pending code and clears it, so the loop logs every queued
            // error until it reaches EGL_SUCCESS.
            while (true) {
                int error = egl.eglGetError();
                if (error == EGL10.EGL_SUCCESS) {
                    break;
                }
                Log.d(TAG, String.format(Locale.US, "%s: EGL error: 0x%x", label, error));
            }
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            //销毁 EGLContext 对象
            if (renderer.eglContext == null) {
                // Destroys the context only when the renderer stores none. A context saved in
                // renderer.eglContext stays alive for the next createContext.
                egl.eglDestroyContext(display, context);
            }
        }
    }

    public PreviewRenderer getRenderer() {
        return renderer;
    }

    public static String getTagName() {
        return TAG;
    }
}
