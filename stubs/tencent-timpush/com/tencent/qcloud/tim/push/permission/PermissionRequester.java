// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.permission;

/** No permission page here: a request is answered as denied. */
public class PermissionRequester {
    private PermissionCallback callback;

    public static PermissionRequester permission(String[] permissions) {
        return new PermissionRequester();
    }

    public PermissionRequester title(String title) {
        return this;
    }

    public PermissionRequester description(String description) {
        return this;
    }

    public PermissionRequester settingsTip(String tip) {
        return this;
    }

    public PermissionRequester settingsAction(String action) {
        return this;
    }

    public PermissionRequester callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        if (callback != null) callback.onDenied();
    }
}
