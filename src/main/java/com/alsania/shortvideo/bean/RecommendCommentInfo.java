/*
 * Holds one comment as a plain bean with getters and setters, and nests its replies as more
 * instances of the same class in commentInfo, so a comment and its replies form a tree. Beside the
 * comment data it keeps paging state for loading replies: startIndex, recordNum, hasMore and
 * hasClickedShowMore, which callers read and advance through the accessors. The constructor sets
 * these to a first-page state so a fresh instance is ready to request its first batch of replies.
 */
package com.alsania.shortvideo.bean;

import java.util.ArrayList;

public class RecommendCommentInfo {
    private String text;
    private int uid;
    private String avatar;
    private String nickName;
    private String location;
    private String anchorLevelUrl;
    private String creditLevelUrl;
    /**
     * Comment id; originId, referId and referUid are stored beside it exactly as given, with no
     * checks between them.
     */
    private long id;
    private long originId;
    private long createDateline;
    private int isAuthor;
    private long referUid;
    private long referId;
    private long praiseCount;
    private int commentCount;
    private long videoId;
    private int hasPraised;
    private String referNickname;
    /**
     * Replies under this comment; the constructor makes it an empty list, so it is non-null unless
     * setCommentInfo is handed null.
     */
    private ArrayList<RecommendCommentInfo> commentInfo;

    private boolean hasClickedShowMore;   //是否点拉下一页
    /**
     * Offset of the next page of replies to request; starts at 0 and changes only through
     * setStartIndex.
     */
    private int startIndex;
    private int recordNum;
    /**
     * Starts true so the first page counts as available before any reply has been loaded.
     */
    private boolean hasMore;
    /**
     * Public and set only by the constructor here; other code reads or writes it directly, with no
     * accessor.
     */
    public boolean isLight;

    public RecommendCommentInfo() {
        this.hasClickedShowMore = false;
        this.startIndex = 0;
        this.recordNum = 5;  //每次加载五条
        this.hasMore = true;
        this.isLight = false;
        commentInfo = new ArrayList<>();
    }

    public String getAnchorLevelUrl() {
        return anchorLevelUrl;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to the returned list changes this
     * comment's replies.
     */
    public ArrayList<RecommendCommentInfo> getCommentInfo() {
        return commentInfo;
    }

    public long getCreateDateline() {
        return createDateline;
    }

    public String getCreditLevelUrl() {
        return creditLevelUrl;
    }

    public int getHasPraised() {
        return hasPraised;
    }

    public long getId() {
        return id;
    }

    public int getIsAuthor() {
        return isAuthor;
    }

    public String getLocation() {
        return location;
    }

    public String getNickName() {
        return nickName;
    }

    public long getOriginId() {
        return originId;
    }

    public long getPraiseCount() {
        return praiseCount;
    }

    public int getRecordNum() {
        return recordNum;
    }

    public long getReferId() {
        return referId;
    }

    public String getReferNickname() {
        return referNickname;
    }

    public long getReferUid() {
        return referUid;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getText() {
        return text;
    }

    public int getUid() {
        return uid;
    }

    public long getVideoId() {
        return videoId;
    }

    public boolean isHasClickedShowMore() {
        return hasClickedShowMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setAnchorLevelUrl(String anchorLevelUrl) {
        this.anchorLevelUrl = anchorLevelUrl;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * Replaces the list reference outright; from then on the caller's list and this comment's
     * replies are the same object.
     */
    public void setCommentInfo(ArrayList<RecommendCommentInfo> commentInfo) {
        this.commentInfo = commentInfo;
    }

    public void setCreateDateline(long createDateline) {
        this.createDateline = createDateline;
    }

    public void setCreditLevelUrl(String creditLevelUrl) {
        this.creditLevelUrl = creditLevelUrl;
    }

    public void setHasClickedShowMore(boolean hasClickedShowMore) {
        this.hasClickedShowMore = hasClickedShowMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasPraised(int hasPraised) {
        this.hasPraised = hasPraised;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAuthor(int isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOriginId(long originId) {
        this.originId = originId;
    }

    public void setPraiseCount(long praiseCount) {
        this.praiseCount = praiseCount;
    }

    public void setRecordNum(int recordNum) {
        this.recordNum = recordNum;
    }

    public void setReferId(long referId) {
        this.referId = referId;
    }

    public void setReferNickname(String referNickname) {
        this.referNickname = referNickname;
    }

    public void setReferUid(long referUid) {
        this.referUid = referUid;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
