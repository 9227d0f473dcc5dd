package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;

/**
 * The one voice player of the app (voice messages, photo voice notes). play/prepare loads a URL
 * asynchronously; the listeners hear when it is ready, and the caller then starts it. Loading a
 * new URL stops the one before.
 */
public final class AudioPlayer {
    private static AudioPlayer instance;

    /** Photo voice notes: ready, stopped (finished or stopped), failed. */
    public interface AudioPlayerListener {
        void onPlayPrepared();

        void onPlayStopped();

        void onPlayError(Exception e);
    }

    /** Voice messages: ready, finished, failed. */
    public interface PlayListener {
        void onPrepared();

        void onCompletion();

        void onError(Exception e);
    }

    private MediaPlayer player;
    private boolean prepared;
    private AudioPlayerListener listener;
    private PlayListener playListener;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    public void play(String url, Context context) {
        prepare(url, context);
    }

    public void prepare(String url, Context context) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        prepared = false;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build());
            mp.setDataSource(context, android.net.Uri.parse(url));
            mp.setOnPreparedListener(p -> {
                if (p != player) {
                    return;
                }
                prepared = true;
                if (listener != null) {
                    listener.onPlayPrepared();
                }
                if (playListener != null) {
                    playListener.onPrepared();
                }
            });
            mp.setOnCompletionListener(p -> {
                if (p != player) {
                    return;
                }
                if (listener != null) {
                    listener.onPlayStopped();
                }
                if (playListener != null) {
                    playListener.onCompletion();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                fail(new Exception("MediaPlayer error " + what + "/" + extra));
                return true;
            });
            mp.prepareAsync();
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        release();
        if (listener != null) {
            listener.onPlayError(e);
        }
        if (playListener != null) {
            playListener.onError(e);
        }
    }

    public void start() {
        if (player != null && prepared) {
            player.start();
        }
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Position in milliseconds. */
    public int getPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }

    /** Stops and frees the current sound; the photo listener hears that it stopped. */
    public void stop() {
        boolean had = player != null;
        release();
        if (had && listener != null) {
            listener.onPlayStopped();
        }
    }

    private void release() {
        MediaPlayer mp = player;
        player = null;
        prepared = false;
        if (mp != null) {
            try {
                mp.stop();
            } catch (IllegalStateException ignored) {
            }
            mp.release();
        }
    }
}
