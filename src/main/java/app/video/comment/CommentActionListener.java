/*
 * Callbacks that comment rows raise for praise taps, user taps and long presses.
 */
package app.video.comment;

public interface CommentActionListener {
    void onPraiseClick(int position, int replyPosition);

    void onUserClick(int userId);

    void onCommentLongClick(long commentId, int position, long userId);
}
