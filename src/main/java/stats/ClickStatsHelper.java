package stats;

import app.event.EventBuilder;
import app.event.Tracker;

/**
 * Statistics events of clicks in rooms and lists.
 */
public class ClickStatsHelper {

    public static void onAnchorAvatarClick(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onAnchorAvatarClick")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onAvatarClick(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onAvatarClick")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onChatToggle(int roomId, int uid, Object on) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onChatToggle")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .putParam("on", on)
                .build());
    }

    public static void onEnterRoom(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onEnterRoom")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onExitRoom(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onExitRoom")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onFollowClick(tracking.Section ward, int roomId, int uid) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onFollowClick")
                .putParam("ward", ward)
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .build());
    }

    public static void onGiftClick(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onGiftClick")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onGiftPanelOpen(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onGiftPanelOpen")
                .putParam("roomId", roomId)
                .build());
    }

    public static void onUserLinkClick(int roomId, int uid, int arg2) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onUserLinkClick")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .putParam("arg2", arg2)
                .build());
    }

    public static void onUserNameClick(int roomId, int uid, int userId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.onUserNameClick")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .putParam("userId", userId)
                .build());
    }

    public static void recordClick(Object liveRoomId, tracking.PageName followRoomList) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.recordClick")
                .putParam("liveRoomId", liveRoomId)
                .putParam("followRoomList", followRoomList)
                .build());
    }

    public static void recordEnterRoom(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.recordEnterRoom")
                .putParam("roomId", roomId)
                .build());
    }

    public static void recordGuideJump(Object roomId, int arg1) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.recordGuideJump")
                .putParam("roomId", roomId)
                .putParam("arg1", arg1)
                .build());
    }

    public static void recordRoomEnter(int roomId, tracking.PageName recordRoomList) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.recordRoomEnter")
                .putParam("roomId", roomId)
                .putParam("recordRoomList", recordRoomList)
                .build());
    }

    public static void recordRoomJump(String currentRoomId, int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.recordRoomJump")
                .putParam("currentRoomId", currentRoomId)
                .putParam("roomId", roomId)
                .build());
    }

    public static void report(Object roomId, Object uid, Object on) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.report")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .putParam("on", on)
                .build());
    }

    public static void reportClick(String fromRoomId, Object strings, Object trackId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportClick")
                .putParam("fromRoomId", fromRoomId)
                .putParam("strings", strings)
                .putParam("trackId", trackId)
                .build());
    }

    public static void reportGiftClick(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportGiftClick")
                .putParam("roomId", roomId)
                .build());
    }

    public static void reportJoin(Object roomId, Object uid, Object arg2) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportJoin")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .putParam("arg2", arg2)
                .build());
    }

    public static void reportPosterClick(Object refHtml, int activityId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportPosterClick")
                .putParam("refHtml", refHtml)
                .putParam("activityId", activityId)
                .build());
    }

    public static void reportRoomClick(Object roomid, tracking.PageName recordRoomList) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportRoomClick")
                .putParam("roomid", roomid)
                .putParam("recordRoomList", recordRoomList)
                .build());
    }

    public static void reportScrollBackward(int roomId, int entryRoomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportScrollBackward")
                .putParam("roomId", roomId)
                .putParam("entryRoomId", entryRoomId)
                .build());
    }

    public static void reportScrollForward(int roomId, int entryRoomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reportScrollForward")
                .putParam("roomId", roomId)
                .putParam("entryRoomId", entryRoomId)
                .build());
    }

    public static void reset() {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.reset")
                .build());
    }

    public static void saveVisitorUids(int roomId, String toString) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.saveVisitorUids")
                .putParam("roomId", roomId)
                .putParam("toString", toString)
                .build());
    }

    public static void setRoomId(Object roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.setRoomId")
                .putParam("roomId", roomId)
                .build());
    }

    public static void track(tracking.Section ward, int roomId, Object userId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.track")
                .putParam("ward", ward)
                .putParam("roomId", roomId)
                .putParam("userId", userId)
                .build());
    }

    public static void trackAudienceClick(int roomId, int uid) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.trackAudienceClick")
                .putParam("roomId", roomId)
                .putParam("uid", uid)
                .build());
    }

    public static void trackEvent(int roomId) {
        Tracker.report(EventBuilder.create().withCategoryName("ClickStatsHelper.trackEvent")
                .putParam("roomId", roomId)
                .build());
    }
}

