/*
 * Dialog that announces a finished task with its name, reward amount, reward text and withdrawal
 * message. Companion.newInstance must supply the TaskFinishBean, because onViewCreated reads it
 * right away to fill the views. The close and back buttons both just dismiss it.
 */
package app.dialog;

import app.binding.TaskFinishBinding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.elneza.BaseViewBindingDialog;
import app.util.TextFormatter2;

import com.alsania.im.bean.TaskFinishBean;

/**
 * 任务完成弹窗。
 */
public class TaskFinishDialog extends BaseViewBindingDialog<TaskFinishBinding> {

    /**
     * Set only through newInstance; onViewCreated dereferences it without a null check.
     */
    private TaskFinishBean task;

    public TaskFinishDialog() {}

    public static final class Companion {
        private Companion() {}

        public final TaskFinishDialog newInstance(@NonNull TaskFinishBean bean) {
            final TaskFinishDialog dialog = new TaskFinishDialog();
            dialog.setWidth(TextFormatter2.INSTANCE.toScaledValue(333));
            dialog.setTask(bean);
            return dialog;
        }
    }

    public static final Companion Companion = new Companion();

    private void setTask(@NonNull TaskFinishBean bean) { this.task = bean; }

    @Override
    public TaskFinishBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return TaskFinishBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        binding.taskName.setText(task.getTaskName());
        binding.rewardNum.setText(String.valueOf(task.getRewardNum()));
        binding.rewardDesc.setText(task.getRewardDesc());
        // The multiplier badge appears only above 1: a multiple of 3 shows "X3倍", while 1 or less
        // hides the badge with GONE, so it takes no space.
        if(task.getMultiple() > 1){
            binding.multipleView.setVisibility(View.VISIBLE);
            binding.multipleView.setText(
                    String.format("X%s倍", task.getMultiple())
            );
        }else{
            binding.multipleView.setVisibility(View.GONE);
        }
        binding.withdrawalView.setText(task.getWithdrawalMsg());

        binding.closeButton.setOnClickListener(v -> onCloseClick());
        binding.backButton.setOnClickListener(v -> onBackClick());

    }

    private void onCloseClick() {
        dismiss();
    }

    private void onBackClick() {
        dismiss();
    }

}
