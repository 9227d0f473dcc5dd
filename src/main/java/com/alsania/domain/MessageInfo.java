/*
 * Represents one chat message built from a JSON string. fromJson is the only method here that
 * fills the object from data. It reads each key with org.json's opt accessors, so an absent key
 * becomes an empty string, zero, or NaN for the coordinates, rather than an error. The other
 * methods are plain accessors over the public fields.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class MessageInfo {
   /*
   * 发送时间
   */
    public long dateline;

    /*
    * 视频秒数
    */
    public int duration;

    /*
    * 自定义数据
    */
    public String ref;
     /*
    * 消息类型
    */
    public int type;
    /*
    * 系统消息时间
    */
    public long sysdateline;
    /*
    * 礼物：赠送了哪个礼物
    */
    public String giftNote;
        /*
    * seq
    */
    public String seq;
    /*消息key*/
    public String messageKey;

    public String avatar;
    /*
    * 纬度
    */
    public double latitude;

    /*
    * 经度
    */
    public double longitude;

    /*
    * 消息内容
    */
    public String message;

    /*
    * 用户关系
    */
    public int relation;

    /*
    * 性别
    */
    public int gender;

    /*
    * 跳转链接
    */
    public String url;

    /*
    * 图片链接
    */
    public String imageUrl;

    /*
    * 消息名字
    */
    public String name;

    /*
    * 缩略图链接
    */
    public String thumbUrl;

    /*
    * 是否为官方聊天
    */
    public String isOfficial;

    /*官方类型*/
    public int officialType;

    /**
     * 点击链接跳转
     */
    public String redirectUrl;

    /**
     * Always returns a non-null instance. A null or empty string returns an object with Java
     * defaults: null strings and zero numbers. Malformed JSON makes the JSONObject constructor
     * throw before any field is set, so the caller gets the same default object; the stack trace
     * is printed and the exception is not rethrown.
     */
    public static MessageInfo fromJson(String message) {
        MessageInfo messageInfo = new MessageInfo();
        if (message != null && !message.equals("")) {
            try {
                JSONObject messageJson = new JSONObject(message);
                messageInfo.setAvatar(messageJson.optString("avatar"));
                // The sequence value is read from the key "_seq", not "seq".
                messageInfo.setSeq(messageJson.optString("_seq"));
                // optDouble gives NaN when the key is missing or not numeric. A message without
                // coordinates therefore has NaN latitude and longitude, not 0.
                messageInfo.setLatitude(messageJson.optDouble("latitude"));
                messageInfo.setLongitude(messageJson.optDouble("longitude"));
                messageInfo.setMessage(messageJson.optString("message"));
                messageInfo.setRelation(messageJson.optInt("relation"));
                messageInfo.setType(messageJson.optInt("type"));
                messageInfo.setName(messageJson.optString("name"));
                messageInfo.setUrl(messageJson.optString("url"));
                // Both timestamps use optLong, so a missing dateline or sysdateline becomes 0.
                messageInfo.setDateline(messageJson.optLong("dateline"));
                messageInfo.setSysdateline(messageJson.optLong("sysdateline"));
                messageInfo.setGender(messageJson.optInt("gender"));
                messageInfo.setDuration(messageJson.optInt("duration"));
                // Some keys differ in case from the field names: "thumburl" and "giftnote" are all
                // lower case in the JSON.
                messageInfo.setThumbUrl(messageJson.optString("thumburl"));
                messageInfo.setGiftNote(messageJson.optString("giftnote"));
                // isOfficial is kept as the raw string, so an absent key yields an empty string
                // rather than a boolean false.
                messageInfo.setIsOfficial(messageJson.optString("isOfficial"));
                messageInfo.setOfficialType(messageJson.optInt("officialType"));
                messageInfo.setMessageKey(messageJson.optString("messageKey"));
                messageInfo.setImageUrl(messageJson.optString("imageUrl"));
                messageInfo.setRedirectUrl(messageJson.optString("redirectUrl"));
                messageInfo.setRef(messageJson.optString("ref"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return messageInfo;
    }

    public void setGiftNote(String note) {
        giftNote = note;
    }
    public void setSeq(String seq){
        this.seq = seq;
    }
    public void setImageUrl(String url){
        imageUrl = url;
    }
    public void setIsOfficial(String is){
        isOfficial = is;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageKey(String key){
        this.messageKey = key;
    }

    public void setOfficialType(int officialType) {
        this.officialType = officialType;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSysdateline(long sysdateline) {
        this.sysdateline = sysdateline;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getDateline() {
        return dateline;
    }

    public int getDuration() {
        return duration;
    }

    public int getGender() {
        return gender;
    }

    public String getGiftNote(){return giftNote;}
    public String getSeq(){return seq;}
    public String getImageUrl(){return imageUrl;}
    public String getIsOfficial(){return isOfficial;}

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageKey(){return messageKey;}
    public int getOfficialType() {
        return officialType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getRef() {
        return ref;
    }

    public int getRelation() {
        return relation;
    }

    public long getSysdateline() {
        return sysdateline;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDateline(long dateline) {
        this.dateline = dateline;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


}
