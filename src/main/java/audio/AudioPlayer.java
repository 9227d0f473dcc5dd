package audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

/**
 * Plays one audio URL at a time for the whole app (voice messages in chat, the audio of a photo).
 * play() loads the URL asynchronously; the listener hears onPrepared when it can be started,
 * onCompletion when it has played to the end and onError when it could not be loaded or played.
 */
public class AudioPlayer {

    public interface PlayListener {
        void onPrepared();

        void onCompletion();

        void onError(Exception e);
    }

    private static AudioPlayer instance;

    private MediaPlayer player;
    private PlayListener listener;
    private boolean prepared;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public void setPlayListener(PlayListener listener) {
        this.listener = listener;
    }

    /**
     * Stops whatever is playing and starts loading url. Playback itself starts with start() or
     * resume(), usually from onPrepared.
     */
    public void play(String url, Context context) {
        stop();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(p -> {
            if (p != player) {
                return;
            }
            prepared = true;
            if (listener != null) {
                listener.onPrepared();
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p != player) {
                return;
            }
            stop();
            if (listener != null) {
                listener.onCompletion();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (p == player) {
                stop();
                if (listener != null) {
                    listener.onError(new IllegalStateException("MediaPlayer error " + what + "/" + extra));
                }
            }
            return true;
        });
        try {
            mp.setDataSource(context, Uri.parse(url));
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            if (listener != null) {
                listener.onError(e);
            }
        }
    }

    public void start() {
        if (player != null && prepared && !player.isPlaying()) {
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

    /** Stops and releases the current player; the listener is not told. */
    public void stop() {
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

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    /** Playback position in milliseconds, 0 when nothing is loaded. */
    public int getPosition() {
        return player != null && prepared ? player.getCurrentPosition() : 0;
    }
}
