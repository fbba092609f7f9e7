package jobs;

import static jobs.SoftwareUpdateJobsTest.connect;
import static jobs.SoftwareUpdateJobsTest.notification;
import static jobs.SoftwareUpdateJobsTest.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.work.ListenableWorker;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import analytics.DeviceSupport;

import fusion.link.net.background.UpdateCheckWorker;
import fusion.link.remote.R;
import fusion.link.remote.ui.activity.NotificationOtaActivity;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;

import host.Host;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * Update notices: the checks at start, on the main screen's resume for the connected unit (a
 * dialog whose Details opens the update list) and the weekly background worker with its
 * notification, against the update-service stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class UpdateNoticeJobsTest {

    private static final String PART_NUMBER = "006-B2934-00";
    private static final String UNIT_ESN = "100200300";
    private static final String NOTICE = "Software version 7.2 is available for ";

    /**
     * At start every supported part number is asked about; a week on, the main screen's resume asks
     * about the connected unit and shows the notice; Details opens the update list, which downloads it.
     */
    @Test
    public void noticeAtStartAndOnResume() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            List<String> supported = DeviceSupport.instance.getSupportedDevices();
            assertTrue(host.idleUntil(() -> asked(host, "1").containsAll(supported), 10_000));
            FragmentActivity main = connect(host);
            aWeekOn(main);
            // back from the settings, the main screen resumes
            assertTrue(main.findViewById(R.id.button_menu).performClick());
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            // the wait while the unit's DSP settings come in ends first (back would close that dialog)
            assertTrue(host.idleUntil(() -> host.dialog() == null, 10_000));
            host.back();
            assertTrue(host.idleUntil(() -> host.texts().stream().anyMatch(t -> t.startsWith(NOTICE)), 10_000));
            // the day's DSP pack check asks about the packs (006-D7397-…) with the unit's ESN too
            assertEquals(List.of(PART_NUMBER), asked(host, UNIT_ESN).stream().filter(p -> !p.startsWith("006-D7397")).toList());

            assertTrue(host.tap(string(R.string.TXT_DETAILS)));
            assertTrue(host.idleUntil(NotificationOtaActivity.class, 5_000));
            host.idleUntil(() -> host.texts().contains("Download version 7.2"), 15_000);
            assertTrue(host.texts().toString(), host.texts().contains("Download version 7.2"));
            assertTrue(host.click("Download version 7.2"));
            assertTrue(host.idleUntil(() -> host.texts().contains("Version 7.2 is ready to send"), 10_000));
            assertTrue(host.texts().contains(string(R.string.TXT_PLEASE_ESTABLISH_A_WIFI_CONNECTION_TO_THE_STEREO_STR)));
        }
    }

    /** The application keeps the weekly worker enqueued; run a week on, it asks about the unit and posts its notification, which opens the update list. */
    @Test
    public void weeklyWorkerNotification() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity main = connect(host);
            WorkInfo work = WorkManager.getInstance(main).getWorkInfosForUniqueWork("fl-app_update_task").get().get(0);
            assertEquals(WorkInfo.State.ENQUEUED, work.getState());
            assertEquals(TimeUnit.DAYS.toMillis(7), work.getPeriodicityInfo().getRepeatIntervalMillis());
            assertEquals(NetworkType.CONNECTED, work.getConstraints().getRequiredNetworkType());

            aWeekOn(main);
            assertEquals(ListenableWorker.Result.success(), runWorker(main));
            assertTrue(host.idleUntil(() -> notification(1) != null, 10_000));
            assertEquals(List.of(PART_NUMBER), asked(host, UNIT_ESN));
            Notification notice = notification(1);
            assertEquals(string(R.string.TXT_SOFTWARE_UPDATES), notice.extras.getString(Notification.EXTRA_TITLE));
            assertTrue(notice.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith(NOTICE));
            notice.contentIntent.send();
            assertTrue(host.idleUntil(NotificationOtaActivity.class, 5_000));
            host.idleUntil(() -> host.texts().contains("Download version 7.2"), 15_000);
            assertTrue(host.texts().toString(), host.texts().contains("Download version 7.2"));
        }
    }

    /** The unit's own version, stored when it connects, is not offered again by the worker. */
    @Test
    public void workerDoesNotNotifyTheVersionTheUnitHas() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.swVersion = "7.2"))) {
            FragmentActivity main = connect(host);
            aWeekOn(main);
            assertEquals(ListenableWorker.Result.success(), runWorker(main));
            assertTrue(host.idleUntil(() -> !asked(host, UNIT_ESN).isEmpty(), 10_000));
            host.idle(2000);
            assertNull(notification(1));
        }
    }

    /** The worker asks at most once a minute (the main screen's check counts), and notifies a version once. */
    @Test
    public void workerAsksOnceAMinuteAndNotifiesAVersionOnce() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            FragmentActivity main = connect(host);
            assertEquals(ListenableWorker.Result.success(), runWorker(main));
            host.idle(2000);
            assertEquals(List.of(), asked(host, UNIT_ESN));

            aWeekOn(main);
            runWorker(main);
            assertTrue(host.idleUntil(() -> notification(1) != null, 10_000));
            ((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
            aWeekOn(main);
            runWorker(main);
            assertTrue(host.idleUntil(() -> asked(host, UNIT_ESN).size() == 2, 10_000));
            host.idle(1000);
            assertNull(notification(1));
        }
    }

    /** The part numbers the update service was asked about with this ESN, in order. */
    static List<String> asked(Host host, String esn) {
        return host.updates().requests().stream().filter(r -> esn.equals(r.esn())).map(r -> r.partNumber()).toList();
    }

    /** A week passes: the last update check, which the app keeps in its own pref, lies eight days back. */
    static void aWeekOn(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("preference_key_last_update_check", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8)).commit();
    }

    /** Runs the app's worker as WorkManager does when its period comes. */
    static ListenableWorker.Result runWorker(Context context) throws Exception {
        return TestListenableWorkerBuilder.from(context, UpdateCheckWorker.class).build().startWork().get();
    }
}
