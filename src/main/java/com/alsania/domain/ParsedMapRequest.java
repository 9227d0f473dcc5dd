/*
 * Hands a stored non-null response to ParseUtils.parseStatusOnly2 and returns its map, or returns
 * null when no response is stored.
 */
package com.alsania.domain;

import java.util.HashMap;

import com.alsania.basehttp.ResponseParser;

import response.ParseUtils;

public class ParsedMapRequest extends
		ResponseParser {

	public ParsedMapRequest() {
		super(2);
	}

	@Override
	public HashMap parseResponseToHashMap() {
		return mResponse != null ? ParseUtils.parseStatusOnly2(mResponse)
				: null;
	}

}
