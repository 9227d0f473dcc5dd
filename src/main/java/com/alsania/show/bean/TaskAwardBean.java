package com.alsania.show.bean;

/**
 * A task with its reward.
 */
public class TaskAwardBean {
    private String taskaward_tile;
    private String taskDesc;
    private String rewardDesc;
    private int taskStatus;
    private int userTaskId;
    private String appJumpUrl;

    public String getTaskaward_tile() {
        return taskaward_tile;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public int getUserTaskId() {
        return userTaskId;
    }

    public String getAppJumpUrl() {
        return appJumpUrl;
    }
}
