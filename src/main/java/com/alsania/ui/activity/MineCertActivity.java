/*
 * Shows the signed-in user's three certification states (mobile, real name, real person) and a
 * completion bar. Each onResume sends a GET to the cert status endpoint. A successful response is
 * parsed into a MineCertBean and passed to showCertStatus, which rewrites every row's label,
 * colors, background and click handler, then works out the percentage. The bar width is set in a
 * task posted to the background view, so it runs once that view has a width. Rows that are not yet
 * certified open the screen for that certification, and returning from it triggers onResume and a
 * fresh status load.
 */
package com.alsania.ui.activity;

import app.AppConfig;
import databinding.ActivityMineCertBinding;
import app.userprofile.UserProfileManager;
import app.util.JsonUtils;
import app.util.TextFormatter2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.StringCompanionObject;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.live.R;
import com.alsania.show.bean.MineProfileBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.BindPhoneActivity;
import com.alsania.ui.HtmlDisplaySingleTopActivity;
import com.alsania.ui.bean.MineCertBean;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import params.EmptyParams;

import java.util.Arrays;

public final class MineCertActivity extends BaseActivity {
    /**
     * Set once in onCreate. Every other method reads it through a check that throws if it is still
     * unset, so none of them may run before onCreate.
     */
    public ActivityMineCertBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before setContentView and before onResume starts a status
        // load, because showCertStatus and the progress task both read this field.
        ActivityMineCertBinding inflated = ActivityMineCertBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume, not only in onCreate, picks up changes made in
        // BindPhoneActivity, the certificate page or MineAvatarCertActivity once the user comes
        // back.
        loadCertStatus();
    }

    public final void loadCertStatus() {
        // Sends a GET with empty parameters. The observer's onResponseFinish later receives the
        // status code, the server message and the raw response.
        RequestManager.sendJavaGetRequest("v2/users/cert/status", EmptyParams.create()).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String message, BaseResp resp) {
                // A code of 0 means the request succeeded
                if (code == 0) {
                    // A null response, null data, or a null bean from parseJsonOrNull is ignored
                    // without a toast, so the rows keep whatever they showed before.
                    if (resp != null) {
                        String data = resp.data;
                        if (data != null) {
                            MineCertBean bean = JsonUtils.parseJsonOrNull(data, MineCertBean.class);
                            if (bean != null) {
                                showCertStatus(bean);
                            }
                        }
                    }
                } else {
                    // Any non-zero code shows the server's message as a toast and leaves the rows
                    // unchanged.
                    Utils.showToastDefault(message);
                }
            }
        });
    }

    /**
     * Each of the three rows is set either to a done state with no click handler or to a pending
     * state whose click starts that certification. This runs after every successful load, so each
     * branch sets text, color, background and listener together; leaving one out would keep a
     * stale value from an earlier call.
     */
    public final void showCertStatus(MineCertBean bean) {
        Intrinsics.checkNotNullParameter(bean, "bean");
        ActivityMineCertBinding activityMineCertBinding = null;
        // The mobile row treats only 1 as certified, while the real-name and real-person rows
        // below treat 2 as certified.
        if (bean.getMobileStatus() == 1) {
            ActivityMineCertBinding activityMineCertBinding2 = this.binding;
            // This check is repeated before every binding access. If binding is still null the
            // call throws, so the local reset after it is never reached.
            if (activityMineCertBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding2 = null;
            }
            activityMineCertBinding2.tvMobileStatus.setText("已认证");
            ActivityMineCertBinding activityMineCertBinding3 = this.binding;
            if (activityMineCertBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding3 = null;
            }
            activityMineCertBinding3.tvMobileStatus.setTextColor(getColor(R.color.r));
            ActivityMineCertBinding activityMineCertBinding4 = this.binding;
            if (activityMineCertBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding4 = null;
            }
            activityMineCertBinding4.tvMobileStatus.setBackground(getDrawable(R.drawable.C9));
            ActivityMineCertBinding activityMineCertBinding5 = this.binding;
            if (activityMineCertBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding5 = null;
            }
            // Clears any listener left by an earlier pending-state call, so a certified row no
            // longer opens BindPhoneActivity when tapped.
            activityMineCertBinding5.tvMobileStatus.setOnClickListener(null);
            ActivityMineCertBinding activityMineCertBinding6 = this.binding;
            if (activityMineCertBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding6 = null;
            }
            activityMineCertBinding6.tvMobileDesc.setText("已认证用户真实手机号");
        } else {
            ActivityMineCertBinding activityMineCertBinding7 = this.binding;
            if (activityMineCertBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding7 = null;
            }
            activityMineCertBinding7.tvMobileStatus.setText("未认证");
            ActivityMineCertBinding activityMineCertBinding8 = this.binding;
            if (activityMineCertBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding8 = null;
            }
            activityMineCertBinding8.tvMobileStatus.setTextColor(getColor(android.R.color.white));
            ActivityMineCertBinding activityMineCertBinding9 = this.binding;
            if (activityMineCertBinding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding9 = null;
            }
            activityMineCertBinding9.tvMobileStatus.setBackground(getDrawable(R.drawable.O1));
            ActivityMineCertBinding activityMineCertBinding10 = this.binding;
            if (activityMineCertBinding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding10 = null;
            }
            // Pending state: tapping the status label starts BindPhoneActivity.
            activityMineCertBinding10.tvMobileStatus.setOnClickListener(view -> openBindPhone$lambda$2(this, view));
            ActivityMineCertBinding activityMineCertBinding11 = this.binding;
            if (activityMineCertBinding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding11 = null;
            }
            activityMineCertBinding11.tvMobileDesc.setText("获取验证码进行手机认证");
        }
        // Any value other than 2, including 0 or 1, draws the pending real-name row.
        if (bean.getRealNameStatus() == 2) {
            ActivityMineCertBinding activityMineCertBinding12 = this.binding;
            if (activityMineCertBinding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding12 = null;
            }
            activityMineCertBinding12.tvRealNameStatus.setText("已认证");
            ActivityMineCertBinding activityMineCertBinding13 = this.binding;
            if (activityMineCertBinding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding13 = null;
            }
            activityMineCertBinding13.tvRealNameStatus.setTextColor(getColor(R.color.r));
            ActivityMineCertBinding activityMineCertBinding14 = this.binding;
            if (activityMineCertBinding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding14 = null;
            }
            activityMineCertBinding14.tvRealNameStatus.setBackground(getDrawable(R.drawable.C9));
            ActivityMineCertBinding activityMineCertBinding15 = this.binding;
            if (activityMineCertBinding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding15 = null;
            }
            // Removes the pending-state click handler that an earlier load may have attached.
            activityMineCertBinding15.tvRealNameStatus.setOnClickListener(null);
            ActivityMineCertBinding activityMineCertBinding16 = this.binding;
            if (activityMineCertBinding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding16 = null;
            }
            activityMineCertBinding16.tvRealNameDesc.setText("已认证居民身份证");
        } else {
            ActivityMineCertBinding activityMineCertBinding17 = this.binding;
            if (activityMineCertBinding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding17 = null;
            }
            activityMineCertBinding17.tvRealNameStatus.setText("未认证");
            ActivityMineCertBinding activityMineCertBinding18 = this.binding;
            if (activityMineCertBinding18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding18 = null;
            }
            activityMineCertBinding18.tvRealNameStatus.setTextColor(getColor(android.R.color.white));
            ActivityMineCertBinding activityMineCertBinding19 = this.binding;
            if (activityMineCertBinding19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding19 = null;
            }
            activityMineCertBinding19.tvRealNameStatus.setBackground(getDrawable(R.drawable.O1));
            ActivityMineCertBinding activityMineCertBinding20 = this.binding;
            if (activityMineCertBinding20 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding20 = null;
            }
            // Tapping the label opens the certificate web page chosen by openCertHtml.
            activityMineCertBinding20.tvRealNameStatus.setOnClickListener(view -> openCertDetail$lambda$3(this, view));
            ActivityMineCertBinding activityMineCertBinding21 = this.binding;
            if (activityMineCertBinding21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding21 = null;
            }
            activityMineCertBinding21.tvRealNameDesc.setText("使用用户居民身份证进行实名认证");
        }
        // Status 0 is shown as under review, 1 as not certified and 2 as certified. Any other
        // value matches none of these branches and leaves the row as the previous call or the
        // layout drew it.
        int realPersonStatus = bean.getRealPersonStatus();
        if (realPersonStatus == 0) {
            ActivityMineCertBinding activityMineCertBinding22 = this.binding;
            if (activityMineCertBinding22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding22 = null;
            }
            activityMineCertBinding22.tvRealPersonStatus.setText("审核中");
            ActivityMineCertBinding activityMineCertBinding23 = this.binding;
            if (activityMineCertBinding23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding23 = null;
            }
            activityMineCertBinding23.tvRealPersonStatus.setTextColor(getColor(R.color.r));
            ActivityMineCertBinding activityMineCertBinding24 = this.binding;
            if (activityMineCertBinding24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding24 = null;
            }
            activityMineCertBinding24.tvRealPersonStatus.setBackground(getDrawable(R.drawable.C9));
            ActivityMineCertBinding activityMineCertBinding25 = this.binding;
            if (activityMineCertBinding25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding25 = null;
            }
            // While under review the label stays clickable, but a tap only shows a toast and does
            // not reopen the certification screen.
            activityMineCertBinding25.tvRealPersonStatus.setOnClickListener(view -> showReviewingToast$lambda$4(view));
            ActivityMineCertBinding activityMineCertBinding26 = this.binding;
            if (activityMineCertBinding26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding26 = null;
            }
            activityMineCertBinding26.tvRealPersonDesc.setText("通过人脸比对识别用户是否为用户本人");
        } else if (realPersonStatus != 1) {
            if (realPersonStatus == 2) {
                ActivityMineCertBinding activityMineCertBinding27 = this.binding;
                if (activityMineCertBinding27 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityMineCertBinding27 = null;
                }
                activityMineCertBinding27.tvRealPersonStatus.setText("已认证");
                ActivityMineCertBinding activityMineCertBinding28 = this.binding;
                if (activityMineCertBinding28 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityMineCertBinding28 = null;
                }
                activityMineCertBinding28.tvRealPersonStatus.setTextColor(getColor(R.color.r));
                ActivityMineCertBinding activityMineCertBinding29 = this.binding;
                if (activityMineCertBinding29 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityMineCertBinding29 = null;
                }
                activityMineCertBinding29.tvRealPersonStatus.setBackground(getDrawable(R.drawable.C9));
                ActivityMineCertBinding activityMineCertBinding30 = this.binding;
                if (activityMineCertBinding30 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityMineCertBinding30 = null;
                }
                activityMineCertBinding30.tvRealPersonStatus.setOnClickListener(null);
                ActivityMineCertBinding activityMineCertBinding31 = this.binding;
                if (activityMineCertBinding31 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    activityMineCertBinding31 = null;
                }
                activityMineCertBinding31.tvRealPersonDesc.setText("已认证人脸为头像本人");
            }
        } else {
            ActivityMineCertBinding activityMineCertBinding32 = this.binding;
            if (activityMineCertBinding32 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding32 = null;
            }
            activityMineCertBinding32.tvRealPersonStatus.setText("未认证");
            ActivityMineCertBinding activityMineCertBinding33 = this.binding;
            if (activityMineCertBinding33 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding33 = null;
            }
            activityMineCertBinding33.tvRealPersonStatus.setTextColor(getColor(android.R.color.white));
            ActivityMineCertBinding activityMineCertBinding34 = this.binding;
            if (activityMineCertBinding34 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding34 = null;
            }
            activityMineCertBinding34.tvRealPersonStatus.setBackground(getDrawable(R.drawable.O1));
            ActivityMineCertBinding activityMineCertBinding35 = this.binding;
            if (activityMineCertBinding35 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding35 = null;
            }
            // Not certified: tapping opens MineAvatarCertActivity.
            activityMineCertBinding35.tvRealPersonStatus.setOnClickListener(view -> openAvatarCert$lambda$5(this, view));
            ActivityMineCertBinding activityMineCertBinding36 = this.binding;
            if (activityMineCertBinding36 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                activityMineCertBinding36 = null;
            }
            activityMineCertBinding36.tvRealPersonDesc.setText("通过人脸比对识别用户是否为用户本人");
        }
        // Each finished certification adds 33%; all three together make 100%
        Ref.IntRef bar = new Ref.IntRef();
        if (bean.getRealPersonStatus() == 2) {
            bar.element += 33;
        }
        if (bean.getRealNameStatus() == 2) {
            bar.element += 33;
        }
        if (bean.getMobileStatus() == 1) {
            bar.element += 33;
        }
        // Adds the missing point when all three are done: 33 + 33 + 33 = 99, plus 1 gives 100.
        // With two done the total stays at 66, and with none it is 0.
        if (bean.getRealNameStatus() == 2 && bean.getMobileStatus() == 1 && bean.getRealPersonStatus() == 2) {
            bar.element++;
        }
        ActivityMineCertBinding activityMineCertBinding37 = this.binding;
        if (activityMineCertBinding37 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMineCertBinding37 = null;
        }
        TextView progressView = activityMineCertBinding37.tvProgress;
        StringCompanionObject stringCompanionObject = StringCompanionObject.INSTANCE;
        // %d%% prints the number followed by a literal percent sign, so 66 becomes "66%".
        String progressText = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(bar.element)}, 1));
        Intrinsics.checkNotNullExpressionValue(progressText, "format(format, *args)");
        progressView.setText(progressText);
        ActivityMineCertBinding activityMineCertBinding38 = this.binding;
        if (activityMineCertBinding38 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            activityMineCertBinding = activityMineCertBinding38;
        }
        // Posting to the background view delays the width read until its queued layout has run.
        // Read here directly, getWidth could still be 0 on the first load.
        activityMineCertBinding.viewProgressBg.post(() -> updateProgressBar$lambda$8(this, bar));
    }

    /**
     * Click handler for the pending mobile row; the clicked view is not used.
     */
    public static final void openBindPhone$lambda$2(MineCertActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startActivity(new Intent(this$0, BindPhoneActivity.class));
    }

    /**
     * Click handler for the pending real-name row; it hands off to openCertHtml.
     */
    public static final void openCertDetail$lambda$3(MineCertActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.openCertHtml();
    }

    /**
     * Click handler while real-person review is pending: it shows a toast and does not navigate.
     */
    public static final void showReviewingToast$lambda$4(View it) {
        Utils.showToastDefault("真人认证审核中");
    }

    /**
     * Click handler for the uncertified real-person row; it starts the avatar certification
     * screen.
     */
    public static final void openAvatarCert$lambda$5(MineCertActivity this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.startActivity(new Intent(this$0, MineAvatarCertActivity.class));
    }

    /**
     * Sizes the foreground bar as a share of the background bar's current width, using the
     * percentage captured in bar.
     */
    public static final void updateProgressBar$lambda$8(MineCertActivity this$0, Ref.IntRef bar) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(bar, "$process");
        ActivityMineCertBinding activityMineCertBinding = this$0.binding;
        ActivityMineCertBinding activityMineCertBinding2 = null;
        if (activityMineCertBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMineCertBinding = null;
        }
        View fl = activityMineCertBinding.viewProgress;
        ActivityMineCertBinding activityMineCertBinding3 = this$0.binding;
        if (activityMineCertBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            activityMineCertBinding3 = null;
        }
        ViewGroup.LayoutParams layoutParams = activityMineCertBinding3.viewProgress.getLayoutParams();
        // A percentage of 0 would give a zero width, so that case takes the fixed-size branch
        // below instead.
        if (bar.element != 0) {
            ActivityMineCertBinding activityMineCertBinding4 = this$0.binding;
            if (activityMineCertBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                activityMineCertBinding2 = activityMineCertBinding4;
            }
            int width = activityMineCertBinding2.viewProgressBg.getWidth();
            // Multiplying before dividing keeps precision. A 600 px background at 66 gives 600 *
            // 66 / 100 = 396 px, and at 100 the bar matches the background exactly.
            layoutParams.width = (width * bar.element) / 100;
        } else {
            // Nothing certified yet: keep a small visible stub
            TextFormatter2 textFormatter22 = TextFormatter2.INSTANCE;
            layoutParams.width = textFormatter22.toScaledValue(4);
        }
        // The params must be set back on the view for the new width to take effect; changing the
        // object alone does not request a new layout.
        fl.setLayoutParams(layoutParams);
    }

    /**
     * Picks the page by profile: an anchor profile gets the real-name URL, while a non-anchor
     * profile, or a null one from getProfile, gets the user certificate URL.
     */
    public final void openCertHtml() {
        String realNameUrl;
        MineProfileBean profile = UserProfileManager.INSTANCE.getProfile();
        if (profile != null ? profile.getAnchor() : false) {
            realNameUrl = AppConfig.getRealNameUrl();
        } else {
            realNameUrl = AppConfig.getUserCertificateUrl();
        }
        // Launches the single-top web screen with the chosen URL and three fixed extras:
        // displayTitle false, type 0 and bindState 1.
        Intent intent = new Intent(this, HtmlDisplaySingleTopActivity.class);
        intent.putExtra("displayTitle", false);
        intent.putExtra("url", realNameUrl);
        intent.putExtra("type", 0);
        intent.putExtra("bindState", 1);
        startActivity(intent);
    }
}
