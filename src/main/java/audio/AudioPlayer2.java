package audio;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Records a voice clip to a file and plays it (or another file) back. While recording or playing,
 * the PlayListener gets onTick once a second with the seconds elapsed, from a timer thread. The
 * PrepareListener hears onPrepared when a playback has run to its end.
 */
public class AudioPlayer2 {

    public interface PlayListener {
        void onTick(int time);

        void onError(int what, String why);
    }

    public interface PrepareListener {
        void onPrepared();
    }

    public interface ProgressListener {
        /** The input level while recording, from 0 to 9. */
        void onProgress(float volume);
    }

    public interface PathCallback {
        void onResult(String path);
    }

    private final Context context;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private PrepareListener prepareListener;
    private Timer timer;
    private String recordPath;
    private boolean paused;

    public AudioPlayer2(Context context) {
        this.context = context;
    }

    public void setPrepareListener(PrepareListener prepareListener) {
        this.prepareListener = prepareListener;
    }

    /**
     * Records to a new file for at most maxDuration milliseconds. The file's path is handed out by
     * stop().
     */
    public void startRecord(final PlayListener listener, int maxDuration, final ProgressListener progress) {
        stop(null);
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File file = new File(dir, "audio_" + System.currentTimeMillis() + ".amr");
        recordPath = file.getAbsolutePath();
        final MediaRecorder mr = new MediaRecorder();
        try {
            mr.setAudioSource(MediaRecorder.AudioSource.MIC);
            mr.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mr.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mr.setOutputFile(recordPath);
            mr.setMaxDuration(maxDuration);
            mr.setOnErrorListener((r, what, extra) -> {
                if (listener != null) {
                    listener.onError(what, "record error " + extra);
                }
            });
            mr.prepare();
            mr.start();
        } catch (IOException | RuntimeException e) {
            mr.release();
            if (listener != null) {
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        recorder = mr;
        startTimer(listener, progress);
    }

    /** Plays the last recording. */
    public void startPlay(PlayListener listener) throws IOException {
        startPlayer(listener, recordPath);
    }

    /** Plays the file at path. */
    public void play(PlayListener listener, String path) throws IOException {
        startPlayer(listener, path);
    }

    private void startPlayer(final PlayListener listener, String path) throws IOException {
        release();
        final MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setOnCompletionListener(p -> {
                stopTimer();
                if (prepareListener != null) {
                    prepareListener.onPrepared();
                }
            });
            mp.setOnErrorListener((p, what, extra) -> {
                if (listener != null) {
                    listener.onError(what, "play error " + extra);
                }
                return false;
            });
            mp.prepare();
            mp.start();
        } catch (IOException | RuntimeException e) {
            mp.release();
            throw e;
        }
        player = mp;
        paused = false;
        startTimer(listener, null);
    }

    /**
     * Ends recording or playback. For a recording, callback gets the file's path (also when
     * recording had already ended); callback may be null.
     */
    public void stop(PathCallback callback) {
        stopTimer();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
            }
            recorder.release();
            recorder = null;
        }
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
        }
        paused = false;
        if (callback != null) {
            callback.onResult(recordPath);
        }
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /** True when neither a recording nor a playback is running or paused. */
    public boolean isStopped() {
        return recorder == null && !isPlaying() && !paused;
    }

    /** Playback position in milliseconds. */
    public int getCurrentPosition() {
        try {
            return player != null ? player.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length of the loaded playback in milliseconds. */
    public int getDuration() {
        try {
            return player != null ? player.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    /** Length of the audio at uri in whole seconds, 0 when it can't be read. */
    public int getDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, uri);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : (int) Math.round(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Stops and frees the player (the recording file stays). */
    public void release() {
        stopTimer();
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }

    private void startTimer(final PlayListener listener, final ProgressListener progress) {
        stopTimer();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            int seconds;

            @Override
            public void run() {
                if (paused) {
                    return;
                }
                seconds++;
                if (listener != null) {
                    listener.onTick(seconds);
                }
                MediaRecorder mr = recorder;
                if (progress != null && mr != null) {
                    float level;
                    try {
                        level = Math.min(9, mr.getMaxAmplitude() * 10 / 32768);
                    } catch (RuntimeException e) {
                        level = 0;
                    }
                    progress.onProgress(level);
                }
            }
        }, 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
