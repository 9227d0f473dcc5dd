/*
 * Holds one request to join, filled from JSON text by fromJson through its setters. The snake_case
 * keys applicant_id, applicant_avatar and applicant_name map onto camelCase fields.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinApplication {
    public int applicantId;
    public int uid;
    public String applicantAvatar;
    public String applicantName;
    public long dateline;
    public String descr;
    public int status;

    public void setApplicantId(int applicantId){
        this.applicantId = applicantId;
    }

    public void setApplicantAvatar(String avatar){
        this.applicantAvatar = avatar;
    }

    public void setDateline(long dateline){
        this.dateline = dateline;
    }

    public void setApplicantName(String name){
        this.applicantName = name;
    }

    public void setDescr(String descr){
        this.descr = descr;
    }

    public void setStatus(int status){
        this.status = status;
    }

    public void setUid(int uid){
        this.uid = uid;
    }

    public JoinApplication() {
    }

    /**
     * Returns null both for null input and for text that fails to parse, because the instance is
     * created only after the JSONObject constructor succeeds. An empty string also fails to parse
     * and gives null.
     */
    public static JoinApplication fromJson(String json) {
        JoinApplication contact = null;
        if (json != null) {
            try {
                JSONObject jsObject = new JSONObject(json);
                contact = new JoinApplication();
                contact.setApplicantId(jsObject.optInt("applicant_id"));
                contact.setUid(jsObject.optInt("uid"));
                // Missing keys leave 0 for the ids, status and dateline, and an empty string for
                // the text fields.
                contact.setStatus(jsObject.optInt("status"));
                contact.setDateline(jsObject.optInt("dateline"));
                contact.setApplicantAvatar(jsObject.optString("applicant_avatar"));
                contact.setApplicantName(jsObject.optString("applicant_name"));
                contact.setDescr(jsObject.optString("descr"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contact;
    }
   
}
