package app.device;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;

public class IdProvider {

    public final DeviceCore owner;
    public Context context;
    // Encoded strings, decoded through DeviceCore.decode before use.
    public int[] uriPath;
    public int[] columnArg;
    public int[] callMethod;

    public IdProvider(DeviceCore owner, Context context) {
        this.owner = owner;
        int[] u = new int[] {246,251,243,253,157,214,251,192,215,219,212,219,198,220,215,214,251,157,192,215,214,219,196,221,192,226,214,251,156,193,223,196,156,221,196,219,196,156,223,221,209,157,157,136,198,220,215,198,220,221,209,0};
        uriPath = u;
        int[] c = new int[] {231,234,226,236,0};
        columnArg = c;
        int[] m = new int[] {194,207,199,201,242,227,225,0};
        callMethod = m;
        this.context = context;
    }

    public static String fetchId(IdProvider provider) {
        return provider.queryProviderId();
    }

    public static String fetchValue(IdProvider provider, int type) {
        return provider.queryValue(type);
    }

    /**
     * Type 4 queries a fixed URI only above SDK 27. Type 5 queries the URI from
     * DeviceCore.queryUri with one selection argument. Any other type, or type 4 on SDK 27 or
     * lower, leaves the cursor null and returns null.
     */
    public final String queryValue(int type) {
        String result = null;
        Uri uri = null;
        Cursor cursor = null;
        String[] selectionArgs = null;
        try {
            String uriStr;
            ContentResolver resolver = null;
            if (type == 4) {
                int sdk = Build.VERSION.SDK_INT;
                if (sdk > 27) {
                    uriStr = DeviceCore.decode(owner, uriPath);
                    uri = Uri.parse(uriStr);
                    resolver = context.getContentResolver();
                    cursor = resolver.query(uri, null, null, null, null);
                }
            } else if (type == 5) {
                uriStr = DeviceCore.decode(owner, DeviceCore.queryUri());
                uri = Uri.parse(uriStr);
                resolver = context.getContentResolver();
                selectionArgs = new String[1];
                selectionArgs[0] = DeviceCore.decode(owner, columnArg);
                // The selection string is null, so the provider alone decides what the single
                // argument means.
                cursor = resolver.query(uri, null, null, selectionArgs, null);
            }
            if (cursor != null) {
                boolean isClosed = cursor.isClosed();
                if (!isClosed) {
                    // Only the first row's "value" column is read. An empty cursor leaves the
                    // result null.
                    while (true) {
                        boolean moved = cursor.moveToNext();
                        if (!moved) {
                            break;
                        }
                        result = cursor.getString(cursor.getColumnIndex("value"));
                        break;
                    }
                    cursor.close();
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * Returns the provider's "id" only when the returned bundle has "code" 0, and a missing code
     * reads as -1. Returns null when no provider matches, the call returns nothing, or anything
     * throws.
     */
    public final String queryProviderId() {
        String result = null;
        ContentProviderClient client = null;
        try {
            int[] authority = DeviceCore.authority();
            String uriStr = DeviceCore.decode(owner, authority);
            Uri uri = Uri.parse(uriStr);
            ContentResolver resolver = context.getContentResolver();
            // Null here means no provider is registered for the authority.
            client = resolver.acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            String cm = DeviceCore.decode(owner, callMethod);
            BaseBundle resp = client.call(cm, null, null);
            client.close();
            if (resp == null) {
                return null;
            }
            int code = resp.getInt("code", -1);
            if (code == 0) {
                result = resp.getString("id");
            }
        } catch (Throwable ignore) {
        }
        return result;
    }
}
