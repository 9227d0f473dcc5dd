package model;

/**
 * One frame file of a magic prop animation: sortKey is the frame number read from the file name,
 * path the file.
 */
public class CommentItem {
    public int sortKey;
    public String path;

    public CommentItem(int sortKey, String path) {
        this.sortKey = sortKey;
        this.path = path;
    }
}
