package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.PlaylistActivity;
import fusion.link.remote.ui.views.VhfView;
import fusion.link.remote.ui.widgets.VerticalSeekBar;

import host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The VHF marine radio on the main screen (VhfView, PlaybackControls) and its scan mode in the
 * source menu (PlayListFragment) against the head-unit stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class VhfJobsTest {

    /** The payload of the next command of this id the stand-in received, as text. */
    private static String command(Host host, int id) throws InterruptedException {
        return Arrays.toString(host.awaitCommand(id, 3000).payload());
    }

    private static long count(Host host, int id) {
        return host.headUnit().received().stream().filter(c -> c.id() == id).count();
    }

    @Test
    public void vhfChannelStepHoldSquelchAndScanMode() throws Exception {
        try (Host host = TunerJobsTest.startOn(2)) {
            assertTrue(host.texts().toString(), host.texts().containsAll(List.of("16", "Manual")));
            VerticalSeekBar squelch = host.view(R.id.squelchSeekBar);

            // a step up and a step down
            host.click(R.id.button_forward);
            assertEquals("[2, 1, 0]", command(host, 6));
            assertTrue(host.idleUntil(() -> host.texts().contains("17"), 5000));
            host.click(R.id.button_backward);
            assertEquals("[2, 2, 0]", command(host, 6));
            assertTrue(host.idleUntil(() -> host.texts().contains("16"), 5000));

            // held, the forward button steps on every 250 ms until it is let go (the count is taken
            // once the last steps sent have come in)
            host.hold(R.id.button_forward, 1500);
            host.idle(1000);
            long held = count(host, 6);
            assertTrue("steps while held: " + (held - 2), held - 2 >= 3);
            host.idle(1000);
            assertEquals(held, count(host, 6));
            int channel = host.headUnit().state().vhfChannel;
            assertTrue(host.idleUntil(() -> host.texts().contains(String.valueOf(channel)), 5000));

            // the squelch bar dragged to 5: the bar follows the unit's echo
            ((VhfView) host.view(R.id.vhfViewLink)).onProgressChanged(squelch, 5, true);
            assertEquals("[2, 5]", command(host, 7));
            assertTrue(host.idleUntil(() -> squelch.getProgress() == 5, 5000));

            // scan mode, in the source menu (two VHF presets to scan): on, echoed as the tick
            host.click(R.id.source_aware_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof PlaylistActivity && host.texts().contains("Scan"), 5000));
            CheckBox tick = host.view(R.id.check);
            assertFalse(tick.isChecked());
            assertTrue(host.tap("Scan"));
            assertEquals("[2, 1]", command(host, 8));
            assertTrue(host.idleUntil(tick::isChecked, 5000));
            assertEquals(1, host.headUnit().state().vhfScanMode);
        }
    }

    @Test
    public void weatherChannelsByZoneAndNoScanOverOnePreset() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            // the unit plays VHF and holds one VHF preset (channel 16)
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 2;
                host.headUnit().state().settings.put(45L, 0L);
            }
            host.connect();

            // the unit's own keys: channel 89 in the US zone is weather channel WX 00; in the
            // international zone 89 is M1 and above it M2
            host.headUnit().press(6, 2, 3, 89);
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("WX", "00")), 5000));
            host.headUnit().press(15, 8, 0, 0, 0, 2, 0, 0, 0);
            host.headUnit().press(6, 2, 3, 90);
            assertTrue(host.idleUntil(() -> host.texts().contains("M2") && !host.texts().contains("WX"), 5000));
            host.headUnit().press(6, 2, 3, 89);
            assertTrue(host.idleUntil(() -> host.texts().contains("M1"), 5000));

            // a scan over one preset is refused, and the unit is not asked
            host.click(R.id.source_aware_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof PlaylistActivity && host.texts().contains("Scan"), 5000));
            assertTrue(host.tap("Scan"));
            assertTrue(host.idleUntil(() -> host.lastDialogTexts().contains("No items"), 5000));
            assertEquals(0, count(host, 8));
        }
    }
}
