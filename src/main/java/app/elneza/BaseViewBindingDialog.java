/*
 * Centered DialogFragment built on a ViewBinding whose root becomes the dialog content. onStart
 * sizes the window from dialogHeight and dialogWidth, filling any zero value with a share of the
 * screen: heightRatio of the height and 70% of the width. The theme comes from getThemeResId, and
 * setHeight and setWidth preset pixel sizes. showDialog and showInTopActivity open the dialog
 * under a tag based on the class name. Subscriptions added through addDisposable are cleared when
 * the dialog is dismissed.
 */
package app.elneza;

import android.app.Activity;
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
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.util.DensityUtils;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;

import io.reactivex.disposables.Disposable;

import androidx.viewbinding.ViewBinding;

/**
 * 基础 ViewBinding Dialog 封装
 */
public abstract class BaseViewBindingDialog<VB extends ViewBinding> extends DialogFragment {

    /**
     * Assigned in onCreateView and null before then.
     */
    public VB binding;
    public float heightRatio = 0.7f;
    public float dimAmount = 0.5f;
    /**
     * 0 means onStart derives the size; pixel values set through setHeight and setWidth take
     * precedence if they are set before the dialog starts.
     */
    public int dialogHeight;
    public int dialogWidth;

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public abstract VB createBinding(LayoutInflater inflater, ViewGroup container);

    // 隐藏系统Dialog标准创建（使用自定义主题）
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(requireContext(), getThemeResId());
    }

    // 显示 contentView
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = createBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (dialogHeight == 0) {
            // For example, a 2000px tall screen with a ratio of 0.7 gives 1400px; once stored, the
            // value is reused by later onStart calls.
            dialogHeight = (int) (DensityUtils.getScreenHeight(requireContext()) * heightRatio);
        }

        if (dialogWidth == 0) {
            // The width ratio is fixed at 0.7 and does not follow heightRatio; for example, a
            // 1080px wide screen gives 756px.
            dialogWidth = (int) (DensityUtils.getScreenWidth(requireContext()) * 0.7f);
        }

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.height = dialogHeight;
                layoutParams.width = dialogWidth;
                layoutParams.dimAmount = dimAmount;
                window.setAttributes(layoutParams);
            }
        }
    }

    // 隐藏原始 dismiss
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    public void showDialog(@NonNull FragmentManager manager) {
        // Showing after the state has been saved would throw, so the call is dropped.
        if (manager.isStateSaved()) return;

        String tag = getClass().getSimpleName();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        if (oldFragment != null) {
            manager.beginTransaction().remove(oldFragment).commit();
        }
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // clear keeps the composite usable, so this instance can be shown again and collect new
        // subscriptions.
        disposables.clear(); // 清理 RxJava 订阅
    }

    // 主题资源ID，子类可重写自定义主题
    public int getThemeResId() {
        return R.style.f;
    }

    // 允许子类链式配置高度
    public BaseViewBindingDialog setHeight(int height){
        this.dialogHeight = height;
        return this;
    }

    public BaseViewBindingDialog setWidth(int width){
        this.dialogWidth = width;
        return this;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void showInTopActivity() {
        // Nothing is shown when there is no top activity or it is not a FragmentActivity.
        Activity topActivity = BaseActivity.getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) topActivity;
            showDialog(activity.getSupportFragmentManager());
        }
    }
}
