/*
 * Stand-in for the app's backend server: coins and what they buy. Gifts in rooms and in
 * chats, the gift bag, free gifts, coin balances, the daily consumption limit, recharge and pay
 * orders (always unpaid: nothing here takes money), VIP, props, bubbles and avatar frames, tasks
 * and their rewards. A balance changes only through these operations or a test's own call.
 */
package localserver.api;

import static localserver.api.State.map;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class GiftOps {
    private GiftOps() {
    }

    static long n(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o));
    }

    /** Takes coins for a purchase, within the user's daily limit, or refuses for want of coins. */
    static void pay(State.User u, long cost) {
        if (cost < 0) throw new ApiError(ApiError.FAILED, "数量错误");
        if ("1".equals(String.valueOf(u.settings.get("limitStatus")))) {
            String day = LocalDate.now().toString();
            long today = day.equals(u.settings.get("spentDay")) ? n(u.settings.get("spentToday")) : 0;
            if (today + cost > n(u.settings.getOrDefault("limitValue", 0))) throw new ApiError(ApiError.FAILED, "已超出今日消费限额");
        }
        if (u.money < cost) throw new ApiError(ApiError.NO_MONEY, "余额不足，请充值");
        u.money -= cost;
        u.spent += cost;
        String day = LocalDate.now().toString();
        long today = day.equals(u.settings.get("spentDay")) ? n(u.settings.get("spentToday")) : 0;
        u.settings.put("spentDay", day);
        u.settings.put("spentToday", today + cost);
    }

    /** The user's coupons still held and valid, as the gift panel reads them: expireTime in seconds left. */
    static List<Object> coupons(Call c, State.User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : u.coupons) {
            long left = (n(k.get("expireAt")) - System.currentTimeMillis()) / 1000;
            if (n(k.get("num")) <= 0 || left <= 0) continue;
            out.add(map("couponId", k.get("couponId"), "expireTime", left, "price", k.get("price"), "name", k.get("name"),
                    "num", k.get("num"), "note", k.get("note"), "image", c.state.url(String.valueOf(k.get("image"))),
                    "expireNum", k.get("num"), "gameCode", k.get("gameCode")));
        }
        return out;
    }

    static Map<String, Object> gift(Call c, int giftId) {
        Map<String, Object> g = c.state.gift(giftId);
        if (g == null) throw new ApiError(ApiError.FAILED, "礼物不存在");
        return g;
    }

    /** Books a gift: the receiver's income, the room's value and ranks, the log the home page shows. */
    static void deliver(Call c, State.User from, State.User to, State.Room r, Map<String, Object> g, int num, long value) {
        to.received += value;
        if (r != null) {
            r.giftValue += value;
            r.contributions.merge(from.uid, value, Long::sum);
            r.giftLog.add(map("fromUid", from.uid, "fromAvatar", c.state.url(from.avatar), "fromNickname", from.nickname,
                    "toUid", to.uid, "toAvatar", c.state.url(to.avatar), "toNickname", to.nickname, "giftId", g.get("giftid"),
                    "giftIcon", c.state.url(String.valueOf(g.get("pic_url"))), "giftName", g.get("name"), "giftNum", num,
                    "value", value, "frontPageRoomId", r.roomid, "time", System.currentTimeMillis()));
            // The room hears the gift (type 209): its line in the public chat from the messageTemplates table, the room's value.
            c.state.roomPush.send(r.roomid, map("type", 209, "templates", List.of("RoomGiftMessage"), "uid", from.uid,
                    "nickname", from.nickname, "avatar", c.state.url(from.avatar), "toUid", to.uid, "toNickname", to.nickname,
                    "giftId", g.get("giftid"), "giftName", g.get("name"), "giftIcon", c.state.url(String.valueOf(g.get("pic_url"))),
                    "realnum", num, "coinAmount", value, "totalValue", r.giftValue));
        }
        c.state.progress(from, "sendGift", num);
        c.state.notify(to.uid, 3, map("fuid", from.uid, "nickname", from.nickname, "avatar", c.state.url(from.avatar),
                "giftid", g.get("giftid"), "gift_name", g.get("name"), "num", num));
    }

    /** Who gets a room gift: the seated users picked in a voice room (receiveUserList), else fuid, else the room's owner. */
    static List<State.User> receivers(Call c, State.Room r) {
        List<State.User> out = new ArrayList<>();
        List<Object> picked = c.list("receiveUserList");
        if (picked != null) for (Object uid : picked) out.add(c.state.user((int) n(uid)));
        if (out.isEmpty()) out.add(c.state.user(c.integer(r.ownerUid, "fuid")));
        return out;
    }

    static Object sendRoomGift(Call c) {
        State.User u = c.user();
        State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
        List<State.User> to = receivers(c, r);
        Map<String, Object> g = gift(c, c.integer(0, "giftId", "giftid"));
        int num = Math.max(1, c.integer(1, "giftNum", "num"));
        long cost = n(g.get("price")) * num;
        pay(u, cost * to.size());
        for (State.User t : to) deliver(c, u, t, r, g, num, cost);
        return map("money", u.money, "giftId", g.get("giftid"), "isBackpackGift", false);
    }

    static Object bag(Call c) {
        State.User u = c.user();
        List<Object> bag = new ArrayList<>();
        u.bag.forEach((id, num) -> {
            if (num > 0) bag.add(map("giftid", id, "gift_num", num, "validDays", 7));
        });
        return map("money", u.money, "bag", bag);
    }

    static List<Object> productsOf(Call c, String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : c.state.catalog("products")) if (kind == null || kind.equals(p.get("kind"))) out.add(p);
        return out;
    }

    /** Creates an order that stays unpaid: the pay stand-ins never pay, and no coins are credited. */
    static Map<String, Object> order(Call c, String channel) {
        State.User u = c.user();
        String pid = c.str("productId", "product_id", "pid");
        Map<String, Object> product = null;
        for (Map<String, Object> p : c.state.catalog("products")) if (String.valueOf(p.get("productId")).equals(pid)) product = p;
        if (product == null) throw new ApiError(ApiError.FAILED, "商品不存在");
        String no = "T" + System.currentTimeMillis() + c.state.nextId();
        Map<String, Object> o = map("orderid", no, "payOrderNo", no, "uid", u.uid, "productId", pid, "fee", product.get("fee"),
                "coins", product.get("coins"), "channel", channel, "status", "unpaid", "paid", false,
                "time", System.currentTimeMillis() / 1000);
        c.state.orders.add(o);
        return o;
    }

    static Map<String, Object> findOrder(Call c, String no) {
        for (Map<String, Object> o : c.state.orders) if (no.equals(o.get("orderid"))) return o;
        throw new ApiError(ApiError.FAILED, "订单不存在");
    }

    static Map<String, Object> propView(Call c, State.User u, Map<String, Object> p) {
        Map<String, Object> v = new java.util.LinkedHashMap<>(p);
        Map<String, Object> own = u.props.get((int) n(p.get("admin_pid")));
        long now = System.currentTimeMillis() / 1000;
        boolean valid = own != null && n(own.get("deadline")) > now;
        v.put("adminPropId", p.get("admin_pid"));
        v.put("icon", c.state.url(String.valueOf(p.get("pic_url"))));
        v.put("pic_url", c.state.url(String.valueOf(p.get("pic_url"))));
        v.put("small_url", c.state.url(String.valueOf(p.get("pic_url"))));
        v.put("previewUrl", c.state.url(String.valueOf(p.get("pic_url"))));
        v.put("screenUrl", c.state.url(String.valueOf(p.get("pic_url"))));
        v.put("deadline", valid ? own.get("deadline") : 0);
        v.put("dateline", valid ? own.get("deadline") : 0);
        v.put("remain", valid ? (n(own.get("deadline")) - now) / 86400 : 0);
        v.put("status", valid ? (Boolean.TRUE.equals(own.get("used")) ? 1 : 2) : 0);
        v.put("is_use", valid && Boolean.TRUE.equals(own.get("used")) ? 1 : 0);
        // A prop is renewed by buying it again.
        v.put("renew_pid", p.get("admin_pid"));
        v.put("renew_price", p.get("price"));
        v.put("desc", p.get("descr"));
        return v;
    }

    static List<Object> props(Call c, State.User u, String type) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : c.state.catalog("props")) if (type == null || type.equals(p.get("type"))) out.add(propView(c, u, p));
        return out;
    }

    static List<Object> ownedProps(Call c, State.User u, String type) {
        List<Object> out = new ArrayList<>();
        for (Object o : props(c, u, type)) if (n(((Map<?, ?>) o).get("deadline")) > 0) out.add(o);
        return out;
    }

    static Map<String, Object> prop(Call c, int pid) {
        for (Map<String, Object> p : c.state.catalog("props")) if (n(p.get("admin_pid")) == pid) return p;
        throw new ApiError(ApiError.FAILED, "道具不存在");
    }

    /** Buys a prop (for oneself, or for fuid), adding its duration in days. */
    static Object buyProp(Call c) {
        State.User u = c.user();
        Map<String, Object> p = prop(c, c.integer(0, "admin_pid", "adminPropId"));
        State.User owner = c.state.user(c.integer(u.uid, "fuid"));
        pay(u, n(p.get("price")));
        int pid = (int) n(p.get("admin_pid"));
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> own = owner.props.computeIfAbsent(pid, k -> map("deadline", now, "used", false));
        own.put("deadline", Math.max(now, n(own.get("deadline"))) + n(p.get("duration")) * 86400);
        if (c.integer("used", 0) == 1) use(owner, pid, String.valueOf(p.get("type")), true);
        return map("money", u.money, "latitude", 0, "longitude", 0, "prop", propView(c, owner, p));
    }

    /** Uses or stops using an owned prop; one prop of a type is in use at a time. */
    static void use(State.User u, int pid, String type, boolean on) {
        Map<String, Object> own = u.props.get(pid);
        if (own == null || n(own.get("deadline")) <= System.currentTimeMillis() / 1000) throw new ApiError(ApiError.FAILED, "道具未拥有或已过期");
        if (on) {
            for (Map.Entry<Integer, Map<String, Object>> e : u.props.entrySet()) {
                if (e.getKey() != pid && type.equals(e.getValue().get("type"))) e.getValue().put("used", false);
            }
        }
        own.put("used", on);
        own.put("type", type);
    }

    static Object changeProp(Call c) {
        State.User u = c.user();
        Map<String, Object> p = prop(c, c.integer(0, "adminPropId", "admin_pid"));
        use(u, (int) n(p.get("admin_pid")), String.valueOf(p.get("type")), c.integer("status", 1) == 1);
        return map("success", true);
    }

    /** The bubble screens count the other way from the frames: 2 worn, 1 owned; and they send 0 to wear, 1 to take off. */
    /** The dress pages (frames, chat and entry bubbles) read "deadline" as the days left. */
    static List<Object> daysLeft(List<Object> views) {
        for (Object o : views) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
            v.put("deadline", v.get("remain"));
        }
        return views;
    }

    static List<Object> bubbles(Call c, State.User u, String type) {
        List<Object> out = daysLeft(props(c, u, type));
        for (Object o : out) {
            @SuppressWarnings("unchecked") Map<String, Object> v = (Map<String, Object>) o;
            if (n(v.get("status")) > 0) v.put("status", 3 - n(v.get("status")));
        }
        return out;
    }

    static Object changeBubble(Call c) {
        State.User u = c.user();
        Map<String, Object> p = prop(c, c.integer(0, "adminPropId", "admin_pid"));
        use(u, (int) n(p.get("admin_pid")), String.valueOf(p.get("type")), c.integer("status", 0) == 0);
        return map("success", true);
    }

    static List<Object> tasks(Call c, State.User u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> t : c.state.catalog("tasks")) {
            String id = String.valueOf(t.get("taskId"));
            int done = u.taskProgress.getOrDefault(id, 0);
            long need = n(t.get("need"));
            int status = u.tasksClaimed.contains(id) ? 2 : done >= need ? 1 : 0;
            out.add(map("userTaskId", id, "task_id", id, "taskId", id, "name", t.get("name"), "title", t.get("name"),
                    "progress", Math.min(done, need), "need", need, "reward", t.get("reward"), "status", status,
                    // the task page's rows (RewardTask): id, words, and its state 0 claimable, 1 in progress, 10 claimed
                    "id", t.get("taskId"), "description", t.get("name"), "rule", Math.min(done, need) + "/" + need + "，奖励" + t.get("reward") + "金币",
                    "state", status == 2 ? 10 : status == 1 ? 0 : 1,
                    // the room box's task centre (TaskAwardBean): 0 to do, 1 claimable, 2 claimed
                    "taskDesc", t.get("name") + " " + Math.min(done, need) + "/" + need, "rewardDesc", "奖励" + t.get("reward") + "金币", "taskStatus", status));
        }
        return out;
    }

    static Object claimTask(Call c) {
        State.User u = c.user();
        String id = c.str("userTaskId", "task_id", "taskId");
        for (Map<String, Object> t : c.state.catalog("tasks")) {
            if (!String.valueOf(t.get("taskId")).equals(id)) continue;
            if (u.tasksClaimed.contains(id)) throw new ApiError(ApiError.FAILED, "奖励已领取");
            if (u.taskProgress.getOrDefault(id, 0) < n(t.get("need"))) throw new ApiError(ApiError.FAILED, "任务未完成");
            u.tasksClaimed.add(id);
            u.money += n(t.get("reward"));
            return map("money", u.money, "reward", t.get("reward"), "tasks", tasks(c, u), "title", t.get("name"),
                    "detail", "获得" + t.get("reward") + "金币", "status_code", 10);
        }
        throw new ApiError(ApiError.FAILED, "任务不存在");
    }

    static Map<String, Object> freeGift(Call c, State.User u) {
        Map<String, Object> f = c.state.catalog("freeGift").get(0);
        long speed = n(f.get("speed")), max = n(f.get("maxNum"));
        long since = n(u.settings.getOrDefault("freeGiftSince", u.created));
        long num = Math.min(max, (System.currentTimeMillis() - since) / (speed * 1000));
        return map("icon", c.state.url(String.valueOf(f.get("icon"))), "note", f.get("note"), "giftId", f.get("giftId"),
                "num", num, "speed", speed, "grow", true, "maxNum", max, "sendNum", n(u.settings.getOrDefault("freeGiftSent", 0)),
                "noteForGrowMax", f.get("noteForGrowMax"));
    }

    // ---------------------------------------------------------------- the auction gift (9999) and card rewards

    /** An auction gift of the catalogue (auctionGifts), or the refusal the auction page shows in its dialog. */
    static Map<String, Object> auctionGift(Call c, int gid) {
        for (Map<String, Object> g : c.state.catalog("auctionGifts")) if (n(g.get("giftid")) == gid) return g;
        throw new ApiError(-1300, "该礼物不能竞拍");
    }

    /**
     * The auction of the gift held for a user: started when first looked at, with the gift's price and
     * time; when its time is up the top bid goes to the user as the gift, and the next one starts.
     */
    static Map<String, Object> auction(Call c, State.User to, Map<String, Object> g) {
        long now = System.currentTimeMillis();
        Map<String, Object> a = c.state.auctions.get(to.uid);
        if (a != null && n(a.get("endsAt")) <= now) {
            State.User winner = c.state.users.get((int) n(a.get("auctor")));
            if (winner != null) deliver(c, winner, to, null, g, 1, n(a.get("cost")));
            a = null;
        }
        if (a == null) {
            a = map("cost", n(g.get("price")), "auctor", 0, "endsAt", now + n(g.get("minutes")) * 60000);
            c.state.auctions.put(to.uid, a);
        }
        return a;
    }

    /** The cards of a card reward table as the reward dialog reads them: id, picture (name), the coins as count and unit. */
    static List<Object> cards(Call c, String table) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> k : c.state.catalog(table)) {
            out.add(map("id", k.get("id"), "name", c.state.url(String.valueOf(k.get("image"))), "count", k.get("coins"), "unit", "金币"));
        }
        return out;
    }

    static void register(ApiServer s) {
        s.on("POST", "v2/yrooms/{roomId}/sendGift", GiftOps::sendRoomGift);
        s.on("POST", "v2/yrooms/{roomId}/sendBagGift", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            List<State.User> to = receivers(c, r);
            Map<String, Object> g = gift(c, c.integer(0, "giftId", "giftid"));
            int num = Math.max(1, c.integer(1, "giftNum", "num"));
            int id = (int) n(g.get("giftid"));
            int have = u.bag.getOrDefault(id, 0);
            if (have < num * to.size()) throw new ApiError(ApiError.BAG_SHORT, "礼物数量不足");
            u.bag.put(id, have - num * to.size());
            for (State.User t : to) deliver(c, u, t, r, g, num, n(g.get("price")) * num);
            return map("gifts", map("money", u.money, "giftId", id, "remain", have - num * to.size()));
        });
        s.on("GET", "v2/yrooms/bag", GiftOps::bag);
        s.on("GET", "v2/users/money", c -> {
            State.User u = c.user();
            boolean charged = false;
            for (Map<String, Object> o : c.state.orders) charged |= Boolean.TRUE.equals(o.get("paid")) && n(o.get("uid")) == u.uid;
            return map("money", u.money, "isUserCharged", charged, "bannerUrl", "", "bannerImg", "");
        });
        s.on("GET", "v2/users/recharged", c -> {
            State.User u = c.user();
            boolean charged = false;
            for (Map<String, Object> o : c.state.orders) charged |= Boolean.TRUE.equals(o.get("paid")) && n(o.get("uid")) == u.uid;
            return map("success", charged);
        });
        s.on("GET", "v2/free/gift/{roomId}/data", c -> freeGift(c, c.user()));
        s.on("POST", "v2/free/gift/{roomId}/send", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            Map<String, Object> f = freeGift(c, u);
            long num = n(f.get("num"));
            if (num <= 0) throw new ApiError(ApiError.FAILED, "免费礼物还在生长中");
            Map<String, Object> g = gift(c, (int) n(f.get("giftId")));
            deliver(c, u, c.state.users.get(r.ownerUid), r, g, (int) num, 0);
            u.settings.put("freeGiftSince", System.currentTimeMillis());
            u.settings.put("freeGiftSent", n(u.settings.getOrDefault("freeGiftSent", 0)) + num);
            return freeGift(c, u);
        });
        s.on("GET", "v2/users/userCoupons", c -> map("entities", coupons(c, c.user()), "uid", c.uid()));
        s.on("GET", "v2/yrooms/{roomId}/delight", c -> {
            State.Room r = c.state.room(c.integer(0, "roomId", "roomid"));
            return map("bubbles", new ArrayList<>(), "roomGifts", Call.page(r.giftLog, Math.max(0, r.giftLog.size() - 20), 20),
                    "rcvGiftMoney", r.giftValue);
        });
        s.on("GET", "v2/yrooms/banner/{giftId}", c -> {
            Map<String, Object> g = gift(c, c.integer("giftId", 0));
            return map("giftId", g.get("giftid"), "name", g.get("name"), "image", c.state.url(String.valueOf(g.get("pic_url"))),
                    "bannerTemplateId", g.getOrDefault("bannerTemplateId", 0));
        });
        s.on("GET", "v2/crystal/chest/getChestList/{uid}", c -> {
            State.User u = c.user();
            List<Object> out = new ArrayList<>();
            Map<String, Object> current = null;
            for (Map<String, Object> ch : c.state.catalog("chests")) {
                String key = "chest" + ch.get("chestId");
                int status = ((Number) u.settings.getOrDefault(key, 0)).intValue();
                Map<String, Object> v = new java.util.LinkedHashMap<>(ch);
                v.put("status", status);
                out.add(v);
                if (current == null && status == 0) current = v;
            }
            return map("entities", out, "currentBean", current);
        });
        s.on("POST", "v2/crystal/chest/updateChestStatus", c -> {
            State.User u = c.user();
            for (Map<String, Object> ch : c.state.catalog("chests")) {
                if (n(ch.get("chestId")) != c.num("chestId", -1)) continue;
                String key = "chest" + ch.get("chestId");
                if (((Number) u.settings.getOrDefault(key, 0)).intValue() != 0) return map("success", false);
                u.settings.put(key, c.integer("status", 1));
                u.bag.merge((int) n(ch.get("giftId")), (int) n(ch.get("giftNum")), Integer::sum);
                return map("success", true);
            }
            return map("success", false);
        });
        s.on("GET", "v2/social/biz/chat/gifts", c -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> g : State.rows(c.state.resources().get("gifts"))) {
                if (n(g.getOrDefault("chat", 0)) == 1) list.add(map("giftId", g.get("giftid"), "name", g.get("name"),
                        "icon", c.state.url(String.valueOf(g.get("pic_url"))), "desc", g.get("note"), "cost", g.get("price")));
            }
            return map("message", "", "chatGiftList", list);
        });
        s.on("POST", "v2/users/im/sendGift", c -> {
            State.User u = c.user();
            State.User to = c.state.user(c.integer(0, "fuid", "toUid"));
            Map<String, Object> g = gift(c, c.integer(0, "giftId"));
            int num = Math.max(1, c.integer("giftNum", 1));
            long cost = n(g.get("price")) * num;
            pay(u, cost);
            deliver(c, u, to, null, g, num, cost);
            return map("money", u.money);
        });
        s.on("serv_givestamp_shall.php", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            for (Map<String, Object> st : State.rows(c.state.resources().get("stampDefs"))) {
                if (n(st.get("id")) == c.num("sid", -1)) {
                    pay(u, n(st.getOrDefault("price", 0)));
                    r.chat.add(map("uid", u.uid, "stamp", st.get("id"), "time", System.currentTimeMillis()));
                    return map("money", u.money);
                }
            }
            throw new ApiError(ApiError.FAILED, "表情不存在");
        });
        s.on("serv_getsysgifts.php", c -> {
            // The gift screen's three tabs: gifts, VIP memberships to give, and the user's own props; money as text.
            State.User u = c.user();
            List<Object> gifts = new ArrayList<>();
            // The gifts, then the auction gift (9999), which the screen opens its auction for.
            List<Map<String, Object>> all = State.rows(c.state.resources().get("gifts"));
            all.addAll(c.state.catalog("auctionGifts"));
            for (Map<String, Object> g : Call.page(all, c.start(), c.count(50))) {
                gifts.add(map("gid", g.get("giftid"), "name", g.get("name"), "image", c.state.url(String.valueOf(g.get("pic_url"))),
                        "price", g.get("price"), "count", 1, "beauty", g.get("price"), "goldBeans", 0, "vipLevel", 0));
            }
            List<Object> vips = new ArrayList<>();
            for (Map<String, Object> v : c.state.catalog("vips")) {
                vips.add(map("gid", v.get("product_id"), "name", v.get("name"), "price", v.get("price"), "count", 1,
                        "expireDays", v.get("days"), "vipLevel", 0));
            }
            List<Object> props = new ArrayList<>();
            for (Object o : ownedProps(c, u, null)) {
                Map<String, Object> p = new java.util.LinkedHashMap<>((Map<String, Object>) o);
                p.put("image", p.get("pic_url"));
                p.put("money", p.get("price"));
                p.put("valid", p.get("remain"));
                p.put("unit", "天");
                props.add(p);
            }
            return map("gifts", gifts, "money", String.valueOf(u.money), "props", props, "vip", vips);
        });
        s.on("serv_givegifts.php", c -> {
            State.User u = c.user();
            State.User to = c.state.user(c.integer("fuid", 0));
            long total = 0;
            List<Map<String, Object>> gs = new ArrayList<>();
            for (String id : c.str("gids").split(",")) if (!id.trim().isEmpty()) gs.add(gift(c, Integer.parseInt(id.trim())));
            for (Map<String, Object> g : gs) total += n(g.get("price"));
            pay(u, total);
            for (Map<String, Object> g : gs) deliver(c, u, to, c.state.roomOf(to), g, 1, n(g.get("price")));
            return map("money", u.money);
        });
        s.on("serv_giveroomgift.php", c -> {
            State.User u = c.user();
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            State.User to = c.state.user(c.integer(r.ownerUid, "fuid"));
            Map<String, Object> g = gift(c, c.integer(0, "gids", "giftId"));
            pay(u, n(g.get("price")));
            deliver(c, u, to, r, g, 1, n(g.get("price")));
            return map("money", u.money, "giftId", g.get("giftid"), "isBackpackGift", false);
        });
        s.on("serv_getusergifts.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            List<Map<String, Object>> got = new ArrayList<>();
            for (Map<String, Object> m : u.notifications) if (n(m.get("type")) == 3) got.add(m);
            return map("gifts", Call.page(got, c.start(), c.count(20)));
        });
        s.on("serv_get_giftpackages.php", c -> bag(c));
        s.on("serv_getstaticgiftnotice.php", c -> {
            State.Room r = c.state.room(c.integer(0, "roomid", "roomId"));
            return map("giftpack", Call.page(r.giftLog, c.start(), c.count(20)));
        });

        // ---------------------------------------------------------------- recharge and orders
        s.on("POST", "v2/pay/order", c -> {
            Map<String, Object> o = order(c, c.str("payType"));
            if ("AlipayApp".equals(c.str("payType"))) {
                // No Alipay order string: nothing here takes money, so the order stays unpaid (ret not 0).
                o.put("ret", 1);
                o.put("retmsg", "订单未支付");
            }
            return o;
        });
        s.on("POST", "v2/pay/order/lakala", c -> {
            Map<String, Object> o = order(c, "Lakala");
            o.put("lakalaResponse", c.base + "/h5/pay.html?payOrderNo=" + o.get("payOrderNo"));
            return o;
        });
        s.on("POST", "v2/pay/alipay/app/channel", c -> {
            // No Alipay order string: nothing here takes money, so the order stays unpaid (ret not 0).
            Map<String, Object> o = order(c, "AlipayApp");
            o.put("ret", 1);
            o.put("retmsg", "订单未支付");
            return o;
        });
        s.on("POST", "v2/pay/weixin/app/channel", c -> {
            Map<String, Object> o = order(c, "WexinApp");
            o.putAll(map("mch_id", "local", "prepay_id", o.get("orderid"), "nonce_str", c.state.randomToken().substring(0, 16),
                    "timeStamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", c.state.randomToken()));
            return o;
        });
        s.on("v2/pay/islakalarecharge", c -> map("success", false));
        s.on("GET", "v2/pay/products/android/first/recharge", c -> {
            State.User u = c.user();
            // Each offer as the dialog reads it: coins, price, reward, and the channels that sell it.
            List<Object> first = new ArrayList<>();
            for (Object o : productsOf(c, "first")) {
                Map<?, ?> p = (Map<?, ?>) o;
                first.add(map("productId", p.get("productId"), "money", p.get("coins"), "spend", p.get("fee"),
                        "rewardInfo", p.get("rewardInfo"), "channels", List.of(map("type", 131, "productId", p.get("productId")),
                                map("type", 116, "productId", p.get("productId")))));
            }
            return map("entities", first, "money", u.money, "spend", u.spent, "rewardInfo", "首充送礼包",
                    "channels", List.of(map("type", 131, "name", "微信"), map("type", 116, "name", "支付宝")), "type", 131,
                    "productId", first.isEmpty() ? 0 : ((Map<?, ?>) first.get(0)).get("productId"));
        });
        s.on("serv_getandroid_rechargelist.php", c -> {
            List<Object> list = new ArrayList<>();
            for (Object p : productsOf(c, "coins")) {
                Map<String, Object> v = new java.util.LinkedHashMap<>((Map<String, Object>) p);
                v.put("price", v.get("fee"));
                list.add(v);
            }
            return map("recharge_list", list);
        });
        s.on("serv_android_recharge.php", c -> {
            Map<String, Object> o = order(c, c.str("type"));
            o.put("ret", "");
            o.put("retmsg", "待支付");
            o.put("actiontime", o.get("time"));
            return o;
        });
        s.on("serv_get_androidrecharge_result.php", c -> {
            Map<String, Object> o = findOrder(c, c.str("orderid"));
            if (!Boolean.TRUE.equals(o.get("paid"))) throw new ApiError(ApiError.FAILED, "订单未支付");
            return map("retmsg", "支付成功");
        });
        s.on("serv_getsysproducts.php", c -> {
            if ("JSK".equals(c.str("type"))) return CampaignOps.voteProducts(c);
            State.User u = c.user();
            // The wallet (type IAP) lists the pay channels, each tagged with its channel type.
            List<Object> products = new ArrayList<>();
            if ("IAP".equals(c.str("type"))) {
                for (Map<String, Object> p : c.state.catalog("payChannels")) {
                    Map<String, Object> v = new java.util.LinkedHashMap<>(p);
                    v.put("image", c.state.url(String.valueOf(p.get("image"))));
                    products.add(v);
                }
            } else {
                products = productsOf(c, c.has("type") ? null : "coins");
            }
            return map("products", products, "money", u.money, "diamond", u.received,
                    "convert", c.state.catalog("convertRates"), "frees", new ArrayList<>(), "jsk_desc", "", "official_qq", "");
        });
        s.on("serv_order.php", c -> {
            if (c.integer("actid", 0) > 0) return CampaignOps.buyVotes(c);
            State.User u = c.user();
            long money = c.num("money", 0);
            if (money <= 0) throw new ApiError(ApiError.FAILED, "金额错误");
            pay(u, money);
            State.User to = c.state.user(c.integer(u.uid, "fuid"));
            to.received += money;
            return map("money", u.money, "animation_message", "", "avatar", c.state.url(to.avatar));
        });
        s.on("v2/yrooms/popup/{uid}/status", c -> map("success", false, "text", "", "coinAmount", 0, "showCoinAmount", 0,
                "cost", 0, "alipayProductId", 0, "weixinProductId", 0, "data", map()));
        s.on("serv_convertdiamond.php", c -> {
            State.User u = c.user();
            long d = c.num("diamond", 0);
            if (d <= 0 || d > u.received) throw new ApiError(ApiError.FAILED, "钻石不足");
            u.received -= d;
            u.money += d;
            return map("diamond", u.received, "diamonds", u.received, "money", u.money);
        });
        s.on("GET", "v2/user/consume/limit/setting", c -> {
            State.User u = c.user();
            return map("value", n(u.settings.getOrDefault("limitValue", 0)), "status", n(u.settings.getOrDefault("limitStatus", 0)),
                    "values", List.of(100, 500, 1000, 5000, 10000));
        });
        s.on("POST", "v2/user/consume/limit/setting", c -> {
            State.User u = c.user();
            u.settings.put("limitStatus", c.str("status"));
            u.settings.put("limitValue", c.num("value", 0));
            return map("success", true);
        });

        // ---------------------------------------------------------------- VIP and props
        s.on("serv_getvipdetail.php", c -> {
            // The VIP centre: one product per level, its durations as the tags to buy; the user's own VIP as owned.
            State.User u = c.user();
            long now = System.currentTimeMillis();
            Map<Long, Map<String, Object>> levels = new java.util.LinkedHashMap<>();
            for (Map<String, Object> v : c.state.catalog("vips")) {
                Map<String, Object> level = levels.computeIfAbsent(n(v.get("level")), l -> map("id", l, "imageUrl", c.state.url("${base}/files/vip_" + l + ".png"),
                        "images", List.of(map("imageUrl", c.state.url("${base}/files/vip_" + l + ".png"), "description", v.get("name") + "专属标识")),
                        "tags", new ArrayList<>()));
                ((List<Object>) level.get("tags")).add(map("id", v.get("product_id"), "productId", v.get("product_id"),
                        "name", v.get("name") + " " + v.get("days") + "天", "price", v.get("price")));
            }
            List<Object> owns = new ArrayList<>();
            String desc = "您还不是会员";
            if (u.isVip(now)) {
                long days = (u.vipExpire - now + 86399999L) / 86400000L;
                String name = u.vipLevel == 2 ? "SVIP" : "VIP";
                owns.add(map("type", u.vipLevel, "days", days, "vid", u.vipLevel, "name", name, "descPrice", "", "priceText", ""));
                desc = name + "剩余" + days + "天";
            }
            return map("curr_desc", desc, "info", "开通会员享专属标识与每日金币", "owns", owns, "btn_show", 2,
                    "vips", new ArrayList<>(levels.values()), "money", u.money);
        });
        s.on("serv_buy_vip.php", c -> {
            // type 1: bought; otherwise retmsg says why (the app then offers a recharge).
            State.User u = c.user();
            for (Map<String, Object> v : c.state.catalog("vips")) {
                if (!String.valueOf(v.get("product_id")).equals(c.str("product_id"))) continue;
                try {
                    pay(u, n(v.get("price")));
                } catch (ApiError e) {
                    if (e.code != ApiError.NO_MONEY) throw e;
                    return map("type", 2, "retmsg", "金币不足，请先充值", "vip", u.isVip(System.currentTimeMillis()) ? u.vipLevel : 0,
                            "money", u.money);
                }
                long now = System.currentTimeMillis();
                u.vipExpire = (u.vipLevel == n(v.get("level")) ? Math.max(now, u.vipExpire) : now) + n(v.get("days")) * 86400000L;
                u.vipLevel = (int) n(v.get("level"));
                return map("type", 1, "retmsg", "开通成功", "vip", u.vipLevel, "money", u.money, "vipLevel", u.vipLevel,
                        "expire", u.vipExpire / 1000);
            }
            throw new ApiError(ApiError.FAILED, "商品不存在");
        });
        s.on("serv_vip_exchange_gold.php", c -> {
            State.User u = c.user();
            if (!u.isVip(System.currentTimeMillis())) throw new ApiError(ApiError.FAILED, "请先开通VIP");
            String day = LocalDate.now().toString();
            if (day.equals(u.settings.get("vipGoldDay"))) throw new ApiError(ApiError.FAILED, "今天已领取");
            for (Map<String, Object> v : c.state.catalog("vips")) {
                if (n(v.get("level")) == u.vipLevel) {
                    u.settings.put("vipGoldDay", day);
                    u.money += n(v.get("dailyGold"));
                }
            }
            return map("money", u.money);
        });
        s.on("serv_getprops.php", c -> {
            State.User u = c.user();
            String current = "";
            for (Map.Entry<Integer, Map<String, Object>> e : u.props.entrySet()) if (Boolean.TRUE.equals(e.getValue().get("used"))) current = String.valueOf(e.getKey());
            return map("props", props(c, u, c.has("type") ? c.str("type") : null), "money", u.money, "current_pid", current);
        });
        s.on("serv_buyprop.php", GiftOps::buyProp);
        s.on("serv_applyprop.php", c -> {
            State.User u = c.user();
            Map<String, Object> p = prop(c, c.integer("admin_pid", 0));
            use(u, (int) n(p.get("admin_pid")), String.valueOf(p.get("type")), true);
            return map("success", true);
        });
        s.on("serv_getprop_detail.php", c -> {
            State.User u = c.user();
            Map<String, Object> p = prop(c, c.integer("admin_pid", 0));
            List<Object> persons = new ArrayList<>();
            for (State.User o : c.state.users.values()) if (o.props.containsKey((int) n(p.get("admin_pid")))) persons.add(c.state.brief(o));
            return map("prop", propView(c, u, p), "persons", Call.page(persons, c.integer("start_index", 0), c.integer("record_num", 20)));
        });
        s.on("serv_getprop_shall.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "anchor_uid"));
            List<Object> vips = new ArrayList<>();
            if (u.isVip(System.currentTimeMillis())) vips.add(map("level", u.vipLevel, "expire", u.vipExpire / 1000));
            List<Object> manage = new ArrayList<>();
            for (State.Room r : c.state.rooms.values()) if (r.admins.contains(u.uid)) manage.add(c.state.roomView(r));
            return map("vips", vips, "vehicle_props", ownedProps(c, u, "vehicle"), "ward_props", ownedProps(c, u, "ward"),
                    "ward_switch", n(u.settings.getOrDefault("wardSwitch", 1)), "luck_number_props", ownedProps(c, u, "luck"),
                    "user_medal", ownedProps(c, u, "medal"), "anchor_medal", new ArrayList<>(), "manage_rooms", manage,
                    // The profile's privilege lists (guards, luck numbers, managed rooms) are switched off here.
                    "shall_privilege_switch", "0");
        });
        s.on("serv_update_medalshow.php", c -> {
            State.User u = c.user();
            Map<String, Object> p = prop(c, c.integer("admin_pid", 0));
            use(u, (int) n(p.get("admin_pid")), String.valueOf(p.get("type")), c.integer("status", 1) == 1);
            return map("props", ownedProps(c, u, "medal"));
        });
        s.on("serv_update_wardswitch.php", c -> {
            State.User u = c.user();
            u.settings.put("wardSwitch", c.num("ward_switch", 1));
            return map("ward_props", ownedProps(c, u, "ward"), "ward_switch", c.num("ward_switch", 1));
        });
        s.on("GET", "v2/users/avatar/frames", c -> map("avatarFrames", daysLeft(props(c, c.user(), "frame"))));
        s.on("POST", "v2/users/avatar/frames", GiftOps::changeProp);
        s.on("GET", "v2/users/bubble/enter/room/list", c -> map("entities", bubbles(c, c.user(), "enterBubble")));
        s.on("POST", "v2/users/bubble/enter/room/change", GiftOps::changeBubble);
        s.on("GET", "v2/users/bubble/enter/room/guard/priority", c -> map("str",
                String.valueOf(c.user().settings.getOrDefault("enterGuardPriority", "0"))));
        s.on("POST", "v2/users/bubble/enter/room/guard/priority", c -> {
            c.user().settings.put("enterGuardPriority", c.str("status"));
            return map("success", true);
        });
        s.on("GET", "v2/users/bubble/list/{uid}", c -> map("entities", bubbles(c, c.state.user(c.integer("uid", 0)), "bubble")));
        s.on("POST", "v2/users/bubble/change", GiftOps::changeBubble);
        s.on("GET", "v2/users/bubble/guardpriority/{uid}", c -> map("str",
                String.valueOf(c.state.user(c.integer("uid", 0)).settings.getOrDefault("guardPriority", "0"))));
        s.on("POST", "v2/users/bubble/guardpriority/change", c -> {
            c.user().settings.put("guardPriority", c.str("status"));
            return map("success", true);
        });
        s.on("GET", "v2/users/clothes/current", c -> map("entities", ownedProps(c, c.state.user(c.integer(c.uid(), "uid")), "clothes")));

        // ---------------------------------------------------------------- tasks
        s.on("lehaicoreservice/systemtask/findAllTask.do", c -> map("list", tasks(c, c.user())));
        s.on("lehaicoreservice/systemtask/getTaskReward.do", c -> { claimTask(c); return map("list", tasks(c, c.user())); });
        s.on("serv_gethalltaskext.php", c -> map("tasks", tasks(c, c.user())));
        s.on("serv_gettaskaward.php", GiftOps::claimTask);
        s.on("GET", "v2/users/mazeTask/timeOut/{uid}", c -> map("success", true));
        s.on("GET", "v2/users/{uid}/achievement", c -> {
            State.User u = c.state.user(c.integer("uid", 0));
            return map("vipStatusInfo", map("level", u.isVip(System.currentTimeMillis()) ? u.vipLevel : 0, "expire", u.vipExpire / 1000),
                    "userWandCredits", u.spent, "vehicles", ownedProps(c, u, "vehicle"), "clothesList", ownedProps(c, u, "clothes"),
                    "personalTaskInfo", map("finished", u.tasksClaimed.size(), "total", c.state.catalog("tasks").size()),
                    "largeConsumer", u.spent >= 100000);
        });
        s.on("serv_get_achievement_profile.php", c -> {
            State.User u = c.state.user(c.integer(c.uid(), "fuid"));
            int grade = u.creditLevel();
            return map("grade", grade, "score", u.spent, "short_score", (grade + 1) * 1000 - u.spent, "score_up", (grade + 1) * 1000,
                    "image", "", "next_image", "", "wealth_info", map("value", u.spent, "level", grade), "data", map());
        });

        // ---------------------------------------------------------------- the auction gift (9999) and card rewards
        s.on("serv_getauctioninfo.php", c -> {
            State.User u = c.user();
            State.User to = c.state.user(c.integer("fuid", 0));
            Map<String, Object> g = auctionGift(c, c.integer("gid", 0));
            if (to.uid == u.uid) throw new ApiError(-1200, "不能竞拍送给自己的礼物");
            Map<String, Object> a = auction(c, to, g);
            State.User top = c.state.users.get((int) n(a.get("auctor")));
            return map("cost", a.get("cost"), "auctor", top == null ? 0 : top.uid, "auctor_avatar", top == null ? "" : c.state.url(top.avatar),
                    "duration", Math.max(0, (n(a.get("endsAt")) - System.currentTimeMillis()) / 1000), "rate", g.get("rates"));
        });
        s.on("serv_auctiongift.php", c -> {
            // A bid raises the price the page showed (money) by one of the gift's rates; its coins are
            // held, and those of the bid it tops go back to their bidder.
            State.User u = c.user();
            State.User to = c.state.user(c.integer("fuid", 0));
            Map<String, Object> g = auctionGift(c, c.integer("gid", 0));
            Map<String, Object> was = c.state.auctions.get(to.uid);
            Map<String, Object> a = auction(c, to, g);
            if (was != null && was != a) throw new ApiError(-1600, "本轮竞拍已结束");
            long cost = n(a.get("cost"));
            if (n(a.get("auctor")) == u.uid) throw new ApiError(-1400, "您已是最高出价者");
            if (c.num("money", -1) != cost) throw new ApiError(-1500, "已有更高出价，请重新出价");
            long rate = c.num("addrate", 0);
            boolean offered = false;
            for (Object r : (List<?>) g.get("rates")) offered |= n(r) == rate;
            if (!offered) throw new ApiError(ApiError.FAILED, "加价错误");
            pay(u, cost + rate);
            State.User topped = c.state.users.get((int) n(a.get("auctor")));
            if (topped != null) topped.money += cost;
            a.put("cost", cost + rate);
            a.put("auctor", u.uid);
            return map("money", u.money);
        });
        s.on("serv_getgridreward.php", c -> {
            Integer picks = c.state.cardRewards.get(c.uid());
            if (picks == null) throw new ApiError(ApiError.FAILED, "没有可领取的奖励");
            return map("day", picks, "rewards", cards(c, "cardRewards"), "extra_rewards", cards(c, "cardRewardPrizes"));
        });
        s.on("serv_commitaward.php", c -> {
            // The cards picked (reward_ids), no more than the reward's picks, are paid in coins once.
            State.User u = c.user();
            Integer picks = c.state.cardRewards.get(u.uid);
            if (picks == null) throw new ApiError(ApiError.FAILED, "奖励已领取");
            java.util.Set<String> ids = new java.util.LinkedHashSet<>(java.util.Arrays.asList(c.str("reward_ids").split(",")));
            if (ids.size() > picks) throw new ApiError(ApiError.FAILED, "最多选" + picks + "张");
            long coins = 0;
            for (String id : ids) {
                Map<String, Object> card = null;
                for (Map<String, Object> k : c.state.catalog("cardRewards")) if (String.valueOf(k.get("id")).equals(id.trim())) card = k;
                if (card == null) throw new ApiError(ApiError.FAILED, "奖励不存在");
                coins += n(card.get("coins"));
            }
            c.state.cardRewards.remove(u.uid);
            u.money += coins;
            return map("money", u.money);
        });
    }
}
