/*
 * Turns presses on a playback control bar into head-unit commands for the current source, and
 * picks the drawable for the center button. Each action reads the current source ID and type from
 * the main controller, switches on the type's ordinal, and sends tuner, marine, Sirius, media, DVD
 * or aux-gain commands over the connection; nested classes hold the per-source details. A long
 * press sets a static held flag and, for the Sirius and marine ordinals, posts a repeat task after
 * 250 ms. The matching touch handler clears that flag on release, sends a stop or play command and
 * removes the posted task. TunerState holds the static modes and preset lists that choose between
 * stepping, scanning and preset jumps.
 */
package app.dialog;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import fusion.link.remote.R;

import java.util.List;

import analytics.PresetNavigatorKt;

import app.controller.MainController;
import app.controller.SiriusPacketHandler;
import app.controller.SourceManager;

import app.protocol.AlertType;
import app.protocol.AuxGain;
import app.protocol.DiscStatus;
import app.protocol.MediaCommand;
import app.protocol.MediaControl;
import app.protocol.PlaybackState;
import app.protocol.SiriusPlaybackState;
import app.protocol.RemoteCommand;
import app.protocol.Source;
import app.protocol.SourceType;
import app.protocol.SiriusReplayIndicators;
import app.protocol.TuneCommand;
import app.protocol.TunerCommand;

import bluetooth.link.HeadUnitConnection2;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * All state is static, so every screen using these controls shares one held flag per direction and
 * one set of tuner modes.
 */
public final class PlaybackControls {

    /**
     * Singleton through which the static methods reach getMainController.
     */
    public static final PlaybackControls instance = new PlaybackControls();
    /**
     * Set by performLongForward and cleared by performForwardTouch on release; RepeatFastForward
     * checks it at the start of each run and stops reposting once it is false.
     */
    public static boolean fastForwarding;
    /**
     * One shared runnable, so removeCallbacks in performForwardTouch matches the object that
     * performLongForward posted, since Handler.removeCallbacks compares runnables by identity.
     */
    public static RepeatFastForward repeatFastForward;
    /**
     * Shared for the same reason as repeatFastForward, between performLongBackward and
     * performBackwardTouch.
     */
    public static RepeatRewind repeatRewind;
    /**
     * Set by performLongBackward and cleared by performBackwardTouch; RepeatRewind stops once it
     * is false.
     */
    public static boolean rewinding;

    /**
     * The holder's controller at each call, as the holder makes a new one after its clean-up.
     * Throws NullPointerException instead of returning null when there is none.
     */
    public final MainController getMainController() {
        Object value = MainControllerProvider.INSTANCE.invoke();
        Intrinsics.checkNotNullExpressionValue(value, "<get-mainController>(...)");
        return (MainController) value;
    }

    /**
     * Returns 0, meaning no drawable, when there is no source controller, no current source, a
     * null type, or an ordinal that the mapping leaves at 0; ordinal 8 is never mapped, so it
     * always gets 0. Media ordinals choose by flag bits, ordinal 6 by the DVD play state, and the
     * rest of the listed types show the mute selector. Example: ordinal 4 maps to label 2 and
     * takes the media branch.
     */
    public static final int getCenterButtonDrawableResId() {
        Source source;
        PlaybackControls playbackControls = instance;
        SourceManager sourceController = playbackControls.getMainController().getSourceController();
        if (sourceController != null) {
            source = sourceController.getCurrentSource();
        } else {
            source = null;
        }
        if (source == null) {
            return 0;
        }
        SourceType sourceType = source.getSourceType();
        // A null type becomes -1, so it reaches default instead of indexing the array.
        switch (sourceType == null ? -1 : WhenMappings.$EnumSwitchMapping$0[sourceType.ordinal()]) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9: {
                // Bit 1 is checked first, so flags 3 gives the pause selector. Flags 4 or 8 with
                // bit 1 clear give the play selector. Flags 0, or only bits above 8 such as 16,
                // fall through to the fixed resource ID below.
                int flags = playbackControls.getMainController().getMediaController().getFlags();
                if ((flags & 1) == 0) {
                    if ((flags & 2) != 0 || (flags & 4) != 0 || (flags & 8) != 0) {
                        return R.drawable.ic_play_selector;
                    }
                    return 2131230971;
                }
                return R.drawable.ic_pause_selector;
            }
            case 10: {
                // Only Playing, Paused and Stopped have icons. Any other DVD state, such as
                // SkipForward, gets 0.
                PlaybackState playState = playbackControls.getMainController().getDvdController().getPlayState();
                if (playState == PlaybackState.Playing) {
                    return R.drawable.ic_pause_selector;
                }
                if (playState == PlaybackState.Paused || playState == PlaybackState.Stopped) {
                    return R.drawable.ic_play_selector;
                }
                return 0;
            }
            // These labels cover ordinals 0, 1, 11, 2, 3 and 7.
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
                return R.drawable.ic_mute_selector;

            default:
                return 0;
        }
    }

    /**
     * Short press backward. It takes the controller lock, does nothing more without a connection
     * or a source type, and otherwise dispatches on the type's ordinal. No branch returns early,
     * so every path reaches app_unlock.
     */
    public static final void performBackward() {
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            // The source ID and type are read once per press, so all commands from one press go to
            // the same source.
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                // Cases are SourceType ordinals.
                switch (currentSourceType.ordinal()) {
                    case 0:
                        // While the tuner is scanning, this sends StopScanning and returns false,
                        // so the first press only ends the scan. Otherwise mode 1 steps, mode 2
                        // scans, and mode 3 jumps to the preset before the current frequency in
                        // tuner1Presets. Any other mode, including the default 0, sends nothing.
                        if (TunerState.tunerNotScanning(currentSourceID, connection)) {
                            int tuner1Mode = TunerState.tuner1Mode;
                            if (tuner1Mode == 1) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.StepBackwards);
                            } else if (tuner1Mode == 2) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.ScanBackwards);
                            } else if (tuner1Mode == 3) {
                                long frequency = playbackControls.getMainController().getTuner().getFrequency();
                                connection.sendTunerCommand(currentSourceID, TunerCommand.GotoFreq, PresetNavigatorKt.getPreviousPreset(frequency, TunerState.tuner1Presets));
                            }
                        }
                        break;
                    case 1:
                        // Same as ordinal 0, but with tuner2Mode and tuner2Presets. Both branches
                        // read the frequency from the same getTuner object.
                        if (TunerState.tunerNotScanning(currentSourceID, connection)) {
                            int tuner2Mode = TunerState.tuner2Mode;
                            if (tuner2Mode == 1) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.StepBackwards);
                            } else if (tuner2Mode == 2) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.ScanBackwards);
                            } else if (tuner2Mode == 3) {
                                long frequency2 = playbackControls.getMainController().getTuner().getFrequency();
                                connection.sendTunerCommand(currentSourceID, TunerCommand.GotoFreq, PresetNavigatorKt.getPreviousPreset(frequency2, TunerState.tuner2Presets));
                            }
                        }
                        break;
                    case 2:
                    case 11:
                        // Ordinals 2 and 11 share the aux gain step; one press lowers it by one
                        // until it reaches -9.
                        AuxGainHandler.handleBackwardClick(currentSourceID, connection);
                        break;
                    case 3:
                        SiriusHandler.handleBackwardClick(currentSourceID, connection);
                        break;
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        // Every media ordinal here skips one track back, whatever the media flags
                        // are. performForward lists the same ordinals.
                        connection.sendMediaCommand(currentSourceID, MediaControl.SkipBack);
                        break;
                    case 6:
                        DvdHandler.handleBackwardClick(currentSourceID, connection);
                        break;
                    case 7:
                        // Marine has no mode-2 branch. Mode 1 steps one channel down, and mode 3
                        // jumps to the previous entry of marinePresets, narrowed to int for the
                        // command.
                        if (TunerState.vhfNotScanning(currentSourceID, connection)) {
                            int marineMode = TunerState.marineMode;
                            if (marineMode == 1) {
                                connection.sendMarineTunerCommand(currentSourceID, TuneCommand.StepDownChannel);
                            } else if (marineMode == 3) {
                                long channel = playbackControls.getMainController().getMarineTuner().getChannel();
                                connection.sendMarineTunerCommand(currentSourceID, TuneCommand.GotoChannel, (int) PresetNavigatorKt.getPreviousPreset(channel, TunerState.marinePresets));
                            }
                            break;
                        }
                        // Reached only when vhfNotScanning found a scan running and has already
                        // sent StopScanning. The controller's marine scan mode is then cleared as
                        // well.
                        playbackControls.getMainController().setMarineScanMode(false);
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
    }

    /**
     * Touch listener for the backward button, paired with performLongBackward. The view handles
     * the event first so its own click and long-click detection keep working. Only ACTION_UP
     * (action 1) while rewinding is set ends the long press here, and then the event is consumed
     * by returning true. Example: an up after a short tap finds rewinding false and returns the
     * view's own result.
     */
    public static final boolean performBackwardTouch(View view, MotionEvent event, Handler handler) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(handler, "handler");
        boolean onTouchEvent = view.onTouchEvent(event);
        if (event.getAction() != 1 || !rewinding) {
            return onTouchEvent;
        }
        // Cleared before the connection check, so the repeat task stops at its next run even when
        // the release finds no connection or source type.
        rewinding = false;
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                    case 1:
                        // Both tuner ordinals end the seek that the long press started.
                        connection.sendTunerCommand(currentSourceID, TunerCommand.SeekStop);
                        break;
                    case 3: {
                        SiriusReplayIndicators replayIndicators = playbackControls.getMainController().getSiriusController().getReplayIndicators();
                        // Sends Pause only if the unit still reports backward navigation; a replay
                        // state that has already changed is left alone.
                        if (replayIndicators != null && replayIndicators.getPlayState() == SiriusPlaybackState.NAVIGATING_BACKWARD) {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.Pause);
                        }
                        // Cancels a repeatRewind post only if it is still queued on this handler.
                        handler.removeCallbacks(repeatRewind);
                        break;
                    }
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        // Sends Play only when flag bit 8 is set, the reverse of
                        // performLongBackward, which sends Rewind only while bit 8 is clear. The
                        // flags read here are the ones current at release.
                        if ((playbackControls.getMainController().getMediaController().getFlags() & 8) != 0) {
                            connection.sendMediaCommand(currentSourceID, MediaControl.Play);
                        }
                        break;
                    case 6:
                        // DVD resumes Play on release with no state check.
                        connection.sendDvdCommand(currentSourceID, MediaCommand.Play);
                        break;
                    case 7:
                        // Marine only cancels the pending repeat; it sends no stop command.
                        handler.removeCallbacks(repeatRewind);
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
        return true;
    }

    /**
     * Center button press. Its ordinal groups match getCenterButtonDrawableResId, so the button
     * toggles mute exactly where it shows the mute selector. Media ordinals go to DabPlayPause
     * except ordinal 12, which uses MediaPlayPause, and ordinal 6 uses the DVD handler.
     */
    public static final void performCenterButtonClick() {
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                    case 7:
                    case 11:
                        playbackControls.getMainController().getAudioController().toggleMute();
                        break;
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        DabPlayPause.handlePlayPauseClick(currentSourceID, connection);
                        break;
                    case 6:
                        DvdHandler.handlePlayPauseClick(currentSourceID, connection);
                        break;
                    case 12:
                        MediaPlayPause.handlePlayPauseClick(currentSourceID, connection);
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
    }

    /**
     * Mirror of performBackward, with forward commands and getNextPreset. The ordinal groups in
     * the two switches are identical.
     */
    public static final void performForward() {
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                        // As in performBackward, a running scan is only stopped. Mode 3 jumps to
                        // the preset after the current frequency.
                        if (TunerState.tunerNotScanning(currentSourceID, connection)) {
                            int tuner1Mode = TunerState.tuner1Mode;
                            if (tuner1Mode == 1) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.StepForward);
                            } else if (tuner1Mode == 2) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.ScanForward);
                            } else if (tuner1Mode == 3) {
                                long frequency = playbackControls.getMainController().getTuner().getFrequency();
                                connection.sendTunerCommand(currentSourceID, TunerCommand.GotoFreq, PresetNavigatorKt.getNextPreset(frequency, TunerState.tuner1Presets));
                            }
                        }
                        break;
                    case 1:
                        if (TunerState.tunerNotScanning(currentSourceID, connection)) {
                            int tuner2Mode = TunerState.tuner2Mode;
                            if (tuner2Mode == 1) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.StepForward);
                            } else if (tuner2Mode == 2) {
                                connection.sendTunerCommand(currentSourceID, TunerCommand.ScanForward);
                            } else if (tuner2Mode == 3) {
                                long frequency2 = playbackControls.getMainController().getTuner().getFrequency();
                                connection.sendTunerCommand(currentSourceID, TunerCommand.GotoFreq, PresetNavigatorKt.getNextPreset(frequency2, TunerState.tuner2Presets));
                            }
                        }
                        break;
                    case 2:
                    case 11:
                        // One press raises the aux gain by one until it reaches 9.
                        AuxGainHandler.handleForwardClick(currentSourceID, connection);
                        break;
                    case 3:
                        SiriusHandler.handleForwardClick(currentSourceID, connection);
                        break;
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        connection.sendMediaCommand(currentSourceID, MediaControl.SkipForward);
                        break;
                    case 6:
                        DvdHandler.handleForwardClick(currentSourceID, connection);
                        break;
                    case 7:
                        // Mode 1 steps one channel up and mode 3 jumps to the next marine preset.
                        // A running scan is only stopped, and the scan mode is cleared below.
                        if (TunerState.vhfNotScanning(currentSourceID, connection)) {
                            int marineMode = TunerState.marineMode;
                            if (marineMode == 1) {
                                connection.sendMarineTunerCommand(currentSourceID, TuneCommand.StepUpChannel);
                            } else if (marineMode == 3) {
                                long channel = playbackControls.getMainController().getMarineTuner().getChannel();
                                connection.sendMarineTunerCommand(currentSourceID, TuneCommand.GotoChannel, (int) PresetNavigatorKt.getNextPreset(channel, TunerState.marinePresets));
                            }
                            break;
                        }
                        playbackControls.getMainController().setMarineScanMode(false);
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
    }

    /**
     * Release handler for the forward button. It mirrors performBackwardTouch, using
     * fastForwarding, repeatFastForward and flag bit 4.
     */
    public static final boolean performForwardTouch(View view, MotionEvent event, Handler handler) {
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(event, "event");
        Intrinsics.checkNotNullParameter(handler, "handler");
        boolean onTouchEvent = view.onTouchEvent(event);
        if (event.getAction() != 1 || !fastForwarding) {
            return onTouchEvent;
        }
        // Cleared first for the same reason as rewinding in performBackwardTouch:
        // RepeatFastForward reads this flag before doing anything.
        fastForwarding = false;
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                    case 1:
                        connection.sendTunerCommand(currentSourceID, TunerCommand.SeekStop);
                        break;
                    case 3: {
                        SiriusReplayIndicators replayIndicators = playbackControls.getMainController().getSiriusController().getReplayIndicators();
                        // Sends Pause only while the unit still reports forward navigation, then
                        // drops any repeat still queued on this handler.
                        if (replayIndicators != null && replayIndicators.getPlayState() == SiriusPlaybackState.NAVIGATING_FORWARD) {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.Pause);
                        }
                        handler.removeCallbacks(repeatFastForward);
                        break;
                    }
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        // Bit 4 here pairs with performLongForward, which sends FastForward only
                        // while bit 4 is clear.
                        if ((playbackControls.getMainController().getMediaController().getFlags() & 4) != 0) {
                            connection.sendMediaCommand(currentSourceID, MediaControl.Play);
                        }
                        break;
                    case 6:
                        connection.sendDvdCommand(currentSourceID, MediaCommand.Play);
                        break;
                    case 7:
                        handler.removeCallbacks(repeatFastForward);
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
        return true;
    }

    /**
     * Start of a long press backward. rewinding is set before the lock and the connection check,
     * so the next ACTION_UP takes the release path in performBackwardTouch even if nothing was
     * sent. Only the Sirius and marine ordinals post repeatRewind. The tuner, media and DVD
     * commands are sent once and are stopped or resumed on release.
     */
    public static final void performLongBackward(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        rewinding = true;
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                        // Seeking is skipped in preset mode 3 and while a scan runs. Unlike
                        // tunerNotScanning, this leaves a running scan as it is.
                        if (TunerState.tuner1Mode != 3 && !playbackControls.getMainController().getTuner().isScanning()) {
                            connection.sendTunerCommand(currentSourceID, TunerCommand.SeekBackward);
                        }
                        break;
                    case 1:
                        if (TunerState.tuner2Mode != 3 && !playbackControls.getMainController().getTuner().isScanning()) {
                            connection.sendTunerCommand(currentSourceID, TunerCommand.SeekBackward);
                        }
                        break;
                    case 3: {
                        SiriusReplayIndicators replayIndicators = playbackControls.getMainController().getSiriusController().getReplayIndicators();
                        // With no replay indicators, or during live play, the press changes
                        // channel; any replay state rewinds by time instead. RepeatRewind makes
                        // the same choice again every 250 ms while the button is held.
                        if (replayIndicators == null || replayIndicators.getPlayState() == SiriusPlaybackState.LIVE) {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.PreviousChannel);
                        } else {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.RewindByTime);
                        }
                        handler.postDelayed(repeatRewind, 250L);
                        break;
                    }
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        // Sends Rewind only while flag bit 8 is clear. Example: flags 9 sends
                        // nothing, and flags 1 sends Rewind.
                        if ((playbackControls.getMainController().getMediaController().getFlags() & 8) == 0) {
                            connection.sendMediaCommand(currentSourceID, MediaControl.Rewind);
                        }
                        break;
                    case 6:
                        connection.sendDvdCommand(currentSourceID, MediaCommand.Rewind);
                        break;
                    case 7:
                        // Preset mode 3 gets no stepping. Other modes step down now and start the
                        // 250 ms repeat.
                        if (TunerState.marineMode != 3) {
                            connection.sendMarineTunerCommand(currentSourceID, TuneCommand.StepDownChannel);
                            handler.postDelayed(repeatRewind, 250L);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
    }

    /**
     * Mirror of performLongBackward. It sets fastForwarding, seeks forward, and for the Sirius and
     * marine ordinals starts repeatFastForward after 250 ms.
     */
    public static final void performLongForward(Handler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        fastForwarding = true;
        PlaybackControls playbackControls = instance;
        playbackControls.getMainController().appLock();
        HeadUnitConnection2 connection = playbackControls.getMainController().getConnection();
        if (connection != null) {
            int currentSourceID = playbackControls.getMainController().getSourceController().getCurrentSourceID();
            SourceType currentSourceType = playbackControls.getMainController().getSourceController().getCurrentSourceType();
            if (currentSourceType != null) {
                switch (currentSourceType.ordinal()) {
                    case 0:
                        if (TunerState.tuner1Mode != 3 && !playbackControls.getMainController().getTuner().isScanning()) {
                            connection.sendTunerCommand(currentSourceID, TunerCommand.SeekForward);
                        }
                        break;
                    case 1:
                        if (TunerState.tuner2Mode != 3 && !playbackControls.getMainController().getTuner().isScanning()) {
                            connection.sendTunerCommand(currentSourceID, TunerCommand.SeekForward);
                        }
                        break;
                    case 3: {
                        SiriusReplayIndicators replayIndicators = playbackControls.getMainController().getSiriusController().getReplayIndicators();
                        // Live play, or no indicators, moves to the next channel; any replay state
                        // fast-forwards by time.
                        if (replayIndicators == null || replayIndicators.getPlayState() == SiriusPlaybackState.LIVE) {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.NextChannel);
                        } else {
                            connection.sendSiriusCommand(currentSourceID, RemoteCommand.FastForwardByTime);
                        }
                        handler.postDelayed(repeatFastForward, 250L);
                        break;
                    }
                    case 4:
                    case 5:
                    case 9:
                    case 10:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                        // Sends FastForward only while flag bit 4 is clear. Example: flags 4 or 12
                        // send nothing, and flags 1 sends FastForward.
                        if ((playbackControls.getMainController().getMediaController().getFlags() & 4) == 0) {
                            connection.sendMediaCommand(currentSourceID, MediaControl.FastForward);
                        }
                        break;
                    case 6:
                        connection.sendDvdCommand(currentSourceID, MediaCommand.FastForward);
                        break;
                    case 7:
                        // Same mode-3 exclusion as in performLongBackward.
                        if (TunerState.marineMode != 3) {
                            connection.sendMarineTunerCommand(currentSourceID, TuneCommand.StepUpChannel);
                            handler.postDelayed(repeatFastForward, 250L);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
        playbackControls.getMainController().app_unlock();
    }

    static {
        repeatFastForward = new RepeatFastForward();
        repeatRewind = new RepeatRewind();
    }

    /**
     * Chooses play or pause from the media flags, and bits 4 and 8 take priority over bit 1.
     * Examples: flags 5 sends Play, flags 1 sends Pause, flags 2 sends Play, and flags 0 or 16
     * send nothing.
     */
    public static final class MediaPlayPause {
        public static final void handlePlayPauseClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            int flags = PlaybackControls.instance.getMainController().getMediaController().getFlags();
            if ((flags & 0xc) != 0) {
                headUnitConnection2.sendMediaCommand(i, MediaControl.Play);
            } else if ((flags & 1) != 0) {
                headUnitConnection2.sendMediaCommand(i, MediaControl.Pause);
            } else if ((flags & 2) != 0) {
                headUnitConnection2.sendMediaCommand(i, MediaControl.Play);
            }
        }
    }

    /**
     * Moves the aux gain one step within -9 to 9, starting from the controller's current gain.
     * Nothing is sent when no AuxGain is known. Example: gain -9 going backward sends nothing, and
     * gain 0 going backward sets -1.
     */
    public static final class AuxGainHandler {
        public static final void handleBackwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            AuxGain auxGain = PlaybackControls.instance.getMainController().getAuxGain();
            if (auxGain != null) {
                int gain = auxGain.getGain();
                if (gain > -9) {
                    headUnitConnection2.setAuxGain(i, gain - 1);
                }
            }
        }

        public static final void handleForwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            AuxGain auxGain = PlaybackControls.instance.getMainController().getAuxGain();
            if (auxGain != null) {
                int gain = auxGain.getGain();
                if (gain < 9) {
                    headUnitConnection2.setAuxGain(i, gain + 1);
                }
            }
        }
    }

    /**
     * Short-press DVD actions. Backward and forward change track with no state check.
     */
    public static final class DvdHandler {
        public static final void handleBackwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            headUnitConnection2.sendDvdCommand(i, MediaCommand.PreviousTrack);
        }

        public static final void handleForwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            headUnitConnection2.sendDvdCommand(i, MediaCommand.NextTrack);
        }

        /**
         * Sends Play in every case except a Playing disc that is not a DVD at title 0 and track 0,
         * which gets Pause. SkipForward, SkipRewind, Paused, Stopped and a null state all resume
         * with Play.
         */
        public static final void handlePlayPauseClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            PlaybackControls playbackControls = PlaybackControls.instance;
            PlaybackState playState = playbackControls.getMainController().getDvdController().getPlayState();
            DiscStatus diskState = playbackControls.getMainController().getDvdController().getDiskState();
            MainController mainController = playbackControls.getMainController();
            if (playState == PlaybackState.SkipForward || playState == PlaybackState.SkipRewind) {
                headUnitConnection2.sendDvdCommand(i, MediaCommand.Play);
            } else if (playState == PlaybackState.Playing) {
                if (diskState == DiscStatus.Dvd && mainController.getDvdController().getTitleNumber() == 0 && mainController.getDvdController().getTrackNumber() == 0) {
                    headUnitConnection2.sendDvdCommand(i, MediaCommand.Play);
                } else {
                    headUnitConnection2.sendDvdCommand(i, MediaCommand.Pause);
                }
            } else {
                headUnitConnection2.sendDvdCommand(i, MediaCommand.Play);
            }
        }
    }

    /**
     * Applies the same flag rules as MediaPlayPause, but needs a media controller and a current
     * source. It also sends Play for a DAB source whose flags are 0. Flags 0 skips the three
     * earlier branches, so one click sends at most one command.
     */
    public static final class DabPlayPause {
        public static final void handlePlayPauseClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            MainController mainController = PlaybackControls.instance.getMainController();
            if (mainController.getMediaController() != null) {
                int flags = mainController.getMediaController().getFlags();
                Source currentSource = mainController.getSourceController().getCurrentSource();
                if (currentSource != null) {
                    SourceType sourceType = currentSource.getSourceType();
                    if ((flags & 0xc) != 0) {
                        headUnitConnection2.sendMediaCommand(i, MediaControl.Play);
                    } else if ((flags & 1) != 0) {
                        headUnitConnection2.sendMediaCommand(i, MediaControl.Pause);
                    } else if ((flags & 2) != 0) {
                        headUnitConnection2.sendMediaCommand(i, MediaControl.Play);
                    }
                    if (sourceType == SourceType.DAB && flags == 0) {
                        headUnitConnection2.sendMediaCommand(i, MediaControl.Play);
                    }
                }
            }
        }
    }

    /**
     * Short presses move one channel either way. The two play/pause variants depend on the replay
     * state.
     */
    public static final class SiriusHandler {
        public static final void handleBackwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            headUnitConnection2.sendSiriusCommand(i, RemoteCommand.PreviousChannel);
        }

        public static final void handleForwardClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            headUnitConnection2.sendSiriusCommand(i, RemoteCommand.NextChannel);
        }

        /**
         * Live play gets Pause, any other replay state gets JumpToLiveMode, and no indicators gets
         * Pause. A null connection sends nothing, but the Sirius controller has already been read
         * by then.
         */
        public static final void handleLongPlayPauseLongClick(int i, HeadUnitConnection2 headUnitConnection2) {
            SiriusReplayIndicators replayIndicators = PlaybackControls.instance.getMainController().getSiriusController().getReplayIndicators();
            if (headUnitConnection2 == null) {
                return;
            }
            if (replayIndicators != null) {
                headUnitConnection2.sendSiriusCommand(i, replayIndicators.getPlayState() == SiriusPlaybackState.LIVE ? RemoteCommand.Pause : RemoteCommand.JumpToLiveMode);
            } else {
                headUnitConnection2.sendSiriusCommand(i, RemoteCommand.Pause);
            }
        }

        /**
         * Checks run in this order. A SubscriptionUpdate alert retunes to the current channel.
         * Outside replay mode, the press advances the tuning mode. In replay mode, PLAY_IN_BUFFER
         * pauses and PAUSED plays; other replay states send nothing.
         */
        public static final void handlePlayPauseClick(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            SiriusPacketHandler siriusController = PlaybackControls.instance.getMainController().getSiriusController();
            if (siriusController != null) {
                if (siriusController.getAlert() == AlertType.SubscriptionUpdate) {
                    headUnitConnection2.sendSiriusCommand(i, RemoteCommand.GotoChannel, siriusController.getChannel());
                } else if (!siriusController.isInReplayMode()) {
                    headUnitConnection2.sendSiriusCommand(i, RemoteCommand.NextTuningMode);
                } else {
                    SiriusPlaybackState playState = siriusController.getReplayIndicators().getPlayState();
                    if (playState == SiriusPlaybackState.PLAY_IN_BUFFER) {
                        headUnitConnection2.sendSiriusCommand(i, RemoteCommand.Pause);
                    } else if (playState == SiriusPlaybackState.PAUSED) {
                        headUnitConnection2.sendSiriusCommand(i, RemoteCommand.Play);
                    }
                }
            }
        }
    }

    /**
     * Static tuning state read by the forward and backward actions. Modes 1, 2 and 3 select
     * stepping, scanning and preset jumps, and marine uses only 1 and 3. The default 0 matches
     * none of them, so a press sends at most a scan stop until a mode is set. All preset lists
     * start empty.
     */
    public static final class TunerState {
        public static int tuner2Mode;
        public static int tuner1Mode;
        public static int marineMode;
        public static List<Long> marinePresets = CollectionsKt.emptyList();
        public static List<Long> tuner1Presets = CollectionsKt.emptyList();
        public static List<Long> tuner2Presets = CollectionsKt.emptyList();

        /**
         * Returns true when there is no tuner or no scan is running. Otherwise it sends
         * StopScanning as a side effect and returns false, so callers treat false as a press that
         * is already handled.
         */
        public static final boolean tunerNotScanning(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            PlaybackControls playbackControls = PlaybackControls.instance;
            if (playbackControls.getMainController().getTuner() == null || !playbackControls.getMainController().getTuner().isScanning()) {
                return true;
            }
            headUnitConnection2.sendTunerCommand(i, TunerCommand.StopScanning);
            return false;
        }

        /**
         * Marine counterpart: returns true when there is no scan mode object or it is disabled;
         * otherwise it stops the marine scan and returns false.
         */
        public static final boolean vhfNotScanning(int i, HeadUnitConnection2 headUnitConnection2) {
            Intrinsics.checkNotNullParameter(headUnitConnection2, "connection");
            PlaybackControls playbackControls = PlaybackControls.instance;
            if (playbackControls.getMainController().getMarineScanMode() != null
                    && playbackControls.getMainController().getMarineScanMode().getEnabled()) {
                headUnitConnection2.sendMarineTunerCommand(i, TuneCommand.StopScanning);
                return false;
            }
            return true;
        }
    }

    // Maps SourceType ordinals to the case labels used by getCenterButtonDrawableResId.
    public static final class WhenMappings {
        /**
         * Indexed by ordinal. Entries that are not set stay 0, which no case label uses, so those
         * types reach default.
         */
        public static final int[] $EnumSwitchMapping$0;

        static {
            // Sized to the number of SourceType constants; the highest index written is 16.
            int[] mapping = new int[SourceType.values().length];
            try {
                mapping[5] = 1;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[4] = 2;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[9] = 3;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[16] = 4;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[15] = 5;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[10] = 6;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[13] = 7;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[14] = 8;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[12] = 9;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[6] = 10;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[0] = 11;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[1] = 12;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[11] = 13;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[2] = 14;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[3] = 15;
            } catch (NoSuchFieldError ignored) {}
            try {
                mapping[7] = 16;
            } catch (NoSuchFieldError ignored) {}
            $EnumSwitchMapping$0 = mapping;
        }
    }
}
