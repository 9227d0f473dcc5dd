package com.enmoli.themeservice.api.resolver;

import com.alibaba.fastjson.JSON;
import com.enmoli.themeservice.domain.MessagePart;
import com.enmoli.themeservice.domain.MessageTemplateDef;
import com.enmoli.themeservice.domain.RegionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills message templates in with a message's data. The templates a message names in its
 * "templates" list are rows of the "messageTemplates" resource table (messageKey, region,
 * messageParts).
 */
public class MessageResolver {
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z_][A-Za-z0-9_]*)");
    private static final Pattern WHOLE_VARIABLE = Pattern.compile("^\\$([A-Za-z_][A-Za-z0-9_]*)$");

    private ResourceProvider resourceProvider;

    public void setResourceProvider(ResourceProvider resourceProvider) {
        this.resourceProvider = resourceProvider;
    }

    /**
     * One resolved message per template named in data's "templates", in that order; names with no
     * template are skipped.
     */
    public List<ResolvedMessage> resolve(Map data) {
        List<ResolvedMessage> messages = new ArrayList<>();
        Object names = data.get("templates");
        if (!(names instanceof List)) {
            return messages;
        }
        for (Object name : (List) names) {
            MessageTemplateDef def = findTemplate(String.valueOf(name));
            if (def != null) {
                messages.add(resolve(def, data));
            }
        }
        return messages;
    }

    public ResolvedMessage resolve(MessageTemplateDef def, Map data) {
        ResolvedMessage message = new ResolvedMessage();
        message.setRegion(def.getRegion());
        appendParts(def.getMessageParts(), data, message.getFragments());
        return message;
    }

    private MessageTemplateDef findTemplate(String key) {
        if (resourceProvider == null) {
            return null;
        }
        Object row = resourceProvider.getResource("{\"res\":\"messageTemplates\",\"cons\":{\"messageKey\":"
                + JSON.toJSONString(key) + "}}", null);
        if (!(row instanceof Map)) {
            return null;
        }
        Map template = (Map) row;
        MessageTemplateDef def = new MessageTemplateDef();
        def.setMessageKey(key);
        Object region = template.get("region");
        if (region != null) {
            try {
                def.setRegion(RegionType.valueOf(region.toString()));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        Object parts = template.get("messageParts");
        String partsJson = parts instanceof String ? (String) parts : JSON.toJSONString(parts);
        def.setMessageParts(JSON.parseArray(partsJson, MessagePart.class));
        return def;
    }

    private void appendParts(List<MessagePart> parts, Map data, List<ResolvedMessage.Fragment> out) {
        if (parts == null) {
            return;
        }
        List<MessagePart> ordered = new ArrayList<>(parts);
        Collections.sort(ordered, (a, b) -> Integer.compare(a.getSeq(), b.getSeq()));
        for (MessagePart part : ordered) {
            if ("NestedParts".equalsIgnoreCase(part.getType())) {
                Object items = valueOf(part.getValue(), data);
                if (items instanceof List) {
                    for (Object item : (List) items) {
                        if (item instanceof Map) {
                            appendParts(part.getNestedParts(), (Map) item, out);
                        }
                    }
                }
                continue;
            }
            ResolvedMessage.Fragment fragment = new ResolvedMessage.Fragment(FragmentType.of(part.getType()),
                    valueOf(part.getValue(), data));
            if (part.getUrl() != null) {
                fragment.put("url", valueOf(part.getUrl(), data));
            }
            out.add(fragment);
        }
    }

    /**
     * A resource reference is looked up, a lone $name is the data's value as it is, and $name
     * inside other text is replaced by the value's text (names the data lacks stay as written).
     */
    private Object valueOf(String value, Map data) {
        if (value == null) {
            return null;
        }
        String trimmed = value.trim();
        if (trimmed.startsWith("{") && trimmed.contains("\"res\"")) {
            return resourceProvider == null ? null : resourceProvider.getResource(trimmed, data);
        }
        Matcher whole = WHOLE_VARIABLE.matcher(trimmed);
        if (whole.matches()) {
            return data == null ? null : data.get(whole.group(1));
        }
        Matcher matcher = VARIABLE.matcher(value);
        StringBuffer text = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String replacement = data != null && data.containsKey(name) ? String.valueOf(data.get(name)) : matcher.group();
            matcher.appendReplacement(text, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(text);
        return text.toString();
    }
}
