package com.alsania.shortvideo.bean;

/**
 * One entry of a video's comment list ("originComments", and the pinned "topComment"): the
 * comment itself under originComment.
 */
public class RecommendPublickCommentInfo {
    public RecommendCommentInfo originComment;
}
