package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.TutorialActivity;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The connection tour, from the head-unit list's button through the tutorial graph's pages: the
 * section title follows the page, the Wi-Fi options open the page each one names, and back leads
 * out of the tour to the list again.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TutorialJobsTest {

    static int page(Host host) {
        NavController nav = Navigation.findNavController(host.top(), R.id.nav_host_fragment);
        return nav.getCurrentDestination().getId();
    }

    static String section(Host host) {
        return ((TextView) host.top().findViewById(R.id.current_section)).getText().toString();
    }

    /** Clicks the view with this id on the tour and waits for the page it leads to. */
    static void open(Host host, int view, int destination, String title) throws InterruptedException {
        assertTrue(host.top().findViewById(view).performClick());
        assertTrue(host.idleUntil(() -> page(host) == destination && host.top().findViewById(view) == null, 5_000));
        assertEquals(title, section(host));
    }

    @Test
    public void theTourShowsTheBluetoothAndWifiPages() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            String unit = host.headUnit().state().name;
            assertTrue(host.idleUntil(() -> host.texts().contains(unit), 10_000));
            assertTrue(host.tap(host.top().getString(R.string.TXT_CONNECTION_TOUR).toUpperCase()));
            assertTrue(host.idleUntil(TutorialActivity.class, 5_000));
            assertEquals(R.id.mainTutorialFragment, page(host));
            assertEquals("Connection tour", section(host));

            open(host, R.id.bt_help, R.id.bluetoothTutorialPageFragment, "Bluetooth");
            assertTrue(host.top().findViewById(R.id.bluetooth_tutorial_message).isShown());
            host.back();
            assertTrue(host.idleUntil(() -> page(host) == R.id.mainTutorialFragment, 5_000));
            assertEquals("Connection tour", section(host));

            // option one, option two and from there the access point: each its own layout
            open(host, R.id.wifi_help, R.id.wifiTutorialPageFragment, "Wi-Fi");
            open(host, R.id.wifi_option_one, R.id.wifiTutorialOptionsPageFragment, "Wi-Fi");
            assertTrue(host.top().findViewById(R.id.setup_access_point) == null);
            host.back();
            assertTrue(host.idleUntil(() -> page(host) == R.id.wifiTutorialPageFragment, 5_000));
            open(host, R.id.wifi_option_two, R.id.wifiTutorialOptionsPageFragment, "Wi-Fi");
            open(host, R.id.setup_access_point, R.id.wifiTutorialOptionsPageFragment, "Wi-Fi");

            // back page by page, then out of the tour
            for (int i = 0; i < 3; i++) {
                host.back();
                host.idle(200);
            }
            assertTrue(host.idleUntil(() -> page(host) == R.id.mainTutorialFragment, 5_000));
            host.back();
            assertTrue(host.idleUntil(MainActivityPhone.class, 5_000));
            assertTrue(host.idleUntil(() -> host.texts().contains(unit), 5_000));
        }
    }
}
