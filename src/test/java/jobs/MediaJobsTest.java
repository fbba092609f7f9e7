package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.controller.ControllerHolder;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.PlaylistActivity;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Media playback and now-playing on the main screen (PlaybackControls, MediaView,
 * MediaStateTracker) and on the play bar of the other screens (PlaybackBarViewModel), connected
 * to the head-unit stand-in, whose USB source (id 4) plays at the start. A tall phone screen shows
 * the whole source grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h800dp")
public class MediaJobsTest {

    @Test
    public void theButtonsDriveTheUnitAndTheScreenShowsWhatPlays() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            // These texts are checked right after connect, with no wait, so the track, artist,
            // album, index and length must already be on screen when connect returns.
            assertTrue(host.texts().containsAll(List.of("Morning Tide", "Blue Harbour", "Open Water", "1 of 7", "03:35")));
            // The casts require the album art view to hold a BitmapDrawable; the bitmap is then
            // checked to be exactly 3 wide and 2 high.
            Bitmap art = ((BitmapDrawable) ((ImageView) host.view(R.id.album_art)).getDrawable()).getBitmap();
            assertEquals(List.of(3, 2), List.of(art.getWidth(), art.getHeight()));
            // The progress text is saved first, and the test then waits up to 4 seconds for it to
            // change, which shows that the position keeps running while playing.
            String position = text(host, R.id.progressTextView);
            assertTrue(host.idleUntil(() -> !text(host, R.id.progressTextView).equals(position), 4000));

            // While playing, the centre button sends control 2 and then shows the play icon.
            // Forward sends 4 and moves to track 2 at 00:00; backward sends 6 and returns to track
            // 1.
            host.view(R.id.button_center).performClick();
            assertMedia(host, 2);
            assertTrue(host.idleUntil(() -> icon(host, R.id.button_center) == R.drawable.ic_play_selector, 3000));
            host.view(R.id.button_forward).performClick();
            assertMedia(host, 4);
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Sea Glass", "2 of 7", "00:00")), 3000));
            host.view(R.id.button_backward).performClick();
            assertMedia(host, 6);
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Morning Tide", "1 of 7")), 3000));

            // held down, forward fast-forwards until let go, then plays; backward rewinds
            longPress(host, R.id.button_forward);
            // A held forward sends control 3 on the press and control 1 on the release. A held
            // backward sends 5 and then 1.
            assertMedia(host, 3);
            assertMedia(host, 1);
            longPress(host, R.id.button_backward);
            assertMedia(host, 5);
            assertMedia(host, 1);
            assertEquals(1, host.headUnit().state().source(4).mediaFlags);
            assertTrue(host.idleUntil(() -> icon(host, R.id.button_center) == R.drawable.ic_pause_selector, 3000));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** Thumbs up and down on the Pandora source (id 9, streaming): the unit's rating shows. */
    @Test
    public void thumbsUpAndDownOnAStreamingSource() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            host.view(R.id.source_icon).performClick();
            // click returns false until the PANDORA row is shown, so idleUntil keeps trying it.
            assertTrue(host.idleUntil(() -> host.click("PANDORA"), 3000));
            // The test waits until the unit, the main screen, the media view and the app's source
            // controller all agree on source 9; pressing earlier could send the rating for another
            // source.
            assertTrue(host.idleUntil(() -> host.headUnit().state().currentSource == 9 && host.mainShown()
                    && host.view(R.id.mediaViewLink).isShown()
                    && ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceID() == 9, 3000));

            // On this source, up sends control 7 and down sends 8. Each rating shows only its own
            // icon and hides the other.
            host.view(R.id.button_up).performClick();
            assertArrayEquals(new byte[]{9, 7}, host.awaitCommand(3, 2000).payload());
            assertTrue(host.idleUntil(() -> host.view(R.id.pandora_up).isShown(), 3000));
            assertFalse(host.view(R.id.pandora_down).isShown());
            host.view(R.id.button_down).performClick();
            assertArrayEquals(new byte[]{9, 8}, host.awaitCommand(3, 2000).payload());
            assertTrue(host.idleUntil(() -> host.view(R.id.pandora_down).isShown(), 3000));
            assertFalse(host.view(R.id.pandora_up).isShown());
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** The play bar of another screen (the playlist) shows the track and pauses and plays it. */
    @Test
    public void thePlayBarOfTheOtherScreens() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            // On the main screen this button opens the playlist. On the playlist screen the same
            // id is the play bar's play/pause button, whose background switches between the two
            // selectors.
            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            assertEquals("Morning Tide", text(host, R.id.play_title));
            assertEquals("Blue Harbour", text(host, R.id.play_subtitle));
            assertEquals("03:35", text(host, R.id.total_length));

            host.view(R.id.source_aware_button).performClick();
            assertMedia(host, 2);
            assertTrue(host.idleUntil(() -> background(host) == R.drawable.ic_play_selector, 3000));
            host.view(R.id.source_aware_button).performClick();
            assertMedia(host, 1);
            assertTrue(host.idleUntil(() -> background(host) == R.drawable.ic_pause_selector, 3000));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * The centre button follows the unit's media flags: paused (2) it plays, fast-forwarding (4)
     * it plays.
     */
    @Test
    public void theCentreButtonFollowsTheUnitsFlags() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().source(4).mediaFlags = 2;
            }
            host.connect();
            assertEquals(R.drawable.ic_play_selector, icon(host, R.id.button_center));
            host.view(R.id.button_center).performClick();
            assertMedia(host, 1);
            assertTrue(host.idleUntil(() -> icon(host, R.id.button_center) == R.drawable.ic_pause_selector, 3000));

            // performLongClick sends control 3 without any release, so no play follows; the centre
            // then shows play and a click sends 1.
            host.view(R.id.button_forward).performLongClick();
            assertMedia(host, 3);
            assertTrue(host.idleUntil(() -> icon(host, R.id.button_center) == R.drawable.ic_play_selector, 3000));
            host.view(R.id.button_center).performClick();
            assertMedia(host, 1);
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** Holds a button down for a second, then lets it go. */
    private static void longPress(Host host, int id) throws InterruptedException {
        View button = host.view(id);
        // A real down and up at the button's centre, with a second of idling between them, lets
        // the button both see the long press and handle the release; performLongClick alone gives
        // no release.
        host.touch(button, MotionEvent.ACTION_DOWN, button.getWidth() / 2f, button.getHeight() / 2f);
        host.idle(1000);
        host.touch(button, MotionEvent.ACTION_UP, button.getWidth() / 2f, button.getHeight() / 2f);
    }

    /** The stand-in's next cmd 3 is this MediaControl for the current source. */
    private static void assertMedia(Host host, int control) throws InterruptedException {
        // currentSource is read when the assertion runs, so after a switch to another source the
        // expected payload follows the new source.
        assertArrayEquals(new byte[]{(byte) host.headUnit().state().currentSource, (byte) control},
                host.awaitCommand(3, 2000).payload());
    }

    private static String text(Host host, int id) {
        return ((TextView) host.view(id)).getText().toString();
    }

    private static int icon(Host host, int id) {
        // Returns the resource id the shown drawable was inflated from, as recorded by
        // Robolectric's shadow; this lets tests compare it with R.drawable ids.
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }

    private static int background(Host host) {
        return shadowOf(host.view(R.id.source_aware_button).getBackground()).getCreatedFromResId();
    }
}
