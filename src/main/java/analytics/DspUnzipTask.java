/*
 * Background job that unpacks a downloaded DSP archive from the app's first external files
 * directory into its dsp subfolder, using the DspProfileImporter for that folder. The type given
 * to the constructor picks the archive. For profiles, the environments and devices tables are
 * emptied first, so the import replaces their contents. A missing archive or an empty directory
 * list does nothing beyond possibly creating the dsp folder.
 */
package analytics;

import androidx.core.content.ContextCompat;

import fusion.link.remote.ui.FusionLinkApplication;
import fusion.link.util.dsp.database.DspDatabase;

import java.io.File;

public final class DspUnzipTask implements Runnable {
    public final int taskType;

    public DspUnzipTask(int type) {
        taskType = type;
    }

    @Override
    public final void run() {
        // 0 unpacks the DSP images archive, any other value the DSP profiles archive
        switch (taskType) {
            case 0: {
                File[] dirs = ContextCompat.getExternalFilesDirs(
                    FusionLinkApplication.getContext(), null);
                // Only the first entry, the primary external storage, is used. An empty array
                // skips all work.
                if (dirs.length > 0) {
                    File dspDir = new File(dirs[0], "dsp");
                    if (!dspDir.exists()) {
                        dspDir.mkdir();
                    }
                    // The archive lies in the directory root, next to the dsp folder, not inside
                    // it.
                    File profilesZip = new File(dirs[0].getPath(), "dsp_images.zip");
                    if (profilesZip.exists() ) {
                        DspProfileImporter importer =
                            DspProfileImporter.getInstance(dspDir.getPath());
                        importer.setImagesZip(profilesZip);
                        importer.attemptUnzip(true);
                    }
                }
                break;
            }
            default: {
                File[] dirs = ContextCompat.getExternalFilesDirs(
                    FusionLinkApplication.getContext(), null);
                if (dirs.length > 0) {
                    File dspDir = new File(dirs[0], "dsp");
                    if (!dspDir.exists()) {
                        dspDir.mkdir();
                    }
                    File profilesZip = new File(dirs[0].getPath(), "dsp.zip");
                    if (profilesZip.exists() ) {
                        DspDatabase db = DspDatabase.getInstance();
                        // The tables are cleared only after the archive is found and before
                        // unpacking, so rows from an earlier profiles import do not remain beside
                        // the new ones.
                        db.environmentsDao().deleteAll();
                        db.devicesDao().deleteAll();

                        DspProfileImporter importer =
                            DspProfileImporter.getInstance(dspDir.getPath());
                        importer.setProfilesZip(profilesZip);
                        importer.attemptUnzip(true);
                    }
                }
                break;
            }
        }
    }
}
