/*
 * Runs as a WorkManager background job that, at most once a minute, asks the UpdateManager
 * singleton to check for software updates for each part number whose flag is set in the default
 * shared preferences. Results come back through the updateListener field. It filters them against
 * two version records per part number, kept in the same preferences, and posts a system
 * notification that opens NotificationOtaActivity. persistSmallestVersionForPartNumber is a static
 * entry point that keeps one of those records, the smallest released version, so that
 * onUpdateFound can suppress notifications for versions at or below it.
 */
package fusion.link.net.background;

import analytics.BetaEsnPolicy;
import analytics.UpdateManager;
import analytics.UpdateManager.UpdateCheckListener;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.remote.ui.activity.NotificationOtaActivity;

import update.Update;

import timber.log.Timber;

import static analytics.DeviceSupport.convertShortPartNumberToGarmin;

public class UpdateCheckWorker extends Worker
{

    /**
     * One instance serves every doWork call on this worker, and it is how this worker receives
     * check results.
     */
    private UpdateCheckListener updateListener = new UpdateCheckListener()
    {
        @Override
        public void onUpdateCheckError(int errorCode, int errorType)
        {
            Timber.d("Update background check error code:%s", errorCode);
        }

        @Override
        public void onUpdateFound(Update update, int status)
        {
            // Only status 2 goes on to notify; every other status returns here without recording
            // anything.
            if (status != 2)
            {
                return;
            }
            final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = pref.edit();
            // Both records are stored as strings and compared as doubles. Each defaults to "0"
            // when absent, so the first update seen for a part number passes the version filter.
            final double lastVersionNotificationShown = Double.parseDouble(pref.getString(update.getPartNumber() + "_last_version_notif_shown", "0"));
            final double smallestVersionKnown = Double.parseDouble(pref.getString(update.getPartNumber() + "_smallest_version_known", "0"));
            // Skips when the update is no newer than the last version notified or the smallest
            // known released version, unless either BetaEsnPolicy check returns true, which forces
            // the notification. Example: last shown "2.10" and smallest known "0" against update
            // 2.20 give 2.10 >= 2.20 false and 0 >= 2.20 false, so it notifies; an update of 2.10
            // would be skipped.
            if ((lastVersionNotificationShown >= update.getVersion() || smallestVersionKnown >= update.getVersion())
                    && !BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(getApplicationContext()) && !BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(getApplicationContext()))
                return;

            // Each case picks the notification id and the name put into the message. Parts that
            // share id 5 or id 6 replace each other's notification, and an unmatched part number
            // posts nothing.
            switch (update.getPartNumber())
            {
                case "006-B2934-00":

                    showUpdateNotification(UpdateCheckWorker.this, 1, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_RA770)));
                    break;
                case "006-B3031-00":
                    showUpdateNotification(UpdateCheckWorker.this, 2, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_SRX400)));
                    break;
                case "006-B4090-00":
                    showUpdateNotification(UpdateCheckWorker.this, 5, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_WB675)));
                    break;
                case "006-B3786-00":
                    showUpdateNotification(UpdateCheckWorker.this, 6, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_RA60)));
                    break;
                case "006-B3271-00":
                    showUpdateNotification(UpdateCheckWorker.this, 3, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_RA670)));
                    break;
                case "006-B3576-00":
                    showUpdateNotification(UpdateCheckWorker.this, 5, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_MS_WB670)));
                    break;
                case "006-B4004-00":
                    showUpdateNotification(UpdateCheckWorker.this, 6, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_RV_RA770)));
                    break;
                // Both variants map to one notification, matching doWork, which checks both when
                // the single 006-D7397-00 flag is set.
                case "006-D7397-00":
                case "006-D7397-01":
                    showUpdateNotification(UpdateCheckWorker.this, 7, String.format(getApplicationContext().getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X), update.getVersionString(), getApplicationContext().getString(R.string.TXT_DSP_PROFILES)));
                    break;
            }
            // This runs after the switch, so it records the version even for an unmatched part
            // number. The next check compares against this string parsed as a double.
            editor.putString(update.getPartNumber() + "_last_version_notif_shown", update.getVersionString()).apply();
        }
    };

    public UpdateCheckWorker(Context context, WorkerParameters params)
    {
        super(context, params);
    }

    @Override
    public Result doWork()
    {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The value is zero when never stored, so the first run always passes the one-minute gate.
        long lastCheckTime = pref.getLong("preference_key_last_update_check", 0);
        long currentCheckTime = System.currentTimeMillis();
        // Example: a previous check 30000 ms ago gives 30000 > 60000 false, so nothing is
        // requested and the run still reports success.
        if (currentCheckTime - lastCheckTime > 1000 * 60 * 1)//1 minute
        {
            // The stamp is written before any check is requested, so every run that reaches this
            // point counts toward the next minute's gate.
            pref.edit().putLong("preference_key_last_update_check", currentCheckTime).apply();
            // The listener is registered on every run that passes the gate, and before the
            // requests, so results for those requests can reach updateListener.
            UpdateManager.getInstance().addUpdateCheckListener(updateListener);
            // Each flag is read with a default of false, so a part number whose flag was never
            // stored is not checked.
            if (pref.getBoolean("2934", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B2934-00", 2);
            if (pref.getBoolean("3031", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B3031-00", 2);
            if (pref.getBoolean("3271", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B3271-00", 2);
            if (pref.getBoolean("3576", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B3576-00", 2);
            if (pref.getBoolean("4090", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B4090-00", 2);
            if (pref.getBoolean("3786", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B3786-00", 2);
            if (pref.getBoolean("4004", false))
                UpdateManager.getInstance().checkForSoftwareUpdate("006-B4004-00", 2);
            // This one flag enables checks for both the -00 and -01 part numbers.
            if (pref.getBoolean("006-D7397-00", false))
            {
                UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-00", 2);
                UpdateManager.getInstance().checkForSoftwareUpdate("006-D7397-01", 2);
            }
        }
        // Success is returned whether or not checks were requested; results are handled only
        // through the listener.
        return Result.success();
    }

    /**
     * sourceType is used as the notification id, so a later call with the same value replaces the
     * earlier notification.
     */
    static void showUpdateNotification(UpdateCheckWorker updateCheckWorker, int sourceType, String updateMessage)
    {
        final NotificationManager notificationManager = (NotificationManager) updateCheckWorker.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel id is the package name, the same id the builder below uses, so every
        // notification posted here lands in this channel. The channel is created again on each
        // call.
        NotificationChannel channel = new NotificationChannel(updateCheckWorker.getApplicationContext().getPackageName(),
                updateCheckWorker.getApplicationContext().getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        if (notificationManager != null)
        {
            notificationManager.createNotificationChannel(channel);
        }

        Intent updateIntent = new Intent(updateCheckWorker.getApplicationContext(), NotificationOtaActivity.class);
        // Starts NotificationOtaActivity in a new task and clears any activities already in that
        // task.
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Request code 0 and an equal intent are used for every part number, so all these
        // notifications open the same activity through one matching PendingIntent.
        PendingIntent updatePendingIntent = PendingIntent.getActivity(updateCheckWorker.getApplicationContext(),
                0,
                updateIntent,
                PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(updateCheckWorker.getApplicationContext(), updateCheckWorker.getApplicationContext().getPackageName());

        // Nothing is posted when the manager is unavailable or the message is empty, though the
        // channel may already have been created above.
        if (notificationManager != null && !TextUtils.isEmpty(updateMessage))
        {
            notification.setContentTitle(updateCheckWorker.getApplicationContext().getString(R.string.TXT_SOFTWARE_UPDATES)).setStyle(new NotificationCompat.BigTextStyle().bigText(updateMessage))
                    .setContentIntent(updatePendingIntent)
                    .setCategory(Notification.CATEGORY_STATUS)
                    .addAction(0, updateCheckWorker.getApplicationContext().getString(R.string.TXT_DETAILS), updatePendingIntent)
                    .setGroup(updateCheckWorker.getApplicationContext().getPackageName())
                    .setLights(Color.GREEN, 1000, 200)
                    .setSmallIcon(R.drawable.ic_fusion_audio_launcher_foreground)
                    .setColor(ContextCompat.getColor(updateCheckWorker.getApplicationContext(), android.R.color.transparent));
            notificationManager.notify(sourceType, notification.build());
        }
    }

    /**
     * Persists the smallest version of software we know has been released
     * for the given part number.
     */
    public static void persistSmallestVersionForPartNumber(String partNumber, String version)
    {
        final SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(FusionLinkApplication.getContext());
        SharedPreferences.Editor editor = pref.edit();
        // The parameter is reused to hold the preference key. It is built from the converted part
        // number with the same suffix that onUpdateFound reads, so the two agree when the
        // converted number equals the update's part number.
        partNumber = convertShortPartNumberToGarmin(partNumber) + "_smallest_version_known";
        // An absent key parses to 0.00, but the contains check below still writes the first
        // version seen.
        double oldVersion = Double.parseDouble(pref.getString(partNumber, "0.00"));
        // The value is written when the key is missing or it is strictly below the stored one.
        // Example: a stored "3.10" and a version of "2.90" store "2.90".
        if (!pref.contains(partNumber) || Double.parseDouble(version) < oldVersion)
        {
            editor.putString(partNumber, version);
        }
        // apply is called even when nothing was put, which leaves the stored value unchanged.
        editor.apply();
    }
}
