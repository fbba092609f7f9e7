/*
 * Stateless ViewModel that turns main-screen UI events into commands for the head unit. Every
 * method fetches the shared MainController from ControllerHolder at call time, reads the current
 * power state, mute flag or Sirius alert or info object from it, and sends a command through the
 * controller or its connection. The dialog handlers map a button code to an action number and
 * delegate to four send helpers that copy ids from the alert or info object into a connection
 * call. Further methods gate software update checks on stored preference flags, resolve a head
 * unit display name and decide whether to show a rating prompt.
 */
package app.main;

import analytics.RemoteConfigHelper;
import analytics.UpdateManager;

import android.content.SharedPreferences;

import androidx.lifecycle.ViewModel;

import app.controller.ControllerHolder;
import app.controller.MainController;

import app.protocol.HeadUnitVersionPacket;
import app.protocol.PowerStateMessage;
import app.protocol.SiriusArtistSongAlert;
import app.protocol.SiriusArtistSongInfo;
import app.protocol.SiriusTeamInfo;
import app.protocol.SportAlert;
import app.protocol.SwitchState;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;

import rating.StarRatingManager;

public final class MainScreenActions extends ViewModel {
    /**
     * Each preference flag defaults to false and is tested independently, so any number of the
     * eight checks may start in one call, always in the listed order. A flag key always matches
     * the digits in the middle of the identifier sent for it, and every check passes 3 as its
     * second argument.
     */
    public final void checkForSoftwareUpdates(SharedPreferences sharedPreferences) {
        if (sharedPreferences.getBoolean("2934", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B2934-00", 3);
        }
        if (sharedPreferences.getBoolean("3031", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B3031-00", 3);
        }
        if (sharedPreferences.getBoolean("3271", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B3271-00", 3);
        }
        if (sharedPreferences.getBoolean("3390", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B3390-00", 3);
        }
        if (sharedPreferences.getBoolean("3576", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B3576-00", 3);
        }
        if (sharedPreferences.getBoolean("4090", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B4090-00", 3);
        }
        if (sharedPreferences.getBoolean("3786", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B3786-00", 3);
        }
        if (sharedPreferences.getBoolean("4004", false)) {
            UpdateManager.getInstance().checkForSoftwareUpdate("006-B4004-00", 3);
        }
    }

    /**
     * Returns the inverse of z. With z true it enables mute only when it is not already on,
     * avoiding a repeated send, and returns false; with z false it sends nothing and returns true.
     */
    public final boolean doMuteLayoutTouch(boolean z) {
        if (z) {
            if (!ControllerHolder.getMainControllerInstance().getAudioController().getMuteEnabled()) {
                ControllerHolder.getMainControllerInstance().getAudioController().sendMuteEnabled(true);
            }
            return false;
        }
        return true;
    }

    /**
     * Toggles power: any state other than OFF sends OFF, and only OFF sends ON. If the controller
     * has no power state yet the click is ignored.
     */
    public final void doPowerButtonClick() {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        PowerStateMessage powerState = mainControllerInstance.getPowerState();
        if (powerState == null) {
            return;
        }
        if (SwitchState.OFF != powerState.getState()) {
            mainControllerInstance.setPowerState(SwitchState.OFF.value());
        } else {
            mainControllerInstance.setPowerState(SwitchState.ON.value());
        }
    }

    /**
     * The button codes -1, -2 and -3 used in these handlers are the values of Android's
     * DialogInterface BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL. Here positive sends
     * action 0, negative sends action 1, and any other code does nothing.
     */
    public final void doSiriusArtistSongAlertDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        // The alert is fetched before the button is checked, so an unmatched code still reads it
        // but sends nothing.
        SiriusArtistSongAlert siriusArtistSongAlert = mainControllerInstance.getSiriusController().getSiriusArtistSongAlert();
        if (i != -2) {
            if (i == -1) {
                sendSiriusArtistSongUserAction(siriusArtistSongAlert, 0);
                return;
            }
            return;
        }
        sendSiriusArtistSongUserAction(siriusArtistSongAlert, 1);
    }

    /**
     * Neutral (-3) sends action 0, negative (-2) sends 3, positive (-1) sends 1; any other code
     * returns without sending.
     */
    public final void doSiriusArtistSongSaveDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SiriusArtistSongInfo siriusArtistSongInfo = mainControllerInstance.getSiriusController().getSiriusArtistSongInfo();
        if (i == -3) {
            sendSelectSiriusArtist(siriusArtistSongInfo, 0);
        } else if (i == -2) {
            sendSelectSiriusArtist(siriusArtistSongInfo, 3);
        } else {
            if (i != -1) {
                return;
            }
            sendSelectSiriusArtist(siriusArtistSongInfo, 1);
        }
    }

    /**
     * Both buttons report the alert's channel id with a second code of 0; positive sends action 0
     * and negative action 1. The alert must be non-null whenever a matching button arrives, since
     * its channel id is read.
     */
    public final void doSiriusGameAlertDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SportAlert siriusSportAlert = mainControllerInstance.getSiriusController().getSiriusSportAlert();
        if (i != -2) {
            if (i == -1) {
                sendSiriusSportAlertUserAction(siriusSportAlert, 0, 0, siriusSportAlert.getChannelId());
                return;
            }
            return;
        }
        sendSiriusSportAlertUserAction(siriusSportAlert, 1, 0, siriusSportAlert.getChannelId());
    }

    /**
     * Lets the caller choose the action codes: negative sends i2, positive sends i3, and other
     * codes, including neutral, are ignored.
     */
    public final void doSiriusSaveDialogsClick(int i, int i2, int i3) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SiriusArtistSongInfo siriusArtistSongInfo = mainControllerInstance.getSiriusController().getSiriusArtistSongInfo();
        if (i == -2) {
            sendSelectSiriusArtist(siriusArtistSongInfo, i2);
        } else {
            if (i != -1) {
                return;
            }
            sendSelectSiriusArtist(siriusArtistSongInfo, i3);
        }
    }

    /**
     * Only the positive button acts, selecting the first team; every other code leaves the
     * selection unchanged.
     */
    public final void doSiriusSingleTeamConfirmationDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SiriusTeamInfo siriusTeamInfo = mainControllerInstance.getSiriusController().getSiriusTeamInfo();
        if (i != -1) {
            return;
        }
        sendSelectSiriusTeam(siriusTeamInfo, siriusTeamInfo.getTeam1Id());
    }

    /**
     * Flash alerts use second code 1 and the flash id instead of the channel id. Neutral sends
     * action 1, negative 2, positive 0.
     */
    public final void doSiriusSportFlashAlertDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SportAlert siriusSportAlert = mainControllerInstance.getSiriusController().getSiriusSportAlert();
        if (i == -3) {
            sendSiriusSportAlertUserAction(siriusSportAlert, 1, 1, siriusSportAlert.getFlashId());
        } else if (i == -2) {
            sendSiriusSportAlertUserAction(siriusSportAlert, 2, 1, siriusSportAlert.getFlashId());
        } else {
            if (i != -1) {
                return;
            }
            sendSiriusSportAlertUserAction(siriusSportAlert, 0, 1, siriusSportAlert.getFlashId());
        }
    }

    /**
     * Neutral picks the second team and positive the first; negative and any other code send
     * nothing.
     */
    public final void doSiriusTwoTeamsConfirmationDialogClick(int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        SiriusTeamInfo siriusTeamInfo = mainControllerInstance.getSiriusController().getSiriusTeamInfo();
        if (i == -3) {
            sendSelectSiriusTeam(siriusTeamInfo, siriusTeamInfo.getTeam2Id());
        } else {
            if (i != -1) {
                return;
            }
            sendSelectSiriusTeam(siriusTeamInfo, siriusTeamInfo.getTeam1Id());
        }
    }

    /**
     * Prefers the model name from the head unit's version packet, guarding against both a missing
     * controller and a missing packet.
     */
    public final String getHeadUnitName() {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        if (mainControllerInstance != null) {
            HeadUnitVersionPacket headUnitSoftwareInfo = mainControllerInstance.getHeadUnitSoftwareInfo();
            if (headUnitSoftwareInfo != null) {
                return headUnitSoftwareInfo.getModelName();
            }
        }
        MainController controllerInstance = ControllerHolder.getMainControllerInstance();
        HeadUnitVersionPacket headUnitSoftwareInfo = controllerInstance != null ? controllerInstance.getHeadUnitSoftwareInfo() : null;
        if (headUnitSoftwareInfo != null) {
            return headUnitSoftwareInfo.getModelName();
        }
        // Reached when no controller or no version packet exists; the localized update_firmware
        // string is returned in place of a model name.
        FusionLinkApplication fusionLinkApplication = FusionLinkApplication.getInstance();
        return fusionLinkApplication.getString(R.string.update_firmware);
    }

    /**
     * i is the action code chosen by the dialog handlers; source, artist and song ids, artist name
     * and song title are copied from the info object. Both the controller and siriusArtistSongInfo
     * must be non-null here, as neither is checked.
     */
    public final void sendSelectSiriusArtist(SiriusArtistSongInfo siriusArtistSongInfo, int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        mainControllerInstance.getConnection().sendSelectSiriusArtist(siriusArtistSongInfo.getSourceId(), i, siriusArtistSongInfo.getArtistId(), siriusArtistSongInfo.getSongId(), siriusArtistSongInfo.getArtistName(), siriusArtistSongInfo.getSongTitle());
    }

    /**
     * i is the team id to select, taken from team1 or team2 by the caller; source and league ids
     * come from the info object.
     */
    public final void sendSelectSiriusTeam(SiriusTeamInfo siriusTeamInfo, int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        mainControllerInstance.getConnection().sendSelectSiriusTeam(siriusTeamInfo.getSourceId(), i, siriusTeamInfo.getLeagueId());
    }

    /**
     * Forwards the user's action code together with the alert's source, type, channel, artist,
     * song and program ids.
     */
    public final void sendSiriusArtistSongUserAction(SiriusArtistSongAlert siriusArtistSongAlert, int i) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        mainControllerInstance.getConnection().sendSiriusArtistSongUserAction(siriusArtistSongAlert.getSourceId(), i, siriusArtistSongAlert.getAlertType(), siriusArtistSongAlert.getChannelId(), siriusArtistSongAlert.getArtistId(), siriusArtistSongAlert.getSongId(), siriusArtistSongAlert.getProgramId());
    }

    /**
     * i is the action, i2 separates normal alerts (0) from flash alerts (1), and i3 is the channel
     * or flash id; home team, league and program ids come from the alert.
     */
    public final void sendSiriusSportAlertUserAction(SportAlert sportAlert, int i, int i2, int i3) {
        MainController mainControllerInstance = ControllerHolder.getMainControllerInstance();
        mainControllerInstance.getConnection().sendSiriusSportAlertUserAction(sportAlert.getSourceId(), i, i2, i3, sportAlert.getHomeTeamId(), sportAlert.getLeagueId(), sportAlert.getProgramId());
    }

    /**
     * Both the local rating manager and the remote config flag must agree; && short-circuits, so
     * the remote flag is read only when the local check passes.
     */
    public final boolean shouldShowStarRatingPopUp() {
        return StarRatingManager.Instance.shouldShowStarRatingPopup() && RemoteConfigHelper.INSTANCE.getStarRatingEnabledStatus();
    }
}
