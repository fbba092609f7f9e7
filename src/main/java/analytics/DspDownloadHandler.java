/*
 * Unpacks finished DSP downloads on a background thread, starting a new single-thread executor
 * with DspUnzipTask 0 for images or 1 for profiles.
 */
package analytics;

import java.util.concurrent.Executors;

final class DspDownloadHandler implements UpdateManager.UpdateObserver {
    public void onDspImagesDownloadComplete() {
        Executors.newSingleThreadExecutor().execute(new DspUnzipTask(0));
    }

    public void onDspProfilesDownloadComplete() {
        Executors.newSingleThreadExecutor().execute(new DspUnzipTask(1));
    }
}
