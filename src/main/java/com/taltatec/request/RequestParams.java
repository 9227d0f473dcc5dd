package com.taltatec.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a TaltaTec request, by name.
 */
public class RequestParams {
    private final Map<String, Object> params = new HashMap<>();

    public void addParam(String key, Object value) {
        params.put(key, value);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
