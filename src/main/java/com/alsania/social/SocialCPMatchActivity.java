/*
 * CP matching screen: it shows the current user's avatar and a random waiting count, and a tap on
 * the match button asks the server for a recommendation. A result with a non-zero uid opens
 * CpMatchSuccessDialog, a zero uid shows a try-later toast, and an error code shows the server
 * message. The matching flag blocks overlapping requests, and doFinally clears it and restores the
 * button text when the request ends.
 */
package com.alsania.social;

import binding.ActivitySocialCpMatchBinding;

import android.os.Bundle;
import android.view.Window;

import app.AppConfig;
import app.ImageUtils;

import kotlin.random.Random;

import com.alsania.show.bean.CPMatchBean;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.taltatec.request.RequestManager;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.ResponseObserver;

import kotlin.collections.MapsKt;

import app.util.AppPrefs;
import app.util.JsonUtils;
import app.util.WindowUtils;

/**
 * cp匹配
 */
public final class SocialCPMatchActivity extends BaseActivity {

    public ActivitySocialCpMatchBinding binding;
    public boolean matching;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivitySocialCpMatchBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Window window = getWindow();
        if (window != null) WindowUtils.INSTANCE.setTransparentStatusBar(window, true);

        binding.tvMatch.setOnClickListener(view -> onMatchClick());

        binding.tvWaitingCount.setText(
                String.format(
                        "%d人等待与您聊天", getRandomCount()
                )
        );

        ImageUtils.loadImageFromView(
                AppPrefs.getCurrentUser().getAvatar(),
                binding.ivAvatar
        );
    }

    /**
     * nextInt excludes the upper bound, so a configured min of 100 and max of 200 gives 100 to
     * 199; max must exceed min, or Kotlin's Random throws.
     */
    public final int getRandomCount() {
        return Random.Default.nextInt(
                AppConfig.getCpMatchingRandomNumMin(),
                AppConfig.getCpMatchingRandomNumMax()
        );
    }

    private void onMatchClick() {
        // The text changes even when a request is already running; startMatching then returns
        // early, and the button keeps this text until that request finishes.
        binding.tvMatch.setText("正在匹配中");
        startMatching();
    }

    private void onMatchFinished() {
        matching = false;
        binding.tvMatch.setText("开始匹配");
    }

    public final void startMatching() {
        if (matching) return;
        matching = true;
        RequestManager.sendJavaGetRequest(
                "v2/social/biz/cp/recommend", MapsKt.emptyMap(), this
        ).doFinally(() -> onMatchFinished()).subscribe(
                new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResp resp) {
                        if (code == 0) {
                            if (resp != null) {
                                String data = resp.data;
                                // A missing response, null data or a parse that yields null shows
                                // nothing; only the doFinally reset follows.
                                if (data != null) {
                                    CPMatchBean cpMatchBean = JsonUtils.parseJson(
                                            data, CPMatchBean.class
                                    );
                                    if (cpMatchBean != null) {
                                        // A uid of 0 in the parsed bean is treated as no match
                                        // found.
                                        if (cpMatchBean.getUid() == 0) {
                                            Utils.showToastDefault("稍后再来寻找你的有缘人吧！");
                                        } else {
                                            CpMatchSuccessDialog.factory.newInstance(
                                                    cpMatchBean.getAvatar(),
                                                    cpMatchBean.getNickname(),
                                                    cpMatchBean.getUid()
                                            ).showDialog(getSupportFragmentManager());
                                        }
                                    }
                                }
                            }
                        } else {
                            Utils.showToastDefault(msg);
                        }
                    }
                }
        );
    }
}
