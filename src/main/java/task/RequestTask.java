package task;

import java.util.HashMap;

/**
 * One request for ApiRequestTask: the code picks the ApiClient call, the params carry its named
 * arguments (and "activityName", the screen the reply goes back to).
 */
public class RequestTask {
	private final int code;
	private final HashMap<String, Object> params;

	public RequestTask(int code, HashMap<String, Object> params) {
		this.code = code;
		this.params = params != null ? params : new HashMap<String, Object>();
	}

	public int getCode() {
		return code;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}
}
