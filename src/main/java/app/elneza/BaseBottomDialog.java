/*
 * DialogFragment anchored to the bottom of the screen. Subclasses supply the content view, and
 * onStart sizes the window to the full screen width and to heightRatio of the screen height,
 * unless dialogHeight was already set. showDialog replaces any fragment shown under the same
 * class-name tag, and skips showing once the manager has saved its state. Dismissal disposes the
 * shared CompositeDisposable.
 */
package app.elneza;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.util.DensityUtils;

import com.talrivan.live.R;

/**
 * @Description 用这个就行
 */
public abstract class BaseBottomDialog extends DialogFragment {

    /**
     * Fraction of the screen height used while dialogHeight is still 0.
     */
    public float heightRatio = 0.7f;
    public float dimAmount = 0.5f;

    public View contentView;
    /**
     * Pixel height of the window; 0 means onStart computes it from heightRatio, and a subclass can
     * set it before the dialog starts.
     */
    public int dialogHeight;

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    // 隐藏系统Dialog标准创建
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.f);
    }

    // 显示contentView
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = createContentView(inflater, container);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialogHeight == 0) {
            // 默认以屏幕高度的70%
            dialogHeight = (int) (DensityUtils.getScreenHeight(requireContext()) * heightRatio);
        }
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;

                // 宽度以手机宽度取外层父布局宽度
                layoutParams.width = DensityUtils.getScreenWidth(requireContext());
                layoutParams.height = dialogHeight;

                layoutParams.dimAmount = dimAmount;
                window.setAttributes(layoutParams);
            }
        }
    }

    // 隐藏原始dismiss
    @Override
    public void dismiss() {
        // Routed to the state-loss variant, so closing the dialog after onSaveInstanceState does
        // not throw.
        dismissAllowingStateLoss();
    }

    public void showDialog(@NonNull FragmentManager manager) {
        FragmentManager childFragmentManager = manager;
        // show commits a fragment transaction, which would throw once state is saved, so the
        // request is dropped here instead.
        if (childFragmentManager.isStateSaved()) return;

        String tag = getClass().getSimpleName();
        Fragment oldFragment = childFragmentManager.findFragmentByTag(tag);
        // The tag is the class's simple name, so this method keeps at most one dialog of each
        // subclass in the manager.
        if (oldFragment != null) {
            childFragmentManager.beginTransaction().remove(oldFragment).commit();
        }
        super.show(childFragmentManager, tag);
    }
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unlike clear, dispose leaves the composite disposed, and anything added to it afterwards
        // is disposed immediately.
        disposables.dispose(); // 清理RxJava订阅
    }
}
