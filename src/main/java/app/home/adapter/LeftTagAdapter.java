/*
 * Shows a list of tag labels, giving the selected look to rows whose LeftBean selected flag is
 * set. A click first passes the tag to onTagClick; selectTag then re-marks the flags and redraws
 * the list, so the callback runs before the highlight moves. selectTag is public and can also be
 * called directly to match the highlight to a tag chosen elsewhere.
 */
package app.home.adapter;

import app.adapter.BindingListAdapter;
import app.binding.SkillTagItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.ui.bean.GameSkillAdapterBean;

import java.util.Iterator;
import java.util.List;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

public final class LeftTagAdapter extends BindingListAdapter {

    /**
     * Not final, so it can be replaced after construction; onTagItemClick reads the current value
     * at click time.
     */
    public Function1 onTagClick;

    public LeftTagAdapter(Function1 onTagClick) {
        super();
        Intrinsics.checkNotNullParameter(onTagClick, "callback");
        this.onTagClick = onTagClick;
    }

    public static final void onTagItemClick(LeftTagAdapter adapter, GameSkillAdapterBean.LeftBean data, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(data, "$data");
        adapter.onTagClick.invoke(data.getTag());
        adapter.selectTag(data.getTag());
    }

    @Override
    public void bindItem(ViewBinding binding, Object item, int position) {
        bindTag((SkillTagItemBinding) binding, (GameSkillAdapterBean.LeftBean) item, position);
    }

    @Override
    public SkillTagItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        SkillTagItemBinding inflate = SkillTagItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }

    public void bindTag(SkillTagItemBinding binding, GameSkillAdapterBean.LeftBean data, int position) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Here a null item throws instead of being skipped.
        Intrinsics.checkNotNullParameter(data, "data");
        if (data.isSelected()) {
            // -1 is the ARGB int 0xFFFFFFFF, which is opaque white; unselected rows use the light
            // colour literal below.
            binding.tagText.setBackgroundColor(-1);
            binding.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            binding.tagText.setBackgroundColor(Color.parseColor("#f3f4f9"));
            binding.selectedIndicator.setVisibility(View.GONE);
        }
        binding.tagText.setText(data.getTag());
        binding.getRoot().setOnClickListener((view) -> onTagItemClick(this, data, view));
    }

    /**
     * Sets selected on every item whose tag equals the argument, so duplicate tags are all
     * highlighted and a tag that matches nothing clears them all. The whole list is redrawn
     * because any row may have changed.
     */
    public final void selectTag(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        List list = this.items;
        Intrinsics.checkNotNullExpressionValue(list, "list");
        for (Iterator it = list.iterator(); it.hasNext(); ) {
            GameSkillAdapterBean.LeftBean leftBean = (GameSkillAdapterBean.LeftBean) it.next();
            leftBean.setSelected(Intrinsics.areEqual(leftBean.getTag(), tag));
        }
        notifyDataSetChanged();
    }
}
