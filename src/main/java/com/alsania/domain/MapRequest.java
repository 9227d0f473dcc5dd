/*
 * Response parser that hands the stored response text to
 * response.ResponseParser.parseArmyApproveAdd, returning null when no response is held.
 */
package com.alsania.domain;

import com.alsania.basehttp.ResponseParser;

import java.util.HashMap;

public class MapRequest extends ResponseParser {

    public MapRequest() {
        super(2);
    }

    @Override
    public HashMap parseResponseToHashMap() {

        if (mResponse != null) {
            return response.ResponseParser.parseArmyApproveAdd(mResponse);
        } else {
            return null;
        }
    }
}
