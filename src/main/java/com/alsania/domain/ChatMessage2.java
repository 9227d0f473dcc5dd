/*
 * Holds one chat message as a mutable bean with public fields and plain accessors, and builds one
 * from JSON text through fromJson. fromJson maps each lower-case JSON key to a setter and never
 * returns null. When the input is null, empty or not valid JSON, callers still get a message, with
 * every field left at its Java default.
 */
package com.alsania.domain;

import org.json.JSONObject;

public class ChatMessage2  {
    public String avatar;
    public long dateline;
    public int duration;
    public int familyId;
    public String message;


	public int type; // 消息类型id
	public String url;
	public String thumbUrl;
    public double longitude;
    public double latitude;
	/**
	 * Filled from the JSON key "_seq", with the leading underscore, not from "seq".
	 */
	public String seq;
	public int state;
	/**
	 * Kept apart from dateline: fromJson reads each as a long from its own key, "sysdateline" and
	 * "dateline".
	 */
	public long sysdateline;
    public int uid;
	public String username;
	/**
	 * Read from the all-lower-case key "loginuserid"; "familyid" and "thumburl" follow the same
	 * pattern.
	 */
	public int loginUserId;

	public ChatMessage2() {
		super();
	}

    public String getAvatar(){
        return this.avatar;
    }

    public long getDateline(){
        return this.dateline;
    }

    public int getDuration(){
        return this.duration;
    }

    public int getFamilyId(){
        return this.familyId;
    }

    public String getSeq(){
        return this.seq;
    }

    public double getLatitude(){
        return this.latitude;
    }

    public int getLoginUserId(){
        return this.loginUserId;
    }

    public String getMessage(){
        return this.message;
    }

    public int getState(){
        return this.state;
    }

    public long getSysdateline(){
        return this.sysdateline;
    }

    public String getThumbUrl(){
        return this.thumbUrl;
    }

    public int getType(){
        return this.type;
    }

    public int getUid(){
        return this.uid;
    }

    public String getUrl(){
        return this.url;
    }

    public String getUsername(){
        return this.username;
    }

    public void setAvatar(String avatar){
        this.avatar = avatar;
    }

    public void setDateline(long dateline){
        this.dateline = dateline;
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public void setFamilyId(int familyId){
        this.familyId = familyId;
    }

    public void setSeq(String seq){
        this.seq = seq;
    }

    public void setLatitude(double latitude){
        this.latitude = latitude;
    }

    public void setLoginUserId(int loginUserId){
        this.loginUserId = loginUserId;
    }

    public void setLongitude(double longitude){
        this.longitude = longitude;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public void setState(int state){
        this.state = state;
    }

    public void setSysdateline(long sysdateline){
        this.sysdateline = sysdateline;
    }

    public void setThumbUrl(String thumbUrl){
        this.thumbUrl = thumbUrl;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setUid(int uid){
        this.uid = uid;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setUsername(String username){
        this.username = username;
    }

    /**
     * Parses a message from JSON text. Missing keys leave 0 for numbers and an empty string for
     * strings, which is what org.json's opt methods return.
     */
    public static ChatMessage2 fromJson(String json) {
        ChatMessage2 msg=new ChatMessage2();
        // Null or empty text skips parsing entirely, so every field keeps its Java default and the
        // string fields stay null rather than empty.
        if(json!=null && !json.equals("")){
            try {
                // If the text is not valid JSON, this constructor throws before any setter runs.
                // The catch prints the trace, and the blank message created above is still
                // returned.
                JSONObject jsObject = new JSONObject(json);
                msg.setUsername(jsObject.optString("username"));
                msg.setUrl(jsObject.optString("url"));
                msg.setUid(jsObject.optInt("uid"));
                msg.setType(jsObject.optInt("type"));
                msg.setState(jsObject.optInt("state"));
                msg.setDateline(jsObject.optLong("dateline"));
                msg.setLoginUserId(jsObject.optInt("loginuserid"));
                msg.setThumbUrl(jsObject.optString("thumburl"));
                msg.setFamilyId(jsObject.optInt("familyid"));
                msg.setAvatar(jsObject.optString("avatar"));
                msg.setMessage(jsObject.optString("message"));
                msg.setDuration(jsObject.optInt("duration"));
                msg.setSeq(jsObject.optString("_seq"));
                // Coordinates pass an explicit 0.0 default because optDouble without one yields
                // NaN for a missing key. For example, JSON with only "latitude": 31.2 gives
                // latitude 31.2 and longitude 0.0.
                msg.setLongitude(jsObject.optDouble("longitude", 0.0));
                msg.setLatitude(jsObject.optDouble("latitude", 0.0));
                msg.setSysdateline(jsObject.optLong("sysdateline"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return msg;
    }


}
