/*
 * Reads server-delivered configuration through DefaultResourceProvider and returns it as typed
 * static values. Every lookup goes through queryRaw. queryRaw encodes a table name, a match column
 * and value, and a property to read into a JSON query string, then passes it to fetchResource.
 * queryString and queryInt wrap queryRaw with key guards and the fallbacks "" and -1. getIntConfig
 * and getStringConfig fix the table to "constants" and the match column to "key". Most getters
 * name one key and turn its string into a boolean, number or URL with a per-key default.
 * parseResourceList instead walks a whole table and converts each row into a given class with
 * fastjson.
 */
package app;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alsania.show.rsparser.DefaultResourceProvider;
import com.alsania.ui.ShowSelfApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

import app.util.StringUtils2;

/**
 * Declared abstract and holding only static members, so it acts as a namespace and cannot be
 * instantiated.
 */
public abstract class AppConfig {
    public static String getGuardRoomUrl() {
        return queryString("constants", "key", "h5.guard.guardRoom", "value");
    }

    /**
     * Flags like this one are true only for the exact string "1". A missing key yields "" from
     * queryString and so reads as false.
     */
    public static boolean isSpaceTrackEnabled() {
        return "1".equals(queryString("constants","key","space.track.enabled", "value"));
    }

    public static float getRoomThemeScale(String roomTheme) {
        // The key is built per theme, so theme "a" reads room.theme.scale.a. A missing value and
        // one Float.parseFloat rejects both fall back to 1.15.
        String value = queryString("constants","key","room.theme.scale." + roomTheme, "value");
        if (!TextUtils.isEmpty(value)) {
            try {
                float scale = Float.parseFloat(value);
                return scale;
            }catch (Exception e) {
                return 1.15F;
            }
        }
        return 1.15F;
    }

    public static String getJumpToRoomPopUrl() {
        return queryString("constants", "key", "jump.to.room.pop.url", "value");
    }

    public static String getCpSpaceInfoUrl() {
        return queryString("constants", "key", "h5.cp.space.info.url", "value");
    }

    public static String getCpGuidePopUrl() {
        return queryString("constants", "key", "h5.cp.guide.pop.url", "value");
    }

    public static String getAudioRoomAgreementUrl() {
        return queryString("constants", "key", "h5.audio.room.agreement.url", "value");
    }

    public static String getConfessionLevelGuideUrl() {
        return queryString("constants", "key", "h5.confession.level.guide.url", "value");
    }

    public static String getFlyMessageClosedChannels() {
        return queryString("constants", "key", "fly.message.closed.channels", "value");
    }

    public static String getShortVideoUploadMessage() {
        return queryString("constants", "key", "short.video.upload.message", "value");
    }

    public static String getHatGameInfoUrl() {
        return queryString("constants", "key", "h5.hat.game.info.url", "value");
    }

    public static String getAnchorInviteUserRecordUrl() {
        return queryString("constants", "key", "h5.anchor.invite.user.record.url", "value");
    }

    public static String getPkPunishGiftIds() {
        return queryString("constants", "key", "pk.punish.gift.ids", "value");
    }
    /**
     * Same conversion as toIntegerOr with 0 as the fallback, so null or unparsable input yields 0.
     */
    public static Integer toIntegerOrZero(Object integer) {
        return toIntegerOr(integer, 0);
    }

    public static String getVehicleH5Url(boolean self) {
        if (self) {
            return queryString("constants", "key", "h5.vehicle.self", "value");
        }

        return queryString("constants", "key", "h5.vehicle.others", "value");
    }

    public static String getUserClauseUrl() {
        return queryString("constants", "key", "h5.user.clause.url", "value");
    }

    public static String getPersonalPetEggsUrl() {
        return queryString("constants", "key", "h5.personal.peteggs", "value");
    }

    /**
     * An empty or missing value gives 0, but a non-numeric one is not caught here, so
     * Integer.parseInt throws NumberFormatException to the caller. getPkFirstUserChooseSeconds and
     * getPreLoadMaxPerDay follow the same pattern.
     */
    public static int getHallStayExpireSeconds() {
        String value = queryString("constants", "key", "hall.stay.expire.seconds", "value");
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public static String getPersonalPetsUrl() {
        return queryString("constants", "key", "h5.personal.pets", "value");
    }

    public static String getAnonymousUserTips() {
        return getStringConfig("anonymous.user.tips");
    }

    /**
     * An Integer is returned as is, and any other Number is truncated by intValue, so 2.7 becomes
     * 2. A String is parsed as a double and then cast, so "3.9" gives 3 and "1e3" gives 1000.
     * Null, other types and strings Double.parseDouble rejects all give def. Values beyond the int
     * range saturate because of the double-to-int cast.
     */
    public static Integer toIntegerOr(Object value, int def) {
        if (value instanceof Integer) {
            return (Integer)value;
        } else if (value instanceof Number) {
            return ((Number)value).intValue();
        } else if (value instanceof String) {
            try {
                return (int)Double.parseDouble((String)value);
            } catch (NumberFormatException e) {
            }
        }

        return def;
    }

    public static boolean isUserProfileVehicleH5() {
        return "1".equals(queryString("constants", "key", "user.profile.vehicle.h5", "value"));
    }

    public static String getUserCertificateUrl() {
        return queryString("constants", "key", "h5.user.certificate.url", "value");
    }

    public static String getLevelInfoUrl() {
        return queryString("constants", "key", "h5.level.info.url", "value");
    }

    public static String getRealNameUrl() {
        return queryString("constants", "key", "h5.personal.realNameId", "value");
    }

    public static boolean isShowTaskCenterIcon() {
        // Unlike the "1" flags, this key is compared with the literal "true", so "1" here reads as
        // false.
        return "true".equals(queryString("constants", "key", "show.task.center.icon", "value"));
    }

    public static boolean isGuideJumpOnShow() {
        return "1".equals(queryString("constants", "key", "guide.jump.onshow", "value"));
    }

    public static boolean isGuideJumpOffShow() {
        return "1".equals(queryString("constants", "key", "guide.jump.offshow", "value"));
    }

    public static int getDefaultBottomNavigationIndex() {
        // getIntConfig yields 0 for a missing key, so index 0 is the default.
        return AppConfig.getIntConfig("default.show.bottom.navigation.index");
    }

    public static String getPersonalMyVipUrl() {
        return queryString("constants", "key", "h5.personal.myVip", "value");
    }

    public static String getPersonalClothesUrl() {
        return queryString("constants", "key", "h5.personal.clothes", "value");
    }

    public static int getDefaultBottomNavigationSubIndex() {
        // The configured value is shifted by one, so a missing key (0) yields 1 and a configured 2
        // yields 3.
        return AppConfig.getIntConfig("default.show.bottom.navigation.sub.index") + 1;
    }


    public static String getPersonalItemsKey() {
        // The key suffix is the second dot-separated segment of the app's package name, so a
        // package a.b.c reads android.personal.items.keys.b. A package name with no dot makes [1]
        // throw ArrayIndexOutOfBoundsException.
        return queryString("constants", "key", "android.personal.items.keys." + ShowSelfApp.getAppContext().getPackageName().split("\\.")[1], "value");
    }

    public static String getGiftBagValidDaysRules() {
        return queryString("constants", "key", "gift.bag.vaild.days.rules", "value");
    }

    public static String getPersonalItemsEnabledFlag() {
        return queryString("constants", "key", "android.personal.items.enabled." + ShowSelfApp.getAppContext().getPackageName().split("\\.")[1], "value");
    }

    public static String getPersonalTongjiUrl() {
        return queryString("constants", "key", "h5.personal.tongji", "value");
    }

    public static boolean isUserProfileVipH5() {
        return "1".equals(queryString("constants", "key", "user.profile.vip.h5", "value"));
    }

    public static boolean isUserProfileGuardH5() {
        return "1".equals(queryString("constants", "key", "user.profile.guard.h5", "value"));
    }

    public static String getUserAppPayH5Url() {
        return queryString("constants", "key", "user.app.pay.h5", "value");
    }

    public static int getSaturationType() {
        return AppConfig.getIntConfig("saturation_type");
    }

    public static boolean isUserShareInviteSwitch() {
        return "1".equals(AppConfig.queryString("constants", "key", "user.share.invite.switch", "value"));
    }

    public static String getVideoPkWinTimesUrl(int winTimes) {
        // winTimes above 100 is capped, so 250 puts "100" into the {winTimes} placeholder and 7
        // puts "7". A missing URL stays "", because queryString never returns null.
        return AppConfig.queryString("constants", "key", "videopk.winTimes.url", "value").replace("{winTimes}", winTimes > 100 ? "100" : winTimes + "");
    }

    public static boolean isPreLoadEnterRoom() {
        // Compared with "true", like isShowTaskCenterIcon and isPreLoad4gEnabled.
        return "true".equals(queryString("constants", "key", "system.pre.load.enter.room", "value"));
    }

    public static boolean isPreLoad4gEnabled() {
        return "true".equals(queryString("constants", "key", "system.pre.load.4g.enable", "value"));
    }

    public static boolean isUserIdCardValidEnabled() {
        return "1".equals(AppConfig.queryString("constants", "key", "user.idcard.valid.enable", "value"));
    }

    public static boolean isInviteBindEnabled() {
        return "1".equals(AppConfig.queryString("constants", "key", "invite.bind.enabled", "value"));
    }

    public static int getHeadlineRefreshSeconds() {
        String raw = AppConfig.queryString("constants", "key", "headline.data.refresh.seconds", "value");
        return StringUtils2.parseIntOrDefault(raw, 30);
    }

    public static int getHallRankLimitCreditLevel() {
        return AppConfig.getIntConfig("hall.rank.limit.credit.level");
    }

    public static String getBindMobileWarnMessageUrl() {
        return AppConfig.getStringConfig("bind.mobile.warn.message.url");
    }

    public static boolean isPkFirstUserChooseEnabled() {
        String result = queryString("constants","key","pk.first.user.choose.enable", "value");
        // equals can be called directly because queryString returns "" rather than null for a
        // missing key.
        return result.equals("1");
    }
    public static int getPkFirstUserChooseSeconds() {
        String value = queryString("constants", "key", "pk.first.user.choose.seconds", "value");
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

    public static String getUserScoreDetailUrl() {
        return AppConfig.queryString("constants", "key", "h5.user.score.detail.url", "value");
    }

    public static int getRoomMessageLengthLimit() {
        String lengthLimit = AppConfig.queryString("constants", "key", "room.message.length.limit", "value");
        // An empty value returns 0; any other value must satisfy Integer.parseInt or a
        // NumberFormatException reaches the caller.
        if (!TextUtils.isEmpty(lengthLimit)) {
            return Integer.parseInt(lengthLimit);
        }
        return 0;
    }

    public static int getAnonymousFlagInt() {
        return AppConfig.getIntConfig("anonymous.flag");
    }

    public static int getCpMatchingRandomNumMax() {
        String raw = AppConfig.queryString("constants", "key", "cp.matching.show.random.num.max", "value");
        // The fallbacks passed to StringUtils2.parseIntOrDefault here and in
        // getCpMatchingRandomNumMin are 10000 and 9500, so with neither key set the max stays
        // above the min.
        return StringUtils2.parseIntOrDefault(raw, 10000);
    }

    public static int getCpMatchingRandomNumMin() {
        String raw = AppConfig.queryString("constants", "key", "cp.matching.show.random.num.min", "value");
        return StringUtils2.parseIntOrDefault(raw, 9500);
    }

    public static int getRoomRankShowSpendMoney() {
        return AppConfig.getIntConfig("room.rank.show.spend.money");
    }

    public static int getSocialChatTextWordLimit() {
        String raw = AppConfig.queryString("constants", "key", "social.chat.text.word.limit", "value");
        return StringUtils2.parseIntOrDefault(raw, 1000);
    }

    public static String getUserTaskCenterUrl() {
        return AppConfig.queryString("constants", "key", "h5.user.task.center.url", "value");
    }

    public static boolean isInviteHistoryEnabled() {
        return "1".equals(queryString("constants", "key", "invite.history.enabled", "value"));
    }

    public static String getPkPrepkScreenH5Url() {
        return queryString("constants", "key", "pk.prepk.h5.screen", "value");
    }

    public static String getWeixinPayAppId() {
        String str = queryString("constants", "key", "android.weixin.pay.appid", "value");
        // An empty config value is replaced by the built-in literal, so this method and
        // getWeixinPaySecurityKey never return an empty string.
        if (TextUtils.isEmpty(str)) {
            str = "YOUR_WEIXIN_APP_ID";
        }
        return str;
    }

    public static boolean isUserRechargeUseH5() {
        return "1".equals(queryString("constants", "key", "user.recharge.use.h5", "value"));
    }

    public static String getWeixinPaySecurityKey() {
        String str = queryString("constants", "key", "android.weixin.pay.security.key", "value");
        if (TextUtils.isEmpty(str)) {
            str = "YOUR_WEIXIN_PAY_SECURITY_KEY";
        }
        return str;
    }

    public static String getUserIdCardUnbindValidUrl() {
        return queryString("constants", "key", "user.idcard.unbind.valid.url", "value");
    }

    public static String getPkGovernmentStartTime() {
        return getStringConfig("pk.government.start.time");
    }

    // configured in seconds, returned in milliseconds
    public static long getVideoMaxDurationMillis() {
        // A configured "90" gives 90000, and a missing value gives 120 seconds, that is 120000 ms.
        // A non-numeric value throws NumberFormatException from Long.parseLong.
        String duration = getStringConfig("video.max.duration");
        if (!TextUtils.isEmpty(duration)) {
            long seconds = Long.parseLong(duration);
            return seconds * 1000;
        }
        return 120 * 1000;
    }

    public static String getPkGovernmentEndTime() {
        return getStringConfig("pk.government.end.time");
    }

    public static String getCornMarkUrl(String color) {
        return AppConfig.queryString("constants", "key", "cornMark." + color, "value");
    }

    public static boolean isInvitedPkDisabled() {
        // Only the exact value "0" counts as disabled, so a missing key returns false.
        return "0".equals(queryString("constants", "key", "invited.pk.enable", "value"));
    }

    public static int getShortVideoMinDuration() {
        return getIntConfig("short.video.min.duration");
    }

    public static boolean isPreLoadEnabled() {
        // Inverse test: anything other than the exact string "false", including a missing key,
        // counts as enabled.
        return !"false".equals(queryString("constants", "key", "system.pre.load.enable", "value"));
    }

    public static String buildReportUrl(int uid, int roomId, int isAnchor) {
        String result = "";
        // The h5.user.report URL is used only when h5.user.report.enabled reads as 1 (queryInt
        // gives -1 when the key is missing). When that flag is off, or the URL is empty,
        // showself.report.h5.url is used instead.
        boolean reportH5Enabled = AppConfig.queryInt("constants", "key", "h5.user.report.enabled", "value") == 1;
        if (reportH5Enabled) {
            result = AppConfig.queryString("constants", "key", "h5.user.report", "value");
        }
        if (TextUtils.isEmpty(result)) {
            result = AppConfig.queryString("constants", "key", "showself.report.h5.url", "value");
        }
        String url = result;
        // Parameters are appended with & when the URL already has a "?", and with ? otherwise. So
        // "r?a=1" with uid 5, roomId 9 and isAnchor 2 gives "r?a=1&uid=5&roomId=9&isAnchor=1", and
        // an empty URL gives "?uid=5&roomId=9&isAnchor=1". isAnchor becomes 1 only when it equals
        // 2; any other value becomes 0.
        if (!(TextUtils.isEmpty(url) || !url.contains("?"))) {
            return url + "&uid=" + uid + "&roomId=" + roomId + "&isAnchor=" + (isAnchor == 2 ? 1 : 0);
        }
        return url + "?uid=" + uid + "&roomId=" + roomId + "&isAnchor="
                + (isAnchor == 2 ? 1 : 0);

    }

    public static String getExchangeDiamondUrl() {
        return AppConfig.queryString("constants", "key", "h5.exchange.diamond", "value");
    }

    public static String getCustomerH5Url() {
        return AppConfig.queryString("constants", "key", "user.customer.h5", "value");
    }

    public static int getCustomerServiceUidMax() {
        // -1 marks both a missing value and one Integer.parseInt rejects, so callers cannot tell
        // the two apart. getCustomerServiceUidMin uses the same sentinel.
        String value = AppConfig.queryString("constants", "key", "user.customer.service.uid.max", "value");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Goes straight to queryRaw, skipping queryString's empty-key guard, and converts with
     * toIntegerOrZero. A missing key, a null result or an unparsable string all yield 0, while
     * "12" yields 12.
     */
    public static int getIntConfig(String key) {
        Object result = AppConfig.queryRaw("constants", "key", key, "value");
        return AppConfig.toIntegerOrZero(result);
    }

    public static int getCustomerServiceUidMin() {
        String value = AppConfig.queryString("constants", "key", "user.customer.service.uid.min", "value");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    public static String getBubbleNotObtainedMessage() {
        return AppConfig.queryString("constants", "key", "bubble.not.obtained.message", "value");
    }

    public static String getCustomerServiceAvatar() {
        return AppConfig.queryString("constants", "key", "user.customer.service.avatar", "value");
    }

    /**
     * This getter, getFlyMessageExpireSeconds and getFlyMessageSuperRunSeconds return 0 only for
     * an empty value; a non-numeric one throws NumberFormatException. getFlyMessageSuperRatio does
     * the same with Float.parseFloat.
     */
    public static int getFlyMessageDefaultLevel() {
        String value = AppConfig.queryString("constants", "key", "fly.message.default.level", "value");
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public static String getMallH5Url() {
        return AppConfig.queryString("constants", "key", "h5.mall", "value");
    }

    public static float getFlyMessageSuperRatio() {
        String value = AppConfig.queryString("constants", "key", "fly.message.super.ratio", "value");
        if (!TextUtils.isEmpty(value)) {
            return Float.parseFloat(value);
        }
        return 0;
    }

    public static String getCustomerServiceNickname() {
        return AppConfig.queryString("constants", "key", "user.customer.service.nickname", "value");
    }

    public static String getRoomThemePublicMessageBg(String themeId) {
        // The theme id is appended to the key, so each theme reads its own background entry.
        return AppConfig.queryString("constants", "key", "room.theme.public.message.bg." + themeId, "value");
    }

    public static boolean isFloatWindowEnabled() {
        return "1".equals(AppConfig.queryString("constants", "key", "float.window.enabled", "value"));
    }

    public static int getFlyMessageExpireSeconds() {
        String value = AppConfig.queryString("constants", "key", "fly.message.expire.seconds", "value");
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public static boolean isFlipInMessageEnabled() {
        return "1".equals(AppConfig.queryString("constants", "key", "flip.in.message.enabled", "value"));
    }

    public static boolean isMedalEnabled() {
        return "1".equals(queryString("constants", "key", "user.profile.medal.enabled", "value"));
    }

    public static boolean isPrivilegeEnabled() {
        return "1".equals(queryString("constants", "key", "user.profile.privilege.enabled", "value"));
    }

    public static String getPrivilegeUrl() {
        return queryString("constants", "key", "h5.user.privilege.url", "value");
    }

    public static boolean isTopBadgeEnabled() {
        return "1".equals(queryString("constants", "key", "user.profile.top.badge.enabled", "value"));
    }

    public static String getGuardMyConfigUrl() {
        return AppConfig.queryString("constants", "key", "h5.guard.myConfig", "value");
    }

    /**
     * The key is per theme, and 2000 is the fallback for both missing and unparsable values.
     */
    public static long getRoomThemeScaleDuration(String themeId) {
        String value = AppConfig.queryString("constants", "key", "room.theme.scale.duration." + themeId, "value");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Exception e) {
                return 2000;
            }
        }
        return 2000;
    }

    /**
     * 15 is the fallback for both missing and unparsable values.
     */
    public static int getRoomDelaySeconds() {
        String value = AppConfig.queryString("constants", "key", "user.room.delay.second", "value");
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.parseInt(value);
            } catch (Exception e) {
                return 15;
            }
        }
        return 15;
    }

    public static int getFlyMessageSuperRunSeconds() {
        String value = AppConfig.queryString("constants", "key", "fly.message.super.run.seconds", "value");
        if (!TextUtils.isEmpty(value)) {
            return Integer.parseInt(value);
        }
        return 0;
    }

    public static String getConfigString(String key) {
        return AppConfig.queryString("constants", "key", key, "value");
    }

    public static boolean isRoomTalkAlsaVanDefault() {
        return "1".equals(AppConfig.queryString("constants", "key", "room.user.talk.fly.screen.default", "value"));
    }

    public static String getGameCompetitionShareTitle() {
        return AppConfig.queryString("constants", "key", "game.competition.user.share.title", "value");
    }

    public static String getGameCompetitionShareText() {
        return AppConfig.queryString("constants", "key", "game.competition.user.share.text", "value");
    }

    public static String getGameCompetitionShareLinkText() {
        return AppConfig.queryString("constants", "key", "game.competition.user.share.link.text", "value");
    }

    public static String getGameCompetitionShareUrl() {
        return AppConfig.queryString("constants", "key", "game.competition.user.share.url", "value");
    }

    public static String getGameCompetitionH5Url() {
        return AppConfig.queryString("constants", "key", "game.competition.h5.url", "value");
    }

    public static String getLoveWallUrl() {
        return queryString("constants", "key", "h5.love.wall.url", "value");
    }

    public static String getTreasureBoxItemName1() {
        return queryString("constants", "key", "treasurebox.item.name.1", "value");
    }

    public static String getSocialPlaySkillApplyH5Url() {
        return queryString("constants", "key", "social.play.with.apply.skill.h5.url", "value");
    }

    public static String getTreasureBoxItemName2() {
        return queryString("constants", "key", "treasurebox.item.name.2", "value");
    }

    public static String getTreasureBoxItemName3() {
        return queryString("constants", "key", "treasurebox.item.name.3", "value");
    }

    public static String getShortVideoAliyunRegionId() {
        return queryString("constants", "key", "short.video.aliyun.region.id", "value");
    }

    public static String getRandomMaleSayHelloMessage() {
        // Messages are separated by ";" and one is picked uniformly at random, so "a;b;c" yields
        // one of three. A missing key gives "", whose split is a single empty string, so "" is
        // returned rather than an exception.
        final String messages = queryString("constants", "key", "say.hello.default.message.for.male", "value");
        String[] messageArray = messages.split(";");
        int index = new Random().nextInt(messageArray.length);
        return messageArray[index];
    }

    public static String[] getNoShowChatMsgUids() {
        // The list is comma-separated. A missing key yields an array holding one empty string, not
        // an empty array; getSocialChatSystemUserList2 behaves the same.
        return queryString("constants", "key", "no.show.chat.msg.uids", "value").split(",");
    }

    public static String getRandomFemaleSayHelloMessage() {
        // Same random selection as getRandomMaleSayHelloMessage, over the female message list.
        final String messages = queryString("constants", "key", "say.hello.default.message.for.female", "value");
        String[] messageArray = messages.split(";");
        int index = new Random().nextInt(messageArray.length);
        return messageArray[index];
    }

    /**
     * Reads the same h5.mall key as getMallH5Url.
     */
    public static String getH5MallUrl() {
        return queryString("constants", "key", "h5.mall", "value");
    }

    public static String[] getSocialChatSystemUserList2() {
        return queryString("constants", "key", "social.chat.system.user.list", "value").split(",");
    }

    public static String getGiftUrl(String giftId) {
        // Looks up the gifts table by its giftid column rather than the constants table.
        return AppConfig.queryString("gifts", "giftid", giftId, "url");
    }

    // Builds a JSON query for the resource provider; returns null when the lookup fails
    public static Object queryRaw(String resources, String preferenceName, Object preferenceKey, String parameter) {
        try {
            // The arguments ("constants", "key", "anonymous.flag", "value") produce
            // {"res":"constants", "cons":{"key":"anonymous.flag"},"property":"value"}.
            // preferenceKey is inserted through its string form, so an Integer 3 becomes "3".
            String strategy = "{\"res\":\"" + resources + "\", \"cons\":{\"" + preferenceName + "\":\"" + preferenceKey + "\"},\"property\":\"" + parameter + "\"}";
            return AppConfig.fetchResource(strategy);
        } catch (Exception e) {
            // Exceptions are printed, not rethrown, and each caller maps the resulting null to its
            // own default.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns -1 without querying when the key is a negative Integer or an empty String. Otherwise
     * a null result stays -1 and any other value goes through toIntegerOr with -1 as the fallback,
     * so "8" gives 8 and "x" gives -1.
     */
    public static int queryInt(String resources, String preferenceName, Object preferenceKey, String parameter) {
        int result = -1;
        // && binds tighter than ||, so this reads as two separate guards: a negative Integer key
        // or an empty String key.
        if ((preferenceKey instanceof Integer) && ((Integer) preferenceKey).intValue() < 0 || (preferenceKey instanceof String) && TextUtils.isEmpty((String) preferenceKey)) {
            return result;
        }
        Object resultNumber = AppConfig.queryRaw(resources, preferenceName, preferenceKey, parameter);
        if (resultNumber != null) {
            result = AppConfig.toIntegerOr(resultNumber, -1);
        }
        return result;
    }

    /**
     * Uses the same key guard as queryInt but returns "". A non-null result is cast to String, so
     * the method never returns null, and callers can call equals, split or replace on the result
     * directly.
     */
    public static String queryString(String resources, String preferenceName, Object preferenceKey, String parameter) {
        String result = "";
        if ((preferenceKey instanceof Integer) && ((Integer) preferenceKey).intValue() < 0 || (preferenceKey instanceof String) && TextUtils.isEmpty((String) preferenceKey)) {
            return result;
        }
        Object resultString = AppConfig.queryRaw(resources, preferenceName, preferenceKey, parameter);
        if (resultString != null) {
            result = (String) resultString;
        }
        return result;
    }

    public static Object fetchResource(String strategy) {
        return DefaultResourceProvider.getInstance().getResource(strategy);
    }

    public static String getOpServerIp() {
        return AppConfig.queryString("pcServers", "serverName", "of_server", "opServerIp");
    }

    public static int getOpServerPort() {
        // Reads the opPort column of the pcServers row whose serverName is of_server, and gives -1
        // when it is missing.
        return AppConfig.queryInt("pcServers", "serverName", "of_server", "opPort");
    }

    public static String getCpositionRunUrl() {
        return AppConfig.queryString("constants", "key", "cposition.run.url", "value");
    }

    public static String getRoomMallUrl() {
        return AppConfig.queryString("constants", "key", "h5.vehicle.roomMall", "value");
    }

    public static int getShortVideoMaxDuration() {
        // Unlike getVideoMaxDurationMillis, this returns the raw configured integer, with 0 when
        // missing.
        return AppConfig.getIntConfig("short.video.max.duration");
    }

    /**
     * Behaves the same as getConfigString: the table is fixed to constants and "" comes back for a
     * missing or empty key.
     */
    public static String getStringConfig(String key) {
        return AppConfig.queryString("constants", "key", key, "value");
    }

    public static List parseResourceList(Class clazz, String type) {
        // Each row of the named table is converted into clazz by serializing its map to JSON with
        // fastjson and parsing it back, so row keys must match clazz's properties. A null table
        // map, an unknown type or an empty table all yield a new empty list.
        Map<String, List<Map<String, Object>>> allDataMap = DefaultResourceProvider.getInstance().getResourceMap().getDataLists();
        if (allDataMap == null) {
            return new ArrayList();
        }
        List<Map<String, Object>> dataList = allDataMap.get(type);
        List<Object> resultList = new ArrayList();
        if (dataList != null && dataList.size() > 0) {
            int size = dataList.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> dataMap = dataList.get(i);
                Object parseObject = JSON.parseObject(JSON.toJSONString(dataMap), clazz);
                resultList.add(parseObject);
            }
        }
        return resultList;
    }

    public static String getUserGradeHighlightImage(int level) {
        // Levels of 0 or below are clamped to 1, which also keeps the Integer key past
        // queryString's negative-key guard; a level of -3 reads grade 1.
        if (level <= 0) {
            level = 1;
        }
        return queryString("userGrades", "grade", level, "highlightImage");
    }

    public static int getPreLoadMaxPerDay() {
        String value = queryString("constants", "key", "system.pre.load.max.per.day", "value");
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        return Integer.parseInt(value);
    }

}
