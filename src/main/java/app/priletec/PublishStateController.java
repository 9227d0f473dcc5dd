/*
 * Drives game-PK publishing and maps its events. startPublish starts the engine with a listener
 * that forwards results to pkListener. That listener posts a PK-layout BeautyEvent on state 0,
 * puts the renderer into mode 2 when stream info arrives and passes loaded resources to the
 * renderer. stopPublish cancels the timer, stops publishing and resets the renderer to mode 0.
 * onPublishStateUpdate routes state changes by stream id.
 */
package app.priletec;

import org.greenrobot.eventbus.EventBus;

import android.os.CountDownTimer;

import java.util.ArrayList;

import app.util.Logger2;
import event.BeautyEvent;
import game.GameEventListener;
import loader.ResourceLoader;
import config.AppConfig;
import glrender.PreviewRenderer;
import living.LivingModule.LivingCallback;
import liveservice.BaseLiveService;

public class PublishStateController {

    public PublishStateController(PreviewRenderer pkPresenterImpl, BaseLiveService sjLiveService, LivingCallback listener) {
        this.presenter = pkPresenterImpl;
        this.liveEngine = sjLiveService;
        this.pkListener = listener;
    }

    public BaseLiveService liveEngine;
    public final PreviewRenderer presenter;

    public final LivingCallback pkListener;

    public CountDownTimer timer;

    /**
     * When true, onPublishStateUpdate returns without any effect.
     */
    public boolean stopped = false;

    public void startPublish(String streamId, final boolean pkMode) {

        liveEngine.startGamePk(streamId, pkMode, new GameEventListener() {
            @Override
            public void onResult(int errorCode) {
                pkListener.onResult(errorCode);
            }

            @Override
            public void onPublishState(int state, String[] mainStreamId) {
                if (state == 0) {
                    EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
                }
            }

            @Override
            public void onStreamInfoUpdate(int errorCode, ArrayList streamInfos) {
                presenter.setProcessMode(2);
                // pkMode is captured from startPublish, so the display reset happens only for
                // PK-mode sessions.
                if (pkMode)
                    presenter.resetDisplayState();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onCreateResult(ResourceLoader createResult, ArrayList results) {
                presenter.setResources(createResult, results);
            }

        });
    }

    /**
     * The timer may never have been assigned, hence the null check.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    public void stopPublish() {
        cancelTimer();
        liveEngine.stopPublish();
        presenter.resetState();
        presenter.setProcessMode(0);
    }

    public void onPublishStateUpdate(int state, String streamId) {
        if (stopped) {
            return;
        }
        Logger2.log("onPublishStateUpdate,streamID=" + streamId);
        // The user's own stream resets the display only on state 0, but the layout event is posted
        // for every state.
        if (streamId.equals(AppConfig.instance.getUserId())) {
            if (state == 0) {
                presenter.resetDisplayState();
            }
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.BeautyEventType.CHANGE_LAYOUT_TO_PK_MODE, 1, true));
        } else {
            // The "liveanchor_" stream reports 0 for state 0 and -105 otherwise.
            if (streamId.equals("liveanchor_" + AppConfig.instance.getUserId())) {
                pkListener.onResult(state == 0 ? 0 : -105);
            }
        }
        // The engine gets the state for every stream id, matched or not.
        liveEngine.setRecordState(state, streamId);

    }
}
