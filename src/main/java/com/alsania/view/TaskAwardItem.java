/*
 * Shows one task-reward row inflated from a layout, with a status icon, description, reward text
 * and action button. bind fills the row from a TaskAwardBean, picks the icons and click handling
 * by task status, and hides the row when the bean is null.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.TaskAwardBean;
import com.alsania.utils.Utils;

import app.util.SchemeRouter;

public class TaskAwardItem extends RelativeLayout {
    public Context context;
    public View itemView;
    public TextView statusIcon,descText,rewardText,actionButton;

    public TaskAwardItem(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TaskAwardItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        itemView = inflater.inflate(R.layout.fb,this,true);
        statusIcon = (TextView) findViewById(R.id.AS);
        descText = (TextView) findViewById(R.id.BS);
        rewardText = (TextView) findViewById(R.id.zS);
        actionButton = (TextView) findViewById(R.id.r6);
    }

    public void bind(TaskAwardBean bean, OnClickListener claimListener) {
        if (bean != null){
            itemView.setVisibility(View.VISIBLE);
            // Status 0 makes the whole row open the bean's app jump URL, and status 1 wires the
            // action button to the caller's claim listener. Other values change no backgrounds or
            // listeners, so any set by an earlier bind stay in place.
            switch (bean.getTaskStatus()){
                case 0:
                    statusIcon.setBackgroundResource(R.drawable.Ta);
                    actionButton.setBackgroundResource(R.drawable.d8);
                    itemView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Rapid repeat clicks are dropped. If parsing throws, the error is
                            // printed and nothing is opened.
                            if (Utils.isRapidClick())return;
                            Intent intent = null;
                            try {
                                intent = SchemeRouter.parseIntent(bean.getAppJumpUrl(),context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (intent != null){
                                SchemeRouter.dispatchIntent(context,intent);
                            }
                        }
                    });
                    break;
                case 1:
                    statusIcon.setBackgroundResource(R.drawable.Sa);
                    actionButton.setBackgroundResource(R.drawable.F1);
                    // The button's tag carries the user task id, so the shared claimListener gets
                    // it with the clicked view.
                    actionButton.setTag(bean.getUserTaskId());
                    actionButton.setOnClickListener(claimListener);
                    break;
                default:
                    break;
            }
            descText.setText(bean.getTaskDesc());
            rewardText.setText(bean.getRewardDesc());
        }else{
            itemView.setVisibility(View.GONE);
        }
    }
}
