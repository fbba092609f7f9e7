/*
 * Every step runs against one Host, which try-with-resources closes at the end. The test connects
 * through ConnectionJobsTest.connect, so the debug screen opens on top of the connected main
 * screen. It then checks each switch row's label before and after its click, checks that the five
 * preference keys were written, and reuses RatingJobsTest's helpers for the rating sheets.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.DebugSettingsActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import rating.FeedbackOptionsSheet;
import rating.StarRatingSheet;

/**
 * The debug settings, started by an explicit intent while the app runs connected: each switch is
 * stored and its label shows what is read back, which on this build (RELEASE, the code's variant
 * gate) is the default whatever is stored; the rating row starts the rating flow.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DebugSettingsJobsTest {

    /**
     * The unchecked cast fails the test with a ClassCastException when the id is not a TextView,
     * and findViewById returning null gives a NullPointerException.
     */
    static String label(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theSwitchesAreStoredAndReadBackThroughTheVariantGate() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
            // The intent is fired from whatever activity is on top, and idleUntil(Class) then
            // waits until the debug activity has replaced it.
            host.top().startActivity(new Intent(host.top(), DebugSettingsActivity.class));
            assertTrue(host.idleUntil(DebugSettingsActivity.class, 5_000));
            Activity debug = host.top();
            // Each row holds the clicked view id, the value label id and the string expected in
            // that label; the label must equal that string both before and after the click.
            int[][] rows = {
                {R.id.debug_sup_interval, R.id.sup_interval_value, R.string.DEBUG_SUP_INTERVAL_VALUE_1_WEEK},
                {R.id.dsp_notification_popup, R.id.dsp_notification_interval_value, R.string.DEBUG_DSP_NOTIFICATION_POPUP_1_DAY},
                {R.id.ignore_last_checks, R.id.ignore_last_checks_value, R.string.DEBUG_OFF_VALUE},
                {R.id.ignore_unit_software, R.id.ignore_unit_software_value, R.string.DEBUG_OFF_VALUE},
                {R.id.beta_esm, R.id.beta_esn_value, R.string.DEBUG_OFF_VALUE},
            };
            for (int[] row : rows) {
                assertEquals(debug.getString(row[2]), label(debug, row[1]));
                assertTrue(debug.findViewById(row[0]).performClick());
                // The short idle lets the click's work run before the label is read again.
                host.idle(100);
                assertEquals(debug.getString(row[2]), label(debug, row[1]));
            }
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(debug);
            // Each key is read with a default of false, so a key the clicks never stored fails the
            // assertion and is named in the message.
            for (String key : List.of("debug_interval_pref_key", "pref_key_dsp_update_debug", "pref_key_version_override",
                    "pref_key_ignore_stereo_version", "pref_key_use_beta_esn")) {
                assertTrue(key, prefs.getBoolean(key, false));
            }
            assertEquals("", label(debug, R.id.custom_firebase_prop_value));
            assertTrue(label(debug, R.id.app_rating_details).startsWith("First launch: "));

            // the rating row starts the rating flow; don't ask again stores "never"
            assertTrue(debug.findViewById(R.id.start_rating_flow).performClick());
            RatingJobsTest.click(host, StarRatingSheet.class, R.id.button_review_app);
            RatingJobsTest.click(host, FeedbackOptionsSheet.class, R.id.button_dont_ask_again);
            assertEquals(-1L, RatingJobsTest.next(host));
            // Waiting for the unit's name confirms that back left the debug screen for the
            // connected main screen.
            host.back();
            assertTrue(host.idleUntil(() -> host.texts().contains(host.headUnit().state().name), 5_000));
        }
    }
}
