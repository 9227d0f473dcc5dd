// Stand-in for Tencent TIMPush (not served), a push service: a plain stand-in with only the members the app calls. No push channel exists here.
package com.tencent.qcloud.tim.push.permission;

public abstract class PermissionCallback {
    public abstract void onGranted();

    public abstract void onDenied();
}
