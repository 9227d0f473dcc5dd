/*
 * Supplies the top view's height, 197dp converted to pixels, as the lazy initializer behind
 * VoiceChatFloatWindow.getTopViewHeight.
 */
package com.alsania.voicechat;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import app.util.DensityUtils;

public final class TopViewHeightProvider extends Lambda implements Function0 {
    public static final TopViewHeightProvider INSTANCE = new TopViewHeightProvider();

    public TopViewHeightProvider() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return Integer.valueOf(DensityUtils.dp2px(197.0f));
    }
}
