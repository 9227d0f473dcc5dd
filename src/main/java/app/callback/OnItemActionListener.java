/*
 * Callback that receives the position and PhotoItem of a selected item.
 */
package app.callback;

import com.alsania.domain.PhotoItem;

public interface OnItemActionListener {
    void onItemSelected(int position, PhotoItem item);
}
