/*
 * Parses the md5 check block of a JSON string. md5check must be present, and the prompt and
 * redirect URL are copied only when present. Otherwise the field defaults remain: check true,
 * prompt and URL null.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Md5CheckInfo implements Serializable {

    public boolean md5Check = true;
    public String checkPrompt = null;
    public String redirectUrl = null;

    public static Md5CheckInfo parseMd5CheckInfo(String result) {
        Md5CheckInfo md5CheckInfo = null;
        if (result != null) {
            // The result is built in a separate object and published only at the end, so a JSON
            // error returns null rather than a partly filled instance.
            Md5CheckInfo parsed = new Md5CheckInfo();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // A missing or null md5check returns null, unlike the other parsers here, which
                // return an object anyway.
                if (jsonObject.isNull("md5check"))
                    return null;
                parsed.setMd5Check(jsonObject.optBoolean("md5check"));
                if (!jsonObject.isNull("md5_check_promt"))
                    parsed.setCheckPrompt(jsonObject.optString("md5_check_promt"));
                if (!jsonObject.isNull("md5_redirect_url"))
                    parsed.setRedirectUrl(jsonObject.optString("md5_redirect_url"));
                md5CheckInfo = parsed;
            } catch (JSONException e) {
                // Malformed input is logged, and md5CheckInfo stays null.
                e.printStackTrace();
            }
        }
        return md5CheckInfo;
    }

    public boolean getMd5Check() {
        return md5Check;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getCheckPrompt() {
        return checkPrompt;
    }

    public void setMd5Check(boolean md5check) {
        this.md5Check = md5check;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setCheckPrompt(String checkPrompt) {
        this.checkPrompt = checkPrompt;
    }

}
