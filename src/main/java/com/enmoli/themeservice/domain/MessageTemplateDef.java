package com.enmoli.themeservice.domain;

import java.util.List;

/**
 * A message template: the region it is shown in and its parts.
 */
public class MessageTemplateDef {
    private RegionType region;
    private String messageKey;
    private List<MessagePart> messageParts;

    public RegionType getRegion() {
        return region;
    }

    public void setRegion(RegionType region) {
        this.region = region;
    }

    public String getMessageKey() {
        return messageKey;
    }

    public void setMessageKey(String messageKey) {
        this.messageKey = messageKey;
    }

    public List<MessagePart> getMessageParts() {
        return messageParts;
    }

    public void setMessageParts(List<MessagePart> messageParts) {
        this.messageParts = messageParts;
    }
}
