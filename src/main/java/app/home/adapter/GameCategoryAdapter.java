/*
 * Shows game categories as icon-and-name rows, keeping single selection in each item's selected
 * flag. bindCategory styles a row from that flag and attaches a click handler. onCategoryClick
 * clears every flag, selects the clicked item, passes its skillId to the callback and redraws the
 * whole list. A null item only has its row click removed, through ClearClickAction.
 */
package app.home.adapter;

import app.adapter.BindingListAdapter;
import app.binding.CategoryItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.bean.GameCategoryListBean;

import app.ImageUtils;

import java.util.Iterator;
import java.util.List;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class GameCategoryAdapter extends BindingListAdapter {

    public final Function1 onSkillClick;

    public GameCategoryAdapter(Function1 onSkillClick) {
        super();
        Intrinsics.checkNotNullParameter(onSkillClick, "callback");
        this.onSkillClick = onSkillClick;
    }

    /**
     * A click on an already selected item does nothing, so the callback fires only when the
     * selection changes. The callback runs after the flags are updated but before
     * notifyDataSetChanged redraws the rows.
     */
    public static final void onCategoryClick(GameCategoryListBean.GameCategoryBean.GameInfoBean gameInfoBean, GameCategoryAdapter adapter, View view) {
        Intrinsics.checkNotNullParameter(gameInfoBean, "$it");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        if (!gameInfoBean.isSelected()) {
            List list = adapter.items;
            Intrinsics.checkNotNullExpressionValue(list, "list");
            for (Iterator it = list.iterator(); it.hasNext(); ) {
                GameCategoryListBean.GameCategoryBean.GameInfoBean item = (GameCategoryListBean.GameCategoryBean.GameInfoBean) it.next();
                item.setSelected(false);
            }
            gameInfoBean.setSelected(true);
            adapter.onSkillClick.invoke(gameInfoBean.getSkillId());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void bindItem(ViewBinding binding, Object item, int position) {
        bindCategory((CategoryItemBinding) binding, (GameCategoryListBean.GameCategoryBean.GameInfoBean) item, position);
    }

    @Override
    public CategoryItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        CategoryItemBinding inflate = CategoryItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }

    public void bindCategory(CategoryItemBinding binding, GameCategoryListBean.GameCategoryBean.GameInfoBean bean, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        if (bean != null) {
            ImageUtils.loadImageFromView(bean.getIcon(), binding.icon);
            binding.name.setText(bean.getName());
            // Name and icon both receive the selected state so their state-dependent drawables and
            // colours follow the flag.
            binding.name.setSelected(bean.isSelected());
            binding.icon.setSelected(bean.isSelected());
            binding.getRoot().setOnClickListener((view) -> onCategoryClick(bean, this, view));
        } else {
            // Only the click listener is cleared; icon and name keep the content from the row's
            // previous bind.
            new ClearClickAction(binding).invoke();
        }
    }
}
