/*
 * Builds the alert and save-result dialogs for artist/song and sports-team events. Each method
 * assembles a title, a body and button labels from string resources and the fields of a protocol
 * object, then hands them to DialogUtils.createAlertDialog. The class holds no state, so the
 * methods can be called in any order. The two save-confirmation methods return null for event
 * codes they do not recognise.
 */
package app.dialog2;

import analytics.DialogUtils;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import text.TextFormatter;

import fusion.link.remote.R;

import util.ComposeHelpers;

import app.protocol.SportAlert;
import app.protocol.SiriusTeamEvent;
import app.protocol.SiriusTeamInfo;
import app.protocol.SiriusArtistSongAlert;
import app.protocol.SiriusArtistSongEvent;

public final class AlertDialogFactory {

    /**
     * The title comes from isArtistAlert, but both branches build the same body: artist name, song
     * title, then a channel line formatted by TXT_CH_ID and followed by ": " and the channel name.
     * Both branches also pass the same two labels, Tune then Dismiss.
     */
    public static DialogFragment createArtistSongAlertDialog(Context context, SiriusArtistSongAlert alert) {
        if (alert.isArtistAlert()) {
            return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ARTIST_ALERT),
                    alert.getArtistName() + "\n" + alert.getSongTitle() + "\n" +
                    context.getString(R.string.TXT_CH_ID, alert.getChannelId()) + ": " + alert.getChannelName(),
                    context.getString(R.string.TXT_TUNE), context.getString(R.string.TXT_DISMISS));
        }
        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_SONG_ALERT),
                alert.getArtistName() + "\n" + alert.getSongTitle() + "\n" +
                context.getString(R.string.TXT_CH_ID, alert.getChannelId()) + ": " + alert.getChannelName(),
                context.getString(R.string.TXT_TUNE), context.getString(R.string.TXT_DISMISS));
    }

    public static DialogFragment createArtistSongSaveConfirmation(Context context, SiriusArtistSongEvent saveEvent) {
        // Event code 0 reports a successful save, 1 shows the already-exists message and 2 shows
        // the memory-full message. Any other code falls through to the null return.
        switch (saveEvent.getEvent()) {
            case 0: {
                DialogFragment dialogFragment;
                // A save action of 0 reports an artist save, and any other value reports a song
                // save. Apart from that, the two bodies are built the same way.
                if (saveEvent.getSaveAction() == 0) {
                    // The free-slot figure is maxSize minus savedCount. For example, with maxSize
                    // 10 and savedCount 3, the dialog shows 3 used and 7 empty; nothing stops the
                    // result from going negative if the count ever exceeds the maximum.
                    dialogFragment = DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                            context.getString(R.string.TXT_ARTIST_SAVED) + "\n" +
                            context.getString(R.string.TXT_NUMBER_USED, saveEvent.getSavedCount()) + "\n" +
                            context.getString(R.string.TXT_NUMBER_EMPTY, saveEvent.getMaxSize() - saveEvent.getSavedCount()),
                            context.getString(R.string.ok));
                } else {
                    dialogFragment = DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                            context.getString(R.string.TXT_SONG_SAVED) + "\n" +
                                    context.getString(R.string.TXT_NUMBER_USED, saveEvent.getSavedCount()) + "\n" +
                                    context.getString(R.string.TXT_NUMBER_EMPTY, saveEvent.getMaxSize() - saveEvent.getSavedCount()),
                            context.getString(R.string.ok));
                }
                return dialogFragment;
            }

            case 1:
                // This case uses the overload that takes resource ids instead of resolved strings,
                // so no formatting arguments are needed.
                return DialogUtils.createAlertDialog(context,
                        R.string.TXT_ALERT_MESSAGE,
                        R.string.TXT_ALREADY_EXISTS,
                        R.string.ok);

            case 2:
                return DialogUtils.createAlertDialog(context,
                        R.string.TXT_ALERT_MESSAGE,
                        R.string.TXT_MEMORY_FULL,
                        R.string.ok);
        }
        // Callers must handle null here, because unknown event codes build no dialog.
        return null;
    }

    /**
     * The two availability flags select one of four dialogs, with one, two, two and three labels.
     * The label order differs between branches: Cancel comes before Save Song when only the song
     * is available, after Save Artist when only the artist is available, and last after Save Song
     * and Save Artist when both are available.
     */
    public static DialogFragment createArtistSongSaveDialog(Context context, boolean artistPresetAvailable, boolean songPresetAvailable) {
        if (!artistPresetAvailable && !songPresetAvailable) {
            // Neither preset is available, so the only button offered is Cancel.
            return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                    context.getString(R.string.TXT_ARTIST_NOT_AVAILABLE) + "\n" +
                            context.getString(R.string.TXT_SONG_NOT_AVAILABLE),
                    context.getString(R.string.TXT_CANCEL_STR));
        }

        if (!artistPresetAvailable) {
            return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                    context.getString(R.string.TXT_ARTIST_NOT_AVAILABLE) + "\n" +
                            context.getString(R.string.TXT_SAVE_SONG) + "?",
                    context.getString(R.string.TXT_CANCEL_STR),
                    context.getString(R.string.TXT_SAVE_SONG));
        }

        if (!songPresetAvailable) {
            return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                    context.getString(R.string.TXT_SAVE_ARTIST) + "?\n" +
                            context.getString(R.string.TXT_SONG_NOT_AVAILABLE),
                    context.getString(R.string.TXT_SAVE_ARTIST),
                    context.getString(R.string.TXT_CANCEL_STR));
        }

        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                context.getString(R.string.TXT_SAVE_ARTIST) + "?\n" +
                        context.getString(R.string.TXT_SAVE_SONG) + "?",
                context.getString(R.string.TXT_SAVE_SONG),
                context.getString(R.string.TXT_SAVE_ARTIST),
                context.getString(R.string.TXT_CANCEL_STR));
    }

    /**
     * The league name is formatted into the title. The body lists the home team, the away team and
     * the channel line, in the same layout as the artist alert.
     */
    public static DialogFragment createGameAlertDialog(Context context, SportAlert game) {
        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_GAME_ALERT_TITLE, game.getLeagueName()),
                game.getPrettyHomeTeamName() + "\n" + game.getPrettyAwayTeamName() + "\n" +
                        context.getString(R.string.TXT_CH_ID, game.getChannelId()) + ": " + game.getChannelName(),
                context.getString(R.string.TXT_TUNE), context.getString(R.string.TXT_DISMISS));
    }

    /**
     * The "save team" label plus the team name is used twice: as the button label, and with "?"
     * appended as the question text.
     */
    public static DialogFragment createSaveSingleTeamConfirmationDialog(Context context, SiriusTeamInfo teamInfo) {
        String team1 = context.getString(R.string.TXT_IOS_SAVE_TEAM) + " " + teamInfo.getTeam1Name();
        String question = ComposeHelpers.concat(team1, "?");
        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                question,
                team1,
                context.getString(R.string.TXT_CANCEL_STR));
    }

    /**
     * This uses the same event codes as the artist/song confirmation, but the used-slot count
     * comes from getTeamCount. For example, a team count of 4 and a maximum of 6 shows 4 used and
     * 2 empty.
     */
    public static DialogFragment createSaveTeamConfirmationDialog(Context context, SiriusTeamEvent saveEvent) {
        switch (saveEvent.getEvent()) {
            case 0:
                return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                        context.getString(R.string.TXT_TEAM_SAVED) + "\n" +
                                context.getString(R.string.TXT_NUMBER_USED, saveEvent.getTeamCount()) + "\n" +
                                context.getString(R.string.TXT_NUMBER_EMPTY, saveEvent.getMaxSize() - saveEvent.getTeamCount()),
                        context.getString(R.string.ok));

            case 1:
                return DialogUtils.createAlertDialog(context,
                        R.string.TXT_ALERT_MESSAGE,
                        R.string.TXT_ALREADY_EXISTS,
                        R.string.ok);

            case 2:
                return DialogUtils.createAlertDialog(context,
                        R.string.TXT_ALERT_MESSAGE,
                        R.string.TXT_MEMORY_FULL,
                        R.string.ok);
        }
        // As above, any unrecognised event code yields null.
        return null;
    }

    /**
     * Both team questions are joined with a newline into one body. The buttons are team 1, team 2
     * and Cancel, in that order.
     */
    public static DialogFragment createSaveTwoTeamConfirmationDialog(Context context, SiriusTeamInfo teamInfo) {

        String team1 = context.getString(R.string.TXT_IOS_SAVE_TEAM) + " " + teamInfo.getTeam1Name();
        String team2 = context.getString(R.string.TXT_IOS_SAVE_TEAM) + " " + teamInfo.getTeam2Name();
        String question1 = ComposeHelpers.concat(team1, "?");
        String question2 = ComposeHelpers.concat(team2, "?");
        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_ALERT_MESSAGE),
                TextFormatter.concat(question1, "\n", question2),
                team1,
                team2,
                context.getString(R.string.TXT_CANCEL_STR));
    }

    /**
     * The body is identical to the game alert. Only the title resource differs, and three labels
     * are offered: Listen, Ignore and Cancel.
     */
    public static DialogFragment createSportFlashAlert(Context context, SportAlert sportAlert) {
        return DialogUtils.createAlertDialog(context.getString(R.string.TXT_SPORT_FLASH_TITLE, sportAlert.getLeagueName()),
                sportAlert.getPrettyHomeTeamName() + "\n" + sportAlert.getPrettyAwayTeamName() + "\n" +
                        context.getString(R.string.TXT_CH_ID, sportAlert.getChannelId()) + ": " + sportAlert.getChannelName(),
                context.getString(R.string.TXT_LISTEN), context.getString(R.string.TXT_IGNORE), context.getString(R.string.TXT_CANCEL_STR));
    }
}
