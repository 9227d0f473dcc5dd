/*
 * Turns one flat user profile JSON object into a UserProfile, filling its own fields and several
 * inherited PagedInfo members. It then builds a PhotoItem from keys of the same object and stores
 * it as dynamicInfo. Most keys are guarded by isNull, so absent or JSON-null values leave
 * defaults, while a few are read with opt* calls that supply 0 or an empty string. Numbers mostly
 * arrive as strings for Integer.parseInt or Long.parseLong. A JSONException stops reading at that
 * point, and the partly filled profile is returned.
 */
package com.alsania.domain;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile extends PagedInfo {

	public Date dateline;
	public Date birthday;
	public int danceRelation;
	public int relation;
	public String actTitle;// 当前活动名称
	public String intro;
	public String levelUrl;
	public int beautyChange;
	public int reserved;
	public int totalRank;
	public String luckNumber;
	public int roomId;
	public String winnerImage;
	public String location;// 城市
	public int totalPraiseNum;
	public String mediaUrlAndroid;
	public String videoUrl;
	public String videoImage;
	public int videoId;
	public int type;

	/**
	 * Built in fromJson from top-level keys such as owner_id, url and praisenum rather than from a
	 * nested object. It stays null if parsing stops before it is assigned.
	 */
	public PhotoItem dynamicInfo;

	/**
	 * Stays false unless the JSON carries a non-null anchor value.
	 */
	public boolean anchor;
	public String creditUrl;

	/**
	 * Null content returns null.
	 */
	public static UserProfile fromJson(String content) {
		if (content != null) {
			UserProfile userProfile = new UserProfile();
			try {
				JSONObject jsonObject = new JSONObject(content);
				// uid is read without a guard, so a missing uid throws at once and the returned
				// profile holds only defaults and a null dynamicInfo. A non-numeric uid throws
				// NumberFormatException out of the method.
				userProfile.setUid(Integer.parseInt(jsonObject
						.getString("uid")));
				// liveStatus is stored through the inherited setCount.
				if (!jsonObject.isNull("liveStatus")) {
					userProfile.setCount(jsonObject.getInt("liveStatus"));
				}

				// roomid is written twice: into the inherited sortOrder only when present, and
				// into roomId through optInt, which gives 0 when the key is missing.
				if (!jsonObject.isNull("roomid")) {
					userProfile.sortOrder = jsonObject
							.getInt("roomid");
				}
				userProfile.setDanceRelation(jsonObject.optInt("dance_relation"));

				userProfile.setRoomId(jsonObject.optInt("roomid"));
				// isNull is checked, so this branch is skipped when the key is absent or holds
				// JSON null.
				if(!jsonObject.isNull("media_url_android")){
					userProfile.setMediaUrlAndroid(jsonObject.getString("media_url_android"));
				}

				// username goes to the inherited setTitle.
				if (!jsonObject.isNull("username")) {
					userProfile
							.setTitle(jsonObject.getString("username"));
				}

				if (!jsonObject.isNull("relation")) {
					userProfile.setRelation(jsonObject.getInt("relation"));

				}

				// avatar goes to the inherited setDesc.
				if (!jsonObject.isNull("avatar")) {
					userProfile.setDesc((jsonObject.getString("avatar")));
				}

				if (!jsonObject.isNull("levelUrl")) {
					userProfile
							.setLevelUrl((jsonObject.getString("levelUrl")));
				}

				// creditUrl has no setter and is assigned directly.
				if (!jsonObject.isNull("creditUrl")) {
					userProfile.creditUrl = jsonObject.getString("creditUrl");
				}

				// totalrank must parse as an int when present, otherwise NumberFormatException
				// leaves the method.
				if (!jsonObject.isNull("totalrank")) {
					userProfile.setTotalRank(Integer.parseInt(jsonObject
							.getString("totalrank")));
				}

				// location is not guarded, so optString gives an empty string when the key is
				// absent.
				userProfile.setLocation(jsonObject.optString("location"));

				// gender is parsed and stored through the inherited setPageNo.
				if (!jsonObject.isNull("gender")) {
					userProfile.setPageNo(Integer.parseInt(jsonObject
							.getString("gender")));
				}

				if (!jsonObject.isNull("intro")) {
					userProfile.setIntro(jsonObject.getString("intro"));
				}

				// birthday is in seconds: 86400 becomes new Date(86400000), one day after the
				// epoch.
				if (!jsonObject.isNull("birthday")) {
					long birthday = Long
							.parseLong(jsonObject.getString("birthday"));
					userProfile.setBirthday(new Date(birthday * 1000));
				}

				if (!jsonObject.isNull("luck_number")) {
					userProfile.setLuckNumber(jsonObject.getString("luck_number"));
				}


				// getBoolean throws JSONException on a value it cannot read as a boolean, which
				// ends the parse here.
				if (!jsonObject.isNull("anchor")) {
					userProfile.anchor = jsonObject.getBoolean("anchor");
				}

				if (!jsonObject.isNull("intro")) {
					userProfile.setIntro(jsonObject.getString("intro"));
				}

				// dateline is converted from seconds the same way as birthday.
				if (!jsonObject.isNull("dateline")) {
					long strDateline = Long.parseLong(jsonObject
							.getString("dateline"));
					userProfile.setDateline(new Date(strDateline * 1000));
				}

				if (!jsonObject.isNull("winner_image")) {
					userProfile.setWinnerImage(jsonObject.getString("winner_image"));
				}

				if (!jsonObject.isNull("acttitle")) {
					userProfile.setActTitle(jsonObject
							.getString("acttitle"));
				}

				// totalpraisenum and beautychange come as numeric strings and must parse as int.
				if (!jsonObject.isNull("totalpraisenum")) {
					userProfile.setTotalPraiseNum(Integer.parseInt(jsonObject
							.getString("totalpraisenum")));
				}

				if (!jsonObject.isNull("beautychange")) {
					userProfile.setBeautyChange(Integer.parseInt(jsonObject
							.getString("beautychange")));
				}
				// These reads are unguarded opt* calls: a missing type or vedio_id gives 0, and a
				// missing vedio_url or vedio_image gives an empty string.
				userProfile.setType(jsonObject.optInt("type"));
				userProfile.setVideoUrl(jsonObject.optString("vedio_url"));
				userProfile.setVideoImage(jsonObject.optString("vedio_image"));
				userProfile.setVideoId(jsonObject.optInt("vedio_id"));
				// The PhotoItem is filled from the same top-level object, so its keys share one
				// namespace with the profile keys. When present, owner_id, rid, praisenum,
				// commentnum, actionid and owner_gender must parse as int.
				PhotoItem photoItem = new PhotoItem();
				if (!jsonObject.isNull("owner_id")) {
					photoItem.setOwnerId(Integer.parseInt(jsonObject
							.getString("owner_id")));
				}

				if (!jsonObject.isNull("rid")) {
					photoItem.setRid(Integer.parseInt(jsonObject
							.getString("rid")));
				}

				if (!jsonObject.isNull("big_url")) {
					photoItem.setBigUrl((jsonObject.getString("big_url")));
				}

				if (!jsonObject.isNull("url")) {
					photoItem.setUrl((jsonObject.getString("url")));
				}

				if (!jsonObject.isNull("praisenum")) {
					photoItem.setPraiseNum(Integer.parseInt(jsonObject
							.getString("praisenum")));
				}

				if (!jsonObject.isNull("commentnum")) {
					photoItem.setCommentNum(Integer.parseInt(jsonObject
							.getString("commentnum")));
				}

				if (!jsonObject.isNull("actionid")) {
					photoItem.setActionId(Integer.parseInt(jsonObject
							.getString("actionid")));
				}

				if (!jsonObject.isNull("owner_gender")) {
					photoItem.setOwnerGender(Integer.parseInt(jsonObject
							.getString("owner_gender")));
				}

				if (!jsonObject.isNull("owner_nickname")) {
					photoItem.setOwnerNickname((jsonObject
							.getString("owner_nickname")));
				}

				if (!jsonObject.isNull("owner_avatar")) {
					photoItem.setOwnerAvatar((jsonObject
							.getString("owner_avatar")));
				}

				// audio_url, duration, note and tags are read without guards and default to an
				// empty string or 0.
				photoItem.setAudioUrl(jsonObject.optString("audio_url"));
				photoItem.setDuration(jsonObject.optInt("duration"));
				photoItem.setNote(jsonObject.optString("note"));
				photoItem.setTags(jsonObject.optString("tags"));

				// dynamicInfo is set only after every earlier read succeeds. A JSONException
				// anywhere above leaves it null, so callers should check it before use.
				userProfile.setDynamicInfo(photoItem);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The profile is returned even after a JSONException, holding whatever was read before
			// it.
			return userProfile;
		}
		return null;
	}

	public Date getDateline() {
		return dateline;
	}

	public String getActTitle() {
		return actTitle;
	}

	public int getBeautyChange() {
		return beautyChange;
	}

	public Date getBirthday() {
		return birthday;
	}

	public String getLocation() {
		return location;
	}

	public int getRoomId() {
		return roomId;
	}

    public int getDanceRelation() {
		return danceRelation;
	}

	public int getTotalPraiseNum() {
		return totalPraiseNum;
	}

	public String getIntro() {
		return intro;
	}

	public String getLevelUrl() {
		return levelUrl;
	}

	public String getLuckNumber() {
		return luckNumber;
	}

	public PhotoItem getDynamicInfo() {
		return dynamicInfo;
	}

	public int getRelation() {
		return relation;
	}

	public int getType() {
		return type;
	}

	public String getVideoImage() {
		return videoImage;
	}

	public String getWinnerImage() {
		return winnerImage;
	}

	public void setDateline(Date dateline) {
		this.dateline = dateline;
	}

	public void setActTitle(String actTitle) {
		this.actTitle = actTitle;
	}

	public void setBeautyChange(int beautyChange) {
		this.beautyChange = beautyChange;
	}


	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setDanceRelation(int danceRelation) {
		this.danceRelation = danceRelation;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setLevelUrl(String levelUrl) {
		this.levelUrl = levelUrl;
	}

	public void setLuckNumber(String luckNumber) {
		this.luckNumber = luckNumber;
	}

	public void setMediaUrlAndroid(String mediaUrlAndroid) {
		this.mediaUrlAndroid = mediaUrlAndroid;
	}

	public void setDynamicInfo(PhotoItem dynamicInfo) {
		this.dynamicInfo = dynamicInfo;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setTotalPraiseNum(int totalPraiseNum) {
		this.totalPraiseNum = totalPraiseNum;
	}

	public void setTotalRank(int totalRank) {
		this.totalRank = totalRank;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}

	public void setVideoImage(String videoImage) {
		this.videoImage = videoImage;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public void setWinnerImage(String winnerImage) {
		this.winnerImage = winnerImage;
	}
}
