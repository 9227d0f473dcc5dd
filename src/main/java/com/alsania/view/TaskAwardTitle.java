/*
 * Shows a task-section heading inflated from a layout. It picks the heading icon from the bean's
 * title text and hides itself when the bean is null.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.TaskAwardBean;

public class TaskAwardTitle extends RelativeLayout {
    public Context context;
    public View itemView;
    public TextView titleIcon;

    public TaskAwardTitle(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TaskAwardTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.ib,this,true);
        titleIcon = (TextView) findViewById(R.id.AS);
    }

    public void setInfoValue(TaskAwardBean bean){
        if (bean != null){
            itemView.setVisibility(View.VISIBLE);
            // Only these two exact title strings set an icon; any other title leaves the
            // background as it was before.
            if ("每日任务".equals(bean.getTaskaward_tile())){
                titleIcon.setBackgroundResource(R.drawable.Ya);
            }else if ("高级任务".equals(bean.getTaskaward_tile())){
                titleIcon.setBackgroundResource(R.drawable.S1);
            }
        }else{
            itemView.setVisibility(View.GONE);
        }
    }
}
