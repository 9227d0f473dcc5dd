/*
 * Parses one media entry from a JSON string into a MediaItem, turning the duration in seconds into
 * a clock-style string on the way. parseFromJson drives the whole read and calls formatDuration,
 * which writes through the two static formatter fields. equals and hashCode agree on the same six
 * fields, so items compare and hash by that content.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.Formatter;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaItem implements Serializable {

	public int category;
	public long dateline;
	public String imageUrl;
	public int mid;
	public String note;
	public String url;
	public String duration;
	public String tags;
	public int praiseNum;
	public int commentNum;
	public int uid;
	public String avatar;
	public int gender;
	public String nickname;
	public int actionId;

	/** 格式化器 */
	public static StringBuilder formatBuilder;
	/**
	 * formatDuration replaces both static fields on every call, and formatter writes into
	 * formatBuilder.
	 */
	public static Formatter formatter;

	/**
	 * Returns null for a null string and also for text that is not a JSON object, because the item
	 * is created only after the JSONObject constructor succeeds.
	 */
	public static MediaItem parseFromJson(String jsonObject) {
		MediaItem item = null;
		if (null != jsonObject) {
			try {
				JSONObject json= new JSONObject(jsonObject);
				item = new MediaItem();
				item.setCategory(json.optInt("category"));
				item.setMid(json.optInt("mid"));
				item.setNote(json.optString("note"));

				// Prefers imageurl and falls back to image_url; when both are absent or null,
				// imageUrl stays null.
				if (!json.isNull("imageurl")) {
					item.setImageUrl(json.optString("imageurl"));
				} else {
					if (!json.isNull("image_url")) {
						item.setImageUrl(json.optString("image_url"));
					}
				}
				item.setDateline(json.optLong("dateline"));
				item.setUrl(json.optString("url"));
				item.setTags(json.optString("tags"));
				// duration is stored already formatted, so the raw second count is not kept on the
				// item.
				item.setDuration(formatDuration(json.optInt("duration")));
				item.setPraiseNum(json.optInt("praisenum"));
				item.setCommentNum(json.optInt("commentnum"));
				item.setUid(json.optInt("uid"));
				item.setAvatar(json.optString("avatar"));
				item.setGender(json.optInt("gender"));
				item.setNickname(json.optString("nickname"));
				item.setActionId(json.optInt("actionid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Splits whole seconds into hours, minutes and seconds and zero-pads the last two. For
	 * example, 3725 gives 1, 2 and 5 and formats as 1:02:05, while 125 has no hours and formats as
	 * 02:05. Digits follow the default locale.
	 */
	public static String formatDuration(int duration) {
		formatBuilder = new StringBuilder();
		formatter = new Formatter(formatBuilder, Locale.getDefault());
		int seconds = duration % 60;
		int minutes = (duration / 60) % 60;
		int hours = duration / 3600;
		formatBuilder.setLength(0);
		String playTime = null;
		if (hours > 0) {
			playTime = formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			playTime = formatter.format("%02d:%02d", minutes, seconds).toString();
		}
		return playTime;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getMid() {
		return mid;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Compares only category, dateline, imageUrl, mid, note and url; counts, author fields and
	 * tags are ignored, so two items differing only there are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		MediaItem other = (MediaItem) obj;
		if (category != other.category)
			return false;
		if (dateline != other.dateline)
			return false;
		if (imageUrl == null) {
			if (other.imageUrl != null)
				return false;
		} else if (!imageUrl.equals(other.imageUrl))
			return false;
		if (mid != other.mid)
			return false;
		if (note == null) {
			if (other.note != null)
				return false;
		} else if (!note.equals(other.note))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public void setDateline(long dateline) {
		this.dateline = dateline;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + category;
		// Folds the 64-bit dateline into an int by xoring its high and low halves, matching the
		// dateline check in equals.
		result = prime * result + (int) (dateline ^ (dateline >>> 32));
		result = prime * result + ((imageUrl == null) ? 0 : imageUrl.hashCode());
		result = prime * result + mid;
		result = prime * result + ((note == null) ? 0 : note.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setPraiseNum(int praiseNum) {
		this.praiseNum = praiseNum;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
