package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.recyclerview.widget.RecyclerView;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;

import host.Host;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.headunit.HeadUnitStandIn;

/**
 * J21-J25 from the settings (the main screen's settings button, Music tab): tone per zone and
 * global, balance and volume limit, zone configuration, the subwoofer low-pass filter, the
 * power-on volume limit and the phone-volume-sync zone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h800dp")
public class ZoneSettingsJobsTest {

    private static float progress(SemanticsNode slider) {
        return slider.getConfig().get(SemanticsProperties.INSTANCE.getProgressBarRangeInfo()).getCurrent();
    }

    private static byte[] next(HeadUnitStandIn unit, int id) throws InterruptedException {
        HeadUnitStandIn.Command c = unit.awaitCommand(id, 5000);
        return c == null ? null : c.payload();
    }

    /** A setting (cmd 15): u32 id, u32 value. */
    private static byte[] setting(int id, int value) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(id).putInt(value).array();
    }

    private static void shows(Host host, Supplier<SemanticsNode> slider, float value) throws InterruptedException {
        assertTrue(host.idleUntil(() -> progress(slider.get()) == value, 5000));
    }

    /** The settings' Music tab, from the main screen's settings button. */
    private static Host settings(Host.Options options) throws Exception {
        Host host = Host.connected(options);
        host.top().findViewById(R.id.button_menu).performClick();
        assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5000));
        host.idleUntilStill();
        return host;
    }

    /** A row of the Music tab (a view) or of a settings screen (a composable), then the screen it opens. */
    private static void open(Host host, String row, String shows) throws InterruptedException {
        assertTrue(row + " in " + host.texts(), host.tap(row) || host.click(row));
        assertTrue(shows + " in " + host.texts(), host.idleUntil(() -> host.texts().contains(shows), 5000));
        host.idleUntilStill();
    }

    @Test
    public void toneOfAZone() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Cabin", "Zone name");
            open(host, "Tone", "Bass");
            host.drag(() -> host.slider("Bass"), 4);
            assertArrayEquals(new byte[]{0, 4, 0, 0}, next(unit, 22));
            shows(host, () -> host.slider("Bass"), 4);
            host.drag(() -> host.slider("Treble"), -3);
            assertArrayEquals(new byte[]{0, 4, 0, -3}, next(unit, 22));
            shows(host, () -> host.slider("Treble"), -3);
            assertTrue(host.texts().containsAll(java.util.List.of("04", "-03")));
            assertEquals(-3, unit.state().zones[0].treble);
        }
    }

    @Test
    public void globalTone() throws Exception {
        // a unit whose zone 1 has no tone of its own: the Music tab offers the global tone
        try (Host host = settings(new Host.Options().headUnit(s -> s.zones[0].caps &= ~(64 | 128 | 256)))) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Tone", "Mid");
            host.drag(() -> host.slider("Mid"), 6);
            assertArrayEquals(new byte[]{4, 0, 6, 0}, next(unit, 22));
            shows(host, () -> host.slider("Mid"), 6);
            assertEquals(6, unit.state().globalMiddle);
        }
    }

    @Test
    public void balanceAndVolumeLimit() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Cockpit", "Zone name");
            open(host, "More", "Balance");
            host.drag(() -> host.slider("Balance"), -3);
            assertArrayEquals(new byte[]{1, -3}, next(unit, 18));
            shows(host, () -> host.slider("Balance"), -3);
            assertTrue(host.texts().contains("L3"));
            // a limit below the zone's volume (10) also brings the volume down
            host.drag(() -> host.slider("Volume limit"), 8);
            assertArrayEquals(new byte[]{1, 8}, next(unit, 23));
            shows(host, () -> host.slider("Volume limit"), 8);
            assertEquals(8, unit.state().zones[1].volume);
        }
    }

    @Test
    public void subwooferLowPassFilter() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Cabin", "Zone name");
            open(host, "Subwoofer filter", "120 Hz");
            RadioButton at80 = radio(host, "80 Hz");
            assertTrue(at80.isChecked());
            assertTrue(host.tap("120 Hz"));
            assertArrayEquals(new byte[]{0, 3}, next(unit, 19));
            assertTrue(host.idleUntil(() -> radio(host, "120 Hz").isChecked() && !radio(host, "80 Hz").isChecked(), 5000));
            assertEquals(3, unit.state().zones[0].lowPass);
        }
    }

    /** The radio button in the row of the list that shows this text. */
    private static RadioButton radio(Host host, String text) {
        RecyclerView list = host.top().findViewById(R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            RadioButton button = list.getChildAt(i).findViewById(R.id.radio_button);
            if (((TextView) list.getChildAt(i).findViewById(R.id.text_view)).getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void powerOnVolumeLimitAndPhoneVolumeSyncZone() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Power-on volume limit", "Maximum volume at power on");
            host.drag(() -> host.slider("Maximum volume at power on"), 8);
            assertArrayEquals(setting(76, 8), next(unit, 15));
            shows(host, () -> host.slider("Maximum volume at power on"), 8);

            host.top().onBackPressed();
            assertTrue(host.idleUntil(() -> host.texts().contains("Phone volume sync"), 5000));
            host.idleUntilStill();
            open(host, "Phone volume sync", "Aft Deck");
            assertTrue(radio(host, "Cabin").isChecked());
            assertTrue(host.tap("Cockpit"));
            assertArrayEquals(setting(74, 1), next(unit, 15));
            assertTrue(host.idleUntil(() -> radio(host, "Cockpit").isChecked() && !radio(host, "Cabin").isChecked(), 5000));
            assertTrue(host.tap("All"));
            assertArrayEquals(setting(74, 4), next(unit, 15));
            assertTrue(host.idleUntil(() -> radio(host, "All").isChecked(), 5000));
        }
    }
}
