/*
 * Hands a stored non-null response to ParseUtils.parseArmyCreate and returns its map, or returns
 * null when no response is stored.
 */
package com.alsania.domain;

import java.util.HashMap;

import com.alsania.basehttp.ResponseParser;

import response.ParseUtils;

public class MapResponseRequest extends
		ResponseParser {

	public MapResponseRequest() {
		super(2);
	}

	@Override
	public HashMap parseResponseToHashMap() {
		return mResponse != null ? ParseUtils.parseArmyCreate(mResponse) : null;
	}

}
