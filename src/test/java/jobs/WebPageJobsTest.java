package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.EulaScreenActivity;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.activity.SimpleWebViewActivity;
import fusion.link.remote.ui.activity.SplashScreenActivity;
import fusion.link.remote.ui.activity.TutorialActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The EULA on the first start and the support and privacy pages, from the program's start in the
 * host. The WebView is the host's: it records the page it is asked to load and fetches nothing.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WebPageJobsTest {

    /** The page the shown WebView was asked to load, or null when none shows. */
    static String page(Host host) {
        List<WebView> shown = host.views(WebView.class);
        return shown.isEmpty() ? null : shadowOf(shown.get(0)).getLastLoadedUrl();
    }

    /** The page the support screen's WebView was asked to load (it is hidden until the page is in). */
    static String support(Host host) {
        return host.top() instanceof SimpleWebViewActivity
                ? shadowOf((WebView) host.top().findViewById(R.id.web_view)).getLastLoadedUrl() : null;
    }

    /** What the WebView does when the page has come in: it tells the app's client. */
    static void pageFinished(Host host) {
        WebView web = host.top().findViewById(R.id.web_view);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static boolean eulaPref(Host host) {
        return PreferenceManager.getDefaultSharedPreferences(host.top()).getBoolean("EULA_SCREEN_PREFERENCES_NAME", true);
    }

    @Test
    public void theEulaShowsItsPagesAndIsAcceptedOnce() throws Exception {
        try (Host host = Host.start(new Host.Options())) {
            assertTrue(host.idleUntil(EulaScreenActivity.class, 10_000));
            String privacy = host.top().getString(R.string.TXT_PRIVACY_POLICY);
            String eula = host.top().getString(R.string.TXT_End_User_Licence_Agreement_STR);
            String accept = host.top().getString(R.string.TXT_I_have_read_and_agree_to_the_End_User_License_STR);
            String next = host.top().getString(R.string.TXT_Continue_STR);
            assertTrue(host.idleUntil(() -> host.tap(privacy), 5_000));
            assertTrue(host.idleUntil(() -> host.top().getString(R.string.privacy_policy_link).equals(page(host)), 5_000));
            assertTrue(host.texts().contains(host.top().getString(R.string.please_wait)));
            // back leaves the page for the EULA screen
            host.back();
            assertTrue(host.idleUntil(() -> page(host) == null && host.texts().contains(eula), 5_000));
            assertTrue(host.tap(eula));
            assertTrue(host.idleUntil(() -> host.top().getString(R.string.eula_link).equals(page(host)), 5_000));
            host.back();
            assertTrue(host.idleUntil(() -> host.texts().contains(next), 5_000));
            // Continue does nothing until the box is ticked
            assertTrue(host.tap(next));
            host.idle(500);
            assertTrue(host.top() instanceof EulaScreenActivity);
            assertTrue(eulaPref(host));
            assertTrue(host.tap(accept));
            host.idle(200);
            assertTrue(host.tap(next));
            assertTrue(host.idleUntil(MainActivityPhone.class, 5_000));
            assertFalse(eulaPref(host));
            assertEquals(List.of(SplashScreenActivity.class, EulaScreenActivity.class, MainActivityPhone.class), host.started());
            assertTrue(host.idleUntil(() -> host.texts().contains(host.headUnit().state().name), 10_000));
        }
    }

    @Test
    public void backOnTheEulaLeavesWithoutAccepting() throws Exception {
        try (Host host = Host.start(new Host.Options())) {
            assertTrue(host.idleUntil(EulaScreenActivity.class, 10_000));
            String accept = host.top().getString(R.string.TXT_I_have_read_and_agree_to_the_End_User_License_STR);
            assertTrue(host.idleUntil(() -> host.tap(accept), 5_000));
            host.back();
            assertEquals(null, host.top());
            assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .getBoolean("EULA_SCREEN_PREFERENCES_NAME", true));
        }
    }

    @Test
    public void customerSupportFromTheStartupSettingsAndFromSettings() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            String unit = host.headUnit().state().name;
            String support = host.top().getString(R.string.TXT_CUSTOMER_SUPPORT);
            assertTrue(host.idleUntil(() -> host.texts().contains(unit), 10_000));
            // not connected: the gear of the head-unit list's bar opens the startup settings
            SemanticsNode gear = host.nodes().stream().filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && !n.getConfig().contains(SemanticsProperties.INSTANCE.getText())).findFirst().orElseThrow();
            gear.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            assertTrue(host.idleUntil(() -> host.tap(support), 5_000));
            assertTrue(host.idleUntil(SimpleWebViewActivity.class, 5_000));
            assertTrue(host.idleUntil(() -> "https://support.example/?productID=784941".equals(support(host)), 5_000));
            // the wait message until the page is in, then the page
            assertTrue(host.texts().contains(host.top().getString(R.string.please_wait)));
            pageFinished(host);
            assertTrue(host.top().findViewById(R.id.web_view).isShown());
            assertFalse(host.top().findViewById(R.id.please_wait_layout).isShown());
            assertTrue(host.texts().contains(host.top().getString(R.string.app_name)));
            // back leads to the head-unit list (the startup settings come back only with a result the page does not set)
            host.back();
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone && host.texts().contains(unit), 5_000));

            // connected: Settings, General, Customer support opens the default support page
            ConnectionJobsTest.connect(host, unit, MainFragmentPhone.class, host.headUnit());
            assertTrue(host.top().findViewById(R.id.button_menu).performClick());
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            assertTrue(host.idleUntil(() -> host.tap("General"), 5_000));
            assertTrue(host.scrollTo(support));
            host.idle(500);
            assertTrue(host.tap(support));
            assertTrue(host.idleUntil(SimpleWebViewActivity.class, 5_000));
            assertTrue(host.idleUntil(() -> "https://support.vendor.example/?productID=784941".equals(support(host)), 5_000));
            assertTrue(host.texts().contains(support));
            host.back();
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
        }
    }

    /**
     * Software updates with a 5.7 unit: over Wi-Fi the transfer-not-possible dialog's Visit support
     * page opens the software support page; over Bluetooth the no-internet dialog's connection tour
     * opens the tutorial.
     */
    @Test
    public void softwareSupportFromTheUpdateMenu() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).bluetoothUnit(true).headUnit(s -> s.swVersion = "5.7"))) {
            SoftwareUpdateJobsTest.openSoftwareUpdates(host);
            SoftwareUpdateJobsTest.download(host);
            assertTrue(host.click("Version 7.2 is ready to send"));
            assertTrue(SoftwareUpdateJobsTest.tapWhenShown(host, host.top().getString(R.string.TXT_Visit_Support_Page_STR)));
            assertTrue(host.idleUntil(SimpleWebViewActivity.class, 5_000));
            assertEquals("https://support.vendor.example/?productID=595308&tab=software", support(host));
            assertTrue(host.texts().contains(host.top().getString(R.string.app_name)));

            // over Bluetooth the unit gets no firmware: the no-internet dialog's connection tour opens the tutorial
            host.back();
            host.back();
            host.back();
            assertTrue(host.idleUntil(() -> host.top() instanceof MainActivityPhone, 5_000));
            // the main screen is made anew on resume: it shows, without its wait dialog, once the unit's state is in;
            // the day's DSP pack check may offer the stand-in's newer pack meanwhile (once per answer): the user declines
            String cancel = host.top().getString(R.string.TXT_CANCEL_STR);
            assertTrue(host.idleUntil(() -> host.mainShown() && (host.dialog() == null || host.tapDialog(cancel) && false), 10_000));
            host.idleUntil(() -> host.dialog() != null && host.tapDialog(cancel) && false, 3_000);
            ConnectionJobsTest.openFastSwitch(host, Host.BLUETOOTH_NAME);
            ConnectionJobsTest.connect(host, Host.BLUETOOTH_NAME, MainFragmentPhone.class, host.headUnit());
            SoftwareUpdateJobsTest.openSoftwareUpdates(host, (FragmentActivity) host.top());
            assertTrue(host.idleUntil(() -> host.click("Version 7.2 is ready to send"), 5_000));
            assertTrue(SoftwareUpdateJobsTest.tapWhenShown(host, host.top().getString(R.string.TXT_CONNECTION_TOUR)));
            assertTrue(host.idleUntil(TutorialActivity.class, 5_000));
        }
    }
}
