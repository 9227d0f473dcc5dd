/*
 * Stand-in for Tencent MMKV (com.tencent:mmkv): the served library keeps its store in a native
 * library that does not run on this JVM. Each MMKV id is kept here in the SharedPreferences of that
 * name. Only the members that the app calls.
 */
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

public class MMKV {
    private static Context context;
    private final SharedPreferences store;

    private MMKV(SharedPreferences store) {
        this.store = store;
    }

    public static String initialize(Context ctx) {
        context = ctx.getApplicationContext();
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV mmkvWithID(String mmapID) {
        if (context == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        return new MMKV(context.getSharedPreferences("mmkv_" + mmapID, Context.MODE_PRIVATE));
    }

    public boolean containsKey(String key) {
        return store.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return store.getBoolean(key, defValue);
    }

    public MMKV putBoolean(String key, boolean value) {
        store.edit().putBoolean(key, value).apply();
        return this;
    }

    public long getLong(String key, long defValue) {
        return store.getLong(key, defValue);
    }

    public MMKV putLong(String key, long value) {
        store.edit().putLong(key, value).apply();
        return this;
    }
}
