package com.alsania.domain;

import java.io.Serializable;
import java.util.Date;
import org.json.JSONObject;

/**
 * A photo of an album, a post or a notification: the image and its thumbnail, the owner, the
 * voice note, and the praise and comment counts. Members read under several names share one field.
 */
public class PhotoItem implements Serializable {
    public int id;
    public String url;
    public String bigUrl;
    public String thumbUrl;
    public int ownerUid;
    public String nickname;
    public String avatar;
    public int gender;
    public String audioUrl;
    public int duration;
    public String note;
    public String description;
    public String title;
    public String content;
    public String tags;
    public int praiseCount;
    public int commentCount;
    public int praised;
    public int status;
    public int count;
    public int price;
    public int order;
    public int rid;
    public long createTime;
    public Date dateline;
    public String location;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPid() {
        return id;
    }

    public void setPid(int id) {
        this.id = id;
    }

    public int getPhotoId() {
        return id;
    }

    public void setPhotoId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return url;
    }

    public String getPhotoUrl() {
        return url;
    }

    public void setPhotoUrl(String url) {
        this.url = url;
    }

    public void setBigUrl(String bigUrl) {
        this.bigUrl = bigUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public void setOwnerUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getFuid() {
        return ownerUid;
    }

    public void setFuid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public int getUid() {
        return ownerUid;
    }

    public void setUid(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setOwnerId(int ownerUid) {
        this.ownerUid = ownerUid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return nickname;
    }

    public void setOwnerNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarUrl(String avatar) {
        this.avatar = avatar;
    }

    public void setOwnerAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setOwnerGender(int gender) {
        this.gender = gender;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setVoiceUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getAudioDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setPraiseNum(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getLikeCount() {
        return praiseCount;
    }

    public void setLikeCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPrimaryCount() {
        return praiseCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setCommentNum(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getSecondaryCount() {
        return commentCount;
    }

    public int getPraised() {
        return praised;
    }

    public void setPraised(int praised) {
        this.praised = praised;
    }

    public void setIsPraise(int praised) {
        this.praised = praised;
    }

    public void setActionId(int praised) {
        this.praised = praised;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDateline(Date dateline) {
        this.dateline = dateline;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /** One album entry (pid, uid, url, big_url, small_url, ...); null when the text is not JSON. */
    public static PhotoItem parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PhotoItem item = new PhotoItem();
            item.id = object.optInt("pid", object.optInt("id"));
            item.ownerUid = object.optInt("uid", object.optInt("owner_id"));
            item.url = object.optString("big_url", object.optString("url"));
            item.bigUrl = object.optString("big_url");
            item.thumbUrl = object.optString("small_url", object.optString("url"));
            item.nickname = object.optString("nickname");
            item.avatar = object.optString("avatar");
            item.gender = object.optInt("gender");
            item.audioUrl = object.optString("audio_url");
            item.duration = object.optInt("duration");
            item.note = object.optString("note");
            item.tags = object.optString("tags");
            item.praiseCount = object.optInt("praisenum");
            item.commentCount = object.optInt("commentnum");
            item.praised = object.optInt("actionid");
            item.status = object.optInt("status");
            return item;
        } catch (Exception e) {
            return null;
        }
    }
}
