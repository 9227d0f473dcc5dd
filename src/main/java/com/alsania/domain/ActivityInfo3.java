/*
 * Holds one activity feed entry and fills it from a JSON string. parseFromJson creates an
 * instance, copies each recognised key into its matching string field through the setters, and
 * returns it; the getters then read the same fields. Every field is a String, including counts
 * such as praise_num. A key that is absent or JSON null leaves its field null. Each call builds a
 * new, unshared instance.
 */
package com.alsania.domain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 精彩活动
 *
 */
public class ActivityInfo3 {
	/**
	 * Fields are public as well as reachable through getters and setters, so they can be changed
	 * without going through parseFromJson.
	 */
	public String action_type;// ：类型
	public String action_sub_type;// ：subtype
	public String content;// ：说明
	public String firstButton;// ：按钮文字
	public String fuid;// 用户id
	public String nickname;// String ：昵称
	public String avatar;//：用户头像
	public String act_id;// ：活动id
	public String act_title;//：活动标题
	public String act_rule;//：活动规则
	public String act_status;//：活动状态
	public String pid;// ：图片id
	public String bigurl;//：原图地址
	public String praise_num;//：赞的数量
	public String comment_num;//：评论数
	public String is_prise;//：是否赞过
	public String gender;// 性别
	
	/**
	 * Returns null only when result is null; any other input yields an instance, even when the
	 * text is not valid JSON.
	 */
	public static ActivityInfo3 parseFromJson(String result) {
		ActivityInfo3 info = null;
		if (result != null) {
			// Created before parsing so that a JSONException still returns this object, holding
			// whatever fields were set before the failure.
			info = new ActivityInfo3();
			try {
				JSONObject mainJson = new JSONObject(result);
				// isNull is true both for a missing key and for an explicit JSON null, so either
				// case skips the setter and the field stays null.
				if (!mainJson.isNull("action_type"))
					info.setActionType(mainJson
							.getString("action_type"));
				if (!mainJson.isNull("action_sub_type"))
					info.setActionSubType(mainJson
							.getString("action_sub_type"));
				if (!mainJson.isNull("content"))
					info.setContent(mainJson
							.getString("content"));
				// The JSON key is first_button, with an underscore, while the field is
				// firstButton; renaming either side breaks the mapping.
				if (!mainJson.isNull("first_button"))
					info.setFirstButton(mainJson
							.getString("first_button"));
				if (!mainJson.isNull("fuid"))
					info.setFuid(mainJson.getString("fuid"));
				if (!mainJson.isNull("avatar"))
					info.setAvatar(mainJson
							.getString("avatar"));
				if (!mainJson.isNull("nickname"))
					info.setNickname(mainJson
							.getString("nickname"));
				if (!mainJson.isNull("act_id"))
					info.setActId(mainJson.getString("act_id"));
				if (!mainJson.isNull("act_title"))
					info.setActTitle(mainJson
							.getString("act_title"));
				if (!mainJson.isNull("act_rule"))
					info.setActRule(mainJson
							.getString("act_rule"));
				if (!mainJson.isNull("act_status"))
					info.setActStatus(mainJson
							.getString("act_status"));
				if (!mainJson.isNull("pid"))
					info.setPid(mainJson.getString("pid"));
				if (!mainJson.isNull("bigurl"))
					info.setBigUrl(mainJson
							.getString("bigurl"));
				if (!mainJson.isNull("praise_num"))
					info.setPraiseNum(mainJson
							.getString("praise_num"));
				if (!mainJson.isNull("comment_num"))
					info.setCommentNum(mainJson
							.getString("comment_num"));
				if (!mainJson.isNull("is_prise"))
					info.setIsPrise(mainJson
							.getString("is_prise"));
				if (!mainJson.isNull("gender"))
					info.setGender(mainJson
							.getString("gender"));
			} catch (JSONException e) {
				// The failure is only printed, so the caller still receives the partly filled
				// object and cannot tell a parse error from missing keys.
				e.printStackTrace();
			}
		}
		return info;
	}
	
	public String getActId() {
		return act_id;
	}
	public String getActRule() {
		return act_rule;
	}
	public String getActStatus() {
		return act_status;
	}
	public String getActTitle() {
		return act_title;
	}
	public String getActionSubType() {
		return action_sub_type;
	}
	public String getActionType() {
		return action_type;
	}
	public String getAvatar() {
		return avatar;
	}
	public String getBigUrl() {
		return bigurl;
	}
	public String getCommentNum() {
		return comment_num;
	}
	public String getContent() {
		return content;
	}
	public String getFirstButton() {
		return firstButton;
	}
	public String getFuid() {
		return fuid;
	}
	public String getGender() {
		return gender;
	}
	public String getIsPrise() {
		return is_prise;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPid() {
		return pid;
	}
	public String getPraiseNum() {
		return praise_num;
	}
	public void setActId(String act_id) {
		this.act_id = act_id;
	}
	public void setActRule(String act_rule) {
		this.act_rule = act_rule;
	}
	public void setActStatus(String act_status) {
		this.act_status = act_status;
	}
	public void setActTitle(String act_title) {
		this.act_title = act_title;
	}
	public void setActionSubType(String action_sub_type) {
		this.action_sub_type = action_sub_type;
	}
	public void setActionType(String action_type) {
		this.action_type = action_type;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBigUrl(String bigurl) {
		this.bigurl = bigurl;
	}
	public void setCommentNum(String comment_num) {
		this.comment_num = comment_num;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setFirstButton(String firstButton) {
		this.firstButton = firstButton;
	}
	public void setFuid(String fuid) {
		this.fuid = fuid;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public void setIsPrise(String is_prise) {
		this.is_prise = is_prise;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public void setPid(String pid) {
		this.pid = pid;
	}
	public void setPraiseNum(String praise_num) {
		this.praise_num = praise_num;
	}
	
}
