package app.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.chatroom.bean.SelectableBean;

import app.adapter.BindingListAdapter;
import app.binding.ItemSelectableBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * 陪玩页左侧的技能分类：单选，选中项显示选中图标，点击后把该项的回调值（技能 id）交给回调。
 */
public final class CategoryAdapter extends BindingListAdapter<SelectableBean, ItemSelectableBinding> {

    public final Function1 onCategorySelected;

    public CategoryAdapter(Function1 callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        this.onCategorySelected = callback;
    }

    @Override
    public ItemSelectableBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        return ItemSelectableBinding.inflate(inflater, parent, false);
    }

    @Override
    public void bindItem(ItemSelectableBinding binding, SelectableBean bean, int position) {
        if (bean == null) {
            return;
        }
        binding.getRoot().setOnClickListener(view -> {
            setSelectedSkillId(bean.getCallbackValue());
            onCategorySelected.invoke(bean.getCallbackValue());
        });
        bean.renderIV(binding.ivMain);
        binding.ivSelected.setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * 只选中回调值等于 skillId 的一项
     */
    public final void setSelectedSkillId(Object skillId) {
        for (Object item : items) {
            SelectableBean bean = (SelectableBean) item;
            bean.setSelected(Intrinsics.areEqual(bean.getCallbackValue(), skillId) && bean.isSelectableBean());
        }
        notifyDataSetChanged();
    }
}
