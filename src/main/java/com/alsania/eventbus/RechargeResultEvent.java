/*
 * Event carrying one boolean result, set once in the constructor and read through isSuccessful.
 */
package com.alsania.eventbus;

public class RechargeResultEvent {
    private boolean mSuccess;
    public RechargeResultEvent(boolean success) {
        mSuccess = success;
    }

    public boolean isSuccessful() {
        return mSuccess;
    }
}
