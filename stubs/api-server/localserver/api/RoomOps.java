/*
 * Stand-in for the app's backend server: the home room lists, search, entering and
 * leaving rooms and who is in them, room settings and management, mic seats and their queue,
 * visitor lists, user cards and ranks inside a room, room chat broadcasts.
 */
package localserver.api;

import static localserver.api.State.map;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RoomOps {
    private RoomOps() {
    }

    /** Live rooms first, then by audience and by gifts received. */
    static List<State.Room> ranked(State st, int tag, int showType) {
        List<State.Room> out = new ArrayList<>();
        for (State.Room r : st.rooms.values()) {
            if ((tag <= 0 || r.tags.contains(tag)) && (showType <= 0 || r.showType == showType)) out.add(r);
        }
        out.sort(Comparator.<State.Room>comparingInt(r -> -r.liveStatus)
                .thenComparingInt(r -> -r.members.size()).thenComparingLong(r -> -r.giftValue));
        return out;
    }

    static List<Object> views(State st, List<State.Room> rooms) {
        List<Object> out = new ArrayList<>();
        for (State.Room r : rooms) out.add(st.roomView(r));
        return out;
    }

    static List<Object> posters(Call c, String place) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : c.state.catalog("posters")) {
            if (place.equals(p.get("place"))) {
                String img = c.state.url((String) p.get("image"));
                out.add(map("image", img, "newImage", img, "action", c.state.url((String) p.get("action")),
                        "backColor", "#FFFFFF", "app_type", 0));
            }
        }
        return out;
    }

    static void register(ApiServer s) {
        s.on("GET", "v2/homepage/top/component", c -> {
            List<Object> heads = new ArrayList<>();
            for (State.Room r : c.state.rooms.values()) {
                for (Map<String, Object> g : r.giftLog) if (((Number) g.get("value")).longValue() >= 1000) heads.add(g);
            }
            List<State.Room> female = new ArrayList<>();
            for (State.Room r : ranked(c.state, 0, 0)) if (c.state.users.get(r.ownerUid).gender == 2 && r.liveStatus == 1) female.add(r);
            return map("ladyRoomId", female.isEmpty() ? 0 : female.get(0).roomid, "posterList", posters(c, "home"),
                    "headlineRecordInfos", heads.size() > 10 ? heads.subList(heads.size() - 10, heads.size()) : heads);
        });
        s.on("GET", "v2/homepage/popular/recommend", c -> map("roomDataList", views(c.state, Call.page(ranked(c.state, 0, 0), 0, 6))));
        s.on("v2/homepage/rooms/{tagId}", RoomOps::homeRooms);
        s.on("serv_getthemerooms.php", RoomOps::homeRooms);
        s.on("GET", "v2/homepage/social/banner", c -> {
            // The Social tab's banner places (displayOrder 1 to 4) in the catalog's order, each a scheme link (type 2) at its url.
            List<Object> banners = posters(c, "social");
            for (int i = 0; i < banners.size(); i++) {
                @SuppressWarnings("unchecked")
                Map<String, Object> b = (Map<String, Object>) banners.get(i);
                b.put("displayOrder", i + 1);
                b.put("type", 2);
                b.put("url", b.get("action"));
            }
            return map("bannerList", banners, "confessionInfoList", new ArrayList<>(), "recommendNotes", new ArrayList<>());
        });
        s.on("GET", "v2/homepage/social/page/{tagId}", c -> {
            State.User me = c.userOrNull();
            List<Object> users = new ArrayList<>();
            for (State.User u : c.state.users.values()) {
                if (u.visitor || me != null && (u.uid == me.uid || me.follows.contains(u.uid))) continue;
                int g = c.integer("gender", 0);
                if (g > 0 && u.gender != g) continue;
                Map<String, Object> b = c.state.brief(u);
                b.put("relationRoomId", u.roomid);
                b.put("avatarStatus", 1);
                b.put("chatStatus", 1);
                b.put("tagIconList", new ArrayList<>());
                users.add(b);
            }
            int tag = c.integer("tagId", 0);
            List<State.Room> rooms = ranked(c.state, tag, 2);
            List<Object> subTags = new ArrayList<>();
            for (Map<String, Object> t : c.state.catalog("tags")) {
                if (((Number) t.get("parent")).intValue() == tag) subTags.add(map("id", t.get("id"), "tagName", t.get("name")));
            }
            // The social pages send startIndex as a page number (0, 1, 2, ...), not as a row.
            int from = c.start() * c.count(20);
            return map("rankBanner", null, "bannerList", posters(c, "social"), "subTagList", subTags,
                    "recommendAudioRoomList", views(c.state, Call.page(rooms, 0, 4)),
                    "recommendUserList", Call.page(users, from, c.count(20)),
                    "entities", views(c.state, Call.page(rooms, from, c.count(20))));
        });
        s.on("GET", "v2/homepage/social/rooms/{categoryId}", c -> map("entities",
                views(c.state, Call.page(ranked(c.state, c.integer("categoryId", 0), 0), c.start() * c.count(20), c.count(20)))));
        s.on("GET", "v2/homepage/social/pop/guide/room", c -> {
            List<State.Room> live = ranked(c.state, 0, 2);
            State.Room r = live.isEmpty() || live.get(0).liveStatus == 0 ? null : live.get(0);
            return map("show", r != null, "roomId", r == null ? 0 : r.roomid, "room", r == null ? null : c.state.roomView(r));
        });
        s.on("GET", "v2/homepage/tags", c -> {
            List<Object> tags = new ArrayList<>();
            for (Map<String, Object> t : c.state.catalog("tags")) tags.add(t);
            return map("entities", tags);
        });
        s.on("GET", "v2/homepage/scrollUpRecommendRoom", c -> {
            int cur = c.integer(0, "roomid", "roomId");
            // The app sends only the uid: the next room is another live one of the kind the user is watching.
            State.User me = c.state.users.get(c.integer(0, "uid"));
            State.Room in = null;
            if (me != null) for (State.Room r : c.state.rooms.values()) if (r.members.contains(me.uid)) in = r;
            if (cur == 0 && in != null) cur = in.roomid;
            for (State.Room r : ranked(c.state, 0, in == null ? 0 : in.showType)) if (r.roomid != cur && r.liveStatus == 1) return c.state.roomView(r);
            return map("roomid", 0);
        });
        s.on("GET", "v2/homepage/viewHistorygroupbydate", c -> {
            State.User u = c.user();
            Map<String, List<Object>> byDate = new java.util.LinkedHashMap<>();
            for (Map<String, Object> h : history(u)) {
                String date = LocalDate.ofInstant(java.time.Instant.ofEpochMilli(((Number) h.get("time")).longValue()),
                        ZoneId.systemDefault()).toString();
                State.Room r = c.state.rooms.get(((Number) h.get("roomid")).intValue());
                if (r != null) byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(c.state.roomView(r));
            }
            List<Object> entities = new ArrayList<>();
            byDate.forEach((d, rooms) -> entities.add(map("date", d, "rooms", rooms)));
            return map("entities", entities);
        });
        s.on("POST", "v2/homepage/viewHistory/del", c -> {
            history(c.user()).clear();
            return map("success", true);
        });
        s.on("GET", "v2/homepage/{roomId}/guidejump", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            if (r.liveStatus == 1) return map("roomid", r.roomid);
            for (State.Room o : ranked(c.state, 0, r.showType)) if (o.liveStatus == 1) return map("roomid", o.roomid);
            return map("roomid", 0);
        });
        s.on("serv_get_refrooms.php", c -> {
            List<State.Room> rooms = ranked(c.state, 0, 0);
            rooms.removeIf(r -> r.roomid == c.integer(0, "roomid", "roomId"));
            List<Object> v = views(c.state, Call.page(rooms, c.start(), c.count(20)));
            return map("rooms", v, "entities", v);
        });
        s.on("serv_get_manage_rooms_shall.php", c -> {
            State.User u = c.user();
            List<State.Room> rooms = new ArrayList<>();
            for (State.Room r : c.state.rooms.values()) if (r.admins.contains(u.uid) || r.ownerUid == u.uid) rooms.add(r);
            List<Object> v = views(c.state, Call.page(rooms, c.start(), c.count(20)));
            return map("rooms", v, "manage_rooms", v);
        });
        s.on("serv_searchshowrooms.php", RoomOps::search);
        s.on("serv_searchuser.php", RoomOps::search);
        s.on("serv_getroomrecommend.php", c -> map("rooms", views(c.state, Call.page(ranked(c.state, 0, 0), 0, 9))));
        s.on("serv_gethot.php", c -> {
            int category = c.integer("category", 0);
            if (category == 101 || category == 102) return map("items", Call.page(GameOps.board(c, category, 0), c.start(), c.count(20)));
            List<Object> v = views(c.state, Call.page(ranked(c.state, c.integer("category", 0), 0), c.start(), c.count(20)));
            return map("items", v, "entities", v);
        });

        // ---------------------------------------------------------------- inside a room
        s.on("POST", "v2/yrooms/{roomId}/initialRooms", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            join(c, u, r);
            return roomInfo(c, u, r);
        });
        s.on("serv_entershowroom.php", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            join(c, u, r);
            Map<String, Object> info = roomInfo(c, u, r);
            info.put("roominfo", baseInfo(c, u, r));
            info.put("follow_number", c.state.fansOf(r.ownerUid).size());
            info.put("grade", u.creditLevel());
            info.put("has_subscribed", u.follows.contains(r.ownerUid) ? 1 : 0);
            info.put("resource_id", c.state.randomToken().substring(0, 8));
            info.put("type", c.integer("type", 0));
            if (u.visitor) {
                info.put("visitor_uid", u.uid);
                info.put("visitor_pass", u.password);
            }
            return info;
        });
        s.on("serv_leaveshowroom.php", c -> {
            State.User u = c.user();
            leave(c.state, u, c.state.room(c.integer(0, "roomId", "roomid")));
            return map("success", true);
        });
        s.on("GET", "v2/yrooms/{roomId}/live/status", c -> map("liveStatus", c.state.room(c.integer(0, "roomId", "roomid")).liveStatus));
        s.on("POST", "v2/yrooms/{roomId}/pushStatus", c -> {
            State.Room r = ownRoom(c, c.integer(0, "roomId", "roomid"));
            r.pushStatus = Boolean.parseBoolean(c.str("pushStatus"));
            r.liveStatus = r.pushStatus ? 1 : 0;
            return map("success", true, "liveStatus", r.liveStatus);
        });
        // The anchor's push as the streaming SDK asks for it (yrooms/{id}/pk/status): where to push.
        s.on("GET", "v2/yrooms/{roomId}/pk/status", c -> map("pushMediaUrl",
                "rtmp://127.0.0.1/live/" + ownRoom(c, c.integer(0, "roomId", "roomid")).roomid, "linkMicType", ""));
        s.on("POST", "v2/yrooms/anchor/room/setting", c -> {
            State.Room r = ownRoom(c, c.integer(0, "roomId", "roomid"));
            if (c.has("seatModel") && c.integer("seatModel", 0) != r.seatModel) {
                r.seatModel = c.integer("seatModel", 0);
                // The members switch to the new seat mode (410, subType 12).
                c.state.roomPush.send(r.roomid, map("type", 410, "subType", 12, "seatModel", r.seatModel));
            }
            if (c.has("socialGameId") && c.num("socialGameId", 0) != r.socialGameId) {
                r.socialGameId = c.num("socialGameId", 0);
                // The members load the room's new game (412).
                c.state.roomPush.send(r.roomid, map("type", 412, "socialGameId", r.socialGameId, "socialGameName", gameName(c.state, r.socialGameId)));
            }
            if (c.has("roomBgUrl")) r.bgUrl = c.str("roomBgUrl");
            if (c.has("notice")) r.notice = c.str("notice");
            return map("success", true);
        });
        s.on("GET", "v2/yrooms/{roomId}/anchor/room/setting", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            List<Object> bgs = new ArrayList<>();
            for (Map<String, Object> b : c.state.catalog("roomBackgrounds")) {
                String url = c.state.url((String) b.get("url"));
                bgs.add(map("url", url, "name", b.get("name"), "selected", url.equals(c.state.url(r.bgUrl)) ? 1 : 0));
            }
            return map("roomBgUrl", c.state.url(r.bgUrl), "notice", r.notice, "systemRoomBgs", bgs);
        });
        s.on("POST", "v2/yrooms/room/manage", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            if (u.uid != r.ownerUid && !r.admins.contains(u.uid)) throw new ApiError(ApiError.FAILED, "没有管理权限");
            int target = c.state.user(c.integer("targetUid", 0)).uid;
            // As the manage menu sends it: 1 and 3 name and cancel a compere (the owner's to give), 2 and 4 an admin.
            int type = c.integer("type", 0);
            if ((type == 1 || type == 3) && u.uid != r.ownerUid) throw new ApiError(ApiError.FAILED, "仅厅主可设置主持");
            switch (type) {
                case 1: r.hosts.add(target); break;
                case 2: r.admins.add(target); break;
                case 3: r.hosts.remove(target); break;
                case 4: r.admins.remove(target); break;
                default: throw new ApiError(ApiError.FAILED, "未知操作");
            }
            return map("success", true);
        });
        s.on("POST", "v2/yrooms/{roomId}/bubble/click", c -> map("success", true));
        s.on("v2/yrooms/{roomId}/arAnimation", c -> map("success", true));
        s.on("v2/yrooms/{roomId}/anchorBeautyParam", c -> {
            State.Room r = ownRoom(c, c.integer(0, "roomId", "roomid"));
            c.state.users.get(r.ownerUid).settings.put("beauty", new java.util.LinkedHashMap<>(c.params));
            return map("success", true);
        });
        s.on("GET", "v2/yrooms/{roomId}/visitors/{tab}", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            List<Object> users = new ArrayList<>();
            int guests = 0;
            for (int uid : r.members) {
                State.User u = c.state.users.get(uid);
                if (u.visitor) { guests++; continue; }
                if ("admin".equals(c.str("tab")) && !r.admins.contains(uid)) continue;
                Map<String, Object> b = c.state.brief(u);
                b.put("role", uid == r.ownerUid ? 10 : r.admins.contains(uid) ? 2 : 0);
                users.add(b);
            }
            int start = c.start(), n = c.count(20);
            return map("user", Call.page(users, start, n), "guest", guests, "hasNext", start + n < users.size(),
                    "admin_num", r.admins.size(), "wand_num", 0, "vnum_plus_guest", r.members.size());
        });
        s.on("serv_entershowroomusers.php", c -> {
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            List<Object> users = new ArrayList<>();
            for (int uid : r.members) {
                State.User u = c.state.users.get(uid);
                Map<String, Object> b = c.state.brief(u);
                b.put("userShowValue", r.contributions.getOrDefault(uid, 0L));
                b.put("showValue", String.valueOf(r.contributions.getOrDefault(uid, 0L)));
                b.put("vipUser", u.isVip(System.currentTimeMillis()) ? 1 : 0);
                users.add(b);
            }
            return map("roommembers", Call.page(users, c.start(), c.count(20)), "count", users.size());
        });
        s.on("GET", "v2/yrooms/{roomId}/user/{uid}", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            State.User u = c.state.user(c.integer("uid", 0));
            Map<String, Object> p = AccountOps.profile(c, u);
            p.put("role", role(r, u));
            int seat = -1;
            for (State.Seat st : r.seats) if (st.userId == u.uid) seat = st.seatNum;
            p.put("seatNum", seat);
            p.put("userLevelUrl", "");
            p.put("anchorLevel", u.roomid > 0 ? 1 : 0);
            p.put("anchorLevelUrl", "");
            return p;
        });
        s.on("serv_getshowroomposters.php", c -> map("posters", posters(c, "room"), "take_turn_time", 5));
        s.on("serv_getgiftnotice.php", c -> {
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            List<Map<String, Object>> log = new ArrayList<>(r.giftLog);
            java.util.Collections.reverse(log);
            return map("giftnotice", Call.page(log, c.start(), c.count(20)));
        });
        s.on("v2/yrooms/{roomid}/alsavan", c -> {
            State.User u = c.user();
            if (!c.has("text")) return alsavanState(c, u);
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            if (!r.members.contains(u.uid)) throw new ApiError(ApiError.FAILED, "请先进入房间");
            String text = c.str("text").trim();
            if (text.isEmpty()) throw new ApiError(ApiError.FAILED, "内容不能为空");
            String day = LocalDate.now().toString();
            int used = day.equals(u.settings.get("alsavanDay")) ? ((Number) u.settings.getOrDefault("alsavanUsed", 0)).intValue() : 0;
            int price = 0;
            if (used >= FREE_ALSAVAN) {
                price = ALSAVAN_PRICE;
                if (u.money < price) throw new ApiError(ApiError.NO_MONEY, "余额不足，请充值");
                u.money -= price;
                u.spent += price;
            }
            u.settings.put("alsavanDay", day);
            u.settings.put("alsavanUsed", used + 1);
            r.chat.add(map("uid", u.uid, "nickname", u.nickname, "text", text, "time", System.currentTimeMillis()));
            Map<String, Object> st = alsavanState(c, u);
            st.put("data", map("text", text));
            return st;
        });
        s.on("GET", "v2/yrooms/{roomId}/hiddenrank", c -> map("hiddenRank",
                Boolean.TRUE.equals(c.user().settings.get("hiddenRank")) ? 1 : 0));
        s.on("GET", "v2/yrooms/{uid}/fansrank", c -> {
            State.User owner = c.state.user(c.integer("uid", 0));
            State.Room r = c.state.roomOf(owner);
            List<Object> ranks = new ArrayList<>();
            if (r != null) {
                List<Map.Entry<Integer, Long>> es = new ArrayList<>(r.contributions.entrySet());
                es.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
                for (Map.Entry<Integer, Long> e : es) {
                    Map<String, Object> b = c.state.brief(c.state.users.get(e.getKey()));
                    b.put("value", e.getValue());
                    b.put("score", e.getValue());
                    ranks.add(b);
                }
            }
            int start = c.start(), n = c.count(20);
            return map("fansRanks", Call.page(ranks, start, n), "hasNext", start + n < ranks.size());
        });
        s.on("GET", "v2/yrooms/rank/headline", c -> {
            List<Object> heads = new ArrayList<>();
            for (State.Room r : c.state.rooms.values()) {
                for (Map<String, Object> g : r.giftLog) if (((Number) g.get("value")).longValue() >= 1000) heads.add(g);
            }
            java.util.Collections.reverse(heads);
            return map("headlineDomains", Call.page(heads, c.start(), c.count(20)), "currentHeadline", heads.isEmpty() ? null : heads.get(0),
                    "countDown", 0);
        });

        // ---------------------------------------------------------------- mic seats
        s.on("GET", "v2/yrooms/audio/seat/info", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            List<Object> seats = new ArrayList<>();
            for (State.Seat st : r.seats) {
                State.User u = st.userId > 0 ? c.state.users.get(st.userId) : null;
                // As the seat views read it: 0 open, 1 locked, 2 taken, 3 taken with the mic off; an empty seat's user is -1.
                int shown = st.status == 2 ? 1 : u == null ? 0 : st.muted ? 3 : 2;
                seats.add(map("seatNum", st.seatNum, "status", shown, "value", u == null ? 0 : r.contributions.getOrDefault(u.uid, 0L),
                        "userId", u == null ? -1 : st.userId, "userAvatar", u == null ? "" : c.state.url(u.avatar), "userName", u == null ? "" : u.nickname,
                        "muted", st.muted, "hatIcon", "", "avatarFrameUrl", "", "levelAvatarFrame", ""));
            }
            return map("roomId", r.roomid, "seatList", seats, "confessionList", new ArrayList<>());
        });
        s.on("GET", "v2/yrooms/audio/apply/list", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            State.User u = c.user();
            boolean applied = false;
            for (Map<String, Object> a : r.applies) applied |= ((Number) a.get("uid")).intValue() == u.uid;
            return map("applyBtnStatus", applied ? 1 : 0, "applyList", r.applies);
        });
        s.on("POST", "v2/yrooms/audio/seat/action", RoomOps::seatAction);
    }

    static final int FREE_ALSAVAN = 3;
    static final int ALSAVAN_PRICE = 100;

    static Map<String, Object> alsavanState(Call c, State.User u) {
        String day = LocalDate.now().toString();
        int used = day.equals(u.settings.get("alsavanDay")) ? ((Number) u.settings.getOrDefault("alsavanUsed", 0)).intValue() : 0;
        return map("onlyGetFreeTimes", Math.max(0, FREE_ALSAVAN - used), "remain", Math.max(0, FREE_ALSAVAN - used),
                "price", ALSAVAN_PRICE, "money", u.money);
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> history(State.User u) {
        return (List<Map<String, Object>>) u.settings.computeIfAbsent("history", k -> new ArrayList<Map<String, Object>>());
    }

    static State.Room ownRoom(Call c, int roomid) {
        State.User u = c.user();
        State.Room r = c.state.room(roomid);
        if (u.uid != r.ownerUid && !r.admins.contains(u.uid)) throw new ApiError(ApiError.FAILED, "没有管理权限");
        return r;
    }

    static Object homeRooms(Call c) {
        int tag = c.integer(0, "tagId", "tag_id", "theme_id");
        List<State.Room> rooms = ranked(c.state, tag, 0);
        int start = c.start(), n = c.count(10);
        List<Object> page = views(c.state, Call.page(rooms, start, n));
        // The tag's themes are its sub-tags, each with its first rooms (the theme's own list goes on by theme_id).
        List<Object> themes = new ArrayList<>();
        for (Map<String, Object> t : c.state.catalog("tags")) {
            int id = ((Number) t.get("id")).intValue();
            if (tag > 0 && ((Number) t.get("parent")).intValue() == tag) themes.add(map("theme_id", id, "theme_title", t.get("name"),
                    "theme_icon", "", "roomList", views(c.state, Call.page(ranked(c.state, id, 0), 0, 4))));
        }
        return map("posters", start == 0 ? posters(c, "hall") : new ArrayList<>(), "middlePosters", posters(c, "middle"),
                "middlePosterIndex", 4, "hallRooms", page, "entities", page, "themeRooms", themes,
                "posters2", new ArrayList<>(), "contextMap", map());
    }

    static Object search(Call c) {
        String key = c.str("keyword").trim();
        if (key.isEmpty()) throw new ApiError(ApiError.FAILED, "请输入关键字");
        List<State.Room> rooms = new ArrayList<>();
        List<Object> users = new ArrayList<>();
        for (State.Room r : c.state.rooms.values()) {
            State.User o = c.state.users.get(r.ownerUid);
            if (r.title.contains(key) || o.nickname.contains(key) || String.valueOf(r.roomid).equals(key)
                    || String.valueOf(o.showid).equals(key)) rooms.add(r);
        }
        for (State.User u : c.state.users.values()) {
            if (!u.visitor && (u.nickname.contains(key) || String.valueOf(u.showid).equals(key))) users.add(c.state.brief(u));
        }
        int start = c.start(), n = c.count(20);
        return map("rooms", views(c.state, Call.page(rooms, start, n)), "friends", Call.page(users, start, n),
                "users", Call.page(users, start, n));
    }

    static void join(Call c, State.User u, State.Room r) {
        if (r.kicked.contains(u.uid)) throw new ApiError(-4049, "你已被请出该房间");
        for (State.Room o : c.state.rooms.values()) if (o != r && o.members.contains(u.uid)) leave(c.state, u, o);
        r.members.add(u.uid);
        List<Map<String, Object>> h = history(u);
        h.removeIf(x -> ((Number) x.get("roomid")).intValue() == r.roomid);
        h.add(0, map("roomid", r.roomid, "time", System.currentTimeMillis()));
        c.state.progress(u, "enterRoom", 1);
    }

    static void leave(State st, State.User u, State.Room r) {
        r.members.remove(u.uid);
        r.applies.removeIf(a -> ((Number) a.get("uid")).intValue() == u.uid);
        for (State.Seat s : r.seats) {
            if (s.userId == u.uid) {
                s.userId = 0;
                s.status = 0;
                s.muted = false;
            }
        }
    }

    /**
     * serv_interact_shall.php 5 (put out of the room) and 6 (silence for ten minutes): by the room's
     * owner or an admin, on a plain member. The member hears it from the room as the room page reads
     * it: 204 (out: the room closes, and entering again is refused) or 203 (silenced: the page sends
     * no lines, and the entry reply's roominfo says silent while it lasts). Refused or not, the reply
     * carries the action, which the page reads first.
     */
    static Object privilege(Call c, int action) {
        State.User u = c.user();
        State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
        State.User target = c.state.user(c.integer("fuid", 0));
        if (role(r, u) == 0) throw new ApiError(ApiError.FAILED, "没有管理权限").with(map("action", action));
        if (role(r, target) > 0) throw new ApiError(ApiError.FAILED, "不能对厅主或管理员操作").with(map("action", action));
        if (action == 5) {
            r.kicked.add(target.uid);
            leave(c.state, target, r);
        } else {
            target.settings.put("silent:" + r.roomid, System.currentTimeMillis() + 600_000L);
        }
        c.state.roomPush.send(r.roomid, map("type", action == 5 ? 204 : 203, "uid", target.uid));
        return map("action", action);
    }

    static String gameName(State st, long gameId) {
        for (Map<String, Object> g : State.rows(st.resources().get("socialGames"))) {
            if (((Number) g.get("gameId")).longValue() == gameId) return (String) g.get("name");
        }
        return "";
    }

    static boolean silenced(State.User u, State.Room r) {
        Object until = u.settings.get("silent:" + r.roomid);
        return until != null && ((Number) until).longValue() > System.currentTimeMillis();
    }

    static int role(State.Room r, State.User u) {
        return u.uid == r.ownerUid ? 10 : r.hosts.contains(u.uid) ? 11 : r.admins.contains(u.uid) ? 2 : 0;
    }

    /** The room-entry reply (RoomInfo.jsonToBean) with the room chat stand-in's address. */
    static Map<String, Object> roomInfo(Call c, State.User u, State.Room r) {
        State st = c.state;
        Map<String, Object> m = st.roomView(r);
        m.put("app_live_status", r.liveStatus);
        m.put("shall_serv_ip", st.roomChatHost);
        m.put("shall_serv_port", st.roomChatPort);
        m.put("shall_serv_domain", st.roomChatDomain);
        m.put("gift_rs_url", c.base + "/inf/v2/resources/data");
        m.put("stamp_rs_url", c.base + "/inf/v2/resources/data");
        m.put("chest_rs_url", c.base + "/inf/v2/resources/data");
        m.put("media_url_app", "rtmp://127.0.0.1/live/" + r.roomid);
        m.put("pushMediaUrl", u.uid == r.ownerUid ? "rtmp://127.0.0.1/live/" + r.roomid : "");
        m.put("param_quality", "");
        m.put("role", role(r, u));
        m.put("roomBgUrl", st.url(r.bgUrl));
        m.put("seatModel", r.seatModel);
        m.put("socialGameId", r.socialGameId);
        m.put("socialGameName", gameName(st, r.socialGameId));
        m.put("guideJump", false);
        m.put("vipLevel", u.isVip(System.currentTimeMillis()) ? u.vipLevel : 0);
        m.put("totalValue", r.giftValue);
        m.put("fan_board_def", new ArrayList<>());
        m.put("bubbles", new ArrayList<>());
        m.put("money", u.money);
        return m;
    }

    /** The "roominfo" of the legacy entry reply (BaseInfoInRoom). */
    static Map<String, Object> baseInfo(Call c, State.User u, State.Room r) {
        State.User owner = c.state.users.get(r.ownerUid);
        List<Object> anchors = new ArrayList<>();
        Map<String, Object> anchor = c.state.brief(owner);
        // the room page's AnchorBean reads the anchor under these names
        anchor.put("anchor_uid", owner.uid);
        anchor.put("anchor_nickname", owner.nickname);
        anchor.put("anchor_avatar", c.state.url(owner.avatar));
        anchors.add(anchor);
        return map("kick", 0, "msg", "", "silent", silenced(u, r) ? 1 : 0, "anchors", anchors, "member_num", r.members.size(),
                "money", u.money, "relation", c.state.relation(u, owner.uid), "follow_number", c.state.fansOf(owner.uid).size(),
                "levelUrl", "", "alsaVanLimitCount", FREE_ALSAVAN, "alsaVanAlertMsg", "每天免费" + FREE_ALSAVAN + "次，之后每次" + ALSAVAN_PRICE + "金币");
    }

    private static State.Seat seat(State.Room r, int n) {
        if (n < 0 || n >= r.seats.size()) throw new ApiError(ApiError.FAILED, "麦位不存在");
        return r.seats.get(n);
    }

    private static State.Seat seatOf(State.Room r, int uid) {
        for (State.Seat s : r.seats) if (s.userId == uid) return s;
        return null;
    }

    private static State.Seat freeSeat(State.Room r) {
        for (State.Seat s : r.seats) if (s.seatNum > 0 && s.userId == 0 && s.status == 0) return s;
        throw new ApiError(ApiError.FAILED, "麦位已满");
    }

    private static void sit(State.Room r, State.Seat s, int uid) {
        if (s.status == 2) throw new ApiError(ApiError.FAILED, "该麦位已锁定");
        if (s.userId != 0 && s.userId != uid) throw new ApiError(ApiError.FAILED, "该麦位已有人");
        State.Seat old = seatOf(r, uid);
        if (old != null) { old.userId = 0; old.status = 0; old.muted = false; }
        s.userId = uid;
        s.status = 1;
        r.applies.removeIf(a -> ((Number) a.get("uid")).intValue() == uid);
    }

    /**
     * Seat actions (ChatRoomAction): 0 take a seat, 1 leave it, 2 apply for one, 3 accept and 4 refuse
     * an application, 7 withdraw one's application, 8 accept an invitation, 9 unmute and 10 mute
     * oneself, 11 mute another, 12 lock and 17 unlock a seat, 13 take someone off a seat, 18 clear
     * the queue; 14-16 switch the room's chest display.
     */
    static Object seatAction(Call c) {
        State.User u = c.user();
        State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
        if (!r.members.contains(u.uid)) throw new ApiError(ApiError.FAILED, "请先进入房间");
        boolean manager = role(r, u) > 0;
        int n = c.integer("seatNum", -1);
        switch (c.integer("actionType", -1)) {
            case 0: {
                State.Seat s = n < 0 ? freeSeat(r) : seat(r, n);
                if (s.seatNum == 0 && role(r, u) < 10 && !r.admins.contains(u.uid)) throw new ApiError(ApiError.FAILED, "主持麦仅限厅主和主持人");
                sit(r, s, u.uid);
                break;
            }
            case 1: {
                State.Seat s = seatOf(r, u.uid);
                if (s != null) { s.userId = 0; s.status = 0; s.muted = false; }
                break;
            }
            case 2: {
                if (seatOf(r, u.uid) != null) throw new ApiError(ApiError.FAILED, "你已在麦上");
                for (Map<String, Object> a : r.applies) if (((Number) a.get("uid")).intValue() == u.uid) return map("success", true);
                r.applies.add(map("applyId", String.valueOf(c.state.nextId()), "roomId", r.roomid, "uid", u.uid,
                        "userName", u.nickname, "userAvatar", c.state.url(u.avatar), "credit", u.spent,
                        "seatNum", n, "micSeqShow", r.applies.size() + 1));
                break;
            }
            case 3: case 4: {
                if (!manager) throw new ApiError(ApiError.FAILED, "没有管理权限");
                Map<String, Object> found = null;
                for (Map<String, Object> a : r.applies) if (a.get("applyId").equals(c.str("applyId"))) found = a;
                if (found == null) throw new ApiError(ApiError.FAILED, "申请已失效");
                r.applies.remove(found);
                if (c.integer("actionType", 0) == 3) {
                    int who = ((Number) found.get("uid")).intValue();
                    sit(r, n > 0 ? seat(r, n) : freeSeat(r), who);
                }
                break;
            }
            case 7:
                r.applies.removeIf(a -> ((Number) a.get("uid")).intValue() == u.uid);
                break;
            case 8: {
                Object inv = u.settings.remove("invite:" + r.roomid);
                if (inv == null || !inv.toString().equals(c.str("inviteId"))) throw new ApiError(ApiError.FAILED, "邀请已失效");
                sit(r, freeSeat(r), u.uid);
                break;
            }
            case 9: case 10: {
                State.Seat s = seatOf(r, u.uid);
                if (s == null) throw new ApiError(ApiError.FAILED, "你不在麦上");
                s.muted = c.integer("actionType", 0) == 10;
                break;
            }
            case 11: case 13: {
                if (!manager) throw new ApiError(ApiError.FAILED, "没有管理权限");
                State.Seat s = seat(r, n);
                if (s.userId != c.integer("targetUid", -1)) throw new ApiError(ApiError.FAILED, "麦上用户已变化");
                if (c.integer("actionType", 0) == 11) s.muted = true;
                else { s.userId = 0; s.status = 0; s.muted = false; }
                break;
            }
            case 12: case 17: {
                if (!manager) throw new ApiError(ApiError.FAILED, "没有管理权限");
                State.Seat s = seat(r, n);
                if (c.integer("actionType", 0) == 12) {
                    s.userId = 0;
                    s.muted = false;
                    s.status = 2;
                } else if (s.status == 2) {
                    s.status = 0;
                }
                break;
            }
            case 18:
                if (!manager) throw new ApiError(ApiError.FAILED, "没有管理权限");
                r.applies.clear();
                break;
            case 14: case 15: case 16:
                if (!manager) throw new ApiError(ApiError.FAILED, "没有管理权限");
                c.state.users.get(r.ownerUid).settings.put("chestDisplay", c.integer("actionType", 0));
                break;
            default:
                throw new ApiError(ApiError.FAILED, "未知操作");
        }
        // The members reload the seats (410, subType 2).
        c.state.roomPush.send(r.roomid, map("type", 410, "subType", 2));
        return map("success", true);
    }
}
