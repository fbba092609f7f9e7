package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import rating.ExperienceFeedbackSheet;
import rating.FeedbackOptionsSheet;
import rating.StarRatingManager;
import rating.StarRatingSheet;

/**
 * Rating the app and sending feedback: the star-rating sheet comes 5 s after the main screen shows
 * when the first launch lies 8 days back, nothing postpones it, the network is up and the remote
 * config flag is on; the experience sheets lead to the store page or the feedback e-mail.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RatingJobsTest {

    /**
     * A NEXT of -1 means the prompt never comes again, as the last test checks by writing -1 and
     * getting false from shouldShowStarRatingPopup.
     */
    static final String FIRST = "pref_key_first_launch_time", NEXT = "pref_key_star_rating_next_time_to_show";

    /**
     * Gives back an editor step that Host.Options.prefs applies before the app starts;
     * firstLaunch(9) stores now minus 9 × 86,400,000 = 777,600,000 ms, one day past the 8-day
     * rule.
     */
    static Consumer<SharedPreferences.Editor> firstLaunch(long daysAgo) {
        return e -> e.putLong(FIRST, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(daysAgo));
    }

    /** The bottom sheet of this class the top activity shows, or null. */
    static <T extends Fragment> T sheet(Host host, Class<T> type) {
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            // A sheet must be resumed and have its view, so one still being added or already
            // dismissed is not returned; the first match in the fragment list wins.
            if (type.isInstance(f) && f.isResumed() && f.getView() != null) {
                return type.cast(f);
            }
        }
        // Returning null lets callers assert that a sheet has gone and lets idleUntil poll until
        // one appears.
        return null;
    }

    /** Clicks the view with this id on the shown sheet of this class. */
    static void click(Host host, Class<? extends Fragment> type, int id) throws InterruptedException {
        // The wait is 8 s because the star-rating sheet comes 5 s after the main screen shows,
        // which leaves room for the connection.
        assertTrue(host.idleUntil(() -> sheet(host, type) != null, 8_000));
        // performClick returns true only when the view has a click listener, so this also checks
        // that the id is wired to an action.
        assertTrue(sheet(host, type).requireView().findViewById(id).performClick());
        // Idles briefly so the next sheet or intent that the click posts is in place before the
        // caller looks.
        host.idle(300);
    }

    static String text(Host host, Class<? extends Fragment> type, int id) throws InterruptedException {
        assertTrue(host.idleUntil(() -> sheet(host, type) != null, 5_000));
        return ((TextView) sheet(host, type).requireView().findViewById(id)).getText().toString();
    }

    static long next(Host host) {
        // The default of 0 stands for a key that was never written; after a finished flow the
        // value is -1.
        return PreferenceManager.getDefaultSharedPreferences(host.top()).getLong(NEXT, 0);
    }

    static void connect(Host host) throws InterruptedException {
        ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
    }

    @Test
    public void aGreatExperienceRatesTheAppInTheStore() throws Exception {
        // Nine days back passes the 8-day rule, so connecting is enough to bring the star-rating
        // sheet.
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).prefs(firstLaunch(9)))) {
            connect(host);
            click(host, StarRatingSheet.class, R.id.button_review_app);
            click(host, FeedbackOptionsSheet.class, R.id.item_great);
            assertEquals(host.top().getString(R.string.TXT_GLAD_TO_HEAR_IT), text(host, ExperienceFeedbackSheet.class, R.id.user_experience_details_title));
            assertEquals(host.top().getString(R.string.TXT_RATE_THE_APP), text(host, ExperienceFeedbackSheet.class, R.id.user_experience_first_button));
            click(host, ExperienceFeedbackSheet.class, R.id.user_experience_first_button);
            // otherApps collects the intents started for other apps; the store intent arrives
            // after the click's posted work runs.
            assertTrue(host.idleUntil(() -> !host.otherApps().isEmpty(), 3_000));
            Intent store = host.otherApps().get(0);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=fusion.link.remote", store.getDataString());
            // the state is back to none, so a screen that observes it again opens nothing
            assertEquals(StarRatingManager.PromptState.NONE, StarRatingManager.Instance.getStarRatingState().getValue());
            // asked once: never again
            assertEquals(-1L, next(host));
            // The flow closes its last sheet, and the main screen with the unit's name stays on
            // top.
            assertNull(sheet(host, ExperienceFeedbackSheet.class));
            assertTrue(host.texts().contains(host.headUnit().state().name));
        }
    }

    @Test
    public void aPoorExperienceSendsFeedbackByEmail() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).prefs(firstLaunch(9)))) {
            connect(host);
            click(host, StarRatingSheet.class, R.id.button_review_app);
            click(host, FeedbackOptionsSheet.class, R.id.item_poor);
            assertEquals(host.top().getString(R.string.TXT_WE_ARE_SORRY), text(host, ExperienceFeedbackSheet.class, R.id.user_experience_details_title));
            // made again, as after a rotation, the sheet comes back as it was
            host.recreate();
            // host.top() is the new activity after recreate, so the sheet found here is the
            // restored one, not the old one.
            assertEquals(host.top().getString(R.string.TXT_WE_ARE_SORRY), text(host, ExperienceFeedbackSheet.class, R.id.user_experience_details_title));
            assertEquals(host.top().getString(R.string.TXT_NO_THANKS), text(host, ExperienceFeedbackSheet.class, R.id.user_experience_second_button));
            click(host, ExperienceFeedbackSheet.class, R.id.user_experience_first_button);
            assertTrue(host.idleUntil(() -> !host.otherApps().isEmpty(), 3_000));
            Intent mail = host.otherApps().get(0);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:", mail.getDataString());
            assertEquals(StarRatingManager.PromptState.NONE, StarRatingManager.Instance.getStarRatingState().getValue());
            assertArrayEquals(new String[]{"feedback@company.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
            assertEquals(host.top().getString(R.string.app_name) + " 6.0.0.604-RELEASE", mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals(-1L, next(host));
        }
    }

    @Test
    public void theSheetComesOnlyWhenItsRulesSaySo() throws Exception {
        // a fresh install: less than 8 days since the first launch
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            connect(host);
            // Six seconds is more than the 5 s delay, so no sheet here shows that the fresh
            // install kept it away rather than that it had not come yet.
            host.idle(6_000);
            assertNull(sheet(host, StarRatingSheet.class));
            // the rules as the main screen asks them, with the first launch 8 days back
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(host.top());
            // commit writes synchronously, so shouldShowStarRatingPopup reads the new value on the
            // very next line.
            prefs.edit().putLong(FIRST, System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit();
            assertTrue(StarRatingManager.Instance.shouldShowStarRatingPopup());
            // A NEXT one minute ahead postpones the prompt; one minute behind lets it show again.
            prefs.edit().putLong(NEXT, System.currentTimeMillis() + 60_000).commit();
            assertFalse(StarRatingManager.Instance.shouldShowStarRatingPopup());
            prefs.edit().putLong(NEXT, System.currentTimeMillis() - 60_000).commit();
            assertTrue(StarRatingManager.Instance.shouldShowStarRatingPopup());
            prefs.edit().putLong(NEXT, -1L).commit();
            assertFalse(StarRatingManager.Instance.shouldShowStarRatingPopup());
        }
        // remind me later on the sheet: not before 8 days
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).prefs(firstLaunch(9).andThen(e -> e.remove(NEXT))))) {
            connect(host);
            click(host, StarRatingSheet.class, R.id.button_remind_me_later);
            // Remind me later should store about now plus 8 days; the 60 s tolerance covers the
            // time between the click and this line.
            long later = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(8);
            assertTrue(Math.abs(next(host) - later) < 60_000);
            assertNull(sheet(host, FeedbackOptionsSheet.class));
            assertFalse(StarRatingManager.Instance.shouldShowStarRatingPopup());
            // Postponing starts no intent, so the list of intents for other apps stays empty.
            assertEquals(List.of(), host.otherApps());
        }
    }
}
