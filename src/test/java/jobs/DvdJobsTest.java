package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import fusion.link.remote.R;

import host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The DVD player on the main screen (DvdView, PlaybackControls) and its on-screen remote against
 * the head-unit stand-in: transport, remote keys, chapter, position and names shown.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DvdJobsTest {

    /** The payload of the next command of this id the stand-in received, as text. */
    private static String command(Host host, int id) throws InterruptedException {
        return Arrays.toString(host.awaitCommand(id, 3000).payload());
    }

    private static void shows(Host host, String... texts) throws InterruptedException {
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().containsAll(List.of(texts)), 5000));
    }

    /** The drawable the center button shows; 0 for none. */
    private static int center(Host host) {
        Drawable icon = ((ImageButton) host.view(R.id.button_center)).getDrawable();
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    @Test
    public void dvdTransportAndRemote() throws Exception {
        try (Host host = TunerJobsTest.startOn(7)) {
            shows(host, "Chapter 1", "Test Disc");
            assertEquals(R.drawable.ic_play_selector, center(host));

            // play: the center button turns to pause and the position runs
            host.click(R.id.button_center);
            assertEquals("[7, 1]", command(host, 35));
            assertTrue(host.idleUntil(() -> center(host) == R.drawable.ic_pause_selector, 5000));
            assertTrue(host.idleUntil(() -> host.headUnit().state().dvdPosition > 0, 5000));
            shows(host, String.format("00:00:%02d", host.headUnit().state().dvdPosition));

            // next and previous chapter
            host.click(R.id.button_forward);
            assertEquals("[7, 4]", command(host, 35));
            shows(host, "Chapter 2", "00:00:00");
            host.click(R.id.button_backward);
            assertEquals("[7, 5]", command(host, 35));
            shows(host, "Chapter 1");

            // held forward: fast forward, then play on release; then pause
            host.hold(R.id.button_forward, 1000);
            assertEquals("[7, 6]", command(host, 35));
            assertEquals("[7, 1]", command(host, 35));
            assertTrue(host.idleUntil(() -> center(host) == R.drawable.ic_pause_selector, 5000));
            host.click(R.id.button_center);
            assertEquals("[7, 2]", command(host, 35));
            assertTrue(host.idleUntil(() -> center(host) == R.drawable.ic_play_selector, 5000));

            // the on-screen remote: its keys go to the unit as IR keys, return shows the disc again
            host.click(R.id.button_dvd_remote);
            shows(host, "OK", "Menu");
            host.click(R.id.dvd_menu);
            assertEquals("[7, 0]", command(host, 36));
            host.click(R.id.dvd_up);
            assertEquals("[7, 1]", command(host, 36));
            host.click(R.id.dvd_down);
            assertEquals("[7, 2]", command(host, 36));
            host.click(R.id.dvd_left);
            assertEquals("[7, 3]", command(host, 36));
            host.click(R.id.dvd_right);
            assertEquals("[7, 4]", command(host, 36));
            host.click(R.id.dvd_center);
            assertEquals("[7, 5]", command(host, 36));
            host.click(R.id.dvd_return);
            shows(host, "Chapter 1", "Test Disc");
        }
    }

    @Test
    public void aCdShowsMinutesAndSecondsAndAFastForwardResumesWithPlay() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            // the unit plays an audio CD (disc status 5) at 1:05
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 7;
                host.headUnit().state().dvdDisc = 5;
                host.headUnit().state().dvdPlayState = 1;
                host.headUnit().state().dvdPosition = 65;
            }
            host.connect();
            assertTrue(host.idleUntil(() -> {
                long at = host.headUnit().state().dvdPosition;
                return at > 65 && host.texts().contains(String.format("%02d:%02d", at / 60, at % 60));
            }, 8000));

            // fast forward from the unit's own key: the center button shows neither play nor
            // pause, and resumes with play
            host.headUnit().press(35, 7, 6);
            assertTrue(host.idleUntil(() -> center(host) == 0, 5000));
            host.click(R.id.button_center);
            assertEquals("[7, 1]", command(host, 35));
            assertTrue(host.idleUntil(() -> center(host) == R.drawable.ic_pause_selector, 5000));
        }
    }
}
