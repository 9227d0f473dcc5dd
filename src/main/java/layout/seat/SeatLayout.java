/*
 * Turns a room description JSON into up to three seat rectangles, each with two corner points.
 * Seats one and two also carry the roomId of another player. parseSeats first collects the other
 * players' roomIds in ascending string order. It then maps each of the three layout entries to a
 * SeatLayout, filling the public fields through the setters.
 */
package layout.seat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeatLayout {
    public String roomId;
    public float x1;
    public float x2;
    public float y1;
    public float y2;
    /**
     *
     * @param roomInfo 三人房整体信息
     * @param selfRoomId 自己的roomId
     */
    public static ArrayList<SeatLayout> parseSeats(JSONObject roomInfo, String selfRoomId) {
        ArrayList<SeatLayout> seatLayouts = new ArrayList<>();
        JSONArray layout = roomInfo.optJSONArray("layout");
        JSONArray playerInfo = roomInfo.optJSONArray("players");
        List<String> peersRoomId = new ArrayList<>();
        // Peers are only gathered when exactly three players are listed; with any other count, no
        // seat receives a roomId.
        if(playerInfo!=null && playerInfo.length() == 3) {
            for(int i=0; i< playerInfo.length();i++) {
                JSONObject playerItem = playerInfo.optJSONObject(i);
                String roomId = playerItem.optString("roomId");
                // The player whose roomId equals selfRoomId is skipped, so when the caller is
                // among the three, two peers remain.
                if(roomId.equals(selfRoomId)) {
                    continue;
                }
                /**
                 * 比较roomId字符串，保证数组中的排序为字典升序
                 */
                if(peersRoomId.size() > 0) {
                    // With two peers, one comparison against the first entry is enough to order
                    // them: for "b" then "a", "a" is inserted at index 0, giving ["a", "b"].
                    if(peersRoomId.get(0).compareTo(roomId) > 0) {
                        peersRoomId.add(0, roomId);
                    } else {
                        peersRoomId.add(roomId);
                    }
                } else {
                    peersRoomId.add(roomId);
                }
            }
        }
        if(layout != null && layout.length() == 3) {
            for (int i = 0; i< layout.length();i++) {
                JSONArray item = layout.optJSONArray(i);
                if(item == null || item.length() != 2) {
                    continue;
                }
                SeatLayout seat = new SeatLayout();
                // Seat 0 never receives a roomId. Seats 1 and 2 get the lower and the higher peer
                // id, and only when both peers were found.
                if(i == 1 && peersRoomId.size() > 1) {
                    seat.setRoomId(peersRoomId.get(0));
                } else if(i==2 && peersRoomId.size() > 1) {
                    seat.setRoomId(peersRoomId.get(1));
                }
                String start = item.optString(0);
                String end = item.optString(1);
                // Each point is an "x,y" string: "10,20" and "30,40" give x1=10, y1=20, x2=30,
                // y2=40. A part that is not a number makes Float.parseFloat throw
                // NumberFormatException out of the method.
                String [] startArr = start.split(",");
                String [] endArr = end.split(",");
                // Entries that are not two two-part points are dropped, so the list can hold fewer
                // than three seats. Seat index still follows the position in the layout array.
                if(startArr!=null && startArr.length == 2 && endArr != null && endArr.length == 2) {
                    seat.setX1(Float.parseFloat(startArr[0]));
                    seat.setX2(Float.parseFloat(endArr[0]));
                    seat.setY1(Float.parseFloat(startArr[1]));
                    seat.setY2(Float.parseFloat(endArr[1]));
                    seatLayouts.add(seat);
                }
            }
        }
        return seatLayouts;
    }

    public float getY1() {
        return y1;
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public String getRoomId() {
        return roomId;
    }

    public float getY2() {
        return y2;
    }

    public void setY1(float y1) {
        this.y1 = y1;
    }

    public void setX1(float x1) {
        this.x1 = x1;
    }

    public void setX2(float x2) {
        this.x2 = x2;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setY2(float y2) {
        this.y2 = y2;
    }
}
