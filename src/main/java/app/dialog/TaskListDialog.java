/*
 * Dialog that lists tasks in a RecyclerView and sends the user to a tapped task's target screen.
 * Companion.newInstance stores the items, and onViewCreated builds the adapter, attaches it and
 * then hands it those items. Choosing a task or tapping the close image dismisses the dialog.
 */
package app.dialog;

import app.binding.ListBinding2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.elneza.BaseViewBindingDialog;
import app.home.adapter.TaskAdapter;
import com.alsania.im.bean.TaskBean;

import java.util.List;

import kotlin.Unit;

public class TaskListDialog extends BaseViewBindingDialog<ListBinding2> {

    /**
     * Raw list from newInstance; the click handler casts each clicked entry to TaskBean.
     */
    private List items;
    private TaskAdapter adapter;

    public TaskListDialog() {}

    public static final class Companion {
        private Companion() {}
        public final TaskListDialog newInstance(@NonNull List items) {
            final TaskListDialog dialog = new TaskListDialog();
            dialog.setItems(items);
            return dialog;
        }
    }

    public static final TaskListDialog.Companion Companion = new TaskListDialog.Companion();

    private void setItems(List items){
        this.items = items;
    }

    @Override
    public ListBinding2 createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return ListBinding2.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 初始化adapter
        adapter = new TaskAdapter((task)->{
            if(task != null){
                ((TaskBean) task).toTarget(requireContext());
            }
            dismiss();
            return Unit.INSTANCE;
        });
        binding.recyclerView.setAdapter(adapter);

        // Items are set after the adapter is attached, so the first rows bind once the list is
        // filled.
        adapter.setItems(this.items);

        binding.imageView.setOnClickListener(v->onCloseClick());
    }

    public void onCloseClick(){
        this.dismiss();
    }

}
