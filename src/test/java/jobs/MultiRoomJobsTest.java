package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.headunit.HeadUnitStandIn;

/** Multi-room groups from the source panel's group tab, as a user runs them on the phone. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MultiRoomJobsTest {

    /** Connects to the unit, opens the source panel (which starts a scan) and its group tab. */
    private static void openGroupTab(Host host) throws InterruptedException {
        HeadUnitStandIn unit = host.headUnit();
        ConnectionJobsTest.connect(host, unit.state().name, MainFragmentPhone.class, unit);
        // the unit's second state (after its power report) would close the panel again
        assertTrue(host.idleUntil(() -> ConnectionJobsTest.count(unit, 1) == 2, 5_000));
        host.idle(1_000);
        host.top().findViewById(R.id.source_icon).performClick();
        assertTrue(host.idleUntil(() -> host.tap("GROUP"), 1_000));
    }

    @Test
    public void theGroupTabFindsJoinsAndLeavesAGroup() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.multiroomScanMillis = 1_500))) {
            HeadUnitStandIn unit = host.headUnit();
            openGroupTab(host);
            assertTrue(host.idleUntil(() -> host.texts().contains("Searching for stereos…"), 1_000));
            assertTrue(host.idleUntil(() -> host.texts().contains("Bow Stereo"), 5_000));
            // a row per group host: its name, then its input (a Bluetooth source shows its own label)
            int row = host.texts().indexOf("Aft Stereo");
            assertEquals(Arrays.asList("Aft Stereo", "USB", "Bow Stereo", "2"), host.texts().subList(row, row + 4));
            assertEquals(2, ConnectionJobsTest.count(unit, 51));
            assertEquals(1, ConnectionJobsTest.count(unit, 52));

            // join: the host's address and group name; the unit's config brings the leave button
            assertTrue(host.tap("Aft Stereo"));
            byte[] join = unit.awaitCommand(50, 5_000).payload();
            assertArrayEquals(new byte[]{1, 10, 0, 0, 21, 9}, Arrays.copyOf(join, 6));
            assertEquals("Aft Group", new String(join, 6, 9));
            assertTrue(host.idleUntil(() -> host.texts().contains("LEAVE GROUP"), 5_000));
            assertEquals(1, unit.state().multiroom);
            // the main activity's root, fragmentMain's parent, takes the background
            View background = (View) host.top().findViewById(R.id.fragmentMain).getParent();
            assertEquals(R.drawable.main_activity_background_multiroom_enabled, shadowOf(background.getBackground()).getCreatedFromResId());
            assertFalse(host.texts().contains("Aft Stereo"));

            // leave: the stored address, no name; out of the group the tab scans again, now for none
            synchronized (unit) {
                unit.state().multiroomHosts.clear();
            }
            assertTrue(host.tap("LEAVE GROUP"));
            byte[] leave = unit.awaitCommand(50, 5_000).payload();
            assertArrayEquals(new byte[]{0, 10, 0, 0, 21, 0, 0}, leave);
            assertTrue(host.idleUntil(() -> host.texts().contains("Searching for stereos…"), 5_000));
            assertEquals(0, unit.state().multiroom);
            assertTrue(background.getBackground() instanceof ColorDrawable);
            assertTrue(host.idleUntil(() -> host.texts().contains("No devices found"), 5_000));
            assertEquals(2, ConnectionJobsTest.count(unit, 52));
        }
    }

    @Test
    public void theListTakesEachUnitOnceWithAFullAddressAndStopsAtARecordItCannotRead() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> {
            s.multiroomHosts.clear();
            s.multiroomHosts.add(new String[]{"Aft Stereo", "200300400", "HU-TEST", "10.0.0.21", "5", "Aft Group", "USB"});
            // the same unit (esn) again, a unit with three address parts, a Bluetooth source
            s.multiroomHosts.add(new String[]{"Aft Again", "200300400", "HU-TEST", "10.0.0.23", "5", "Aft Group", "USB"});
            s.multiroomHosts.add(new String[]{"Cabin Stereo", "400500600", "HU-TEST", "10.0.0", "5", "Cabin Group", "USB"});
            s.multiroomHosts.add(new String[]{"Deck Stereo", "500600700", "HU-TEST", "10.0.0.24", "10", "Deck Group", "Phone"});
        }))) {
            HeadUnitStandIn unit = host.headUnit();
            openGroupTab(host);
            assertTrue(host.idleUntil(() -> host.texts().contains("Deck Stereo"), 5_000));
            int row = host.texts().indexOf("Aft Stereo");
            assertEquals(Arrays.asList("Aft Stereo", "USB", "Deck Stereo", "Bluetooth"), host.texts().subList(row, row + 4));
            assertFalse(host.texts().contains("Aft Again") || host.texts().contains("Cabin Stereo"));
            assertEquals(4, ConnectionJobsTest.count(unit, 51));

            // a record without an input ends the fetch: none shows, the next record is not asked for
            synchronized (unit) {
                unit.state().multiroomHosts.set(1, new String[]{"Bad Stereo", "700800900", "HU-TEST", "10.0.0.25", "5", "Bad Group"});
            }
            // the source icon closes the panel and opens it again, for a new scan
            host.top().findViewById(R.id.source_icon).performClick();
            host.top().findViewById(R.id.source_icon).performClick();
            assertTrue(host.idleUntil(() -> host.tap("GROUP"), 1_000));
            assertTrue(host.idleUntil(() -> host.texts().contains("No devices found"), 5_000));
            assertFalse(host.texts().contains("Aft Stereo"));
            assertEquals(2, ConnectionJobsTest.count(unit, 52));
            assertEquals(6, ConnectionJobsTest.count(unit, 51));
        }
    }
}
