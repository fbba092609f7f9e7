/*
 * Drives the volume controls of a connected head unit through Compose semantics nodes and classic
 * views, then checks each step twice: the command bytes HeadUnitStandIn received, and the value
 * the UI shows once the unit's echo comes back. Commands 24 and 25 carry zone volumes, 17 carries
 * mute and 20 carries sub level. Each test starts its own connected Host, so no state carries over
 * from one test to the next. The fixed w360dp-h800dp screen fixes the layout, and the preset
 * presses below rely on that layout for their pixel positions.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.preference.PreferenceManager;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.VolumeActivity;

import host.Host;

import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import stubs.headunit.HeadUnitStandIn;

/**
 * J18-J20 from the main screen and the volume screen (zone label): zone volume and the volume
 * presets, mute, sub level. A phone screen tall enough for the volume screen's preset buttons.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h800dp")
public class VolumeJobsTest {

    private static float progress(SemanticsNode slider) {
        // Reads the current value of the slider's progress-bar range, which is the number the
        // slider shows.
        return slider.getConfig().get(SemanticsProperties.INSTANCE.getProgressBarRangeInfo()).getCurrent();
    }

    /** The payload of the next command with this id the stand-in received. */
    private static byte[] next(HeadUnitStandIn unit, int id) throws InterruptedException {
        HeadUnitStandIn.Command c = unit.awaitCommand(id, 5000);
        // A null command yields a null payload, and assertArrayEquals then fails against the
        // expected bytes instead of throwing here.
        return c == null ? null : c.payload();
    }

    /**
     * Takes a Supplier so each poll looks the slider up again rather than reusing a node found
     * before the UI changed; the exact float match works because the expected values are whole
     * steps.
     */
    private static void shows(Host host, Supplier<SemanticsNode> slider, float value) throws InterruptedException {
        assertTrue(host.idleUntil(() -> progress(slider.get()) == value, 5000));
    }

    private static void click(Host host, SemanticsNode node) throws InterruptedException {
        // Runs the node's click action directly instead of a touch, then idles 100 ms so the
        // click's work runs before the next step.
        node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        host.idle(100);
    }

    @Test
    public void zoneVolumeFromTheMainScreenAndTheVolumeScreen() throws Exception {
        try (Host host = Host.connected(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            // the main slider sets the current zone (zone 1); its ± buttons step it
            host.drag(() -> host.sliders().get(0), 18);
            // The payload is the zone index followed by the level, so zone 0 dragged to 18 sends
            // {0, 18}.
            assertArrayEquals(new byte[]{0, 18}, next(unit, 24));
            shows(host, () -> host.sliders().get(0), 18);
            List<SemanticsNode> nodes = host.nodes();
            int main = host.sliders().get(0).getId();
            // Finds the main slider's place in the node order; the nodes just after and just
            // before it are its plus and minus buttons, as the 19 and 18 echoes confirm.
            int at = java.util.stream.IntStream.range(0, nodes.size()).filter(i -> nodes.get(i).getId() == main).findFirst().orElseThrow();
            click(host, nodes.get(at + 1));
            assertArrayEquals(new byte[]{0, 19}, next(unit, 24));
            shows(host, () -> host.sliders().get(0), 19);
            click(host, nodes.get(at - 1));
            assertArrayEquals(new byte[]{0, 18}, next(unit, 24));
            shows(host, () -> host.sliders().get(0), 18);

            host.top().findViewById(R.id.active_zone_label).performClick();
            assertTrue(host.idleUntil(VolumeActivity.class, 5000));
            // the zones show once the unit's settings say which are on
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("All", "Aft Deck")), 5000));
            host.idleUntilStill();
            host.drag(() -> host.slider("Cockpit"), 6);
            assertArrayEquals(new byte[]{1, 6}, next(unit, 24));
            shows(host, () -> host.slider("Cockpit"), 6);
            // all zones move by the step of the loudest one (18 to 20)
            host.drag(() -> host.slider("All"), 20);
            // One level per zone, in zone order. The step from 18 to 20 is +2, so Cockpit's 6
            // becomes 8.
            assertArrayEquals(new byte[]{20, 8, 10, 8}, next(unit, 25));
            shows(host, () -> host.slider("Flybridge"), 10);
            assertEquals(20, unit.state().zones[0].volume);

            // a long press on the first preset button keeps the zone volumes, a tap recalls them
            Rect card = host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getIsTraversalGroup()))
                    .findFirst().orElseThrow().getBoundsInWindow();
            float dp = host.top().getResources().getDisplayMetrics().density;
            View page = host.top().findViewById(R.id.viewpager);
            float first = page.getWidth() / 4f, second = page.getWidth() * 3 / 4f, y = card.getBottom() + 48 * dp;
            // A 50 ms press on a preset that holds nothing gives the no-preset toast, and nothing
            // is sent.
            host.press(second, y, 50);
            assertEquals(host.top().getString(R.string.TXT_NO_VOLUME_PRESET_SAVE), ShadowToast.getTextOfLatestToast());
            host.press(first, y, 1000);
            assertEquals(host.top().getString(R.string.TXT_VOLUME_PRESET_SAVED), ShadowToast.getTextOfLatestToast());
            // 8 is the fourth zone's level from the {20, 8, 10, 8} update, stored under preset 1.
            assertEquals(8, PreferenceManager.getDefaultSharedPreferences(host.top()).getInt("volume_preset_1_zone_4", -1));
            host.drag(() -> host.slider("Cabin"), 5);
            assertArrayEquals(new byte[]{0, 5}, next(unit, 24));
            shows(host, () -> host.slider("Cabin"), 5);
            host.press(first, y, 50);
            // Recalling preset 1 puts Cabin, zone 0, back to the 20 that was saved.
            assertArrayEquals(new byte[]{0, 20}, next(unit, 24));
            shows(host, () -> host.slider("Cabin"), 20);
            shows(host, () -> host.slider("All"), 20);
            // all zones down by 18: none goes below 0
            host.drag(() -> host.slider("All"), 2);
            // The step is 2 − 20 = −18. The other zones at 8 and 10 would go negative, so each
            // stops at 0.
            assertArrayEquals(new byte[]{2, 0, 0, 0}, next(unit, 25));
            shows(host, () -> host.slider("Aft Deck"), 0);
        }
    }

    @Test
    public void muteFromTheCentreButtonAndUnmuteFromTheOverlay() throws Exception {
        // the unit plays FM, where the centre button is the mute control
        try (Host host = Host.connected(new Host.Options().headUnit(s -> s.currentSource = 0))) {
            HeadUnitStandIn unit = host.headUnit();
            View overlay = host.top().findViewById(R.id.mute_layout);
            View next = host.top().findViewById(R.id.button_forward);
            assertEquals(View.GONE, overlay.getVisibility());
            host.top().findViewById(R.id.button_center).performClick();
            // Payload 1 mutes and 2 unmutes. While muted, the overlay covers the screen and the
            // forward button is disabled.
            assertArrayEquals(new byte[]{1}, next(unit, 17));
            assertTrue(host.idleUntil(() -> overlay.getVisibility() == View.VISIBLE, 5000));
            assertTrue(unit.state().mute);
            assertTrue(!next.isEnabled());

            host.top().findViewById(R.id.mute_layout_button).performClick();
            assertArrayEquals(new byte[]{2}, next(unit, 17));
            assertTrue(host.idleUntil(() -> overlay.getVisibility() == View.GONE, 5000));
            assertTrue(next.isEnabled());
        }
    }

    @Test
    public void subLevelOfZoneOne() throws Exception {
        try (Host host = Host.connected(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            host.top().findViewById(R.id.active_zone_label).performClick();
            assertTrue(host.idleUntil(VolumeActivity.class, 5000));
            // zone 1 has a subwoofer, so the volume screen has the sub level tab
            ((com.google.android.material.tabs.TabLayout) host.top().findViewById(R.id.tabs)).getTabAt(1).view.performClick();
            // The sub-level page counts as in view once a slider lies entirely inside the window's
            // width.
            assertTrue(host.idleUntil(() -> host.sliders().stream().anyMatch(n -> n.getBoundsInWindow().getLeft() >= 0
                    && n.getBoundsInWindow().getRight() <= host.top().getWindow().getDecorView().getWidth()), 5000));
            host.drag(() -> host.slider("Cabin"), 7);
            assertArrayEquals(new byte[]{0, 7}, next(unit, 20));
            shows(host, () -> host.slider("Cabin"), 7);
            assertEquals(7, unit.state().zones[0].sub);
            // The sub level is shown with two digits, so 7 reads as "07".
            assertTrue(host.texts().contains("07"));
        }
    }
}
