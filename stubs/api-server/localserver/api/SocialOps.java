/*
 * Stand-in for the app's backend server: people and what they share. Follows, fans,
 * friends and the blacklist, notifications, chat checks and paid calls, matching, play-with
 * skills, short videos with likes and comments, photo albums and uploads, reports, customer
 * service, and guilds ("army").
 */
package localserver.api;

import static localserver.api.GiftOps.n;
import static localserver.api.State.map;

import com.tencent.imsdk.v2.IMTransport;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SocialOps {
    private SocialOps() {
    }

    static List<Object> briefs(Call c, State.User me, Iterable<Integer> uids) {
        List<Object> out = new ArrayList<>();
        for (int uid : uids) {
            State.User u = c.state.users.get(uid);
            if (u == null) continue;
            Map<String, Object> b = c.state.brief(u);
            b.put("relation", me == null ? 0 : c.state.relation(me, uid));
            b.put("roomid", u.roomid);
            State.Room r = c.state.roomOf(u);
            b.put("liveStatus", r == null ? 0 : r.liveStatus);
            out.add(b);
        }
        return out;
    }

    static Object follow(Call c) {
        State.User u = c.user();
        State.User to = c.state.user(c.integer(0, "fuid", "targetUid"));
        if (to.uid == u.uid) throw new ApiError(ApiError.FAILED, "不能关注自己");
        int type = c.integer("type", 1);
        if (type == 1) {
            if (u.follows.contains(to.uid)) throw new ApiError(-770, "已关注");
            u.follows.add(to.uid);
            c.state.notify(to.uid, 2, map("fuid", u.uid, "nickname", u.nickname, "avatar", c.state.url(u.avatar)));
            c.state.progress(u, "follow", 1);
        } else {
            u.follows.remove(to.uid);
        }
        return map("type", type, "relation", c.state.relation(u, to.uid), "follow_number", c.state.fansOf(to.uid).size(),
                "grade", u.creditLevel(), "roominfo", map("relation", c.state.relation(u, to.uid)));
    }

    static Map<String, Object> videoView(Call c, State.User me, State.Video v) {
        State.User o = c.state.users.get(v.uid);
        State.Room r = c.state.roomOf(o);
        return map("id", v.id, "videoId", v.id, "uid", o.uid, "roomid", o.roomid, "thumbUrl", c.state.url(v.thumbUrl),
                "videoUrl", c.state.url(v.videoUrl), "title", v.text, "text", v.text, "nickName", o.nickname,
                "avatar", c.state.url(o.avatar), "hasPraised", me != null && v.praises.contains(me.uid) ? 1 : 0,
                "praiseCount", v.praises.size(), "commentCount", v.comments.size(), "viewCount", v.views,
                "followStatus", me != null && me.follows.contains(o.uid) ? 1 : 0, "liveStatus", r == null ? 0 : r.liveStatus);
    }

    static Map<String, Object> interaction(Call c, State.Video v, int uid, long id, String text, long dateline, long commentId) {
        State.User u = c.state.users.get(uid);
        return map("id", id, "uid", uid, "nickName", u.nickname, "avatar", c.state.url(u.avatar), "isAuthor", uid == v.uid ? 1 : 0,
                "text", text, "dateline", dateline, "videoId", v.id, "commentId", commentId, "thumbUrl", c.state.url(v.thumbUrl));
    }

    static State.Video video(Call c, int id) {
        State.Video v = c.state.videos.get(id);
        if (v == null) throw new ApiError(ApiError.FAILED, "视频不存在");
        return v;
    }

    static Map<String, Object> commentView(Call c, State.User me, Map<String, Object> cm) {
        Map<String, Object> v = new LinkedHashMap<>(cm);
        @SuppressWarnings("unchecked") List<Integer> praises = (List<Integer>) cm.get("praises");
        State.User u = c.state.users.get(((Number) cm.get("uid")).intValue());
        v.remove("praises");
        v.put("praiseCount", praises.size());
        v.put("hasPraised", me != null && praises.contains(me.uid) ? 1 : 0);
        v.put("nickName", u.nickname);
        v.put("avatar", c.state.url(u.avatar));
        return v;
    }

    static String save(Call c, String field) {
        Call.Upload up = c.files.get(field);
        if (up == null && !c.files.isEmpty()) up = c.files.values().iterator().next();
        if (up == null || up.bytes.length == 0) throw new ApiError(ApiError.FAILED, "请选择文件");
        return c.state.saveFile(up.fileName, up.bytes);
    }

    static Map<String, Object> call(Call c) {
        Map<String, Object> call = c.state.calls.get(c.str("callId"));
        if (call == null) throw new ApiError(ApiError.FAILED, "通话不存在");
        int me = c.uid();
        if (n(call.get("from")) != me && n(call.get("to")) != me) throw new ApiError(ApiError.FAILED, "通话不存在");
        return call;
    }

    static Map<String, Object> callParty(Call c, State.User u) {
        return map("uid", u.uid, "avatar", c.state.url(u.avatar), "nickname", u.nickname);
    }

    /**
     * A call's change reaches both parties as the invite message's new cloud data: type 1002
     * cancelled, 1003 refused, 1004 answered, 1005 finished (1202..1205 for video), with the texts
     * the caller (from) and the callee (to) see.
     */
    static void signal(Map<String, Object> call) {
        String st = (String) call.get("state");
        int type = ("video".equals(call.get("kind")) ? 1200 : 1000)
                + ("cancel".equals(st) ? 2 : "refuse".equals(st) ? 3 : "talking".equals(st) ? 4 : 5);
        Map<String, Object> data = map("startTimeStamp", n(call.get("answeredAt")));
        if ("cancel".equals(st)) data.putAll(map("fromContent", "已取消", "toContent", "对方已取消"));
        if ("refuse".equals(st)) data.putAll(map("fromContent", "对方已拒绝", "toContent", "已拒绝"));
        if ("finished".equals(st)) {
            long s = (System.currentTimeMillis() - n(call.get("answeredAt"))) / 1000;
            String text = String.format("通话时长 %02d:%02d", s / 60, s % 60);
            data.putAll(map("fromContent", text, "toContent", text));
        }
        IMTransport.get().modifyAs((String) call.get("msgKey"), Json.write(map("type", type, "data", data)));
    }

    static long callPrice(Call c, String kind) {
        for (Map<String, Object> p : c.state.catalog("callPrices")) if (kind.equals(p.get("kind"))) return n(p.get("price"));
        return 0;
    }

    static void register(ApiServer s) {
        // ---------------------------------------------------------------- relations
        s.on("serv_updatefriendship.php", SocialOps::follow);
        s.on("serv_getfriends.php", c -> {
            State.User me = c.user();
            State.User u = c.state.user(c.integer(me.uid, "fuid"));
            int type = c.integer("type", 1);
            List<Integer> uids = new ArrayList<>();
            if (type == 1) uids.addAll(u.follows);
            else if (type == 2) uids.addAll(c.state.fansOf(u.uid));
            else for (int f : u.follows) if (c.state.users.get(f).follows.contains(u.uid)) uids.add(f);
            int start = c.start(), cnt = c.count(20);
            List<Object> friends = briefs(c, me, Call.page(uids, start, cnt));
            for (Object o : friends) {
                // the follow list's rows (UserListAdapter6) also read the dance-partner relation with the user and the birthday
                @SuppressWarnings("unchecked") Map<String, Object> f = (Map<String, Object>) o;
                State.User fu = c.state.users.get((int) n(f.get("uid")));
                f.put("dance_relation", DancePartnerOps.status(c.state, me.uid, fu.uid));
                if (fu.birthday > 0) f.put("birthday", fu.birthday);
            }
            return map("friends", friends, "hasNext", start + cnt < uids.size() ? start + cnt : 0);
        });
        s.on("serv_user_attention.php", c -> {
            State.User me = c.user();
            return map("users", briefs(c, me, Call.page(new ArrayList<>(c.state.fansOf(me.uid)), c.start(), c.count(20))));
        });
        s.on("serv_manageblacklist.php", c -> {
            State.User me = c.user();
            int f = c.integer("fuid", 0);
            c.state.user(f);
            if (c.integer("type", 1) == 1) {
                me.blacklist.add(f);
                me.follows.remove(f);
            } else {
                me.blacklist.remove(f);
            }
            return map("success", true);
        });
        s.on("serv_getblacklist.php", c -> map("users", briefs(c, c.user(), c.user().blacklist)));
        s.on("v2/users/relation", c -> map("relation", c.state.relation(c.user(), c.integer(0, "fuid", "tUid"))));
        s.on("GET", "v2/social/biz/chum/list", c -> {
            State.User me = c.user();
            List<Integer> mutual = new ArrayList<>();
            for (int f : me.follows) if (c.state.users.get(f).follows.contains(me.uid)) mutual.add(f);
            return map("cpInfoItemList", new ArrayList<>(), "chumItemList", briefs(c, me, mutual));
        });
        s.on("GET", "v2/users/social/chat/list/info", c -> {
            State.User me = c.user();
            List<Object> rel = new ArrayList<>();
            for (int f : me.follows) rel.add(map("uid", f, "relation", c.state.relation(me, f)));
            return map("privilegesCpUids", new ArrayList<>(), "cpUids", new ArrayList<>(), "relationList", rel, "icon", "",
                    "userList", briefs(c, me, me.follows));
        });
        s.on("serv_getusergiftsbyrank.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            Map<Integer, Long> by = new LinkedHashMap<>();
            for (State.Room r : c.state.rooms.values()) {
                for (Map<String, Object> g : r.giftLog) if (n(g.get("toUid")) == u.uid) by.merge((int) n(g.get("fromUid")), n(g.get("value")), Long::sum);
            }
            List<Integer> uids = new ArrayList<>(by.keySet());
            uids.sort((a, b) -> Long.compare(by.get(b), by.get(a)));
            return map("giftpersons", briefs(c, c.user(), Call.page(uids, c.start(), c.count(20))), "gifts", u.received);
        });

        // ---------------------------------------------------------------- notifications
        s.on("serv_getnotifsys.php", c -> map("systems", typed(c, 1)));
        s.on("serv_getinteractusers.php", c -> {
            // The users the notices come from, as user rows, each with its notice's time.
            List<Object> rows = new ArrayList<>();
            for (Map<String, Object> m : typed(c, c.integer("type", 2))) {
                Map<String, Object> b = c.state.brief(c.state.user((int) n(m.get("fuid"))));
                b.put("dateline", m.get("dateline"));
                rows.add(b);
            }
            return map("friends", rows);
        });
        s.on("serv_getnotif.php", c -> {
            // The dance-partner requests, and the pushes not yet answered (serv_deal_sysmessage.php marks them read).
            List<Object> pushes = new ArrayList<>();
            for (Map<String, Object> m : c.user().notifications) {
                if (n(m.get("type")) == State.ACTION_PUSH && !Boolean.TRUE.equals(m.get("read"))) pushes.add(map("pushid", m.get("id"), "actions", m.get("actions")));
            }
            return map("trends", typed(c, State.DANCE_PARTNER_NOTICE), "pushes", pushes,
                    // A card reward waits (the app's poll then asks for its cards: serv_getgridreward.php).
                    "grid_reward", c.state.cardRewards.containsKey(c.uid()) ? 1 : 0);
        });
        s.on("serv_getmsgbox.php", c -> {
            State.User u = c.user();
            Map<String, Object> counts = map();
            for (Map<String, Object> m : u.notifications) {
                if (!Boolean.TRUE.equals(m.get("read"))) counts.merge(String.valueOf(m.get("type")), 1, (a, b) -> (Integer) a + (Integer) b);
            }
            return map("counts", counts, "notifs", Call.page(u.notifications, 0, 20));
        });
        s.on("serv_get_notif_medium.php", c -> map("allData", typed(c, c.integer("category", 1)), "show_type", 1));
        s.on("serv_deal_sysmessage.php", c -> {
            for (Map<String, Object> m : c.user().notifications) if (String.valueOf(m.get("id")).equals(c.str("pushid"))) m.put("read", true);
            return map();
        });
        s.on("serv_user_comment_lists.php", c -> map("comments", typed(c, 4)));
        s.on("serv_delete_usercomment.php", c -> {
            c.user().notifications.removeIf(m -> String.valueOf(m.get("id")).equals(c.str("comment_id")));
            return map();
        });

        // ---------------------------------------------------------------- chat and calls
        s.on("GET", "v2/users/social/chat/page/info", c -> {
            State.User me = c.user();
            State.User to = c.state.user(c.integer("toUid", 0));
            boolean video = !"0".equals(String.valueOf(to.settings.getOrDefault("videoCallStatus", "1")));
            // Permissions: 2 the call or picture may start, 0 not (the pop text says why).
            return map("relation", c.state.relation(me, to.uid), "level", to.creditLevel(), "score", to.spent,
                    "tagInfo", map(), "cpInfo", null, "socialFriendInfo", map("relation", c.state.relation(me, to.uid)),
                    "popGuideInfo", map("inviteBtnPermission", 0, "audioPermission", 2, "videoPermission", video ? 2 : 0,
                            "imageMsgPermission", 2, "toastContext", "", "audioPopContext", "",
                            "videoPopContext", video ? "" : "对方已关闭视频通话"),
                    "voiceCallPermission", true, "videoCallPermission", video, "relationUrl", "");
        });
        s.on("GET", "v2/users/send/message/check/{uid}", c -> {
            State.User me = c.user();
            State.User to = c.state.user(c.integer("uid", 0));
            if (to.blacklist.contains(me.uid)) throw new ApiError(ApiError.FAILED, "对方已将你拉黑");
            if (Boolean.TRUE.equals(to.settings.get("privateMessageBlock")) && !to.follows.contains(me.uid)) {
                throw new ApiError(ApiError.FAILED, "对方设置了仅接收关注的人的私信");
            }
            return map("couponNum", 0, "money", me.money, "needPay", false, "price", 0, "note", "");
        });
        s.on("GET", "v2/users/chat/template", c -> {
            List<Object> top = new ArrayList<>();
            for (Map<String, Object> t : c.state.catalog("chatTemplates")) top.add(map("chat", t.get("text"), "url", ""));
            return map("entities", List.of(map("top", top)), "privateMsgTemplate", top.isEmpty() ? "" : ((Map<?, ?>) top.get(0)).get("chat"));
        });
        s.on("GET", "v2/users/customerServiceInfo", c -> {
            State.User cs = null;
            for (State.User u : c.state.users.values()) if ("客服".equals(u.nickname)) cs = u;
            return map("uid", cs == null ? 0 : cs.uid);
        });
        s.on("POST", "v2/users/customerUser", c -> {
            State.User me = c.user();
            me.settings.put("customerService", c.str("status"));
            // What the customer-service chat shows the agent about the user (status 0: a banned account).
            return map("showid", c.str("showid"), "showId", me.showid, "nickname", me.nickname, "avatar", c.state.url(me.avatar),
                    "status", me.banMessage == null ? 1 : 0, "role", me.roomid > 0 ? 1 : 0, "customerNickName", "客服");
        });
        s.on("POST", "v2/social/{kind}/call", c -> {
            State.User me = c.user();
            String kind = c.str("kind");
            State.User to = c.state.user(c.integer("toUid", 0));
            if (to.blacklist.contains(me.uid)) throw new ApiError(ApiError.FAILED, "对方已将你拉黑");
            if ("video".equals(kind) && "0".equals(String.valueOf(to.settings.getOrDefault("videoCallStatus", "1")))) {
                throw new ApiError(ApiError.FAILED, "对方已关闭视频通话");
            }
            long price = callPrice(c, kind);
            if (me.money < price) throw new ApiError(ApiError.NO_MONEY_SOCIAL, "金币不足，请充值");
            String id = String.valueOf(c.state.nextId());
            // The invite goes over IM from the caller to the callee (and the caller's own clients): a
            // 502 (voice) or 503 (video) message that later changes carry in its cloud data.
            String invite = Json.write(map("type", "audio".equals(kind) ? 502 : 503, "data", map("bizId", Integer.parseInt(id),
                    "fromUserInfo", callParty(c, me), "toUserInfo", callParty(c, to))));
            String key = IMTransport.get().sendAsSynced(String.valueOf(me.uid), String.valueOf(to.uid), invite.getBytes(StandardCharsets.UTF_8));
            c.state.calls.put(id, map("callId", id, "kind", kind, "from", me.uid, "to", to.uid, "state", "ringing",
                    "price", price, "answeredAt", 0L, "msgKey", key));
            return map("callId", id, "id", id, "price", price, "toUid", to.uid);
        });
        s.on("GET", "v2/social/{kind}/{mode}/check", c -> {
            State.User me = c.user();
            if (me.money < callPrice(c, c.str("kind"))) throw new ApiError(ApiError.NO_MONEY_SOCIAL, "金币不足，请充值");
            return map("success", true);
        });
        s.on("POST", "v2/social/{kind}/{callId}/{op}", c -> {
            Map<String, Object> call = call(c);
            int me = c.uid();
            String st = (String) call.get("state");
            switch (c.str("op")) {
                case "answer":
                    if (!"ringing".equals(st) || n(call.get("to")) != me) throw new ApiError(ApiError.FAILED, "通话已结束");
                    call.put("state", "talking");
                    call.put("answeredAt", System.currentTimeMillis());
                    break;
                case "refuse": case "cancel":
                    if (!"ringing".equals(st)) throw new ApiError(ApiError.FAILED, "通话已结束");
                    call.put("state", c.str("op"));
                    break;
                case "finish": {
                    if (!"talking".equals(st)) throw new ApiError(ApiError.FAILED, "通话已结束");
                    long minutes = Math.max(1, (System.currentTimeMillis() - n(call.get("answeredAt")) + 59999) / 60000);
                    State.User from = c.state.users.get((int) n(call.get("from")));
                    long cost = Math.min(from.money, minutes * n(call.get("price")));
                    from.money -= cost;
                    from.spent += cost;
                    c.state.users.get((int) n(call.get("to"))).received += cost;
                    call.put("state", "finished");
                    call.put("minutes", minutes);
                    call.put("cost", cost);
                    break;
                }
                default:
                    throw new ApiError(ApiError.FAILED, "未知操作");
            }
            signal(call);
            return call;
        });
        s.on("POST", "v2/social/video/recommend/call", c -> {
            State.User me = c.user();
            if (me.money < callPrice(c, "video")) throw new ApiError(ApiError.NO_MONEY_SOCIAL, "金币不足，请充值");
            List<State.User> pick = new ArrayList<>();
            for (State.User u : c.state.users.values()) {
                if (u.gender == 2 && u.uid != me.uid && !u.visitor && !"0".equals(String.valueOf(u.settings.getOrDefault("videoCallStatus", "1")))) pick.add(u);
            }
            if (pick.isEmpty()) throw new ApiError(ApiError.FAILED, "暂无可匹配的用户");
            State.User u = pick.get(c.state.randomInt(pick.size()));
            return map("uid", u.uid, "femaleUid", u.uid, "callVideoResult", true);
        });
        s.on("GET", "v2/social/biz/cp/recommend", c -> {
            State.User me = c.user();
            List<State.User> pick = new ArrayList<>();
            for (State.User u : c.state.users.values()) if (u.uid != me.uid && !u.visitor && !me.follows.contains(u.uid)) pick.add(u);
            if (pick.isEmpty()) throw new ApiError(ApiError.FAILED, "暂无推荐");
            return c.state.brief(pick.get(c.state.randomInt(pick.size())));
        });
        s.on("POST", "v2/social/biz/competition/apply/match", c -> {
            State.User me = c.user();
            for (State.User u : c.state.users.values()) {
                if (u != me && Boolean.TRUE.equals(u.settings.get("matching"))) {
                    u.settings.put("matching", false);
                    u.settings.put("matchedWith", me.uid);
                    me.settings.put("matchedWith", u.uid);
                    return map("matchedUid", u.uid);
                }
            }
            me.settings.put("matching", true);
            throw new ApiError(-1690003, "正在匹配中");
        });
        s.on("POST", "v2/social/biz/competition/cancel/apply/match", c -> {
            c.user().settings.put("matching", false);
            return map("success", true);
        });
        s.on("POST", "v2/social/biz/competition/user/disconnected", c -> {
            c.user().settings.remove("matchedWith");
            return map("success", true);
        });

        // ---------------------------------------------------------------- play-with skills
        s.on("GET", "v2/play/with/all/category", c -> {
            // Each skill carries the user's standing with it: 0 none, 1 under review, 2 approved.
            List<Object> cats = new ArrayList<>();
            for (Map<String, Object> cat : c.state.catalog("skillCategories")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> sk : State.rows(cat.get("skillList"))) {
                    Map<String, Object> v = new LinkedHashMap<>(sk);
                    Object st = c.user().settings.get("skill" + sk.get("skillId"));
                    v.put("status", "approved".equals(st) ? 2 : "applied".equals(st) ? 1 : 0);
                    list.add(v);
                }
                Map<String, Object> v = new LinkedHashMap<>(cat);
                v.put("skillList", list);
                cats.add(v);
            }
            return map("categoryList", cats);
        });
        s.on("GET", "v2/play/with/all/search/category", c -> map("categoryList", c.state.catalog("skillCategories")));
        s.on("GET", "v2/play/with/all/tab/skill", c -> map("skillTabs", skills(c)));
        s.on("GET", "v2/play/with/all/invite/skill", c -> {
            List<Object> mine = new ArrayList<>();
            for (Object sk : skills(c)) if ("approved".equals(c.user().settings.get("skill" + ((Map<?, ?>) sk).get("skillId")))) mine.add(sk);
            return map("skillList", mine);
        });
        s.on("POST", "v2/play/with/apply/skill", c -> {
            State.User me = c.user();
            for (Object sk : skills(c)) {
                if (!String.valueOf(((Map<?, ?>) sk).get("skillId")).equals(c.str("skillId"))) continue;
                // A skill without an audit is settled at once; the others wait for review.
                boolean audit = n(((Map<?, ?>) sk).get("needAuditApply")) == 1;
                me.settings.put("skill" + c.str("skillId"), audit ? "applied" : "approved");
                return map("message", audit ? "申请已提交，请等待审核" : "入驻成功");
            }
            throw new ApiError(ApiError.FAILED, "技能不存在");
        });
        s.on("GET", "v2/play/with/user", c -> {
            State.User me = c.userOrNull();
            List<Object> users = new ArrayList<>();
            for (State.User u : c.state.users.values()) {
                if (u.visitor || me != null && u.uid == me.uid) continue;
                int g = c.integer("gender", 0);
                if (g > 0 && u.gender != g) continue;
                if (c.has("skillId") && !"approved".equals(u.settings.get("skill" + c.str("skillId"))) && u.roomid == 0) continue;
                users.add(c.state.brief(u));
            }
            return map("users", users);
        });
        s.on("POST", "v2/play/with/invite", c -> {
            State.User me = c.user();
            if (!"approved".equals(me.settings.get("skill" + c.str("skillId")))) throw new ApiError(ApiError.FAILED, "该技能未通过审核，不能发出邀请");
            c.state.notify(c.state.user(c.integer("toUid", 0)).uid, 6, map("fuid", me.uid, "skillId", c.str("skillId")));
            // A game skill opens the game in a voice room that the inviter hosts, if they host one.
            for (Object sk : skills(c)) {
                long game = n(((Map<?, ?>) sk).get("socialGameId"));
                if (game == 0 || !String.valueOf(((Map<?, ?>) sk).get("skillId")).equals(c.str("skillId"))) continue;
                for (State.Room r : c.state.rooms.values()) {
                    if (r.ownerUid != me.uid && !r.admins.contains(me.uid)) continue;
                    r.socialGameId = game;
                    return map("roomId", r.roomid, "socialGameId", game);
                }
            }
            return map("success", true);
        });
        s.on("GET", "v2/users/anchor/single/{showid}", c -> {
            for (State.User u : c.state.users.values()) {
                if (String.valueOf(u.showid).equals(c.str("showid")) && u.roomid > 0) {
                    return map("uid", u.uid, "avatar", c.state.url(u.avatar), "nickname", u.nickname);
                }
            }
            throw new ApiError(ApiError.FAILED, "主播不存在");
        });
        s.on("POST", "v2/users/anchor/invite/bind", c -> {
            State.User me = c.user();
            if (me.settings.containsKey("boundAnchor")) throw new ApiError(ApiError.FAILED, "已绑定过主播");
            me.settings.put("boundAnchor", c.state.user(c.integer("anchorUid", 0)).uid);
            return map("success", true);
        });
        s.on("POST", "v2/users/code/bind/family", c -> {
            State.User me = c.user();
            String code = c.str("invitationCode");
            for (Map<String, Object> a : armies(c)) {
                if (String.valueOf(a.get("armyGroupId")).equals(code)) {
                    me.settings.put("army", a.get("armyGroupId"));
                    return map("success", true);
                }
            }
            throw new ApiError(ApiError.FAILED, "邀请码无效");
        });

        // ---------------------------------------------------------------- short videos
        s.on("GET", "v2/users/video/scroll/videos", c -> {
            State.User me = c.userOrNull();
            List<State.Video> vs = new ArrayList<>(c.state.videos.values());
            Collections.reverse(vs);
            List<Object> out = new ArrayList<>();
            for (State.Video v : Call.page(vs, c.start(), c.count(10))) out.add(videoView(c, me, v));
            return map("videos", out, "publishEnable", me != null && !me.visitor);
        });
        s.on("GET", "v2/users/video/interactions", c -> {
            State.User me = c.user();
            List<Object> out = new ArrayList<>();
            int type = c.integer("type", 1);
            for (State.Video v : c.state.videos.values()) {
                if (v.uid != me.uid) continue;
                // One flat record (MyVideoLikeCommentBean) for each like or comment by another user, newest first.
                if (type == 1) {
                    for (int p : v.praises) {
                        if (p != me.uid) out.add(0, interaction(c, v, p, ((long) v.id << 32) | p, "", v.praiseTimes.getOrDefault(p, 0L), 0));
                    }
                } else {
                    for (Map<String, Object> cm : v.comments) {
                        int by = (int) n(cm.get("uid"));
                        if (by != me.uid) out.add(0, interaction(c, v, by, n(cm.get("commentId")), (String) cm.get("text"), n(cm.get("time")), n(cm.get("commentId"))));
                    }
                }
            }
            int start = c.start(), cnt = c.count(20);
            return map("interactionInfos", Call.page(out, start, cnt), "hasNext", start + cnt < out.size());
        });
        s.on("GET", "v2/users/video/videos", c -> {
            State.User me = c.user();
            List<Object> out = new ArrayList<>();
            for (State.Video v : c.state.videos.values()) {
                if (v.uid == me.uid) out.add(0, map("id", v.id, "thumbUrl", c.state.url(v.thumbUrl), "status", v.status));
            }
            return map("videos", out);
        });
        s.on("GET", "v2/users/video/aliyun/token", c -> {
            c.user();
            return map("accessKeyId", "local-" + c.state.randomToken().substring(0, 8), "accessKeySecret", c.state.randomToken(),
                    "expiration", java.time.Instant.now().plusSeconds(3600).toString(), "securityToken", c.state.randomToken());
        });
        s.on("POST", "v2/users/video/praise/operate", c -> {
            State.User me = c.user();
            boolean on = c.integer("operateCode", 1) == 1;
            if (c.integer("typeCode", 1) == 1) {
                State.Video v = video(c, c.integer("videoId", 0));
                if (on) {
                    v.praises.add(me.uid);
                    v.praiseTimes.put(me.uid, System.currentTimeMillis() / 1000);
                } else {
                    v.praises.remove(me.uid);
                }
            } else {
                Map<String, Object> cm = comment(c, c.integer("commentId", 0));
                @SuppressWarnings("unchecked") List<Integer> p = (List<Integer>) cm.get("praises");
                p.remove((Integer) me.uid);
                if (on) p.add(me.uid);
            }
            return map("success", true);
        });
        s.on("POST", "v2/users/video/record/behavior", c -> {
            video(c, c.integer("videoId", 0)).views++;
            return map("success", true);
        });
        s.on("POST", "v2/users/video/comment/operate", c -> {
            State.User me = c.user();
            State.Video v = video(c, c.integer("videoId", 0));
            if (c.integer("operateCode", 1) == 1) {
                String text = c.str("text").trim();
                if (text.isEmpty()) throw new ApiError(ApiError.FAILED, "评论不能为空");
                Map<String, Object> cm = map("commentId", c.state.nextId(), "videoId", v.id, "uid", me.uid, "text", text,
                        "replyCommentId", c.integer("commentId", 0), "time", System.currentTimeMillis() / 1000, "praises", new ArrayList<Integer>());
                v.comments.add(cm);
                c.state.notify(v.uid, 4, map("fuid", me.uid, "nickname", me.nickname, "note", text, "videoId", v.id));
                return map("entities", List.of(commentView(c, me, cm)));
            }
            Map<String, Object> cm = comment(c, c.integer("commentId", 0));
            if (n(cm.get("uid")) != me.uid && v.uid != me.uid) throw new ApiError(ApiError.FAILED, "不能删除他人的评论");
            v.comments.remove(cm);
            return map("entities", new ArrayList<>());
        });
        s.on("POST", "v2/users/video/operate", c -> {
            State.User me = c.user();
            if (c.integer("operateCode", 1) != 1) {
                State.Video v = video(c, c.integer("videoId", 0));
                if (v.uid != me.uid) throw new ApiError(ApiError.FAILED, "只能删除自己的视频");
                c.state.videos.remove(v.id);
                return map("success", true);
            }
            // Where the VOD service plays the uploaded id (GetPlayInfo).
            String played = com.alibaba.sdk.android.vod.upload.VodCloud.playUrl(c.str("aliyunVideoId"));
            if (played == null) throw new ApiError(ApiError.FAILED, "视频未上传");
            State.Video v = new State.Video(c.state.nextId(), me.uid);
            v.text = c.str("text");
            v.thumbUrl = c.str("thumbUrl");
            v.videoUrl = played;
            c.state.videos.put(v.id, v);
            return map("videoId", v.id);
        });
        s.on("GET", "v2/users/video/{videoId}/comments", c -> {
            State.User me = c.userOrNull();
            State.Video v = video(c, c.integer("videoId", 0));
            List<Object> out = new ArrayList<>();
            Object top = null;
            for (Map<String, Object> cm : v.comments) {
                if (n(cm.get("commentId")) == c.num("topCommentId", -1)) top = commentView(c, me, cm);
                else out.add(commentView(c, me, cm));
            }
            int start = c.start(), cnt = c.count(20);
            return map("originComments", Call.page(out, start, cnt), "topComment", top, "hasNext", start + cnt < out.size());
        });
        s.on("GET", "v2/users/video/{id}", c -> map("videos", List.of(videoView(c, c.userOrNull(), video(c, c.integer("id", 0))))));

        // ---------------------------------------------------------------- uploads and albums
        s.on("POST", "v2/image/uploadAvatar/{uid}", c -> {
            State.User me = c.user();
            String url = save(c, "image");
            if (c.integer("imageType", 0) == 13) me.settings.put("realPersonPhoto", url);
            else me.avatar = url;
            return map("str", url);
        });
        s.on("POST", "v2/image/uploadCover/{uid}", c -> {
            State.User me = c.user();
            me.cover = save(c, "image");
            return map("str", me.cover);
        });
        s.on("POST", "v2/image/uploadPhoto/{uid}", c -> {
            State.User me = c.user();
            String url = save(c, "image");
            me.album.add(map("pid", c.state.nextId(), "url", url, "small_url", url, "dateline", System.currentTimeMillis() / 1000));
            return map("str", url);
        });
        s.on("POST", "v2/image/uploadMsgPic/{uid}", c -> {
            c.user();
            String url = save(c, "image");
            return map("bigImg", url, "smallImg", url, "messageInfo", c.str("messageInfo"));
        });
        s.on("POST", "v2/image/uploadMsgVideo", c -> {
            c.user();
            String url = save(c, "video");
            return map("videoUrl", url, "videoPath", c.str("videoPath"), "compressed", c.str("compressed"), "messageInfo", c.str("messageInfo"));
        });
        s.on("POST", "v2/sys/uploadErrorLog", c -> {
            save(c, "log");
            return map("str", "上传成功");
        });
        for (String p : new String[]{"serv_uploadphoto.php", "serv_uploadmedia.php", "serv_upload4chat.php"}) {
            s.on(p, c -> {
                State.User me = c.user();
                String url = save(c, "image");
                Map<String, Object> photo = map("pid", c.state.nextId(), "url", url, "small_url", url, "note", c.str("note"),
                        "tags", c.str("tags"), "type", c.integer("type", 1), "dateline", System.currentTimeMillis() / 1000);
                me.album.add(photo);
                return photo;
            });
        }
        s.on("serv_getalbum.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            return map("album", Call.page(u.album, c.start(), c.count(20)), "number", u.album.size());
        });
        s.on("serv_interact.php", c -> {
            if ("vote".equals(c.str("type"))) return CampaignOps.vote(c);
            State.User me = c.user();
            c.state.reports.add(map("uid", me.uid, "pid", c.str("pid"), "type", c.str("type"), "note", c.str("note")));
            return map("position", c.integer("position", 0));
        });
        s.on("serv_interact_shall.php", SocialOps::interactShall);

        // ---------------------------------------------------------------- guilds
        s.on("armyservice/armygroupinfo/saveCustArmyGroupInfo.do", c -> {
            State.User me = c.user();
            if (me.settings.get("army") != null) throw new ApiError(ApiError.FAILED, "你已加入军团");
            String name = c.str("armyName").trim();
            if (name.isEmpty()) throw new ApiError(ApiError.FAILED, "请输入军团名称");
            String icon = c.str("armyIconUrl"); // "data:image/png;base64,..." as the create page sends it: kept as a file
            if (icon.startsWith("data:image/") && icon.contains("base64,")) {
                icon = c.state.saveFile("army." + icon.substring(11, icon.indexOf(';')), java.util.Base64.getMimeDecoder().decode(icon.substring(icon.indexOf("base64,") + 7)));
            }
            Map<String, Object> a = map("armyGroupId", c.state.nextId(), "armyName", name, "armyIcon", icon,
                    "announcement", c.str("announcement"), "createUid", me.uid, "members", new ArrayList<>(List.of(me.uid)),
                    "applies", new ArrayList<Integer>());
            armies(c).add(a);
            me.settings.put("army", a.get("armyGroupId"));
            joinSpent(a).put(me.uid, me.spent);
            return armyView(c, a);
        });
        s.on("serv_getarmylist.php", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : armies(c)) {
                Map<String, Object> row = armyRow(c, a);
                row.put("rank", out.size() + 1);
                out.add(row);
            }
            State.User me = c.user();
            Map<String, Object> home = map("armyGroupId", 0, "userStatus", 0, "armyRole", 0, "memberCount", 0, "massCount", 0);
            for (Map<String, Object> a : armies(c)) {
                if (!a.get("armyGroupId").equals(me.settings.get("army"))) continue;
                boolean leader = n(a.get("createUid")) == me.uid;
                home.putAll(map("armyGroupId", a.get("armyGroupId"), "userStatus", 1, "armyRole", leader ? 2 : 0, "armyName", a.get("armyName"),
                        "memberCount", leader ? ((List<?>) a.get("applies")).size() : 0));
            }
            return map("armylist", Call.page(out, c.start(), c.count(20)), "armyhomeinfo", home,
                    "massHint", new ArrayList<>(), "type", c.integer("type", 0));
        });
        s.on("serv_getarmygroupmemberinfo.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "uid"));
            Object id = u.settings.get("army");
            Map<String, Object> a = null;
            for (Map<String, Object> x : armies(c)) if (x.get("armyGroupId").equals(id)) a = x;
            return map("armyGroupId", id == null ? 0 : id, "isJoin", id == null ? 0 : 1, "role", a != null && n(a.get("createUid")) == u.uid ? 2 : 0);
        });
        s.on("serv_isarmymember.php", c -> map("userStatus", c.state.user(c.integer(c.uid(), "uid")).settings.get("army") == null ? 0 : 1));
        s.on("armyservice/armygroupinfo/searcharmygroup.do", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : armies(c)) {
                if (String.valueOf(a.get("armyName")).contains(c.str("searchtext")) || String.valueOf(a.get("armyGroupId")).equals(c.str("searchtext"))) out.add(armyView(c, a));
            }
            return map("list", Call.page(out, c.start(), c.count(20)));
        });
        s.on("armyservice/armygroupinfo/getarmygrouplist.do", c -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> a : armies(c)) out.add(armyRow(c, a));
            return map("list", Call.page(out, c.start(), c.count(20)));
        });
        s.on("armyservice/armygroupinfo/getarmygroupjoin.do", c -> {
            Map<String, Object> a = army(c);
            @SuppressWarnings("unchecked") List<Integer> members = (List<Integer>) a.get("members");
            @SuppressWarnings("unchecked") List<Integer> applies = (List<Integer>) a.get("applies");
            Map<String, Object> info = armyView(c, a);
            info.put("userStatus", members.contains(c.uid()) ? 2 : applies.contains(c.uid()) ? 1 : 0);
            info.put("isApply", applies.contains(c.uid()) ? 1 : 0);
            info.put("armyRole", n(a.get("createUid")) == c.uid() ? 2 : 0);
            info.put("applyNum", applies.size());
            info.putAll(signView(c, a));
            List<Object> masses = new ArrayList<>();
            for (Map<String, Object> m : masses(a)) masses.add(map("avatar", m.get("avatar"), "massDate", m.get("massDate"), "nickName", m.get("nickName"), "roomId", m.get("roomId")));
            return map("armyGroupInfo", info, "memberList", briefs(c, c.user(), members), "masslist", masses,
                    "contributionlist", contributions(c, a), "isJoin", members.contains(c.uid()) ? 1 : 0);
        });
        s.on("armyservice/custarmygroupmemberapply/savearmygroupmemberapply.do", c -> {
            State.User me = c.user();
            if (me.settings.get("army") != null) throw new ApiError(ApiError.FAILED, "你已加入军团");
            @SuppressWarnings("unchecked") List<Integer> ap = (List<Integer>) army(c).get("applies");
            if (!ap.contains(me.uid)) ap.add(me.uid);
            applyDates(army(c)).put(me.uid, System.currentTimeMillis());
            return map("success", true);
        });
        s.on("armyservice/custarmygroupmemberapply/armyGroupMemberApply.do", c -> {
            @SuppressWarnings("unchecked") List<Integer> ap = (List<Integer>) army(c).get("applies");
            List<Object> out = new ArrayList<>();
            for (int uid : ap) {
                State.User u = c.state.user(uid);
                out.add(map("userUid", uid, "userNickName", u.nickname, "avatar", c.state.url(u.avatar), "status", 0, "type", 1,
                        "applyDate", applyDates(army(c)).get(uid)));
            }
            return map("list", out);
        });
        s.on("armyservice/custarmygroupmemberapply/updatearmygroupmemberapplystatus.do", c -> {
            Map<String, Object> a = army(c);
            if (n(a.get("createUid")) != c.uid()) throw new ApiError(ApiError.FAILED, "没有权限");
            @SuppressWarnings("unchecked") List<Integer> ap = (List<Integer>) a.get("applies");
            @SuppressWarnings("unchecked") List<Integer> members = (List<Integer>) a.get("members");
            for (String id : c.str("uids").split(",")) {
                if (id.trim().isEmpty()) continue;
                Integer uid = Integer.valueOf(id.trim());
                if (!ap.remove(uid)) continue;
                if (c.integer("status", 1) == 1 && c.state.user(uid).settings.get("army") == null) {
                    members.add(uid);
                    c.state.user(uid).settings.put("army", a.get("armyGroupId"));
                    joinSpent(a).put(uid, c.state.user(uid).spent);
                }
            }
            return map("success", true);
        });
        s.on("armyservice/armygroupinfo/exitarmygroup.do", c -> {
            State.User me = c.user();
            Map<String, Object> a = army(c);
            @SuppressWarnings("unchecked") List<Integer> members = (List<Integer>) a.get("members");
            if (!members.remove((Integer) me.uid)) throw new ApiError(ApiError.FAILED, "你不在该军团");
            me.settings.remove("army");
            if (members.isEmpty()) armies(c).remove(a);
            return map("success", true);
        });
        s.on("armyservice/armygroupmemberinfo/getArmyGroupMeberList.do", c -> {
            @SuppressWarnings("unchecked") List<Integer> members = (List<Integer>) army(c).get("members");
            return map("memberList", briefs(c, c.user(), Call.page(members, c.start(), c.count(20))), "armyGroupInfo", armyView(c, army(c)));
        });
        s.on("armyservice/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do", c -> {
            Map<String, Object> a = army(c);
            if (n(a.get("createUid")) != c.uid()) throw new ApiError(ApiError.FAILED, "没有权限");
            a.put("announcement", c.str("armyAnnouncement"));
            return armyView(c, a);
        });
        // the army page's posters, sign-in, badge, contributions, mass calls and status
        s.on("serv_getarmyposter.php", c -> {
            List<Object> out = new ArrayList<>();
            for (Object p : RoomOps.posters(c, "army")) out.add(map("image", ((Map<?, ?>) p).get("image"), "actUrl", ((Map<?, ?>) p).get("action")));
            return map("poster", out);
        });
        s.on("armyservice/armygroupinfo/saveCustArmyGroupSignIn.do", c -> {
            Map<String, Object> a = army(c);
            if (!((List<?>) a.get("members")).contains(c.uid())) throw new ApiError(ApiError.FAILED, "你不在该军团");
            String today = java.time.LocalDate.now().toString();
            @SuppressWarnings("unchecked") Map<Integer, String> signs = (Map<Integer, String>) a.computeIfAbsent("signIns", k -> new java.util.HashMap<Integer, String>());
            if (today.equals(signs.get(c.uid()))) throw new ApiError(ApiError.FAILED, "今日已签到");
            signs.put(c.uid(), today);
            return signView(c, a);
        });
        s.on("armyservice/armygroupinfo/updateisShowBadge.do", c -> {
            State.User me = c.user();
            if (me.settings.get("army") == null) throw new ApiError(ApiError.FAILED, "你还没有加入军团");
            me.settings.put("armyBadge", c.integer("isShowBadge", 0) == 1 ? 1 : 0);
            return map("showBadge", me.settings.get("armyBadge"));
        });
        s.on("serv_getarmycontribution.php", c -> map("armyContribution", Call.page(contributions(c, army(c)), c.start(), c.count(20))));
        s.on("armyservice/custarmygroupsendmass/sendmass.do", c -> {
            Map<String, Object> a = army(c);
            State.User me = c.user();
            if (n(a.get("createUid")) != me.uid) throw new ApiError(ApiError.FAILED, "只有军团长和副军团长可以发送群消息");
            State.Room r = c.state.room(c.integer(0, "roomId"));
            State.User owner = c.state.user(r.ownerUid);
            masses(a).add(0, map("type", 1, "armyGroupId", a.get("armyGroupId"), "roomId", r.roomid, "massDate", System.currentTimeMillis(),
                    "nickName", r.title.isEmpty() ? owner.nickname : r.title, "avatar", c.state.url(owner.avatar),
                    "managerNickName", me.nickname, "armyName", a.get("armyName")));
            return map("success", true);
        });
        s.on("armyservice/custarmygroupsendmass/getarmymasslist.do", c -> map("massDynamicList", Call.page(masses(army(c)), c.start(), c.count(20))));
        s.on("armyservice/armygroupinfo/updatearmygroupstatus.do", c -> {
            Map<String, Object> a = army(c);
            if (n(a.get("createUid")) != c.uid()) throw new ApiError(ApiError.FAILED, "没有权限");
            a.put("status", n(a.getOrDefault("status", 1)) == 1 ? 0 : 1);
            return map("status", a.get("status"));
        });
    }

    /** What each member spent since joining the army, most first, in the fields of the contribution lists. */
    static List<Object> contributions(Call c, Map<String, Object> a) {
        List<Object> out = new ArrayList<>();
        for (Object uid : (List<?>) a.get("members")) {
            State.User u = c.state.user((int) n(uid));
            long value = u.spent - joinSpent(a).getOrDefault(u.uid, 0L);
            if (value > 0) out.add(map("uid", u.uid, "nickName", u.nickname, "avatar", c.state.url(u.avatar), "normalImage", "", "toltalContribution", value));
        }
        out.sort((x, y) -> Long.compare(n(((Map<?, ?>) y).get("toltalContribution")), n(((Map<?, ?>) x).get("toltalContribution"))));
        for (int i = 0; i < out.size(); i++) ((Map<String, Object>) out.get(i)).put("rank", i + 1);
        return out;
    }

    /** What a member had spent when they joined (their contribution counts from there). */
    @SuppressWarnings("unchecked")
    static Map<Integer, Long> joinSpent(Map<String, Object> a) {
        return (Map<Integer, Long>) a.computeIfAbsent("joinSpent", k -> new java.util.HashMap<Integer, Long>());
    }

    /** The army's mass calls, newest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> masses(Map<String, Object> a) {
        return (List<Map<String, Object>>) a.computeIfAbsent("masses", k -> new ArrayList<Map<String, Object>>());
    }

    /** The caller's sign-in today, the army's sign-ins today and the caller's badge switch. */
    static Map<String, Object> signView(Call c, Map<String, Object> a) {
        String today = java.time.LocalDate.now().toString();
        Map<?, ?> signs = (Map<?, ?>) a.getOrDefault("signIns", map());
        int total = 0;
        for (Object d : signs.values()) if (today.equals(d)) total++;
        return map("isSign", today.equals(signs.get(c.uid())) ? 1 : 0, "totalSignIn", total,
                "showBadge", n(c.user().settings.getOrDefault("armyBadge", 0)));
    }

    static List<Object> skills(Call c) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> cat : c.state.catalog("skillCategories")) {
            for (Map<String, Object> sk : State.rows(cat.get("skillList"))) out.add(sk);
        }
        return out;
    }

    static Map<String, Object> comment(Call c, int id) {
        for (State.Video v : c.state.videos.values()) for (Map<String, Object> cm : v.comments) if (n(cm.get("commentId")) == id) return cm;
        throw new ApiError(ApiError.FAILED, "评论不存在");
    }

    static List<Map<String, Object>> typed(Call c, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : c.user().notifications) if (n(m.get("type")) == type) out.add(m);
        return Call.page(out, c.start(), c.count(20));
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> armies(Call c) {
        return (List<Map<String, Object>>) c.state.data.computeIfAbsent("armies", k -> new ArrayList<Map<String, Object>>());
    }

    static Map<String, Object> army(Call c) {
        for (Map<String, Object> a : armies(c)) if (String.valueOf(a.get("armyGroupId")).equals(c.str("armyGroupId"))) return a;
        throw new ApiError(ApiError.FAILED, "军团不存在");
    }

    static Map<String, Object> armyView(Call c, Map<String, Object> a) {
        Map<String, Object> v = new LinkedHashMap<>(a);
        v.put("memberNum", ((List<?>) a.get("members")).size());
        v.put("id", a.get("armyGroupId"));
        v.put("showArmyGroupId", a.get("armyGroupId"));
        v.put("level", 1);
        v.put("totalPerson", ((List<?>) a.get("members")).size());
        v.put("containPerson", 50);
        v.put("createArmyUserName", c.state.user((int) n(a.get("createUid"))).nickname);
        v.remove("members");
        v.remove("applies");
        v.remove("applyDates");
        v.remove("joinSpent");
        v.remove("signIns");
        v.remove("masses");
        return v;
    }

    /** An army in a list (the boards, the armies to join): the army, its icon, its members and its leader. */
    static Map<String, Object> armyRow(Call c, Map<String, Object> a) {
        Map<String, Object> row = armyView(c, a);
        row.put("armyIconUrl", a.get("armyIcon"));
        row.put("armyLevel", 1);
        row.put("showId", a.get("armyGroupId"));
        row.put("totalMember", row.get("totalPerson"));
        row.put("nickName", row.get("createArmyUserName"));
        return row;
    }

    /** When each applicant applied to the army. */
    @SuppressWarnings("unchecked")
    static Map<Integer, Long> applyDates(Map<String, Object> a) {
        return (Map<Integer, Long>) a.computeIfAbsent("applyDates", k -> new java.util.HashMap<Integer, Long>());
    }

    /** serv_interact_shall.php: 3 report a user, 5 and 6 put out of a room or silence (RoomOps), 33 pick a gift, 40 use a mount, 45 managed rooms, 52 luck number. */
    static Object interactShall(Call c) {
        State.User me = c.user();
        int action = c.integer("action", 0);
        switch (action) {
            case 3:
                c.state.reports.add(map("uid", me.uid, "fuid", c.str("fuid"), "roomid", c.str("roomid"), "note", c.str("note")));
                return map("action", action);
            case 33: {
                int gid = c.integer("giftId", 0);
                return map("action", action, "money", me.money, "giftId", gid, "type", c.str("type"),
                        "isBackpackGift", me.bag.getOrDefault(gid, 0) > 0 || "1".equals(c.str("isBackpackGift")) || "true".equals(c.str("isBackpackGift")),
                        "giftIdToBeSelected", c.integer(-1, "giftIdToBeSelected"));
            }
            case 40: case 52: {
                Map<String, Object> p = GiftOps.prop(c, c.integer(0, "admin_pid", "flag"));
                GiftOps.use(me, (int) n(p.get("admin_pid")), String.valueOf(p.get("type")), c.integer("status", 1) == 1);
                return map("action", action, "props", GiftOps.ownedProps(c, me, String.valueOf(p.get("type"))));
            }
            case 5: case 6:
                return RoomOps.privilege(c, action);
            case 45: {
                List<Object> rooms = new ArrayList<>();
                for (State.Room r : c.state.rooms.values()) if (r.admins.contains(me.uid)) rooms.add(c.state.roomView(r));
                return map("action", action, "manage_rooms", rooms);
            }
            default:
                return map("action", action, "gameConf", map());
        }
    }
}
