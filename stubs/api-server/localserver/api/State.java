/*
 * Stand-in for the app's backend server: everything the server knows, kept in memory
 * for one run. It starts from its data file (the resource tables that LoadingActivity downloads,
 * the catalogue of gifts, props, VIPs, tasks, recharge products, and the anchors with their rooms)
 * and changes only through the requests it answers, or through a test's own call.
 */
package localserver.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class State {

    public static final class User {
        public final int uid;
        public int showid;
        public String account = "";
        public String password = "";
        public String mobile = "";
        public String nickname = "";
        public int gender;
        public String avatar = "";
        public String cover = "";
        public String intro = "";
        public long birthday;
        public String location = "";
        public int height;
        public long money;
        public long received;
        public long spent;
        public boolean visitor;
        public String banMessage;
        public int homeType = 1;
        public int completeRegisterFlag;
        public int roomid;
        public int vipLevel;
        public long vipExpire;
        public long anonymousExpire;
        public String supervisionPassword;
        /** Parent mode's password, while parent mode is on. */
        public String parentPassword;
        public String deviceId = "";
        public final long created = System.currentTimeMillis();
        public final Set<String> credentials = new LinkedHashSet<>();
        public final Map<String, Object> settings = new LinkedHashMap<>();
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<Integer> blacklist = new LinkedHashSet<>();
        public final Map<Integer, Integer> bag = new LinkedHashMap<>();
        public final Map<Integer, Map<String, Object>> props = new LinkedHashMap<>();
        /** Coupons held (the gift panel's 道具 tab): the data file's rows with num left and expireAt (ms). */
        public final List<Map<String, Object>> coupons = new ArrayList<>();
        public final Map<String, Integer> taskProgress = new HashMap<>();
        public final Set<String> tasksClaimed = new LinkedHashSet<>();
        public final List<Map<String, Object>> album = new ArrayList<>();
        public final List<Map<String, Object>> notifications = new ArrayList<>();

        User(int uid) {
            this.uid = uid;
            this.showid = 10000000 + uid;
        }

        public boolean isVip(long now) {
            return vipLevel > 0 && vipExpire > now;
        }

        public int creditLevel() {
            return (int) Math.min(50, spent / 1000);
        }
    }

    /** A login. Its first token and every token a refresh hands out lead to it, until logout. */
    public static final class Session {
        public final String token;
        public final int uid;
        public long expiresAt;
        public boolean revoked;

        Session(String token, int uid, long expiresAt) {
            this.token = token;
            this.uid = uid;
            this.expiresAt = expiresAt;
        }
    }

    public static final class Seat {
        public final int seatNum;
        public int status;
        public int userId;
        public boolean muted;

        Seat(int n) {
            seatNum = n;
        }
    }

    public static final class Room {
        public final int roomid;
        public final int ownerUid;
        public String title = "";
        public String notice = "";
        public int showType = 1;
        public int liveStatus;
        public final List<Integer> tags = new ArrayList<>();
        public String bgUrl = "";
        /** As the app's seat panels go: 1 plain seats, 2 CP seats, 3 game seats. */
        public int seatModel = 1;
        public long socialGameId;
        public boolean pushStatus;
        public long giftValue;
        public final Set<Integer> members = new LinkedHashSet<>();
        public final Set<Integer> admins = new LinkedHashSet<>();
        /** The room's comperes (主持, role 11), named by its owner. */
        public final Set<Integer> hosts = new LinkedHashSet<>();
        public final Set<Integer> kicked = new LinkedHashSet<>();
        public final List<Seat> seats = new ArrayList<>();
        public final List<Map<String, Object>> applies = new ArrayList<>();
        public final Map<Integer, Long> contributions = new LinkedHashMap<>();
        public final List<Map<String, Object>> giftLog = new ArrayList<>();
        public final List<Map<String, Object>> chat = new ArrayList<>();

        Room(int roomid, int ownerUid) {
            this.roomid = roomid;
            this.ownerUid = ownerUid;
            for (int n = 0; n < 9; n++) seats.add(new Seat(n));
        }
    }

    public static final class Video {
        public final int id;
        public final int uid;
        public String text = "";
        public String thumbUrl = "";
        public String videoUrl = "";
        /** Review: 0 processing, 1 under review (a new upload), 2 featured, 3 rejected. */
        public int status = 1;
        public final long time = System.currentTimeMillis();
        public final Set<Integer> praises = new LinkedHashSet<>();
        /** When each like was given (seconds). */
        public final Map<Integer, Long> praiseTimes = new HashMap<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();
        public int views;

        public Video(int id, int uid) {
            this.id = id;
            this.uid = uid;
        }
    }

    /** A user's entry in a campaign (CampaignOps): the declaration, the votes by voter, the comments left on it. */
    public static final class Entry {
        public final int aid;
        public final int uid;
        public String intro = "";
        public final Map<Integer, Integer> votes = new LinkedHashMap<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();

        Entry(int aid, int uid) {
            this.aid = aid;
            this.uid = uid;
        }

        public int total() {
            return votes.values().stream().mapToInt(Integer::intValue).sum();
        }
    }

    /** Campaign entries by "aid/uid". */
    public final Map<String, Entry> entries = new LinkedHashMap<>();

    /** Enters the user in the campaign with the declaration, as an approved application does. */
    public synchronized Entry join(int aid, User u, String intro) {
        Entry e = entries.computeIfAbsent(aid + "/" + u.uid, k -> new Entry(aid, u.uid));
        e.intro = intro;
        return e;
    }

    /** Each campaign's discussion (the hall comments of ActivityDiscussActivity) by aid, oldest first. */
    public final Map<Integer, List<Map<String, Object>>> hallComments = new LinkedHashMap<>();

    /** Dance partners: pairs "a/b" (a < b) whose request was accepted. */
    public final Set<String> dancePartners = new LinkedHashSet<>();

    public static String pair(int a, int b) {
        return Math.min(a, b) + "/" + Math.max(a, b);
    }

    /** A dance-partner request from one user to another: the addressee's 舞伴通知 lists it until answered. */
    public synchronized Map<String, Object> askDancePartner(User from, User to) {
        Map<String, Object> trend = map("trendId", nextId(), "category", 1, "fuid", from.uid, "nickname", from.nickname,
                "avatar", url(from.avatar), "otherId", to.uid, "otherAvatar", url(to.avatar), "trendDesc", "想和你成为舞伴");
        notify(to.uid, DANCE_PARTNER_NOTICE, trend);
        return trend;
    }

    /** The notification type of the server's pushes: a notice whose actions (ActivityInfo3) the app's service runs. */
    public static final int ACTION_PUSH = 20;

    /** Pushes a notice to the user: its text and button, and what the button opens (action_sub_type, e.g. 11 the records, 24 a campaign's discussion). */
    public Map<String, Object> pushAction(User to, Map<String, Object> action) {
        Map<String, Object> push = map("actions", new ArrayList<>(List.of(action)));
        notify(to.uid, ACTION_PUSH, push);
        return push;
    }

    /** The notification type of dance-partner requests (DancerPartnerNotificationActivity's list). */
    public static final int DANCE_PARTNER_NOTICE = 9;

    /** A session lasts this long unless a test sets another value. */
    public long sessionMillis = 7L * 24 * 3600 * 1000;
    /** A second of a PK round lasts this long unless a test sets another value. */
    public long pkSecondMillis = 1000;

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    public final Map<Integer, Room> rooms = new LinkedHashMap<>();
    public final Map<Integer, Video> videos = new LinkedHashMap<>();
    public final List<Map<String, Object>> messages = new ArrayList<>();
    public final List<Map<String, Object>> orders = new ArrayList<>();
    public final List<Map<String, Object>> reports = new ArrayList<>();
    public final Map<String, Map<String, Object>> calls = new LinkedHashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The data file: "resources" (tables by name), "catalog" (gifts, props, vips, tasks, products, ...), "anchors". */
    public final Map<String, Object> data;
    public final long resourceVersion;
    /** The newest app release, when one is out that differs from a caller's version; its APK's address. */
    public String latestAppVersion;
    public String latestAppUrl = "";
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 1000;
    private int nextId = 1;
    private String base = "";
    /** The chat stand-ins (XMPP and the room chat server), handed out in login and room replies. */
    public String xmppHost = "127.0.0.1";
    public int xmppPort = 5222;
    public String roomChatHost = "127.0.0.1";
    public int roomChatPort = 5223;
    public String roomChatDomain = "127.0.0.1";
    /** The server's own packets to a room's members, through the room chat server. */
    final RoomPush roomPush = new RoomPush(this);

    @SuppressWarnings("unchecked")
    State(File dataFile) throws IOException {
        String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        data = (Map<String, Object>) Json.parse(text);
        resourceVersion = ((Number) data.getOrDefault("version", 1L)).longValue();
        for (Map<String, Object> a : rows(data.get("anchors"))) {
            User u = newUser();
            u.nickname = (String) a.get("nickname");
            u.gender = ((Number) a.get("gender")).intValue();
            u.avatar = "${base}/files/avatar_" + u.uid + ".png";
            u.intro = String.valueOf(a.getOrDefault("intro", ""));
            u.location = String.valueOf(a.getOrDefault("location", ""));
            Map<String, Object> r = (Map<String, Object>) a.get("room");
            if (r == null) continue;
            Room room = new Room(((Number) r.get("roomid")).intValue(), u.uid);
            room.title = (String) r.get("title");
            room.notice = String.valueOf(r.getOrDefault("notice", ""));
            room.showType = ((Number) r.get("showType")).intValue();
            room.liveStatus = ((Number) r.getOrDefault("liveStatus", 1L)).intValue();
            for (Object t : (List<Object>) r.get("tags")) room.tags.add(((Number) t).intValue());
            u.roomid = room.roomid;
            rooms.put(room.roomid, room);
        }
        // "des:" values are handed out as the app stores them: DES hex under the dev key.
        for (Map<String, Object> row : rows(resources().get("constants"))) {
            String v = String.valueOf(row.get("value"));
            if (v.startsWith("des:")) row.put("value", Des.encryptToHex(v.substring(4), Des.DEV_KEY));
        }
    }

    void setBase(String base) {
        this.base = base;
    }

    public String base() {
        return base;
    }

    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> rows(Object o) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<Object>) o) if (x instanceof Map) out.add((Map<String, Object>) x);
        return out;
    }

    /** A catalogue table of the data file (gifts, props, vips, tasks, products, ...). */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> catalog(String name) {
        Object c = data.get("catalog");
        return c instanceof Map ? rows(((Map<String, Object>) c).get(name)) : new ArrayList<>();
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> resources() {
        return (Map<String, Object>) data.get("resources");
    }

    public Map<String, Object> gift(int giftId) {
        for (Map<String, Object> g : rows(resources().get("gifts"))) {
            if (((Number) g.get("giftid")).intValue() == giftId) return g;
        }
        return null;
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    public int randomInt(int bound) {
        return random.nextInt(bound);
    }

    public User newUser() {
        User u = new User(nextUid++);
        users.put(u.uid, u);
        // A new account starts with the data file's newcomer coupons (catalog "coupons"), each valid for its days.
        for (Map<String, Object> k : catalog("coupons")) {
            Map<String, Object> held = new LinkedHashMap<>(k);
            held.put("expireAt", System.currentTimeMillis() + ((Number) k.get("days")).longValue() * 86400000L);
            u.coupons.add(held);
        }
        return u;
    }

    public User user(int uid) {
        User u = users.get(uid);
        if (u == null) throw new ApiError(ApiError.FAILED, "用户不存在");
        return u;
    }

    public User byAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            if (account.equals(u.account) || account.equals(u.mobile) || account.equals(String.valueOf(u.showid))) return u;
        }
        return null;
    }

    public Room room(int roomid) {
        Room r = rooms.get(roomid);
        if (r == null) throw new ApiError(ApiError.FAILED, "房间不存在");
        return r;
    }

    public Room roomOf(User u) {
        return u.roomid > 0 ? rooms.get(u.roomid) : null;
    }

    // ------------------------------------------------------------------ sessions

    public Session openSession(User u) {
        Session s = new Session(randomToken(), u.uid, System.currentTimeMillis() + sessionMillis);
        sessions.put(s.token, s);
        return s;
    }

    /**
     * The user of a session token. An unknown or ended session is refused with SESSION_EXPIRED; a
     * session past its time is refused with TOKEN_REFRESH on the Java API (the Retrofit layer then
     * asks for a new token with its login token) and with SESSION_EXPIRED elsewhere.
     */
    public User userForToken(String token, boolean javaApi) {
        Session s = token == null ? null : sessions.get(token);
        if (s == null || s.revoked) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        if (System.currentTimeMillis() > s.expiresAt) {
            if (javaApi) throw new ApiError(ApiError.TOKEN_REFRESH, "accessToken已过期");
            throw new ApiError(ApiError.SESSION_EXPIRED, "登录已过期，请重新登录");
        }
        User u = users.get(s.uid);
        if (u.banMessage != null) throw new ApiError(ApiError.BANNED, u.banMessage);
        return u;
    }

    /**
     * Renews the session of a login token (the app keeps the login reply's token as session id,
     * access token and login token) and hands out a new access token for it; the older tokens
     * stay valid with it, since the app's other request layers keep the session id.
     */
    public String refresh(String loginToken) {
        Session s = loginToken == null ? null : sessions.get(loginToken);
        if (s == null || s.revoked) throw new ApiError(ApiError.SESSION_EXPIRED, "登录已失效，请重新登录");
        if (users.get(s.uid).banMessage != null) throw new ApiError(ApiError.BANNED, users.get(s.uid).banMessage);
        s.expiresAt = System.currentTimeMillis() + sessionMillis;
        String t = randomToken();
        sessions.put(t, s);
        return t;
    }

    /** For tests: ends the time of every session of a user, as if it had run out. */
    public synchronized void expireSessions(int uid) {
        for (Session s : sessions.values()) if (s.uid == uid) s.expiresAt = 0;
    }

    /** For tests: bans a user; the next login and request are refused with the message. */
    public synchronized void ban(int uid, String message) {
        user(uid).banMessage = message;
    }

    /** For tests only: sets a coin balance (the server never credits coins on its own). */
    public synchronized void setMoney(int uid, long money) {
        user(uid).money = money;
    }

    /** The SMS code last issued to a phone number (what the phone would show). */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    // ------------------------------------------------------------------ files

    public String saveFile(String name, byte[] bytes) {
        String key = nextId() + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(key, bytes);
        return base + "/files/" + key;
    }

    public byte[] file(String key) {
        return files.get(key);
    }

    /** Replaces ${base} in handed-out texts with the server's own address, ${xmppHost}/${xmppPort} with the chat stand-in's. */
    public String url(String s) {
        return s == null ? "" : s.replace("${base}", base).replace("${xmppHost}", xmppHost)
                .replace("${xmppPort}", String.valueOf(xmppPort));
    }

    // ------------------------------------------------------------------ common views

    public Map<String, Object> brief(User u) {
        return map("uid", u.uid, "userId", u.uid, "showid", u.showid, "nickname", u.nickname, "nickName", u.nickname, "username", u.nickname,
                "avatar", url(u.avatar), "gender", u.gender, "credit", u.spent, "creditLevel", u.creditLevel(),
                "userLevel", u.creditLevel(), "vip", u.isVip(System.currentTimeMillis()) ? u.vipLevel : 0,
                "age", age(u), "location", u.location, "intro", u.intro, "height", u.height);
    }

    public static int age(User u) {
        if (u.birthday <= 0) return 0;
        return (int) ((System.currentTimeMillis() / 1000 - u.birthday) / (365L * 24 * 3600));
    }

    public List<Integer> fansOf(int uid) {
        List<Integer> out = new ArrayList<>();
        for (User u : users.values()) if (u.follows.contains(uid)) out.add(u.uid);
        return out;
    }

    /** As the app reads it (a follow turns 0 into 2 and 1 into 3): 2 me following them, 1 them following me, 3 both. */
    public int relation(User me, int other) {
        boolean a = me.follows.contains(other);
        boolean b = users.containsKey(other) && users.get(other).follows.contains(me.uid);
        return a && b ? 3 : a ? 2 : b ? 1 : 0;
    }

    public Map<String, Object> roomView(Room r) {
        User o = users.get(r.ownerUid);
        return map("roomid", r.roomid, "roomId", r.roomid, "uid", o.uid, "anchorUid", o.uid, "avatar", url(o.avatar),
                "nickname", o.nickname, "nickName", o.nickname, "title", r.title, "notice", r.notice,
                "liveStatus", r.liveStatus, "live_status", r.liveStatus, "memberNum", r.members.size(),
                "member_num", r.members.size(), "totalNum", r.members.size(), "showType", r.showType,
                "level", o.creditLevel(), "poster", url(o.avatar), "hot_value", r.giftValue, "tag", "",
                "roomTagList", new ArrayList<>(), "gameTag", "", "category", r.tags.isEmpty() ? 0 : r.tags.get(0));
    }

    /** Adds a notification for a user (shown by the notification box). */
    public void notify(int uid, int type, Map<String, Object> body) {
        User u = users.get(uid);
        if (u == null) return;
        body.put("id", nextId());
        body.put("type", type);
        body.put("dateline", System.currentTimeMillis() / 1000);
        u.notifications.add(0, body);
    }

    /** Counts an action for the user's tasks (catalog "tasks": event, need, reward). */
    public void progress(User u, String event, int amount) {
        for (Map<String, Object> t : catalog("tasks")) {
            if (event.equals(t.get("event"))) {
                String id = String.valueOf(t.get("taskId"));
                u.taskProgress.merge(id, amount, Integer::sum);
            }
        }
    }

    // ------------------------------------------------------------------ the auction gift and card rewards

    /** The auction of gift 9999 held for each user (GiftOps.auction), by that user: cost, auctor, endsAt (ms). */
    public final Map<Integer, Map<String, Object>> auctions = new LinkedHashMap<>();
    /** The card rewards granted and not yet claimed: the cards each user may pick, by user. */
    public final Map<Integer, Integer> cardRewards = new LinkedHashMap<>();

    /** For tests: the backend grants the user a card reward of so many picks; the app hears of it at its next notification poll. */
    public synchronized void grantCardReward(int uid, int picks) {
        cardRewards.put(user(uid).uid, picks);
    }
}
