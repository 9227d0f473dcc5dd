package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.alsania.show.bean.ShowRoomBean;
import com.alsania.show.bean.ShowRoomInfo;
import com.alsania.show.bean.ShowRoomThemeInfo;
import com.alsania.view.RoomThemeOtherItem;
import com.alsania.view.RoomThemeTitleItem;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hall's themes: each theme is a title row followed by its rooms, two to a row.
 */
public class ThemeAdapter extends BaseAdapter {
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_ROOMS = 1;

    public Activity activity;
    // One entry per list row: a theme for its title row, or the list of up to two rooms of a row.
    private final List<Object> rows = new ArrayList<>();

    public ThemeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Rebuilds the rows from the themes; the caller refreshes the list.
     */
    public void setThemes(List themes) {
        rows.clear();
        if (themes == null) {
            return;
        }
        for (Object item : themes) {
            ShowRoomThemeInfo theme = (ShowRoomThemeInfo) item;
            rows.add(theme);
            List rooms = theme.roomList;
            asCards(rooms);
            int size = rooms == null ? 0 : rooms.size();
            for (int i = 0; i < size; i += 2) {
                rows.add(new ArrayList(rooms.subList(i, Math.min(i + 2, size))));
            }
        }
    }

    /**
     * The theme page's load-more (RT 20018) appends the rooms to the last theme as the room lists
     * read them (ShowRoomBean); its cards (RoomThemeOtherItem) read ShowRoomInfo, so such rooms are
     * turned into cards in place by ShowRoomInfo.jsonToBean, as a room of the first answer.
     */
    private static void asCards(List rooms) {
        for (int i = 0; rooms != null && i < rooms.size(); i++) {
            if (rooms.get(i) instanceof ShowRoomBean) {
                ShowRoomBean bean = (ShowRoomBean) rooms.get(i);
                try {
                    rooms.set(i, ShowRoomInfo.jsonToBean(new JSONObject(new Gson().toJson(bean)), bean.getContextMap()));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ShowRoomThemeInfo ? TYPE_TITLE : TYPE_ROOMS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object row = rows.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            RoomThemeTitleItem titleItem = convertView != null ? (RoomThemeTitleItem) convertView
                    : new RoomThemeTitleItem(activity, null);
            titleItem.setInfoValue((ShowRoomThemeInfo) row);
            return titleItem;
        }
        RoomThemeOtherItem roomsItem = convertView != null ? (RoomThemeOtherItem) convertView
                : new RoomThemeOtherItem(activity, null);
        roomsItem.setRoomList((List) row, position);
        return roomsItem;
    }
}
