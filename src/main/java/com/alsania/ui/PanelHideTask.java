/*
 * Hides the splash ad of the HomeActivity it holds, through setAdVisible(false), when run.
 */
package com.alsania.ui;

public class PanelHideTask implements Runnable {

    private final HomeActivity activity;

    PanelHideTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setAdVisible(false);
    }
}
