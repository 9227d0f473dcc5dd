/*
 * Dialog for launching a team PK. The user fills slots 2 to 8 with invitees, picks one of two
 * durations, and then starts or cancels the PK through a server request. Tapping a free slot
 * stores it in currentSlot, blocks further slot taps through canLaunch and asks PkManager to open
 * its invite editor. showInvitePending, markAccepted, markRejected and enableLaunch are the entry
 * points that record invite results and reopen slot taps. slotUsers is the state they all share:
 * it maps each slot to its invited user ID, decides which labels change, and decides whether
 * closing needs a confirmation. sendOperation posts the chosen operation with the selected
 * duration and dismisses the dialog after a successful START or CANCEL.
 */
package app.audio.popup;

import app.binding.PkDialogBinding;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import app.ImageUtils;
import app.elneza.BaseViewBindingDialog;
import app.util.AppPrefs;

import com.talrivan.live.R;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Map;

import io.reactivex.disposables.Disposable;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function2;

/**
 * 发起多人PK弹窗
 */
public final class PkMultipleLaunchDialog extends BaseViewBindingDialog<PkDialogBinding> implements View.OnClickListener {
    /**
     * Set by newInstance; each accepted slot tap asks it to open the invite editor.
     */
    public PkManager pkLaunchManager;
    /**
     * Duration choices as strings: index 0 backs the first button and index 1 the second.
     * onViewCreated replaces it with 5 and 10 when it has fewer than two entries.
     */
    public String[] duration;
    /**
     * Slot whose invite editor was opened most recently; showInvitePending writes its user into
     * this slot. It holds 0 until a slot is tapped.
     */
    public int currentSlot;
    /**
     * Set by showInvitePending and not cleared anywhere in this class, including markRejected.
     * Once any invite goes out, the duration buttons only show a toast.
     */
    public boolean invitesSent;
    /**
     * Guards against a second invite editor. A slot tap clears it and only enableLaunch sets it
     * again, so slot taps are ignored in between.
     */
    public boolean canLaunch = true;

    // 槽位→已邀请用户ID(null=空闲)
    public final java.util.Map<Integer, Integer> slotUsers = kotlin.collections.MapsKt.mutableMapOf(
            kotlin.TuplesKt.to(1, null),
            kotlin.TuplesKt.to(2, null),
            kotlin.TuplesKt.to(3, null),
            kotlin.TuplesKt.to(4, null),
            kotlin.TuplesKt.to(5, null),
            kotlin.TuplesKt.to(6, null),
            kotlin.TuplesKt.to(7, null),
            kotlin.TuplesKt.to(8, null)
    );

    /**
     * Cancel, close and the dismiss area all route through cancelOrDismiss, so an active invite is
     * confirmed before closing. The two duration buttons act as a radio pair through their
     * selected state, which getSelectedDuration reads.
     */
    public final View.OnClickListener durationClickListener = view -> {
        int id = view.getId();
        if (id == R.id.cancel_button || id == R.id.close_button || id == R.id.dismiss_area) {
            cancelOrDismiss();
        } else if (id == R.id.duration_first) {
            // After the first invite the selection is frozen, and a toast says the time can no
            // longer change.
            if (invitesSent) {
                Utils.showToastDefault("PK邀请已发，不可更改时间");
            } else {
                binding.durationFirst.setSelected(true);
                binding.durationSecond.setSelected(false);
            }
        } else if (id == R.id.duration_second) {
            if (invitesSent) {
                Utils.showToastDefault("PK邀请已发，不可更改时间");
            } else {
                binding.durationFirst.setSelected(false);
                binding.durationSecond.setSelected(true);
            }
        }
    };

    public static final Companion factory = new Companion();

    public static final class Companion {
        public final PkMultipleLaunchDialog newInstance(PkManager pkLaunchManager, String[] duration) {
            PkMultipleLaunchDialog fragment = new PkMultipleLaunchDialog();
            fragment.pkLaunchManager = pkLaunchManager;
            fragment.duration = duration;
            // Passes -1 for both sizes, the value Android uses for MATCH_PARENT.
            fragment.setHeight(-1);
            fragment.setWidth(-1);
            return fragment;
        }
    }

    /**
     * Static shortcut that delegates to the Companion instance.
     */
    public static final PkMultipleLaunchDialog newInstance(PkManager pkLaunchManager, String[] duration) {
        return factory.newInstance(pkLaunchManager, duration);
    }

    // 供 AcceptUpdater 访问视图绑定
    public static PkDialogBinding getBinding(PkMultipleLaunchDialog dialog) {
        return dialog.binding;
    }

    @Override
    public PkDialogBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        PkDialogBinding binding = PkDialogBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getDialog can return null, so the back-key hook is only installed when a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                // Only the down event of the back key is handled. Returning true consumes it and
                // sends it to cancelOrDismiss instead, while every other key returns false and
                // keeps its default handling.
                if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                    return false;
                }
                cancelOrDismiss();
                return true;
            });
        }

        // The first duration starts selected, so getSelectedDuration returns duration[0] until the
        // second button is tapped.
        binding.durationFirst.setSelected(true);
        ImageUtils.loadCircleImageFromView(
                AppPrefs.getCurrentUser().getAvatar(),
                binding.selfAvatar
        );
        binding.selfName.setText("我");

        // Falls back to 5 and 10 when fewer than two values were passed, so indexes 0 and 1 below
        // exist.
        if (duration.length < 2) {
            duration = new String[]{"5", "10"};
        }

        // Example: a duration array of 3 and 8 labels the buttons 3 and 8, each followed by the
        // minutes suffix.
        binding.durationFirst.setText(duration[0] + "分钟");
        binding.durationSecond.setText(duration[1] + "分钟");

        // The duration, cancel, close and dismiss views go to durationClickListener. The slot
        // avatars and the start button go to onClick, the only path that checks for rapid clicks.
        binding.durationFirst.setOnClickListener(durationClickListener);
        binding.durationSecond.setOnClickListener(durationClickListener);
        binding.slot2Avatar.setOnClickListener(this);
        binding.slot3Avatar.setOnClickListener(this);
        binding.slot4Avatar.setOnClickListener(this);
        binding.slot5Avatar.setOnClickListener(this);
        binding.slot6Avatar.setOnClickListener(this);
        binding.slot7Avatar.setOnClickListener(this);
        binding.slot8Avatar.setOnClickListener(this);
        binding.cancelButton.setOnClickListener(durationClickListener);
        binding.startButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(durationClickListener);
        binding.dismissArea.setOnClickListener(durationClickListener);
    }

    @Override
    public void onClick(View v) {
        // Returns early when Utils.isRapidClick returns true, which filters repeated taps on start
        // and on the slots.
        if (Utils.isRapidClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.start_button) {
            // START is sent no matter how many slots are filled or accepted; only a zero error
            // code from the server closes the dialog.
            sendOperation("START");
        } else if (id == R.id.slot2_avatar) {
            // Slots 2 to 4 open the editor with a second argument of true, and slots 5 to 8 with
            // false. In every case canLaunch drops to false first, so no other slot opens until
            // enableLaunch runs.
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 2;
                pkLaunchManager.showInviteEditDialog(true, true);
            }
        } else if (id == R.id.slot3_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 3;
                pkLaunchManager.showInviteEditDialog(true, true);
            }
        } else if (id == R.id.slot4_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 4;
                pkLaunchManager.showInviteEditDialog(true, true);
            }
        } else if (id == R.id.slot5_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 5;
                pkLaunchManager.showInviteEditDialog(true, false);
            }
        } else if (id == R.id.slot6_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 6;
                pkLaunchManager.showInviteEditDialog(true, false);
            }
        } else if (id == R.id.slot7_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 7;
                pkLaunchManager.showInviteEditDialog(true, false);
            }
        } else if (id == R.id.slot8_avatar) {
            if (canLaunch) {
                canLaunch = false;
                currentSlot = 8;
                pkLaunchManager.showInviteEditDialog(true, false);
            }
        }
    }

    /**
     * 当前槽位记录被邀请用户，显示头像和"邀请中"
     */
    public final void showInvitePending(String avatar, int userId) {
        // The cancel button becomes visible once an invite is out.
        binding.cancelButton.setVisibility(View.VISIBLE);
        invitesSent = true;
        // Records the user against currentSlot before the views change, because markAccepted,
        // markRejected and cancelOrDismiss all read this map. A repeated call for the same slot
        // overwrites the earlier user.
        slotUsers.put(currentSlot, userId);
        // Each case loads the avatar, shows the gray pending label and disables the avatar so the
        // slot cannot be tapped again. The background is W4 for slots 2 to 4 and X4 for slots 5 to
        // 8. A currentSlot outside 2 to 8 only updates the map.
        switch (currentSlot) {
            case 2:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot2Avatar);
                binding.slot2Status.setText("邀请中");
                binding.slot2Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot2Avatar.setEnabled(false);
                binding.slot2Avatar.setBackgroundResource(R.drawable.W4);
                break;
            case 3:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot3Avatar);
                binding.slot3Status.setText("邀请中");
                binding.slot3Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot3Avatar.setEnabled(false);
                binding.slot3Avatar.setBackgroundResource(R.drawable.W4);
                break;
            case 4:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot4Avatar);
                binding.slot4Status.setText("邀请中");
                binding.slot4Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot4Avatar.setEnabled(false);
                binding.slot4Avatar.setBackgroundResource(R.drawable.W4);
                break;
            case 5:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot5Avatar);
                binding.slot5Status.setText("邀请中");
                binding.slot5Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot5Avatar.setEnabled(false);
                binding.slot5Avatar.setBackgroundResource(R.drawable.X4);
                break;
            case 6:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot6Avatar);
                binding.slot6Status.setText("邀请中");
                binding.slot6Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot6Avatar.setEnabled(false);
                binding.slot6Avatar.setBackgroundResource(R.drawable.X4);
                break;
            case 7:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot7Avatar);
                binding.slot7Status.setText("邀请中");
                binding.slot7Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot7Avatar.setEnabled(false);
                binding.slot7Avatar.setBackgroundResource(R.drawable.X4);
                break;
            case 8:
                ImageUtils.loadCircleImageFromView(avatar, binding.slot8Avatar);
                binding.slot8Status.setText("邀请中");
                binding.slot8Status.setTextColor(Color.parseColor("#FF999999"));
                binding.slot8Avatar.setEnabled(false);
                binding.slot8Avatar.setBackgroundResource(R.drawable.X4);
                break;
        }
    }

    /**
     * 该用户所在槽位显示"已接受"
     */
    public final void markAccepted(int userId) {
        // Does nothing unless some slot holds this user; otherwise AcceptUpdater visits every
        // entry in map order and changes only the matching slots. Example: with slot 3 holding 42,
        // markAccepted(42) labels slot 3 accepted and markAccepted(7) changes nothing. Accepted
        // slots keep their user ID, so they still count as invited in cancelOrDismiss.
        if (slotUsers.containsValue(userId)) {
            Function2 updater = new AcceptUpdater(userId, this);
            slotUsers.forEach((slot, uid) -> updater.invoke(slot, uid));
        }
    }

    /**
     * 该用户所在槽位恢复可点击，显示"已拒绝"
     */
    public final void markRejected(int userId) {
        // Same membership check as markAccepted. Each slot holding the user is then reset to null,
        // re-enabled, emptied and shown with the red rejected label, so it can be tapped for a new
        // invite.
        if (slotUsers.containsValue(userId)) {
            for (java.util.Map.Entry<Integer, Integer> entry : slotUsers.entrySet()) {
                int slot = entry.getKey();
                Integer uid = entry.getValue();
                if (uid != null && uid == userId) {
                    // Writing to an existing key replaces the value without changing the map's
                    // structure, so this write does not disturb the ongoing entrySet iteration.
                    slotUsers.put(slot, null);
                    switch (slot) {
                        case 2:
                            binding.slot2Status.setText("已拒绝");
                            binding.slot2Avatar.setEnabled(true);
                            // setImageResource(0) clears the avatar loaded by showInvitePending.
                            // The background becomes Y4 for slots 2 to 4 and Z4 for slots 5 to 8.
                            binding.slot2Avatar.setImageResource(0);
                            binding.slot2Avatar.setBackgroundResource(R.drawable.Y4);
                            binding.slot2Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 3:
                            binding.slot3Status.setText("已拒绝");
                            binding.slot3Avatar.setEnabled(true);
                            binding.slot3Avatar.setImageResource(0);
                            binding.slot3Avatar.setBackgroundResource(R.drawable.Y4);
                            binding.slot3Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 4:
                            binding.slot4Status.setText("已拒绝");
                            binding.slot4Avatar.setEnabled(true);
                            binding.slot4Avatar.setImageResource(0);
                            binding.slot4Avatar.setBackgroundResource(R.drawable.Y4);
                            binding.slot4Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 5:
                            binding.slot5Status.setText("已拒绝");
                            binding.slot5Avatar.setEnabled(true);
                            binding.slot5Avatar.setImageResource(0);
                            binding.slot5Avatar.setBackgroundResource(R.drawable.Z4);
                            binding.slot5Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 6:
                            binding.slot6Status.setText("已拒绝");
                            binding.slot6Avatar.setEnabled(true);
                            binding.slot6Avatar.setImageResource(0);
                            binding.slot6Avatar.setBackgroundResource(R.drawable.Z4);
                            binding.slot6Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 7:
                            binding.slot7Status.setText("已拒绝");
                            binding.slot7Avatar.setEnabled(true);
                            binding.slot7Avatar.setImageResource(0);
                            binding.slot7Avatar.setBackgroundResource(R.drawable.Z4);
                            binding.slot7Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                        case 8:
                            binding.slot8Status.setText("已拒绝");
                            binding.slot8Avatar.setEnabled(true);
                            binding.slot8Avatar.setImageResource(0);
                            binding.slot8Avatar.setBackgroundResource(R.drawable.Z4);
                            binding.slot8Status.setTextColor(Color.parseColor("#FFEB5155"));
                            break;
                    }
                }
            }
        }
    }

    /**
     * 重新允许选择槽位
     */
    public final void enableLaunch() {
        // Only way canLaunch becomes true again after a slot tap; until this runs, every slot tap
        // in onClick is ignored.
        canLaunch = true;
    }

    /**
     * Returns duration[1] when the second button is selected and duration[0] otherwise. With the
     * fallback array and the second button selected, this yields 10.
     */
    public final String getSelectedDuration() {
        return binding.durationSecond.isSelected()
                ? duration[1] : duration[0];
    }

    /**
     * operate is sent as given; this class sends START and CANCEL.
     */
    public final void sendOperation(final String operate) {
        String selectedDuration = getSelectedDuration();

        // Example: START with the fallback array and the first button selected posts operate START
        // with duration 5.
        Map<String, Object> params = MapsKt.mapOf(
                TuplesKt.to("operate", operate),
                TuplesKt.to("duration", selectedDuration)
        );

        RequestManager.sendJavaPostRequest("v2/ygames/pkgame/team/pk/operate", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to the base dialog through addDisposable.
                        PkMultipleLaunchDialog.this.addDisposable(d);
                    }

                    @Override
                    public void onResponseFinish(int errorCode, String errorMessage, BaseResp resp) {
                        // errorCode 0 means success, and only START or CANCEL then close the
                        // dialog; any other operate leaves it open. A nonzero code shows the
                        // server's message as a toast and keeps the dialog open.
                        if (errorCode == 0) {
                            Log.e("PKMultipleLaunchDialog", "onResponseFinish: "
                                    + getClass().getSimpleName() + " operatePK " + operate + " errorCode == 0 " + resp);
                            if ("CANCEL".equals(operate) || "START".equals(operate)) {
                                PkMultipleLaunchDialog.this.dismiss();
                            }
                        } else {
                            Utils.showToastDefault(errorMessage);
                        }
                    }
                });
    }

    public final void cancelOrDismiss() {
        // 已有槽位发出邀请时先确认取消，否则直接关闭
        boolean hasInvited = false;
        // Any non-null value means some slot holds a pending or accepted invite. Rejected slots
        // were reset to null and do not count.
        for (Integer uid : slotUsers.values()) {
            if (uid != null) {
                hasInvited = true;
                break;
            }
        }
        // With an invite out, the dialog closes only after the user confirms and the CANCEL
        // request succeeds. A false result from the notice dialog leaves everything unchanged.
        if (hasInvited) {
            final PkMultipleLaunchDialog self = this;
            Utils.createNoticeDialog(
                    BaseActivity.getTopActivity(),
                    "取消发起PK",
                    "当前正在发起PK，是否取消PK？",
                    "取消",
                    ContextCompat.getColor(requireContext(), R.color.p),
                    "确定",
                    ContextCompat.getColor(requireContext(), R.color.r),
                    result -> {
                        if (result) {
                            self.sendOperation("CANCEL");
                        }
                    },
                    false
            );
        } else {
            // No slot holds a user, so closing sends no request.
            dismiss();
        }
    }

}
