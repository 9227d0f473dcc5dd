package imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One Glide load described step by step: an url (or a drawable resource with loadType
 * "LOAD_TYPE_RES"), placeholder and error images, caching, a circle or rounded-corner crop,
 * cross-fade, and the view or target it goes to. start() sends it.
 */
public class ImageRequestBuilder {
    private final Context context;
    private String loadType;
    private int resourceId;
    private String url;
    private int placeholderId;
    private int errorId;
    private boolean cache = true;
    private boolean circle;
    private boolean rounded;
    private int radius;
    private boolean crossFade = true;
    private ImageView imageView;
    private SimpleTarget target;

    public ImageRequestBuilder(Context context) {
        this.context = context;
    }

    public ImageRequestBuilder loadType(String loadType) {
        this.loadType = loadType;
        return this;
    }

    public ImageRequestBuilder resourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public ImageRequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    public ImageRequestBuilder placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public ImageRequestBuilder error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public ImageRequestBuilder cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public ImageRequestBuilder circle(boolean circle) {
        this.circle = circle;
        return this;
    }

    public ImageRequestBuilder rounded(boolean rounded) {
        this.rounded = rounded;
        return this;
    }

    public ImageRequestBuilder radius(int radius) {
        this.radius = radius;
        return this;
    }

    public ImageRequestBuilder crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public ImageRequestBuilder into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public ImageRequestBuilder target(SimpleTarget target) {
        this.target = target;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void start() {
        // A view of a destroyed activity gets no load (Glide refuses one; a room's teardown clears its images).
        if (context instanceof android.app.Activity && ((android.app.Activity) context).isDestroyed()) return;
        RequestBuilder<Drawable> request = "LOAD_TYPE_RES".equals(loadType)
                ? Glide.with(context).load(resourceId)
                : Glide.with(context).load(url);
        RequestOptions options = new RequestOptions();
        if (placeholderId != 0) {
            options = options.placeholder(placeholderId);
        }
        if (errorId != 0) {
            options = options.error(errorId);
        }
        if (!cache) {
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        if (circle) {
            options = options.circleCrop();
        } else if (rounded && radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        request = request.apply(options);
        request = crossFade ? request.transition(DrawableTransitionOptions.withCrossFade()) : request.dontAnimate();
        if (target != null) {
            request.into(target);
        } else if (imageView != null) {
            request.into(imageView);
        }
    }
}
