/*
 * Stand-in for the app maker's modified Volley ImageLoader (com.android.volley.toolbox.ImageLoader,
 * Volley 1.2.1 plus the maker's methods): one loader per process on a Volley request queue with a
 * memory cache, the ImageContainer/ImageListener types and get(...) that Volley's own
 * NetworkImageView calls, and the maker's getInstance, displayImage, displayShowImage and
 * clearDiscCache. Images are fetched with Volley's ImageRequest.
 */
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageLoader {

    /** A cache of decoded bitmaps by cache key. */
    public interface ImageCache {
        Bitmap getBitmap(String url);

        void putBitmap(String url, Bitmap bitmap);
    }

    /** Told of the bitmap (at once when cached, else when loaded) or of the error. */
    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /** One request for an image: its url, the bitmap once loaded, and a way to drop it. */
    public class ImageContainer {
        private Bitmap bitmap;
        private final String requestUrl;
        private final ImageListener listener;
        private ImageRequest request;
        private boolean cancelled;

        ImageContainer(Bitmap bitmap, String requestUrl, ImageListener listener) {
            this.bitmap = bitmap;
            this.requestUrl = requestUrl;
            this.listener = listener;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
            cancelled = true;
            if (request != null) {
                request.cancel();
            }
        }
    }

    private static ImageLoader instance;

    private final RequestQueue requestQueue;
    private final ImageCache cache;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        requestQueue = queue;
        cache = imageCache;
    }

    /** The app's loader: a request queue of its own and a memory cache of an eighth of the heap. */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            final LruCache<String, Bitmap> memory = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
            // As Volley.newRequestQueue builds it on API 9+, without that class: its pre-9 branch names
            // the Apache HTTP client, which this Android's class path no longer has.
            RequestQueue queue = new RequestQueue(new DiskBasedCache(new java.io.File(context.getApplicationContext().getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            queue.start();
            instance = new ImageLoader(queue, new ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return memory.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    memory.put(url, bitmap);
                }
            });
        }
        return instance;
    }

    private static String cacheKey(String url, int maxWidth, int maxHeight, ScaleType scaleType) {
        return "#W" + maxWidth + "#H" + maxHeight + "#S" + scaleType.ordinal() + url;
    }

    public ImageContainer get(String requestUrl, ImageListener listener) {
        return get(requestUrl, listener, 0, 0);
    }

    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight) {
        return get(requestUrl, listener, maxWidth, maxHeight, ScaleType.CENTER_INSIDE);
    }

    /**
     * A cached bitmap goes to the listener at once (isImmediate true); otherwise the listener first
     * gets an empty container, then the loaded bitmap or the error, on the main thread.
     */
    public ImageContainer get(String requestUrl, final ImageListener listener, int maxWidth, int maxHeight,
                              ScaleType scaleType) {
        final String key = cacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap cached = cache.getBitmap(key);
        if (cached != null) {
            ImageContainer container = new ImageContainer(cached, requestUrl, listener);
            listener.onResponse(container, true);
            return container;
        }
        final ImageContainer container = new ImageContainer(null, requestUrl, listener);
        listener.onResponse(container, true);
        if (requestUrl == null || requestUrl.isEmpty()) {
            return container;
        }
        container.request = new ImageRequest(requestUrl, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                cache.putBitmap(key, response);
                container.bitmap = response;
                deliver(container, null);
            }
        }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                deliver(container, error);
            }
        });
        requestQueue.add(container.request);
        return container;
    }

    private void deliver(final ImageContainer container, final VolleyError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (container.cancelled || container.listener == null) {
                    return;
                }
                if (error != null) {
                    container.listener.onErrorResponse(error);
                } else {
                    container.listener.onResponse(container, false);
                }
            }
        });
    }

    /** A listener that puts the bitmap into the view, and the default image (if any) until then. */
    private static ImageListener viewListener(final ImageView view, final int defaultImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }
        };
    }

    private void load(String url, ImageView view, ImageListener listener) {
        get(url, listener);
    }

    public void displayImage(String url, ImageView view) {
        load(url, view, viewListener(view, 0));
    }

    public void displayImage(String url, ImageView view, int defaultImageResId) {
        load(url, view, viewListener(view, defaultImageResId));
    }

    /** The listener shows the bitmap itself (sizing the view as it needs). */
    public void displayImage(String url, ImageView view, ImageListener listener) {
        load(url, view, listener);
    }

    public void displayImage(String url, ImageView view, int defaultImageResId, ImageListener listener) {
        if (defaultImageResId != 0) {
            view.setImageResource(defaultImageResId);
        }
        load(url, view, listener);
    }

    public void displayShowImage(String url, ImageView view, ImageListener listener) {
        load(url, view, listener);
    }

    /** Drops the cached images on disk (the request queue's cache). */
    public void clearDiscCache(Context context) {
        requestQueue.getCache().clear();
    }
}
