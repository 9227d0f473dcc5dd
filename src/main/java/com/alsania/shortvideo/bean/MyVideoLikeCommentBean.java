package com.alsania.shortvideo.bean;

/**
 * One row of "v2/users/video/interactions" (interactionInfos): who liked or commented on which of
 * my videos, with the video's thumbnail. commentId is 0 when the praise was for the video itself.
 */
public class MyVideoLikeCommentBean {
    public long id;             //互动记录 id
    public int uid;             //互动用户
    public String nickName;
    public String avatar;
    public String anchorLevelUrl;
    public String creditLevelUrl;
    public int isAuthor;        //是否视频作者
    public String text;         //评论内容
    public long dateline;       //时间（秒）
    public long videoId;
    public int commentId;
    public String thumbUrl;     //视频封面
}
