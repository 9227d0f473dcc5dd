/*
 * Builds an ActivityInfo2 from one JSON object string, copying each key into a public field
 * through its setter. Each key is read with an opt* call, so a missing key leaves 0 or an empty
 * string rather than stopping the parse. Only unparseable content fails, and then every field
 * keeps its Java default.
 */
package com.alsania.domain;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfo2 implements Serializable {

	public int actId;
	public int status;
	public String avatar;
	public String image;
	public int posterId;
	public String refTitle;
	public int type;
	public int uid;
	public String refHtml;

	/**
	 * Returns null only for null content. On a JSONException the stack trace is printed and the
	 * still-empty object is returned.
	 */
	public static ActivityInfo2 fromJson(String content) {
		if (content != null) {
			ActivityInfo2 act = new ActivityInfo2();
			try {
				JSONObject jsonobject = new JSONObject(content);
				act.setActId(jsonobject.optInt("act_id"));
				act.setStatus(jsonobject.optInt("status"));
				act.setPosterId(jsonobject.optInt("poster_id"));
				act.setUid(jsonobject.optInt("uid"));
				act.setImage(jsonobject.optString("image"));
				act.setRefTitle(jsonobject.optString("ref_title"));
				String ref_html = jsonobject.optString("ref_html");
				// The limit of 2 keeps only the text before the first '#': "p.html#x" gives
				// "p.html". A string without '#' stays whole, and an empty string yields one empty
				// element, so index 0 always exists.
				String[] splitRefHtml = ref_html.split("#", 2);
				act.setRefHtml(splitRefHtml[0]);
				act.setType(jsonobject.optInt("type"));
				act.setAvatar(jsonobject.optString("avatar"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return act;
		}
		return null;
	}

	public void setActId(int actId) {
		this.actId = actId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setImage(String imgage) {
		this.image = imgage;
	}

	public void setPosterId(int posterId) {
		this.posterId = posterId;
	}

	public void setRefTitle(String refTitle) {
		this.refTitle = refTitle;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setRefHtml(String refHtml) {
		this.refHtml = refHtml;
	}
}
