package com.alsania.domain;

/**
 * A comment notification: who commented on which photo or post (type 1 photo, 5 post), with the
 * photo, its voice note and the counts.
 */
public class CommentInfo {
    public int type;
    public int commentId;
    public int targetId;
    public int photoId;
    public int senderUid;
    public int ownerUid;
    public String nickname;
    public String avatar;
    public int gender;
    public String photoUrl;
    public String thumbUrl;
    public String voiceUrl;
    public int duration;
    public String note;
    public String title;
    public String location;
    public int count;
    public int total;
    public int likeCount;
    public int order;
    public long createTime;

    public int getType() {
        return type;
    }

    public int getCommentId() {
        return commentId;
    }

    public int getTargetId() {
        return targetId;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getSenderUid() {
        return senderUid;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getThumbnailUrl() {
        return thumbUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public String getTitle() {
        return title;
    }

    public String getLocation() {
        return location;
    }

    public int getCount() {
        return count;
    }

    public int getTotal() {
        return total;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getOrder() {
        return order;
    }

    public long getCreateTime() {
        return createTime;
    }
}
