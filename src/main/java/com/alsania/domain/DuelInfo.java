/*
 * Carries one duel snapshot, built by fromJson from an already parsed JSONObject.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONObject;

public class DuelInfo implements Serializable {
    public double selfMoney;
    public double toMoney;
    public double addSelfValue;
    public double addOppValue;
    public int selfInDanger;
    public int oppInDanger;
    public int status;
    public String msgLine;

    public static DuelInfo fromJson(JSONObject json) {
        // A null object or one with no keys yields null instead of an empty duel, so callers must
        // check the result.
        if (json == null || json.length() <= 0) {
            return null;
        }
        DuelInfo duel = new DuelInfo();
        // Missing money and value keys become NaN, since optDouble without a default returns NaN.
        // Missing int keys become 0, and a missing msgLine becomes an empty string.
        duel.selfMoney = json.optDouble("selfMoney");
        duel.toMoney = json.optDouble("toMoney");
        duel.addSelfValue = json.optDouble("addSelfValue");
        duel.addOppValue = json.optDouble("addOppValue");
        duel.selfInDanger = json.optInt("selfInDanger");
        duel.oppInDanger = json.optInt("oppInDanger");
        duel.status = json.optInt("status");
        duel.msgLine = json.optString("msgLine");
        return duel;
    }
}
