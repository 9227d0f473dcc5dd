package com.enmoli.themeservice.api.resolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.enmoli.themeservice.domain.RegionType;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room messages built from the "messageTemplates" table: the parts in their order, the message's
 * values put in, nested lists expanded and resource references looked up with the message's data.
 */
public class MessageResolverTest {

    /** The resource tables: rows matched on every "cons" column ($name taken from the variables). */
    private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();

    static {
        List<Map<String, Object>> templates = new ArrayList<>();
        Map<String, Object> gift = new HashMap<>();
        gift.put("messageKey", "GiftMessage");
        gift.put("region", "PublicMessage");
        gift.put("messageParts", "[{\"seq\":3,\"type\":\"Image\",\"value\":{\"res\":\"gifts\",\"cons\":{\"giftId\":\"$giftId\"},\"property\":\"image\"}},"
                + "{\"seq\":1,\"type\":\"Text\",\"value\":\"$nickname\"},"
                + "{\"seq\":2,\"type\":\"Text\",\"value\":\" 送出 $num 个\"},"
                + "{\"seq\":4,\"type\":\"NestedParts\",\"value\":\"$winners\",\"nestedParts\":[{\"seq\":1,\"type\":\"Text\",\"value\":\"$name\"}]}]");
        templates.add(gift);
        TABLES.put("messageTemplates", templates);
        List<Map<String, Object>> gifts = new ArrayList<>();
        Map<String, Object> rose = new HashMap<>();
        rose.put("giftId", "7");
        rose.put("image", "rose.png");
        gifts.add(rose);
        TABLES.put("gifts", gifts);
    }

    private static MessageResolver resolver() {
        MessageResolver resolver = new MessageResolver();
        resolver.setResourceProvider((reference, variables) -> {
            JSONObject ref = JSON.parseObject(reference);
            JSONObject cons = ref.getJSONObject("cons");
            for (Map<String, Object> row : TABLES.get(ref.getString("res"))) {
                boolean match = true;
                for (String column : cons.keySet()) {
                    String wanted = cons.getString(column);
                    if (wanted.startsWith("$")) {
                        wanted = String.valueOf(((Map) variables).get(wanted.substring(1)));
                    }
                    match &= wanted.equals(String.valueOf(row.get(column)));
                }
                if (match) {
                    return ref.containsKey("property") ? row.get(ref.getString("property")) : row;
                }
            }
            return null;
        });
        return resolver;
    }

    @Test
    public void aTemplateIsFilledInWithTheMessageInItsPartOrder() {
        Map<String, Object> data = new HashMap<>();
        data.put("templates", java.util.Arrays.asList("GiftMessage", "NoSuchTemplate"));
        data.put("nickname", "小明");
        data.put("num", 3);
        data.put("giftId", 7);
        List<Map<String, Object>> winners = new ArrayList<>();
        for (String name : new String[]{"甲", "乙"}) {
            Map<String, Object> w = new HashMap<>();
            w.put("name", name);
            winners.add(w);
        }
        data.put("winners", winners);

        List<ResolvedMessage> messages = resolver().resolve(data);

        assertEquals(1, messages.size());
        assertEquals(RegionType.PublicMessage, messages.get(0).getRegion());
        List<ResolvedMessage.Fragment> parts = messages.get(0).getFragments();
        assertEquals(5, parts.size());
        assertEquals("小明", parts.get(0).getValue());
        assertEquals(" 送出 3 个", parts.get(1).getValue());
        assertEquals(FragmentType.Image, parts.get(2).getType());
        assertEquals("rose.png", parts.get(2).getValue());
        assertEquals("甲", parts.get(3).getValue());
        assertEquals("乙", parts.get(4).getValue());
    }

    @Test
    public void aReferenceToARowThatIsNotThereGivesNoValue() {
        Map<String, Object> data = new HashMap<>();
        data.put("templates", java.util.Collections.singletonList("GiftMessage"));
        data.put("giftId", 99);
        data.put("nickname", "x");
        List<ResolvedMessage.Fragment> parts = resolver().resolve(data).get(0).getFragments();
        assertNull(parts.get(2).getValue());
        assertEquals(" 送出 $num 个", parts.get(1).getValue());
    }
}
