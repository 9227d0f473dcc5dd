package com.alsania.shortvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.talrivan.live.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import app2.App;
import videocache.VideoProxyCache;

/** The feed's page view follows the player: cover and play icon by state, and a failed video's cache is dropped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TikTokViewTest {
    private static final String URL = "http://127.0.0.1:9/v/1.mp4";
    private TikTokView view;

    @Before
    public void setUp() {
        App.appContext = RuntimeEnvironment.getApplication();
        view = new TikTokView(RuntimeEnvironment.getApplication(), null);
        view.setVideoUrl(URL);
    }

    @Test
    public void playingHidesCoverAndIconPauseShowsIconIdleShowsCover() {
        View cover = view.findViewById(R.id.Rj);
        View icon = view.findViewById(R.id.play_icon);
        view.onPlayStateChanged(3);
        assertEquals(View.GONE, cover.getVisibility());
        assertEquals(View.GONE, icon.getVisibility());
        view.onPlayStateChanged(4);
        assertEquals(View.VISIBLE, icon.getVisibility());
        view.onPlayStateChanged(0);
        assertEquals(View.VISIBLE, cover.getVisibility());
    }

    @Test
    public void anErrorDropsTheCachedCopySoTheVideoIsFetchedAgain() throws Exception {
        VideoProxyCache cache = VideoProxyCache.getInstance(RuntimeEnvironment.getApplication());
        File cached = cache.getCacheFile(URL);
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals(cached.getAbsolutePath(), cache.getProxyUrl(URL));
        view.onPlayStateChanged(2);
        assertTrue(cached.exists());
        view.onPlayStateChanged(-1);
        assertFalse(cached.exists());
        assertEquals(URL, cache.getProxyUrl(URL));
    }
}
