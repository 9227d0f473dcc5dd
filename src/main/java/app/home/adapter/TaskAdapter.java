/*
 * Binds each TaskBean's message into a single-text row. bindItem casts the generic binding and
 * item and delegates to bindTask, which also attaches the row's click handler.
 */
package app.home.adapter;

import app.adapter.BindingListAdapter;
import app.binding.TaskItemBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsania.im.bean.TaskBean;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function1;

/**
 * Task list adapter; item clicks are passed to the callback.
 */
public final class TaskAdapter extends BindingListAdapter {

    public final Function1 onTaskClick;

    public TaskAdapter(Function1 onTaskClick) {
        super();
        Intrinsics.checkNotNullParameter(onTaskClick, "callback");
        this.onTaskClick = onTaskClick;
    }

    /**
     * taskBean is not checked for null, so a row bound from a null item reports null to the
     * callback.
     */
    public static final void onItemClick(TaskAdapter adapter, TaskBean taskBean, View view) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        adapter.onTaskClick.invoke(taskBean);
    }

    @Override
    public void bindItem(ViewBinding binding, Object item, int position) {
        bindTask((TaskItemBinding) binding, (TaskBean) item, position);
    }

    @Override
    public TaskItemBinding inflateBinding(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        TaskItemBinding inflate = TaskItemBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(inflater, parent, false)");
        return inflate;
    }

    public void bindTask(TaskItemBinding binding, TaskBean bean, int index) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // A null bean clears the message text instead of leaving the recycled row's old text.
        binding.message.setText(bean != null ? bean.getMessage() : null);
        // The listener is replaced on every bind, so it always carries the bean of the row's
        // current position.
        binding.getRoot().setOnClickListener((view) -> onItemClick(this, bean, view));
    }
}
