package com.alsania.domain;

/**
 * A friend's news in the friend list: a photo (type 5 a post), its voice note and status, and who
 * it is about.
 */
public class FriendInfo {
    public int id;
    public int type;
    public int uid;
    public int targetUid;
    public int ownerUid;
    public int photoId;
    public String name;
    public String nickname;
    public String avatar;
    public int gender;
    public String subtitle;
    public String photoUrl;
    public String thumbUrl;
    public String audioUrl;
    public int duration;
    public String note;
    public String description;
    public int status;
    public String statusText;
    public int price;
    public long dateline;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getTargetUid() {
        return targetUid;
    }

    public int getOwnerUid() {
        return ownerUid;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getName() {
        return name;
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

    public String getSubtitle() {
        return subtitle;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getNote() {
        return note;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public int getPrice() {
        return price;
    }

    public long getDateline() {
        return dateline;
    }
}
