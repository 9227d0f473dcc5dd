package com.enmoli.themeservice.domain;

import java.util.List;

/**
 * One part of a message template. type names the fragment kind ("text", "image", "animation",
 * "param", or "NestedParts" whose value names a list in the message data); value may hold $name
 * placeholders or a resource reference {"res":..,"cons":{..},"property":..}. Parts are laid out by
 * seq.
 */
public class MessagePart {
    private String type;
    private String value;
    private int seq;
    private String url;
    private List<MessagePart> nestedParts;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<MessagePart> getNestedParts() {
        return nestedParts;
    }

    public void setNestedParts(List<MessagePart> nestedParts) {
        this.nestedParts = nestedParts;
    }
}
