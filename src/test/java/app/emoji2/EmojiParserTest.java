package app.emoji2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app2.App;
import emojiview.DrawableSpan;

/**
 * Emoji codes from the emoji config are found in chat text and shown as images: a downloaded
 * emoji becomes an image span over exactly its code, one not downloaded yet stays text, and the
 * text around emojis keeps the message colour and size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = EmojiParserTest.TestApp.class)
public class EmojiParserTest {

    public static class TestApp extends App {
    }

    private static final String SMILE_URL = "http://127.0.0.1/emoji/smile.gif";
    private static final String DICE_URL = "http://127.0.0.1/emoji/dice.gif";

    @Before
    public void loadConfig() throws Exception {
        if (EmojiManager.emojiMap.isEmpty()) {
            File config = File.createTempFile("emoji", ".json");
            try (FileOutputStream out = new FileOutputStream(config)) {
                out.write(("[{\"code\":\"[微笑]\",\"url\":\"" + SMILE_URL + "\",\"static_url\":\"s1\",\"self\":false},"
                        + "{\"code\":\"[大哭]\",\"url\":\"http://127.0.0.1/emoji/cry.gif\",\"static_url\":\"s2\",\"self\":false},"
                        + "{\"code\":\"[骰子]\",\"url\":\"" + DICE_URL + "\",\"static_url\":\"s3\",\"self\":true}]")
                        .getBytes("UTF-8"));
            }
            EmojiManager.loadConfig(config.toURI().toURL().toString());
            for (int i = 0; i < 100 && EmojiManager.emojiMap.isEmpty(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        }
        // The smile and the dice are downloaded; the cry is not.
        writeImage(EmojiManager.getFile(SMILE_URL));
        writeImage(EmojiManager.getFile(DICE_URL));
    }

    private static void writeImage(File file) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void downloadedCodeBecomesImageSpanAndOthersStayText() {
        assertTrue(EmojiParser.matchesEmoji("你好[微笑]"));
        // The brackets are part of the code, not a character class.
        assertFalse(EmojiParser.matchesEmoji("微"));

        SpannableStringBuilder shown = EmojiParser.toEmojiSpannable("你好[微笑]再见[大哭]");

        DrawableSpan[] spans = shown.getSpans(0, shown.length(), DrawableSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, shown.getSpanStart(spans[0]));
        assertEquals(6, shown.getSpanEnd(spans[0]));
        assertEquals("你好[微笑]再见[大哭]", shown.toString());
    }

    @Test
    public void textAroundEmojiKeepsMessageColourAndSize() {
        // Callers build the pattern first (preloadEmoji before appending a message).
        EmojiParser.buildPattern();
        SpannableStringBuilder message = new SpannableStringBuilder("张三：");

        EmojiParser.appendEmojiSpans("早[微笑]安", message, "#ff0000", 14, null);

        assertEquals("张三：早[微笑]安", message.toString());
        DrawableSpan[] images = message.getSpans(0, message.length(), DrawableSpan.class);
        assertEquals(1, images.length);
        assertEquals(4, message.getSpanStart(images[0]));
        ForegroundColorSpan[] colours = message.getSpans(0, message.length(), ForegroundColorSpan.class);
        assertEquals(2, colours.length);
        for (ForegroundColorSpan colour : colours) {
            assertEquals(Color.RED, colour.getForegroundColor());
            int start = message.getSpanStart(colour);
            assertTrue(start == 3 || start == 8);
        }
        for (AbsoluteSizeSpan size : message.getSpans(0, message.length(), AbsoluteSizeSpan.class)) {
            assertEquals(14, size.getSize());
            assertTrue(size.getDip());
        }
    }

    @Test
    public void selfEmojiValuesFollowTheOrderOfSelfEmojisInText() throws Exception {
        EmojiParser.buildPattern();
        SpannableStringBuilder text = new SpannableStringBuilder("[骰子][微笑][骰子]");

        HashMap values = EmojiParser.getSelfEmojiMap(text, new JSONObject("{\"selfEmoji\":[3,6]}"));

        assertNotNull(values);
        assertEquals(2, values.size());
        assertEquals(3, values.get(0));
        assertEquals(6, values.get(8));
    }

    /** An emoji made from an asset of the app gives the asset back once drawn from it. */
    @Test
    public void assetEmojiClosesItsAsset() throws Exception {
        android.content.res.AssetManager assets = org.robolectric.RuntimeEnvironment.getApplication().getAssets();
        java.lang.reflect.Field open = android.content.res.AssetManager.class.getDeclaredField("mNumRefs");
        open.setAccessible(true);
        int before = open.getInt(assets);
        new emojiview.EmojiDrawable(assets, "lottie/square.json");
        assertEquals(before, open.getInt(assets));
    }

    /** An emoji whose download breaks off partway is not kept as downloaded, so it is fetched again. */
    @Test
    public void emojiCutOffMidDownloadIsNotKeptAsDownloaded() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    while (!in.readLine().isEmpty()) {
                    }
                    OutputStream out = s.getOutputStream();
                    // One chunk of 1000 bytes, then the connection drops before the last chunk.
                    out.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n3e8\r\n".getBytes("UTF-8"));
                    out.write(new byte[1000]);
                    out.flush();
                } catch (Exception ignored) {
                }
            }).start();
            String url = "http://127.0.0.1:" + server.getLocalPort() + "/emoji/wave.gif";
            boolean[] done = {false};
            new EmojiDownloader(url, () -> done[0] = true).start();
            for (int i = 0; i < 250 && !done[0]; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(done[0]);
            assertFalse(EmojiManager.isDownloaded(url));
        }
    }
}
