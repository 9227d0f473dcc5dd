/*
 * Abstract data binding that exposes a tab strip and a ViewPager; a subclass supplies both views
 * through the constructor, which also forwards the binding component, root and observable-field
 * count to ViewDataBinding.
 */
package app.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.alsania.show.view.QuickChatPagerSlideTab;

public abstract class QuickChatBinding extends ViewDataBinding {

    public final QuickChatPagerSlideTab tabSlide;

    public final ViewPager viewPager;

    public QuickChatBinding(Object _bindingComponent, View _root, int _localFieldCount,
            QuickChatPagerSlideTab tabSlide, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tabSlide = tabSlide;
        this.viewPager = viewPager;
    }
}
