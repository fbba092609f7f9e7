/*
 * Copies a bundled DSP profile archive from a raw resource, plus every file in the "fusion" asset
 * folder, into a destination directory on a background IO coroutine. It then passes the archive to
 * DspProfileImporter to unpack. The single launched job copies the profiles before the images.
 * Files that already exist are never overwritten.
 */
package app.dialog

import analytics.DspProfileImporter
import android.content.Context
import androidx.annotation.RawRes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

object BundledDspUtils {
    /**
     * Jobs launched on this scope are not tied to any caller's lifecycle.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    @JvmStatic
    fun copyBundledDspFiles(context: Context, @RawRes dspFilesRawId: Int, destinationDir: File): Job{
        // The returned Job lets callers wait for or cancel the whole copy. Images are copied only
        // after the profile import returns.
        return scope.launch {
            copyBundledDspProfiles(context, dspFilesRawId, destinationDir)
            copyBundledImage(context, destinationDir)
        }
    }

    private fun copyBundledDspProfiles(context: Context, @RawRes dspFilesRawId: Int, path: File) {
        val target = File(path, "dsp.zip")
        // If the directory neither exists nor can be created, the copy and the import are both
        // skipped.
        if (path.exists() || path.mkdirs()) {
            context.resources.openRawResource(dspFilesRawId)?.use { resourceInputStream ->
                if (!target.exists()) {
                    target.outputStream().use { output -> resourceInputStream.copyTo(output) }
                }
            }
            // The import still runs when the zip was already present.
            val dspProfileImporter = DspProfileImporter.getInstance(path.path)
            dspProfileImporter.setProfilesZip(target)
            dspProfileImporter.unzipAndroidAssets(false)
        }
    }

    private fun copyBundledImage(context: Context, path: File) {
        context.assets.apply {
            // If the asset listing is null, the method returns without copying. An empty folder
            // copies nothing.
            val backgroundImages = list("fusion") ?: return
            for (image in backgroundImages) {
                open("fusion/$image").use { input ->
                    val target = File(path, image)
                    if ((path.exists() || path.mkdirs()) && !target.exists()) {
                        target.outputStream().use { output -> input.copyTo(output) }
                    }
                }
            }
        }
    }
}
