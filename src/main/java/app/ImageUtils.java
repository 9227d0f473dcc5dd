/*
 * Static helpers that load images into views. Most build an ImageRequestBuilder from a URL or
 * resource id plus options (caching, circle or rounded crop with a radius, placeholder, error
 * image, cross-fade) and then start it. loadRoundedImage calls Glide directly with a center crop,
 * 7dp corners and an optional shared blur. loadBitmap passes a decoded Bitmap to a callback
 * instead of filling a view. The SVGA pair decodes an animation from a URL into an SVGAImageView
 * and stops it while it plays.
 */
package app;

import app.blur.BlurTransformation;
import app.util.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.live.R;
import com.opensource.svgaplayer.SVGAImageView;

import imageloader.ImageRequestBuilder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import com.bumptech.glide.load.MultiTransformation;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class ImageUtils
{
    /**
     * A single instance built with 25 is shared by every blurred load, so it must not hold
     * per-call state.
     */
    public static final BlurTransformation blurTransformation = new BlurTransformation(25);

    public static void loadRoundedImage(String url, boolean blur, ImageView imageView) {

        // MultiTransformation applies its steps in order, so the blur runs last, on the already
        // cropped and rounded image.
        MultiTransformation transformation =
                blur? new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2pxRound(7f), 0), blurTransformation) :
                new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(DensityUtils.dp2pxRound(7f), 0));

        // The error drawable is shown when the load fails; no placeholder is set.
        RequestBuilder request =
                (RequestBuilder) Glide.with(imageView.getContext()).load(url).apply(RequestOptions.bitmapTransform(transformation))
                .error(R.drawable.image_load_error);
        request.into(imageView);
    }

    public static void loadResourceImage(Context context, int resourceId, ImageView imageView) {

        // Loads a local resource with caching on and cross-fade off.
        new ImageRequestBuilder(context).loadType("LOAD_TYPE_RES").resourceId(resourceId)
                .cache(true).crossFade(false).into(imageView).start();

    }

    public static void loadImageNoFade(Context context, String imageUrl, int placeholderId, int errorId, ImageView imageView) {

        new ImageRequestBuilder(context).url(imageUrl).placeholder(placeholderId)
                .error(errorId).into(imageView).crossFade(false).start();
    }

    public static void loadImage(Context context, String imageUrl, ImageView imageView) {
        new ImageRequestBuilder(context).url(imageUrl).into(imageView).start();
    }

    /**
     * Uses the ImageView's own context, so the caller needs no separate Context.
     */
    public static void loadImageFromView(String imageUrl, ImageView imageView) {
        new ImageRequestBuilder(imageView.getContext()).url(imageUrl).into(imageView).start();
    }

    public static void loadCircleImageWithPlaceholder(Context context, String imageUrl,
                                     int placeholderId, int errorId, ImageView imageView) {

        new ImageRequestBuilder(context).url(imageUrl).placeholder(placeholderId)
                .error(errorId).cache(true).circle(true).into(imageView).start();
    }

    public static void loadCircleImage(Context context, String imageUrl, ImageView imageView) {

        new ImageRequestBuilder(context).url(imageUrl)
                .cache(true).circle(true).into(imageView).start();
    }

    public static void loadCircleImageFromView(String imageUrl, ImageView imageView) {
        new ImageRequestBuilder(imageView.getContext()).url(imageUrl)
                .cache(true).circle(true).into(imageView).start();
    }

    public static void loadImageWithPlaceholder(Context context, String imageUrl, int placeholderId,
                                                int errorId, ImageView imageView) {
        // Caching is switched off here, unlike the circle and rounded helpers, which turn it on.
        new ImageRequestBuilder(context).url(imageUrl).cache(false)
                .placeholder(placeholderId).error(errorId).into(imageView).start();
    }

    public static void loadImageNoCache(Context context, String imageUrl, ImageView imageView) {
        new ImageRequestBuilder(context).url(imageUrl).cache(false).into(imageView)
                .start();

    }


    /**
     * The radius comes before the placeholder and error ids in the argument list; caching is on.
     */
    public static void loadRoundedImageWithError(Context context, String imageUrl, int radius, int placeholderId,
                         int errorId, ImageView imageView) {
        new ImageRequestBuilder(context).url(imageUrl).cache(true).rounded(true)
                .radius(radius).error(errorId).placeholder(placeholderId).into(imageView).start();

    }

    /**
     * Only rounding and the radius are set; no placeholder or error image is given.
     */
    public static void loadRoundedImageWithPlaceholder(Context context, String imageUrl, int radius,
                                                       ImageView imageView) {
        new ImageRequestBuilder(context).url(imageUrl).rounded(true).radius(radius).into(imageView)
                .start();
    }

    public static void loadRoundedImageFromView(String imageUrl, int radius, ImageView imageView) {
        new ImageRequestBuilder(imageView.getContext()).url(imageUrl).rounded(true).radius(radius)
                .into(imageView).start();

    }

    /**
     * Receives the requested URL with the loaded bitmap, or with null when extracting the bitmap
     * threw.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(String imageUrl, Bitmap bitmap);
    }

    public static void loadBitmap(Context context, String imageUrl, int placeholderId, int errorId,
                                  final BitmapCallback callback) {

        // The result goes to the SimpleTarget below instead of a view, and caching is off.
        new ImageRequestBuilder(context).url(imageUrl).cache(false)
                .placeholder(placeholderId)
                .error(errorId)
                .target(new SimpleTarget() {

                    @Override
                    public void onResourceReady(Object resource, Transition transition) {
                        handleResource((Drawable) resource, transition);
                    }

                    public void handleResource(Drawable resource, Transition transition) {
                        if (callback != null) {
                            try {
                                Bitmap logo = null;
                                // A BitmapDrawable yields its bitmap directly and a GifDrawable
                                // its first frame; any other drawable type produces no callback.
                                if (resource instanceof BitmapDrawable) {
                                    BitmapDrawable drawable = (BitmapDrawable) resource;
                                    logo = drawable.getBitmap();
                                    callback.onBitmapLoaded(imageUrl, logo);
                                } else if (resource instanceof GifDrawable) {
                                    logo = ((GifDrawable)resource).getFirstFrame();
                                    callback.onBitmapLoaded(imageUrl, logo);
                                }

                            } catch (Exception e) {
                                callback.onBitmapLoaded(imageUrl, null);
                            }
                        }
                    }
                }).start();
    }

    public static void loadSvgaAnimation(Context context, String url, SVGAImageView svgaImageView) {

        SVGAParser parser = new SVGAParser(context);
        try {
            // On success the decoded entity is wrapped in an SVGADrawable, set on the view and
            // started at once.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                }

                // Decode errors are ignored, leaving the view as it was.
                @Override public void onError() {}
            });
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    public static void stopSvgaIfRunning(SVGAImageView svgaImageView) {

        // Stops the view only while it is animating, so calling this on an idle view does nothing.
        if (svgaImageView.isAnimating()) {
            svgaImageView.stopAnimation();
        }
    }
}
