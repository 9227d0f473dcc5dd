/*
 * Hosts the live-camera screen: it inflates camera_living_view into itself, caches the child
 * views, sizes the PK container and the controls panel from the screen size, and either binds a
 * TextureView to the live service preview or hides it, depending on
 * CaptureSettings.textureOutputEnabled. A single-finger tap is passed to the shared
 * PreviewRenderer and shows a focus indicator, which a main-thread runnable collapses two seconds
 * later. Visibility changes add the render surface view to selfView or remove it, with
 * surfaceAttached tracking the state. The constructor runs init, and handleTouch depends on the
 * renderer and focusView that init assigns.
 */
package com.media.laifeng.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.media.laifeng.camera.focus.CameraFocus;
import com.sjmedia.R;

import glrender.PreviewRenderer;

import o6.CaptureSettings;

import util.DisplayUtils;

import camera.CameraSource;

public class CameraView extends RelativeLayout {

    /**
     * Starts true, so the first hide removes the inflated render view. Attach only re-adds it
     * after a detach, which keeps add and remove paired; adding a view that already has a parent
     * throws.
     */
    public boolean surfaceAttached = true;

    public TextureView remoteUserView;
    public CameraFocus focusView;
    public RenderSurfaceView renderSurfaceView;
    public FrameLayout selfView;
    public FrameLayout otherAnchorPKView;
    public FrameLayout controlsView;
    public PreviewRenderer renderer;

    /**
     * Bound to the main looper, so hideFocusRunnable always runs on the UI thread, whichever
     * thread posts it.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Runnable hideFocusRunnable = new Runnable() {
        @Override
        public void run() {
            // Laying the view out to a zero-size rectangle hides it without changing its
            // visibility flag.
            focusView.layout(0, 0, 0, 0);
        }
    };
    public Context context;

    public CameraView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public void handleTouch(MotionEvent event) {
        // Only a one-pointer ACTION_DOWN starts focusing. Moves, ups and multi-touch gestures are
        // ignored.
        if (event.getPointerCount() != 1 || event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }

        // Raw screen coordinates, not coordinates relative to this view.
        float x = event.getRawX();
        float y = event.getRawY();
        // The 72 dp value is converted to pixels for the current density before it reaches the
        // renderer.
        renderer.handleTouch(x, y, DisplayUtils.dpToPx(72.0F));

        focusView.startFocus(x, y);
        // Removing the runnable before posting it again restarts the 2000 ms timer. With taps at 0
        // ms and 1500 ms, the indicator hides at 3500 ms rather than at 2000 ms.
        mainHandler.removeCallbacks(hideFocusRunnable);
        mainHandler.postDelayed(hideFocusRunnable, 2000);
    }

    public final void init() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.camera_living_view, this, true);

        selfView = (FrameLayout) findViewById(R.id.e);//gl容器
        otherAnchorPKView = (FrameLayout) findViewById(R.id.f);
        // Runs while the view is being constructed, so when texture output is enabled the preview
        // starts as soon as this view is inflated.
        setupDisplayView();

        controlsView = (FrameLayout) findViewById(R.id.g);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) controlsView.getLayoutParams();
        // Top margin is half the screen height. Right margin is a thirtieth of the screen width,
        // for example 1080 / 30 = 36 px.
        layoutParams.topMargin = DisplayUtils.getScreenHeight() / 2;
        layoutParams.rightMargin = DisplayUtils.getScreenWidth() / 30;
        renderSurfaceView = (RenderSurfaceView) findViewById(R.id.l);//gl视图
        // The view and this class share one PreviewRenderer, so touches sent here act on the
        // renderer that draws the preview.
        renderer = renderSurfaceView.getRenderer();
        focusView = (CameraFocus) findViewById(R.id.i);

        RelativeLayout.LayoutParams pkParam = (LayoutParams) otherAnchorPKView.getLayoutParams();
        // Integer arithmetic multiplies before it divides: 1080 * 8 / 9 = 960 px.
        pkParam.height = DisplayUtils.getScreenWidth() * 8 / 9;
        otherAnchorPKView.setLayoutParams(pkParam);
        remoteUserView = (TextureView) findViewById(R.id.r);
    }

    public final void attachRenderSurface() {
        if (!surfaceAttached) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            selfView.addView(renderSurfaceView, 0, params);
            surfaceAttached = true;
        }
    }

    public final void detachRenderSurface() {
        if (surfaceAttached) {
            selfView.removeView(renderSurfaceView);
            surfaceAttached = false;
        }
    }

    public void setupDisplayView() {
        TextureView textureView = (TextureView) findViewById(R.id.k);
        if (CaptureSettings.textureOutputEnabled) {
            CameraSource.getInstance().getLiveService().setPreviewView(textureView);
            CameraSource.getInstance().getLiveService().startPreview();
        } else {
            textureView.setVisibility(GONE);
        }
    }

    public FrameLayout getDanMuRemoteView() {
        return (FrameLayout) findViewById(R.id.d);
    }

    public FrameLayout getOtherAnchorPKView() {
        // Looks the view up again if the field is null, so the getter also works before init has
        // stored it or after the field has been cleared.
        if (otherAnchorPKView == null) {
            otherAnchorPKView = (FrameLayout) findViewById(R.id.f);
        }
        return otherAnchorPKView;
    }

    public TextureView getRemoteUserView() {
        if (remoteUserView == null) {
            remoteUserView = (TextureView) findViewById(R.id.r);
        }
        return remoteUserView;
    }

    public FrameLayout getSelfView() {
        if (selfView == null) {
            selfView = (FrameLayout) findViewById(R.id.e);
        }
        return selfView;
    }

    @Override
    public void setVisibility(int visibility) {
        int oldVisibility = getVisibility();
        // Returning early when the value is unchanged prevents a repeated attach or detach.
        if (visibility == oldVisibility) {
            return;
        }

        // INVISIBLE and GONE both detach the GL view. Any other value goes straight to super
        // without touching it.
        switch (visibility) {
            case VISIBLE:
                attachRenderSurface();
                break;
            case INVISIBLE:
                detachRenderSurface();
                break;
            case GONE:
                detachRenderSurface();
                break;
        }
        super.setVisibility(visibility);
    }
}
