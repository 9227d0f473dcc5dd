/*
 * Turns one JSON activity record into an ActivityInfo4, including a list of winning users built as
 * UserProfile objects. parseActivity is the only code that fills the object; the accessors just
 * expose what it read. Fields missing from the JSON keep the optInt or optString default instead
 * of failing the parse.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityInfo4 implements Serializable {
	public int aid; // 活动id
	public int joinId; // 参加活动的资格id
	public int status; // 活动状态
	public String title; // 活动标题
	public String noActDetail; // 没有比赛/比赛没有开始时候显示的说明文
	public String image; // 活动图片
	public String ruleUrl; // 活动详细规则url
	public int joinFlag; // 当前用户参加活动的状态类型
	public int joinType; // 当前用户参加活动的类型
	/**
	 * Raw List; parseActivity fills it with UserProfile entries only, and leaves it null when the
	 * JSON has no partner key or that key is null.
	 */
	public List partners; // 获奖用户

	/*
	 * 活动参赛资格信息
	 */
	public int hasPhoto; // 图片
	public int hasVideo; // 视频
	public int maxPhotoNum;
	public int maxVideoNum; // 允许投稿的最大、最小数量
	public int minVideoNum;
	public int minPhotoNum;
	public int maxVideoDuration; // 允许投稿的视频最大时长

	public int getJoinId() {
		return joinId;
	}

	public int getJoinFlag() {
		return joinFlag;
	}

	public List getPartners() {
		return partners;
	}

	public String getImage() {
		return image;
	}

	public String getRuleUrl() {
		return ruleUrl;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setJoinId(int joinId) {
		this.joinId = joinId;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public void setJoinFlag(int joinFlag) {
		this.joinFlag = joinFlag;
	}

	public void setJoinType(int joinType) {
		this.joinType = joinType;
	}

	public void setNoActDetail(String noActDetail) {
		this.noActDetail = noActDetail;
	}

	public void setPartners(List partners) {
		this.partners = partners;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setRuleUrl(String ruleUrl) {
		this.ruleUrl = ruleUrl;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns null only for a null response. The object is created before parsing, so malformed
	 * JSON still yields a non-null activity with default field values, and a JSONException thrown
	 * midway keeps the fields set so far.
	 */
	public static ActivityInfo4 parseActivity(String response) {
		ActivityInfo4 activity = null;
		if (response != null) {
			activity = new ActivityInfo4();
			try {
				JSONObject jsonObj = new JSONObject(response);
				activity.setAid(jsonObj.optInt("aid"));
				activity.setStatus(jsonObj.optInt("status"));
				activity.setTitle(jsonObj.optString("title"));
				activity.setJoinId(jsonObj.optInt("joinid"));
				activity.setImage(jsonObj.optString("image"));
				activity.setRuleUrl(jsonObj.optString("ruleurl"));
				activity.setJoinFlag(jsonObj.optInt("joinflag"));
				activity.setJoinType(jsonObj.optInt("jointype"));
				activity.hasPhoto = jsonObj.optInt("has_photo");
				activity.hasVideo = jsonObj.optInt("has_video");
				activity.maxPhotoNum = jsonObj.optInt("max_photo_num");
				activity.maxVideoDuration = jsonObj.optInt("max_video_duration");
				activity.maxVideoNum = jsonObj.optInt("max_video_num");
				activity.minVideoNum = jsonObj.optInt("min_video_num");
				activity.minPhotoNum = jsonObj.optInt("min_photo_num");
				// isNull is true for both an absent key and a JSON null, so noActDetail stays null
				// in either case rather than getting optString's fallback.
				if (!jsonObj.isNull("no_act_detail")) {
					activity.setNoActDetail(jsonObj.optString("no_act_detail"));
				}

				/* 获奖对象 */
				if (!jsonObj.isNull("partner")) {
					// getJSONArray throws when the value is not an array; the catch below then
					// returns the activity without partners.
					JSONArray partners = jsonObj.getJSONArray("partner");
					List partnersList = new ArrayList();
					if (null != partners) {
						for (int i = 0; i < partners.length(); i++) {
							// A non-object entry throws here, and because setPartners runs only
							// after the loop, such an entry drops the whole winner list, not just
							// that entry.
							JSONObject partner = partners.getJSONObject(i);
							if (null != partner.toString()) {
								UserProfile partnerPrf = new UserProfile();
								partnerPrf.setUid(partner.optInt("uid"));
								if (!partner.isNull("nickname")) {
									partnerPrf.setTitle(partner.optString("nickname"));
								}
								partnerPrf.setDesc(partner.optString("avatar"));
								if (!partner.isNull("winner_image")) {
									partnerPrf.setWinnerImage(partner.optString("winner_image"));
								}

								partnersList.add(partnerPrf);
							}
						}
					}
					activity.setPartners(partnersList);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return activity;
	}
}
