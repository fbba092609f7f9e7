/*
 * Drives the app's zone and audio settings screens under Robolectric against an in-process
 * HeadUnitStandIn. For each user action it checks the exact command payload the unit receives and
 * that the screen then shows the value the unit echoes back. Each test opens the settings through
 * settings(), walks rows with open(), then acts on views, composable sliders, switches or radio
 * rows through the small finders below. next() consumes the commands of one id in the order they
 * were sent, so a later expectation also proves that no other command of that id came in between.
 * Several tests also read the unit's state to confirm it applied the command.
 */
package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;

import host.Host;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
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

    /**
     * Reads a Compose slider's current value from its progress-bar range semantics; shows() polls
     * this.
     */
    private static float progress(SemanticsNode slider) {
        return slider.getConfig().get(SemanticsProperties.INSTANCE.getProgressBarRangeInfo()).getCurrent();
    }

    /**
     * awaitCommand hands out each command of an id once, oldest first, so successive calls walk
     * through that id's commands. It waits up to 5 s and gives null on timeout, which then fails
     * assertArrayEquals.
     */
    private static byte[] next(HeadUnitStandIn unit, int id) throws InterruptedException {
        HeadUnitStandIn.Command c = unit.awaitCommand(id, 5000);
        return c == null ? null : c.payload();
    }

    /** A setting (cmd 15): u32 id, u32 value. */
    private static byte[] setting(int id, int value) {
        // Worked example: setting(76, 8) gives {76, 0, 0, 0, 8, 0, 0, 0}, each int written least
        // significant byte first.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt(id).putInt(value).array();
    }

    private static void shows(Host host, Supplier<SemanticsNode> slider, float value) throws InterruptedException {
        // The slider is looked up again on every poll, because the node may change as the screen
        // recomposes. The float must equal the value exactly within 5 s.
        assertTrue(host.idleUntil(() -> progress(slider.get()) == value, 5000));
    }

    /** The settings' Music tab, from the main screen's settings button. */
    private static Host settings(Host.Options options) throws Exception {
        // Opens the settings with the main screen's menu button, waits until PhoneSettingsActivity
        // is on top, then until the screen stops changing, so later lookups see settled content.
        Host host = Host.connected(options);
        host.top().findViewById(R.id.button_menu).performClick();
        assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5000));
        host.idleUntilStill();
        return host;
    }

    /** A row of the Music tab (a view) or of a settings screen (a composable), then the screen it opens. */
    private static void open(Host host, String row, String shows) throws InterruptedException {
        // A Music-tab row is a view and a settings-screen row a composable, so tap is tried first
        // and click only when it fails; both failure messages list the visible texts.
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
            // cmd 22 carries zone, bass, middle and treble, so the first drag sends zone 0 with
            // bass 4, middle and treble still 0.
            assertArrayEquals(new byte[]{0, 4, 0, 0}, next(unit, 22));
            shows(host, () -> host.slider("Bass"), 4);
            host.drag(() -> host.slider("Treble"), -3);
            // Each tone change resends all three values, so the treble drag keeps bass at 4: {0,
            // 4, 0, -3}.
            assertArrayEquals(new byte[]{0, 4, 0, -3}, next(unit, 22));
            shows(host, () -> host.slider("Treble"), -3);
            // Tone values are shown zero-padded with their sign, as 04 and -03.
            assertTrue(host.texts().containsAll(List.of("04", "-03")));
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
            // Zone byte 4 selects the global tone in the unit's cmd 22 handling, so {4, 0, 6, 0}
            // sets the global middle to 6 and leaves bass and treble at 0.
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
            // cmd 18 is zone 1 (Cockpit), then a signed balance; -3 appears on screen as L3.
            assertArrayEquals(new byte[]{1, -3}, next(unit, 18));
            shows(host, () -> host.slider("Balance"), -3);
            assertTrue(host.texts().contains("L3"));
            // a limit below the zone's volume (10) also brings the volume down
            host.drag(() -> host.slider("Volume limit"), 8);
            // cmd 23 sets zone 1's limit to 8. The unit clamps the zone's volume down to the limit
            // when it is higher, which the state check below confirms.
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
            // cmd 19 sends zone 0 and index 3, the index the unit's DSP settings file names
            // LowPass120Hz.
            assertArrayEquals(new byte[]{0, 3}, next(unit, 19));
            // Both radios are checked so the old choice is seen to clear as the new one becomes
            // checked.
            assertTrue(host.idleUntil(() -> radio(host, "120 Hz").isChecked() && !radio(host, "80 Hz").isChecked(), 5000));
            assertEquals(3, unit.state().zones[0].lowPass);
        }
    }

    /** The radio button in the row of the list that shows this text. */
    private static RadioButton radio(Host host, String text) {
        // Only rows currently laid out as children of the RecyclerView are searched, so a row
        // scrolled out of view is not found and an AssertionError results. The text must match
        // exactly.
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
            // Setting 76 is the one the unit uses on power-on to cap each zone's starting volume.
            assertArrayEquals(setting(76, 8), next(unit, 15));
            shows(host, () -> host.slider("Maximum volume at power on"), 8);

            host.top().onBackPressed();
            assertTrue(host.idleUntil(() -> host.texts().contains("Phone volume sync"), 5000));
            host.idleUntilStill();
            open(host, "Phone volume sync", "Aft Deck");
            // Cabin starts checked; choosing Cockpit sends setting 74 with value 1, and choosing
            // All sends value 4.
            assertTrue(radio(host, "Cabin").isChecked());
            assertTrue(host.tap("Cockpit"));
            assertArrayEquals(setting(74, 1), next(unit, 15));
            assertTrue(host.idleUntil(() -> radio(host, "Cockpit").isChecked() && !radio(host, "Cabin").isChecked(), 5000));
            assertTrue(host.tap("All"));
            assertArrayEquals(setting(74, 4), next(unit, 15));
            assertTrue(host.idleUntil(() -> radio(host, "All").isChecked(), 5000));
        }
    }

    /** Whether the switch in the row that shows this text is on. */
    private static boolean on(Host host, String text) {
        // Takes the first semantics node whose first text equals the label, then the first sibling
        // under the same parent that has a toggleable state. It throws NoSuchElementException when
        // either is missing, and Indeterminate counts as off.
        SemanticsNode label = host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                && n.getConfig().get(SemanticsProperties.INSTANCE.getText()).get(0).getText().equals(text)).findFirst().orElseThrow();
        return label.getParent().getChildren().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState()))
                .findFirst().orElseThrow().getConfig().get(SemanticsProperties.INSTANCE.getToggleableState()) == ToggleableState.On;
    }

    /** Back to the Music tab, then the screen of this zone. */
    private static void zone(Host host, String zone) throws InterruptedException {
        // Back lands on the Music tab, recognised by its Power-on volume limit row, before the
        // zone's row is opened.
        host.top().onBackPressed();
        assertTrue(host.idleUntil(() -> host.texts().contains("Power-on volume limit"), 5000));
        host.idleUntilStill();
        open(host, zone, "Zone name");
    }

    @Test
    public void zoneConfiguration() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            // zone 2: link to zone 1 (its enabled switch is locked meanwhile), enabled, loudness
            open(host, "Cockpit", "Link to zone 1");
            assertTrue(host.click("Link to zone 1"));
            // Linking zone 2 to zone 1 sends setting 2 with value 1.
            assertArrayEquals(setting(2, 1), next(unit, 15));
            assertTrue(host.idleUntil(() -> on(host, "Link to zone 1"), 5000));
            // While linked, Enabled is locked. The next setting command must be the unlink
            // (setting 2, value 0), which would fail if this click had sent one.
            assertTrue(host.click("Enabled"));
            assertTrue(host.click("Link to zone 1"));
            assertArrayEquals(setting(2, 0), next(unit, 15));
            assertTrue(host.idleUntil(() -> !on(host, "Link to zone 1"), 5000));
            assertTrue(host.click("Loudness"));
            // Loudness is cmd 54: zone 1, value 1.
            assertArrayEquals(new byte[]{1, 1}, next(unit, 54));
            assertTrue(host.idleUntil(() -> on(host, "Loudness"), 5000));
            assertTrue(host.click("Enabled"));
            // Turning Enabled off sends setting 3 with value 0, and the Loudness row then
            // disappears.
            assertArrayEquals(setting(3, 0), next(unit, 15));
            assertTrue(host.idleUntil(() -> !on(host, "Enabled") && !host.texts().contains("Loudness"), 5000));

            // zone 1: mono, the amplifier gains (their − buttons)
            zone(host, "Cabin");
            assertTrue(host.click("Mono"));
            // Mono (cmd 75) and the external and internal amplifier gains (cmds 73 and 74) each
            // send zone 0 first; the gains are signed, so one − press gives -1.
            assertArrayEquals(new byte[]{0, 1}, next(unit, 75));
            assertTrue(host.idleUntil(() -> on(host, "Mono"), 5000));
            minus(host, "External amplifier gain");
            assertArrayEquals(new byte[]{0, -1}, next(unit, 73));
            shows(host, () -> host.slider("External amplifier gain"), -1);
            minus(host, "Internal amplifier gain");
            assertArrayEquals(new byte[]{0, -1}, next(unit, 74));
            shows(host, () -> host.slider("Internal amplifier gain"), -1);

            // zone 4: its line output's volume control off hides what needs it
            zone(host, "Aft Deck");
            assertTrue(host.texts().contains("More"));
            assertTrue(host.click("Volume control"));
            // cmd 27 sets zone 3's line level to 1, which turns the Volume control switch off and
            // hides the More row.
            assertArrayEquals(new byte[]{3, 1}, next(unit, 27));
            assertTrue(host.idleUntil(() -> !on(host, "Volume control") && !host.texts().contains("More"), 5000));
            assertEquals(1, unit.state().zones[3].lineLevel);
        }
    }

    /** The − button left of the slider under this title. */
    private static void minus(Host host, String title) {
        // Relies on the order of host.nodes(): the − button's node comes directly before the
        // slider's. The slider's position is found by id and the node before it is clicked; a
        // slider at position 0 would make get(-1) throw.
        List<SemanticsNode> nodes = host.nodes();
        int slider = host.slider(title).getId();
        int at = java.util.stream.IntStream.range(0, nodes.size()).filter(i -> nodes.get(i).getId() == slider).findFirst().orElseThrow();
        nodes.get(at - 1).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
    }

    /** The zone name field's text. */
    private static String field(Host host) {
        // The first node with editable text is taken as the zone name field.
        return host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsProperties.INSTANCE.getEditableText()))
                .findFirst().orElseThrow().getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText();
    }

    /** Types into the zone name field (as the keyboard's input does), then taps the field's save icon. */
    private static void type(Host host, String text, boolean save) throws InterruptedException {
        // SetText replaces the whole content, as keyboard input does, so the field's own filtering
        // applies. The 200 ms pause lets the screen settle before reading or saving.
        SemanticsNode edit = host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText()))
                .findFirst().orElseThrow();
        edit.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
        host.idle(200);
        if (save) {
            // The save icon is taken to be the first clickable node, other than the field itself,
            // whose bounds lie within the field's top and bottom, that is, on the same row.
            host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && n.getBoundsInWindow().getTop() >= edit.getBoundsInWindow().getTop()
                    && n.getBoundsInWindow().getBottom() <= edit.getBoundsInWindow().getBottom() && n.getId() != edit.getId())
                    .findFirst().orElseThrow().getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            host.idle(200);
        }
    }

    /** cmd 34: zone, then the name as the app writes strings (length, characters, 0). */
    private static byte[] name(int zone, String name) {
        // Worked example: name(0, "Bow") is {0, 3, 'B', 'o', 'w', 0}; length plus 3 covers the
        // zone byte, the length byte and the trailing 0.
        ByteBuffer b = ByteBuffer.allocate(name.length() + 3).put((byte) zone).put((byte) name.length());
        return b.put(name.getBytes(java.nio.charset.StandardCharsets.US_ASCII)).put((byte) 0).array();
    }

    @Test
    public void renameAZone() throws Exception {
        try (Host host = settings(new Host.Options())) {
            HeadUnitStandIn unit = host.headUnit();
            open(host, "Cabin", "Zone name");
            // a name from the list, then back on the zone's screen with the unit's echo
            open(host, "Zone name", "Bow");
            assertTrue(host.click("Bow"));
            // Picking a listed name sends cmd 34 at once, and the screen returns to the zone with
            // the new name.
            assertArrayEquals(name(0, "Bow"), next(unit, 34));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Zone name", "Bow", "Loudness")), 5000));
            assertEquals("Bow", unit.state().zones[0].name);

            // a typed name: at most 9 characters, letters, digits, space, - and _ only
            open(host, "Zone name", "Saloon");
            type(host, "Deck one", false);
            type(host, "Deck one 12", false);
            // "Deck one 12" has 11 characters, over the limit of 9, so the field keeps the earlier
            // "Deck one" of 8.
            assertEquals("Deck one", field(host));
            type(host, "Deck 1!", true);
            // Saving a name containing "!" shows the forbidden-character message and sends
            // nothing. The next cmd 34 must therefore be Deck_1, since the Bow command was already
            // consumed.
            assertTrue(host.texts().contains(host.top().getString(R.string.TXT_FORBIDDEN_CHARACTER, "!")));
            type(host, "Deck_1", true);
            assertArrayEquals(name(0, "Deck_1"), next(unit, 34));
            assertTrue(host.idleUntil(() -> host.texts().contains(host.top().getString(R.string.TXT_ZONE_NAME_SAVED)), 5000));
            // The name is polled in the unit's state, because the command may be applied after the
            // saved message appears.
            assertTrue(host.idleUntil(() -> "Deck_1".equals(unit.state().zones[0].name), 5000));
            host.top().onBackPressed();
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Zone name", "Deck_1")), 5000));
        }
    }
}
