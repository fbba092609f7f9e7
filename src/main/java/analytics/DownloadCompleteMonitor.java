/*
 * Listens for the system download-complete broadcast. When the finished download's id equals one
 * stored in the default shared preferences under the DSP profiles or DSP images reference key, it
 * starts the matching unpack through a DspDownloadHandler. The receiver is registered on the
 * application context in the private constructor, which runs when getInstance is first called.
 */
package analytics;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.preference.PreferenceManager;

import fusion.link.remote.ui.FusionLinkApplication;

public final class DownloadCompleteMonitor {
    private static DownloadCompleteMonitor instance;
    /**
     * The receiver field's initializer runs before this constructor body, so the object passed to
     * registerReceiver is already set even though it is declared further down.
     */
    private DownloadCompleteMonitor(){
        // From API 33 the registration passes RECEIVER_NOT_EXPORTED; earlier versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            FusionLinkApplication.getContext().registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                Context.RECEIVER_NOT_EXPORTED);
        }
        else {
            FusionLinkApplication.getContext().registerReceiver(receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public double getTemporaryDspProfilesVersion() {
        return 0;
    }

    public double getTemporaryDspImagesVersion() {
        return 0;
    }
    private UpdateManager.UpdateObserver listener;
    private BroadcastReceiver receiver =
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the id extra reads as 0.
                long requestId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

                SharedPreferences prefs =
                    PreferenceManager.getDefaultSharedPreferences(context);
                long compiledDownloadId = prefs.getLong("dsp_profiles_download_reference", 0);
                // The profiles reference is checked first, then the images reference. A download
                // matching neither key is ignored.
                if (compiledDownloadId == requestId) {
                    // The handler is created on the first match and reused afterwards. In this
                    // class listener only ever holds a DspDownloadHandler, so the casts hold.
                    if (listener == null) {
                        listener = new DspDownloadHandler();
                    }
                    ((DspDownloadHandler) listener).onDspProfilesDownloadComplete();
                }
                else {
                    compiledDownloadId = prefs.getLong("dsp_images_download_reference", 0);
                    if (compiledDownloadId == requestId) {
                        if (listener == null) {
                            listener = new DspDownloadHandler();
                        }
                        ((DspDownloadHandler) listener).onDspImagesDownloadComplete();
                    }

                }
            }
        };

    public static DownloadCompleteMonitor getInstance() {
        if (instance == null) {
            instance = new DownloadCompleteMonitor();
        }
        return instance;
    }
}
