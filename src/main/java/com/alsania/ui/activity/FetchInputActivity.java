/*
 * Collects one line of text from the user and returns it to the calling screen. When launched with
 * a nonzero uid, it first saves the text to the server as that user's nickname. IntentBuilder
 * packs the launch extras (PREVIEW, MAX_INPUT, ALLOW_BLANK, TITLE, UID), and init reads them back
 * into the uid and allowBlank fields and into the edit box's filters, counter and starting text.
 * The title bar's right button leads to onClick, which either finishes at once with a RESULT extra
 * or calls submitDetailInfo. The requesting flag blocks a second request until the first one ends.
 */
package com.alsania.ui.activity;

import databinding.ActivityFetchInputBinding;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.ranges.IntRange;

import kotlin.text.StringsKt;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;

import kotlin.collections.MapsKt;
import kotlin.collections.ArraysKt;

import kotlin.jvm.functions.Function0;

/**
 * Implements OnClickListener only so the title bar's right button, registered in init, can call
 * onClick.
 */
public final class FetchInputActivity
        extends com.alsania.ui.BaseActivity
        implements View.OnClickListener {

    /**
     * Shared intent factory; the marker constructor ignores its argument, so null is passed.
     */
    public static final IntentBuilder Companion = new IntentBuilder(null);

    public ActivityFetchInputBinding binding;
    /**
     * Target user for the save, read from UID in init; 0 (also the default when the extra is
     * missing) means no server call and turns the emoji filter off.
     */
    public int uid;
    /**
     * Read from ALLOW_BLANK; when true, an empty field is returned as an empty RESULT instead of
     * showing a toast.
     */
    public boolean allowBlank;
    /**
     * Set while a save request is in flight and cleared in doFinally, so the next save is possible
     * after either success or failure.
     */
    public boolean requesting;

    // Emoji are only stripped while editing a profile field (uid != 0)
    public final Lazy emojiFilter = LazyKt.lazy(
            (Function0) (new Function0() {
                @Override
                public InputFilter invoke() {
                    // Built once, on the first call to getEmojiFilter; it reads the uid field on
                    // every call, so it follows whatever uid init has set.
                    return new InputFilter() {
                        private final Pattern emojiPattern = Pattern.compile(
                                "[\\ud83c\\udc00-\\ud83c\\udfff]|[\\ud83d\\udc00-\\ud83d\\udfff]|[\\u2600-\\u27ff]|[\\u2500-\\u257F]",
                                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE
                        );

                        @Override
                        public CharSequence filter(
                                CharSequence source,
                                int start,
                                int end,
                                Spanned dest,
                                int dstart,
                                int dend) {
                            Intrinsics.checkNotNullParameter(source, "source");
                            Intrinsics.checkNotNullParameter(dest, "dest");

                            if (uid == 0) {
                                return null;
                            } else {
                                Matcher matcher = emojiPattern.matcher(source);
                                Intrinsics.checkNotNullExpressionValue(matcher, "emoji.matcher(source)");
                                // Returning "" drops the whole inserted chunk, not just the
                                // matching characters, while null keeps the input as typed;
                                // pasting three characters where one matches the pattern inserts
                                // none of them.
                                return matcher.find() ? "" : null;
                            }
                        }
                    };
                }
            })
    );

    public final InputFilter getEmojiFilter() {
        return (InputFilter) emojiFilter.getValue();
    }

    /**
     * Sends the pairs as the body of a PUT for the current uid, e.g. uid 42 gives the path
     * v2/users/42/detailinfo. params must not be empty and the first pair's second value must be a
     * String, because on success that value goes back to the caller as RESULT.
     */
    public final void submitDetailInfo(Pair... params) {
        // Calls made while a request is pending return at once, so repeated taps send only one
        // request.
        if (requesting) {
            return;
        }
        requesting = true;

        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        String path = String.format("v2/users/%s/detailinfo",
                Arrays.copyOf(new Object[]{uid}, 1));
        Intrinsics.checkNotNullExpressionValue(path, "format(format, *args)");

        // The loading dialog is hidden in doFinally, so it closes whether the request succeeds or
        // fails.
        Utils.showLoadingDialog(FetchInputActivity.this);
        RequestManager.sendJavaPutRequest(
                path,
                MapsKt.mutableMapOf(params),
                FetchInputActivity.this
        ).doFinally(() -> {
            requesting = false;
            Utils.hideLoadingDialog(null);
        }).subscribe(
                new ResponseObserver() {
                    @Override
                    public void onResponseFinish(
                            int code,
                            String msg,
                            BaseResp resp) {
                        // Code 0 counts as success: toast, return the submitted value and close.
                        // Any other code shows the server's message and leaves the screen open for
                        // another try.
                        if (code == 0) {
                            Utils.showToastDefault("修改成功");
                            Activity hostActivity = FetchInputActivity.this;
                            Intent intent = new Intent();
                            intent.putExtra("RESULT", (String) (ArraysKt.first(params)).getSecond());
                            hostActivity.setResult(Activity.RESULT_OK, intent);
                            FetchInputActivity.this.finish();
                        } else {
                            Utils.showToastDefault(msg);
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is stored before init runs because every step of init reads it; the null
        // check just after cannot trigger, since the field was assigned one line earlier.
        ActivityFetchInputBinding inflated = ActivityFetchInputBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        binding = inflated;
        ActivityFetchInputBinding local = binding;
        if (local == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            local = null;
        }
        setContentView(local.getRoot());
        init();
    }

    @Override
    public void refresh(Object... args) {
        Intrinsics.checkNotNullParameter(args, "objects");
    }

    public void init() {
        ActivityFetchInputBinding local = binding;
        if (local == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            local = null;
        }
        local.titleBar.setToolBarTvRightClickListener(this);

        ActivityFetchInputBinding local1 = binding;
        if (local1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            local1 = null;
        }
        // The watcher is attached before the preview text is set further down, so the counter
        // already shows the preview's length when the screen opens.
        local1.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                ActivityFetchInputBinding local = binding;
                if (local == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    local = null;
                }
                local.countText.setText(String.valueOf(s.length()));
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            uid = intent.getIntExtra("UID", 0);
            // Defaults to 10 when the extra is absent, and the label then reads "/10".
            int maxInput = intent.getIntExtra("MAX_INPUT", 10);
            ActivityFetchInputBinding local2 = binding;
            if (local2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                local2 = null;
            }
            TextView maxText = local2.maxCountText;
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            String maxCountLabel = String.format("/%d",
                    Arrays.copyOf(new Object[]{maxInput}, 1));
            Intrinsics.checkNotNullExpressionValue(maxCountLabel, "format(format, *args)");
            maxText.setText(maxCountLabel);

            ActivityFetchInputBinding local3 = binding;
            if (local3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                local3 = null;
            }
            // Filters are installed before the preview is set, so the preview text also passes
            // through the length limit and the emoji filter.
            local3.editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(maxInput),
                    getEmojiFilter()
            });

            allowBlank = intent.getBooleanExtra("ALLOW_BLANK", false);

            String preview = intent.getStringExtra("PREVIEW");
            if (!(preview == null || preview.length() == 0)) {
                // Long previews are cut to their first 10 characters
                if (preview.length() > 10) {
                    ActivityFetchInputBinding local4 = binding;
                    if (local4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        local4 = null;
                    }
                    // IntRange(0, 9) is inclusive, so a 15-character preview keeps characters 0
                    // through 9, ten in all.
                    local4.editText.setText(StringsKt.substring(preview, new IntRange(0, 9)));
                    ActivityFetchInputBinding local5 = binding;
                    if (local5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        local5 = null;
                    }
                    // Puts the cursor after the last character of the inserted text.
                    local5.editText.setSelection(local5.editText.getText().length());
                } else {
                    ActivityFetchInputBinding local4 = binding;
                    if (local4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        local4 = null;
                    }
                    local4.editText.setText(preview);
                    ActivityFetchInputBinding local5 = binding;
                    if (local5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        local5 = null;
                    }
                    EditText editText = local5.editText;
                    ActivityFetchInputBinding local6 = binding;
                    if (local6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        local6 = null;
                    }
                    editText.setSelection(local6.editText.getText().length());
                }
            }

            ActivityFetchInputBinding local7 = binding;
            if (local7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                local7 = null;
            }
            // A missing TITLE extra passes null to the title bar.
            local7.titleBar.setTitle(intent.getStringExtra("TITLE"));
        }
    }

    @Override
    public void onClick(View view) {
        Intrinsics.checkNotNullParameter(view, "v");
        // Taps that follow the previous one too quickly are ignored.
        if (Utils.isRapidClick()) {
            return;
        }

        // Only the title bar's right button is handled; any other view reaching this listener does
        // nothing.
        if (view.getId() == R.id.uB) {
            ActivityFetchInputBinding local = binding;
            if (local == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                local = null;
            }
            String text = local.editText.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                // With a uid the value is saved to the server as the nickname
                if (uid != 0) {
                    submitDetailInfo(kotlin.TuplesKt.to("nickname", text));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("RESULT", text);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            } else if (allowBlank) {
                Intent intent = new Intent();
                intent.putExtra("RESULT", text);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Utils.showToastDefault("请输入后再保存");
            }
        }
    }

    /**
     * Builds the launch intent; its extra keys must match the ones init reads back.
     */
    public static final class IntentBuilder {
        public IntentBuilder() {
        }

        public IntentBuilder(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Fills in defaults for each argument whose bit is set in mask: 4 preview, 8 allowBlank,
         * 16 title, 32 etHint, 64 uid. context and maxInput are always passed as given. For
         * example, mask 20 (4 | 16) passes preview "" and title "" and keeps the rest; thisObj is
         * not read.
         */
        public static Intent createIntentWithDefaults(
                IntentBuilder builder,
                Context context,
                int maxInput,
                String preview,
                boolean allowBlank,
                String title,
                String etHint,
                Integer uid,
                int mask,
                Object thisObj) {
            return builder.createIntent(
                    context,
                    maxInput,
                    (mask & 4) != 0 ? "" : preview,
                    (mask & 8) != 0 ? false : allowBlank,
                    (mask & 16) != 0 ? "" : title,
                    (mask & 32) != 0 ? "" : etHint,
                    (mask & 64) != 0 ? Integer.valueOf(0) : uid);
        }

        /**
         * context, preview, title and etHint must be non-null, or checkNotNullParameter throws.
         * uid is stored as a boxed Integer, and init reads it back with getIntExtra, where a null
         * uid becomes 0.
         */
        public final Intent createIntent(
                Context context,
                int maxInput,
                String preview,
                boolean allowBlank,
                String title,
                String etHint,
                Integer uid) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(preview, "preview");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(etHint, "etHint");
            Intent intent = new Intent(context, FetchInputActivity.class);
            intent.putExtra("PREVIEW", preview);
            intent.putExtra("MAX_INPUT", maxInput);
            intent.putExtra("ALLOW_BLANK", allowBlank);
            intent.putExtra("TITLE", title);
            intent.putExtra("UID", uid);
            return intent;
        }
    }
}
