package app.lordarel;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps string headers in a Bundle, plus a list of their keys in first-insertion order.
 */
public class HeaderStore {
    public Bundle bundle = new Bundle();
    
    public List keys = new ArrayList();
    
    /**
     * A repeated key only overwrites its value; the key list keeps a single entry for it.
     */
    public void putHeader(String key, String value) {
        if (this.keys.contains(key)) {
            this.bundle.putString(key, value);
        } else {
            this.keys.add(key);
            this.bundle.putString(key, value);
        }
    }
}
