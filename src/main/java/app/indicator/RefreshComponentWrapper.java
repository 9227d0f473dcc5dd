package app.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.priority.DimensionValue;
import app.priority.Priority;
import callback.PreviewListener;
import marker.FooterStyleMarker;
import marker.HeaderStyleMarker;
import refresh.NestedScrollHandler;
import refresh.RefreshComponent;
import refresh.RefreshController;
import refresh.RefreshFooterComponent;
import refresh.RefreshKernel;

/**
 * Lets any View act as a RefreshComponent. Callbacks are forwarded only when wrappedComponent is
 * non-null and not this wrapper, which prevents self-recursion.
 */
public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshComponent {

    public View wrappedView;
    public RefreshComponent wrappedComponent;

    public RefreshComponentWrapper(View view) {
        // A view that already implements RefreshComponent serves as its own component.
        this(view, view instanceof RefreshComponent ? (RefreshComponent)view : null);
    }
    public RefreshComponentWrapper(View wrapped, RefreshComponent component) {
        super(wrapped.getContext(), null,0);
        wrappedView=wrapped;
        wrappedComponent=component;
        // The wrapped view is mirrored vertically with TERTIARY style when a footer-marked wrapper
        // holds a footer component, or a header-marked wrapper holds a NestedScrollHandler.
        if(this instanceof FooterStyleMarker && component instanceof RefreshFooterComponent && component.getSpinnerStyle()==Priority.TERTIARY) {
            component.getView().setScaleY(-1);
        }
        else if(this instanceof HeaderStyleMarker) {
            if(wrappedComponent instanceof NestedScrollHandler && wrappedComponent.getSpinnerStyle()==Priority.TERTIARY) {
                component.getView().setScaleY(-1);
            }
        }
    }

    /**
     * This constructor leaves both wrapped fields null. getView then returns this, and every
     * forward is skipped.
     */
    public RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false unless the component is a NestedScrollHandler.
        return wrappedComponent instanceof NestedScrollHandler && ((NestedScrollHandler) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public boolean equals(Object obj) {
        // A wrapper counts as equal to any component sharing its view, including the one it wraps.
        return super.equals(obj)||(obj instanceof RefreshComponent && (getView()==((RefreshComponent) obj).getView()));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent!=null && wrappedComponent!=this && wrappedComponent.isSupportHorizontalDrag();
    }
    @Override
    public void onInitialized(RefreshKernel layout, int refreshDuration, int width) {
        // With no separate component, the layout is asked to draw the background color from the
        // wrapped view's SmartRefreshLayout params.
        if(wrappedComponent==null || wrappedComponent==this) {
            if(wrappedView!=null) {
                ViewGroup.LayoutParams lp=wrappedView.getLayoutParams();
                if(lp instanceof SmartRefreshLayout.LayoutParams) {
                    SmartRefreshLayout.LayoutParams llp=(SmartRefreshLayout.LayoutParams) lp;
                    layout.requestDrawBackgroundFor(this,llp.backgroundColor);
                }
            }
        } else {
            wrappedComponent.onInitialized(layout, refreshDuration, width);
        }
    }

    @Override
    public void onStartAnimator(RefreshController refreshLayout, int height, int extendHeight) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onStartAnimator(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public void onPreviewReady(RefreshController refreshLayout, DimensionValue oldBounds, DimensionValue newBounds) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            // Bounds are converted to the opposite role when the wrapper's marker differs from the
            // component's kind. This matches the flip done in the constructor.
            if(this instanceof FooterStyleMarker && wrappedComponent instanceof RefreshFooterComponent) {
                oldBounds = oldBounds.isFooter ? oldBounds.toHeader() : oldBounds;
                newBounds = newBounds.isFooter ? newBounds.toHeader() : newBounds;
            }
            else if(this instanceof HeaderStyleMarker && wrappedComponent instanceof NestedScrollHandler) {
                oldBounds = oldBounds.isHeader ? oldBounds.toFooter() : oldBounds;
                newBounds = newBounds.isHeader ? newBounds.toFooter() : newBounds;
            }
            PreviewListener component = wrappedComponent;
            if (component != null) {
                component.onPreviewReady(refreshLayout, oldBounds, newBounds);
            }
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onHorizontalDrag(percent, offset, height);
        }
    }

    @Override
    public int onFinish(RefreshController layout, boolean success) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            return wrappedComponent.onFinish(layout, success);
        }
        // Returns 0 when there is nothing to forward to.
        return 0;
    }

    @Override
    public void onReleased(RefreshController layout, int headerHeight, int extendHeight) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onReleased(layout, headerHeight, extendHeight);
        }
    }

    public Priority spinnerStyleCache;
    @Override
    public Priority getSpinnerStyle() {
        // Resolution order: cache, wrapped component (not cached), layout-param style, first
        // exclusive Priority for zero or MATCH_PARENT height, then NORMAL. Once cached, later
        // layout changes are ignored.
        if(spinnerStyleCache!=null) {
            return spinnerStyleCache;
        }
        if(wrappedComponent!=null && wrappedComponent!=this) {
            return wrappedComponent.getSpinnerStyle();
        }
        if(wrappedView!=null) {
            ViewGroup.LayoutParams lp=wrappedView.getLayoutParams();
            if(lp instanceof SmartRefreshLayout.LayoutParams) {
                SmartRefreshLayout.LayoutParams llp=(SmartRefreshLayout.LayoutParams) lp;
                // A null style here leaves the cache null, and the lookup continues.
                spinnerStyleCache=llp.spinnerStyle;
                if(spinnerStyleCache!=null) {
                    return spinnerStyleCache;
                }
            }
            if(lp!=null) {
                if(lp.height==0 || lp.height==ViewGroup.LayoutParams.MATCH_PARENT) {
                    for(Priority ss : Priority.ALL) {
                        if(ss.exclusive) {
                            spinnerStyleCache=ss;
                            return spinnerStyleCache;
                        }
                    }
                }
            }
        }
        spinnerStyleCache=Priority.NORMAL;
        return spinnerStyleCache;
    }

    @Override
    public View getView() {
        return wrappedView==null?this:wrappedView;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }
}
