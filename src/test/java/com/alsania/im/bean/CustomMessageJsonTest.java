package com.alsania.im.bean;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The IM custom message: the envelope the chat writes ({"type":..,"data":{..}}) read back with its
 * payload kept as raw JSON, which MsgParser then parses per type.
 */
public class CustomMessageJsonTest {

    @Test
    public void sentEnvelopeIsReadBackWithTypeAndRawPayload() {
        Map<String, Object> gift = new LinkedHashMap<>();
        gift.put("giftName", "玫瑰");
        gift.put("giftId", 7);
        String json = new Gson().toJson(new SendMsgBean<>(CustomerMsgBean.TYPE_GIFT, gift));

        CustomerMsgBean read = new Gson().fromJson(json, CustomerMsgBean.class);

        assertEquals(CustomerMsgBean.TYPE_GIFT, read.getType());
        assertEquals("{\"giftName\":\"玫瑰\",\"giftId\":7}", read.getData());
    }
}
