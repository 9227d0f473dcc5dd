/*
 * Stand-in for the app's backend server: accounts. Logins (account and password; phone
 * and the SMS code the server issued; visitor; third-party identities), registration, password
 * reset, sessions and token refresh, logout, profiles and settings, account deletion, teen mode,
 * the resource tables that LoadingActivity downloads, and version checks.
 */
package localserver.api;

import static localserver.api.State.map;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class AccountOps {
    private AccountOps() {
    }

    /** One-time tokens from a verified SMS code, for password reset (serv_bindmobile.php -> serv_rapidlogin.php). */
    private static final Map<String, String> resetTokens = new HashMap<>();

    static void register(ApiServer s) {
        s.on("serv_getcode.php", AccountOps::sendCode);
        s.on("serv_loginmobile.php", AccountOps::loginMobile);
        s.on("serv_login.php", AccountOps::login);
        s.on("serv_reg_visitor.php", c -> {
            State.User u = c.state.newUser();
            u.visitor = true;
            u.nickname = "游客" + u.showid;
            u.account = "visitor" + u.uid;
            u.password = c.state.randomToken().substring(0, 12);
            return loginData(c, u);
        });
        s.on("serv_reg.php", AccountOps::registerAccount);
        s.on("serv_verifyaccount.php", c -> {
            if (c.state.byAccount(c.str("value", "account", "mobile")) != null) throw new ApiError(ApiError.FAILED, "该账号已被注册");
            // A free phone number gets its registration code (PhoneRegisterFragment counts down on success).
            if ("mobile".equals(c.str("type"))) return sendCode(c);
            return map();
        });
        s.on("serv_check_code.php", c -> {
            checkCode(c, c.str("mobile", "account"), c.str("code", "yz", "token"));
            return map();
        });
        s.on("serv_bindmobile.php", AccountOps::bindMobile);
        s.on("serv_rapidlogin.php", AccountOps::resetPassword);
        s.on("serv_edit_password.php", c -> c.has("token") ? resetPassword(c) : changePassword(c));
        s.on("serv_logout.php", c -> {
            State.Session ses = c.state.sessions.get(c.token());
            if (ses != null) ses.revoked = true;
            return map();
        });
        s.on("serv_activate.php", c -> {
            State.User u = c.userOrNull();
            if (u != null) u.deviceId = c.str("param1");
            return map();
        });
        for (String p : new String[]{"serv_loginweixin.php", "serv_loginqq.php", "serv_loginweibo.php", "serv_loginrenren.php"}) {
            s.on(p, AccountOps::loginThirdParty);
        }
        s.on("serv_logindypns.php", c -> {
            throw new ApiError(ApiError.FAILED, "本机号码认证不可用，请使用手机验证码登录");
        });
        s.on("POST", "v2/users/accessToken", c -> map("accessToken", c.state.refresh(c.str("loginToken", "refresh_token"))));
        s.on("GET", "v2/users/after/login", c -> {
            State.User u = c.user();
            List<Object> male = new ArrayList<>(), female = new ArrayList<>();
            for (Map<String, Object> a : State.rows(c.state.resources().get("defaultAvatars"))) {
                (((Number) a.get("gender")).intValue() == 1 ? male : female).add(c.state.url((String) a.get("avatar")));
            }
            return map("nickname", u.nickname, "showCompleteRegisterFlag", u.completeRegisterFlag,
                    "defaultMaleAvatarList", male, "defaultFemaleAvatarList", female,
                    "imUserSig", c.state.randomToken(), "needQueryGuideRoomPop", false, "guideRoomId", 0);
        });
        s.on("GET", "v2/homepage/isGovernmentWhiteUser", c -> map("success", false, "uid", c.uid()));
        s.on("GET", "v2/users/accounts/isFreeze", c -> map("success", c.user().banMessage != null));
        // Parent mode: action 1 sets the parent password, action 2 clears it when the same password is given.
        s.on("POST", "v2/users/accounts/manage", c -> {
            State.User u = c.user();
            if (c.integer("action", 0) == 1) {
                u.parentPassword = c.str("password");
                return map("success", true);
            }
            if (u.parentPassword == null || !u.parentPassword.equals(c.str("password"))) return map("success", false);
            u.parentPassword = null;
            return map("success", true);
        });
        s.on("GET", "v2/users/random/nickname", c -> {
            List<Map<String, Object>> parts = c.state.catalog("nicknameParts");
            String a = (String) parts.get(c.state.randomInt(parts.size())).get("first");
            String b = (String) parts.get(c.state.randomInt(parts.size())).get("second");
            return map("str", a + b);
        });
        s.on("PUT", "v2/users/{uid}/detailinfo", AccountOps::updateDetail);
        s.on("POST", "v2/users/{uid}/detailinfo", AccountOps::updateDetail);
        s.on("GET", "v2/users/profile/{uid}", c -> profile(c, c.state.user(c.integer("uid", 0))));
        s.on("serv_getprofile.php", c -> {
            State.User me = c.user();
            State.User u = c.state.user(c.integer(me.uid, "fuid"));
            Map<String, Object> user = legacyProfile(c, me, u);
            return map("user", user, "mobile", u.mobile, "mobilestatus", u.mobile.isEmpty() ? "0" : "1",
                    "vip_status", u.isVip(System.currentTimeMillis()) ? 1 : 0, "beauty_propid", 0,
                    "official_qq", "", "v_url", "");
        });
        s.on("serv_updateprofile.php", c -> {
            State.User u = c.user();
            if (c.has("key")) set(u, c.str("key"), c.str("value"));
            for (String k : new String[]{"nickname", "intro", "gender", "location", "birthday", "height", "avatar"}) {
                if (c.has(k)) set(u, k, c.str(k));
            }
            if (c.has("password")) changePassword(c);
            return map("user", legacyProfile(c, u, u));
        });
        s.on("GET", "v2/users/cert/status", c -> {
            State.User u = c.user();
            return map("uid", u.uid, "anchorStatus", u.roomid > 0 ? 1 : 0, "realNameStatus", 0,
                    "realPersonStatus", u.settings.containsKey("realPersonPhoto") ? 1 : 0, "signedStatus", 0,
                    "mobileStatus", u.mobile.isEmpty() ? 0 : 1);
        });
        s.on("POST", "v2/users/real/person/cert", c -> {
            State.User u = c.user();
            u.settings.put("realPersonPhoto", c.str("photoUrl"));
            return map("uid", u.uid, "avatarUrl", c.str("avatarUrl"), "photoUrl", c.str("photoUrl"),
                    "status", 1, "noPassReason", "");
        });
        s.on("GET", "v2/users/checkinfo/{uid}", c -> {
            State.User u = c.state.user(c.integer("uid", 0));
            // An anchor (a room's owner) is at step 2, the one the Me page's 我要开播 opens the own room at.
            int step = u.roomid > 0 ? 2 : u.avatar.isEmpty() ? 1 : 0;
            return map("checkStep", step, "checkStepText", step == 2 ? "已认证主播" : step == 0 ? "资料已完善" : "请上传头像",
                    "textColor", step == 0 ? "#999999" : "#FF5A5A");
        });
        s.on("GET", "v2/users/checkphoto/{uid}", c -> {
            State.User u = c.state.user(c.integer("uid", 0));
            return map("pAvatar", c.state.url(u.avatar), "picUrl", c.state.url(u.cover), "checkStatus", u.cover.isEmpty() ? 0 : 1,
                    "nopassReason", "");
        });
        s.on("GET", "v2/users/privateMessage/{uid}/status", c -> map("success",
                Boolean.TRUE.equals(c.state.user(c.integer("uid", 0)).settings.get("privateMessageBlock"))));
        s.on("POST", "v2/users/privateMessage/{uid}/block", c -> {
            State.User u = c.user();
            u.settings.put("privateMessageBlock", Boolean.parseBoolean(c.str("status")));
            return map("success", true);
        });
        s.on("GET", "v2/users/{uid}/anonymous", c -> {
            State.User u = c.state.user(c.integer("uid", 0));
            return map("success", Boolean.TRUE.equals(u.settings.get("anonymous")) && u.anonymousExpire > System.currentTimeMillis());
        });
        s.on("v2/users/{uid}/anonymous/{status}", c -> {
            State.User u = c.user();
            if (u.anonymousExpire <= System.currentTimeMillis()) throw new ApiError(ApiError.FAILED, "请先开通匿名特权");
            u.settings.put("anonymous", "1".equals(c.str("status")));
            return map("success", true);
        });
        s.on("GET", "v2/anonyvips/getValidityDay", c -> {
            State.User u = c.user();
            return map("seconds", Math.max(0, (u.anonymousExpire - System.currentTimeMillis()) / 1000));
        });
        s.on("POST", "v2/users/extendibleFunction/SAVE_USER_INFO", c -> {
            c.user().settings.put("network", c.str("network"));
            return map();
        });
        s.on("POST", "v2/users/delete/smsVerify/send", c -> {
            c.user();
            issueCode(c, c.str("phone"));
            return map();
        });
        s.on("GET", "v2/users/delete/{uid}/userWealth", c -> map("wealth", c.user().money));
        s.on("POST", "v2/users/delete/{uid}/delete", c -> {
            State.User u = c.user();
            checkCode(c, c.str("phone"), c.str("code"));
            for (State.Session ses : c.state.sessions.values()) if (ses.uid == u.uid) ses.revoked = true;
            u.account = "";
            u.mobile = "";
            u.credentials.clear();
            u.password = c.state.randomToken();
            u.banMessage = "该账号已注销";
            return map("success", true);
        });
        s.on("POST", "v2/users/usersupervisions/supervise", c -> {
            State.User u = c.user();
            u.supervisionPassword = c.str("password");
            return map("success", true);
        });
        s.on("POST", "v2/users/usersupervisions/cancelSupervision", c -> {
            State.User u = c.user();
            if (u.supervisionPassword == null || !u.supervisionPassword.equals(c.str("password"))) return map("success", false);
            u.supervisionPassword = null;
            return map("success", true);
        });
        s.on("POST", "v2/users/usersupervisions/changePassword", c -> {
            State.User u = c.user();
            if (u.supervisionPassword == null || !u.supervisionPassword.equals(c.str("oldPassword"))) return map("success", false);
            u.supervisionPassword = c.str("password");
            return map("success", true);
        });
        s.on("POST", "v2/users/usersupervisions/authentation", c -> {
            State.User u = c.user();
            return map("success", u.supervisionPassword != null && u.supervisionPassword.equals(c.str("password")));
        });
        s.on("POST", "v2/users/mobile/{uid}/ali/bind", c -> {
            throw new ApiError(ApiError.FAILED, "本机号码认证不可用，请使用验证码绑定");
        });
        s.on("GET", "v2/users/setting", c -> map("userResources", urls(c, c.state.catalog("userResources"))));
        s.on("GET", "v2/resources/version", c -> map("version", c.state.resourceVersion));
        s.on("GET", "v2/resources/data", c -> map("version", c.state.resourceVersion,
                "dataLists", Json.parse(c.state.url(Json.write(c.state.resources())))));
        s.on("v2/homepage/versionInfo", AccountOps::version);
        s.on("serv_syssetup.php", c -> {
            if (c.has("note")) c.state.reports.add(map("uid", c.uid(), "type", c.str("type"), "note", c.str("note")));
            return version(c);
        });
        s.on("GET", "v2/share/multisetting", c -> {
            Map<String, Object> out = map();
            for (int k = 1; k <= 5; k++) {
                out.put(String.valueOf(k), List.of(map("title", "一起来玩", "content", "快来和我一起玩吧",
                        "url", c.base + "/h5/share.html?uid=" + c.uid() + "&type=" + k)));
            }
            return out;
        });
    }

    static Object version(Call c) {
        String v = c.str("version_str", "ver", "android_appver");
        // HomeActivity and the settings read the fields inside "data".
        String latest = c.state.latestAppVersion != null ? c.state.latestAppVersion : v;
        Map<String, Object> info = map("needUpdate", !latest.equals(v), "forceUpdate", false, "currentVersion", v, "latestVersion", latest,
                "downloadUrl", latest.equals(v) ? "" : c.state.latestAppUrl, "remindText", "");
        Map<String, Object> out = map();
        out.putAll(info);
        out.put("data", info);
        return out;
    }

    private static List<Object> urls(Call c, List<Map<String, Object>> rows) {
        return (List<Object>) Json.parse(c.state.url(Json.write(rows)));
    }

    // ------------------------------------------------------------------ codes and logins

    private static String issueCode(Call c, String mobile) {
        if (!mobile.matches("\\d{5,15}")) throw new ApiError(ApiError.FAILED, "请输入正确的手机号");
        String code = String.valueOf(100000 + c.state.randomInt(900000));
        c.state.smsCodes.put(mobile, code);
        System.out.println("api-server: SMS code for " + mobile + ": " + code);
        return code;
    }

    /** The code last issued to the phone; the app sends it as a number (PhoneLoginFragment putInt). */
    private static void checkCode(Call c, String mobile, String code) {
        String issued = c.state.smsCodes.get(mobile);
        long given;
        try {
            given = Long.parseLong(code.trim());
        } catch (NumberFormatException e) {
            given = -1;
        }
        if (issued == null || Long.parseLong(issued) != given) throw new ApiError(ApiError.FAILED, "验证码错误");
        c.state.smsCodes.remove(mobile);
    }

    private static Object sendCode(Call c) {
        issueCode(c, c.str("mobile", "account", "value"));
        return map("reason", "验证码已发送");
    }

    private static Object loginMobile(Call c) {
        String phone = c.str("account", "mobile");
        // "pass" is the SMS code; "token" a number that the app draws for this login.
        checkCode(c, phone, c.str("pass", "code"));
        State.User u = c.state.byAccount(phone);
        if (u == null) {
            u = c.state.newUser();
            u.account = phone;
            u.mobile = phone;
            u.nickname = "用户" + u.showid;
            u.completeRegisterFlag = 1;
        }
        // The app then logs in with password "mb" + code + pass (PhoneLoginFragment, LoadingActivity).
        u.credentials.add("mb" + c.str("token", "code") + c.str("pass"));
        return loginData(c, u);
    }

    private static Object login(Call c) {
        State.User u = c.state.byAccount(c.str("account"));
        String pw = c.str("password");
        if (u == null || pw.isEmpty() || !(pw.equals(u.password) || u.credentials.contains(pw))) {
            throw new ApiError(ApiError.FAILED, "账号或密码错误");
        }
        return loginData(c, u);
    }

    private static Object loginThirdParty(Call c) {
        String id = c.str("account");
        if (id.isEmpty() || "1111".equals(id)) id = c.str("unionid", "code", "openid");
        if (id.isEmpty()) throw new ApiError(ApiError.FAILED, "授权失败");
        String key = c.path.replace("serv_login", "").replace(".php", "") + ":" + id;
        State.User u = c.state.byAccount(key);
        if (u == null) {
            u = c.state.newUser();
            u.account = key;
            u.nickname = c.has("nickname") ? c.str("nickname") : "用户" + u.showid;
            u.gender = c.integer("gender", 0);
            u.avatar = c.str("figureurl_2");
            u.completeRegisterFlag = 1;
        }
        Map<String, Object> d = loginData(c, u);
        d.put("open_id", id);
        d.put("union_id", c.str("unionid"));
        return d;
    }

    private static Object registerAccount(Call c) {
        String account = c.str("account");
        if (account.isEmpty() || c.str("password").isEmpty()) throw new ApiError(ApiError.FAILED, "请输入账号和密码");
        if (c.state.byAccount(account) != null) throw new ApiError(ApiError.FAILED, "该账号已被注册");
        State.User u = c.state.newUser();
        u.account = account;
        u.password = c.str("password");
        u.nickname = c.has("nickname") ? c.str("nickname") : "用户" + u.showid;
        u.gender = c.integer("gender", 0);
        u.avatar = c.str("avatar");
        u.birthday = c.num("birthday", 0);
        u.location = c.str("location");
        if (account.matches("\\d{11}")) u.mobile = account;
        return loginData(c, u);
    }

    private static Object bindMobile(Call c) {
        // The password reset (FindPassGetIdentifyActivity) sends the phone as "account" only.
        String mobile = c.str("mobile", "account");
        checkCode(c, mobile, c.str("yz", "code"));
        State.User me = c.userOrNull();
        if (me != null && !me.visitor) {
            State.User other = c.state.byAccount(mobile);
            if (other != null && other != me) throw new ApiError(ApiError.FAILED, "该手机号已绑定其他账号");
            me.mobile = mobile;
        }
        String token = c.state.randomToken();
        resetTokens.put(token, mobile);
        return map("reason", "验证成功", "token", token);
    }

    private static Object resetPassword(Call c) {
        String mobile = resetTokens.remove(c.str("token"));
        State.User u = mobile == null ? null : c.state.byAccount(c.has("account") ? c.str("account") : mobile);
        if (u == null || !mobile.equals(u.mobile)) throw new ApiError(ApiError.FAILED, "验证已失效，请重新获取验证码");
        if (c.str("password").length() < 6) throw new ApiError(ApiError.FAILED, "密码至少6位");
        u.password = c.str("password");
        return loginData(c, u);
    }

    private static Object changePassword(Call c) {
        State.User u = c.user();
        String old = c.str("old_password", "oldPassword");
        if (!u.password.isEmpty() && !old.equals(u.password) && !u.credentials.contains(old)) {
            throw new ApiError(ApiError.FAILED, "原密码错误");
        }
        if (c.str("password").length() < 6) throw new ApiError(ApiError.FAILED, "密码至少6位");
        u.password = c.str("password");
        u.credentials.clear();
        return map();
    }

    /** The login reply: one token serves as session id, access token and login (refresh) token. */
    static Map<String, Object> loginData(Call c, State.User u) {
        if (u.banMessage != null) throw new ApiError(ApiError.BANNED, u.banMessage);
        State.Session ses = c.state.openSession(u);
        State st = c.state;
        Map<String, Object> d = map("sessionId", ses.token, "sessionid", ses.token, "accessToken", ses.token,
                "refresh_token", ses.token, "access_token", ses.token, "expiretime", ses.expiresAt / 1000,
                "userId", u.uid, "uid", u.uid, "showId", u.showid, "showid", u.showid, "account", u.account,
                "accountString", u.account, "userName", u.nickname, "nickname", u.nickname, "gender", u.gender,
                "avatar", st.url(u.avatar), "email", "", "emailStatus", 0, "mobile", u.mobile,
                "mobileStatus", u.mobile.isEmpty() ? 0 : 1, "photoNum", u.album.size(), "intro", u.intro,
                "notificationInterval", 60, "xmppServer", st.xmppHost, "xmppPort", st.xmppPort,
                "openfireIp", st.xmppHost, "openfirePort", st.xmppPort, "clientTimeout", 15, "clientRetryTimes", 3,
                "encryptKey", Des.DEV_KEY, "versionCode", 5, "protocolVersion", 15, "appType", 1,
                "homeType", u.homeType, "spvSwitch", u.supervisionPassword != null ? 1 : 0,
                "juvenileState", u.supervisionPassword != null ? 1 : 0,
                "creditLevel", u.creditLevel(), "wealth", u.money, "wealthCredit", u.spent, "roomId", u.roomid,
                "visitor", u.visitor ? 1 : 0, "loginType", u.visitor ? 4 : 0, "alterPwd", u.password.isEmpty() ? 0 : 1);
        // The speaking limits of users at or below the wealth-level bar: the user's grade is creditLevel.
        for (Map<String, Object> limits : st.catalog("speakLimits")) d.putAll(limits);
        if (u.visitor) {
            d.put("visitor_uid", u.uid);
            d.put("visitor_pass", u.password);
        }
        d.put("loginresult", new java.util.LinkedHashMap<>(d));
        return d;
    }

    // ------------------------------------------------------------------ profiles

    private static void set(State.User u, String key, String value) {
        switch (key) {
            case "nickname":
                if (value.trim().isEmpty()) throw new ApiError(ApiError.FAILED, "昵称不能为空");
                u.nickname = value.trim();
                break;
            case "intro": u.intro = value; break;
            case "gender": u.gender = Integer.parseInt(value.trim()); break;
            case "location": u.location = value; break;
            case "birthday": u.birthday = Long.parseLong(value.trim()); break;
            case "height": u.height = Integer.parseInt(value.trim()); break;
            case "avatar": case "systemAvatar": u.avatar = value; break;
            case "completeRegisterFlag": u.completeRegisterFlag = Integer.parseInt(value.trim()); break;
            default: u.settings.put(key, value);
        }
    }

    private static Object updateDetail(Call c) {
        State.User u = c.user();
        // The token names the user; CompleteInfoActivity puts 0 in the path for "my own".
        int uid = c.integer("uid", 0);
        if (uid != 0 && uid != u.uid) throw new ApiError(ApiError.FAILED, "只能修改自己的资料");
        for (Map.Entry<String, Object> e : c.params.entrySet()) {
            String k = e.getKey();
            if (k.equals("age") || e.getValue() == null || COMMON.contains(k)) continue;
            set(u, k, e.getValue().toString());
        }
        if (c.has("nickname") || c.has("systemAvatar") || c.has("avatar")) {
            if (!u.nickname.isEmpty() && !u.avatar.isEmpty()) u.completeRegisterFlag = 0;
        }
        return map("success", true);
    }

    /** Fields every request of the app carries (RequestBuilder.addLocationAndSession and the query). */
    static final java.util.Set<String> COMMON = new java.util.HashSet<>(java.util.Arrays.asList(
            "longitude", "latitude", "sessionid", "channelid", "devicetoken", "terminal", "sysver", "appver", "imei",
            "imsi", "idfa", "android_appver", "mainVersion", "macaddr", "rawmacaddr", "baidu_userid", "baidu_channelid",
            "skeyver", "md5", "gd", "nt", "accessToken", "is_android", "ver", "activityName", "sign", "timestamp",
            "appId", "uid"));

    static Map<String, Object> profile(Call c, State.User u) {
        State.User me = c.userOrNull();
        State st = c.state;
        Map<String, Object> p = st.brief(u);
        State.Room r = st.roomOf(u);
        p.put("relation", me == null ? 0 : st.relation(me, u.uid));
        p.put("followers", st.fansOf(u.uid).size());
        p.put("fans", st.fansOf(u.uid).size());
        p.put("followings", u.follows.size());
        p.put("birthday", u.birthday);
        p.put("cover", st.url(u.cover));
        p.put("roomid", u.roomid);
        p.put("roomId", u.roomid);
        p.put("liveStatus", r == null ? 0 : r.liveStatus);
        p.put("seatStatus", seatOf(st, u.uid) >= 0 ? 1 : 0);
        p.put("money", me != null && me.uid == u.uid ? u.money : 0);
        p.put("received", u.received);
        p.put("album", u.album);
        p.put("medals", new ArrayList<>());
        p.put("videoCallStatus", u.settings.getOrDefault("videoCallStatus", "1"));
        p.put("recommendPoolStatus", u.settings.getOrDefault("recommendPoolStatus", "1"));
        p.put("mobile", me != null && me.uid == u.uid ? u.mobile : "");
        p.put("vipLevel", u.isVip(System.currentTimeMillis()) ? u.vipLevel : 0);
        return p;
    }

    static int seatOf(State st, int uid) {
        for (State.Room r : st.rooms.values()) for (State.Seat s : r.seats) if (s.userId == uid) return s.seatNum;
        return -1;
    }

    /** The user object of serv_getprofile.php, with the keys UserPageInfo.fromJson reads. */
    static Map<String, Object> legacyProfile(Call c, State.User me, State.User u) {
        State st = c.state;
        State.Room r = st.roomOf(u);
        Map<String, Object> p = map("uid", String.valueOf(u.uid), "referee_showid", String.valueOf(u.showid), "nickname", u.nickname, "avatar", st.url(u.avatar),
                "big_avatar", st.url(u.avatar), "gender", String.valueOf(u.gender), "birthday", String.valueOf(u.birthday),
                "intro", u.intro, "location", u.location, "location_full_str", u.location, "height", String.valueOf(u.height),
                "weight", "0", "email", "", "mobile", me.uid == u.uid ? u.mobile : "", "money", String.valueOf(me.uid == u.uid ? u.money : 0),
                "relation", String.valueOf(st.relation(me, u.uid)), "followers", String.valueOf(st.fansOf(u.uid).size()),
                "followings", String.valueOf(u.follows.size()), "photonum", String.valueOf(u.album.size()),
                "giftnum", String.valueOf(u.received), "praisenum", "0", "wealthvalue", String.valueOf(u.spent),
                "beautyvalue", String.valueOf(u.received), "affinityvalue", "0", "grade", String.valueOf(u.creditLevel()),
                "grade_image", "", "credit_image", "", "tags", "", "interest", "", "occupation", "", "company", "",
                "education", "", "graduateschool", "", "salary", "", "bloodtype", "", "measurements", "",
                "affectivestatus", "", "oftenhauntedplaces", "", "approve", "0", "aid", "0", "role", 0,
                "category", 0, "is_anchor", u.roomid > 0 ? 1 : 0, "anchor_status", r == null ? 0 : r.liveStatus,
                "roomid", u.roomid, "member_num", String.valueOf(r == null ? 0 : r.members.size()),
                "notice", r == null ? "" : r.notice, "online", 1, "album", u.album, "rcv_medals", new ArrayList<>(),
                "gift_list", new ArrayList<>(), "small_medals", new ArrayList<>(),
                "wealth_info", map("value", u.spent, "level", u.creditLevel()),
                "beauty_info", map("value", u.received), "affinity_info", map("value", 0));
        return p;
    }
}
