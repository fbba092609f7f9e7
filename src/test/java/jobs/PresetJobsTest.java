package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PresetsActivity;

import host.Host;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

/**
 * Radio presets (PresetsActivity, PresetsFragment, PresetAdapter, SettingsManager) against the
 * head-unit stand-in, which keeps them as settings: save the station, recall and delete a preset.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PresetJobsTest {

    /** The payload of the next command of this id the stand-in received, as text. */
    private static String command(Host host, int id) throws InterruptedException {
        return Arrays.toString(host.awaitCommand(id, 3000).payload());
    }

    /** What the stand-in receives for a setting (cmd 15): u32 id, u32 value. */
    private static String setting(int id, long value) {
        return Arrays.toString(new byte[]{(byte) id, 0, 0, 0, (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)});
    }

    private static long unitSetting(Host host, long id) {
        synchronized (host.headUnit()) {
            return host.headUnit().state().settings.get(id);
        }
    }

    /** Opens the presets from the main screen's presets button. */
    private static void openPresets(Host host) throws InterruptedException {
        host.click(R.id.source_aware_button);
        assertTrue(host.idleUntil(() -> host.top() instanceof PresetsActivity, 5000));
    }

    /** In delete mode: taps the delete corner of the preset with this label. */
    private static void deletePreset(Host host, String label) {
        RecyclerView list = host.view(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (label.contentEquals(((TextView) item.findViewById(R.id.preset_freq)).getText())) {
                item.findViewById(R.id.corner_button).performClick();
                return;
            }
        }
        throw new AssertionError("no preset " + label + " in " + host.texts());
    }

    @Test
    public void fmPresetsSaveRecallAndDelete() throws Exception {
        try (Host host = TunerJobsTest.startOn(0)) {
            host.click(R.id.button_forward);
            assertEquals(TunerJobsTest.tuner(0, 2, 0), TunerJobsTest.tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().contains("98.20 MHz"), 5000));
            openPresets(host);
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("88.5 MHz", "98.1 MHz", "104.7 MHz")), 5000));

            // save: the first free FM slot (FM_PRESET_3, id 32) takes the station
            host.click(R.id.save);
            assertEquals(setting(32, 98_200_000), command(host, 15));
            assertTrue(host.idleUntil(() -> host.texts().contains("98.2 MHz"), 5000));
            assertEquals(98_200_000, unitSetting(host, 32));

            // recall: the unit tunes to the preset, the play bar shows it
            assertTrue(host.tap("88.5 MHz"));
            assertEquals(TunerJobsTest.tuner(0, 5, 88_500_000), TunerJobsTest.tunerCommand(host));
            assertTrue(host.idleUntil(() -> host.texts().contains("88.50 MHz"), 5000));

            // delete: the slot is emptied (value 0) and the list drops it
            host.click(R.id.delete);
            deletePreset(host, "98.2 MHz");
            assertEquals(setting(32, 0), command(host, 15));
            assertTrue(host.idleUntil(() -> !host.texts().contains("98.2 MHz"), 5000));
            assertEquals(0, unitSetting(host, 32));

            // back on the main screen, the recalled station
            host.click(R.id.left_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone
                    && host.texts().containsAll(List.of("88.50 MHz", "Harbour FM")), 5000));
        }
    }

    @Test
    public void aKnownStationOrAFullListIsNotSaved() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            // the unit plays AM (810 kHz) and holds 14 AM presets, 810 kHz among them
            synchronized (host.headUnit()) {
                host.headUnit().state().currentSource = 1;
                for (int slot = 0; slot < 14; slot++) {
                    host.headUnit().state().settings.put(14L + slot, 810_000L + 100_000L * slot);
                }
            }
            host.connect();
            openPresets(host);
            host.click(R.id.save);
            assertEquals("Already saved.", ShadowToast.getTextOfLatestToast());

            // on 820 kHz the last slot (AM_PRESET_14, id 28) takes it; then the list is full
            host.click(R.id.left_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone, 5000));
            host.click(R.id.button_forward);
            assertTrue(host.idleUntil(() -> host.texts().contains("820 kHz"), 5000));
            openPresets(host);
            host.click(R.id.save);
            assertEquals(setting(28, 820_000), command(host, 15));
            // the list takes it from the unit's echo, below the others (the station's own "820 kHz" shows at once)
            RecyclerView list = host.view(R.id.recycler);
            assertTrue(host.idleUntil(() -> list.getAdapter().getItemCount() == 15, 5000));
            host.click(R.id.save);
            assertEquals("All presets are in use.", ShadowToast.getTextOfLatestToast());
            host.idle(500);
            assertEquals(1, host.headUnit().received().stream().filter(c -> c.id() == 15).count());
        }
    }

    @Test
    public void vhfPresetsShowWhenTheUnitTurnsToVhf() throws Exception {
        try (Host host = TunerJobsTest.startOn(0)) {
            openPresets(host);
            // the unit's own source key turns it to VHF (source 2): the list shows its channels
            host.headUnit().press(2, 2);
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Ch 16", "Ch 9")), 5000));
            assertFalse(host.texts().contains("88.5 MHz"));

            assertTrue(host.tap("Ch 9"));
            assertEquals("[2, 3, 9]", command(host, 6));
            host.click(R.id.delete);
            deletePreset(host, "Ch 16");
            assertEquals(setting(44, 0), command(host, 15));
            assertTrue(host.idleUntil(() -> !host.texts().contains("Ch 16"), 5000));

            host.click(R.id.left_button);
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone && host.texts().contains("09"), 5000));
        }
    }
}
