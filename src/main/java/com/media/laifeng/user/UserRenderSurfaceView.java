/*
 * Sets up a GLSurfaceView for OpenGL ES 2 driven by its own PreviewRenderer, drawing only when a
 * render is requested. The inner context factory creates one EGL context, keeps it in the view's
 * eglContext field and returns it on every later createContext call. When the surface is
 * destroyed, the camera preview is stopped and the CameraManager singleton is released.
 */
package com.media.laifeng.user;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import glrender.PreviewRenderer;

import camera.CameraManager;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * GL surface that drives a PreviewRenderer on demand and releases the camera when its surface is
 * destroyed.
 */
public class UserRenderSurfaceView extends GLSurfaceView {
    public PreviewRenderer renderer;
    /**
     * Written by the context factory on its first createContext. While it is non-null,
     * createContext reuses it and destroyContext leaves contexts alive.
     */
    public EGLContext eglContext;

    public UserRenderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setKeepScreenOn(true);
        // Created before setRenderer, and the factory and client version are set before
        // setRenderer too, as GLSurfaceView requires.
        renderer = new PreviewRenderer(this);
        //在GLSurfaceView中使用setEglContextFactory(EGLContextFactory factory)来加入自己的上下文资源
        setEGLContextFactory(new EglContextFactory());
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        // Frames are drawn only when requestRender is called.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        SurfaceHolder holder = getHolder();
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.addCallback(surfaceCallback);
    }

    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

            // Stops the preview before releasing the camera. This runs on every destruction of
            // this surface.
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().release();
        }
    };

//    用于创建与销毁 EGLContext 对象。
    public class EglContextFactory implements GLSurfaceView.EGLContextFactory{

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {

            //指定OpenGL ES的版本
            int[] attrib_list ={EGL14.EGL_CONTEXT_CLIENT_VERSION , 2, EGL10.EGL_NONE };
            // The first call creates a context that shares nothing (EGL_NO_CONTEXT). Later calls,
            // for example after the surface is recreated, return the stored one.
            if (eglContext == null)
//                创建 EGLContext 对象
                eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
            return eglContext;
        }

        /**
         * The parameter named eglContext hides the field, so the check uses
         * UserRenderSurfaceView.this to read the stored context. A destroy happens only while
         * nothing is stored.
         */
        @Override
        public void destroyContext(EGL10 egl, EGLDisplay eglDisplay, EGLContext eglContext) {
            //销毁 EGLContext 对象
            if(UserRenderSurfaceView.this.eglContext == null)
                egl.eglDestroyContext(eglDisplay, eglContext);
        }
    }

    public PreviewRenderer getRenderer() {
        return renderer;
    }
}
