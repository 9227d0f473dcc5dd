/*
 * Turns every HTTP response body into a BaseResp whatever T is; the constructor keeps neither of
 * its arguments. A body without the text "status" is first decrypted with the engine's AES key.
 * The JSON is then read for a status and an optional "data" value, which is kept as a JSON string.
 * If decryption or parsing throws, the exception is swallowed and the BaseResp holds only the raw
 * text.
 */
package com.taltatec.resp.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.taltatec.TaltaTecEngine;
import com.taltatec.resp.BaseResp;
import com.taltatec.resp.Status;
import com.taltatec.utils.CipherUtil;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Converter;

/**
 * 自定义Gson解析类
 */
public class MyGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {

    public MyGsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String responseBody = value.string();
        BaseResp baseResp = new BaseResp();
        try {
            // 明文响应包含"status"，否则先解密
            if (responseBody != null && !responseBody.contains("status")) {
                responseBody = CipherUtil.decryptData(responseBody, TaltaTecEngine.getInstance().getAesKey());
            }

            JSONObject responseBodyJsonObj = new JSONObject(responseBody);
            Status status = null;
            // Status may be nested, e.g. {"status":{"statuscode":0,"message":"ok"}}, or flat, e.g.
            // {"statuscode":0,"message":"ok"}. Because optInt and optString are used, a missing
            // code reads as 0 and a missing message as an empty string.
            if (responseBodyJsonObj.optJSONObject("status") == null) {
                status = new Status();
                status.statuscode = responseBodyJsonObj.optInt("statuscode");
                status.message = responseBodyJsonObj.optString("message");
            } else {
                status = new Status();
                status.statuscode = responseBodyJsonObj.getJSONObject("status").optInt("statuscode");
                status.message = responseBodyJsonObj.getJSONObject("status").optString("message");

            }
            baseResp.setStatus(status);
            baseResp.originalResp = responseBody;
            // An absent or JSON-null data leaves data unset. Anything else is stored through
            // toString, so {"data":{"a":1}} stores the string {"a":1}.
            if (responseBodyJsonObj.has("data") && !responseBodyJsonObj.isNull("data")) {
                baseResp.setData(responseBodyJsonObj.get("data").toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If decryption threw, this is still the encrypted text.
            baseResp.originalResp = responseBody;
        }

        value.close();
        return (T) baseResp;
    }
}
