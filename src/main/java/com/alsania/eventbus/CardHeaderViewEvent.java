/*
 * Event carrying one int status, set once and read by getStatus.
 */
package com.alsania.eventbus;

public class CardHeaderViewEvent {
    private int status;

    public CardHeaderViewEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
