package app.dialog;

import android.os.Handler;
import android.os.Looper;

import app.protocol.SiriusPlaybackState;
import app.protocol.RemoteCommand;
import app.protocol.SiriusReplayIndicators;
import app.protocol.SourceType;
import app.protocol.TuneCommand;

import bluetooth.link.HeadUnitConnection2;

/**
 * Repeat task for a held forward button. Only VHF (step up) and Sirius (channel or time) send
 * anything; other types send nothing, but the task still reposts itself while the button is held.
 */
public final class RepeatFastForward implements Runnable {
    @Override
    public void run() {
        // The repost below goes to a handler of its own, which the release does not clear: the
        // release ends the repeat through the held flag.
        if (!PlaybackControls.fastForwarding) {
            return;
        }
        PlaybackControls playbackControls = PlaybackControls.instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                if (currentSourceType == SourceType.VHF) {
                    connection.sendMarineTunerCommand(currentSourceID, TuneCommand.StepUpChannel);
                } else if (currentSourceType == SourceType.Sirius) {
                    SiriusReplayIndicators replayIndicators = playbackControls.getMainController().getSiriusController().getReplayIndicators();
                    if (replayIndicators == null || replayIndicators.getPlayState() == SiriusPlaybackState.LIVE) {
                        connection.sendSiriusCommand(currentSourceID, RemoteCommand.NextChannel);
                    } else {
                        connection.sendSiriusCommand(currentSourceID, RemoteCommand.FastForwardByTime);
                    }
                }
            }
        }
        // Reposts itself on the main looper every 250 ms, before unlocking.
        new Handler(Looper.getMainLooper()).postDelayed(this, 250L);
        playbackControls.getMainController().app_unlock();
    }
}
