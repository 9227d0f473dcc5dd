/*
 * A Kotlin zero-argument function that reads the current user's id from app preferences on each
 * call. Its shared INSTANCE backs the lazy user id in PublicBubbleFragment.
 */
package app.social;

import kotlin.jvm.internal.Lambda;

import app.util.AppPrefs;

import kotlin.jvm.functions.Function0;

/**
 * 获取用户Id
 */
public final class UserIdSupplier extends Lambda implements Function0 {

    public static final UserIdSupplier INSTANCE = new UserIdSupplier();

    public UserIdSupplier() {
        super(0);
    }

    @Override
    public final Integer invoke() {
        return AppPrefs.getCurrentUser().getUserId();
    }

}
