package com.alsania.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alsania.im.ui.ChatNewActivity;
import com.alsania.ui.notificationbox.SystemNotificationActivity;
import com.sobot.chat.conversation.SobotChatActivity;
import com.talrivan.live.R;
import com.tencent.imsdk.v2.IMTransport;
import com.tencent.imsdk.v2.V2TIMMessage;

import android.content.Intent;

import app.adapter2.MessageAdapter;
import app.im.IMManager;
import app.response.ApiClient;
import app.util.OpenfireManager;

import localserver.api.State;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alsania.ui.AppRun;
import com.alsania.ui.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** Jobs 66-74: messages, chats, calls, customer service, notification box, IM pop-ups, short videos. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MessageJobsTest {
    private AppRun app;

    @Before
    public void start() throws Exception {
        app = new AppRun();
        // As on a phone: the app's task is the one in front (Utils.isAppForeground asks for it).
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    @After
    public void stop() {
        app.stop();
    }

    /** Job 66: a message that another user sent shows in the messages tab, unread, and opens the chat. */
    @Test
    public void messagesTabListsTheConversationAndOpensTheChat() {
        app.loginByPhone("13900007001");
        String me = String.valueOf(app.api.state().byAccount("13900007001").uid);
        assertEquals(0, IMTransport.get().sendAs("1001", me, "今晚一起玩吗", null));
        app.tap("消息");
        app.run(2000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("今晚一起玩吗"));
        assertTrue(shown.toString(), shown.contains("1"));
        app.tap("今晚一起玩吗");
        app.run(2000);
        assertTrue(app.top() instanceof ChatNewActivity);
        assertTrue(app.texts().toString(), app.texts().contains("今晚一起玩吗"));
    }

    /** Job 66's read-all: 更多 on the messages tab, then 一键已读, clears the unread counts of the conversations. */
    @Test
    public void readAllFromTheMessagesTabClearsTheUnreadCounts() {
        app.loginByPhone("13900007012");
        String me = String.valueOf(app.api.state().byAccount("13900007012").uid);
        assertEquals(0, IMTransport.get().sendAs("1001", me, "有空吗", null));
        app.tap("消息");
        assertTrue(unreadCounts().toString(), unreadCounts().get("1001") > 0);
        app.tap(R.id.options_button); // 更多
        app.tap("一键已读");
        assertEquals("全部已读成功", ShadowToast.getTextOfLatestToast());
        app.run(1000);
        assertEquals(java.util.Set.of(0), new java.util.HashSet<>(unreadCounts().values()));
    }

    /** Job 67: text typed on the chat page reaches the other user over IM, and the reply shows. */
    @Test
    public void privateChatSendsAndReceives() {
        app.loginByPhone("13900007002");
        String me = String.valueOf(app.api.state().byAccount("13900007002").uid);
        List<V2TIMMessage> got = new CopyOnWriteArrayList<>();
        IMTransport.get().connect("1001", got::add);
        try {
            chatWith1001(me);
            app.type(R.id.l4, "你好，认识一下");
            app.tap(R.id.xb);
            assertEquals(1, got.size());
            assertEquals("你好，认识一下", got.get(0).getTextElem().getText());
            assertEquals(me, got.get(0).getSender());
                assertTrue(app.texts().toString(), app.texts().contains("你好，认识一下"));
            IMTransport.get().sendAs("1001", me, "好呀", null);
            app.run(1500);
            assertTrue(app.texts().toString(), app.texts().contains("好呀"));
        } finally {
            IMTransport.get().disconnect("1001");
        }
    }

    /**
     * Job 68: the legacy chat page sends through the app's own Smack client
     * (OpenfireManager) to the XMPP stand-in, and a second user's Smack connection receives it; that
     * user's answer comes back through the app's service (ShowselfService) onto the page.
     */
    @Test
    public void legacyOpenfireChatReachesTheOtherUser() throws Exception {
        app.loginByPhone("13900007003");
        startServices();
        State.User me = app.api.state().byAccount("13900007003");
        ConnectionConfiguration cfg = new ConnectionConfiguration("127.0.0.1", app.xmpp.port());
        cfg.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection other = new XMPPConnection(cfg);
        other.connect();
        other.login("1001", "pw-1001", "test");
        PacketCollector inbox = other.createPacketCollector(new PacketTypeFilter(Message.class));
        other.sendPacket(new Presence(Presence.Type.available));
        try {
            // Nothing in the app opens this legacy page (no launcher in the tree): it is opened directly.
            app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.ui.notificationbox.ChatActivity.class)
                    .putExtra("fuid", 1001).putExtra("fnickname", "小鹿").putExtra("favatar", "").putExtra("f_gender", 2));
            app.run(3000);
            assertTrue(app.texts().toString(), app.texts().contains("小鹿"));
            app.type(R.id.s4, "周末有空吗");
            app.tap(R.id.Q0);
            app.run(2000);
            String got = null;
            for (Packet p; got == null && (p = inbox.nextResult(3000)) != null; ) {
                String body = ((Message) p).getBody();
                if (body != null && body.contains("周末有空吗")) got = body;
            }
            assertTrue("no chat message reached 1001", got != null);
            assertTrue(app.texts().toString(), app.texts().contains("周末有空吗"));

            // The other user answers in the same message form; the page shows the answer.
            org.json.JSONObject answer = new org.json.JSONObject(got);
            answer.put("message", "好呀，周六见").put("to", me.uid).put("_seq", "7")
                    .put("dateline", System.currentTimeMillis() / 1000).put("messageKey", "k-1001-7");
            Message reply = new Message(me.uid + "@" + other.getServiceName(), Message.Type.chat);
            reply.setBody(answer.toString());
            other.sendPacket(reply);
            app.run(3000);
            assertTrue(app.texts().toString(), app.texts().contains("好呀，周六见"));
        } finally {
            other.disconnect();
        }
    }

    /** MessageAdapter 709-721: a chat picture not yet loaded gets the loader's first, empty answer; sizing it crashed the chat. */
    @Test
    public void chatPictureNotYetLoadedDoesNotCrash() {
        app.loginByPhone("13900007020");
        com.alsania.ui.BaseActivity page = (com.alsania.ui.BaseActivity) app.top();
        MessageAdapter adapter = new MessageAdapter(page, new java.util.ArrayList(), "", null);
        android.widget.ImageView picture = new android.widget.ImageView(page);
        picture.setId(R.id.nK);
        picture.setLayoutParams(new android.view.ViewGroup.LayoutParams(10, 10));
        com.android.volley.toolbox.ImageLoader.getInstance(page)
                .displayImage(app.api.baseUrl() + "/files/chat-picture.png", picture, adapter.new ImageLoadListener(picture));
        assertEquals(null, ((android.graphics.drawable.BitmapDrawable) picture.getDrawable()).getBitmap());
    }

    /** Job 70: "联系客服" on the Me tab sends the user's status to the server and opens the customer-service chat. */
    @Test
    public void contactCustomerServiceFromMeTab() {
        app.loginByPhone("13900007004");
        app.tap("我");
        for (int i = 0; i < 5 && !app.texts().contains("联系客服"); i++) app.swipeUp(); // the row lies below the fold
        app.tap("联系客服");
        app.run(2000);
        assertEquals("1", app.api.state().byAccount("13900007004").settings.get("customerService"));
        assertTrue(String.valueOf(app.top()), app.top() instanceof SobotChatActivity);
        assertTrue(app.texts().toString(), app.texts().contains("在线客服暂不可用"));
    }

    /**
     * Job 70: a picture sent in the customer-service chat is uploaded, and the upload's result hands
     * back the chat's pending message, which the chat then sends with the picture's address. No
     * screen opens that chat and its onCreate throws (EventBus.register, no @Subscribe method), so
     * the upload is made here as the chat's request 200074 makes it.
     */
    @Test
    public void customerServicePictureUploadHandsBackThePendingMessage() throws Exception {
        app.loginByPhone("13900007040");
        int me = app.api.state().byAccount("13900007040").uid;
        java.io.File picture = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "cs.png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(80, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", picture);
        com.alsania.domain.UserProfile3 pending = new com.alsania.domain.UserProfile3(me, 1000, null, 2, 2, 0, me, "", 12, 13, "", 1, 0, "", "", 0, "");
        Map<String, Object> result = ApiClient.getInstance().uploadPhotoFile(me, picture.getPath(), app.top(), pending, true);
        String url = (String) result.get("bigImg");
        assertTrue(result.toString(), url != null && app.api.state().file(url.substring(url.indexOf("/files/") + 7)).length > 0);
        assertTrue(result.toString(), result.get("messageInfo") == pending);
    }

    /** Job 71: the system notification list shows what the server holds for the user. */
    @Test
    public void systemNotificationListShowsTheNotices() {
        app.loginByPhone("13900007005");
        State.User me = app.api.state().byAccount("13900007005");
        app.api.state().notify(me.uid, 1, State.map("title", "系统通知", "note", "您的头像审核已通过", "image", ""));
        // Nothing in the app opens the notification box (no launcher in the tree): it is opened directly.
        app.open(new Intent(RuntimeEnvironment.getApplication(), SystemNotificationActivity.class).putExtra("type", "system"));
        app.run(2000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("系统通知"));
        assertTrue(shown.toString(), shown.contains("您的头像审核已通过"));
    }

    /**
     * Job 69: without coins the voice call is refused and the first-recharge dialog shows; with the
     * price in coins the server opens the call and its IM invite rings the other user while the
     * caller's call screen waits; the other user answers, the caller's screen turns to the talk, the
     * caller hangs up: the minute is charged and both sides are told the call ended.
     */
    @Test
    public void voiceCallIsRefusedWithoutCoinsAndRingsWithThem() throws Exception {
        app.loginByPhone("13900017001");
        State.User me = app.api.state().byAccount("13900017001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        List<V2TIMMessage> got = new CopyOnWriteArrayList<>(), changed = new CopyOnWriteArrayList<>();
        connectOther(got, changed);
        try {
            chatWith1001(String.valueOf(me.uid));
            app.tap(R.id.P8);
            app.run(1500);
            assertTrue(app.api.state().calls.isEmpty());
            assertTrue(app.texts().toString(), app.texts().contains("立即充值"));
            app.back(); // the back key closes the offer

            me.money = 1000;
            app.run(1000);
            app.tap(R.id.P8);
            app.until(() -> app.top() instanceof com.alsania.voicechat.VoiceChatFullScreenActivity, 5000);
            assertEquals(1, app.api.state().calls.size());
            Map<String, Object> call = app.api.state().calls.values().iterator().next();
            assertEquals("audio", call.get("kind"));
            assertEquals("ringing", call.get("state"));
            assertEquals(me.uid, ((Number) call.get("from")).intValue());
            assertEquals(1001, ((Number) call.get("to")).intValue());
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("小鹿", "对方连接中...", "取消")));
            String invite = invites(got).get(0);
            assertTrue(invite, invite.contains("\"type\":502") && invite.contains("\"bizId\":" + call.get("callId")) && invite.contains(me.nickname));

            postAs(1001, "v2/social/audio/" + call.get("callId") + "/answer");
            app.run(1500);
            assertEquals("talking", call.get("state"));
            assertTrue(app.texts().toString(), app.texts().contains("挂断"));

            app.tap(R.id.z8);
            app.until(() -> app.top() instanceof ChatNewActivity, 5000);
            assertEquals("finished", call.get("state"));
            assertEquals(1000 - 30, me.money);
            assertTrue(changed.toString(), changed.get(changed.size() - 1).getCloudCustomData().contains("\"type\":1005"));
            app.layOut(); // the chat's call card now tells how long the call took
            assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("通话时长 00:0")));
        } finally {
            IMTransport.get().disconnect("1001");
        }
    }

    /**
     * Job 69's ends before an answer: the caller cancels while it rings (the other user is told,
     * the call screen closes); another user's call rings on a card that the user refuses (the caller
     * is told, the card goes). Nothing is charged.
     */
    @Test
    public void callEndsUnchargedWhenCancelledOrRefused() throws Exception {
        app.loginByPhone("13900017002");
        State.User me = app.api.state().byAccount("13900017002");
        me.money = 1000;
        app.api.state().users.get(1001).money = 1000;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        List<V2TIMMessage> got = new CopyOnWriteArrayList<>(), changed = new CopyOnWriteArrayList<>();
        connectOther(got, changed);
        try {
            chatWith1001(String.valueOf(me.uid));
            app.tap(R.id.P8);
            app.until(() -> app.top() instanceof com.alsania.voicechat.VoiceChatFullScreenActivity, 5000);
            app.tap(R.id.z8);
            app.until(() -> app.top() instanceof ChatNewActivity, 5000);
            assertEquals("cancel", app.api.state().calls.values().iterator().next().get("state"));
            assertTrue(changed.toString(), changed.get(0).getCloudCustomData().contains("\"type\":1002"));
            assertEquals("已取消", ShadowToast.getTextOfLatestToast());

            postAs(1001, "v2/social/audio/call?toUid=" + me.uid);
            app.run(1500);
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("小鹿", "邀请你语音通话...")));
            app.tap(R.id.voice_top_reject);
            app.until(() -> app.api.state().calls.values().stream().anyMatch(c -> "refuse".equals(c.get("state"))), 5000);
            assertEquals(List.of("cancel", "refuse"), app.api.state().calls.values().stream().map(c -> c.get("state")).collect(java.util.stream.Collectors.toList()));
            assertTrue(changed.toString(), changed.get(1).getCloudCustomData().contains("\"type\":1003"));
            assertTrue(callCard() == null);
            assertEquals(1000, me.money);
            assertEquals(1000, app.api.state().users.get(1001).money);
        } finally {
            IMTransport.get().disconnect("1001");
        }
    }

    /**
     * Job 69 from the callee's side: another user's call rings on a card; the user answers there,
     * the call screen opens and answers once its own stream is up; the caller hangs up and the
     * screen closes.
     */
    @Test
    public void incomingCallAnsweredFromTheCard() throws Exception {
        app.loginByPhone("13900017005");
        State.User me = app.api.state().byAccount("13900017005");
        app.api.state().users.get(1001).money = 1000;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        List<V2TIMMessage> got = new CopyOnWriteArrayList<>(), changed = new CopyOnWriteArrayList<>();
        connectOther(got, changed);
        try {
            postAs(1001, "v2/social/audio/call?toUid=" + me.uid);
            app.run(1500);
            Map<String, Object> call = app.api.state().calls.values().iterator().next();
            app.tap(R.id.voice_top_receive);
            app.until(() -> "talking".equals(call.get("state")), 5000);
            assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.voicechat.VoiceChatFullScreenActivity);
            assertEquals("talking", call.get("state"));
            assertTrue(changed.toString(), changed.get(0).getCloudCustomData().contains("\"type\":1004"));
            app.run(1500);
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("小鹿", "挂断")));

            postAs(1001, "v2/social/audio/" + call.get("callId") + "/finish");
            app.until(() -> !(app.top() instanceof com.alsania.voicechat.VoiceChatFullScreenActivity), 5000);
            assertTrue(String.valueOf(app.top()), app.top() instanceof HomeActivity);
            assertEquals(1000 - 30, app.api.state().users.get(1001).money);
        } finally {
            IMTransport.get().disconnect("1001");
        }
    }

    /** Job 72: a notice the backend pushes as an invisible IM message pops up as a dialog over the screen. */
    @Test
    public void serverPushedNoticePopsUp() {
        app.loginByPhone("13900007007");
        String me = String.valueOf(app.api.state().byAccount("13900007007").uid);
        String notice = "{\"title\":\"活动通知\",\"message\":\"周末双倍积分开启\",\"leftButtonText\":\"知道了\","
                + "\"rightButtonText\":\"去看看\",\"leftClickUrl\":\"\",\"rightClickUrl\":\"\"}";
        String invisible = "{\"type\":504,\"data\":{\"subType\":1111,\"time\":0,\"content\":"
                + new com.google.gson.Gson().toJson(notice) + "}}";
        assertEquals(0, IMTransport.get().sendAs("3000096", me, null, invisible.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        app.run(1500);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("活动通知"));
        assertTrue(shown.toString(), shown.contains("周末双倍积分开启"));
        assertTrue(shown.toString(), shown.contains("去看看"));
    }

    /**
     * Job 74: a description under 4 characters is refused without a request; a valid one asks the
     * server for the upload credentials, the clip and its cover go up to the VOD service, and the
     * app publishes the video id: the server holds the video (playing the clip's bytes) and the
     * user's video list shows it.
     */
    @Test
    public void publishShortVideoAsksForUploadCredentials() throws Exception {
        app.loginByPhone("13900017003");
        State.User me = app.api.state().byAccount("13900017003");
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        byte[] bytes = new byte[300_000];
        new java.util.Random(7).nextBytes(bytes);
        java.nio.file.Files.write(clip.toPath(), bytes);
        com.luck.picture.lib.entity.LocalMedia picked = com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(clip.getAbsolutePath(), "video/mp4");
        picked.setRealPath(clip.getAbsolutePath());
        // The short-video tab that picks the clip has no host in the tree: the page opens with the picked clip.
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.UploadVideoActivity.class)
                .putParcelableArrayListExtra("photoList", new java.util.ArrayList<>(java.util.List.of(picked))));
        app.type(R.id.description_input, "海边");
        app.tap(R.id.publish_layout);
        assertEquals(List.of("请填写4-30字的视频描述"), AppRun.texts(ShadowToast.getLatestToast().getView()));
        assertTrue(app.api.state().videos.isEmpty());

        app.type(R.id.description_input, "周末去海边玩");
        app.tap(R.id.publish_layout);
        app.until(() -> app.top() instanceof com.alsania.shortvideo.activity.MyVideoActivity, 10000);
        assertEquals(List.of("视频上传成功"), AppRun.texts(ShadowToast.getLatestToast().getView()));
        assertEquals(1, app.api.state().videos.size());
        State.Video v = app.api.state().videos.values().iterator().next();
        assertEquals(me.uid, v.uid);
        assertEquals("周末去海边玩", v.text);
        assertTrue(java.util.Arrays.equals(bytes, app.api.state().file(v.videoUrl.substring(v.videoUrl.indexOf("/files/") + 7))));
        assertTrue(v.thumbUrl, v.thumbUrl.startsWith(app.api.baseUrl() + "/files/"));
        app.run(2000);
        // (the upload's progress dialog stays behind with the finished page, as a leaked window does)
        List<String> shown = AppRun.texts(app.top().getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("审核中"));
    }

    /** Job 74's failure: when the VOD service can't keep the upload, the page says so, is ready to publish again, and nothing is published. */
    @Test
    public void failedVideoUploadShowsTheErrorAndPublishesNothing() throws Exception {
        app.loginByPhone("13900017004");
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip2.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[50_000]);
        com.luck.picture.lib.entity.LocalMedia picked = com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(clip.getAbsolutePath(), "video/mp4");
        picked.setRealPath(clip.getAbsolutePath());
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.UploadVideoActivity.class)
                .putParcelableArrayListExtra("photoList", new java.util.ArrayList<>(java.util.List.of(picked))));
        com.alibaba.sdk.android.vod.upload.VodCloud.setStorage(null); // the service's storage is down
        app.type(R.id.description_input, "下雨天的街");
        app.tap(R.id.publish_layout);
        app.run(2000);
        assertEquals(List.of("上传失败，请稍后再试"), AppRun.texts(ShadowToast.getLatestToast().getView()));
        assertTrue(app.top() instanceof com.alsania.shortvideo.activity.UploadVideoActivity);
        assertEquals("发布", ((android.widget.TextView) app.top().findViewById(R.id.publish_text)).getText().toString());
        assertTrue(app.api.state().videos.isEmpty());
    }

    /** Job 73: the user opens a video from "my videos", likes it and comments; the server keeps both and the comment shows. */
    @Test
    public void watchOwnVideoLikeAndComment() {
        app.loginByPhone("13900007009");
        State.User me = app.api.state().byAccount("13900007009");
        State.Video v = new State.Video(app.api.state().nextId(), me.uid);
        v.text = "第一次拍视频";
        app.api.state().videos.put(v.id, v);
        // The short-video tab that opens "my videos" has no host in the tree: the page is opened directly.
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.MyVideoActivity.class));
        app.run(2000);
        assertTrue(app.texts().toString(), app.texts().contains("审核中"));
        app.tap(R.id.yv);
        app.run(2000);
        assertTrue(String.valueOf(app.top()), app.top() instanceof com.alsania.shortvideo.activity.MyVideoPlayActivity);
        app.tap(R.id.xX);
        app.run(1500);
        assertTrue(v.praises.contains(me.uid));
        assertEquals("1", ((android.widget.TextView) app.top().findViewById(R.id.LU)).getText().toString());
        app.tap(R.id.IW);
        app.run(1500);
        app.type(R.id.s4, "好看");
        app.tap(R.id.lX);
        app.run(1500);
        assertEquals(1, v.comments.size());
        assertEquals("好看", v.comments.get(0).get("text"));
        assertEquals(List.of("评论成功"), AppRun.texts(ShadowToast.getLatestToast().getView()));
    }

    /** Job 73's interactions: another user's like of the user's video shows on the likes page. */
    @Test
    public void likesOfOthersShowAsInteractions() {
        app.loginByPhone("13900007010");
        State.User me = app.api.state().byAccount("13900007010");
        State.Video v = new State.Video(app.api.state().nextId(), me.uid);
        v.text = "晚霞";
        v.praises.add(1001);
        v.praiseTimes.put(1001, System.currentTimeMillis() / 1000 - 120);
        app.api.state().videos.put(v.id, v);
        // Nothing in the app opens the interactions page (no launcher in the tree): it is opened directly.
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.InteractiveMessageActivity.class));
        app.run(2000);
        List<String> shown = app.texts();
        assertTrue(shown.toString(), shown.contains("小鹿"));
        assertTrue(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("赞了你的视频")));
    }

    /** Job 73's comments: deleting all the comments shown loads the page again from the top, so the rest show. */
    @Test
    public void deletingTheShownCommentsShowsTheRest() {
        app.loginByPhone("13900007012");
        State.Video v = new State.Video(app.api.state().nextId(), app.api.state().byAccount("13900007012").uid);
        for (int i = 0; i < 12; i++) v.comments.add(Map.of("commentId", 900L + i, "uid", 1001, "text", "第" + i + "条", "time", 0L));
        app.api.state().videos.put(v.id, v);
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.InteractiveMessageActivity.class));
        app.tap("评论");
        app.run(1500);
        shortvideo.VideoInteractionFragment page = (shortvideo.VideoInteractionFragment) ((androidx.fragment.app.FragmentActivity) app.top())
                .getSupportFragmentManager().findFragmentById(R.id.interactive_container);
        assertEquals(10, page.interactions.size());
        // The server deletes the ten shown (the newest) as the page removes each row.
        v.comments.subList(2, 12).clear();
        for (int i = 0; i < 10; i++) page.removeItem(0);
        app.run(1500);
        app.layOut();
        assertTrue(app.texts().toString(), app.texts().contains("评论了你: 第1条"));
    }

    /**
     * The chat page's refusals: blank text is not sent; a video call to a user who turned video
     * calls off shows the reason instead of calling; a user who blocked the caller refuses the call.
     */
    @Test
    public void chatPageRefusesBlankTextAndBarredCalls() {
        app.loginByPhone("13900007011");
        State.User me = app.api.state().byAccount("13900007011");
        me.money = 1000;
        app.api.state().users.get(1001).settings.put("videoCallStatus", "0");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_PHONE_STATE);
        List<V2TIMMessage> got = new CopyOnWriteArrayList<>();
        IMTransport.get().connect("1001", got::add);
        try {
            chatWith1001(String.valueOf(me.uid));
            app.type(R.id.l4, "   ");
            app.tap(R.id.xb);
            assertEquals("不能发送空消息", ShadowToast.getTextOfLatestToast());
            assertTrue(got.isEmpty());

            app.tap(R.id.gc);
            assertTrue(app.texts().toString(), app.texts().contains("对方已关闭视频通话"));
            app.back();
            assertTrue(app.api.state().calls.isEmpty());

            app.api.state().users.get(1001).blacklist.add(me.uid);
            app.tap(R.id.P8);
            assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
            assertTrue(app.api.state().calls.isEmpty());
        } finally {
            IMTransport.get().disconnect("1001");
        }
    }

    /** The unread count of each conversation that the messages tab lists, by the other user's id. */
    private static Map<String, Integer> unreadCounts() {
        Map<String, Integer> out = new java.util.HashMap<>();
        for (com.alsania.im.bean.ConversationParser c : IMManager.INSTANCE.getConversationList2()) {
            out.put(c.getConversation().getUserID(), c.getConversation().getUnreadCount());
        }
        return out;
    }

    /** User 1001 writes to the user, who opens the conversation from the messages tab. */
    private void chatWith1001(String me) {
        assertEquals(0, IMTransport.get().sendAs("1001", me, "在吗", null));
        app.tap("消息");
        app.tap("在吗");
        assertTrue(String.valueOf(app.top()), app.until(() -> app.top() instanceof ChatNewActivity, 5000));
    }

    /** The other user 1001's IM client: what reaches it and what changes of its messages it is told. */
    private static void connectOther(List<V2TIMMessage> got, List<V2TIMMessage> changed) {
        IMTransport.get().connect("1001", new IMTransport.Endpoint() {
            @Override
            public void onReceive(V2TIMMessage m) {
                got.add(m);
            }

            @Override
            public void onModified(V2TIMMessage m) {
                changed.add(m);
            }
        });
    }

    /** The call invites among the messages (earlier tests may have left others waiting for 1001). */
    private static List<String> invites(List<V2TIMMessage> got) {
        List<String> out = new java.util.ArrayList<>();
        for (V2TIMMessage m : got) {
            String data = m.getCustomElem() == null ? "" : new String(m.getCustomElem().getData(), java.nio.charset.StandardCharsets.UTF_8);
            if (data.contains("\"type\":502") || data.contains("\"type\":503")) out.add(data);
        }
        return out;
    }

    /** The incoming-call card that the app adds to its top screen's window, or null. */
    private android.view.View callCard() {
        org.robolectric.shadows.ShadowWindowManagerImpl wm = org.robolectric.shadow.api.Shadow.extract(app.top().getWindowManager());
        for (android.view.View v : wm.getViews()) if (v instanceof com.alsania.voicechat.VoiceChatTopView) return v;
        return null;
    }

    /** A request that another user's app sends, with that user's session. */
    private String postAs(int uid, String path) throws Exception {
        String token = app.api.state().openSession(app.api.state().users.get(uid)).token;
        java.net.HttpURLConnection con = (java.net.HttpURLConnection) new java.net.URL(app.api.baseUrl() + "/inf/" + path
                + (path.contains("?") ? "&" : "?") + "accessToken=" + token).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.getOutputStream().close();
        try (java.io.InputStream in = con.getInputStream()) {
            String reply = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(reply, reply.contains("\"statuscode\":0"));
            return reply;
        }
    }

    /** Brings up the services that the app started, as the system would. */
    private void startServices() {
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(com.alsania.ui.ShowselfService.class.getName())) {
                org.robolectric.Robolectric.buildService(com.alsania.ui.ShowselfService.class, started).create().startCommand(0, 1);
            }
        }
        app.run(2000);
    }

    /** Job 67: another user's profile card (an IM info card) whose album holds six photos shows in the chat; it crashed the chat. */
    @Test
    public void profileCardWithSixPhotosShowsInTheChat() {
        app.loginByPhone("13900007031");
        String me = String.valueOf(app.api.state().byAccount("13900007031").uid);
        String photo = "\"" + app.api.baseUrl() + "/files/chat-picture.png\"";
        String card = "{\"type\":400,\"data\":{\"age\":22,\"intro\":\"周末一起唱歌\",\"album\":["
                + String.join(",", java.util.Collections.nCopies(6, photo)) + "]}}";
        assertEquals(0, IMTransport.get().sendAs("1001", me, null, card.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        chatWith1001(me);
        app.run(1500);
        assertTrue(app.texts().toString(), app.texts().contains("周末一起唱歌"));
    }

    /** Job 74 with a clip that the picker gives only as a file path, without a real path: it is uploaded and published. */
    @Test
    public void publishShortVideoPickedWithoutARealPath() throws Exception {
        app.loginByPhone("13900017005");
        java.io.File clip = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip3.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[50_000]);
        com.luck.picture.lib.entity.LocalMedia picked = com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(clip.getAbsolutePath(), "video/mp4");
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.UploadVideoActivity.class)
                .putParcelableArrayListExtra("photoList", new java.util.ArrayList<>(java.util.List.of(picked))));
        app.type(R.id.description_input, "傍晚的公园");
        app.tap(R.id.publish_layout);
        assertTrue(String.valueOf(app.top()), app.until(() -> app.top() instanceof com.alsania.shortvideo.activity.MyVideoActivity, 10000));
        assertEquals(1, app.api.state().videos.size());
    }

    /** Job 73's comments: a pull down on the open comment list reloads it, and its spinner goes away. */
    @Test
    public void pullDownOnCommentsReloadsAndTheSpinnerGoes() {
        app.loginByPhone("13900007012");
        State.User me = app.api.state().byAccount("13900007012");
        State.Video v = new State.Video(app.api.state().nextId(), me.uid);
        app.api.state().videos.put(v.id, v);
        app.open(new Intent(RuntimeEnvironment.getApplication(), com.alsania.shortvideo.activity.MyVideoActivity.class));
        app.run(2000);
        app.tap(R.id.yv);
        app.run(2000);
        app.tap(R.id.IW);
        app.run(1500);
        // The finger pulls the list down from its top.
        android.view.ViewGroup pull = app.top().findViewById(R.id.cs);
        int[] at = new int[2];
        pull.getLocationInWindow(at);
        android.view.View root = app.screen();
        float x = at[0] + pull.getWidth() / 2f, from = at[1] + 30, to = from + 600;
        long now = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + i * 30, android.view.MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        android.view.View spinner = null;
        for (int i = 0; i < pull.getChildCount(); i++) {
            if (pull.getChildAt(i) instanceof com.alsania.shortvideo.view.DefaultPullToRefreshHeader) spinner = pull.getChildAt(i);
        }
        assertTrue(AppRun.shows(spinner));
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 400, android.view.MotionEvent.ACTION_UP, x, to, 0));
        app.run(2000);
        app.layOut();
        org.junit.Assert.assertFalse(AppRun.shows(spinner));
    }
}
