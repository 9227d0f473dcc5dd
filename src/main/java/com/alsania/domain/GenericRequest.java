/*
 * Parses a response into a map by handing the stored response text to ResponseParseUtil.parseTags,
 * returning null when no response is stored.
 */
package com.alsania.domain;

import java.util.HashMap;

import com.alsania.basehttp.ResponseParser;

import protocol.ResponseParseUtil;

public class GenericRequest extends ResponseParser {

	public GenericRequest() {
		super(2);
	}

	@Override
	public HashMap parseResponseToHashMap() {
		HashMap<String, Object> params = null;
		if (mResponse != null) {
			params = ResponseParseUtil.parseTags(mResponse);
		}
		return params;
	}

}
