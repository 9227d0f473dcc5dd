/*
 * Turns a room-list response into a map by passing the raw string and the key "rooms" to
 * JsonParseUtil.parseRoomInfo. When no response is set, it returns null.
 */
package com.alsania.domain;

import java.util.HashMap;

import com.alsania.basehttp.ResponseParser;

import util.JsonParseUtil;

/**
 *
 * 房间列表
 *
 */
public class RoomListRequest extends ResponseParser {

	public RoomListRequest() {
		super(2);
	}

	@Override
	public HashMap parseResponseToHashMap() {
		if (mResponse != null) {
			return JsonParseUtil.parseRoomInfo(mResponse, "rooms");
		}
		return null;
	}
}
