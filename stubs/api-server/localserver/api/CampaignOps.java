/*
 * Stand-in for the app's backend server: campaigns (活动): an entrant's page, the
 * comments left on it, its voters, and the votes (a free vote a day, vote packs bought with coins).
 */
package localserver.api;

import static localserver.api.GiftOps.n;
import static localserver.api.State.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class CampaignOps {
    private CampaignOps() {
    }

    static Map<String, Object> campaign(Call c, int aid) {
        for (Map<String, Object> a : c.state.catalog("campaigns")) if (n(a.get("aid")) == aid) return a;
        throw new ApiError(ApiError.FAILED, "活动不存在");
    }

    static State.Entry entry(Call c, int aid, int uid) {
        State.Entry e = c.state.entries.get(aid + "/" + uid);
        if (e == null) throw new ApiError(ApiError.FAILED, "该用户未参加活动");
        return e;
    }

    static List<Object> voters(Call c, State.Entry e) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> v : e.votes.entrySet()) {
            Map<String, Object> m = c.state.brief(c.state.user(v.getKey()));
            m.put("partnerid", v.getKey());
            m.put("votenum", v.getValue());
            out.add(m);
        }
        return out;
    }

    /** The entrant's page (serv_getactuserinfo.php) as UserProfile2 reads it. */
    static Map<String, Object> entrant(Call c) {
        int aid = c.integer("aid", 0);
        State.Entry e = entry(c, aid, c.integer("fuid", 0));
        State.User u = c.state.user(e.uid);
        int rank = 1;
        for (State.Entry o : c.state.entries.values()) if (o.aid == aid && o.total() > e.total()) rank++;
        List<Object> comments = new ArrayList<>(e.comments);
        java.util.Collections.reverse(comments);
        return map("user", map("aid", aid, "status", 2, "title", campaign(c, aid).get("title"), "avatar", c.state.url(u.avatar),
                "nickname", u.nickname, "gender", u.gender, "birthday", u.birthday, "intro", e.intro, "rank", rank,
                "totalvotenum", e.total(), "votenumdesc", String.valueOf(e.total()), "album", new ArrayList<>(), "media", new ArrayList<>(),
                "commentnum", e.comments.size(), "comment", Call.page(comments, 0, 20), "voteusernum", e.votes.size(),
                "voters", voters(c, e), "voteid", aid, "has_photo", 0, "has_video", 0));
    }

    /** The vote card list (serv_getsysproducts.php, type JSK): today's free vote while unused, and the packs. */
    static Map<String, Object> voteProducts(Call c) {
        State.User u = c.user();
        campaign(c, c.integer("act_id", 0));
        List<Object> frees = new ArrayList<>();
        List<Map<String, Object>> all = c.state.catalog("voteProducts");
        if (!LocalDate.now().toString().equals(u.settings.get("freeVoteDay"))) frees.add(all.get(0));
        return map("products", new ArrayList<Object>(all.subList(1, all.size())), "frees", frees, "money", u.money,
                "jsk_desc", "每天可免费投1票");
    }

    /** A vote with today's free card (serv_interact.php, type vote). */
    static Map<String, Object> vote(Call c) {
        State.User me = c.user();
        State.Entry e = entry(c, c.integer("pid", 0), c.integer("fuid", 0));
        Map<String, Object> free = c.state.catalog("voteProducts").get(0);
        if (c.integer("proid", 0) != n(free.get("productId"))) throw new ApiError(ApiError.FAILED, "请先购买投票卡");
        String today = LocalDate.now().toString();
        if (today.equals(me.settings.get("freeVoteDay"))) throw new ApiError(ApiError.FAILED, "今天的免费票已用完");
        me.settings.put("freeVoteDay", today);
        e.votes.merge(me.uid, (int) n(free.get("voteNum")), Integer::sum);
        return map("position", c.integer("position", 0));
    }

    /** A vote pack bought with coins for an entrant (serv_order.php with actid): refused without the coins. */
    static Map<String, Object> buyVotes(Call c) {
        State.User me = c.user();
        State.Entry e = entry(c, c.integer("actid", 0), c.integer("fuid", 0));
        for (Map<String, Object> p : c.state.catalog("voteProducts")) {
            if (n(p.get("productId")) != c.integer("pid", 0) || n(p.get("money")) <= 0) continue;
            GiftOps.pay(me, n(p.get("money")));
            e.votes.merge(me.uid, (int) n(p.get("voteNum")), Integer::sum);
            return map("money", me.money, "animation_message", me.nickname + "投了" + p.get("voteNum") + "票", "avatar", c.state.url(me.avatar));
        }
        throw new ApiError(ApiError.FAILED, "商品不存在");
    }

    /** A campaign as ActivityInfo4 reads it, with the user's entry (joinid 1 when entered). */
    static Map<String, Object> activity(Call c, Map<String, Object> a, State.User me) {
        int aid = (int) n(a.get("aid"));
        int joined = c.state.entries.containsKey(aid + "/" + me.uid) ? 1 : 0;
        return map("aid", aid, "status", a.get("status"), "title", a.get("title"), "image", c.state.url((String) a.get("image")),
                "ruleurl", c.state.url((String) a.get("ruleurl")), "joinid", joined, "joinflag", joined);
    }

    /** The campaign's page (serv_getactdetail.php): the campaign and its entrants by votes, a page of them. */
    static Map<String, Object> detail(Call c) {
        int aid = c.integer("aid", 0);
        Map<String, Object> out = activity(c, campaign(c, aid), c.user());
        List<State.Entry> entrants = new ArrayList<>();
        for (State.Entry e : c.state.entries.values()) if (e.aid == aid) entrants.add(e);
        entrants.sort((x, y) -> y.total() - x.total());
        List<Object> partners = new ArrayList<>();
        for (State.Entry e : entrants) {
            State.User u = c.state.user(e.uid);
            partners.add(map("uid", u.uid, "nickname", u.nickname, "avatar", c.state.url(u.avatar), "winner_image", c.state.url(u.avatar)));
        }
        out.put("partner", Call.page(partners, c.start(), c.count(20)));
        return map("activity", out);
    }

    /** A comment on the campaign's discussion as ActivityJoinRecord reads it (join_flag 1: an entrant's). */
    static Map<String, Object> hallComment(Call c, int aid, State.User u, String note) {
        return map("id", c.state.nextId(), "act_id", aid, "uid", u.uid, "nickname", u.nickname, "avatar", c.state.url(u.avatar),
                "note", note, "join_flag", c.state.entries.containsKey(aid + "/" + u.uid) ? 1 : 0);
    }

    static void register(ApiServer s) {
        s.on("serv_getactdetail.php", CampaignOps::detail);
        s.on("serv_getactivities.php", c -> {
            State.User me = c.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> a : c.state.catalog("campaigns")) {
                Map<String, Object> row = activity(c, a, me);
                if (c.integer("type", 1) == 1 || n(row.get("joinid")) > 0) list.add(row);
            }
            return map("activitys", Call.page(list, c.start(), c.count(20)));
        });
        s.on("serv_gethallactcomment.php", c -> {
            int aid = c.integer("aid", 0);
            campaign(c, aid);
            int before = c.integer("startindex", 0);
            List<Object> out = new ArrayList<>();
            List<Map<String, Object>> all = c.state.hallComments.getOrDefault(aid, new ArrayList<>());
            for (int i = all.size() - 1; i >= 0; i--) if (before <= 0 || n(all.get(i).get("id")) < before) out.add(all.get(i));
            return map("comment", Call.page(out, 0, c.count(20)));
        });
        s.on("serv_commenthall.php", c -> {
            int aid = c.integer("aid", 0);
            campaign(c, aid);
            String note = c.str("note").trim();
            if (note.isEmpty()) throw new ApiError(ApiError.FAILED, "请输入内容");
            Map<String, Object> m = hallComment(c, aid, c.user(), note);
            c.state.hallComments.computeIfAbsent(aid, k -> new ArrayList<>()).add(m);
            return map("mid", m.get("id"), "join_flag", m.get("join_flag"));
        });
        s.on("serv_getactuserinfo.php", CampaignOps::entrant);
        s.on("serv_applyact.php", c -> {
            campaign(c, c.integer("aid", 0));
            c.state.join(c.integer("aid", 0), c.user(), c.str("declaration"));
            return map();
        });
        s.on("serv_updateactintro.php", c -> {
            entry(c, c.integer("aid", 0), c.user().uid).intro = c.str("declaration");
            return map();
        });
        s.on("serv_commentact.php", c -> {
            State.User me = c.user();
            State.Entry e = entry(c, c.integer("aid", 0), c.integer("fuid", 0));
            String note = c.str("note").trim();
            if (note.isEmpty()) throw new ApiError(ApiError.FAILED, "请输入留言内容");
            e.comments.add(map("mid", c.state.nextId(), "auid", me.uid, "anickname", me.nickname, "aavatar", c.state.url(me.avatar),
                    "buid", c.integer("buid", 0), "bnickname", c.str("bnickname"), "note", note, "dateline", System.currentTimeMillis() / 1000));
            return map();
        });
        s.on("serv_getactcomment.php", c -> {
            List<Object> comments = new ArrayList<>(entry(c, c.integer("aid", 0), c.integer("fuid", 0)).comments);
            java.util.Collections.reverse(comments);
            return map("messages", Call.page(comments, c.start(), c.count(20)));
        });
        s.on("serv_getactvoters.php", c -> map("voters",
                Call.page(voters(c, entry(c, c.integer("aid", 0), c.integer("fuid", 0))), c.start(), c.count(20))));
    }
}
