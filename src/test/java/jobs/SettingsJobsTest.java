package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.firmwareupdate.ui.UserPreferencesFragment;
import fusion.link.remote.R;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.activity.TabletSettingsActivity;

import host.Host;
import stubs.headunit.HeadUnitStandIn;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The jobs of the head unit's general settings, its name, the source list settings and About, run
 * from the program's start with the head-unit stand-in, through the main screen's settings button
 * (PhoneSettingsActivity) or the startup settings of the head-unit list.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SettingsJobsTest {

    private static final long WAIT = 5_000;

    @Test
    public void generalSettingsReachTheUnitAndShowItsEcho() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            HeadUnitStandIn unit = host.headUnit();
            FragmentActivity settings = openSettings(host);
            // the General page asks for the NRX and DAB versions and the ESN when it is made
            Set<Integer> asked = new HashSet<>();
            for (int i = 0; i < 3; i++) {
                asked.add(next(host, 65).payload()[0] & 0xFF);
            }
            assertEquals(Set.of(0, 2, 6), asked);

            // Music tab: the internal amplifiers (on in the unit) go off
            View ampsRow = settings.findViewById(R.id.internal_amplifier_container);
            CompoundButton amps = compound(ampsRow);
            assertTrue(host.idleUntil(() -> amps.isShown() && amps.isChecked(), WAIT));
            scrollIntoSight(host, ampsRow);
            assertTrue(host.tap("Internal amplifier"));
            assertSetting(host, 67, 0);
            assertFalse(amps.isChecked());

            // General tab: standby (low-power mode 0 = standby on) goes off, NMEA power goes on
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_standby_mode, "Standby mode");
            assertSetting(host, 72, 1);
            assertTrue(host.idleUntil(() -> !button(settings, "Standby mode").isChecked(), WAIT));
            tapPreference(host, general, R.string.pref_key_nrx_power, "Power on with NMEA network");
            assertSetting(host, 71, 1);
            assertTrue(host.idleUntil(() -> button(settings, "Power on with NMEA network").isChecked(), WAIT));

            // the choice screens: each sends the position of the tapped entry and checks the echo
            choose(host, general, R.string.pref_key_searching, "Searching", "25 items", "50 items", 0, 2);
            choose(host, general, R.string.pref_key_phone_mute, "Phone mute", "Off", "Mute", 6, 1);
            choose(host, general, R.string.pref_key_tuner_region, "Tuner region", "Europe", "Japan", 7, 2);
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void generalSettingsOnTheTablet() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity settings = openSettings(host, R.id.settings_button, TabletSettingsActivity.class);
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_standby_mode, "Standby mode");
            assertSetting(host, 72, 1);
            assertTrue(host.idleUntil(() -> !button(settings, "Standby mode").isChecked(), WAIT));
            // closed, it leaves the controllers
            host.back();
            assertTrue(host.idleUntil(settings::isDestroyed, WAIT));
            assertFalse(Host.registered(ControllerHolder.getMainControllerInstance().getFileReceiveController()).contains(settings));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** Closed, the settings screen takes no more of the controllers' messages. */
    @Test
    public void aClosedSettingsScreenLeavesTheControllers() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity settings = openSettings(host);
            host.back();
            assertTrue(host.idleUntil(settings::isDestroyed, WAIT));
            MainController main = ControllerHolder.getMainControllerInstance();
            assertFalse(Host.registered(main).contains(settings));
            assertFalse(Host.registered(main.getFileReceiveController()).contains(settings));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    public void deviceNameFromTheListOrTyped() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity settings = openSettings(host);
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_head_unit, "Test Stereo");
            assertTrue(host.idleUntil(() -> host.texts().contains("Galley"), WAIT));
            // a predefined name is sent, and the General page shows the unit's echo of it
            assertTrue(host.tap("Galley"));
            assertEquals("Galley", name(next(host, 29)));
            assertTrue(host.idleUntil(() -> general.isResumed() && host.texts().contains("Galley"), WAIT));
            assertEquals("Galley", host.headUnit().state().name);

            // a typed name is sent with the keyboard's Done
            tapPreference(host, general, R.string.pref_key_head_unit, "Galley");
            assertTrue(host.idleUntil(() -> editable(host) != null, WAIT));
            type(host, "Aft Helm-2");
            pressDone(host);
            assertEquals("Aft Helm-2", name(next(host, 29)));
            assertTrue(host.idleUntil(() -> host.texts().contains("Device name saved"), WAIT));
            settings.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(host.idleUntil(() -> general.isResumed() && host.texts().contains("Aft Helm-2"), WAIT));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    public void deviceNameRefusesForbiddenCharactersAndOverlongText() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity settings = openSettings(host);
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_head_unit, "Test Stereo");
            assertTrue(host.idleUntil(() -> editable(host) != null, WAIT));
            // this unit takes letters, digits, '-', '_' and ' ' only: '!' is named and Done sends nothing
            type(host, "Deck!");
            assertTrue(host.idleUntil(() -> host.texts().contains("The character ! is not allowed."), WAIT));
            pressDone(host);
            // more than 20 characters: the edit is dropped, the field keeps its text
            type(host, "Deck");
            type(host, "Twenty one characters");
            host.idle(200);
            assertEquals("Deck", editable(host).getConfig().get(SemanticsProperties.INSTANCE.getEditableText()).getText());
            // the same name as the unit's is not sent again; another one is
            type(host, "Test Stereo");
            pressDone(host);
            type(host, "Deck");
            pressDone(host);
            assertEquals("Deck", name(next(host, 29)));
            assertEquals(1, host.headUnit().received().stream().filter(c -> c.id() == 29).count());
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    public void sourceListSettingsReachTheUnitAndShowItsEcho() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            HeadUnitStandIn unit = host.headUnit();
            FragmentActivity settings = openSettings(host);
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_source_list_settings, "Sources");
            scrollToText(host, "Bluetooth");
            assertTrue(host.tap("Bluetooth"));
            assertTrue(host.idleUntil(() -> button(settings, "Bluetooth auto-connect") != null, WAIT));

            // Bluetooth (source 5): shared with the group, auto-connect goes off
            assertFalse(button(settings, "Share with group").isChecked());
            assertTrue(host.tap("Share with group"));
            assertArrayEquals(new byte[]{5, 1}, next(host, 56).payload());
            assertTrue(host.idleUntil(() -> (unit.state().source(5).flags & 128) != 0, WAIT));
            assertTrue(button(settings, "Share with group").isChecked());
            assertTrue(button(settings, "Bluetooth auto-connect").isChecked());
            assertTrue(host.tap("Bluetooth auto-connect"));
            assertSetting(host, 77, 0);
            assertTrue(host.idleUntil(() -> !button(settings, "Bluetooth auto-connect").isChecked(), WAIT));
            settings.getOnBackPressedDispatcher().onBackPressed();

            // Aux (source 6): renamed with the keyboard's Done (the name goes with its 0, the
            // length byte counts the characters), then disabled
            scrollToText(host, "AUX");
            assertTrue(host.tap("AUX"));
            assertTrue(host.idleUntil(() -> settings.findViewById(R.id.input_field) != null, WAIT));
            EditText field = ((TextInputLayout) settings.findViewById(R.id.input_field)).getEditText();
            assertEquals("AUX", field.getText().toString());
            field.setText("Deck");
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
            assertArrayEquals(new byte[]{6, 4, 'D', 'e', 'c', 'k', 0}, next(host, 70).payload());
            assertTrue(host.idleUntil(() -> "Deck".equals(unit.state().source(6).name), WAIT));
            assertTrue(host.idleUntil(() -> host.texts().contains("Source name saved"), WAIT));
            assertTrue(button(settings, "Enabled").isChecked());
            assertTrue(host.tap("Enabled"));
            assertArrayEquals(new byte[]{6, 0}, next(host, 69).payload());
            assertTrue(host.idleUntil(() -> (unit.state().source(6).flags & 4) == 0, WAIT));
            // a disabled source can be neither shared nor renamed: the unit's echo hides both
            assertTrue(host.idleUntil(() -> row(settings, "Share with group") == null && row(settings, "Deck") == null, WAIT));
            assertFalse(button(settings, "Enabled").isChecked());

            // back on the list, the source shows the unit's new name
            settings.getOnBackPressedDispatcher().onBackPressed();
            scrollToText(host, "Deck");
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    public void aboutFromTheStartupSettingsAndFromSettings() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            // not connected: the gear of the head-unit list, then About shows the app's version
            String unit = host.headUnit().state().name;
            assertTrue(host.idleUntil(() -> host.texts().contains(unit), 10_000));
            click(host, barButton(host, true));
            assertTrue(host.idleUntil(() -> host.texts().contains("About"), WAIT));
            assertTrue(host.tap("About"));
            assertTrue(host.idleUntil(() -> host.texts().contains("Version 6.0.0.604"), WAIT));
            assertFalse(host.top().findViewById(R.id.stereo_info).isShown());
            // back, from the system and from the bar's button: to the startup settings, then to the list
            BooleanSupplier startupSettings = () -> host.texts().contains("Customer support") && !host.texts().contains("Version 6.0.0.604");
            host.back();
            assertTrue(host.idleUntil(startupSettings, WAIT));
            assertTrue(host.tap("About"));
            assertTrue(host.idleUntil(() -> host.texts().contains("Version 6.0.0.604"), WAIT));
            click(host, barButton(host, false));
            assertTrue(host.idleUntil(startupSettings, WAIT));
            host.back();
            assertTrue(host.idleUntil(() -> !host.texts().contains("Customer support"), WAIT));
            assertFalse(host.top().isFinishing());
            assertTrue(host.texts().contains(unit));

            // connected: Settings, General, About shows the unit's model, versions and ESN
            FragmentActivity settings = openSettings(host);
            PreferenceFragmentCompat general = openGeneral(host, settings);
            tapPreference(host, general, R.string.pref_key_about, "About");
            String info = "HU-TEST\nVersion 6.1.42\nNRX remote version: 1.4\nDAB Tuner version: 2.0\nESN: 100200300";
            assertTrue(host.idleUntil(() -> host.texts().contains(info), WAIT));
            assertTrue(host.texts().contains("Version 6.0.0.604"));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    // ---- steps a user takes ----

    /** Connects to the stand-in's unit and opens Settings with the phone's main screen's settings button. */
    private static FragmentActivity openSettings(Host host) throws InterruptedException {
        return openSettings(host, R.id.button_menu, PhoneSettingsActivity.class);
    }

    private static FragmentActivity openSettings(Host host, int button, Class<? extends Activity> activity) throws InterruptedException {
        assertTrue(host.openMainScreen());
        assertTrue(host.top().findViewById(button).performClick());
        assertTrue(host.idleUntil(activity, WAIT));
        FragmentActivity settings = (FragmentActivity) host.top();
        ViewPager pager = settings.findViewById(R.id.viewpager);
        assertTrue(host.idleUntil(() -> pager.getWidth() > 0, WAIT));
        return settings;
    }

    /** Taps the General tab and waits until its page has moved in. */
    private static PreferenceFragmentCompat openGeneral(Host host, FragmentActivity settings) throws InterruptedException {
        ViewPager pager = settings.findViewById(R.id.viewpager);
        assertTrue(host.tap("General"));
        assertTrue(host.idleUntil(() -> pager.getScrollX() == pager.getWidth(), WAIT));
        return find(settings.getSupportFragmentManager(), UserPreferencesFragment.class);
    }

    /** Scrolls the preference list to the row (as a swipe would) and taps its title. */
    private static void tapPreference(Host host, PreferenceFragmentCompat page, int key, String title) throws InterruptedException {
        assertTrue(host.idleUntil(page::isResumed, WAIT));
        page.scrollToPreference(page.getString(key));
        assertTrue(host.idleUntil(() -> row(host.top(), title) != null, WAIT));
        scrollIntoSight(host, row(host.top(), title));
        assertTrue(host.tap(title));
    }

    /** Scrolls the list or scroll view around this view until it is whole in sight, as a swipe would. */
    private static void scrollIntoSight(Host host, View view) throws InterruptedException {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        host.idle(100);
    }

    /** Opens a choice screen from General, taps an entry, checks the value sent and the echo, and goes back. */
    private static void choose(Host host, PreferenceFragmentCompat general, int key, String title, String before, String after,
            int setting, int value) throws InterruptedException {
        tapPreference(host, general, key, title);
        Activity settings = host.top();
        assertTrue(host.idleUntil(() -> button(settings, after) != null, WAIT));
        assertTrue(button(settings, before).isChecked());
        assertTrue(host.tap(after));
        assertSetting(host, setting, value);
        assertTrue(host.idleUntil(() -> button(settings, after).isChecked() && !button(settings, before).isChecked(), WAIT));
        ((FragmentActivity) settings).getOnBackPressedDispatcher().onBackPressed();
        assertTrue(host.idleUntil(general::isResumed, WAIT));
    }

    /** Waits for the next cmd 15 (SetSetting: u32 id, u32 value) and the unit's state holding the value. */
    private static void assertSetting(Host host, int id, int value) throws InterruptedException {
        HeadUnitStandIn.Command c = next(host, 15);
        ByteBuffer b = ByteBuffer.wrap(c.payload()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(id, b.getInt());
        assertEquals(value, b.getInt());
        assertEquals(Long.valueOf(value), host.headUnit().state().settings.get((long) id));
    }

    /** Runs the program until the stand-in has received the next command with this id. */
    private static HeadUnitStandIn.Command next(Host host, int id) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT;
        HeadUnitStandIn.Command c;
        while ((c = host.headUnit().awaitCommand(id, 0)) == null) {
            assertTrue("no cmd " + id, System.currentTimeMillis() < end);
            host.idle(20);
        }
        return c;
    }

    /** A cmd 29 name: its length, its characters, a 0. */
    private static String name(HeadUnitStandIn.Command c) {
        assertNotNull(c);
        byte[] p = c.payload();
        assertEquals(0, p[p.length - 1]);
        return new String(p, 1, p[0] & 0xFF, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    // ---- Compose ----

    /** The text field of the Compose screen. */
    private static SemanticsNode editable(Host host) {
        for (SemanticsNode n : host.nodes()) {
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) {
                return n;
            }
        }
        return null;
    }

    /** Replaces the field's text, as the keyboard does. */
    @SuppressWarnings("unchecked")
    private static void type(Host host, String text) throws InterruptedException {
        AccessibilityAction<Function1<AnnotatedString, Boolean>> set = editable(host).getConfig().get(SemanticsActions.INSTANCE.getSetText());
        set.getAction().invoke(new AnnotatedString(text, List.of(), List.of()));
        host.idle(100);
    }

    /** The keyboard's Done. */
    private static void pressDone(Host host) throws InterruptedException {
        AccessibilityAction<Function0<Boolean>> done = editable(host).getConfig().get(SemanticsActions.INSTANCE.getOnImeAction());
        done.getAction().invoke();
        host.idle(100);
    }

    /** Swipes the Compose list up until this text is whole in it and the list has come to rest. */
    private static void scrollToText(Host host, String text) throws InterruptedException {
        Rect last = null;
        for (int i = 0; i < 20; i++) {
            host.idle(200);
            SemanticsNode list = null;
            Rect at = null;
            for (SemanticsNode n : host.nodes()) {
                if (n.getConfig().contains(SemanticsActions.INSTANCE.getScrollBy())) {
                    list = n;
                } else if (n.getConfig().contains(SemanticsProperties.INSTANCE.getText())
                        && n.getConfig().get(SemanticsProperties.INSTANCE.getText()).get(0).getText().equals(text)) {
                    at = n.getBoundsInWindow();
                }
            }
            if (list != null && at != null && at.getHeight() > 0 && at.getBottom() <= list.getBoundsInWindow().getBottom()) {
                if (at.equals(last)) {
                    return;
                }
                last = at;
            } else if (list != null) {
                AccessibilityAction<Function2<Float, Float, Boolean>> scroll = list.getConfig().get(SemanticsActions.INSTANCE.getScrollBy());
                scroll.getAction().invoke(0f, 100f);
            }
        }
        throw new AssertionError(text + " not shown");
    }

    /** A button with no text in the Compose top bar: the gear of the head-unit list (right), the back arrow of the startup settings (left). */
    private static SemanticsNode barButton(Host host, boolean right) {
        for (SemanticsNode n : host.nodes()) {
            Rect at = n.getBoundsInWindow();
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && at.getBottom() <= 56
                    && !n.getConfig().contains(SemanticsProperties.INSTANCE.getText()) && (at.getLeft() > 160) == right) {
                return n;
            }
        }
        throw new AssertionError("no button in the bar");
    }

    private static void click(Host host, SemanticsNode node) throws InterruptedException {
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        host.idle(100);
    }

    // ---- views ----

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The list row (a RecyclerView's item) that shows this text, or null. */
    private static View row(Activity activity, String text) {
        TextView label = label(activity.getWindow().getDecorView(), text);
        View view = label;
        while (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof RecyclerView) {
                return view;
            }
            view = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** The switch or radio button in the row that shows this text, or null. */
    private static CompoundButton button(Activity activity, String text) {
        View row = row(activity, text);
        return row == null ? null : compound(row);
    }

    private static TextView label(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = label(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static CompoundButton compound(View view) {
        if (view instanceof CompoundButton) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = compound(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
