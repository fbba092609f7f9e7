/*
 * Reacts to update-check results by offering a DSP profile update. For whichFlash 3, a coroutine
 * waits until the fragment is CREATED. It then collects DSP update pairs read through the
 * downloaded-updates DAO. The update's part number picks the first or second element of each pair,
 * and that version is compared with the found update. A dialog is shown when the stored version is
 * lower or a BetaEsnPolicy check returns true, and each shown dialog is kept in the fragment's
 * activeDialogsList.
 */
package fusion.link.remote.ui.fragments

import analytics.BetaEsnPolicy
import analytics.UpdateManager
import android.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withCreated
import app.dsp.getDspUpdates
import app.firmwareupdate.ui.SettingsDialogClickListener
import fusion.link.remote.R
import fusion.link.util.update.database.UpdateDatabase
import kotlinx.coroutines.launch
import app.ui.listeners.DialogClickListener
import update.Update

/**
 * DSP update listener. Displays the found update dialog.
 */
class SelveVelListener(private val fragment: MainFragmentPhone) :
    UpdateManager.UpdateCheckListener() {
    /**
     * Check errors are ignored, and no dialog or retry is started here.
     */
    override fun onUpdateCheckError(errorCode: Int, retryCount: Int) {
    }

    override fun onUpdateFound(update: Update, whichFlash: Int) {
        when (whichFlash) {
            3 -> {
                // Collection runs in the fragment's lifecycleScope, so it stops when that
                // lifecycle is destroyed.
                fragment.lifecycleScope.launch {
                    // Wait until the fragment has reached at least the CREATED state
                    fragment.lifecycle.withCreated { }
                    val dao = UpdateDatabase.getInstance().downloadedUpdatesDao
                    // A null result from getDspUpdates means nothing is collected. Otherwise every
                    // emission is checked on its own, so the dialog can be shown once per emitted
                    // value that passes.
                    getDspUpdates(dao)?.collect { updateObject ->
                        when (update.partNumber) {
                            "006-D7397-00" -> {
                                // A null pair, element or version skips this emission. Versions
                                // compare as Doubles, e.g. stored "1.2" and found "1.3" give 1.2 <
                                // 1.3, which shows the dialog. A non-numeric string throws
                                // NumberFormatException.
                                updateObject?.let { firstTadConfiguration ->
                                    firstTadConfiguration.first?.version?.let { version ->
                                        if (version.toDouble() < update.version.toDouble()) {
                                            showSelveVelDialog(update)
                                        } else if (BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(
                                                fragment.requireContext()
                                            )
                                        ) {
                                            // The BetaEsnPolicy checks run in order and only when
                                            // the stored version is not lower, and either one
                                            // forces the dialog.
                                            showSelveVelDialog(update)
                                        } else if (BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(
                                                fragment.requireContext()
                                            )
                                        ) {
                                            showSelveVelDialog(update)
                                        } else {
                                            // No action.
                                        }
                                    }
                                }
                            }

                            "006-D7397-01" -> {
                                // Same rules as the part number above, but the version comes from
                                // the pair's second element. Any other part number does nothing.
                                updateObject?.let { secondTadConfiguration ->
                                    secondTadConfiguration.second?.version?.let { version ->
                                        if (version.toDouble() < update.version.toDouble()) {
                                            showSelveVelDialog(update)
                                        } else if (BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(
                                                fragment.requireContext()
                                            )
                                        ) {
                                            showSelveVelDialog(update)
                                        } else if (BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(
                                                fragment.requireContext()
                                            )
                                        ) {
                                            showSelveVelDialog(update)
                                        } else {
                                            // No action.
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                // No action.
            }
        }
    }

    /**
     * The message puts the update's versionString into the localized template. Download is handled
     * by SettingsDialogClickListener with 0 and the fragment, and cancel by DialogClickListener
     * with 3.
     */
    private fun showSelveVelDialog(update: Update?) {
        val dlgBuilder = AlertDialog.Builder(fragment.requireContext())
            .setTitle(R.string.TXT_DSP_Profile_Update_STR)
            .setMessage(
                String.format(
                    fragment.requireContext()
                        .getString(R.string.TXT_There_is_a_new_DSP_profile_available_version_STR),
                    update?.versionString
                )
            )
            .setPositiveButton(
                R.string.TXT_DOWNLOAD_NOW,
                SettingsDialogClickListener(0, fragment)
            )
            .setNegativeButton(
                R.string.TXT_CANCEL_STR,
                DialogClickListener(3)
            )
        // With cancelable false, back press or an outside touch cannot dismiss the dialog, so one
        // of the buttons must be chosen.
        dlgBuilder.setCancelable(false)

        // show() displays the dialog and returns it, and the returned dialog is recorded in the
        // fragment's activeDialogsList.
        fragment.activeDialogsList.add(dlgBuilder.show())
    }
}
