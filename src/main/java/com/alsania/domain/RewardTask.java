/*
 * Describes one reward task. It maps the numeric state to an icon and a label, and checks
 * eligibility against two fixed groups of task ids.
 */
package com.alsania.domain;

import com.talrivan.live.R;

import java.io.Serializable;
import java.util.ArrayList;

public class RewardTask implements Serializable{
//目前厂满足奖励条件的任务id
    public static final ArrayList groupOneIds = new ArrayList();
    public static final ArrayList groupTwoIds = new ArrayList();
    static {
        // groupOneIds holds 7 through 12 and groupTwoIds 507 through 512, because the upper bounds
        // are exclusive.
        for (int i = 7;i < 13;i++){
            groupOneIds.add(i);
        }
        for (int i = 507; i < 513; i++) {
            groupTwoIds.add(i);
        }
    }
    public int id;
    public String title;
    public String description;
    public String image;
    public String rule;
    public int state;
    public String url;
    public String buttonText;
    public boolean completed;

    public int getStateIcon(){
        // States other than 0 and 1, including 10, fall back to the default icon.
        int ret = R.drawable.Fa;
        switch (state){
            case 0:
                ret = R.drawable.Ga;
                break;
            case 1:
                ret = R.drawable.Ha;
                break;
        }
        return ret;
    }
    public String getStateText(){
        // Unlisted states, such as 2, keep the default label.
        String ret = "可领取";
        switch (state){
            case 0:
                ret = "领取奖励";
                break;
            case 1:
                ret = "进行中";
                break;
            case 10:
                ret = "已领取";
                break;
        }
        return ret;
    }
    public boolean isEligible(){
        // id is autoboxed to Integer to match the stored values; a task is eligible only when it
        // is in one group and in state 1.
        if (groupOneIds.contains(id)||groupTwoIds.contains(id)){
            return state == 1;
        }
        return false;
    }
}
