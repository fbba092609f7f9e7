package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import fusion.link.remote.R;

import app.controller.ControllerHolder;
import host.Host;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The AM/FM tuner on the main screen (TunerView, PlaybackControls) against the head-unit stand-in:
 * step, scan, seek, the tuning-mode button and its stored mode, the frequency and RDS texts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TunerJobsTest {

    private static SharedPreferences modes() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("FusionLinkPreferences", Context.MODE_PRIVATE);
    }

    /** The payload of the next cmd 5 the stand-in received, as text. */
    static String tunerCommand(Host host) throws InterruptedException {
        return Arrays.toString(host.awaitCommand(5, 3000).payload());
    }

    /** Starts with the unit on this source and connects. */
    static Host startOn(int source) throws Exception {
        Host host = Host.start(new Host.Options().eulaAccepted(true));
        synchronized (host.headUnit()) {
            host.headUnit().state().currentSource = source;
        }
        host.connect();
        return host;
    }

    /** What the stand-in receives for a tuner command: source, command, frequency (u32). */
    static String tuner(int source, int command, long freq) {
        return Arrays.toString(new byte[]{(byte) source, (byte) command, (byte) freq, (byte) (freq >> 8), (byte) (freq >> 16), (byte) (freq >> 24)});
    }

    /** What the screen shows on each FM station of the stand-in: frequency, RDS name, programme type and radio text. */
    private static final Map<Long, List<String>> RDS = Map.of(
            88_500_000L, List.of("88.50 MHz", "Harbour FM", "Information", "Tides at noon"),
            98_100_000L, List.of("98.10 MHz", "Coast Radio", "Rock Music", "North Wind - Open Water"),
            104_700_000L, List.of("104.70 MHz", "Bay Hits", "Pop Music", "Blue Harbour - Sea Glass"));

    private static String mhz(long freq) {
        return String.format("%.2f MHz", freq / 1e6);
    }

    @Test
    public void fmStepScanSeekAndTuningMode() throws Exception {
        // the mode stored from an earlier session: auto
        modes().edit().putInt("FmTuneMode", 2).commit();
        try (Host host = startOn(0)) {
            assertTrue(host.texts().toString(), host.texts().containsAll(List.of("98.10 MHz", "Auto")));

            // auto: a scan up, then a tap stops it on the station it reached
            host.click(R.id.button_forward);
            assertEquals(tuner(0, 1, 0), tunerCommand(host));
            assertTrue(host.idleUntil(() -> !host.texts().contains("98.10 MHz"), 5000));
            host.click(R.id.button_forward);
            assertEquals(tuner(0, 6, 0), tunerCommand(host));
            long station = host.headUnit().state().fm.freq;
            // the unit's status has told the app that the scan stopped (a press while it runs only stops it)
            assertTrue(host.idleUntil(() -> host.texts().containsAll(RDS.get(station))
                    && !ControllerHolder.getMainControllerInstance().getTuner().isScanning(), 5000));

            // the mode button turns to the presets (88.5, 98.1 and 104.7 MHz), stored; forward
            // goes to the preset after the station, round the list
            host.click(R.id.tune_mode);
            assertEquals(3, modes().getInt("FmTuneMode", 0));
            List<Long> presets = List.of(88_500_000L, 98_100_000L, 104_700_000L);
            long next = presets.get((presets.indexOf(station) + 1) % 3);
            host.click(R.id.button_forward);
            assertEquals(tuner(0, 5, next), tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of(mhz(next), "Preset " + (presets.indexOf(next) + 1))), 5000));

            // manual: a step up, then holding the back button seeks down to the station and stops
            // the seek on release
            host.click(R.id.tune_mode);
            assertTrue(host.texts().contains("Manual"));
            assertEquals(1, modes().getInt("FmTuneMode", 0));
            host.click(R.id.button_forward);
            assertEquals(tuner(0, 2, 0), tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().contains(mhz(next + 100_000)), 5000));
            // a station without RDS names: the last station's names are gone
            assertTrue(host.idleUntil(() -> Collections.disjoint(host.texts(), RDS.get(next).subList(1, 4)), 5000));
            // and the play bar's title shows the frequency in their place
            host.idleUntilStill();
            String title = ((TextView) host.view(R.id.play_title)).getText().toString();
            assertTrue(title, title.startsWith(String.format("%.2f", (next + 100_000) / 1e6)));
            host.hold(R.id.button_backward, 1000);
            assertEquals(tuner(0, 8, 0), tunerCommand(host));
            assertEquals(tuner(0, 9, 0), tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(RDS.get(next)), 5000));
        }
    }

    @Test
    public void amShowsKilohertzAndItsPresetModeGoesRoundItsPresets() throws Exception {
        try (Host host = startOn(1)) {
            assertTrue(host.texts().toString(), host.texts().containsAll(List.of("810 kHz", "Manual")));
            // manual, auto, then the presets (810 and 1030 kHz: more than one), stored for AM only
            host.click(R.id.tune_mode);
            host.click(R.id.tune_mode);
            assertTrue(host.texts().contains("Preset 1"));
            assertEquals(3, modes().getInt("AmTuneMode", 0));
            assertEquals(0, modes().getInt("FmTuneMode", 0));
            host.click(R.id.button_forward);
            assertEquals(tuner(1, 5, 1_030_000), tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("1030 kHz", "Preset 2")), 5000));
            host.click(R.id.button_forward);
            assertEquals(tuner(1, 5, 810_000), tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("810 kHz", "Preset 1")), 5000));
            host.click(R.id.button_backward);
            assertEquals(tuner(1, 5, 1_030_000), tunerCommand(host));
        }
    }
}
