/*
 * Wraps PermissionX requests for microphone, camera, storage and phone-state permissions. Each
 * request method checks its arguments with Kotlin Intrinsics and declares its permissions. It then
 * registers three lambdas: a rationale dialog shown before the first system prompt, a settings
 * dialog for permissions the user can no longer be asked for, and a result callback. The lambdas
 * forward to the public static helpers further down, which show the Chinese dialog texts and run
 * action only when allGranted is true. Some requests also take an onDenied or actionNot callback
 * for denials. The methods that take flags and obj fill in default texts and callbacks before they
 * delegate.
 */
package app.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import com.permissionx.guolindev.PermissionX;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionHelper {

    /**
     * Shared instance for the instance methods (the two record-audio requests and the two
     * phone-state requests); the other request methods are static.
     */
    public static final PermissionHelper INSTANCE = new PermissionHelper();

    /**
     * Asks for RECORD_AUDIO from an activity, showing reason as the rationale; on a full grant it
     * runs action, otherwise it runs onDenied if that is not null.
     */
    public final void requestRecordAudio(FragmentActivity activity, String reason, final Function0 action, final Function0 onDenied) {
        // Throws if activity, reason or action is null; onDenied may be null.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(reason, "reason");
        Intrinsics.checkNotNullParameter(action, "action");
        // explainReasonBeforeRequest makes the rationale dialog appear before the first system
        // prompt rather than only after a denial.
        PermissionX.init(activity)
                .permissions("android.permission.RECORD_AUDIO")
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showRecordAudioRationale(reason, scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showRecordAudioSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onGrantedAction(action, onDenied, allGranted, grantedList, deniedList));
    }

    /**
     * Fragment 请求麦克风权限
     */
    public final void requestRecordAudioFromFragment(Fragment fragment, final Function0 action) {
        // Same flow as requestRecordAudio, but from a fragment, with a fixed rationale text and no
        // denial callback, so a refusal does nothing.
        Intrinsics.checkNotNullParameter(fragment, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        // Initialising with the fragment ties the request to that fragment rather than to an
        // activity.
        PermissionX.init(fragment)
                .permissions("android.permission.RECORD_AUDIO")
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showMicRationale(scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showMicSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onMicGranted(action, allGranted, grantedList, deniedList));
    }

    /**
     * 请求摄像头和录音权限
     */
    public static void requestCameraAndMic$default(
            FragmentActivity activity,
            String message,
            final Function0 action,
            Function0 onDenied,
            int flags,
            Object obj
    ) {
        // Bit 1 of flags replaces message with the built-in video-call text, and bit 4 sets
        // onDenied to null; other bits and obj are ignored. Example: flags 5 applies both.
        if ((flags & 1) != 0) {
            message = "视频通话需要摄像头，以及录音权限。";
        }
        if ((flags & 4) != 0) {
            onDenied = null;
        }
        requestCameraAndMic(activity, message, action, onDenied);
    }

    /**
     * Requests CAMERA and RECORD_AUDIO together; action runs only when both are granted, and a
     * partial grant counts as a denial and goes to onDenied.
     */
    public static final void requestCameraAndMic(FragmentActivity activity, String message, final Function0 action, final Function0 onDenied) {
        // message is not checked here; a null message fails only later, inside
        // showCameraMicRationale, when the rationale dialog is due.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        PermissionX.init(activity)
                .permissions(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"})
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showCameraMicRationale(message, scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showCameraMicSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onCameraMicResult(action, onDenied, allGranted, grantedList, deniedList));
    }

    public static void requestCameraAndStorage$default(
            FragmentActivity activity,
            Function0 action,
            String message,
            int flags,
            Object obj
    ) {
        // Only bit 2 of flags is tested; when it is set, message becomes the built-in avatar-photo
        // text whatever was passed. Example: flags 3 still takes the default, and obj is never
        // read.
        if ((flags & 2) != 0) {
            message = "拍照更改头像需要摄像头，以及存储权限生成照片上传。";
        }
        requestCameraAndStorage(activity, action, message);
    }

    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE; action runs only if both are granted, and a
     * denial has no callback.
     */
    public static final void requestCameraAndStorage(FragmentActivity activity, final Function0 action, String message) {
        // As with camera and mic, a null message is caught only by the rationale helper.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        PermissionX.init(activity)
                .permissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"})
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showCameraStorageRationale(message, scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showCameraFileSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onCameraStorageResult(action, allGranted, grantedList, deniedList));
    }

    public static void requestStorage$default(
            FragmentActivity activity,
            Function0 action,
            String desc,
            int flags,
            Object obj
    ) {
        // Only bit 2 is tested; when it is set, desc becomes the built-in avatar-file text.
        if ((flags & 2) != 0) {
            desc = "更改头像需要读取照片文件上传。";
        }
        requestStorage(activity, action, desc);
    }

    /**
     * Requests WRITE_EXTERNAL_STORAGE alone, using desc as the rationale; nothing runs on denial.
     */
    public static final void requestStorage(FragmentActivity activity, final Function0 action, final String desc) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        // Unlike the camera variants, a null desc is rejected up front.
        Intrinsics.checkNotNullParameter(desc, "desc");
        PermissionX.init(activity)
                .permissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showStorageRationale(desc, scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showStorageSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onStorageResult(action, allGranted, grantedList, deniedList));
    }

    /**
     * Requests READ_PHONE_STATE with a fixed network-diagnostics rationale; action runs only when
     * the permission is granted.
     */
    public final void requestPhoneState(FragmentActivity activity, final Function0 action) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        PermissionX.init(activity)
                .permissions(new String[]{"android.permission.READ_PHONE_STATE"})
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showNetworkInfoRationale(scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showPhoneInfoSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onPhoneInfoGranted(action, allGranted, grantedList, deniedList));
    }

    /**
     * 请求读取手机状态权限，并带提示语
     */
    public final void requestPhoneStateWithTip(FragmentActivity activity, final Function0 action, final Function0 actionNot, final String tip) {
        // Same permission as requestPhoneState, but tip is the rationale and actionNot runs on any
        // denial, so exactly one of the two callbacks fires for each result.
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(actionNot, "actionNot");
        Intrinsics.checkNotNullParameter(tip, "tip");
        PermissionX.init(activity)
                .permissions(new String[]{"android.permission.READ_PHONE_STATE"})
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> showPhoneStateTip(tip, scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showPhoneStateSettingsDialog(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> onPhoneStateResult(action, actionNot, allGranted, grantedList, deniedList));
    }

    /**
     * Instance-method counterpart of the flag helpers: bit 1 sets reason to the default mic text
     * and bit 4 drops onDenied, then it calls requestRecordAudio on the given helper.
     */
    public static void onRecordAudioOverload(PermissionHelper permissionHelper, FragmentActivity activity, String reason, final Function0 action, Function0 onDenied, int flags, Object obj) {
        if ((flags & 1) != 0) {
            reason = "上麦需要您的麦克风权限";
        }
        if ((flags & 4) != 0) {
            onDenied = null;
        }
        permissionHelper.requestRecordAudio(activity, reason, action, onDenied);
    }

    /**
     * Rationale for requestPhoneStateWithTip; the confirm button asks the system again for the
     * permissions in deniedList.
     */
    public static final void showPhoneStateTip(String tip, ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(tip, "$tip");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showRequestReasonDialog(deniedList, tip, "确定", "取消");
    }

    /**
     * Settings dialog for phone state; confirming sends the user to the app's settings page.
     */
    public static final void showPhoneStateSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动打开获取手机信息权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Result for requestPhoneStateWithTip; grantedList and deniedList are only null-checked, and
     * the choice rests on allGranted alone.
     */
    public static final void onPhoneStateResult(Function0 action, Function0 actionNot, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(actionNot, "$actionNot");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else {
            actionNot.invoke();
        }
    }

    /**
     * Rationale for requestStorage, shown with the caller's desc.
     */
    public static final void showStorageRationale(String desc, ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(desc, "$desc");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showRequestReasonDialog(deniedList, desc, "确定", "取消");
    }

    /**
     * Settings dialog for the storage request, telling the user to enable file access by hand.
     */
    public static final void showStorageSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动打开文件权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Runs action on a full grant; a denial ends silently.
     */
    public static final void onStorageResult(Function0 action, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }

    /**
     * Fixed-text rationale for the fragment mic request; it is the same text as
     * requestRecordAudio's default reason.
     */
    public static final void showMicRationale(ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showRequestReasonDialog(
                deniedList,
                "上麦需要您的麦克风权限",
                "确定",
                "取消"
        );
    }

    /**
     * Settings dialog for the fragment mic request; its text matches
     * showRecordAudioSettingsDialog.
     */
    public static final void showMicSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动开启麦克风权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Fragment mic result: action on a full grant, nothing otherwise.
     */
    public static final void onMicGranted(Function0 action, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }

    /**
     * Rationale for requestRecordAudio using the caller's reason; $reason is the name reported if
     * it is null.
     */
    public static final void showRecordAudioRationale(String reason, ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(reason, "$reason");
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showRequestReasonDialog(deniedList, reason, "确定", "取消");
    }

    /**
     * Settings dialog for the activity mic request.
     */
    public static final void showRecordAudioSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动开启麦克风权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Activity mic result: action when granted, otherwise onDenied if one was given; a null
     * onDenied makes a denial a no-op.
     */
    public static final void onGrantedAction(Function0 action, Function0 onDenied, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else if (onDenied != null) {
            onDenied.invoke();
        }
    }

    /**
     * Rationale for the camera-and-mic request; checkNotNull on message throws here if the caller
     * passed null.
     */
    public static final void showCameraMicRationale(String message, ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        Intrinsics.checkNotNull(message);
        scope.showRequestReasonDialog(deniedList, message, "确定", "取消");
    }

    /**
     * Settings dialog naming both the camera and recording permissions.
     */
    public static final void showCameraMicSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动开启摄像头以及录音权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Same decision as onGrantedAction, applied to the camera-and-mic result.
     */
    public static final void onCameraMicResult(Function0 action, Function0 onDenied, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        } else if (onDenied != null) {
            onDenied.invoke();
        }
    }

    /**
     * Rationale for the camera-and-storage request; a null message throws here.
     */
    public static final void showCameraStorageRationale(String message, ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        Intrinsics.checkNotNull(message);
        scope.showRequestReasonDialog(deniedList, message, "确定", "取消");
    }

    /**
     * Settings dialog naming the camera and file permissions.
     */
    public static final void showCameraFileSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动开启相机以及文件权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * Runs action only when camera and storage are both granted.
     */
    public static final void onCameraStorageResult(Function0 action, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }

    /**
     * Fixed rationale for requestPhoneState, explaining that network diagnostics collect some
     * phone information.
     */
    public static final void showNetworkInfoRationale(ExplainScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showRequestReasonDialog(
                deniedList,
                "网络检测需要收集部分手机信息作为分析数据，以便更快定位问题。",
                "确定",
                "取消"
        );
    }

    /**
     * Settings dialog for requestPhoneState; same text as showPhoneStateSettingsDialog.
     */
    public static final void showPhoneInfoSettingsDialog(ForwardScope scope, List deniedList) {
        Intrinsics.checkNotNullParameter(scope, "scope");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        scope.showForwardToSettingsDialog(
                deniedList,
                "您需要去应用程序设置当中手动打开获取手机信息权限",
                "我已明白",
                "取消"
        );
    }

    /**
     * requestPhoneState result: action on a grant, nothing on a denial.
     */
    public static final void onPhoneInfoGranted(Function0 action, boolean allGranted, List grantedList, List deniedList) {
        Intrinsics.checkNotNullParameter(action, "$action");
        Intrinsics.checkNotNullParameter(grantedList, "grantedList");
        Intrinsics.checkNotNullParameter(deniedList, "deniedList");
        if (allGranted) {
            action.invoke();
        }
    }
}
