package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.activity.SplashScreenActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment;

import host.Host;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.headunit.HeadUnitStandIn;

/**
 * Finding, connecting (Wi-Fi, Bluetooth), switching and powering the head unit, from the program's
 * start in the host with the head-unit stand-in, as a user does it on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ConnectionJobsTest {

    /** The fragment the main activity shows in its main container, or null. */
    static Fragment shown(Host host) {
        return host.top() instanceof FragmentActivity
                ? ((FragmentActivity) host.top()).getSupportFragmentManager().findFragmentById(R.id.fragmentMain) : null;
    }

    static long count(HeadUnitStandIn unit, int command) {
        return unit.received().stream().filter(c -> c.id() == command).count();
    }

    /** Taps a unit in the list and waits for the main screen with the unit's name and first zone. */
    static void connect(Host host, String name, Class<? extends Fragment> main, HeadUnitStandIn unit) throws InterruptedException {
        assertTrue(host.idleUntil(() -> host.texts().contains(name), 10_000));
        assertTrue(host.tap(name));
        assertTrue(host.idleUntil(() -> main.isInstance(shown(host)) && host.texts().contains(unit.state().zones[0].name)
                && host.texts().contains(unit.state().name), 15_000));
    }

    /**
     * Opens the fast switch with the unit's name until it lists this unit: the switch closes by itself when no
     * unit has come in within 1.5 s (the stand-ins announce themselves every 2 s), and is then opened again.
     */
    static void openFastSwitch(Host host, String name) throws InterruptedException {
        for (int i = 0; i < 4 && !host.texts().contains(name); i++) {
            host.top().findViewById(R.id.head_unit).performClick();
            host.idleUntil(() -> host.texts().contains(name) || ((FragmentActivity) host.top())
                    .getSupportFragmentManager().findFragmentByTag("fast_switch_fragment") == null, 5_000);
        }
    }

    @Test
    public void theListShowsTheUnitsThatAnnounceThemselves() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            String name = host.headUnit().state().name;
            assertTrue(host.idleUntil(() -> host.texts().contains(name), 10_000));
            assertEquals(List.of(SplashScreenActivity.class, MainActivityPhone.class), host.started());
            assertTrue(shown(host) instanceof MenuSelectHeadUnitFragment);
            // the model is the row's subtitle
            assertEquals(host.texts().indexOf(name) + 1, host.texts().indexOf(host.headUnit().state().model));
            // no unit was used before: nothing connects by itself
            host.idle(2_000);
            assertEquals(0, host.headUnit().links());
            assertEquals(List.of(), host.headUnit().received());
        }
    }

    @Test
    public void tappingAUnitConnectsOverWifi() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
            assertTrue(Host.dialogTexts().contains("Please wait"));
            assertTrue(host.idleUntil(() -> count(host.headUnit(), 1) > 0, 5_000));
            // the list's auto-connect runs out while the link is open: it stays the one link
            host.idle(2_000);
            assertEquals(1, host.headUnit().links());
            // getState after the open and after the first power-on report; the menu lock once
            assertEquals(2, count(host.headUnit(), 1));
            assertEquals(1, count(host.headUnit(), 12));
            // kept for the next start
            assertEquals(host.headUnit().state().mac,
                    host.top().getSharedPreferences("FusionLinkPreferences", 0).getString("mac_address", null));
        }
    }

    @Test
    public void theNextStartReconnectsToTheLastUnit() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).lastUnit(true))) {
            assertTrue(host.idleUntil(() -> shown(host) instanceof MainFragmentPhone
                    && host.texts().contains(host.headUnit().state().zones[0].name), 15_000));
            assertTrue(host.idleUntil(() -> count(host.headUnit(), 1) > 0, 5_000));
        }
    }

    @Test
    public void aPairedUnitConnectsOverBluetooth() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).bluetoothUnit(true))) {
            connect(host, Host.BLUETOOTH_NAME, MainFragmentPhone.class, host.headUnit());
            assertTrue(host.idleUntil(() -> count(host.headUnit(), 1) > 0, 5_000));
            assertEquals(1, count(host.headUnit(), 12));
            // an ack for every packet of the unit's state
            assertTrue(host.idleUntil(() -> host.headUnit().acks() > 20, 5_000));
        }
    }

    @Test
    public void theFastSwitchAndSettingsChangeOrDropTheUnit() throws Exception {
        try (HeadUnitStandIn second = new HeadUnitStandIn()) {
            synchronized (second) {
                second.state().name = "Second Stereo";
                second.state().mac = "02:00:00:00:00:03";
            }
            second.start(false);
            try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
                HeadUnitStandIn first = host.headUnit();
                connect(host, first.state().name, MainFragmentPhone.class, first);
                // the unit's name opens the fast switch: pick the other unit
                openFastSwitch(host, "Second Stereo");
                connect(host, "Second Stereo", MainFragmentPhone.class, second);
                assertTrue(host.idleUntil(() -> count(second, 1) > 0, 5_000));
                assertTrue(host.idleUntil(() -> first.links() == 0, 5_000));
                // Settings, General, Select stereo: pick the first unit again
                host.top().findViewById(R.id.button_menu).performClick();
                assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
                assertTrue(host.idleUntil(() -> host.tap("General"), 5_000));
                assertTrue(host.scrollTo("Select stereo"));
                assertTrue(host.idleUntil(() -> host.tap("Select stereo"), 5_000));
                connect(host, first.state().name, MainFragmentPhone.class, first);
                assertTrue(host.idleUntil(() -> second.links() == 0, 5_000));
                // the fast switch's Disconnect drops the link: the list comes back
                host.top().findViewById(R.id.head_unit).performClick();
                assertTrue(host.idleUntil(() -> host.tap("DISCONNECT"), 5_000));
                assertTrue(host.idleUntil(() -> first.links() == 0 && shown(host) instanceof MenuSelectHeadUnitFragment
                        && host.texts().contains("CONNECTION TOUR"), 5_000));
            }
        }
    }

    @Test
    public void thePowerButtonsTurnTheUnitOffAndOn() throws Exception {
        // a unit with standby whose link stays open while it is off (no model reported)
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.model = ""))) {
            connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
            View power = host.top().findViewById(R.id.power_layout);
            host.top().findViewById(R.id.button_menu).performClick();
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            host.top().findViewById(R.id.settings_button).performClick();
            assertTrue(host.idleUntil(() -> power.getVisibility() == View.VISIBLE, 5_000));
            assertEquals(2, host.headUnit().awaitCommand(28, 0).payload()[0]);
            assertTrue(host.texts().contains(host.top().getString(R.string.TXT_POWER_LAYOUT_MESSAGE, "")));
            long getStates = count(host.headUnit(), 1);
            host.top().findViewById(R.id.power_layout_button).performClick();
            assertTrue(host.idleUntil(() -> power.getVisibility() == View.GONE, 5_000));
            assertEquals(1, host.headUnit().awaitCommand(28, 0).payload()[0]);
            // back on: the app asks for the whole state again
            assertTrue(host.idleUntil(() -> count(host.headUnit(), 1) > getStates, 5_000));
            assertEquals(1, host.headUnit().links());
        }
    }

    @Test
    public void aLostLinkIsNoticedAndShown() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            String name = host.headUnit().state().name;
            connect(host, name, MainFragmentPhone.class, host.headUnit());
            // the unit goes away: its socket closes and nothing more comes; the watchdog notices
            long getStates = count(host.headUnit(), 1);
            host.headUnit().dropLinks();
            assertTrue(host.idleUntil(() -> shown(host) instanceof MenuSelectHeadUnitFragment, 12_000));
            assertTrue(Host.dialogTexts().contains(host.top().getString(R.string.TXT_LOST_CONNECTION_MESSAGE, name)));
            // the unit still announces itself: the list connects to it again by itself
            assertTrue(host.idleUntil(() -> shown(host) instanceof MainFragmentPhone && count(host.headUnit(), 1) > getStates, 10_000));
            host.idle(1_000);
            // switched off from the settings, a unit with standby mode on Wi-Fi: the app drops the link
            host.top().findViewById(R.id.button_menu).performClick();
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            host.top().findViewById(R.id.settings_button).performClick();
            assertTrue(host.idleUntil(() -> host.headUnit().links() == 0 && shown(host) instanceof MenuSelectHeadUnitFragment, 5_000));
            assertEquals(2, host.headUnit().awaitCommand(28, 0).payload()[0]);
            // in standby the unit is off the network: the list stays, with no new lost-connection dialog
            // (the app's own close may show one at once, when the main screen is back before it)
            String lost = host.top().getString(R.string.TXT_LOST_CONNECTION_MESSAGE, name);
            host.idleUntilStill();
            int dialogs = Collections.frequency(Host.dialogTexts(), lost);
            host.idle(6_000);
            assertEquals(0, host.headUnit().links());
            assertTrue(shown(host) instanceof MenuSelectHeadUnitFragment);
            assertEquals(dialogs, Collections.frequency(Host.dialogTexts(), lost));
            // its own power key brings it back: the list connects to it again
            host.headUnit().press(28, 1);
            assertTrue(host.idleUntil(() -> shown(host) instanceof MainFragmentPhone && host.headUnit().links() == 1, 10_000));
        }
    }
}
