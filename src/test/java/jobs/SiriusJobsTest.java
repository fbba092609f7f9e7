package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PlaylistActivity;

import host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Satellite radio on the main screen (SiriusView, SiriusPacketHandler, PlaybackControls), its
 * parental lock (PinDialogBaseFragment, PinNumberDialogFragment) and its alert and favourite
 * dialogs (MainActivityPhone, MainScreenActions) against the head-unit stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SiriusJobsTest {

    /** The payload of the next command of this id the stand-in received, as text. */
    private static String command(Host host, int id) throws InterruptedException {
        return Arrays.toString(host.awaitCommand(id, 3000).payload());
    }

    /** Runs until these texts show on the screen. */
    private static void shows(Host host, String... texts) throws InterruptedException {
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().containsAll(List.of(texts)), 5000));
    }

    /** Runs until a dialog shows these texts. */
    private static void dialogShows(Host host, String... texts) throws InterruptedException {
        assertTrue(host.lastDialogTexts().toString(), host.idleUntil(() -> host.lastDialogTexts().containsAll(List.of(texts)), 5000));
    }

    /** Types the code into the PIN dialog and taps OK. */
    private static void enterCode(Host host, String code) {
        ((EditText) host.dialog().findViewById(R.id.pinEditText)).setText(code);
        assertTrue(host.tapDialog("OK"));
    }

    @Test
    public void channelsTuningModeAndReplay() throws Exception {
        try (Host host = TunerJobsTest.startOn(3)) {
            shows(host, "20", "Rock Deck", "Rock", "North Wind", "Open Water", "Manual");

            // the unit reports an updated subscription (AlertType 3, sent with its status on a
            // key of its own); a tap on the mode goes to the channel again and the alert is gone
            synchronized (host.headUnit()) {
                host.headUnit().state().sxmAlert = 3;
            }
            host.headUnit().press(30, 3, 0x13, 0, 0);
            shows(host, "Subscription updated", "Press play to scan");
            host.click(R.id.tuning_mode);
            assertEquals("[3, 4, 20, 0]", command(host, 30));
            shows(host, "20", "Rock Deck", "Open Water");

            host.click(R.id.button_forward);
            assertEquals("[3, 1, 0, 0]", command(host, 30));
            shows(host, "45", "Jazz Cove", "Jazz", "Cove Trio", "Low Tide");
            host.click(R.id.button_backward);
            assertEquals("[3, 2, 0, 0]", command(host, 30));
            shows(host, "20", "Rock Deck");

            // the tuning mode: category, then presets (8 and 20), where up goes to the next preset
            host.click(R.id.tuning_mode);
            assertEquals("[3, 5, 0, 0]", command(host, 30));
            shows(host, "Category");
            host.click(R.id.tuning_mode);
            assertEquals("[3, 5, 0, 0]", command(host, 30));
            shows(host, "Presets");
            host.click(R.id.button_forward);
            assertEquals("[3, 1, 0, 0]", command(host, 30));
            shows(host, "8", "Pop Mix", "Pop", "Blue Harbour", "Morning Tide");

            // replay: a long press pauses live play, a tap plays from the buffer, a long press
            // goes back to live
            host.view(R.id.tuning_mode).performLongClick();
            assertEquals("[3, 9, 0, 0]", command(host, 30));
            shows(host, "Replay");
            host.click(R.id.tuning_mode);
            assertEquals("[3, 8, 0, 0]", command(host, 30));
            assertTrue(host.idleUntil(() -> host.headUnit().state().sxmReplay == 2, 5000));
            // held back, it rewinds in the buffer until the release, which pauses
            host.hold(R.id.button_backward, 1000);
            String rewind;
            while ((rewind = command(host, 30)).equals("[3, 12, 0, 0]")) {
            }
            assertEquals("[3, 9, 0, 0]", rewind);
            // back to live with TuneMix on: its label stays, the mode comes back in place of Replay
            host.headUnit().siriusTuneMix(true, 8);
            shows(host, "TuneMix 8");
            host.view(R.id.tuning_mode).performLongClick();
            assertEquals("[3, 18, 0, 0]", command(host, 30));
            assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains("Presets") && !host.texts().contains("Replay"), 5000));
        }
    }

    @Test
    public void parentalLockTakesTheRightCodeOnlyAndTheCodeCanBeChanged() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 3;
                host.headUnit().state().sxmChannel = 45;
            }
            host.connect();

            // up from 45 is the locked channel 66: the unit asks for the code (1234)
            host.click(R.id.button_forward);
            assertEquals("[3, 1, 0, 0]", command(host, 30));
            dialogShows(host, "Channel locked", "Enter code");
            enterCode(host, "1111");
            assertEquals("[3, 24, 0, 0]", command(host, 31));
            dialogShows(host, "Incorrect code entered.");
            shows(host, "45", "Jazz Cove");

            host.click(R.id.button_forward);
            assertEquals("[3, 1, 0, 0]", command(host, 30));
            dialogShows(host, "Channel locked");
            enterCode(host, "1234");
            assertEquals("[3, 20, 52, 18]", command(host, 31));
            shows(host, "66", "Late Show");

            // the code changes from the source menu: Settings, Change Code
            menuSetting(host, "Change Code");
            dialogShows(host, "Change code", "Enter old code");
            enterCode(host, "1234");
            dialogShows(host, "Enter new code");
            enterCode(host, "4321");
            dialogShows(host, "Re-enter new code");
            enterCode(host, "4321");
            assertEquals("[3, 4, 33, 67]", command(host, 31));
            dialogShows(host, "New code saved.");
            assertEquals(0x4321, host.headUnit().state().sxmCode);
        }
    }

    @Test
    public void alertsAndFavouritesGoBackToTheUnit() throws Exception {
        try (Host host = TunerJobsTest.startOn(3)) {
            // the unit's save key on channel 20: artist (North Wind, id 2001) or song (id 2002)
            host.headUnit().press(30, 3, 0x16, 0, 0);
            dialogShows(host, "Save song", "Save artist", "Cancel");
            assertTrue(host.tapDialog("Save artist"));
            assertEquals("[3, 0, -47, 7, 0, 0, -46, 7, 0, 0, 10, 78, 111, 114, 116, 104, 32, 87, 105, 110, 100, 0,"
                    + " 10, 79, 112, 101, 110, 32, 87, 97, 116, 101, 114, 0]", command(host, 40));
            dialogShows(host, "Artist saved.\nUsed: 1\nEmpty: 19");

            // on the sports channel 85 the save key offers its two teams
            host.headUnit().press(30, 3, 4, 85, 0);
            shows(host, "85", "Game Day");
            host.headUnit().press(30, 3, 0x17, 0, 0);
            dialogShows(host, "Save team Harbour Hawks", "Save team Bay Sharks");
            assertTrue(host.tapDialog("Save team Bay Sharks"));
            assertEquals("[3, 84, 3, 1]", command(host, 39));
            dialogShows(host, "Team saved.\nUsed: 1\nEmpty: 19");

            // an artist alert for channel 45: Tune takes the unit there
            host.headUnit().siriusAlert(false, 4, 45);
            dialogShows(host, "Artist alert", "Cove Trio\nLow Tide\nCh 45: Jazz Cove");
            assertTrue(host.tapDialog("Tune"));
            assertEquals("[3, 0, 4, 45, 0, -107, 17, 0, 0, -106, 17, 0, 0, -56, -81, 0, 0]", command(host, 42));
            shows(host, "45", "Jazz Cove");

            // a sports flash on channel 85: Listen takes the unit there
            host.headUnit().siriusAlert(true, 1, 85);
            dialogShows(host, "Sports sports flash", "Harbour Hawks\nBay Sharks\nCh 85: Game Day");
            assertTrue(host.tapDialog("Listen"));
            assertEquals("[3, 0, 1, 85, 0, 83, 3, 1, 8, 76, 1, 0]", command(host, 41));
            shows(host, "85", "Game Day");
        }
    }

    /** Taps this item of the source menu once the menu has shown it for a moment, as a reader does. */
    private static void menuItem(Host host, String item) throws InterruptedException {
        assertTrue(host.idleUntil(() -> host.texts().contains(item), 5000));
        host.idle(500);
        assertTrue(host.tap(item));
    }

    /** Opens the source menu's Settings and taps this item. */
    private static void menuSetting(Host host, String item) throws InterruptedException {
        if (!(host.top() instanceof PlaylistActivity)) {
            host.click(R.id.source_aware_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof PlaylistActivity, 5000));
            menuItem(host, "Settings");
        }
        menuItem(host, item);
    }

    @Test
    public void aCodeChangeNeedsTheOldCodeAndTwiceTheSameFourDigitsAndTheLockCanBeLifted() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 3;
                host.headUnit().state().sxmChannel = 45;
            }
            host.connect();
            menuSetting(host, "Change Code");
            dialogShows(host, "Enter old code");
            enterCode(host, "9999");
            dialogShows(host, "Incorrect code entered.");

            menuSetting(host, "Change Code");
            dialogShows(host, "Enter old code");
            enterCode(host, "1234");
            dialogShows(host, "Enter new code");
            enterCode(host, "12");
            dialogShows(host, "Invalid code.");

            menuSetting(host, "Change Code");
            dialogShows(host, "Enter old code");
            enterCode(host, "1234");
            dialogShows(host, "Enter new code");
            enterCode(host, "5678");
            dialogShows(host, "Re-enter new code");
            enterCode(host, "8765");
            dialogShows(host, "The codes do not match.");
            assertEquals(0, host.headUnit().received().stream().filter(c -> c.id() == 31).count());

            // the parental lock item asks for the code; the right one lifts the lock, and the
            // locked channel 66 plays without a question
            menuSetting(host, "Parental Lock");
            dialogShows(host, "Parental mode", "Enter code");
            enterCode(host, "1234");
            assertEquals("[3, 16, 52, 18]", command(host, 31));
            assertTrue(host.idleUntil(() -> host.headUnit().state().sxmUnlocked, 5000));
            host.click(R.id.left_button);
            assertTrue(host.idleUntil(() -> host.texts().contains("Settings"), 5000));
            host.click(R.id.left_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone, 5000));
            host.click(R.id.button_forward);
            assertEquals("[3, 1, 0, 0]", command(host, 30));
            shows(host, "66", "Late Show");
        }
    }

    @Test
    public void aSongOnlyOfferSavesTheSongAndADismissedGameAlertStays() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            // the unit plays channel 99, which names no artist
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 3;
                host.headUnit().state().sxmChannel = 99;
            }
            host.connect();
            host.headUnit().press(30, 3, 0x16, 0, 0);
            dialogShows(host, "Artist not available.\nSave song?", "Save song", "Cancel");
            assertTrue(host.tapDialog("Save song"));
            assertEquals(1, host.awaitCommand(40, 3000).payload()[1]);
            dialogShows(host, "Song saved.\nUsed: 1\nEmpty: 19");

            // a game alert dismissed: the unit hears it and stays on the channel
            host.headUnit().siriusAlert(true, 0, 85);
            dialogShows(host, "Sports game alert", "Harbour Hawks\nBay Sharks\nCh 85: Game Day", "Tune", "Dismiss");
            assertTrue(host.tapDialog("Dismiss"));
            assertEquals("[3, 1, 0, 85, 0, 83, 3, 1, 8, 76, 1, 0]", command(host, 41));
            host.idle(500);
            assertEquals(99, host.headUnit().state().sxmChannel);
            shows(host, "99", "Open Lines");
        }
    }
}
