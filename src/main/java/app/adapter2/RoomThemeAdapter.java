/*
 * Lays out ShowRoomInfo entries two per row: setRooms computes the row count, and getView hands
 * each RoomThemeOtherItem row the pair for its position together with themeType.
 */
package app.adapter2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.live.R;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.view.RoomThemeOtherItem;

import java.util.ArrayList;

public class RoomThemeAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList rooms;
    /**
     * Derived only in setRooms, so editing the list afterwards without calling setRooms again
     * leaves the count stale.
     */
    public int rowCount = 0;

    public int themeType;

    public RoomThemeAdapter(Activity activity, int themeType) {
        this.activity = activity;
        this.themeType = themeType;
    }

    // Each row shows up to two rooms.
    public final ArrayList getPairedRooms(int rn, ArrayList list) {
        // Row rn covers indices 2rn and 2rn+1; for example row 2 of five rooms takes index 4 only,
        // because index 5 does not exist.
        ArrayList pairedRooms = new ArrayList();
        rn *= 2;
        int count = 0;
        while (count < 2) {
            if (list.size() > rn + count) {
                pairedRooms.add((ShowRoomInfo)list.get(rn + count));
            }
            ++count;
        }
        return pairedRooms;
    }

    public void setRooms(ArrayList rooms) {
        this.rooms = rooms;
        if (this.rooms != null && this.rooms.size() > 0) {
            int roomCount = this.rooms.size();
            // Rounds up, so 5 rooms give 5/2+1 = 3 rows and 4 rooms give 2; setRooms does not
            // notify the list itself.
            if (roomCount % 2 == 0) {
                this.rowCount = roomCount / 2;
            } else {
                this.rowCount = roomCount / 2 + 1;
            }
        } else {
            this.rowCount = 0;
        }
    }

    @Override
    public int getCount() {
        return this.rowCount;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        RoomThemeOtherItem roomThemeOtherItem = view == null ? (RoomThemeOtherItem)LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.u9, parent, false) : (RoomThemeOtherItem)view;
        roomThemeOtherItem.setRoomList(this.getPairedRooms(position, this.rooms), this.themeType);
        return roomThemeOtherItem;
    }
}
