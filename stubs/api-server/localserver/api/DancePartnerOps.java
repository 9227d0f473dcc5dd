/*
 * Stand-in for the app's backend server (job 53): dance partners (舞伴). A request sent
 * to a followed user, the addressee's 舞伴通知 that lists it, the answer (agree or refuse), the
 * partnership dissolved, and the page of a user's dance partners.
 */
package localserver.api;

import static localserver.api.GiftOps.n;
import static localserver.api.State.map;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class DancePartnerOps {
    private DancePartnerOps() {
    }

    /** The request between the two users still waiting for an answer, or null. */
    static Map<String, Object> pending(State s, int from, int to) {
        State.User u = s.users.get(to);
        if (u == null) return null;
        for (Map<String, Object> m : u.notifications) {
            if (n(m.get("type")) == State.DANCE_PARTNER_NOTICE && n(m.get("fuid")) == from && n(m.get("category")) == 1) return m;
        }
        return null;
    }

    /** 2 partners, 1 a request waiting between them, 0 neither (AllDancerPartnerActivity's dp_relation_status). */
    static int status(State s, int a, int b) {
        if (s.dancePartners.contains(State.pair(a, b))) return 2;
        return pending(s, a, b) != null || pending(s, b, a) != null ? 1 : 0;
    }

    static List<Integer> partnersOf(State s, int uid) {
        List<Integer> out = new ArrayList<>();
        for (String p : s.dancePartners) {
            String[] ab = p.split("/");
            int a = Integer.parseInt(ab[0]), b = Integer.parseInt(ab[1]);
            if (a == uid) out.add(b);
            else if (b == uid) out.add(a);
        }
        return out;
    }

    /** serv_dp_update_relation.php: with trend_id the answer to a request (type 1 agree, 2 refuse); without, type 1 asks, type 2 parts. */
    static Map<String, Object> update(Call c) {
        State.User me = c.user();
        State.User other = c.state.user(c.integer("fuid", 0));
        int type = c.integer("type", 0);
        int trend = c.integer("trend_id", 0);
        if (trend > 0) {
            Map<String, Object> req = pending(c.state, other.uid, me.uid);
            if (req == null || n(req.get("trendId")) != trend) throw new ApiError(ApiError.FAILED, "该请求已处理");
            if (type == 1) {
                req.put("category", 2);
                c.state.dancePartners.add(State.pair(me.uid, other.uid));
            } else if (type == 2) {
                req.put("category", 3);
            } else {
                throw new ApiError(ApiError.FAILED, "参数错误");
            }
            req.put("read", true);
            return map();
        }
        if (type == 1) {
            if (other.uid == me.uid) throw new ApiError(ApiError.FAILED, "不能和自己成为舞伴");
            if (!me.follows.contains(other.uid)) throw new ApiError(ApiError.FAILED, "关注对方后才能申请舞伴");
            int st = status(c.state, me.uid, other.uid);
            if (st == 2) throw new ApiError(ApiError.FAILED, "你们已经是舞伴了");
            if (st == 1) throw new ApiError(ApiError.FAILED, "舞伴申请等待对方回复");
            c.state.askDancePartner(me, other);
            return map();
        }
        if (type == 2) {
            if (!c.state.dancePartners.remove(State.pair(me.uid, other.uid))) throw new ApiError(ApiError.FAILED, "你们还不是舞伴");
            return map();
        }
        throw new ApiError(ApiError.FAILED, "参数错误");
    }

    /** serv_gethistorylist.php: the relation with the user and the user's dance partners (FollowPerson rows). */
    static Map<String, Object> history(Call c) {
        State.User me = c.user();
        State.User u = c.state.user(c.integer(me.uid, "fuid"));
        int st = status(c.state, me.uid, u.uid);
        List<Object> persons = new ArrayList<>();
        for (int p : partnersOf(c.state, u.uid)) {
            State.User f = c.state.user(p);
            persons.add(map("uid", f.uid, "nickname", f.nickname, "avatar", c.state.url(f.avatar), "gender", f.gender,
                    "signature", f.intro, "followCount", f.follows.size()));
        }
        return map("avatar", c.state.url(u.avatar), "is_myself", u.uid == me.uid ? 1 : 0,
                "follow_relation_status", c.state.relation(me, u.uid), "dp_relation_status", st,
                "intimate", String.valueOf(u.follows.size()),
                "category_desc", st == 2 ? "你们已是舞伴" : st == 1 ? "舞伴申请等待回复" : "还不是舞伴",
                "persons", Call.page(persons, c.start(), c.count(20)));
    }

    static void register(ApiServer s) {
        s.on("serv_dp_update_relation.php", DancePartnerOps::update);
        s.on("serv_gethistorylist.php", DancePartnerOps::history);
    }
}
