package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.d_2;

import java.util.List;

import ua.b_2;

import permission2.e_2;
import permission2.f_2;

/**
 * Each request pairs a permission set with rationale text, settings-page text and a result
 * handler. action runs only when every requested permission is granted, and a partial grant counts
 * as a denial.
 */
public final class PermissionHelper {

    public static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Instance method, reached through INSTANCE. reason becomes the rationale text. onDenied may
     * be null, and then a denial does nothing.
     */
    public final void requestRecordAudio(d_2 activity, String reason, final zm.a_2 action, final zm.a_2 onDenied) {
        an.m_2.f(activity, "<this>");
        an.m_2.f(reason, "reason");
        an.m_2.f(action, "action");
        b_2
                .b(activity)
                .b("android.permission.RECORD_AUDIO")
                .d()
                .k((scope, deniedList) -> showRecordAudioRationale(reason, scope, deniedList))
                .l((scope, deniedList) -> showRecordAudioSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onGrantedAction(action, onDenied, allGranted, grantedList, deniedList));
    }

    /**
     * Fragment 请求麦克风权限
     */
    public final void requestRecordAudioFromFragment(Fragment fragment, final zm.a_2 action) {
        // The rationale text is fixed here, unlike requestRecordAudio, and a denial has no
        // callback.
        an.m_2.f(fragment, "<this>");
        an.m_2.f(action, "action");
        b_2.a(fragment)
                .b("android.permission.RECORD_AUDIO")
                .d()
                .k((scope, deniedList) -> showMicRationale(scope, deniedList))
                .l((scope, deniedList) -> showMicSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onMicGranted(action, allGranted, grantedList, deniedList));
    }

    /**
     * 请求摄像头和录音权限
     */
    public static void requestCameraAndMic$default(
            d_2 activity,
            String message,
            final zm.a_2 action,
            zm.a_2 onDenied,
            int flags,
            Object obj
    ) {
        // Bit 1 of flags means no message was passed, so the video-call default text is used. Bit
        // 4 drops onDenied, so a denial then does nothing.
        if ((flags & 1) != 0) {
            message = "视频通话需要摄像头，以及录音权限。";
        }
        if ((flags & 4) != 0) {
            onDenied = null;
        }
        requestCameraAndMic(activity, message, action, onDenied);
    }

    /**
     * Camera and microphone are requested together. If either is refused, onDenied runs when
     * present and action does not.
     */
    public static final void requestCameraAndMic(d_2 activity, String message, final zm.a_2 action, final zm.a_2 onDenied) {
        an.m_2.f(activity, "<this>");
        an.m_2.f(action, "action");
        b_2
                .b(activity)
                .b(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
                .d()
                .k((scope, deniedList) -> showCameraMicRationale(message, scope, deniedList))
                .l((scope, deniedList) -> showCameraMicSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onCameraMicResult(action, onDenied, allGranted, grantedList, deniedList));
    }

    public static void requestCameraAndStorage$default(
            d_2 activity,
            zm.a_2 action,
            String message,
            int flags,
            Object obj
    ) {
        // Bit 2 of flags replaces message with the default avatar-photo text. Other bits change
        // nothing.
        if ((flags & 2) != 0) {
            message = "拍照更改头像需要摄像头，以及存储权限生成照片上传。";
        }
        requestCameraAndStorage(activity, action, message);
    }

    /**
     * Requests camera and external-storage write. If either is refused, action is skipped and
     * nothing else runs.
     */
    public static final void requestCameraAndStorage(d_2 activity, final zm.a_2 action, String message) {
        an.m_2.f(activity, "<this>");
        an.m_2.f(action, "action");
        b_2
                .b(activity)
                .b(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
                .d()
                .k((scope, deniedList) -> showCameraStorageRationale(message, scope, deniedList))
                .l((scope, deniedList) -> showCameraFileSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onCameraStorageResult(action, allGranted, grantedList, deniedList));
    }

    public static void requestStorage$default(
            d_2 activity,
            zm.a_2 action,
            String desc,
            int flags,
            Object obj
    ) {
        // Bit 2 of flags replaces desc with the default avatar-upload text.
        if ((flags & 2) != 0) {
            desc = "更改头像需要读取照片文件上传。";
        }
        requestStorage(activity, action, desc);
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is requested, and desc becomes the rationale text.
     */
    public static final void requestStorage(d_2 activity, final zm.a_2 action, final String desc) {
        an.m_2.f(activity, "<this>");
        an.m_2.f(action, "action");
        an.m_2.f(desc, "desc");
        b_2
                .b(activity)
                .b(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .d()
                .k((scope, deniedList) -> showStorageRationale(desc, scope, deniedList))
                .l((scope, deniedList) -> showStorageSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onStorageResult(action, allGranted, grantedList, deniedList));
    }

    /**
     * Uses the network-diagnosis rationale. A denial has no callback.
     */
    public final void requestPhoneState(d_2 activity, final zm.a_2 action) {
        an.m_2.f(activity, "<this>");
        an.m_2.f(action, "action");
        b_2
                .b(activity)
                .b(new String[]{"android.permission.READ_PHONE_STATE"})
                .d()
                .k((scope, deniedList) -> showNetworkInfoRationale(scope, deniedList))
                .l((scope, deniedList) -> showPhoneInfoSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onPhoneInfoGranted(action, allGranted, grantedList, deniedList));
    }

    /**
     * 请求读取手机状态权限，并带提示语
     */
    public final void requestPhoneStateWithTip(d_2 activity, final zm.a_2 action, final zm.a_2 actionNot, final String tip) {
        // Unlike requestPhoneState, tip replaces the rationale text and actionNot runs on any
        // denial, so each result reaches exactly one of the two callbacks.
        an.m_2.f(activity, "<this>");
        an.m_2.f(action, "action");
        an.m_2.f(actionNot, "actionNot");
        an.m_2.f(tip, "tip");
        b_2
                .b(activity)
                .b(new String[]{"android.permission.READ_PHONE_STATE"})
                .d()
                .k((scope, deniedList) -> showPhoneStateTip(tip, scope, deniedList))
                .l((scope, deniedList) -> showPhoneStateSettingsDialog(scope, deniedList))
                .n((allGranted, grantedList, deniedList) -> onPhoneStateResult(action, actionNot, allGranted, grantedList, deniedList));
    }

    public static void onRecordAudioOverload(PermissionHelper permissionHelper, d_2 activity, String reason, final zm.a_2 action, zm.a_2 onDenied, int flags, Object obj) {
        // Uses the same flag scheme as requestCameraAndMic$default: bit 1 sets the default
        // microphone reason and bit 4 drops onDenied. The call goes through the helper passed in,
        // not INSTANCE.
        if ((flags & 1) != 0) {
            reason = "上麦需要您的麦克风权限";
        }
        if ((flags & 4) != 0) {
            onDenied = null;
        }
        permissionHelper.requestRecordAudio(activity, reason, action, onDenied);
    }

    /**
     * Every rationale dialog uses the 确定/取消 labels, and every settings dialog uses 我已明白/取消.
     */
    public static final void showPhoneStateTip(String tip, e_2 scope, List deniedList) {
        an.m_2.f(tip, "$tip");
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(deniedList, tip, "确定", "取消");
    }

    public static final void showPhoneStateSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        // This text matches showPhoneInfoSettingsDialog, so edit both together to keep the two
        // phone-state flows the same.
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动打开获取手机信息权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Unlike the other handlers, a denial here always has a callback.
     */
    public static final void onPhoneStateResult(zm.a_2 action, zm.a_2 actionNot, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(actionNot, "$actionNot");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else {
            actionNot.invoke();
        }
    }

    public static final void showStorageRationale(String desc, e_2 scope, List deniedList) {
        an.m_2.f(desc, "$desc");
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(deniedList, desc, "确定", "取消");
    }

    public static final void showStorageSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动打开文件权限",
                "我已明白",
                "取消"
        );
    }

    public static final void onStorageResult(zm.a_2 action, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        // A denial, full or partial, does nothing.
        if (allGranted) {
            action.invoke();
        }
    }

    public static final void showMicRationale(e_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "上麦需要您的麦克风权限",
                "确定",
                "取消"
        );
    }

    public static final void showMicSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        // This text matches showRecordAudioSettingsDialog.
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动开启麦克风权限",
                "我已明白",
                "取消"
        );
    }

    public static final void onMicGranted(zm.a_2 action, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }

    public static final void showRecordAudioRationale(String reason, e_2 scope, List deniedList) {
        an.m_2.f(reason, "$reason");
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(deniedList, reason, "确定", "取消");
    }

    public static final void showRecordAudioSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动开启麦克风权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * allGranted false covers full and partial denial alike, and a null onDenied means nothing
     * runs.
     */
    public static final void onGrantedAction(zm.a_2 action, zm.a_2 onDenied, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else if (onDenied != null) {
            onDenied.invoke();
        }
    }

    /**
     * message is the value captured when requestCameraAndMic was called, which may be the default
     * text from the flags wrapper.
     */
    public static final void showCameraMicRationale(String message, e_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        an.m_2.c(message);
        scope.a(deniedList, message, "确定", "取消");
    }

    public static final void showCameraMicSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动开启摄像头以及录音权限",
                "我已明白",
                "取消"
        );
    }

    public static final void onCameraMicResult(zm.a_2 action, zm.a_2 onDenied, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else if (onDenied != null) {
            onDenied.invoke();
        }
    }

    public static final void showCameraStorageRationale(String message, e_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        an.m_2.c(message);
        scope.a(deniedList, message, "确定", "取消");
    }

    public static final void showCameraFileSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动开启相机以及文件权限",
                "我已明白",
                "取消"
        );
    }

    public static final void onCameraStorageResult(zm.a_2 action, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }

    public static final void showNetworkInfoRationale(e_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "网络检测需要收集部分手机信息作为分析数据，以便更快定位问题。",
                "确定",
                "取消"
        );
    }

    public static final void showPhoneInfoSettingsDialog(f_2 scope, List deniedList) {
        an.m_2.f(scope, "scope");
        an.m_2.f(deniedList, "deniedList");
        scope.a(
                deniedList,
                "您需要去应用程序设置当中手动打开获取手机信息权限",
                "我已明白",
                "取消"
        );
    }

    public static final void onPhoneInfoGranted(zm.a_2 action, boolean allGranted, List grantedList, List deniedList) {
        an.m_2.f(action, "$action");
        an.m_2.f(grantedList, "grantedList");
        an.m_2.f(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }
}
