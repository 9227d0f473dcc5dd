package com.taltatec.resp.gson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.taltatec.TaltaTecEngine;
import com.taltatec.TaltaTecEngineInfo;
import com.taltatec.resp.BaseResp;
import com.taltatec.utils.CipherUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import crypto.DesHelper;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * The DES envelope with the dev key (ServerConfig "dev": 12345678) and the reading of a reply's
 * status, through the app's own cipher and the Retrofit layer's reply converter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReplyEnvelopeTest {
    private static final String DEV_KEY = "12345678";

    private static BaseResp convert(String body) throws Exception {
        TaltaTecEngineInfo info = new TaltaTecEngineInfo(TaltaTecEngineInfo.PlatForm.HaiXiu,
                "http://127.0.0.1/", "http://127.0.0.1/", false);
        info.aesKey = DEV_KEY;
        TaltaTecEngine.getInstance().init(info);
        MyGsonResponseBodyConverter<BaseResp> converter = new MyGsonResponseBodyConverter<>(new Gson(), null);
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void outgoingEnvelopeIsLowercaseHexThatTheKeyOpens() throws Exception {
        String payload = "{\"data\":{\"uid\":7,\"sessionid\":\"s-1\"}}";
        String sealed = DesHelper.encryptToHex(payload, DEV_KEY);
        assertTrue(sealed.matches("[0-9a-f]+"));
        assertEquals(payload, CipherUtil.decryptData(sealed, DEV_KEY));
        assertEquals(payload, DesHelper.decryptHex(sealed, DEV_KEY));
        assertNotEquals(sealed, DesHelper.encryptToHex(payload, "87654321"));
    }

    @Test
    public void encryptedReplyIsOpenedWithTheEngineKeyAndItsStatusRead() throws Exception {
        String reply = "{\"status\":{\"statuscode\":-100,\"message\":\"会话已过期\"},\"data\":{\"uid\":7}}";
        BaseResp resp = convert(CipherUtil.encryptData(reply, DEV_KEY));
        assertEquals(-100, resp.getStatus().statuscode);
        assertEquals("会话已过期", resp.getStatus().message);
        assertEquals(7, new JSONObject(resp.getData()).getInt("uid"));
    }

    @Test
    public void plainReplyMayCarryItsStatusAtTopLevel() throws Exception {
        BaseResp resp = convert("{\"statuscode\":-998,\"message\":\"token expired\",\"data\":{}}");
        assertEquals(-998, resp.getStatus().statuscode);
        assertEquals("token expired", resp.getStatus().message);
    }
}
