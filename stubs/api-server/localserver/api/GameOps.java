/*
 * Stand-in for the app's backend server: leaderboards and levels, PK matching between
 * anchors, red packets in rooms, share settings and invitation codes, and the smaller lists of the
 * profile screens (hobbies, nearby users, album comments).
 */
package localserver.api;

import static localserver.api.GiftOps.n;
import static localserver.api.State.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GameOps {
    private GameOps() {
    }

    static final int SONG_PRICE = 100;
    /** A red packet's coins and copies, both ends allowed. */
    static final int PACKET_MIN_COINS = 100, PACKET_MAX_COINS = 10000, PACKET_MIN_COPIES = 1, PACKET_MAX_COPIES = 50;

    /** Board categories: 101 wealth (coins spent), 102 charm (gift value received). */
    static List<Object> board(Call c, int category, int gender) {
        List<State.User> us = new ArrayList<>();
        for (State.User u : c.state.users.values()) if (!u.visitor && (gender <= 0 || u.gender == gender)) us.add(u);
        us.sort((a, b) -> Long.compare(category == 102 ? b.received : b.spent, category == 102 ? a.received : a.spent));
        List<Object> out = new ArrayList<>();
        int rank = 1;
        for (State.User u : us) {
            Map<String, Object> m = c.state.brief(u);
            m.put("cal_rank", rank);
            m.put("rank", rank++);
            m.put("value", category == 102 ? u.received : u.spent);
            // the boards' rows read the value as text (rank_value) and open the person's room (roomid)
            m.put("rank_value", String.valueOf(m.get("value")));
            m.put("roomid", u.roomid);
            out.add(m);
        }
        return out;
    }

    static List<Object> boardDefs() {
        return List.of(map("category", 101, "category_name", "财富榜", "style_type", 1, "subCategorys",
                        List.of(map("subcategory", 1, "name", "日榜", "category_name", "日榜"), map("subcategory", 2, "name", "周榜", "category_name", "周榜"))),
                map("category", 102, "category_name", "魅力榜", "style_type", 1, "subCategorys",
                        List.of(map("subcategory", 1, "name", "日榜", "category_name", "日榜"), map("subcategory", 2, "name", "周榜", "category_name", "周榜"))));
    }

    static State.Room anchorRoom(Call c) {
        State.User u = c.user();
        State.Room r = c.state.roomOf(u);
        if (r == null) throw new ApiError(ApiError.FAILED, "只有主播可以发起PK");
        return r;
    }

    static Map<String, Object> pkRoom(Call c, State.Room r) {
        State.User o = c.state.users.get(r.ownerUid);
        return map("roomId", r.roomid, "nickName", o.nickname, "avatar", c.state.url(o.avatar), "anchorLevelUrl", "",
                "winTimes", n(o.settings.getOrDefault("pkWins", 0)), "status", r.liveStatus, "initiatorFlag", 0,
                "validSeconds", 0, "time", 0);
    }

    /**
     * When the round's time is up, the rooms' gift value in the round decides it (2 won, 1 lost,
     * 0 a draw): both rooms get the result (107) with the winner's top giver and the minute of
     * punishment, the winner counts one more win, and the rooms are free for the next PK. In a
     * team PK (5) each side's rooms add up: all its rooms hear the result (107 with the two teams
     * and their givers) and stay in the PK for the show (status 2) until an anchor finishes it.
     */
    static void endRoundLater(Call c, List<State.Room> rooms, int pkId, int seconds, int pkType) {
        Thread t = new Thread(() -> {
            try {
                Thread.sleep(seconds * c.state.pkSecondMillis);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (c.state) {
                List<Object> pkRooms = new ArrayList<>();
                long[] money = new long[rooms.size()];
                long best = -1;
                int topUid = 0;
                String topName = "", topAvatar = "";
                for (int i = 0; i < rooms.size(); i++) {
                    State.Room r = rooms.get(i);
                    State.User o = c.state.users.get(r.ownerUid);
                    if (!Integer.valueOf(pkId).equals(o.settings.get("pkId"))) return; // the PK ended otherwise
                    @SuppressWarnings("unchecked") Map<String, Object> base = (Map<String, Object>) o.settings.get("pkBase");
                    money[i] = r.giftValue - n(base.get("value"));
                    @SuppressWarnings("unchecked") Map<Integer, Long> before = (Map<Integer, Long>) base.get("by");
                    for (Map.Entry<Integer, Long> e : r.contributions.entrySet()) {
                        long given = e.getValue() - before.getOrDefault(e.getKey(), 0L);
                        if (given > best && given > 0) {
                            best = given;
                            State.User u = c.state.users.get(e.getKey());
                            topUid = u.uid;
                            topName = u.nickname;
                            topAvatar = c.state.url(u.avatar);
                        }
                    }
                }
                // Each room's side: itself, or its team (1 the host's, 2 the other) in a team PK.
                int[] side = new int[rooms.size()];
                long[] score = new long[rooms.size()];
                for (int i = 0; i < rooms.size(); i++) {
                    side[i] = pkType == 5 ? (int) n(c.state.users.get(rooms.get(i).ownerUid).settings.get("pkTeam")) : i;
                }
                for (int i = 0; i < rooms.size(); i++) for (int j = 0; j < rooms.size(); j++) if (side[j] == side[i]) score[i] += money[j];
                long most = java.util.Arrays.stream(score).max().orElse(0);
                boolean draw = java.util.stream.IntStream.range(0, rooms.size()).filter(i -> score[i] == most).map(i -> side[i]).distinct().count() > 1;
                List<Object> home = new ArrayList<>(), visiting = new ArrayList<>(), homeRank = new ArrayList<>(), visitingRank = new ArrayList<>();
                for (int i = 0; i < rooms.size(); i++) {
                    State.User o = c.state.users.get(rooms.get(i).ownerUid);
                    int win = draw ? 0 : score[i] == most ? 2 : 1, me = i;
                    if (win == 2) o.settings.put("pkWins", n(o.settings.getOrDefault("pkWins", 0)) + 1);
                    // The room's PK record, newest first (its PK list): the opponent, the result, who gave how much.
                    State.User opp = c.state.users.get(rooms.get(java.util.stream.IntStream.range(0, rooms.size())
                            .filter(j -> side[j] != side[me]).findFirst().getAsInt()).ownerUid);
                    @SuppressWarnings("unchecked") Map<Integer, Long> by = (Map<Integer, Long>) ((Map<?, ?>) o.settings.get("pkBase")).get("by");
                    List<Map.Entry<Integer, Long>> gave = new ArrayList<>();
                    for (Map.Entry<Integer, Long> e : rooms.get(i).contributions.entrySet()) {
                        long given = e.getValue() - by.getOrDefault(e.getKey(), 0L);
                        if (given > 0) gave.add(Map.entry(e.getKey(), given));
                    }
                    gave.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                    List<Map<String, Object>> givers = new ArrayList<>();
                    for (Map.Entry<Integer, Long> g : gave) {
                        State.User u = c.state.users.get(g.getKey());
                        givers.add(map("nickname", u.nickname, "money", g.getValue(), "extraPoints", 0));
                        // In a team PK the team's givers (their avatars, each room's most first) show by its side of the bar.
                        if (pkType == 5) (side[i] == 1 ? homeRank : visitingRank).add(map("avatar", c.state.url(u.avatar), "roomId", rooms.get(i).roomid));
                    }
                    @SuppressWarnings("unchecked") List<Object> records = (List<Object>) o.settings.computeIfAbsent("pkRecords", k -> new ArrayList<>());
                    records.add(0, map("nickname", opp.nickname, "avatar", c.state.url(opp.avatar), "levelDef", "", "win", win,
                            "datelineStr", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date()), "roomPkBodyList", givers));
                    if (pkType == 5) {
                        o.settings.put("pkShow", true);
                    } else {
                        o.settings.remove("pkWith");
                        o.settings.remove("pkId");
                    }
                    // The top giver may pick the punish gift of this PK (serv_punishgift.php).
                    o.settings.put("pkPunish", map("pkId", pkId, "topUser", topUid));
                    Map<String, Object> room = map("roomId", rooms.get(i).roomid, "teamType", pkType == 5 ? side[i] : 0, "nickName", o.nickname,
                            "money", money[i], "rank", 0, "win", win, "addMoney", 0, "contributeRank", new ArrayList<>());
                    pkRooms.add(room);
                    if (pkType == 5) (side[i] == 1 ? home : visiting).add(room);
                }
                for (int i = 0; i < rooms.size() && pkType != 5; i++) {
                    // The round's end with the punishment's start (status 2): the top giver's client offers the punish gifts.
                    Map<?, ?> self = (Map<?, ?>) pkRooms.get(i), opp = (Map<?, ?>) pkRooms.get(i == 0 ? 1 : 0);
                    c.state.roomPush.send(rooms.get(i).roomid, map("type", 270, "subtype", 1, "nickname", "", "dataJson", Json.write(map("status", 2,
                            "id", pkId, "pkType", pkType, "win", self.get("win"), "toWin", opp.get("win"), "selfMoney", self.get("money"),
                            "toMoney", opp.get("money"), "topUser", topUid, "topUserName", topName, "topUserAvatar", topAvatar))));
                }
                for (State.Room r : rooms) {
                    c.state.roomPush.send(r.roomid, map("type", 270, "subtype", 1, "nickname", "", "dataJson", Json.write(map("status", 107,
                            "roomId", r.roomid, "pkId", pkId, "restartPkId", 0, "pkType", pkType, "pkSeconds", pkType == 5 ? 0 : 60, "operateUserName", "",
                            "topUserName", topName, "topUserAvatar", topAvatar, "pkRooms", pkRooms, "homeTeamRooms", home,
                            "visitingTeamRooms", visiting, "onlineRoomIds", new ArrayList<>(), "homeTeamRank", homeRank,
                            "visitingTeamRank", visitingRank))));
                }
            }
        }, "api-server-pk-round");
        t.setDaemon(true);
        t.start();
    }

    /** The rooms in the user's PK (their anchors hold its pkId), with the side of each in a team PK (teamType). */
    static List<Map<String, Object>> pkRoomsOf(Call c, State.User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (State.Room r : c.state.rooms.values()) {
            Map<String, Object> s = c.state.users.get(r.ownerUid).settings;
            if (u.settings.containsKey("pkId") && u.settings.get("pkId").equals(s.get("pkId"))) {
                Map<String, Object> m = pkRoom(c, r);
                m.put("teamType", s.getOrDefault("pkTeam", 0));
                out.add(m);
            }
        }
        return out;
    }

    /** A PK message to the members of a room (packet 270; its dataJson holds the PK state). */
    static void pkPush(Call c, State.Room to, Map<String, Object> data) {
        c.state.roomPush.send(to.roomid, map("type", 270, "subtype", 1, "nickname", c.user().nickname, "dataJson", Json.write(data)));
    }

    static List<Map<String, Object>> packets(State.Room r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : r.chat) if (m.containsKey("packetId")) out.add(m);
        return out;
    }

    static void register(ApiServer s) {
        // The top giver of an ended PK picks its punish gift: one of pk.punish.gift.ids, or 0 for none.
        s.on("serv_punishgift.php", c -> {
            State.User u = c.user();
            int pkId = c.integer("pkid", 0);
            String gift = c.str("giftid").trim();
            boolean offered = "0".equals(gift);
            for (Map<String, Object> row : State.rows(c.state.resources().get("constants"))) {
                if ("pk.punish.gift.ids".equals(row.get("key"))) offered |= List.of(String.valueOf(row.get("value")).split(",")).contains(gift);
            }
            if (!offered) throw new ApiError(ApiError.FAILED, "没有这个惩罚礼物");
            boolean chose = false;
            for (State.User o : c.state.users.values()) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) o.settings.get("pkPunish");
                if (p == null || n(p.get("pkId")) != pkId) continue;
                if (n(p.get("topUser")) != u.uid) throw new ApiError(ApiError.FAILED, "只有贡献第一的用户可以选择惩罚礼物");
                if (p.containsKey("giftId")) throw new ApiError(ApiError.FAILED, "惩罚礼物已选择");
                p.put("giftId", Integer.parseInt(gift));
                chose = true;
            }
            if (!chose) throw new ApiError(ApiError.FAILED, "PK已结束");
            return map();
        });
        s.on("GET", "v2/homepage/ranks/rankDef", c -> map("entities", boardDefs()));
        s.on("GET", "v2/homepage/boards", c -> map("entities", boardDefs()));
        s.on("GET", "v2/homepage/ranks/rankInfo", c -> map("entities", Call.page(board(c, c.integer("category", 101), 0), c.start(), c.count(20))));
        s.on("serv_getsingleboard.php", c -> {
            // The reply is for the asked board, or the wealth board when none is asked; the men's
            // and women's board lists each carry their first persons.
            int category = c.integer("category", 0) > 0 ? c.integer("category", 0) : 101;
            List<Object> persons = Call.page(board(c, category, c.integer("gender", 0)), c.start(), c.count(20));
            List<Object> men = new ArrayList<>(), women = new ArrayList<>();
            for (Map<String, Object> d : State.rows(boardDefs())) {
                Map<String, Object> def = new java.util.LinkedHashMap<>(d);
                int cat = ((Number) def.get("category")).intValue();
                Map<String, Object> w = new java.util.LinkedHashMap<>(def);
                def.put("persons", Call.page(board(c, cat, 1), 0, 3));
                w.put("persons", Call.page(board(c, cat, 2), 0, 3));
                men.add(def);
                women.add(w);
            }
            return map("persons", persons, "boards_men", men, "boards_women", women, "areas", new ArrayList<>(),
                    "default_area", 0, "default_category", category, "home_area", "全国");
        });
        s.on("serv_getboardwithgender.php", c -> map("boards", board(c, c.integer("category", 101), c.integer("gender", 0))));
        s.on("serv_getuserlevel.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            return map("levels", State.rows(c.state.resources().get("userGrades")), "user_level_id", u.creditLevel());
        });
        s.on("serv_getusermedals.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            return map("levels", State.rows(c.state.resources().get("userGrades")), "user_level_id", u.creditLevel(),
                    "rcv_medals", GiftOps.ownedProps(c, u, "medal"), "wanted_medals", GiftOps.props(c, u, "medal"));
        });
        s.on("serv_getnotifrank.php", c -> map("glory", Call.page(board(c, 101, 0), c.start(), c.count(20)), "funcs", new ArrayList<>()));
        s.on("serv_getnearby.php", c -> {
            State.User me = c.user();
            List<Object> out = new ArrayList<>();
            for (State.User u : c.state.users.values()) if (u != me && !u.visitor && !u.location.isEmpty()) out.add(c.state.brief(u));
            return map("users", Call.page(out, c.start(), c.count(20)));
        });
        s.on("serv_getsystags.php", c -> map("hobby", List.of(map("id", 1, "name", "唱歌"), map("id", 2, "name", "游戏"),
                map("id", 3, "name", "旅行"), map("id", 4, "name", "电影"))));
        s.on("serv_getprofilevalues.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            // The page's score: 财富值 (coins spent) for a man, 魅力值 (gifts received) for the others; its rank among all users; the date of joining.
            long score = u.gender == 1 ? u.spent : u.received;
            int rank = 1;
            for (State.User o : c.state.users.values()) if (!o.visitor && (u.gender == 1 ? o.spent : o.received) > score) rank++;
            return map("profilevalue", map("category", c.integer("category", 0), "totalscore", score, "totalrank", rank, "totalrankdesc", "第" + rank + "名",
                    "dateline", u.created / 1000, "money", u.money, "totalmoney", u.money + u.spent));
        });
        s.on("serv_getalbumcomment.php", c -> {
            for (State.User u : c.state.users.values()) {
                for (Map<String, Object> p : u.album) {
                    if (String.valueOf(p.get("pid")).equals(c.str("pid"))) {
                        return map("messages", Call.page(State.rows(p.get("comments")), c.start(), c.count(20)));
                    }
                }
            }
            throw new ApiError(ApiError.FAILED, "照片不存在");
        });
        s.on("serv_commentalbum.php", c -> {
            State.User me = c.user();
            for (State.User u : c.state.users.values()) {
                for (Map<String, Object> p : u.album) {
                    if (String.valueOf(p.get("pid")).equals(c.str("pid"))) {
                        @SuppressWarnings("unchecked") List<Object> cs = (List<Object>) p.computeIfAbsent("comments", k -> new ArrayList<>());
                        cs.add(map("uid", me.uid, "nickname", me.nickname, "avatar", c.state.url(me.avatar), "note", c.str("note"),
                                "dateline", System.currentTimeMillis() / 1000));
                        c.state.notify(u.uid, 4, map("fuid", me.uid, "nickname", me.nickname, "note", c.str("note"), "pid", p.get("pid")));
                        return map();
                    }
                }
            }
            throw new ApiError(ApiError.FAILED, "照片不存在");
        });

        // ---------------------------------------------------------------- PK between anchors
        s.on("POST", "v2/ygames/pkgame/applyMatch", c -> {
            State.Room mine = anchorRoom(c);
            for (State.Room r : c.state.rooms.values()) {
                State.User o = c.state.users.get(r.ownerUid);
                if (r != mine && Boolean.TRUE.equals(o.settings.get("pkMatching"))) {
                    o.settings.put("pkMatching", false);
                    o.settings.put("pkWith", mine.roomid);
                    c.user().settings.put("pkWith", r.roomid);
                    // Both rooms hear the match (20) and the start of its round (1), each about the other room.
                    int pkId = c.state.nextId();
                    for (State.Room x : new State.Room[] {mine, r}) c.state.users.get(x.ownerUid).settings.putAll(map("pkId", pkId, "pkType", 1));
                    for (State.Room[] pair : new State.Room[][] {{mine, r}, {r, mine}}) {
                        State.User other = c.state.users.get(pair[1].ownerUid);
                        for (int status : new int[] {20, 1}) {
                            c.state.roomPush.send(pair[0].roomid, map("type", 270, "subtype", 1, "nickname", other.nickname, "dataJson",
                                    Json.write(map("status", status, "id", pkId, "roomid", pair[1].roomid, "avatar", c.state.url(other.avatar),
                                            "pkType", 1, "time", 5, "dateline", 0, "cmId", pkId))));
                        }
                    }
                    return map("toRoomId", r.roomid, "pkId", pkId);
                }
            }
            c.user().settings.put("pkMatching", true);
            return map("toRoomId", 0);
        });
        s.on("POST", "v2/ygames/pkgame/cancelMatch", c -> {
            c.user().settings.put("pkMatching", false);
            return map("success", true);
        });
        s.on("GET", "v2/ygames/pkgame/invited/display", c -> {
            // The room's PK state as the PK button reads it: a match looked for (pkType 1, status 0),
            // a PK on (status 1), an invite to this room (its owner, status 0), this room's own
            // invites out (their list, status 0); with none, pkId 0 (the setting dialog opens).
            // A team PK (5) lists its rooms under teamPkRoomList / teamPkRoomOwner.
            State.Room mine = anchorRoom(c);
            State.User me = c.user();
            // timeStr: the PK lengths offered, whole minutes separated by commas.
            Map<String, Object> out = map("pkId", 0, "time", 5, "gameConf", map("timeStr", "5,10"), "pkGrade", 0, "pkPower", 0,
                    "winTimes", n(me.settings.getOrDefault("pkWins", 0)));
            @SuppressWarnings("unchecked") Map<String, Object> invite = (Map<String, Object>) me.settings.get("pkInvite");
            @SuppressWarnings("unchecked") List<Map<String, Object>> invitees =
                    (List<Map<String, Object>>) me.settings.getOrDefault("pkInvitees", new ArrayList<>());
            List<Object> rooms = new ArrayList<>();
            Map<String, Object> owner = null;
            Object with = me.settings.get("pkWith");
            if (Boolean.TRUE.equals(me.settings.get("pkMatching"))) {
                out.putAll(map("pkType", 1, "status", 0));
            } else if (with != null && c.state.rooms.containsKey((int) n(with))) {
                // A team PK lists all its rooms with their sides; its round over, the show is on (status 2).
                if (n(me.settings.getOrDefault("pkType", 3)) == 5) rooms.addAll(pkRoomsOf(c, me));
                else rooms.add(pkRoom(c, c.state.rooms.get((int) n(with))));
                owner = pkRoom(c, mine);
                out.putAll(map("pkId", n(me.settings.getOrDefault("pkId", 0)), "pkType", n(me.settings.getOrDefault("pkType", 3)),
                        "status", me.settings.containsKey("pkShow") ? 2 : 1));
            } else if (invite != null) {
                State.Room host = c.state.rooms.get((int) n(invite.get("roomId")));
                long left = Math.max(0, 30 - (System.currentTimeMillis() - n(invite.getOrDefault("at", 0L))) / 1000);
                owner = pkRoom(c, host);
                owner.putAll(map("status", 0, "time", invite.get("time"), "validSeconds", left));
                Map<String, Object> first = pkRoom(c, host);
                first.put("initiatorFlag", 1);
                rooms.add(first);
                rooms.add(pkRoom(c, mine));
                out.putAll(map("pkId", invite.getOrDefault("pkId", 0), "pkType", invite.get("pkType"), "status", 0, "time", invite.get("time")));
            } else if (!invitees.isEmpty()) {
                for (Map<String, Object> i : invitees) {
                    Map<String, Object> r = pkRoom(c, c.state.rooms.get((int) n(i.get("roomId"))));
                    r.putAll(map("status", i.get("status"), "time", i.get("time")));
                    rooms.add(r);
                }
                out.putAll(map("pkId", invitees.get(0).getOrDefault("pkId", 0), "pkType", invitees.get(0).getOrDefault("pkType", 3),
                        "status", 0, "time", invitees.get(0).get("time")));
            }
            boolean team = n(out.getOrDefault("pkType", 0)) == 5;
            out.put(team ? "teamPkRoomList" : "pkRoomList", rooms);
            if (owner != null && (invite != null || !team)) out.put(team ? "teamPkRoomOwner" : "roomOwner", owner);
            return out;
        });
        s.on("GET", "v2/ygames/pkgame/invited/history", c -> {
            anchorRoom(c);
            List<Object> out = new ArrayList<>();
            for (Object id : (List<?>) c.user().settings.getOrDefault("pkHistory", new ArrayList<>())) {
                State.Room r = c.state.rooms.get(((Number) id).intValue());
                if (r != null) out.add(pkRoom(c, r));
            }
            return map("entities", out);
        });
        s.on("GET", "v2/ygames/pkgame/team/pk/rooms", c -> {
            State.Room mine = anchorRoom(c);
            List<Object> out = new ArrayList<>();
            for (State.Room r : c.state.rooms.values()) if (r != mine && r.liveStatus == 1 && r.showType == mine.showType) out.add(pkRoom(c, r));
            return map("entities", out);
        });
        s.on("GET", "v2/ygames/pkgame/search/{keyword}", c -> {
            State.Room mine = anchorRoom(c);
            List<Object> out = new ArrayList<>();
            String key = java.net.URLDecoder.decode(c.str("keyword"), java.nio.charset.StandardCharsets.UTF_8);
            for (State.Room r : c.state.rooms.values()) {
                State.User o = c.state.users.get(r.ownerUid);
                if (r != mine && (o.nickname.contains(key) || String.valueOf(r.roomid).equals(key))) out.add(pkRoom(c, r));
            }
            return map("entities", out);
        });
        s.on("POST", "v2/ygames/pkgame/invited/operate", c -> {
            // Codes as the app sends them: 1 invite (host), 2 accept, 3 refuse or give up (invited
            // host), 4 withdraw all invites, 5 start the PK with those who accepted (host).
            State.Room mine = anchorRoom(c);
            State.User me = c.user();
            @SuppressWarnings("unchecked") List<Map<String, Object>> invitees =
                    (List<Map<String, Object>>) me.settings.computeIfAbsent("pkInvitees", k -> new ArrayList<>());
            @SuppressWarnings("unchecked") Map<String, Object> invite = (Map<String, Object>) me.settings.get("pkInvite");
            State.Room host = invite == null ? null : c.state.rooms.get(((Number) invite.get("roomId")).intValue());
            int pkType = c.integer("pkTypeCode", 3);
            switch (c.integer("operateCode", 0)) {
                case 1: {
                    State.Room to = c.state.room(c.integer("toRoomId", 0));
                    State.User other = c.state.users.get(to.ownerUid);
                    if (to == mine || to.liveStatus != 1) throw new ApiError(ApiError.FAILED, "该主播不在直播中");
                    if (other.settings.containsKey("pkInvite") || other.settings.containsKey("pkWith")) throw new ApiError(ApiError.FAILED, "对方正在PK中");
                    int time = c.integer("time", 5), pkId = c.state.nextId();
                    other.settings.put("pkInvite", map("roomId", mine.roomid, "time", time, "pkType", pkType, "pkId", pkId, "at", System.currentTimeMillis()));
                    invitees.add(map("roomId", to.roomid, "status", 0, "time", time, "pkType", pkType, "pkId", pkId));
                    @SuppressWarnings("unchecked") List<Object> h = (List<Object>) me.settings.computeIfAbsent("pkHistory", k -> new ArrayList<>());
                    if (!h.contains(to.roomid)) h.add(0, to.roomid);
                    Map<String, Object> msg = pkRoom(c, mine);
                    msg.putAll(map("status", 101, "pkType", pkType, "time", time, "validSeconds", 30));
                    pkPush(c, to, msg);
                    break;
                }
                case 2: case 3: {
                    if (host == null) throw new ApiError(ApiError.FAILED, "邀请已失效");
                    @SuppressWarnings("unchecked") List<Map<String, Object>> theirs =
                            (List<Map<String, Object>>) c.state.users.get(host.ownerUid).settings.get("pkInvitees");
                    for (Map<String, Object> i : new ArrayList<>(theirs)) {
                        if (n(i.get("roomId")) != mine.roomid) continue;
                        if (c.integer("operateCode", 0) == 2) i.put("status", 1);
                        else theirs.remove(i);
                    }
                    if (c.integer("operateCode", 0) == 3) me.settings.remove("pkInvite");
                    Map<String, Object> msg = pkRoom(c, mine);
                    msg.putAll(map("status", c.integer("operateCode", 0) == 2 ? 102 : 103, "pkType", invite.get("pkType")));
                    pkPush(c, host, msg);
                    break;
                }
                case 4:
                    for (Map<String, Object> i : invitees) {
                        State.Room to = c.state.rooms.get((int) n(i.get("roomId")));
                        c.state.users.get(to.ownerUid).settings.remove("pkInvite");
                        Map<String, Object> msg = pkRoom(c, mine);
                        msg.putAll(map("status", 104, "pkType", pkType));
                        pkPush(c, to, msg);
                    }
                    invitees.clear();
                    break;
                case 5: {
                    List<State.Room> rooms = new ArrayList<>(List.of(mine));
                    for (Map<String, Object> i : invitees) if (n(i.get("status")) == 1) rooms.add(c.state.rooms.get((int) n(i.get("roomId"))));
                    if (rooms.size() < 2) throw new ApiError(ApiError.FAILED, "还没有主播接受邀请");
                    int pkId = c.state.nextId(), seconds = 60 * (int) n(invitees.get(0).get("time"));
                    List<Object> pkRooms = new ArrayList<>();
                    for (State.Room r : rooms) {
                        State.User o = c.state.users.get(r.ownerUid);
                        o.settings.remove("pkInvite");
                        o.settings.put("pkWith", r == mine ? rooms.get(1).roomid : mine.roomid);
                        o.settings.put("pkId", pkId);
                        o.settings.put("pkType", pkType);
                        pkRooms.add(map("roomId", r.roomid, "teamType", 0, "nickName", o.nickname, "money", 0, "rank", 0, "win", 0,
                                "addMoney", 0, "contributeRank", new ArrayList<>()));
                    }
                    invitees.clear();
                    for (State.Room r : rooms) {
                        c.state.users.get(r.ownerUid).settings.put("pkBase", map("value", r.giftValue, "by", new java.util.HashMap<>(r.contributions)));
                    }
                    if (pkType == 3) endRoundLater(c, rooms, pkId, seconds, pkType); // a link (4) has no winner
                    for (State.Room r : rooms) {
                        pkPush(c, r, map("status", 105, "roomId", r.roomid, "pkId", pkId, "restartPkId", 0, "pkType", pkType, "pkSeconds", seconds,
                                "operateUserName", me.nickname, "topUserName", "", "topUserAvatar", "", "pkRooms", pkRooms,
                                "homeTeamRooms", new ArrayList<>(), "visitingTeamRooms", new ArrayList<>(), "onlineRoomIds", new ArrayList<>(),
                                "homeTeamRank", new ArrayList<>(), "visitingTeamRank", new ArrayList<>()));
                    }
                    break;
                }
                default:
                    break;
            }
            return map("success", true);
        });
        s.on("v2/ygames/pkgame/invited/setting", c -> {
            c.user().settings.put("pkInviteSetting", c.str("status"));
            return map("success", true);
        });
        s.on("v2/ygames/pkgame/invited/online/update", c -> map("success", true));
        s.on("POST", "v2/ygames/pkgame/team/pk/operate", c -> {
            // INVITE asks a room into a team PK (5) for duration minutes on teamType's side (the room
            // hears 101); CANCEL withdraws the invites out (those rooms hear 104); ACCEPT / REJECT
            // answer an invite; START begins the PK with the accepted rooms.
            State.Room mine = anchorRoom(c);
            String op = c.str("operate");
            @SuppressWarnings("unchecked") List<Map<String, Object>> invitees =
                    (List<Map<String, Object>>) c.user().settings.computeIfAbsent("pkInvitees", k -> new ArrayList<>());
            if ("INVITE".equals(op)) {
                State.Room to = c.state.room(c.integer("toRoomId", 0));
                State.User other = c.state.users.get(to.ownerUid);
                if (to == mine || to.liveStatus != 1) throw new ApiError(ApiError.FAILED, "该主播不在直播中");
                if (other.settings.containsKey("pkInvite") || other.settings.containsKey("pkWith")) throw new ApiError(ApiError.FAILED, "对方正在PK中");
                int time = c.integer("duration", 5), pkId = c.state.nextId();
                other.settings.put("pkInvite", map("roomId", mine.roomid, "time", time, "pkType", 5, "pkId", pkId, "at", System.currentTimeMillis()));
                invitees.add(map("roomId", to.roomid, "status", 0, "time", time, "pkType", 5, "pkId", pkId, "teamType", c.str("teamType")));
                Map<String, Object> msg = pkRoom(c, mine);
                msg.putAll(map("status", 101, "pkType", 5, "time", time, "validSeconds", 30));
                pkPush(c, to, msg);
            } else if ("CANCEL".equals(op)) {
                for (Map<String, Object> i : invitees) {
                    State.Room to = c.state.rooms.get((int) n(i.get("roomId")));
                    c.state.users.get(to.ownerUid).settings.remove("pkInvite");
                    Map<String, Object> msg = pkRoom(c, mine);
                    msg.putAll(map("status", 104, "pkType", 5));
                    pkPush(c, to, msg);
                }
                invitees.clear();
            } else if ("ACCEPT".equals(op) || "REJECT".equals(op)) {
                // The invited anchor answers the team invite: the inviting room's place turns
                // accepted (102) or is freed (103).
                @SuppressWarnings("unchecked") Map<String, Object> invite = (Map<String, Object>) c.user().settings.get("pkInvite");
                if (invite != null) {
                    State.Room host = c.state.rooms.get((int) n(invite.get("roomId")));
                    @SuppressWarnings("unchecked") List<Map<String, Object>> theirs =
                            (List<Map<String, Object>>) c.state.users.get(host.ownerUid).settings.get("pkInvitees");
                    for (Map<String, Object> i : new ArrayList<>(theirs)) {
                        if (n(i.get("roomId")) != mine.roomid) continue;
                        if ("ACCEPT".equals(op)) i.put("status", 1);
                        else theirs.remove(i);
                    }
                    if ("REJECT".equals(op)) c.user().settings.remove("pkInvite");
                    Map<String, Object> msg = pkRoom(c, mine);
                    msg.putAll(map("status", "ACCEPT".equals(op) ? 102 : 103, "pkType", 5));
                    pkPush(c, host, msg);
                }
            } else if ("START".equals(op)) {
                // The host's team (its room and the rooms accepted on HOST_TEAM places) against the
                // rooms accepted on VISITING_TEAM places; each room hears the start (105).
                List<State.Room> rooms = new ArrayList<>(List.of(mine));
                List<Object> home = new ArrayList<>(), visiting = new ArrayList<>(), pkRooms = new ArrayList<>();
                for (Map<String, Object> i : invitees) if (n(i.get("status")) == 1) rooms.add(c.state.rooms.get((int) n(i.get("roomId"))));
                int pkId = c.state.nextId(), seconds = 60 * c.integer("duration", 5);
                for (State.Room r : rooms) {
                    String side = r == mine ? "HOST_TEAM" : String.valueOf(invitees.stream()
                            .filter(i -> n(i.get("roomId")) == r.roomid).findFirst().get().get("teamType"));
                    State.User o = c.state.users.get(r.ownerUid);
                    Map<String, Object> room = map("roomId", r.roomid, "teamType", "HOST_TEAM".equals(side) ? 1 : 2, "nickName", o.nickname,
                            "money", 0, "rank", 0, "win", 0, "addMoney", 0, "contributeRank", new ArrayList<>());
                    ("HOST_TEAM".equals(side) ? home : visiting).add(room);
                    pkRooms.add(room);
                }
                if (visiting.isEmpty()) throw new ApiError(ApiError.FAILED, "对方队伍还没有主播接受邀请");
                for (State.Room r : rooms) {
                    State.User o = c.state.users.get(r.ownerUid);
                    o.settings.remove("pkInvite");
                    o.settings.put("pkWith", r == mine ? rooms.get(1).roomid : mine.roomid);
                    o.settings.put("pkId", pkId);
                    o.settings.put("pkType", 5);
                    o.settings.put("pkTeam", ((Map<?, ?>) pkRooms.get(rooms.indexOf(r))).get("teamType"));
                    o.settings.put("pkBase", map("value", r.giftValue, "by", new java.util.HashMap<>(r.contributions)));
                }
                invitees.clear();
                endRoundLater(c, rooms, pkId, seconds, 5);
                for (State.Room r : rooms) {
                    pkPush(c, r, map("status", 105, "roomId", r.roomid, "pkId", pkId, "restartPkId", 0, "pkType", 5, "pkSeconds", seconds,
                            "operateUserName", c.user().nickname, "topUserName", "", "topUserAvatar", "", "pkRooms", pkRooms,
                            "homeTeamRooms", home, "visitingTeamRooms", visiting, "onlineRoomIds", new ArrayList<>(),
                            "homeTeamRank", new ArrayList<>(), "visitingTeamRank", new ArrayList<>()));
                }
            } else if ("FINISH".equals(op)) {
                // An anchor of the team PK ends it (its show): each of its rooms hears the end (108) and is free.
                Object pkId = c.user().settings.get("pkId");
                for (Map<String, Object> r : pkRoomsOf(c, c.user())) {
                    State.Room room = c.state.rooms.get((int) n(r.get("roomId")));
                    pkPush(c, room, map("status", 108, "roomId", room.roomid, "pkId", pkId, "restartPkId", 0, "pkType", 5, "pkSeconds", 0,
                            "operateUserName", c.user().nickname, "topUserName", "", "topUserAvatar", "", "pkRooms", new ArrayList<>(),
                            "homeTeamRooms", new ArrayList<>(), "visitingTeamRooms", new ArrayList<>(), "onlineRoomIds", new ArrayList<>(),
                            "homeTeamRank", new ArrayList<>(), "visitingTeamRank", new ArrayList<>()));
                    for (String k : List.of("pkWith", "pkId", "pkType", "pkTeam", "pkShow")) c.state.users.get(room.ownerUid).settings.remove(k);
                }
            }
            if ("FINISH".equals(op) || "CANCEL".equals(op) || "REJECT".equals(op)) c.user().settings.remove("pkWith");
            c.user().settings.put("teamPk", op);
            return map("success", true);
        });

        // ---------------------------------------------------------------- red packets
        // The rules as the packet dialog reads them (StringFieldsBean): coin range, copies range, the
        // least and most coins its tips show, copy choices, and how a packet is shared out (as open below).
        s.on("serv_getredpacketgamesettings.php", c -> map("action", 0, "grade", c.user().creditLevel(),
                "gameConf", map("minMoney", "" + PACKET_MIN_COINS, "maxMoney", "" + PACKET_MAX_COINS, "minNum", "" + PACKET_MIN_COPIES,
                        "maxNum", "" + PACKET_MAX_COPIES, "minTip", "" + PACKET_MIN_COINS, "maxTip", "" + PACKET_MAX_COINS,
                        "copy", "5 10 20 50", "desc", "金币按个数随机分给房间里抢到的人", "money", String.valueOf(c.user().money),
                        "packetType", c.integer("packetType", 1)), "roominfo", map()));
        s.on("serv_buyredpacketcards.php", c -> {
            State.User me = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            long coins = c.num("coinAmount", 0);
            int copies = c.integer("copies", 0);
            if (coins < PACKET_MIN_COINS || coins > PACKET_MAX_COINS || copies < PACKET_MIN_COPIES || copies > PACKET_MAX_COPIES
                    || copies > coins) throw new ApiError(ApiError.FAILED, "红包金额或个数错误");
            GiftOps.pay(me, coins);
            r.chat.add(map("packetId", c.state.nextId(), "uid", me.uid, "coins", coins, "left", coins, "copies", copies,
                    "openers", new ArrayList<Integer>(), "time", System.currentTimeMillis()));
            return map("money", me.money);
        });
        s.on("serv_getredpacketroomgames.php", c -> map("packets", packets(c.state.room(c.integer(0, "roomId", "roomid")))));
        s.on("serv_openredpacket.php", c -> {
            State.User me = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            for (Map<String, Object> p : packets(r)) {
                if (n(p.get("packetId")) != c.num("packetId", -1)) continue;
                @SuppressWarnings("unchecked") List<Integer> openers = (List<Integer>) p.get("openers");
                if (openers.contains(me.uid)) throw new ApiError(ApiError.FAILED, "你已经抢过了");
                int copiesLeft = (int) n(p.get("copies")) - openers.size();
                if (copiesLeft <= 0) throw new ApiError(ApiError.FAILED, "红包已抢完");
                long left = n(p.get("left"));
                long got = copiesLeft == 1 ? left : 1 + c.state.randomInt((int) Math.max(1, 2 * left / copiesLeft - 1));
                got = Math.min(got, left - (copiesLeft - 1));
                p.put("left", left - got);
                openers.add(me.uid);
                me.money += got;
                return map("coins", got, "money", me.money);
            }
            throw new ApiError(ApiError.FAILED, "红包不存在");
        });

        // ---------------------------------------------------------------- share and invitation
        s.on("GET", "v2/share/poster/setting", c -> map("title", "邀请好友", "content", "扫码加入", "url",
                c.base + "/h5/share.html?uid=" + c.uid(), "poster", c.base + "/files/poster_share.png", "qrCode", c.base + "/h5/invite.html?code=" + c.user().showid));
        s.on("GET", "v2/share/poster/name/setting", c -> map("title", "邀请好友", "url", c.base + "/h5/share.html?uid=" + c.uid(),
                "poster", c.base + "/files/poster_share.png"));
        s.on("POST", "v2/share/user/bind", c -> {
            State.User me = c.user();
            String code = c.str("inviteCode");
            State.User inviter = null;
            for (State.User u : c.state.users.values()) if (String.valueOf(u.showid).equals(code)) inviter = u;
            if (inviter == null || inviter == me) throw new ApiError(ApiError.FAILED, "邀请码无效");
            if (me.settings.containsKey("invitedBy")) throw new ApiError(ApiError.FAILED, "已绑定过邀请码");
            me.settings.put("invitedBy", inviter.uid);
            return map("success", true);
        });
        s.on("serv_sharecallback.php", c -> {
            c.user().settings.merge("shares", 1L, (a, b) -> n(a) + n(b));
            return map();
        });
        s.on("serv_getfloatwindow.php", c -> map("floatWindow", null));
        s.on("serv_getuseralbumpage.php", c -> {
            // The room categories (top-level tags), and a page of the asked category's rooms as
            // cards, by the anchor's gender when one is asked (1 men, 2 women).
            List<Object> cats = new ArrayList<>();
            int asked = c.integer("type", 0), category = 0;
            for (Map<String, Object> t : c.state.catalog("tags")) {
                if (((Number) t.get("parent")).intValue() != 0) continue;
                int id = ((Number) t.get("id")).intValue();
                if (category == 0 || id == asked) category = id;
                cats.add(map("category_id", id, "category_name", t.get("name"), "category_type", 2, "category_displaynum", 0));
            }
            int gender = c.integer("gender", 0);
            List<Object> album = new ArrayList<>();
            for (State.Room r : RoomOps.ranked(c.state, category, 0)) {
                State.User o = c.state.users.get(r.ownerUid);
                if ((gender == 1 || gender == 2) && o.gender != gender) continue;
                album.add(map("pid", r.roomid, "uid", o.uid, "url", c.state.url(o.avatar), "nickname", o.nickname,
                        "avatar", c.state.url(o.avatar), "gender", o.gender, "note", r.title, "praisenum", r.members.size(), "commentnum", 0));
            }
            return map("category_lists", cats, "default_category", category, "album", Call.page(album, c.start(), c.count(20)));
        });
        s.on("serv_getproplist.php", c -> map("prop_list", GiftOps.props(c, c.user(), null)));
        s.on("serv_getpkgameroominfo.php", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            List<?> records = (List<?>) c.state.users.get(r.ownerUid).settings.getOrDefault("pkRecords", new ArrayList<>());
            return map("roomPkList", Call.page(new ArrayList<Object>(records), c.start(), c.count(20)));
        });

        // ---------------------------------------------------------------- song requests in a room
        s.on("serv_getroomuserpage.php", c -> {
            // Each song under the keys the app's Song reads.
            List<Object> songs = new ArrayList<>();
            for (Map<String, Object> sg : c.state.catalog("songs")) {
                songs.add(map("id", sg.get("songId"), "songId", sg.get("songId"), "songName", sg.get("name"), "originalSinger", sg.get("singer")));
            }
            return map("pointCoin", SONG_PRICE, "songlist", Call.page(songs, c.start(), c.count(20)));
        });
        s.on("serv_getroomrecordpage.php", c -> {
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            List<Map<String, Object>> req = new ArrayList<>();
            boolean mine = false;
            State.User me = c.userOrNull();
            for (Map<String, Object> m : r.chat) {
                if (m.containsKey("songId")) req.add(m);
                if (m.containsKey("songId") && me != null && me.uid == ((Number) m.get("uid")).intValue()) mine = true;
            }
            // 1: this user's request is already in the room's list ("这首歌已经点过了").
            return map("isclicksong", mine ? 1 : 0, "pointSongList", Call.page(req, c.start(), c.count(20)));
        });
        s.on("serv_requestsong.php", c -> {
            State.User me = c.user();
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            Map<String, Object> song = null;
            for (Map<String, Object> sg : c.state.catalog("songs")) if (String.valueOf(sg.get("songId")).equals(c.str("songId"))) song = sg;
            if (song == null) throw new ApiError(ApiError.FAILED, "歌曲不存在");
            GiftOps.pay(me, SONG_PRICE);
            c.state.users.get(r.ownerUid).received += SONG_PRICE;
            r.chat.add(map("songId", song.get("songId"), "pointName", song.get("name"), "uid", me.uid, "nickname", me.nickname,
                    "time", System.currentTimeMillis()));
            return map("newMoney", me.money);
        });
    }
}
