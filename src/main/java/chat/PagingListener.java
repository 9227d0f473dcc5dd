/*
 * Callbacks through which MessagePager reports list insertions and removals.
 */
package chat;

public interface PagingListener {
    void onItemsInserted(int start, int count, boolean next, boolean prepend);

    void onItemRemoved(int position);
}
