/*
 * Shows game entries in grid rows of up to three cells; each row is a RightBean with three
 * optional GameInfoBean slots and a tag. bindSkill fills each present slot with the name, the icon
 * and a state image rendered by the bean, and routes that cell's click to the callback with its
 * bean. Empty slots are hidden but keep their space. getTagAt and isNewTagGroup read the tags of
 * adjacent rows, so callers can tell where one tag group ends and the next begins.
 */
package app.home.adapter;

import app.adapter.BindingListAdapter;
import app.binding.SkillGridItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsania.ui.bean.GameCategoryListBean;
import com.alsania.ui.bean.GameSkillAdapterBean;

import app.ImageUtils;

import app.util.GiftUtils;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class GameSkillRightAdapter extends BindingListAdapter {

    /**
     * Receives the GameInfoBean of the clicked cell, whichever of the three slots it sits in.
     */
    public final Function1 onGameClick;

    public GameSkillRightAdapter(Function1 onGameClick) {
        super();
        Intrinsics.checkNotNullParameter(onGameClick, "callback");
        this.onGameClick = onGameClick;
    }

    public static final void onBean1Click(GameSkillRightAdapter adapter, GameCategoryListBean.GameCategoryBean.GameInfoBean gameInfoBean, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(gameInfoBean, "$bean1");
        adapter.onGameClick.invoke(gameInfoBean);
    }

    public static final void onBean2Click(GameSkillRightAdapter adapter, GameCategoryListBean.GameCategoryBean.GameInfoBean gameInfoBean, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(gameInfoBean, "$bean2");
        adapter.onGameClick.invoke(gameInfoBean);
    }

    public static final void onBean3Click(GameSkillRightAdapter adapter, GameCategoryListBean.GameCategoryBean.GameInfoBean gameInfoBean, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(gameInfoBean, "$bean3");
        adapter.onGameClick.invoke(gameInfoBean);
    }

    @Override
    public void bindItem(ViewBinding binding, Object item, int position) {
        bindSkill((SkillGridItemBinding) binding, (GameSkillAdapterBean.RightBean) item, position);
    }

    @Override
    public SkillGridItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        SkillGridItemBinding inflate = SkillGridItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }

    public void bindSkill(SkillGridItemBinding binding, GameSkillAdapterBean.RightBean data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        if (data != null) {
            // Makes the root visible again, because a row recycled from a null item was left
            // invisible by HideRootAction.
            binding.getRoot().setVisibility(View.VISIBLE);
            if (data.getBean1() != null) {
                GameCategoryListBean.GameCategoryBean.GameInfoBean bean1 = data.getBean1();
                binding.content1.getRoot().setVisibility(View.VISIBLE);
                binding.content1.name.setText(bean1.getName());
                ImageUtils.loadImageFromView(bean1.getIcon(), binding.content1.icon);
                ImageView ivApplyState = binding.content1.applyState;
                Intrinsics.checkNotNullExpressionValue(ivApplyState, "content1.ivApplyState");
                // The bean itself decides what the apply-state image view shows.
                bean1.renderState(ivApplyState);
                binding.content1.getRoot().setOnClickListener((view) -> onBean1Click(this, bean1, view));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's width, so filled cells stay in
                // their grid columns. Removing the listener keeps the blank cell from reporting a
                // bean bound there earlier.
                binding.content1.getRoot().setVisibility(View.INVISIBLE);
                binding.content1.getRoot().setOnClickListener(null);
            }
            if (data.getBean2() != null) {
                GameCategoryListBean.GameCategoryBean.GameInfoBean bean2 = data.getBean2();
                binding.content2.getRoot().setVisibility(View.VISIBLE);
                binding.content2.name.setText(bean2.getName());
                ImageUtils.loadImageFromView(bean2.getIcon(), binding.content2.icon);
                ImageView ivApplyState = binding.content2.applyState;
                Intrinsics.checkNotNullExpressionValue(ivApplyState, "content2.ivApplyState");
                bean2.renderState(ivApplyState);
                binding.content2.getRoot().setOnClickListener((view) -> onBean2Click(this, bean2, view));
            } else {
                binding.content2.getRoot().setVisibility(View.INVISIBLE);
                binding.content2.getRoot().setOnClickListener(null);
            }
            if (data.getBean3() != null) {
                GameCategoryListBean.GameCategoryBean.GameInfoBean bean3 = data.getBean3();
                binding.content3.getRoot().setVisibility(View.VISIBLE);
                binding.content3.name.setText(bean3.getName());
                ImageUtils.loadImageFromView(bean3.getIcon(), binding.content3.icon);
                ImageView ivApplyState = binding.content3.applyState;
                Intrinsics.checkNotNullExpressionValue(ivApplyState, "content3.ivApplyState");
                bean3.renderState(ivApplyState);
                binding.content3.getRoot().setOnClickListener((view) -> onBean3Click(this, bean3, view));
            } else {
                binding.content3.getRoot().setVisibility(View.INVISIBLE);
                binding.content3.getRoot().setOnClickListener(null);
            }
        } else {
            // A null row is hidden as a whole; its cells keep their earlier content and listeners.
            new HideRootAction(binding).invoke();
        }
    }

    /**
     * Returns the tag of the row at index, or an empty string when getOrNull yields no row there
     * or the tag is null, so callers never receive null.
     */
    public final String getTagAt(int index) {
        GameSkillAdapterBean.RightBean bean = (GameSkillAdapterBean.RightBean) GiftUtils.getOrNull(items, index);
        if (bean != null) {
            String t = bean.getTag();
            if (t != null) {
                return t;
            }
        }
        return "";
    }

    /**
     * Index 0 always starts a group. Otherwise, a missing current row gives false, a missing
     * previous row gives true, and two present rows start a new group when their tags differ,
     * compared null-safely by areEqual. With tags [A, A, B]: index 0 is true, 1 is false, 2 is
     * true.
     */
    public final boolean isNewTagGroup(int index) {
        if (index == 0) {
            return true;
        }
        GameSkillAdapterBean.RightBean current = (GameSkillAdapterBean.RightBean) GiftUtils.getOrNull(items, index);
        if (current == null) {
            return false;
        }
        GameSkillAdapterBean.RightBean previous = (GameSkillAdapterBean.RightBean) GiftUtils.getOrNull(items, index - 1);
        if (previous == null) {
            return true;
        }
        return !Intrinsics.areEqual(current.getTag(), previous.getTag());
    }
}
