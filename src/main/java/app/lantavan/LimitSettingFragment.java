/*
 * Bottom sheet for a spending-alert setting. It fetches the switch state, limit and allowed
 * amounts from v2/user/consume/limit/setting, shows them, and posts changes back to the same path.
 * The switch listener is attached only after a fetch that yields a bean. Tapping the subtitle or
 * icon opens a PickerDialog over selectedValues only when amounts were returned. The switch and
 * the picker both go through saveLimit, which changes currentLimit and the subtitle only when the
 * server answers code 0. Request subscriptions are registered through addDisposable.
 */
package app.lantavan;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.talrivan.live.R;
import com.alsania.show.bean.LantaVanBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.elneza.BaseBottomSheetFragment;
import app.binding.SwitchItemBinding;
import app.util.AppPrefs;
import io.reactivex.disposables.Disposable;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

/**
 * 消费限额设置
 */
public final class LimitSettingFragment extends BaseBottomSheetFragment<SwitchItemBinding> implements View.OnClickListener {
    /**
     * Kept from createBinding so the response callbacks and click handlers can reach the views.
     */
    public SwitchItemBinding binding;
    /**
     * Allowed amounts from the server. The picker lists them, and the switch refuses changes while
     * this list is empty.
     */
    public final List selectedValues = new ArrayList();
    /**
     * -1 means no limit is known. It takes the server value when that is positive, and the saved
     * value after a successful save.
     */
    public int currentLimit = -1;

    @Override
    public SwitchItemBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        SwitchItemBinding binding = SwitchItemBinding.inflate(inflater, container, false);
        this.binding = binding;
        return binding;
    }

    public final void loadLimitSetting() {
        String format = String.format("v2/user/consume/limit/setting", Arrays.copyOf(new Object[0], 0));
        RequestManager.sendJavaGetRequest(format, MapsKt.emptyMap()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String messageText, BaseResp bean) {
                // When from returns null, nothing is updated and no listeners are attached.
                LantaVanBean tip = LantaVanBean.Companion.from(bean != null ? bean.data : null);
                if (tip != null) {
                    binding.switchButton.setChecked(tip.getStatus() == 1);
                    // A value of 0 or below leaves currentLimit unchanged (-1 on first load) and
                    // shows the unset label.
                    if (tip.getValue() > 0) {
                        currentLimit = tip.getValue();
                        binding.subtitleText.setText("超" + currentLimit + "元提醒");
                    } else {
                        binding.subtitleText.setText("未设置");
                    }

                    Collection values = tip.getValues();
                    if (values != null && !values.isEmpty()) {
                        // The list is replaced, not appended to, so a repeat load does not
                        // duplicate amounts.
                        selectedValues.clear();
                        List valueList = tip.getValues();
                        if (valueList != null) {
                            selectedValues.addAll((Collection) valueList);
                        }

                        // This method wires the picker entry points only when amounts exist.
                        binding.subtitleText.setOnClickListener(LimitSettingFragment.this);
                        binding.icon.setOnClickListener(LimitSettingFragment.this);
                    }

                    binding.switchButton.setOnCheckedChangeListener((button, isChecked) -> {
                        // The toggle is blocked whenever there are no options.
                        // With options present and currentLimit at -1 the toggle is saved with value -1.
                        if (selectedValues.isEmpty()) {
                            // Options could not be loaded: revert the switch
                            binding.switchButton.toggle();
                            Utils.showToastDefault("限额提醒配置获取失败");
                        } else {
                            saveLimit(isChecked, currentLimit);
                        }
                    });
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });
    }

    public final void saveLimit(boolean isOpen, final int limit) {
        // The loading dialog is hidden in doFinally, so it closes whether the request succeeds or
        // fails.
        Utils.showLoadingDialog(this.requireContext());
        // LinkedHashMap keeps the fields in insertion order: uid, status as 1 or 0, then value.
        Map params = new LinkedHashMap();
        params.put("uid", AppPrefs.loadCurrentUser(this.requireContext()).getPropUrl());
        params.put("status", isOpen ? 1 : 0);
        params.put("value", limit);
        RequestManager.sendJavaPostRequest("v2/user/consume/limit/setting", params)
                .doFinally(() -> Utils.hideLoadingDialog(LimitSettingFragment.this.requireContext()))
                .subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String messageText, BaseResp baseBean) {
                // Only code 0 commits limit to currentLimit. On failure the previous limit and
                // subtitle stay, and the toast shows the code and message.
                if (code == 0) {
                    currentLimit = limit;
                    binding.subtitleText.setText("超" + currentLimit + "元提醒");
                    Utils.showToastDefault("修改限额提示设置成功");
                } else {
                    Utils.showToastDefault("修改限额提示设置失败" + code + " " + messageText);
                }

            }

            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }
        });

    }

    @Override
    public void onClick(View v) {
        if (Utils.isRapidClick()) {
            return;
        }
        int id = v.getId();
        // Both ids open the picker, but only while the switch is on; otherwise a toast asks the
        // user to turn it on first.
        if (id == R.id.iG || id == R.id.wb) {

            if (binding.switchButton.isChecked()) {
                String select = currentLimit == -1 ? "未设置" : currentLimit + "元"; // 默认显示“未设置”
                // Receives the raw amount picked in PickerDialog, not its display string, and
                // saves it with the current switch state. For example, picking "200元" saves value
                // 200.
                Function2 onSelected = (selected, action) -> {
                    saveLimit(binding.switchButton.isChecked(), ((Number) selected).intValue());
                    return Unit.INSTANCE;
                };
                // YuanFormatter turns each amount into its display label, and select is matched
                // against those labels to preselect a row.
                PickerDialog<Integer> dialog = PickerDialog.factory.create(
                        selectedValues,
                        "设置日提醒额",
                        YuanFormatter.INSTANCE,
                        onSelected,
                        select);
                FragmentManager fm = getChildFragmentManager();
                dialog.showFragment(fm);
            } else {
                Utils.showToastDefault("请开启限额提醒开关后再设置额度");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each new view triggers a fresh fetch of the setting.
        loadLimitSetting();
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            dialog.setOnShowListener(dialogInterface -> Utils.showToastDefault("onResume"));
        }

    }
}
