package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import app.controller.ControllerHolder;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.VerticalSeekBar;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The aux input gain on the main screen's aux view (AuxView: the slider; PlaybackControls: the
 * minus and plus buttons), connected to the head-unit stand-in with its Aux source chosen on the
 * source grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class AuxJobsTest {

    @Test
    public void theButtonsAndTheSliderSetTheGain() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            chooseAux(host);
            host.view(R.id.button_forward).performClick();
            assertGain(host, 1, "+1 dB");
            host.view(R.id.button_backward).performClick();
            assertGain(host, 0, "0 dB");
            host.view(R.id.button_backward).performClick();
            assertGain(host, -1, "-1 dB");

            // the slider's top half is +9..0, its bottom half 0..-9: a quarter down is +4.5
            View slider = host.view(R.id.seekbar_container);
            float x = slider.getWidth() / 2f;
            host.touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() / 4f);
            host.touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() / 4f);
            assertGain(host, 5, "+5 dB");
            assertTrue(host.texts().contains("+5"));
            assertEquals(5, ((VerticalSeekBar) host.view(R.id.positive_gain)).getProgress());
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * The buttons stop at +9 and -9; the slider takes a touch just above its top as +9 but only
     * moves its bar, and one just below its bottom as -9.
     */
    @Test
    public void theGainStopsAtNine() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                host.headUnit().state().auxGain = 9;
            }
            chooseAux(host);
            assertTrue(host.idleUntil(() -> host.texts().contains("+9 dB"), 3000));
            host.view(R.id.button_forward).performClick();
            host.idle(500);
            assertNull(host.awaitCommand(13, 0));
            host.view(R.id.button_backward).performClick();
            assertGain(host, 8, "+8 dB");

            View slider = host.view(R.id.seekbar_container);
            float x = slider.getWidth() / 2f;
            host.touch(slider, MotionEvent.ACTION_DOWN, x, -3);
            host.touch(slider, MotionEvent.ACTION_UP, x, -3);
            host.idle(500);
            assertNull(host.awaitCommand(13, 0));
            assertEquals(9, ((VerticalSeekBar) host.view(R.id.positive_gain)).getProgress());
            assertTrue(host.texts().contains("+8 dB"));

            host.touch(slider, MotionEvent.ACTION_DOWN, x, slider.getHeight() + 3);
            host.touch(slider, MotionEvent.ACTION_UP, x, slider.getHeight() + 3);
            assertGain(host, -9, "-9 dB");
            host.view(R.id.button_backward).performClick();
            host.idle(500);
            assertNull(host.awaitCommand(13, 0));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * Connects, makes the Aux source (id 6) current on the source grid and runs until the unit's
     * gain (AuxGain), which comes after the source's echo, is in: the buttons step from it.
     */
    private static void chooseAux(Host host) throws Exception {
        host.connect();
        host.view(R.id.source_icon).performClick();
        assertTrue(host.idleUntil(() -> host.click("AUX"), 3000));
        assertTrue(host.idleUntil(() -> host.view(R.id.auxViewLink).isShown()
                && ControllerHolder.getMainControllerInstance().getAuxGain() != null, 3000));
    }

    /** The stand-in received cmd 13 (Aux source, gain) and the aux view shows its echo. */
    private static void assertGain(Host host, int gain, String shown) throws Exception {
        assertArrayEquals(new byte[]{6, (byte) gain}, host.awaitCommand(13, 2000).payload());
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains(shown), 3000));
        assertEquals(gain, host.headUnit().state().auxGain);
    }
}
