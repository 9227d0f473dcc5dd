/*
 * Reduces a server reply to a HashMap holding only the connect flag plus the status code and
 * message read from the reply's status object. parseResponseToHashMap returns null when no
 * response is stored.
 */
package com.alsania.domain;

import java.util.HashMap;

import com.alsania.basehttp.ResponseParser;

import app.response.ApiConstants;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends
		ResponseParser {

	public StatusRequest() {
		super(2);
	}

	public static HashMap parseStatus(String response) {
		HashMap object = new HashMap();
		// The literal "fail" sets connect to 1 and skips parsing. Every other reply sets it to 0.
		if (response.equals("fail")) {
			object.put("connect", 1);
		} else {
			object.put("connect", 0);
			try {
				JSONObject json = new JSONObject(response);
				// A missing status object throws here, and the catch returns the map with connect
				// alone.
				JSONObject status = json.getJSONObject("status");
				int statuscode = 0;
				String message;
				if (status != null) {
					statuscode = Integer.parseInt(status.getString("statuscode"));
					message = status.getString("message");
				} else {
					return null;
				}

				object.put(ApiConstants.statusCodeKey, statuscode);
				object.put(ApiConstants.messageKey, message);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return object;
	}

	@Override
	public HashMap parseResponseToHashMap() {
		return mResponse != null ? parseStatus(mResponse) : null;
	}
}
