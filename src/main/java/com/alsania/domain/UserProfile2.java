/*
 * Builds a user profile from a JSON string, including nested media, album photos, comments and
 * voters. parseFromJson reads scalar keys with opt lookups and converts the birthday from seconds
 * to a Date. It then turns each nested array into a list by re-serializing every element and
 * handing it to the matching parser, keeping only non-null results. The comment and voter counts
 * come from their own keys, not from list sizes, so they can differ from the lists. The media
 * limits and flags are assigned directly, without setters.
 */
package com.alsania.domain;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile2 {

	public int aid;
	public String title;
	public String avatar;
	public int status;
	public String nickname;//昵称 
	public int gender;//性别 
	public Date birthday;//生日 
	public String intro;//简介
	public int rank;//排名
	/**
	 * Filled with PhotoItem objects by parseFromJson; the list is raw, so callers cast its
	 * elements.
	 */
	public List album;//相册
	public int commentNum;//评论数
	/**
	 * Filled with ChatMessage objects parsed from the comment array.
	 */
	public List comments;//评论
	public int voteUserNum;//投票总用户数
	public ArrayList voters;//投票用户
	public int voteId;//投票ID
	public int totalVoteNum;//总票数
	public String voteNumDesc;//总票数描述
	/**
	 * Filled with MediaItem objects from the media array.
	 */
	public List media;
	public int minVideoNum;
	public int maxVideoNum;
	public int minPhotoNum;
	public int maxPhotoNum;
	public int maxVideoDuration;
	public int hasPhoto;
	public int hasVideo;
	
	/**
	 * Returns null only for null input. When the text is not a JSON object, the catch prints the
	 * error and the returned profile keeps default values, with media, album, comments and voters
	 * still null.
	 */
	public static UserProfile2 parseFromJson(String result) {
		UserProfile2 info = null;
		if (result != null) {
			info = new UserProfile2();
			try {
				JSONObject data = new JSONObject(result);
				info.setAid(data.optInt("aid"));
				info.setStatus(data.optInt("status"));
				info.setTitle(data.optString("title"));
				info.setAvatar(data.optString("avatar"));
				info.setNickname(data.optString("nickname"));
				info.setGender(data.optInt("gender"));
				// These limits and flags have no setters and are written straight to the fields;
				// each is 0 when its key is missing.
				info.hasPhoto = data.optInt("has_photo");
				info.hasVideo = data.optInt("has_video");
				info.maxPhotoNum = data.optInt("max_photo_num");
				info.maxVideoDuration = data.optInt("max_video_duration");
				info.maxVideoNum = data.optInt("max_video_num");
				info.minVideoNum = data.optInt("min_video_num");
				info.minPhotoNum = data.optInt("min_photo_num");
				
				long timestamp = data.optLong("birthday");
				// birthday is in seconds and Date takes milliseconds, so 86400 becomes 86400000; a
				// missing key gives 0, the epoch, rather than null.
				info.setBirthday(new Date(
						timestamp * 1000L));
				
				info.setIntro(data.optString("intro"));
				info.setRank(data.optInt("rank"));
				info.setTotalVoteNum(data.optInt("totalvotenum"));
				info.setVoteNumDesc(data.optString("votenumdesc"));
				
				ArrayList<MediaItem> mediaItems = new ArrayList<MediaItem>();
				JSONArray mediaJson = data.optJSONArray("media");
				// An absent or empty media array leaves an empty list, not null.
				if (mediaJson != null && mediaJson.length() > 0) {
					int mediaLength = mediaJson.length();
					for (int i = 0; i < mediaLength; i++){
						JSONObject mediaObject = mediaJson.optJSONObject(i);
						// Each element is turned back into text and parsed separately. Items for
						// which MediaItem.parseFromJson returns null are dropped, so list
						// positions may not match the JSON array.
						MediaItem item = MediaItem.parseFromJson(mediaObject.toString());
						if (item != null) {
							mediaItems.add(item);
						}
					}		
				}
				info.setMedia(mediaItems);
				
				List albumList = new ArrayList();
				JSONArray album = data.optJSONArray("album");
				if (album != null) {
					int length = album.length();
					for (int i = 0; i < length; i++) {
						JSONObject albumObject = album.optJSONObject(i);
						PhotoItem item = PhotoItem.parse(albumObject.toString());
						if (item != null) {
							albumList.add(item);
						}
					}
				}
				info.setAlbum(albumList);
				
				// commentnum is read from its own key and is not checked against how many comments
				// are parsed below.
				info.setCommentNum(data.optInt("commentnum"));	
				List commentList = new ArrayList();
				JSONArray comment = data.optJSONArray("comment");
				if (comment != null) {
					int length = comment.length();
					for (int i = 0; i < length; i++) {
						JSONObject commentObj = comment.optJSONObject(i);
						ChatMessage item = ChatMessage.fromJson(
								commentObj.toString());
						if (item != null) {
							commentList.add(item);
						}
					}
				}
				info.setComments(commentList);
				
				// voteusernum is likewise independent of the size of the voters list.
				info.setVoteUserNum(data.optInt("voteusernum"));
				ArrayList voters = new ArrayList();
				JSONArray voter = data.optJSONArray("voters");
				if (voter != null) {
					int length = voter.length();
					for (int i = 0; i < length; i++) {
						JSONObject voterObj = voter.optJSONObject(i);
						// Each voter is parsed from its own re-serialized text by
						// VoterInfo.parseFromJson.
						VoterInfo item = VoterInfo.parseFromJson(
								voterObj.toString());
						if (item != null) {
							voters.add(item);
						}
					}
				}
				info.setVoters(voters);
				info.setVoteId(data.optInt("voteid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return info;
	}
	
	/**
	 * @param nickname the nickname to set
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * @param rank the rank to set
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	/**
	 * @param voteUserNum the voteUserNum to set
	 */
	public void setVoteUserNum(int voteUserNum) {
		this.voteUserNum = voteUserNum;
	}

	/**
	 * @param voters the voters to set
	 */
	public void setVoters(ArrayList voters) {
		this.voters = voters;
	}

	/**
	 * @param voteId the voteId to set
	 */
	public void setVoteId(int voteId) {
		this.voteId = voteId;
	}

	public void setTotalVoteNum(int totalVoteNum){
		this.totalVoteNum = totalVoteNum;
	}
	public void setVoteNumDesc(String voteNumDesc){
		this.voteNumDesc = voteNumDesc;
	}
	public List getAlbum() {
		return album;
	}
	public String getTitle() {
		return title;
	}
	public int getStatus() {
		return status;
	}
	public String getAvatar() {
		return avatar;
	}
	public Date getBirthday() {
		return birthday;
	}
	public String getIntro() {
		return intro;
	}
	public int getGender() {
		return gender;
	}
	public List getMedia() {
		return media;
	}
	public int getCommentNum() {
		return commentNum;
	}
	public List getComments() {
		return comments;
	}
	public String getNickname() {
		return nickname;
	}
	public int getRank() {
		return rank;
	}
	public ArrayList getVoters() {
		return voters;
	}
	public String getVoteNumDesc(){
		return this.voteNumDesc;
	}
	public void setAid(int aid) {
		this.aid = aid;
	}
	public void setAlbum(List album) {
		this.album = album;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public void setMedia(List media) {
		this.media = media;
	}
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}
	public void setComments(List comments) {
		this.comments = comments;
	}
}
