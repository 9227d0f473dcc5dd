/*
 * Edits a room's notice. onCreate reads roomId and the current notice from the intent and closes
 * at once when roomId is 0. Otherwise it fills a 500-character input whose counter NoticeWatcher
 * keeps current. The toolbar's right button goes through onSubmitClick to submitNotice, which
 * posts the text and room id to v2/yrooms/anchor/room/setting. Success sets RESULT_OK, which
 * ChatRoomActivity's request code 220 handler checks, and finishes; failure only shows the server
 * message.
 */
package com.alsania.chatroom;

import app.binding.ModifyNoticeBinding;

import kotlin.jvm.internal.Intrinsics;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import java.util.Arrays;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import android.app.Activity;
public final class ModifyNoticeActivity extends BaseActivity {
    /**
     * Set in onCreate before anything reads it; every access throws while it is null.
     */
    public ModifyNoticeBinding binding;
    /**
     * Preset notice from the intent; it may be null, which counts as length 0.
     */
    public String notice;
    /**
     * From the roomId extra; 0 closes the screen in onCreate.
     */
    public int roomId;

    /**
     * Static accessor for binding; it returns null before onCreate.
     */
    public static final ModifyNoticeBinding getBinding2(ModifyNoticeActivity modifyNoticeActivity) {
        return modifyNoticeActivity.binding;
    }

    /**
     * Sends the input's current text as notice, together with roomId, in the POST body. Empty text
     * is sent too; the only length limit is the input's 500-character filter.
     */
    public final void submitNotice() {
        ModifyNoticeBinding noticeBinding = this.binding;
        if (noticeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding = null;
        }
        Pair<String, String> pair = TuplesKt.to("notice", noticeBinding.noticeInput.getText().toString());
        String format = String.format("v2/yrooms/anchor/room/setting", Arrays.copyOf(new Object[]{Integer.valueOf(this.roomId)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(format, *args)");
        RequestManager.sendJavaPostRequest(format, MapsKt.mapOf(pair, TuplesKt.to("roomId", Integer.valueOf(this.roomId))), this).subscribe(new ResponseObserver() {

            @Override
            public void onResponseFinish(int code, String message, BaseResp baseResp) {
                // Code 0: sets RESULT_OK, which ChatRoomActivity checks to refetch settings, then
                // closes. Any other code only toasts message and leaves the screen open.
                if (code == 0) {
                    ModifyNoticeActivity.this.setResult(Activity.RESULT_OK);
                    Utils.showToastDefault("修改成功");
                    ModifyNoticeActivity.this.finish();
                    return;
                }
                Utils.showToastDefault(message);
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ModifyNoticeBinding inflate = ModifyNoticeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        ModifyNoticeBinding noticeBinding = null;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        this.roomId = getIntent().getIntExtra("roomId", 0);
        this.notice = getIntent().getStringExtra("notice");
        // Returns before any listener is attached, so nothing can be submitted without a room id.
        if (this.roomId == 0) {
            Utils.showToastDefault("房间号异常");
            finish();
            return;
        }
        ModifyNoticeBinding noticeBinding2 = this.binding;
        if (noticeBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding2 = null;
        }
        // LengthFilter caps input at 500 chars, the same UTF-16 unit the counter counts.
        noticeBinding2.noticeInput.setFilters(new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(500)});
        ModifyNoticeBinding noticeBinding3 = this.binding;
        if (noticeBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding3 = null;
        }
        // Attached before setText, so filling in the preset notice already fires afterTextChanged
        // and sets the counter.
        noticeBinding3.noticeInput.addTextChangedListener(new NoticeWatcher(this));
        ModifyNoticeBinding noticeBinding4 = this.binding;
        if (noticeBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding4 = null;
        }
        noticeBinding4.noticeInput.setText(this.notice);
        ModifyNoticeBinding noticeBinding5 = this.binding;
        if (noticeBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding5 = null;
        }
        EditText editText = noticeBinding5.noticeInput;
        String presetNotice = this.notice;
        // The cursor goes to the end of a preset notice, or to 0 when there is none.
        editText.setSelection(presetNotice != null ? editText.length() : 0);
        ModifyNoticeBinding noticeBinding6 = this.binding;
        if (noticeBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            noticeBinding6 = null;
        }
        noticeBinding6.countText.setText(String.valueOf(this.notice != null ? this.notice.length() : 0));
        ModifyNoticeBinding noticeBinding7 = this.binding;
        if (noticeBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            noticeBinding = noticeBinding7;
        }
        ModifyNoticeActivity activity = this;
        // The toolbar's right button is the only submit trigger.
        noticeBinding.toolbar.setToolBarTvRightClickListener(view -> onSubmitClick(activity, view));
    }

    // Keeps the character counter in sync with the notice text.
    public static final class NoticeWatcher implements TextWatcher {
        final ModifyNoticeActivity activity;

        NoticeWatcher(ModifyNoticeActivity modifyNoticeActivity) {
            this.activity = modifyNoticeActivity;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            ModifyNoticeBinding noticeBinding = this.activity.binding;
            if (noticeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                noticeBinding = null;
            }
            // Counts chars of the current text, so an emoji made of two UTF-16 units adds 2.
            noticeBinding.countText.setText(String.valueOf(String.valueOf(editable).length()));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /**
     * Lambda target for the toolbar button; it only calls submitNotice.
     */
    public static final void onSubmitClick(ModifyNoticeActivity modifyNoticeActivity, View view) {
        Intrinsics.checkNotNullParameter(modifyNoticeActivity, "this$0");
        modifyNoticeActivity.submitNotice();
    }
}
