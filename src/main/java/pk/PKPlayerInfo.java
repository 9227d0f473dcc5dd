package pk;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A room taking part in a fight PK (the message's "pkItems"): its room id, anchor name, level,
 * team, state and score.
 */
public class PKPlayerInfo {
    private int userId;
    private String name;
    private int level;
    private int team;
    private int status;
    private int score;

    /** The rooms of the message, the given room first and the others in their order. */
    public static ArrayList<PKPlayerInfo> parseList(JSONObject data, int roomId) {
        ArrayList<PKPlayerInfo> list = new ArrayList<>();
        JSONArray items = data == null ? null : data.optJSONArray("pkItems");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item == null) {
                continue;
            }
            PKPlayerInfo player = new PKPlayerInfo();
            player.userId = item.optInt("roomId");
            player.name = item.optString("nickName");
            player.level = item.optInt("level");
            player.team = item.optInt("team");
            player.status = item.optInt("status");
            player.score = item.optInt("score");
            if (player.userId == roomId) {
                list.add(0, player);
            } else {
                list.add(player);
            }
        }
        return list;
    }

    public int getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public int getTeam() {
        return team;
    }

    public int getStatus() {
        return status;
    }

    public int getScore() {
        return score;
    }
}
