package loader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ui.callback.ProgressCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[] body = new byte[50000];
    private final List<String> ranges = new ArrayList<>();
    private HttpServer server;
    private boolean rangeSupported = true;
    private long ticked = -1;
    private Exception error;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/game.bin", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(range);
            int from = 0;
            if (range != null && rangeSupported) {
                from = Integer.parseInt(range.substring("bytes=".length(), range.length() - 1));
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                exchange.sendResponseHeaders(206, body.length - from);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, from, body.length - from);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void download(File target) {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/game.bin";
        Downloader.download("7", url, target.getPath(), false, false, new ProgressCallback() {
            @Override
            public void onTick(long bytes) {
                ticked = bytes;
            }

            @Override
            public void onError(Exception e) {
                error = e;
            }
        });
    }

    @Test
    public void aPartialDownloadResumesWhereItStopped() throws Exception {
        File target = new File(folder.getRoot(), "game.bin");
        Files.write(new File(target.getPath() + ".tmp").toPath(), Arrays.copyOf(body, 20000));

        download(target);

        assertNull(error);
        assertEquals("bytes=20000-", ranges.get(0));
        assertEquals(30000, ticked);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void aServerWithoutRangesSendsTheWholeFileAgain() throws Exception {
        rangeSupported = false;
        File target = new File(folder.getRoot(), "game.bin");
        Files.write(new File(target.getPath() + ".tmp").toPath(), new byte[20000]);

        download(target);

        assertNull(error);
        assertEquals(body.length, ticked);
        assertArrayEquals(body, Files.readAllBytes(target.toPath()));
    }
}
