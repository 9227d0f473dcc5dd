package com.alsania.accountswitch.callback;

/**
 * Told when a login of a saved account has finished (SJAccountSwitchManager).
 */
public interface IAccountChangeListener {
    void onChange();
}
