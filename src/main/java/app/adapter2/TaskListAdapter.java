/*
 * Displays RewardTask rows with an icon, texts, a completion badge and two buttons, and turns
 * button taps into a server request or a greeting pick. getView binds each task to its recycled
 * row and tags both buttons with it, and TaskClickListener reads that tag back. For the action
 * button on a task in state 0, the listener shows a loading dialog and queues a RequestTask with
 * code 10082. That request carries the current user id and the task id, and goes through the
 * activity and the handler given to the constructor. When a task reports isEligible, either button
 * maps the task id through getTaskType and calls pickRandomMessage.
 */
package app.adapter2;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.talrivan.live.R;
import com.alsania.domain.RewardTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;

import app.util.AppPrefs;
import app.util.ChatConfig;
import task.RequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 任务列表适配器
 */
public class TaskListAdapter extends BaseAdapter {
    private BaseActivity activity;
    private LayoutInflater inflater;
    /**
     * getItem casts each element to RewardTask.
     */
    private ArrayList tasks;
    private ImageLoader imageLoader;
    /**
     * Passed to activity.addTask together with each request queued from a button tap.
     */
    private Handler handler;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.task_list_item, null, false);
            holder = new TaskViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_task_icon);
            holder.titleText = (TextView) convertView.findViewById(R.id.tv_task_title);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_task_rule);
            holder.rewardText = (TextView) convertView.findViewById(R.id.tv_task_detail);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_task_action);
            holder.claimButton = (Button) convertView.findViewById(R.id.btn_task_claim);
            holder.statusText = (TextView) convertView.findViewById(R.id.tv_task_status);
            holder.progressText = (TextView) convertView.findViewById(R.id.tv_task_progress);
            holder.countText = (TextView) convertView.findViewById(R.id.tv_task_count);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.iv_task_badge);
            holder.badgeLayout = (LinearLayout) convertView.findViewById(R.id.ll_task_badge);
            // The listeners are created once per inflated row. The task they act on comes from the
            // button tag, which getView updates on every bind.
            holder.actionButton.setOnClickListener(new TaskClickListener());
            holder.claimButton.setOnClickListener(new TaskClickListener());
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        RewardTask task = getItem(position);
        holder.actionButton.setTag(task);
        holder.claimButton.setTag(task);
        // getItem returns null for a null or empty list. In that case the row's views are left as
        // they were.
        if (task != null) {

            // A completed task shows the done badge. Otherwise the image is switched to the undone
            // badge, but its layout is hidden.
            if (task.completed) {
                holder.badgeIcon.setImageResource(R.drawable.task_badge_done);
                holder.badgeLayout.setVisibility(View.VISIBLE);
            } else {
                holder.badgeIcon.setImageResource(R.drawable.task_badge_undone);
                holder.badgeLayout.setVisibility(View.GONE);
            }


            // 根据状态显示/隐藏领取按钮
            if (task.isEligible()) {
                holder.claimButton.setVisibility(View.VISIBLE);
            } else {
                holder.claimButton.setVisibility(View.GONE);
            }

            // The field names do not match their use here. title is loaded as the icon address,
            // description fills the title text, image fills the reward text and url fills the
            // count text. rule fills both the time text and the progress text.
            imageLoader.displayImage(task.title, holder.avatar);
            holder.titleText.setText(task.description);
            holder.timeText.setText(task.rule);
            holder.rewardText.setText(task.image);
            holder.actionButton.setBackgroundResource(task.getStateIcon());
            holder.actionButton.setText(task.getStateText());
            holder.statusText.setText(task.buttonText);
            holder.progressText.setText(task.rule);
            holder.countText.setText(task.url);

        }
        return convertView;
    }

    /**
     * 将任务编号映射为任务类型，未知编号返回0
     *
     * @param taskId
     * @return
     */
    public int getTaskType(int taskId) {
        // The plain id and the id plus 500 map to the same type. For example, 9 and 509 both give
        // 3, 10 and 510 give 1, and 13 falls to the default 0.
        int type;
        switch (taskId) {
            case 7:
            case 507:
                type = 5;
                break;
            case 8:
            case 508:
                type = 4;
                break;
            case 9:
            case 509:
                type = 3;
                break;
            case 10:
            case 510:
                type = 1;
                break;
            case 11:
            case 511:
                type = 2;
                break;
            case 12:
            case 512:
                type = 6;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    public TaskListAdapter(BaseActivity activity, ArrayList tasks, Handler handler) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.tasks = tasks;
        this.imageLoader = ImageLoader.getInstance(activity);
        this.handler = handler;
    }

    @Override
    public RewardTask getItem(int position) {
        // A null or empty list yields null instead of throwing. With a non-empty list, an
        // out-of-range position still throws.
        if (tasks == null || tasks.isEmpty())
            return null;
        return (RewardTask) tasks.get(position);
    }

    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (tasks == null || tasks.isEmpty())
            return 0;
        return tasks.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Picks a random index from 0 to 3. It uses ChatConfig.showOffGreetings when the current
     * user's type is 1 and inviteMessages otherwise, so both arrays need at least four entries.
     */
    private void pickRandomMessage(int type, int id) {
        Random random = new Random();
        int index = random.nextInt(4);
        boolean isRegular = (AppPrefs.loadCurrentUser(activity).getUserType() == 1);
        String text = isRegular ? ChatConfig.showOffGreetings[index] : ChatConfig.inviteMessages[index];
    }


    private class TaskViewHolder {
        private ImageView avatar;
        private TextView titleText;
        private TextView timeText;
        private TextView rewardText;
        private Button actionButton;
        private Button claimButton;
        private TextView statusText;
        private TextView progressText;
        private TextView countText;

        private ImageView badgeIcon;
        private LinearLayout badgeLayout;

    }

    private class TaskClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The task is the one stored on this button by the latest getView call for its row.
            RewardTask task = (RewardTask) v.getTag();
            int id = v.getId();
            if (id == R.id.btn_task_action) {
                // The request is sent only for state 0. The eligibility check below runs
                // independently, so one tap can do both.
                if (task.state == 0) {
                    Utils.showLoadingDialog(activity);
                    HashMap data = new HashMap();
                    int fuid = AppPrefs.loadCurrentUser(activity).getUserId();
                    // fuid here is the logged-in user's own id, sent with task_id as the request
                    // data.
                    data.put("fuid", fuid);
                    data.put("task_id", task.id);
                    RequestTask requestTask = new RequestTask(10082, data);
                    activity.addTask(requestTask, activity, handler);
                }
                // 如果已经达到了完成条件
                if (task.isEligible()) {
                    pickRandomMessage(getTaskType(task.id), task.id);
                }
            } else if (id == R.id.btn_task_claim) {
                // 如果已经达到了完成条件
                if (task.isEligible()) {
                    pickRandomMessage(getTaskType(task.id), task.id);
                }
            }
        }
    }

}
