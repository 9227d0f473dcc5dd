package app.binding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.databinding.ViewDataBinding;
import com.alsania.view.PullToRefreshAnchorView;

/**
 * Data-binding base: the views its subclass finds, handed in through the constructor.
 */
public abstract class RankViewBinding extends ViewDataBinding {
    public final TextView titleText;

    public final PullToRefreshAnchorView refreshLayout;

    public final ListView listView;

    public RankViewBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, PullToRefreshAnchorView refreshLayout, ListView listView) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.listView = listView;
    }
}
