/*
 * Keeps one process-wide audio focus state for the live audio engine taken from RtcEngineHolder.
 * requestFocus asks the system AudioManager for music-stream focus, and the inner listener pauses
 * or resumes that engine as focus comes and goes. The listener acts only while setMode has stored
 * 1 and an engine exists. setPaused records a pause made by the app, so that regaining focus does
 * not resume it.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;

import com.alsania.ui.ShowSelfApp;

import live.LiveConfig;

/**
 * 音频焦点管理器
 *
 */
public class AudioFocusManager {

    /**
     * Set through setMode; the listener ignores every focus change unless this is 1.
     */
    public int liveStatus;
    public boolean focusAvailable = true;
    public boolean paused = false;
    public AudioManager audioManager;
    public AudioFocusListener focusListener;
    public LiveConfig player;

    /**
     * The instance is built when this holder class is first used, so the constructor's system
     * lookups run on the first getInstance call.
     */
    public abstract static class SingletonHolder {
        public static final AudioFocusManager INSTANCE = new AudioFocusManager();

        public static AudioFocusManager getInstance() {
            return INSTANCE;
        }
    }


    public static AudioFocusManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public AudioFocusManager() {
        audioManager = (AudioManager) ShowSelfApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        focusListener = new AudioFocusListener();
        LoginPrefs.appendRandomSuffix("haixiu_" + AppPrefs.getCurrentUser().getUserId());
        player = RtcEngineHolder.getEngine();
    }

    public void requestFocus() {
        // focusAvailable blocks repeat requests. AUDIOFOCUS_LOSS or a refused request sets it back to true.
        if (focusAvailable) {
            focusAvailable = false;
            if (audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                    != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                focusAvailable = true;
            }
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setMode(int type) {
        this.liveStatus = type;
    }

    public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (player != null && liveStatus == 1) {
                if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Regained focus restores audio only if the app has not paused it itself.
                    if (!paused) {
                        player.resumeAudio();
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    focusAvailable = true;
                    player.pauseAudio();
                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    // A transient loss pauses audio but leaves focusAvailable false, so
                    // requestFocus asks for nothing until a full loss.
                    player.pauseAudio();
                }
            }
        }
    }

}
