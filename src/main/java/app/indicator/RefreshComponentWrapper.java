/*
 * Wraps any View as a SmartRefreshLayout refresh component. When the view implements
 * RefreshInternal, each callback is forwarded to it, unless that component is null or is the
 * wrapper itself, in which case a default applies. When a header sits in a footer wrapper, or a
 * footer in a header wrapper, the view is mirrored and refresh states are translated between
 * header and footer forms before forwarding. getView returns the wrapped view, so the layout works
 * with that view rather than the wrapper.
 */
package app.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public abstract class RefreshComponentWrapper extends RelativeLayout implements RefreshInternal {

    public View wrappedView;
    /**
     * This is null for a plain View and may also be this. Every forwarding method excludes both
     * cases.
     */
    public RefreshInternal wrappedComponent;

    public RefreshComponentWrapper(View view) {
        this(view, view instanceof RefreshInternal ? (RefreshInternal)view : null);
    }
    public RefreshComponentWrapper(View wrapped, RefreshInternal component) {
        super(wrapped.getContext(), null,0);
        wrappedView=wrapped;
        wrappedComponent=component;
        // The wrapped view is mirrored vertically with FixedBehind style when a footer wrapper
        // holds a header, or a header wrapper holds a footer.
        if(this instanceof RefreshFooter && component instanceof RefreshHeader && component.getSpinnerStyle()==SpinnerStyle.FixedBehind) {
            component.getView().setScaleY(-1);
        }
        else if(this instanceof RefreshHeader) {
            if(wrappedComponent instanceof RefreshFooter && wrappedComponent.getSpinnerStyle()==SpinnerStyle.FixedBehind) {
                component.getView().setScaleY(-1);
            }
        }
    }

    /**
     * This constructor leaves wrappedView and wrappedComponent null, so getView returns this and
     * no call is forwarded.
     */
    public RefreshComponentWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean setNoMoreData(boolean noMoreData) {
        // Returns false unless the component is a RefreshFooter.
        return wrappedComponent instanceof RefreshFooter && ((RefreshFooter) wrappedComponent).setNoMoreData(noMoreData);
    }

    @Override
    public boolean equals(Object obj) {
        // Also equal to any RefreshInternal whose getView is the same view object, so a wrapper
        // can match the component it wraps.
        return super.equals(obj)||(obj instanceof RefreshInternal && (getView()==((RefreshInternal) obj).getView()));
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return wrappedComponent!=null && wrappedComponent!=this && wrappedComponent.isSupportHorizontalDrag();
    }
    @Override
    public void onInitialized(RefreshKernel layout, int refreshDuration, int width) {
        // Without a component, the only setup is asking the kernel to paint the backgroundColor
        // from the wrapped view's SmartRefreshLayout.LayoutParams.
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
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int extendHeight) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onStartAnimator(refreshLayout, height, extendHeight);
        }
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldBounds, RefreshState newBounds) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            if(this instanceof RefreshFooter && wrappedComponent instanceof RefreshHeader) {
                // A footer wrapper holding a header turns footer states into their header
                // counterparts, so the header only receives states it handles. The opposite branch
                // does the reverse.
                oldBounds = oldBounds.isFooter ? oldBounds.toHeader() : oldBounds;
                newBounds = newBounds.isFooter ? newBounds.toHeader() : newBounds;
            }
            else if(this instanceof RefreshHeader && wrappedComponent instanceof RefreshFooter) {
                oldBounds = oldBounds.isHeader ? oldBounds.toFooter() : oldBounds;
                newBounds = newBounds.isHeader ? newBounds.toFooter() : newBounds;
            }
            OnStateChangedListener component = wrappedComponent;
            if (component != null) {
                component.onStateChanged(refreshLayout, oldBounds, newBounds);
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
    public int onFinish(RefreshLayout layout, boolean success) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            return wrappedComponent.onFinish(layout, success);
        }
        // 0 is the result when nothing is wrapped.
        return 0;
    }

    @Override
    public void onReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.onReleased(layout, headerHeight, extendHeight);
        }
    }

    public SpinnerStyle spinnerStyleCache;
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Resolution order: cache, wrapped component (not cached), layout-param style, first
        // scaling SpinnerStyle for zero or MATCH_PARENT height, then Translate. Once cached, later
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
                // A null spinnerStyle in the layout params leaves the cache null, so the height
                // checks below still run.
                spinnerStyleCache=llp.spinnerStyle;
                if(spinnerStyleCache!=null) {
                    return spinnerStyleCache;
                }
            }
            if(lp!=null) {
                if(lp.height==0 || lp.height==ViewGroup.LayoutParams.MATCH_PARENT) {
                    for(SpinnerStyle ss : SpinnerStyle.values) {
                        if(ss.scale) {
                            spinnerStyleCache=ss;
                            return spinnerStyleCache;
                        }
                    }
                }
            }
        }
        spinnerStyleCache=SpinnerStyle.Translate;
        return spinnerStyleCache;
    }

    @Override
    public View getView() {
        // A wrapper built from a view always reports that view.
        return wrappedView==null?this:wrappedView;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if(wrappedComponent!=null && wrappedComponent!=this) {
            wrappedComponent.setPrimaryColors(colors);
        }
    }
}
