/*
 * Holds the data for one user's profile page and builds it from the server's JSON text in
 * fromJson. The nickname, avatar and gender are stored in inherited PagedInfo slots (title, desc,
 * pageNo), and the uid is stored through the inherited setUid. Nested JSON arrays become lists of
 * PhotoItem, MallItem, MediaItem or plain strings. Some nested objects and arrays are kept as raw
 * JSON text for later parsing elsewhere. equals and hashCode are built over one shared set of this
 * class's own fields, so the two stay consistent when either is edited.
 */
package com.alsania.domain;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UserPageInfo
 * @Description: 用户个人页信息实体类
 * 
 */
public class UserPageInfo extends PagedInfo {
	/**
	 * fromJson fills the counters and measures in this block by parsing strings or by optInt. A
	 * key read with optInt that is missing leaves the value at 0.
	 */
	public int grade;// 用户等级
	public int role;// 是否红人
	public int height;// 用户身高
	public int weight;// 用户体重
	public int praiseNum;
	public int photoNum;
	public int mediaNum;
	public int maxVideo;// 视频时长
	public int maxVoice;// 语音时长
	public int approve;

	public int beautyValue;// 美丽值
	public int wealthValue;// 财富值
	public int affinityValue;// 亲密值
	public int followers;
	public int followings;

	public int dancerTrend;
	public int dancerLevel; // 星级
	public int dancerRank;
	public int dancerScore;
	public int isAnchor;
	public int anchorStatus;
	public int roomId; // 房间id
	public int creditLevel;
	public int giftNum; // 送出礼物数量
	public int activityId;
	public int relation; // 关系
	/**
	 * Kept as long and parsed with Long.parseLong, so balances beyond the int range survive
	 * parsing.
	 */
	public long money; // 社币
	public int category;
	public int online;
	public int familyId;
	public int visitorNum;

	public String mobile; // 电话
	public String school; // 毕业学校
	public String salary; // 月收入
	public String company; // 工作单位
	public String bloodtype;
	public String tags; // 用户标签
	public String location; // 位置
	public String occupation; // 职业
	public String hometown;
	public String education; // 教育
	public String measurements; // 三围
	public String interest; // 兴趣
	public String intro; // 简介
	public String bigAvatar;
	public String oftenHauntedPlaces;
	public String affectiveStatus;
	public String msg;
	public String locationFullStr;
	public String anchorLevel;
	public String introPhrase;

	/**
	 * Raw lists; fromJson fills album with PhotoItem, receivedMedals with MallItem, medias with
	 * MediaItem and smallMedals with String elements.
	 */
	public List album; // 相册
	public List receivedMedals; // 勋章列表
	public List medias;
	public List smallMedals; //徽章项

	/**
	 * Built from a seconds-based timestamp in fromJson, multiplied by 1000 into milliseconds.
	 */
	public Date birthday; // 生日
	public String refereeShowid;

	/**
	 * Read with optString, so a missing key never aborts parsing here.
	 */
	public String isVStr;
	public String notVStr;

	// 其它数据
	public String gradeImage; // 用户等级图标地址
	public String creditImage; // 信用等级图标地址 URL

	public String mediaUrl;
	public String memberNum;
	public String roomNotice;
	public String maxNum;

	public String email; // 邮箱
	public String nationality;
	public String profession;

	/**
	 * These three hold the nested JSON object re-serialised as text, not parsed values; they stay
	 * null when the key is absent or not an object.
	 */
	public String beautyInfo;
	public String wealthInfo;
	public String affinityInfo;
	public String anchorBeauity;
	public String familyIcon;
	public String familyPosition;
	/**
	 * The gift_list JSON array kept verbatim as text; null when the key is absent or not an array.
	 */
	public String giftList;

	/**
	 *@Title: fromJson
	 *@Description: json数据串获取UserPageInfo 实体
	 *@param jsonString
	 *@return UserPageInfo
	 */
	public static UserPageInfo fromJson(String jsonString) {
		// Stays null only when jsonString is null; any other input yields an object, possibly only
		// partly filled.
		UserPageInfo pageInfo = null;
		if (jsonString != null) {
			pageInfo = new UserPageInfo();
			try {
				// Malformed text throws JSONException here, which the outer catch swallows, so the
				// caller gets an empty UserPageInfo rather than null.
				JSONObject jObj = new JSONObject(jsonString);
				JSONArray jsonarray = null;

				// 主播信息
				pageInfo.setUid(Integer.parseInt(jObj.getString("uid")));
				// isNull is true for a missing key as well as for an explicit JSON null, so
				// refereeShowid stays null in both cases.
				if (!jObj.isNull("referee_showid")) {
					pageInfo.setRefereeShowid(jObj
							.getString("referee_showid"));
				}
				
				// The opt* reads in this block fall back to library defaults instead of throwing,
				// so a missing key here never stops the parse.
				pageInfo.setCategory(jObj.optInt("category"));
				pageInfo.setIsAnchor(jObj.optInt("is_anchor"));
				pageInfo.setAnchorStatus(jObj.optInt("anchor_status"));
				pageInfo.setRoomId(jObj.optInt("roomid"));
				pageInfo.setMediaUrl(jObj.optString("media_url_android"));
				pageInfo.setMemberNum(jObj.optString("member_num"));
				pageInfo.setRoomNotice(jObj.optString("notice"));
				pageInfo.setMaxNum(jObj.optString("max_num"));
				pageInfo.setOnline(jObj.optInt("online"));
				pageInfo.setAnchorLevel(jObj.optString("anchor_level"));
				pageInfo.setMsg(jObj.optString("msg"));
				pageInfo.setFamilyId(jObj.optInt("family_id"));
				pageInfo.setFamilyIcon(jObj.optString("family_icon"));
				pageInfo.setFamilyPosition(jObj.optString("family_position"));
				pageInfo.setVisitorNum(jObj.optInt("visitor_num"));		
				
				// Unlike the opt* block above, these getString calls throw on a missing key. The
				// catch then leaves every later field unset, so the order of reads decides how
				// much of a partial response survives.
				pageInfo.setTitle(jObj.getString("nickname"));
				pageInfo.setDesc(jObj.getString("avatar"));
				pageInfo.setEmail(jObj.getString("email"));
				pageInfo.setBigAvatar(jObj.getString("big_avatar"));

				// Gender lands in the inherited pageNo slot, which getGender reads back.
				pageInfo.setPageNo(Integer.parseInt(jObj.getString("gender")));				
				pageInfo.setIntro(jObj.getString("intro"));
				pageInfo.setInterest(jObj.getString("interest"));
				// The server sends seconds; for example "1000000000" becomes 1000000000000 ms. A
				// non-numeric value throws NumberFormatException, which is not caught here and
				// leaves fromJson.
				long birthtime = Long.parseLong(jObj.getString("birthday")) * 1000;
				pageInfo.setBirthday(new Date(birthtime));

				pageInfo.setMaxVideo(jObj.optInt("max_video"));

				//舞力相关
				pageInfo.setDancerTrend(jObj.optInt("dancer_trend"));
				pageInfo.setDancerLevel(jObj.optInt("dancer_level"));
				
				// user info
				pageInfo.setOccupation(jObj.getString("occupation"));
				pageInfo.setAffectiveStatus(jObj.getString("affectivestatus"));
				pageInfo.setLocation(jObj.getString("location"));
				pageInfo.setLocationFullStr(jObj.getString("location_full_str"));
				//大咖数据
				if (!jObj.isNull("oftenhauntedplaces")) {
					pageInfo.setOftenHauntedPlaces(jObj.getString("oftenhauntedplaces"));
				}
				// Both checks are needed: parseInt on an empty string would throw. With the guard,
				// a missing, null or empty approve leaves the field at 0.
				if (!jObj.isNull("approve") && !TextUtils.isEmpty(jObj.getString("approve"))) {
					pageInfo.setApprove(Integer.parseInt(jObj.getString("approve")));
				}

				//tag
				pageInfo.setEducation(jObj.getString("education"));
				pageInfo.setMeasurements(jObj.getString("measurements"));
				// Height and weight must be numeric text; an unparsable value throws
				// NumberFormatException out of fromJson.
				pageInfo.setHeight(Integer.parseInt(jObj.getString("height")));
				pageInfo.setWeight(Integer.parseInt(jObj.getString("weight")));
				pageInfo.setTags(jObj.getString("tags"));

				//user data
				pageInfo.setBloodtype(jObj.getString("bloodtype"));
				pageInfo.setCompany(jObj.getString("company"));
				pageInfo.setSalary(jObj.getString("salary"));
				pageInfo.setSchool(jObj.getString("graduateschool"));
				pageInfo.setMobile(jObj.getString("mobile"));
				// relation, grade and money are read with getString and then parsed, so each must
				// be present and numeric or parsing stops.
				pageInfo.setRelation(Integer.parseInt(jObj.getString("relation")));
				pageInfo.setGrade(Integer.parseInt(jObj.getString("grade")));
				pageInfo.setMoney(Long.parseLong(jObj.getString("money")));

				pageInfo.setBeautyValue(Integer.parseInt(jObj.getString("beautyvalue")));
				// This is the one numeric field whose parse failure is tolerated. A value such as
				// "abc" leaves wealthValue at 0 and parsing continues.
				int wealthvalue = 0;
				try {
					wealthvalue = Integer.parseInt(jObj.getString("wealthvalue"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				pageInfo.setWealthValue(wealthvalue);
				pageInfo.setAffinityValue(Integer.parseInt(jObj.getString("affinityvalue")));

				pageInfo.setFollowings(Integer.parseInt(jObj.getString("followings")));
				pageInfo.setFollowers(Integer.parseInt(jObj.getString("followers")));
				pageInfo.setGiftNum(Integer.parseInt(jObj.getString("giftnum")));
				pageInfo.setIsVStr(jObj.optString("is_v_str"));
				pageInfo.setNotVStr(jObj.optString("not_v_str"));
				// getInt accepts a number or a numeric string; anything else throws JSONException
				// and ends the parse here.
				pageInfo.setRole(jObj.getInt("role"));

				// When praisenum is missing or null, praiseNum keeps its default of 0.
				if (!jObj.isNull("praisenum")) {
					pageInfo.setPraiseNum(Integer.parseInt(jObj.getString("praisenum")));
				}
				pageInfo.setPhotoNum(Integer.parseInt(jObj.getString("photonum")));
				pageInfo.setMediaNum(jObj.optInt("medianum"));
				// The "aid" key fills activityId.
				pageInfo.setActivityId(Integer.parseInt(jObj.getString("aid")));
				
				if (!jObj.isNull("grade_image")) {
					pageInfo.setGradeImage(jObj.getString("grade_image"));
				}
				if (!jObj.isNull("credit_image")) {
					pageInfo.setCreditImage(jObj.getString("credit_image"));
				}
				// 礼物列表
				jsonarray = jObj.optJSONArray("gift_list");
				if (jsonarray != null) {
					pageInfo.setGiftList(jsonarray.toString());
				}
				
				jsonarray = jObj.optJSONArray("small_medals");
				if (null != jsonarray) {
					List smallMedals = null;
					// An empty array leaves smallMedals null rather than setting an empty list, so
					// readers see the same null as when the key is missing.
					if (jsonarray.length() > 0) {
						smallMedals = new ArrayList<>();
						int len = jsonarray.length();
						for (int i = 0; i < len; i++) {
							// optString turns each element into text, so non-string entries are
							// kept in string form.
							smallMedals.add(jsonarray.optString(i));
						}
						pageInfo.setSmallMedals(smallMedals);
					}
				}
				
				//美丽相关
				JSONObject jObject = jObj.optJSONObject("beauty_info");
				if (jObject != null)
					pageInfo.setBeautyInfo(jObject.toString());
				//亲密值
				JSONObject affinityJson = jObj.optJSONObject("affinity_info");
				if (affinityJson != null)
					pageInfo.setAffinityInfo(affinityJson.toString());
				
				// 土豪
				JSONObject wealthJson = jObj.optJSONObject("wealth_info");
				if (wealthJson != null)
					pageInfo.setWealthInfo(wealthJson.toString());

				// getJSONArray throws when album is missing or not an array. That skips the medal
				// and media lists below, so both stay null.
				jsonarray = jObj.getJSONArray("album");
				if (jsonarray != null) {
					List list = new ArrayList();
					PhotoItem photoItem;
					int len = jsonarray.length();
					for (int i = 0; i < len; i++) {
						jObject = jsonarray.getJSONObject(i);
						// Each element is re-serialised and handed to PhotoItem.parse; a null
						// result is dropped, so the list can be shorter than the array.
						photoItem = PhotoItem.parse(jObject.toString());
						if (photoItem != null) {
							list.add(photoItem);
						}
					}
					pageInfo.setAlbum(list);
				}

				// Unlike album, medals are optional; a missing or null key leaves receivedMedals
				// null without ending the parse.
				if (!jObj.isNull("rcv_medals")) {
					jsonarray = jObj.getJSONArray("rcv_medals");
					if (jsonarray != null) {
						List list = new ArrayList();
						MallItem item;
						int len = jsonarray.length();
						for (int i = 0; i < len; i++) {
							jObject = jsonarray.getJSONObject(i);
							item = MallItem.parseMallItem(jObject.toString());
							if (item != null) {
								list.add(item);
							}
						}
						pageInfo.setReceivedMedals(list);
					}
				}
				// Follows the same pattern as the medal list, but parses each element with
				// MediaItem.parseFromJson.
				if (!jObj.isNull("media")) {
					jsonarray = jObj.getJSONArray("media");
					if (jsonarray != null) {
						List list = new ArrayList();
						MediaItem item;
						int len = jsonarray.length();
						for (int i = 0; i < len; i++) {
							jObject = jsonarray.getJSONObject(i);
							item = MediaItem.parseFromJson(jObject.toString());
							if (item != null) {
								list.add(item);
							}
						}
						pageInfo.setMedias(list);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// On a JSON error this is the partly filled object, with fields after the failing key left
		// at their defaults.
		return pageInfo;
	}

	public String getAffectiveStatus() {
		return affectiveStatus;
	}

	public String getBloodtype() {
		return bloodtype;
	}

	public String getCompany() {
		return company;
	}

	public Date getBirthday() {
		return birthday;
	}

	public int getFollowers() {
		return followers;
	}

	public int getFollowings() {
		return followings;
	}

	public String getEmail() {
		return email;
	}

	public String getInterest() {
		return interest;
	}

	public String getIntro() {
		return intro;
	}

	public String getOccupation() {
		return occupation;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public int getPraiseNum() {
		return praiseNum;
	}

	public String getLocation() {
		return location;
	}
	
	public String getLocationFullStr() {
		return locationFullStr;
	}

	public String getNotVStr() {
		return notVStr;
	}

	public int getRelation() {
		return relation;
	}

	public String getSchool() {
		return school;
	}

	public String getSalary() {
		return salary;
	}

	public String getTags() {
		return tags;
	}

	public String getIsVStr() {
		return isVStr;
	}

	public void setNotVStr(String notVStr) {
		this.notVStr = notVStr;
	}

	public int getGrade() {
		return grade;
	}

	public void setApprove(int approve) {
		this.approve = approve;
	}

	public int getApprove() {
		return approve;
	}

	public int getWeight() {
		return weight;
	}

	public int getHeight() {
		return height;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setBigAvatar(String bigAvatar) {
		this.bigAvatar = bigAvatar;
	}

	public void setMediaNum(int mediaNum) {
		this.mediaNum = mediaNum;
	}

	public void setLocationFullStr(String locationFullStr) {
		this.locationFullStr = locationFullStr;
	}

	public void setMaxVideo(int maxVideo) {
		this.maxVideo = maxVideo;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNationality() {
		return nationality;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setRelation(int relation) {
		this.relation = relation;
	}

	public String getProfession() {
		return profession;
	}

	public void setProfession(String profession) {
		this.profession = profession;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public long getMoney() {
		return money;
	}

	public void setMoney(long money) {
		this.money = money;
	}

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setMeasurements(String measurements) {
		this.measurements = measurements;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setBloodtype(String bloodtype) {
		this.bloodtype = bloodtype;
	}

	public String getIntroPhrase() {
		return introPhrase;
	}

	public void setIntroPhrase(String introPhrase) {
		this.introPhrase = introPhrase;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	@Override
	public String toString() {
		// Lists fields in a fixed order for logging. album, medias and receivedMedals print
		// through their lists' own toString.
		return "UserPageInfo [bigAvatar=" + bigAvatar + ", birthday=" + birthday + ", intro=" + intro + ", activityId=" + activityId + ", " +
				"referee_showid=" + refereeShowid + ", " +
				"beautyValue=" + beautyValue + ", wealthValue=" + wealthValue + ", affinityValue=" + affinityValue + ", followings=" + followings + ", " +
				"followers=" + followers + ", giftNum=" + giftNum + ", praiseNum=" + praiseNum + ", photoNum=" + photoNum + ", album=" + album + ", " +
				"mediaNum=" + mediaNum + ", medias=" + medias + ", interest=" + interest + ", occupation=" + occupation + ", affectivestatus=" + affectiveStatus + ", " +
				"location=" + location + ", location_full_str=" + locationFullStr + ", " +
				"oftenHauntedPlaces=" + oftenHauntedPlaces + ", education=" + education + ", measurements=" + measurements + ", height=" + height + ", weight=" + weight + ", bloodtype=" + bloodtype + ", " +
				"company=" + company + ", salary=" + salary + ", school=" + school + ", mobile=" + mobile + ", tags=" + tags + ", relation=" + relation + ", " +
				"grade=" + grade + ", money=" + money + ", email=" + email + ", grade_image=" + gradeImage + ", credit_image=" + creditImage + ", medals=" + receivedMedals + ", " +
				"isRedPerson=" + role + ", approve=" + approve + ", max_video=" + maxVideo + ", max_voice=" + maxVoice + ", is_v_str=" + isVStr + ", " +
				"not_v_str=" + notVStr + ", dancer_trend=" + dancerTrend + ", dancer_level=" + dancerLevel + ", is_anchor=" + isAnchor + ", anchor_status=" + anchorStatus + ", " +
				"roomid=" + roomId + ", media_url=" + mediaUrl + ", member_num=" + memberNum + ", room_notice=" + roomNotice + ", " +
				"max_num=" + maxNum + ", online=" + online + ", anchor_level=" + anchorLevel + ", msg=" + msg + ", category=" + category + "" +
				", familyId=" + familyId + ", familyIcon" + familyIcon + ", familyPosition" + familyPosition + ", visitorNum" + visitorNum + 
				"]";
	}

	public int getIsAnchor() {
		return isAnchor;
	}

	public void setIsAnchor(int isAnchor) {
		this.isAnchor = isAnchor;
	}

	public void setAnchorStatus(int anchorStatus) {
		this.anchorStatus = anchorStatus;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setMemberNum(String memberNum) {
		this.memberNum = memberNum;
	}

	public void setRoomNotice(String roomNotice) {
		this.roomNotice = roomNotice;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	/**
	 * Returns null when the server sent no small_medals array or an empty one.
	 */
	public List getSmallMedals() {
		return smallMedals;
	}

	public void setSmallMedals(List smallMedals) {
		this.smallMedals = smallMedals;
	}

	public void setIsVStr(String isVStr) {
		this.isVStr = isVStr;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public void setAffectiveStatus(String affectiveStatus) {
		this.affectiveStatus = affectiveStatus;
	}

	public void setAlbum(List album) {
		this.album = album;
	}

	public void setReceivedMedals(List receivedMedals) {
		this.receivedMedals = receivedMedals;
	}

	public void setMedias(List medias) {
		this.medias = medias;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	public int getDancerLevel() {
		return dancerLevel;
	}

	public void setDancerLevel(int dancerLevel) {
		this.dancerLevel = dancerLevel;
	}

	public int getDancerTrend() {
		return dancerTrend;
	}
	
	public void setDancerTrend(int dancerTrend) {
		this.dancerTrend = dancerTrend;
	}

	public int getDancerRank() {
		return dancerRank;
	}

	public void setDancerRank(int dancerRank) {
		this.dancerRank = dancerRank;
	}

	public int getDancerScore() {
		return dancerScore;
	}

	public void setDancerScore(int dancerScore) {
		this.dancerScore = dancerScore;
	}
	
	public String getEducation() {
		return education;
	}

	public void setGiftNum(int giftNum) {
		this.giftNum = giftNum;
	}

	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getMeasurements() {
		return measurements;
	}

	public int getRole() {
		return role;
	}
	
	public void setRole(int role) {
		this.role = role;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	// fromJson keeps nickname, avatar and gender in the inherited title, desc and pageNo; these
	// read and write them under their own names.
	public String getNickname() {
		return getTitle();
	}

	public void setNickname(String nickname) {
		setTitle(nickname);
	}

	public String getAvatarUrl() {
		return getDesc();
	}

	public void setAvatarUrl(String avatarUrl) {
		setDesc(avatarUrl);
	}

	public int getUserId() {
		return getUid();
	}

	public int getGender() {
		return getPageNo();
	}

	/**
	 * fromJson leaves age and both avatar-audit fields untouched; they keep their defaults unless
	 * set by a setter or direct field access.
	 */
	public int age;
	public int avatarAuditStatus; // 1 while a new avatar is under review
	public String avatarAuditTip;

	public void setAge(int age) {
		this.age = age;
	}

	public int getAvatarAuditStatus() {
		return avatarAuditStatus;
	}

	public String getAvatarAuditTip() {
		return avatarAuditTip;
	}

	
	/**
	 * Compares only this class's own fields, with null-safe checks on each reference field.
	 * Inherited values such as uid, title, desc and pageNo take no part, so two objects that
	 * differ only there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// getClass, not instanceof, so an instance of a subclass never equals a plain
		// UserPageInfo.
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserPageInfo other = (UserPageInfo) obj;
		if (activityId != other.activityId) {
			return false;
		}
		if (affectiveStatus == null) {
			if (other.affectiveStatus != null) {
				return false;
			}
		} else if (!affectiveStatus.equals(other.affectiveStatus)) {
			return false;
		}
		if (affinityValue != other.affinityValue) {
			return false;
		}
		// List equality runs element by element, so it depends on how PhotoItem, MallItem and
		// MediaItem define equals.
		if (album == null) {
			if (other.album != null) {
				return false;
			}
		} else if (!album.equals(other.album)) {
			return false;
		}
		if (approve != other.approve) {
			return false;
		}
		if (beautyValue != other.beautyValue) {
			return false;
		}
		if (bigAvatar == null) {
			if (other.bigAvatar != null) {
				return false;
			}
		} else if (!bigAvatar.equals(other.bigAvatar)) {
			return false;
		}
		if (birthday == null) {
			if (other.birthday != null) {
				return false;
			}
		} else if (!birthday.equals(other.birthday)) {
			return false;
		}
		if (bloodtype == null) {
			if (other.bloodtype != null) {
				return false;
			}
		} else if (!bloodtype.equals(other.bloodtype)) {
			return false;
		}
		if (company == null) {
			if (other.company != null) {
				return false;
			}
		} else if (!company.equals(other.company)) {
			return false;
		}
		if (creditImage == null) {
			if (other.creditImage != null) {
				return false;
			}
		} else if (!creditImage.equals(other.creditImage)) {
			return false;
		}
		if (dancerLevel != other.dancerLevel) {
			return false;
		}
		if (dancerTrend != other.dancerTrend) {
			return false;
		}
		if (education == null) {
			if (other.education != null) {
				return false;
			}
		} else if (!education.equals(other.education)) {
			return false;
		}
		if (email == null) {
			if (other.email != null) {
				return false;
			}
		} else if (!email.equals(other.email)) {
			return false;
		}
		if (followers != other.followers) {
			return false;
		}
		if (followings != other.followings) {
			return false;
		}
		if (giftNum != other.giftNum) {
			return false;
		}
		if (grade != other.grade) {
			return false;
		}
		if (gradeImage == null) {
			if (other.gradeImage != null) {
				return false;
			}
		} else if (!gradeImage.equals(other.gradeImage)) {
			return false;
		}
		if (height != other.height) {
			return false;
		}
		if (interest == null) {
			if (other.interest != null) {
				return false;
			}
		} else if (!interest.equals(other.interest)) {
			return false;
		}
		if (intro == null) {
			if (other.intro != null) {
				return false;
			}
		} else if (!intro.equals(other.intro)) {
			return false;
		}
		
		if(role != other.role) {
			return false;
		}
		if (isVStr == null) {
			if (other.isVStr != null) {
				return false;
			}
		} else if (!isVStr.equals(other.isVStr)) {
			return false;
		}
		if (location == null) {
			if (other.location != null) {
				return false;
			}
		} else if (!location.equals(other.location)) {
			return false;
		}
		if (locationFullStr == null) {
			if (other.locationFullStr != null) {
				return false;
			}
		} else if (!locationFullStr.equals(other.locationFullStr)) {
			return false;
		}
		if (maxVideo != other.maxVideo) {
			return false;
		}
		if (maxVoice != other.maxVoice) {
			return false;
		}
		if (measurements == null) {
			if (other.measurements != null) {
				return false;
			}
		} else if (!measurements.equals(other.measurements)) {
			return false;
		}
		if (receivedMedals == null) {
			if (other.receivedMedals != null) {
				return false;
			}
		} else if (!receivedMedals.equals(other.receivedMedals)) {
			return false;
		}
		if (mediaNum != other.mediaNum) {
			return false;
		}
		if (medias == null) {
			if (other.medias != null) {
				return false;
			}
		} else if (!medias.equals(other.medias)) {
			return false;
		}
		if (mobile == null) {
			if (other.mobile != null) {
				return false;
			}
		} else if (!mobile.equals(other.mobile)) {
			return false;
		}
		if (money != other.money) {
			return false;
		}
		if (notVStr == null) {
			if (other.notVStr != null) {
				return false;
			}
		} else if (!notVStr.equals(other.notVStr)) {
			return false;
		}
		if (occupation == null) {
			if (other.occupation != null) {
				return false;
			}
		} else if (!occupation.equals(other.occupation)) {
			return false;
		}
		if (oftenHauntedPlaces == null) {
			if (other.oftenHauntedPlaces != null) {
				return false;
			}
		} else if (!oftenHauntedPlaces
				.equals(other.oftenHauntedPlaces)) {
			return false;
		}
		if (photoNum != other.photoNum) {
			return false;
		}
		if (praiseNum != other.praiseNum) {
			return false;
		}
		if (refereeShowid == null) {
			if (other.refereeShowid != null) {
				return false;
			}
		} else if (!refereeShowid.equals(other.refereeShowid)) {
			return false;
		}
		if (relation != other.relation) {
			return false;
		}
		if (salary == null) {
			if (other.salary != null) {
				return false;
			}
		} else if (!salary.equals(other.salary)) {
			return false;
		}
		if (school == null) {
			if (other.school != null) {
				return false;
			}
		} else if (!school.equals(other.school)) {
			return false;
		}
		if (tags == null) {
			if (other.tags != null) {
				return false;
			}
		} else if (!tags.equals(other.tags)) {
			return false;
		}
		if (wealthValue != other.wealthValue) {
			return false;
		}
		if (weight != other.weight) {
			return false;
		}
		return true;
	}

	/**
	 * Hashes exactly the fields equals compares, in the same order. Any field added to one must be
	 * added to the other to keep equal objects hashing alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + activityId;
		result = prime
				* result
				+ ((affectiveStatus == null) ? 0 : affectiveStatus
						.hashCode());
		result = prime * result + affinityValue;
		result = prime * result + ((album == null) ? 0 : album.hashCode());
		result = prime * result + approve;
		result = prime * result + beautyValue;
		result = prime * result
				+ ((bigAvatar == null) ? 0 : bigAvatar.hashCode());
		result = prime * result
				+ ((birthday == null) ? 0 : birthday.hashCode());
		result = prime * result
				+ ((bloodtype == null) ? 0 : bloodtype.hashCode());
		result = prime * result + ((company == null) ? 0 : company.hashCode());
		result = prime * result
				+ ((creditImage == null) ? 0 : creditImage.hashCode());
		result = prime * result + dancerLevel;
		result = prime * result + dancerTrend;
		result = prime * result
				+ ((education == null) ? 0 : education.hashCode());
		result = prime * result + ((email == null) ? 0 : email.hashCode());
		result = prime * result + followers;
		result = prime * result + followings;
		result = prime * result + giftNum;
		result = prime * result + grade;
		result = prime * result
				+ ((gradeImage == null) ? 0 : gradeImage.hashCode());
		result = prime * result + height;
		result = prime * result
				+ ((interest == null) ? 0 : interest.hashCode());
		result = prime * result
				+ ((intro == null) ? 0 : intro.hashCode());
		result = prime * result + role;
		result = prime * result
				+ ((isVStr == null) ? 0 : isVStr.hashCode());
		result = prime * result
				+ ((location == null) ? 0 : location.hashCode());
		result = prime * result
				+ ((locationFullStr == null) ? 0 : locationFullStr.hashCode());
		result = prime * result + maxVideo;
		result = prime * result + maxVoice;
		result = prime * result
				+ ((measurements == null) ? 0 : measurements.hashCode());
		result = prime * result
				+ ((receivedMedals == null) ? 0 : receivedMedals.hashCode());
		result = prime * result + mediaNum;
		result = prime * result
				+ ((medias == null) ? 0 : medias.hashCode());
		result = prime * result
				+ ((mobile == null) ? 0 : mobile.hashCode());
		// The cast keeps only the low 32 bits of money, so balances that differ only in the high
		// bits hash the same; equals still tells them apart.
		result = prime * result + (int) money;
		result = prime * result
				+ ((notVStr == null) ? 0 : notVStr.hashCode());
		result = prime * result
				+ ((occupation == null) ? 0 : occupation.hashCode());
		result = prime
				* result
				+ ((oftenHauntedPlaces == null) ? 0 : oftenHauntedPlaces.hashCode());
		result = prime * result + photoNum;
		result = prime * result + praiseNum;
		result = prime
				* result
				+ ((refereeShowid == null) ? 0 : refereeShowid.hashCode());
		result = prime * result + relation;
		result = prime * result
				+ ((salary == null) ? 0 : salary.hashCode());
		result = prime * result + ((school == null) ? 0 : school.hashCode());
		result = prime * result + ((tags == null) ? 0 : tags.hashCode());
		result = prime * result + wealthValue;
		result = prime * result + weight;
		return result;
	}

	public void setWealthValue(int wealthValue) {
		this.wealthValue = wealthValue;
	}

	public void setVisitorNum(int visitorNum) {
		this.visitorNum = visitorNum;
	}

	public void setFamilyPosition(String familyPosition) {
		this.familyPosition = familyPosition;
	}

	public void setFamilyIcon(String familyIcon) {
		this.familyIcon = familyIcon;
	}

	public void setFamilyId(int familyId) {
		this.familyId = familyId;
	}

	public String getRefereeShowid() {
		return refereeShowid;
	}

	public void setRefereeShowid(String refereeShowid) {
		this.refereeShowid = refereeShowid;
	}

	public void setCreditImage(String creditImage) {
		this.creditImage = creditImage;
	}

	public String getAffinityInfo() {
		return affinityInfo;
	}

	public void setAffinityInfo(String affinityInfo) {
		this.affinityInfo = affinityInfo;
	}

	public void setAffinityValue(int affinityValue) {
		this.affinityValue = affinityValue;
	}

	public void setGiftList(String giftList) {
		this.giftList = giftList;
	}

	public String getAnchorBeauity() {
		return anchorBeauity;
	}

	public void setAnchorBeauity(String anchorBeauity) {
		this.anchorBeauity = anchorBeauity;
	}

	public void setBeautyValue(int beautyValue) {
		this.beautyValue = beautyValue;
	}

	public String getBeautyInfo() {
		return beautyInfo;
	}

	public void setBeautyInfo(String beautyInfo) {
		this.beautyInfo = beautyInfo;
	}

	public String getBigAvatar() {
		return bigAvatar;
	}

	public void setAnchorLevel(String anchorLevel) {
		this.anchorLevel = anchorLevel;
	}

	/**
	 * Stores the msg value read with optString in fromJson.
	 */
	public void setMsg(String stringAttribute) {
		this.msg = stringAttribute;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOftenHauntedPlaces(String oftenHauntedPlaces) {
		this.oftenHauntedPlaces = oftenHauntedPlaces;
	}

	public String getWealthInfo() {
		return wealthInfo;
	}

	public void setWealthInfo(String wealthInfo) {
		this.wealthInfo = wealthInfo;
	}

	public void setGradeImage(String gradeImage) {
		this.gradeImage = gradeImage;
	}

	/**
	 * Returns the raw JSON array text, or null when fromJson found no gift_list array; callers
	 * must parse it themselves.
	 */
	public String getGiftList(){
		return giftList ;
	}
}
