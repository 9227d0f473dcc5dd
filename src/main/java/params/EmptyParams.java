package params;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a request that sends none.
 */
public final class EmptyParams {
    private EmptyParams() {
    }

    public static Map<String, Object> create() {
        return new HashMap<>();
    }
}
