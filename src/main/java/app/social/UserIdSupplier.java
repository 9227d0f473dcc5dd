package app.social;

import an.n_2;

import app.util.AppPrefs;

import zm.a_2;

/**
 * 获取用户Id
 */
public final class UserIdSupplier extends n_2 implements a_2 {

    public static final UserIdSupplier INSTANCE = new UserIdSupplier();

    public UserIdSupplier() {
        super(0);
    }

    /**
     * Reads the current user's id from AppPrefs again on every call.
     */
    @Override
    public final Integer invoke() {
        return AppPrefs.getCurrentUser().getUserId();
    }

}
