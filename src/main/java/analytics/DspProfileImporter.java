/*
 * Unpacks downloaded DSP zips into one folder and loads device and environment records into
 * DspDatabase. A caller gets the shared instance, sets the output folder and both zip files, then
 * calls attemptUnzip. That method extracts the profiles zip first and parses its XML entries into
 * database rows, then extracts the images zip. On success it posts a confirmation dialog on the
 * main thread and saves the pending versions. unzipAndroidAssets runs only the profile step. Both
 * zips are deleted and cleared after use, so every run needs them set again.
 */
package analytics;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.data.dao.Device;
import app.data.dao.Environment;

import fusion.link.remote.R;
import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.util.dsp.database.DspDatabase;
import fusion.link.util.dsp.device_objects.DspCollection;
import fusion.link.util.dsp.profile_dto.AmplifierRootDto;
import fusion.link.util.dsp.profile_dto.EnvironmentRootDto;
import fusion.link.util.dsp.profile_dto.SpeakerRootDto;
import fusion.link.util.dsp.profile_dto.SubwooferRootDto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public final class DspProfileImporter {
    /**
     * One instance is created lazily and shared by every caller of getInstance.
     */
    private static DspProfileImporter instance = null;

    /**
     * Folder that receives the files from both zips. Entries are flattened into it with their
     * paths removed.
     */
    private String directory;
    /**
     * Input zips, cleared to null after each extraction so that a later call cannot process them
     * twice.
     */
    private File profilesZip;
    private File imagesZip;
    private DspDatabase dspDatabase;
    /**
     * Set by either extraction step. attemptUnzip checks it after both steps have run.
     */
    private boolean unzipFailed;

    private DspProfileImporter(String directory) {
        this.directory = directory;
        this.dspDatabase = DspDatabase.getInstance();
    }

    /**
     * The first call creates the instance. Later calls point the existing instance at the new
     * folder, so the latest folder applies to every holder of the instance.
     */
    public static DspProfileImporter getInstance(String folder) {
        if (instance == null) {
            instance = new DspProfileImporter(folder);
        } else {
            instance.directory = folder;
        }
        return instance;
    }

    /**
     * Does nothing unless both zips are set. Profiles are imported before images. Errors are
     * caught and logged, and the success message and version persistence are skipped after a
     * failed unzip.
     */
    public void attemptUnzip(boolean override) {
        if (imagesZip == null || profilesZip == null) {
            return;
        }

        // Cleared here so that a failure from an earlier run does not suppress this run's success
        // handling.
        unzipFailed = false;
        // A failure in the profiles step does not stop the images step. It only blocks the success
        // message and the version save below.
        unzipProfiles(override);
        profilesZip = null;

        try {
            InputStream inputStream;
            ZipInputStream zipInputStream;
            ZipEntry zipEntry;

            Timber.i("Starting to unzip");
            Timber.v("Zip file: %s", imagesZip.getAbsolutePath());

            inputStream = new FileInputStream(imagesZip);
            zipInputStream = new ZipInputStream(inputStream);

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Timber.v("Unzipping %s", zipEntry.getName());

                if (zipEntry.isDirectory()) {
                    continue;
                }

                // Keeps only the base name. For example, "images/sub/a.png" has its last slash at
                // index 10, which gives "a.png". A name with no slash gives -1 + 1 = 0, so the
                // whole name is kept. Two entries with the same base name write to the same file,
                // and the later one wins.
                int lastSlash = zipEntry.getName().lastIndexOf('/');
                String fileName = zipEntry.getName().substring(lastSlash + 1);
                File dir = new File(directory);
                File file;
                FileOutputStream fileOutputStream;

                dir.mkdirs();
                file = new File(directory, fileName);
                // Opening a FileOutputStream truncates any existing file with that name.
                fileOutputStream = new FileOutputStream(file);

                int size;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
                ByteArrayOutputStream temp = new ByteArrayOutputStream();

                // ZipInputStream.read returns -1 at the end of the current entry. The whole entry
                // is buffered in memory before it is written.
                while ((size = zipInputStream.read(buffer)) != -1) {
                    tempOut.write(buffer, 0, size);
                    temp.write(tempOut.toByteArray());
                    tempOut.reset();
                }

                ByteArrayOutputStream tmpOut = temp;
                fileOutputStream.write(tmpOut.toByteArray());

                tmpOut.close();
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }

            zipInputStream.close();
            Timber.i("Finished unzip %s", imagesZip.getName());

            // Reloads the in-memory DSP collection from the database once the images are in place.
            DspCollection.populateFromDb();

        } catch (Exception e) {
            Timber.d(e,"Unzip Error");
            unzipFailed = true;
        } finally {
            // Runs on success and on failure, so the downloaded images zip never outlives one
            // attempt.
            if (imagesZip != null && imagesZip.exists()) {
                imagesZip.delete();
            }
            imagesZip = null;
        }

        if (unzipFailed) {
            return;
        }

        // The dialog must be shown on the main looper, while this method can run on any thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // The message joins the two string resources with " - ".
        String msg = FusionLinkApplication.getContext().getString(R.string.TXT_DSP_PROFILES) + " - " + FusionLinkApplication.getContext().getString(R.string.success);
        Runnable myRunnable = () -> MsgFragmentHelper.getInstance().showMessageDialog(msg, MsgFragment.MSG_TYPE_INFO, MsgFragment.MSG_DISPLAYTIME_LONG);
        mainHandler.post(myRunnable);

        DownloadCompleteMonitor dspVersionManager = DownloadCompleteMonitor.getInstance();
        // Saves the temporary profile and image versions held by DownloadCompleteMonitor. This
        // happens only after an import without errors.
        FusionLinkApplication.persistDspVersions(dspVersionManager.getTemporaryDspProfilesVersion(), dspVersionManager.getTemporaryDspImagesVersion());
    }
    /**
     * When swap is true, rows go through the DAO's insert-and-replace methods. Otherwise the plain
     * insert methods are used.
     */
    private void unzipProfiles(boolean swap) {
        try {
            InputStream inputStream;
            ZipInputStream zipInputStream;
            ZipEntry zipEntry;

            Timber.i("Starting to unzip");
            Timber.v("Zip file: %s", profilesZip.getAbsolutePath());

            inputStream = new FileInputStream(profilesZip);
            zipInputStream = new ZipInputStream(inputStream);

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                Timber.v("Unzipping %s", zipEntry.getName());

                if (zipEntry.isDirectory()) {
                    continue;
                }

                int lastSlash = zipEntry.getName().lastIndexOf('/');
                String fileName = zipEntry.getName().substring(lastSlash + 1);
                File dir = new File(directory);
                File file;
                FileOutputStream fileOutputStream;

                dir.mkdirs();
                file = new File(directory, fileName);
                fileOutputStream = new FileOutputStream(file);

                int size;
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream tempOut = new ByteArrayOutputStream();
                ByteArrayOutputStream temp = new ByteArrayOutputStream();

                while ((size = zipInputStream.read(buffer)) != -1) {
                    tempOut.write(buffer, 0, size);
                    temp.write(tempOut.toByteArray());
                    tempOut.reset();
                }

                ByteArrayOutputStream tmpOut = temp;
                fileOutputStream.write(tmpOut.toByteArray());

                // Only entries whose file name contains "xml" (any case) are parsed. The category
                // comes from the full entry path, tested in order: speakers, amplifiers,
                // subwoofers, environment. The first match wins. For example,
                // "profiles/speakers/ABC-1.xml" becomes a speaker with part number "ABC-1".
                if(fileName.toLowerCase().contains("xml")){
                    if(zipEntry.getName().toLowerCase().contains("speakers")){
                        // temp.toString() decodes the entry bytes with the platform default
                        // charset.
                        SpeakerRootDto speakerRootDto = DspJsonParser.getSpeakerObject(temp.toString());
                        Device device = new Device();
                        // The part number is the file name without its extension. A name with no
                        // '.' makes substring throw, and the catch below then fails the rest of
                        // the import.
                        device.setGarminPartNumber(fileName.substring(0, fileName.lastIndexOf('.')));
                        device.setDeviceName(speakerRootDto.getSpeakerDto().getModel());
                        device.setDeviceDescription(speakerRootDto.getSpeakerDto().getDescription());
                        // The device type is stored as an enum ordinal, so reordering
                        // DspDeviceType changes what existing rows mean.
                        device.setType(DspCollection.DspDeviceType.SPEAKER.ordinal());
                        if(swap){
                            dspDatabase.devicesDao().insertAndReplaceDevice(device);
                        }else{
                            dspDatabase.devicesDao().insertDevice(device);
                        }
                    }else if(zipEntry.getName().toLowerCase().contains("amplifiers")){
                        AmplifierRootDto amplifierRootDto = DspJsonParser.getAmplifierObject(temp.toString());
                        Device device = new Device();
                        device.setGarminPartNumber(fileName.substring(0, fileName.lastIndexOf('.')));
                        device.setDeviceName(amplifierRootDto.getAmplifierDto().getModel());
                        device.setDeviceDescription(amplifierRootDto.getAmplifierDto().getDescription());
                        String tuneFree = amplifierRootDto.getAmplifierDto().getTuneFree();
                        // A null or empty value stores 0. Non-numeric text throws
                        // NumberFormatException, which the outer catch turns into a failed import.
                        if(!TextUtils.isEmpty(tuneFree)){
                            device.setTuneFree(Integer.parseInt(tuneFree));
                        }else{
                            device.setTuneFree(0);
                        }
                        device.setType(DspCollection.DspDeviceType.AMPLIFIER.ordinal());
                        if(swap){
                            dspDatabase.devicesDao().insertAndReplaceDevice(device);
                        }else {
                            dspDatabase.devicesDao().insertDevice(device);
                        }
                    }else if(zipEntry.getName().toLowerCase().contains("subwoofers")){
                        SubwooferRootDto subwooferRootDto = DspJsonParser.getSubwooferObject(temp.toString());
                        Device device = new Device();
                        device.setGarminPartNumber(fileName.substring(0, fileName.lastIndexOf('.')));
                        device.setDeviceName(subwooferRootDto.getSubwooferDto().getModel());
                        device.setDeviceDescription(subwooferRootDto.getSubwooferDto().getDescription());
                        device.setType(DspCollection.DspDeviceType.SUBWOOFER.ordinal());
                        if(swap) {
                            dspDatabase.devicesDao().insertAndReplaceDevice(device);
                        }else{
                            dspDatabase.devicesDao().insertDevice(device);
                        }

                    }else if(zipEntry.getName().toLowerCase().contains("environment")){
                        EnvironmentRootDto environmentRootDto = DspJsonParser.getEnvironmentObject(temp.toString());
                        Environment environment = new Environment();
                        // The environment is keyed by its file name without the extension.
                        environment.setName(fileName.substring(0, fileName.lastIndexOf('.')));
                        environment.setDescription(environmentRootDto.getEnvironmentDto().getDescription());
                        if(swap){
                            dspDatabase.environmentsDao().insertAndReplaceEnvironment(environment);
                        }else{
                            dspDatabase.environmentsDao().insertEnvironment(environment);
                        }
                    }
                }
                tmpOut.close();
                fileOutputStream.close();
                zipInputStream.closeEntry();
            }

            zipInputStream.close();
            Timber.i("Finished unzip %s", profilesZip.getName());

            // Refreshes DspCollection so the newly inserted rows are visible.
            DspCollection.populateFromDb();

        } catch (Exception e) {
            Timber.d(e,"Unzip Error");
            unzipFailed = true;
        } finally {
            // The profiles zip is deleted whether or not extraction succeeded.
            if (profilesZip != null && profilesZip.exists()) {
                profilesZip.delete();
            }
            profilesZip = null;
        }
    }

    //unzips only from android assets
    public void unzipAndroidAssets(boolean swap) {
        if(profilesZip == null){
            return;
        }
        unzipProfiles(swap);
        profilesZip = null;
    }

    /**
     * attemptUnzip needs both this and setProfilesZip called first, otherwise it returns without
     * doing anything.
     */
    public void setImagesZip(File imagesZip){
        this.imagesZip = imagesZip;
    }
    public void setProfilesZip(File profilesZip){
        this.profilesZip = profilesZip;
    }
}
