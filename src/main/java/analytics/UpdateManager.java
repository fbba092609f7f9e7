/*
 * Runs software-update checks over the network, downloads updates, reads stored DSP update records
 * and unpacks DSP archives. Each check runs on its own background thread: performUpdateCheck
 * builds a JSON request holding the device ESN and part number and enqueues it with a response
 * callback. Results come back through the static notifyUpdateFound and reportUpdateCheckError,
 * which take the manager explicitly and fan out to the shared listener set. Listeners are never
 * taken out of that set; removing one only marks it dead, and both notify paths skip dead ones.
 */
package analytics;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.futures.ProgressCallback;
import fusion.link.objects.HeadUnit;
import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.util.dsp.database.DspDatabase;
import app.updates.AvailableUpdateDao;
import app.updates.UpdateStore;
import fusion.link.util.update.database.UpdateDatabase;
import kotlin.Pair;
import update.AvailableUpdate;
import update.DownloadedUpdate;
import update.Update;
import bluetooth.link.HeadUnitConnection2;
import bluetooth.link.WifiConnection;
import timber.log.Timber;
import app.controller.ControllerHolder;
import app.controller.MainController;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class UpdateManager {

    /**
     * Created on the first getInstance call.
     */
    private static UpdateManager instance;

    /**
     * Every registered listener, including killed ones. As a HashSet, adding the same listener
     * twice keeps one entry.
     */
    private HashSet<UpdateCheckListener> listeners = new HashSet<>();

    public interface DownloadListener {
        void onComplete(String fileName, String path, long fileSize);
        void onError(String message, int progress);
        void onProgress(String message, int progress, long fileSize);
    }

    public static UpdateManager getInstance() {
        if (instance == null)
            instance = new UpdateManager();
        return instance;
    }

    private UpdateManager() {
    }

    /**
     * Re-adding a listener killed earlier does not revive it, because the same object keeps its
     * cleared flag.
     */
    public void addUpdateCheckListener(UpdateCheckListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    /**
     * Checks for a software update for the given part number on a background thread.
     */
    public void checkForSoftwareUpdate(String partNumber, int productType) {
        // Each call creates a new single-thread executor, so checks for several part numbers run
        // in parallel on separate threads.
        Executors.newSingleThreadExecutor().execute(() -> performUpdateCheck(this, partNumber, productType));
    }

    /**
     * Sends the update request for the given part number and the current ESN.
     */
    public static void performUpdateCheck(UpdateManager manager, String partNumber, int productType) {
        // Nothing is sent while the listener set is null. Any exception while building or
        // enqueuing the request, such as a JSON parse failure, is reported to listeners with error
        // code -1.
        try {
            if (manager.listeners != null) {
                // Format arguments are positional: %1$s takes the ESN and both %2$s slots take the
                // part number, so the part number appears twice in the embedded device XML. The
                // version is always sent as 0.00.
                JSONObject request = new JSONObject(String.format("{\n  \"garminDeviceXml\": \"<?xml version=\\\"1.0\\\" encoding=\\\"UTF-8\\\"?>\n    <Device xmlns=\\\"http://www.garmin.com/xmlschemas/GarminDevice/v2\\\" xmlns:xsi=\\\"http://www.w3.org/2001/XMLSchema-instance\\\" xsi:schemaLocation=\\\"http://www.garmin.com/xmlschemas/GarminDevice/v2 http://www.garmin.com/xmlschemas/GarminDevicev2.xsd\\\">\n        <Model>\n            <PartNumber>%2$s</PartNumber>\n        </Model>\n        <Id>%1$s</Id>\n        <MassStorageMode>\n            <UpdateFile>\n                <PartNumber>%2$s</PartNumber>\n                <Version>\n                    <Major>0</Major>\n                    <Minor>00</Minor>\n                </Version>\n            </UpdateFile>\n        </MassStorageMode>\n    </Device>\"\n}",
                        manager.getEsn(), partNumber));
                // The response is handled asynchronously by UpdateCheckCallback, which is given
                // the manager and the product type.
                GsupApi.create().getUpdate(request.toString()).enqueue(new UpdateCheckCallback(manager, productType));
            }
        } catch (Exception e) {
            manager.notifyUpdateCheckError(productType, -1);
            Timber.d(e);
        }
    }

    /**
     * Gives code outside the instance access to the private notifier, with the same product-type
     * filter.
     */
    static void reportUpdateCheckError(UpdateManager manager, int productType, int errorCode) {
        manager.notifyUpdateCheckError(productType, errorCode);
    }

    static void notifyUpdateFound(UpdateManager manager, Update update, int productType) {
        // Copies the set into an array first, so listeners added or removed during a callback do
        // not disturb the loop.
        UpdateCheckListener[] emptyArray = new UpdateCheckListener[manager.listeners.size()];
        UpdateCheckListener[] snapshot = manager.listeners.toArray(emptyArray);
        for (int i = 0; i < snapshot.length; i++) {
            UpdateCheckListener listener = snapshot[i];
            // Null and killed listeners are skipped. Unlike errors, found updates reach listeners
            // for every product type.
            if (listener != null && UpdateCheckListener.isListening(listener)) {
                snapshot[i].onUpdateFound(update, productType);
            }
        }
    }

    // Errors are not reported for product types 2 and 3.
    private void notifyUpdateCheckError(int productType, int errorCode) {
        if (productType != 3 && productType != 2) {
            // Iterates the live set, unlike notifyUpdateFound, so a listener must not add or
            // remove listeners from inside onUpdateCheckError, or the HashSet iterator fails.
            for (UpdateCheckListener listener : listeners) {
                if (listener != null && listener.isAlive()) {
                    listener.onUpdateCheckError(errorCode, productType);
                }
            }
        }
    }

    /**
     * Downloads the specified update using DownloadManager.
     */
    public void downloadFromUrl(AvailableUpdate update, DownloadListener listener) {
        String url = update.getUrl();
        Uri uri = Uri.parse(url);
        Context context = FusionLinkApplication.getContext();
        String filename;
        // Matching ignores case. That part number gives "RA60_<millis>.fuf"; any other gives
        // "<part>_<version>_<millis>.zip". The timestamp keeps repeated downloads from sharing a
        // name.
        if ("006-B3786-00".equalsIgnoreCase(update.getGarminPartNumber())) {
            filename = "RA60_" + System.currentTimeMillis() + ".fuf";
        } else {
            filename = update.getGarminPartNumber() + "_" + update.getVersion() + "_" + System.currentTimeMillis() + ".zip";
        }
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(FusionLinkApplication.getContext().getString(R.string.app_name));
        request.setDescription(FusionLinkApplication.getContext().getString(R.string.TXT_ONLINE_SOFTWARE_UPDATE));
        // A null type puts the file at the root of the app's external files directory.
        request.setDestinationInExternalFilesDir(context, null, filename);
        long downloadId = downloadManager.enqueue(request);
        // The status helper tracks the id returned by enqueue, and ProgressCallback receives the
        // caller's listener and the update.
        new DownloadStatusHelper(downloadId).setStatusListener(new ProgressCallback(10, listener, update));
    }

    /**
     * Returns the current device's ESN.
     */
    public String getEsn() {
        // The ESN defaults to "1". The head unit's ESN replaces it only over a WifiConnection, and
        // only when that value is non-empty and not "0".
        MainController mainController = ControllerHolder.getMainControllerInstance();
        HeadUnitConnection2 connection = mainController != null ? mainController.getConnection() : null;
        String esn = "1";
        if (connection instanceof WifiConnection) {
            HeadUnit headUnit = ((WifiConnection) connection).getHeadUnit();
            if (headUnit != null) {
                String unitEsn = headUnit.getEsn();
                if (!TextUtils.isEmpty(unitEsn) && !unitEsn.equals("0")) {
                    esn = unitEsn;
                }
            }
        }
        // Checked last, so the beta ESN overrides any head-unit value.
        if (BetaEsnPolicy.shouldUseBetaESN(FusionLinkApplication.getContext())) {
            esn = "1000000111";
        }
        return esn;
    }

    /**
     * True only when Double.compare(x, y) <= 0 for both pairs (d with d2, d3 with d4), e.g. (1.0,
     * 2.0, 3.0, 3.0) is true and (2.0, 1.0, 0.0, 0.0) is false. Double.compare orders NaN above
     * every number and -0.0 below 0.0, so a NaN in d gives false unless d2 is NaN too.
     */
    public boolean isDspReadyToSend(double d, double d2, double d3, double d4) {
        return (Double.compare(d, d2) == 0 || Double.compare(d, d2) < 0) &&
                (Double.compare(d3, d4) == 0 || Double.compare(d3, d4) < 0);
    }

    /**
     * The stored DSP profiles and images updates (part numbers 006-D7397-00 and -01); either part
     * is null when it isn't stored. Queries the database, so call it off the main thread.
     */
    public Pair<AvailableUpdate, AvailableUpdate> getAvailableSelveVel() {
        AvailableUpdateDao dao = UpdateDatabase.getInstance().getAvailableUpdatesDao();
        return new Pair<>(dao.getUpdateByGarminPartNumberSuspended("006-D7397-00"),
                dao.getUpdateByGarminPartNumberSuspended("006-D7397-01"));
    }

    /**
     * Reads the same two part numbers as getAvailableSelveVel, but from the downloaded-updates
     * store, in the same order: profiles first, then images.
     */
    public Pair<DownloadedUpdate, DownloadedUpdate> getDownloadedSelveVel() {
        UpdateStore dao = UpdateDatabase.getInstance().getDownloadedUpdatesDao();
        return new Pair<>(dao.getUpdateByGarminPartNumberSuspended("006-D7397-00"),
                dao.getUpdateByGarminPartNumberSuspended("006-D7397-01"));
    }

    /**
     * Nothing is taken out of the set. Each entry equal to the argument is killed, and the notify
     * methods then skip it.
     */
    public void removeUpdateCheckListener(UpdateCheckListener listener) {
        Iterator<UpdateCheckListener> it = listeners.iterator();
        while (it.hasNext()) {
            UpdateCheckListener next = it.next();
            if (listener.equals(next))
                next.killListener();
        }
    }

    public void unzipDspImages(String path) {
        File file = new File(path);
        if (file.exists()) {
            // Both unzip methods extract next to the archive, into a "dsp" folder in its parent
            // directory, e.g. "/x/a.zip" uses "/x/dsp". A missing file does nothing.
            DspProfileImporter importer = DspProfileImporter.getInstance(file.getParent() + File.separator + "dsp");
            importer.setImagesZip(file);
            importer.attemptUnzip(true);
        }
    }

    public void unzipDspProfiles(String path) {
        File file = new File(path);
        if (file.exists()) {
            DspDatabase instance = DspDatabase.getInstance();
            // Profiles replace existing data: the environments and devices tables are emptied
            // before the new archive is unpacked.
            instance.environmentsDao().deleteAll();
            instance.devicesDao().deleteAll();
            DspProfileImporter importer = DspProfileImporter.getInstance(file.getParent() + File.separator + "dsp");
            importer.setProfilesZip(file);
            importer.attemptUnzip(true);
        }
    }

    /**
     * Base for update-check subscribers. The listening flag starts true and only killListener
     * clears it, so a killed listener never receives callbacks again.
     */
    public static abstract class UpdateCheckListener {

        /**
         * Indicates whether this listener should receive update
         * callbacks or has been killed.
         */
        private boolean listening = true;

        /**
         * Static read of the same flag isAlive returns. notifyUpdateFound uses this form;
         * notifyUpdateCheckError uses isAlive.
         */
        static boolean isListening(UpdateCheckListener listener) {
            return listener.listening;
        }

        public abstract void onUpdateCheckError(int responseCode, int productType);

        public abstract void onUpdateFound(Update update, int productType);

        public boolean isAlive() {
            return listening;
        }

        public void killListener() {
            listening = false;
        }
    }

    public interface UpdateObserver {
    }


}
