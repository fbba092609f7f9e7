/*
 * Hosts the main screen: it chooses which fragment fills R.id.fragmentMain from the main
 * controller's connection state, and shows overlays for volume, mute, power and multiroom. In
 * onStart one main-looper Handler, with this activity as its callback, is registered on the main,
 * audio, settings and Sirius controllers, and onStop removes it. handleMessage therefore turns
 * their what codes into UI changes only between those two calls. onResume refreshes the power and
 * mute overlays from cached controller state, may start a throttled software update check, then
 * calls initializeUI. Delayed work runs on a private HandlerThread, a main-thread Handler, a Timer
 * and a TimeoutThread, and each hands UI changes back through runOnUiThread or the main looper.
 */
package fusion.link.remote.ui.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager
import headunit.settings.PhoneSettingsContract
import headunit.settings.TabletSettingsContract
import app.controller.ControllerHolder
import app.controller.DebugController
import app.ui.binding.MainBinding
import app.dialog2.AlertDialogFactory
import app.dialog2.ProgressDialogFragment
import fusion.link.objects.HeadUnit
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.fragments.MainFragmentPhone
import fusion.link.remote.ui.fragments.OtaDevicesStartupFragment
import fusion.link.remote.ui.fragments.StartupPreferenceFragment
import fusion.link.remote.ui.fragments.menu.MenuAboutFragment
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import timber.log.Timber
import app.protocol.MultiroomConfig
import app.protocol.PowerStateMessage
import app.protocol.SiriusArtistSongAlert
import app.protocol.SiriusArtistSongEvent
import app.protocol.SiriusArtistSongInfo
import app.protocol.SportAlert
import app.protocol.SiriusTeamEvent
import app.protocol.SiriusTeamInfo
import app.protocol.SwitchState
import app.protocol.UpdateFwResultPacket
import rating.StarRatingManager
import app.firmwareupdate.ui.BackPressedListener
import app.firmwareupdate.ui.HeadUnitFragmentHelper
import app.firmwareupdate.ui.MainFragmentTablet
import app.firmwareupdate.ui.MainHttpUpdateFragment
import startupsettings.StartupSettingsHostFragment
import update.Update
import analytics.BetaEsnPolicy
import analytics.DialogUtils
import analytics.UpdateManager
import app.main.MainScreenActions

/**
 * Serves as the Handler.Callback for controller events, the head unit list's selection listener
 * and the receiver of DialogUtils dialog results; it is open, and the tablet checks below expect a
 * MainActivityTablet subclass.
 */
open class MainActivityPhone : FragmentActivity(), Handler.Callback,
        MenuSelectHeadUnitFragment.HeadUnitSelectionListener, DialogUtils.DialogResultListener {

    /**
     * When false, volume messages (16386) are ignored and the volume overlay stays hidden; it is
     * changed through setShowVolumeLayout.
     */
    private var showVolumeLayout: Boolean = true
    /**
     * Set when the user picks a head unit, so the ConnectionClosed that may follow the close does
     * not reopen the head unit list; it is cleared in onConnectionLost, on opening and opened
     * messages, and in onStart.
     */
    private var reconnectRequested = false
    /**
     * Looper for backgroundHandler; it is started in onCreate and quit in onDestroy, and in this
     * class only requestUpdateTask is posted to it.
     */
    private val stateSyncThread: HandlerThread = HandlerThread("MainActivity_StateSyncThread")
    private val viewModel by viewModels<MainScreenActions>()
    private lateinit var binding: MainBinding

    /**
     * Is this activity paused at the moment
     */
    private var paused = true
    /**
     * Root view; its background switches between the grey colour and the multiroom drawable.
     */
    private var backgroundLayout: RelativeLayout? = null
    /**
     * The mute overlay: it is shown while mute is on, and any touch on it goes through
     * onMuteLayoutTouch.
     */
    private var overlayLayout: RelativeLayout? = null
    /**
     * Volume overlay, made visible by volume messages and exposed through getVolumeLayout.
     */
    private var volumeLayout: RelativeLayout? = null
    private var volumeText: TextView? = null
    /**
     * Covers the screen while the head unit reports power OFF; its touch listener consumes every
     * touch.
     */
    private var powerLayout: RelativeLayout? = null
    /**
     * Bound to powerDisconnectButton, but a click on it runs onMuteLayoutTouch.
     */
    private var actionButton: Button? = null
    private var powerMessage: TextView? = null
    /**
     * Title of the last non-progress firmware status dialog shown; a packet that yields the same
     * title again is dropped, and an unknown status clears it.
     */
    private var lastFwStatusMessage: String = ""

    /**
     * Cache for showing mute layout
     */
    private var muteEnabled = false
    /**
     * Track last call to [initializeUI] to filter to call initializeUI max 1/sec
     */
    private var lastInitializeTime: Long = INITIAL_STATE.toLong()
    /**
     * Posts to stateSyncThread; it is used to delay requestUpdateTask and to merge repeated
     * requests into one.
     */
    private var backgroundHandler: Handler? = null
    /**
     * Main-looper handler, used here only for the delayed dialog dismissals.
     */
    private var mainHandler: Handler? = null
    /**
     * Receives controller messages on the main looper and passes them to handleMessage; the same
     * instance must be given to addMessageHandler and removeMessageHandler.
     */
    private var messageHandler: Handler? = null

    /**
     * Current volume overlay timer; it is null until the first volume message and is replaced once
     * the previous thread has finished.
     */
    private var timeoutThread: TimeoutThread? = null
    /**
     * Set by onActivityResult for request 12447; when no connection exists, initializeUI then
     * shows the startup settings fragment instead of the head unit list.
     */
    private var returnedFromSettings = false
    /**
     * Current firmware status dialog; the previous one is dismissed before a new one is shown.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Registered in onCreate and exposed through getSettingsLauncher.
     */
    private var settingsLauncher: ActivityResultLauncher<String>? = null

    /**
     * Always-enabled back handler that inspects the fragment currently in R.id.fragmentMain. A
     * fragment that reports the back press as unhandled, or any fragment type not listed, ends the
     * activity through exit.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Timber.d("onBackPressed")
            val fragment = supportFragmentManager.findFragmentById(R.id.fragmentMain)

            // bubble up until first fragment is reached
            when (fragment) {
                is MainFragmentPhone -> if (!fragment.handleBack()) {
                    exit(this@MainActivityPhone)
                }
                is BackPressedListener -> if (!fragment.onListenerBackPressed()) {
                    exit(this@MainActivityPhone)
                }
                is StartupPreferenceFragment -> hideStartupSettingsFragment(supportFragmentManager)
                is OtaDevicesStartupFragment -> hideStartupOtaFragment(supportFragmentManager)
                is MenuAboutFragment -> hideStartupAboutFragment(supportFragmentManager)
                is StartupSettingsHostFragment -> fragment.performBack()
                is MenuSelectHeadUnitFragment -> {
                    // hideFastSwitchFragment returns true only when no fragment tagged
                    // fast_switch_fragment exists, so the back press then exits; otherwise it only
                    // removes that fragment.
                    if (hideFastSwitchFragment(supportFragmentManager)) {
                        exit(this@MainActivityPhone)
                    }
                }
                else -> {
                    exit(this@MainActivityPhone)
                }
            }
        }
    }

    /**
     * Shuts the shared main controller down before finishing the activity.
     */
    private fun exit(activity: MainActivityPhone) {
        ControllerHolder.shutDownMainController()
        activity.finish()
    }

    private fun onPowerButtonClick() {
        viewModel.doPowerButtonClick()
    }

    private fun onMuteLayoutTouch() {
        // The view model takes the current cached mute state and returns the new one.
        muteEnabled = viewModel.doMuteLayoutTouch(muteEnabled)
    }

    /**
     * Showing the overlay also sets the muteEnabled cache; hiding it only changes visibility.
     * Nothing happens before onCreate binds the layout or after onDestroy clears it.
     */
    private fun setOverlayVisible(visible: Boolean) {
        overlayLayout?.let {
            if (visible) {
                muteEnabled = true
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    /**
     * Only SwitchState.OFF shows the power overlay, fills the head unit name into its message and
     * moves focus onto it; any other state hides it.
     */
    private fun updatePowerLayout(state: SwitchState) {
        powerLayout?.let {
            if (SwitchState.OFF === state) {
                it.requestFocus()
                powerMessage?.text = getString(R.string.TXT_POWER_LAYOUT_MESSAGE, viewModel.getHeadUnitName())
                it.visibility = VISIBLE
            } else {
                it.visibility = GONE
            }
        }
    }

    @Synchronized
    private fun initializeUI() {
        // Throttle: the sentinel 0 lets the first call through, and later calls within 1000 ms of
        // the last accepted one are dropped. Example: with a call accepted at 5000 ms, a call at
        // 5600 returns here and a call at 6100 runs.
        if (lastInitializeTime > INITIAL_STATE && System.currentTimeMillis() - lastInitializeTime < 1000) {
            Timber.w("initializeUI multiple Calls timeout")
            return
        }
        Timber.d("initializeUI ")
        lastInitializeTime = System.currentTimeMillis()
        if (FusionLinkApplication.isDebug()) {
            // Debug builds require the main controller to be a DebugController; otherwise the
            // cast throws.
            val controller = ControllerHolder.getMainController(this) as DebugController
            controller.startDebug()
        }
        // A firmware update status of 1 takes the lost-connection path instead of showing any
        // fragment.
        if (1 == ControllerHolder.getMainController(this).fwUpdateStatus) {
            onConnectionLost()
            return
        }

        // Connection
        val connection = ControllerHolder.getMainController(this).connection
        if (connection != null) {
            Timber.d("initializeUI have conn")
            hideWaitDialog()
            if (connection.isOpen) {
                Timber.d("initializeUI have conn and is open ^")
                showMainFragment(supportFragmentManager)
                Timber.i("requestUpdateFromHeadUnit")
                // Removing the pending post first means repeated calls within 500 ms collapse into
                // a single run of requestUpdateTask on the background thread.
                backgroundHandler?.let {
                    it.removeCallbacks(requestUpdateTask)
                    it.postDelayed(requestUpdateTask, 500)
                }
            } else {
                if (connection.isOpening && ControllerHolder.getMainController(this).isConnectionClosed()) {
                    Timber.d("initializeUI have conn and is opening !!!!")
                    showWaitDialog()
                } else {
                    HeadUnitFragmentHelper.showMainSelectHeadUnitFragment(supportFragmentManager, true, "MainAct onResume 1", true)
                    hidePowerLayout()
                }
            }
        } else {
            // With no connection, coming back from the settings activity shows the startup
            // settings fragment instead of the list.
            if (returnedFromSettings) {
                showStartupSettingsFragment(supportFragmentManager)
            } else {
                Timber.d("initializeUI not have conn ~")
                HeadUnitFragmentHelper.showMainSelectHeadUnitFragment(supportFragmentManager, true, "MainAct onResume 2", true)
                hidePowerLayout()
            }
        }
    }

    /**
     * Clears every connection-dependent overlay and the multiroom background, and may explain the
     * loss in a plain AlertDialog. It then reopens the head unit list, unless a user-chosen
     * reconnect is in progress, in which case it only clears that flag.
     */
    private fun onConnectionLost() {
        Timber.d("onConnectionLost")
        hideWaitDialog()
        hidePowerLayout()
        backgroundLayout?.setBackgroundResource(R.color.FusionGreyBackground)
        setOverlayVisible(false)
        val showDialog = ControllerHolder.getMainControllerInstance().shouldShowLostConnectionDialog
        if (showDialog) {
            AlertDialog.Builder(this)
                    .setMessage(getString(R.string.TXT_LOST_CONNECTION_MESSAGE,
                            ControllerHolder.getMainControllerInstance().lastHeadUnitName))
                    .setPositiveButton(R.string.TXT_OK_STR) { dialog, _ -> dialog.dismiss() }
                    .show()
        }
        if (!reconnectRequested) {
            HeadUnitFragmentHelper.showMainSelectHeadUnitFragment(supportFragmentManager, true, "MainAct onConnectionLost reconectRequest?= !not", true)
        } else {
            reconnectRequested = false
        }
    }

    /**
     * Replaces the main container with the tablet or phone main fragment and adds it to the back
     * stack; commitAllowingStateLoss lets this run from handler callbacks after the instance state
     * has been saved.
     */
    private fun showMainFragment(fragmentManager: FragmentManager) {
        Timber.i(" showMainFragment")
        val ft = fragmentManager.beginTransaction()
        if (FusionLinkApplication.isTablet()) {
            ft.replace(R.id.fragmentMain, MainFragmentTablet(), "main_fragment_tablet")
        } else {
            ft.replace(R.id.fragmentMain, MainFragmentPhone())
        }
        hideWaitDialog()
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
        // The Timer fires on its own thread after 5 s, so the task is sent to the UI thread, and
        // only if paused is false at that moment.
        if (viewModel.shouldShowStarRatingPopUp()) {
            Timer().schedule(object : TimerTask() {
                override fun run() {
                    if (!paused) {
                        runOnUiThread(PhoneTask(this@MainActivityPhone, 2))
                    }
                }
            }, 5000)
        }
    }

    /**
     * Closes the dialog with this tag 10 s later through mainHandler.
     */
    private fun dismissDialogLater(tag: String) {
        mainHandler?.postDelayed(fun() {
            DialogUtils.dismissDialog(supportFragmentManager, tag)
        }, 10000)
    }

    /**
     * Called from with [MenuSelectHeadUnitFragment] body if one item is selected.
     */
    override fun connectRequestedFromMenu(data: Any) {
        // Closes the current connection before connecting to the new choice. A HeadUnit of type
        // REMOTE is not connected here. Any value that is not a HeadUnit is cast to
        // BluetoothDevice, which throws ClassCastException for other types.
        Timber.i("connectRequestedFromMenu")
        // Marks this close as user-initiated, so onConnectionLost does not reopen the list if a
        // ConnectionClosed message follows.
        reconnectRequested = true
        ControllerHolder.getMainController(this).close("MainActivityPhone connectRequested MEnu Select Headunit")
        if (data != null) {
            if (data is HeadUnit) {
                if (data.headUnitType != HeadUnit.HeadUnitType.REMOTE) {
                    ControllerHolder.getMainController(this).connect(data)
                }
            } else {
                ControllerHolder.getMainController(this).connect(data as BluetoothDevice)
            }
        }
    }

    fun getSettingsLauncher(): ActivityResultLauncher<String>? = settingsLauncher

    protected fun getVolumeLayout(): View? = volumeLayout

    /**
     * Defines actions for different events
     */
    override fun handleMessage(paramMessage: Message): Boolean {
        // Each branch reads paramMessage.obj with an as-cast to the type its what code carries, so
        // a mismatched payload throws ClassCastException. The method returns true except when a
        // Sirius confirmation dialog cannot be built; unknown codes fall through to true.
        when (paramMessage.what) {

            1 -> {
                Timber.i("handleMessage MainController.WHAT_ConnectionOpening")
                // An opening connection cancels any pending user reconnect and shows the wait
                // dialog; message 2, a power message or initializeUI can hide it again.
                reconnectRequested = false
                showWaitDialog()
            }

            2 -> {
                Timber.i("handleMessage MainController.WHAT_ConnectionOpened")
                reconnectRequested = false
                hideWaitDialog()
                Timber.i("requestUpdateFromHeadUnit")
                // The same merged 500 ms state request as in initializeUI, posted before the main
                // fragment replaces the current one.
                backgroundHandler?.let {
                    it.removeCallbacks(requestUpdateTask)
                    it.postDelayed(requestUpdateTask, 500)
                }
                showMainFragment(supportFragmentManager)
            }

            3 -> {
                Timber.i("handleMessage MainController.WHAT_ConnectionClosed")
                onConnectionLost()
            }

            // 26: bluetooth switched off, 5: wifi disconnected
            26, 5 -> {
                if (26 == paramMessage.what) {
                    Timber.i("handleMessage MainController.WHAT_BluetoothStateOff")
                } else {
                    Timber.i("handleMessage MainController.WHAT_WifiDisconnected")
                }
                val blt: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
                val wm = applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifi = wm.isWifiEnabled
                // The connection is treated as lost only when neither transport is usable, and a
                // missing Bluetooth adapter counts as off. Example: Bluetooth off while WiFi is
                // still enabled leaves the UI unchanged.
                if ((null == blt || !blt.isEnabled) && !wifi) {
                    onConnectionLost()
                }
            }

            // power state
            34 -> {
                val newState = paramMessage.obj as PowerStateMessage
                // Besides updating the overlay, a power message also hides the wait dialog.
                updatePowerLayout(newState.state)
                hideWaitDialog()
            }

            // volume level
            16386 -> {
                // The level arrives as a Byte and is printed as a decimal number in the default
                // locale.
                val xm = paramMessage.obj as Byte
                if (showVolumeLayout) {
                    volumeLayout?.visibility = VISIBLE
                    volumeText?.text = String.format(Locale.getDefault(), "%d", xm)
                    // Only one timer runs at a time. A running one has its deadline pushed to now
                    // plus 1000 ms; a finished or absent one is replaced by a new thread. Example:
                    // messages at 0 and 700 ms give a single thread whose deadline moves from 1000
                    // to 1700 ms.
                    timeoutThread?.let {
                        if (!it.isAlive) {
                            timeoutThread = TimeoutThread(1000)
                            timeoutThread?.start()
                        } else {
                            it.extendTimeLimit(1000)
                        }
                    } ?: Unit.also {
                        timeoutThread = TimeoutThread(1000)
                        timeoutThread?.start()
                    }
                }
            }

            // mute state
            16403 -> {
                // Mute on shows the overlay and sets the muteEnabled cache; mute off only hides
                // the overlay.
                val isMuteOn = paramMessage.obj as Boolean
                setOverlayVisible(isMuteOn)
            }

            // multiroom settings
            35 -> {
                val multiroomConfig = paramMessage.obj as MultiroomConfig
                val isMultiRoomOn = multiroomConfig.isEnabled

                backgroundLayout?.setBackgroundResource(if (isMultiRoomOn) R.drawable.main_activity_background_multiroom_enabled
                else R.color.FusionGreyBackground)
            }

            8213 -> {
                Timber.i("handleMessage() WHAT_LanguageSetting_Changed")
                // This call passes through the 1 s throttle, so a second change within a second is
                // not applied here.
                initializeUI()
            }

            // firmware update status
            42 -> try {
                // The packet status is mapped to a dialog title. Status 1 builds a progress title
                // with the percentage, and the dialog block below is skipped for it.
                val updatePacket = paramMessage.obj as UpdateFwResultPacket
                var progressBarAdditionTitle = ""
                var progressBarTitle = ""
                when (updatePacket.status) {
                    1 -> progressBarTitle = (getString(R.string.TXT_UPDATING) + " "
                            + updatePacket.progress
                            + "%"
                            + getString(R.string.STR_WARNING))
                    // For update type 9 the success packet is ignored entirely; for other types
                    // the controller's update status is reset before success is shown.
                    2 -> {
                        progressBarTitle = if (updatePacket.updateType != 9) {
                            ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                            getString(R.string.success)
                        } else {
                            return true
                        }
                        Timber.d(" onUpdatePacketReceived %s", progressBarTitle)
                    }
                    // Status 12 shows success with a second line and also clears the controller's
                    // DSP request status.
                    12 -> {
                        progressBarTitle = getString(R.string.success)
                        progressBarAdditionTitle = getString(R.string.TXT_SEND_DSP_SETTINGS)
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        ControllerHolder.getMainControllerInstance().setDspRequestStatus(false)
                    }
                    3, 5 -> {
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        progressBarTitle = getString(R.string.update_failed_label)
                    }
                    4 -> {
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        progressBarTitle = getString(R.string.TXT_INVALID_UPDATE_STR)
                    }
                    6 -> {
                        ControllerHolder.getMainControllerInstance().resetFwUpdateStatus()
                        progressBarTitle = getString(R.string.TXT_STEREO_ALREADY_UP_TO_DATE)
                    }
                    else -> {
                        // Reset message for next firmware sending
                        lastFwStatusMessage = ""
                        return true // Receive invalid message
                    }
                }

                // There is progress dlg, so do nothing
                if ((updatePacket.status != 1)) {
                    // Duplicate guard: the same title twice in a row is dropped. Example: two
                    // status-3 packets give one failure dialog, and a status-4 packet after them
                    // replaces it.
                    if (progressBarTitle == lastFwStatusMessage) return true else lastFwStatusMessage = progressBarTitle
                    Timber.d(" onUpdatePacketReceived $progressBarTitle progress ${updatePacket.progress}")
                    // Only one status dialog is kept; the isRemoving check skips one that is
                    // already being removed.
                    progressDialog?.let {
                        if (!it.isRemoving) it.dismiss()
                    }
                    progressDialog = ProgressDialogFragment.newInstance(
                            progressBarAdditionTitle,
                            progressBarTitle,
                            updatePacket.status
                    )
                    progressDialog?.let {
                        it.isCancelable = updatePacket.status != 1
                        it.show(supportFragmentManager, "progress_dialog")
                    }
                }
            } catch (e: IllegalStateException) {
                Timber.d(e)
                ControllerHolder.getMainControllerInstance()?.let {
                    messageHandler?.let { mh ->
                        it.removeMessageHandler(mh)
                    }
                }
            }

            // sirius artist/song save dialog
            790 -> {
                val info = paramMessage.obj as SiriusArtistSongInfo
                val artist = info.isArtistAvailable
                val song = info.isSongAvailable
                var tag = ""
                // The three cases are artist only, song only and both; when neither is available
                // the tag keeps its initial value. onCancel and onClick match on these same tags.
                tag = when {
                    !song && artist -> "dialog_artist_save"
                    song && !artist -> "dialog_song_save"
                    song -> "dialog_artist_song_save"
                    else -> tag
                }
                val factory = AlertDialogFactory.createArtistSongSaveDialog(this@MainActivityPhone, artist, song)
                DialogUtils.showDialog(supportFragmentManager, factory, tag)
                dismissDialogLater(tag)
            }

            // sirius artist/song save event
            791 -> {
                // A save dialog of any of the three kinds is closed before the save event is
                // shown.
                DialogUtils.dismissDialog(supportFragmentManager, "dialog_artist_song_save")
                DialogUtils.dismissDialog(supportFragmentManager, "dialog_artist_save")
                DialogUtils.dismissDialog(supportFragmentManager, "dialog_song_save")

                val e1 = paramMessage.obj as SiriusArtistSongEvent

                // When no confirmation can be built, handling ends with false and nothing is
                // shown.
                val dialog = AlertDialogFactory.createArtistSongSaveConfirmation(this@MainActivityPhone, e1)
                        ?: return false

                DialogUtils.showDialog(supportFragmentManager, dialog, "dialog_artist_song_event")
                dismissDialogLater("dialog_artist_song_event")
            }

            // sirius artist/song alert
            792 -> {
                val alert = paramMessage.obj as SiriusArtistSongAlert
                val artistAlertDialog = AlertDialogFactory.createArtistSongAlertDialog(this@MainActivityPhone, alert)
                DialogUtils.showDialog(supportFragmentManager, artistAlertDialog, "dialog_artist_song_alert")
                dismissDialogLater("dialog_artist_song_alert")
            }

            // sirius team save dialog
            793 -> {
                val teamInfo = paramMessage.obj as SiriusTeamInfo
                // Exactly one team gets the single-team dialog; any other count uses the two-team
                // dialog.
                if (teamInfo.numberOfTeams == 1) {
                    // show single team dialog
                    val dialog = AlertDialogFactory.createSaveSingleTeamConfirmationDialog(this@MainActivityPhone, teamInfo)
                    DialogUtils.showDialog(supportFragmentManager, dialog, "dialog_single_team_confirmation_dialog")
                    dismissDialogLater("dialog_single_team_confirmation_dialog")
                } else {
                    val twoTeamDialog = AlertDialogFactory.createSaveTwoTeamConfirmationDialog(this@MainActivityPhone, teamInfo)
                    DialogUtils.showDialog(supportFragmentManager, twoTeamDialog, "dialog_two_teams_confirmation_dialog")
                    dismissDialogLater("dialog_two_teams_confirmation_dialog")
                }
            }

            // sirius team save selection
            794 -> {
                // Both team save dialogs are closed before the selection result is shown.
                DialogUtils.dismissDialog(supportFragmentManager, "dialog_single_team_confirmation_dialog")
                DialogUtils.dismissDialog(supportFragmentManager, "dialog_two_teams_confirmation_dialog")

                val evt = paramMessage.obj as SiriusTeamEvent

                val dialog = AlertDialogFactory.createSaveTeamConfirmationDialog(this@MainActivityPhone, evt) ?: return false

                DialogUtils.showDialog(supportFragmentManager, dialog, "dialog_sirius_team_confirmation_dialog")
                dismissDialogLater("dialog_sirius_team_confirmation_dialog")
            }

            // sirius sport alert
            795 -> {
                val sportAlert = paramMessage.obj as SportAlert
                // Game alerts take precedence; an alert that is neither kind shows nothing.
                if (sportAlert.isGameAlert) {
                    // showGameAlert
                    DialogUtils.showDialog(supportFragmentManager,
                            AlertDialogFactory.createGameAlertDialog(this, sportAlert), "dialog_game_alert")
                    dismissDialogLater("dialog_game_alert")
                } else if (sportAlert.isSportFlashAlert) {
                    // showSportFlashAlert
                    DialogUtils.showDialog(supportFragmentManager,
                            AlertDialogFactory.createSportFlashAlert(this, sportAlert), "dialog_sportflash_alert")
                    dismissDialogLater("dialog_sportflash_alert")
                }
            }
        }

        return true
    }

    /**
     * Hides the head unit selection fragment. Returns true if it was not shown.
     */
    fun hideFastSwitchFragment(fragmentManager: FragmentManager): Boolean {
        // Looks the fragment up by the tag that showFastSwitchFragment and
        // switchFragmentWhenHeadUnitFromMenu give it.
        val fastSwitchFragment = fragmentManager.findFragmentByTag("fast_switch_fragment")
        if (fastSwitchFragment != null) {
            val ft = fragmentManager.beginTransaction()
            ft.remove(fastSwitchFragment)
            ft.commitAllowingStateLoss()
            return false
        }
        return true
    }

    open fun hidePowerLayout() {
        // The overlay is hidden only if it is visible; the method is open, so subclasses can
        // change it.
        powerLayout?.let {
            if (it.visibility == VISIBLE) it.visibility = GONE
        }
    }

    fun hideStartupAboutFragment(fm: FragmentManager) {
        // Each startup hide helper removes its fragment by tag when present and does nothing
        // otherwise.
        val fragment = fm.findFragmentByTag("startup_about_fragment")
        if (fragment != null) {
            val ft = fm.beginTransaction()
            ft.remove(fragment)
            ft.commitAllowingStateLoss()
        }
    }

    fun hideStartupOtaFragment(fm: FragmentManager) {
        val fragment = fm.findFragmentByTag("startup_ota_fragment")
        if (fragment != null) {
            val ft = fm.beginTransaction()
            ft.remove(fragment)
            ft.commitAllowingStateLoss()
        }
    }

    fun hideStartupSettingsFragment(fm: FragmentManager) {
        val fragment = fm.findFragmentByTag("startup_settings_fragment")
        if (fragment != null) {
            val ft = fm.beginTransaction()
            ft.remove(fragment)
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Hides the splash screen waiting for network operations.
     */
    public fun hideWaitDialog() {
        // Dismisses by the same tag that showWaitDialog uses.
        DialogUtils.dismissDialog(supportFragmentManager, "dialog_please_wait")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 12447 sets the flag; all other results are ignored here.
        if (12447 == requestCode) {
            returnedFromSettings = true
        }
    }

    override fun onCancel(tag: String) {
        // Cancelling a Sirius dialog reports action 3 to the view model, with the current item
        // fetched from the Sirius controller. Game alerts also pass 0 and the channel id, and
        // flash alerts pass 1 and the flash id. Other tags are ignored.
        when (tag) {
            "dialog_artist_save", "dialog_song_save", "dialog_artist_song_save" -> {
                val info = ControllerHolder.getMainControllerInstance().getSiriusController().getSiriusArtistSongInfo()
                viewModel.sendSelectSiriusArtist(info, 3)
            }
            "dialog_artist_song_alert" -> {
                val artistSongAlert = ControllerHolder.getMainControllerInstance().getSiriusController().getSiriusArtistSongAlert()
                viewModel.sendSiriusArtistSongUserAction(artistSongAlert, 3)
            }
            "dialog_game_alert" -> {
                val ssa1 = ControllerHolder.getMainControllerInstance().getSiriusController().getSiriusSportAlert()
                viewModel.sendSiriusSportAlertUserAction(ssa1, 3,
                        0, ssa1.getChannelId())
            }
            "dialog_sportflash_alert" -> {
                val ssa2 = ControllerHolder.getMainControllerInstance().getSiriusController().getSiriusSportAlert()
                viewModel.sendSiriusSportAlertUserAction(ssa2, 3,
                        1, ssa2.flashId)
            }
        }
    }

    override fun onClick(tag: String, button: Int, arguments: Bundle) {
        // Routes button presses by dialog tag; the tags match those used where the dialogs are
        // shown in handleMessage and showSoftwareUpdateNotification.
        when (tag) {
            "dialog_artist_save" -> viewModel.doSiriusSaveDialogsClick(button,
                    3, 0)
            "dialog_artist_song_alert" -> viewModel.doSiriusArtistSongAlertDialogClick(button)
            "dialog_song_save" -> viewModel.doSiriusSaveDialogsClick(button,
                    1, 3)
            "dialog_artist_song_save" -> viewModel.doSiriusArtistSongSaveDialogClick(button)
            "dialog_two_teams_confirmation_dialog" -> viewModel.doSiriusTwoTeamsConfirmationDialogClick(button)
            "dialog_update" -> {
                // The positive button opens NotificationOtaActivity; NEW_TASK combined with
                // CLEAR_TASK finishes the existing task, this activity included.
                if (DialogInterface.BUTTON_POSITIVE == button) {
                    val intent = Intent(applicationContext, NotificationOtaActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    startActivity(intent)
                }
            }
            "dialog_single_team_confirmation_dialog" -> viewModel.doSiriusSingleTeamConfirmationDialogClick(button)
            "dialog_game_alert" -> viewModel.doSiriusGameAlertDialogClick(button)
            "dialog_sportflash_alert" -> viewModel.doSiriusSportFlashAlertDialogClick(button)
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Tablets are locked to landscape and phones to portrait.
        requestedOrientation = if (FusionLinkApplication.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Result launchers must be registered during onCreate, before the activity is started. A
        // non-null result Bundle opens the head unit list with it; on tablets only a
        // MainActivityTablet does so.
        settingsLauncher = if (FusionLinkApplication.isTablet()) {
            registerForActivityResult(TabletSettingsContract()) {
                if (it != null && this@MainActivityPhone is MainActivityTablet) {
                    switchFragmentWhenHeadUnitFromMenu(supportFragmentManager, it)
                }
            }
        } else {
            registerForActivityResult(PhoneSettingsContract()) {
                if (it != null) {
                    switchFragmentWhenHeadUnitFromMenu(supportFragmentManager, it)
                }
            }
        }
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
        // The thread must be started before its looper is read for backgroundHandler.
        stateSyncThread.start()

        backgroundHandler = Handler(stateSyncThread.looper)

        backgroundLayout = binding.root

        overlayLayout = binding.muteLayout

        mainHandler = Handler(Looper.getMainLooper())

        overlayLayout?.setOnTouchListener { _, _ ->
            onMuteLayoutTouch()
            true
        }

        binding.muteLayoutButton.setOnClickListener { ControllerHolder.getMainControllerInstance().audioController.toggleMute() }

        volumeLayout = binding.volumeValueLayout
        volumeText = binding.volumeValue

        powerLayout = binding.powerLayout
        // Consuming every touch keeps taps from reaching the views under the power overlay.
        val powerLayoutTouchListener = View.OnTouchListener { _, _ -> true }

        powerLayout?.setOnTouchListener(powerLayoutTouchListener)

        binding.powerLayoutButton?.setOnClickListener { onPowerButtonClick() }
        actionButton = binding.powerDisconnectButton
        powerMessage = binding.powerLayoutMessage
        actionButton?.setOnClickListener { onMuteLayoutTouch() }

        // init mute overlay on first start
        setOverlayVisible(ControllerHolder.getMainController(this).audioController.muteEnabled)

        // This activity is the callback, so controller messages run handleMessage on the main
        // thread; the handler is registered in onStart.
        messageHandler = Handler(Looper.getMainLooper(), this)

        if (viewModel.shouldShowStarRatingPopUp()) {
            // The observer is attached only when the view model wants the rating prompt, and it
            // follows this activity's lifecycle.
            StarRatingManager.Instance.starRatingState.observe(this, ::onStarRatingChanged)
        }
    }

    private fun onStarRatingChanged(it: StarRatingManager.PromptState?) {
        onStarRatingShown(it)
    }

    private fun onStarRatingShown(it: StarRatingManager.PromptState?) {
        // Each state change is handled by a new PhoneFeedbackHandler bound to this activity.
        PhoneFeedbackHandler(this).invoke(it)
    }

    override fun onDestroy() {
        // Drops the overlay's listener and its reference before destruction.
        overlayLayout?.setOnTouchListener(null)
        overlayLayout = null
        // A state request still pending would otherwise run after the activity has gone and, once
        // the app's clean-up has dropped the main controller, build a new one for it.
        stateSyncThread.quit()
        super.onDestroy()
    }

    override fun onDismiss(tag: String) {}

    override fun onPause() {
        super.onPause()
        // Read by the star rating Timer thread before it posts to the UI thread.
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Power and mute overlays are refreshed from the controller's cached state, because the
        // message handler is unregistered while the activity is stopped.
        val powerState = ControllerHolder.getMainControllerInstance().powerState
        if (powerState != null) updatePowerLayout(powerState.state)

        setOverlayVisible(ControllerHolder.getMainControllerInstance().audioController.muteEnabled)
        // At most one check runs per interval. The timestamp is saved before the check starts, so
        // a failed check still waits a full interval. Example: with no stored timestamp, the
        // default 0 makes the first connected resume run a check.
        if (FusionLinkApplication.isConnectedToInternet()) {
            val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val lastUpdateCheck = prefs.getLong("preference_key_last_update_check", 0L)
            val current = System.currentTimeMillis()
            val checkInterval = if (BetaEsnPolicy.isBackgroundUpdateCheckDebugInterval(this)) {
                BetaEsnPolicy.UpdateIntervals.INSTANCE.getTEST_SOFTWARE_UPDATE_CHECK()
            } else {
                BetaEsnPolicy.UpdateIntervals.INSTANCE.getPRODUCTION_SOFTWARE_UPDATE_CHECK()
            }
            if (current - lastUpdateCheck > checkInterval) {
                prefs.edit().putLong("preference_key_last_update_check", current).apply()
                UpdateManager.getInstance().addUpdateCheckListener(updateCheckListener)
                viewModel.checkForSoftwareUpdates(prefs)
            }
        }
        // Runs after the overlays are refreshed, so its fragment choice is made on current power
        // and mute state.
        initializeUI()

        // dismiss a leftover wait dialog while the unit is powered off
        if (powerState != null && SwitchState.OFF == powerState.state) {
            hideWaitDialog()
        }
    }

    /**
     * Errors are ignored; only updates reported with source 3 lead to a notification.
     */
    private val updateCheckListener: UpdateManager.UpdateCheckListener = object : UpdateManager.UpdateCheckListener() {
        override fun onUpdateCheckError(sourceID: Int, errorCode: Int) {}
        override fun onUpdateFound(update: Update, newSourceID: Int) {
            when (newSourceID) {
                3 -> showSoftwareUpdateNotification(update)
                else -> {}
            }
        }

        /**
         * Shows a dialog about a newly found software version.
         */
        private fun showSoftwareUpdateNotification(updatePackage: Update) {
            // For each part number, two preference strings are parsed as doubles, with "0" as the
            // default. If either is at least the new version, no dialog is shown unless a beta
            // policy overrides. Example: last shown 2.5 and new version 2.4 returns early.
            val prefs = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val editor = prefs.edit()
            val lastVersionNotifShown = prefs.getString(updatePackage.partNumber + "_last_version_notif_shown", "0")?.toDouble()
            val smallestVersionKnownString = prefs.getString(updatePackage.partNumber + "_smallest_version_known", "0")?.toDouble()
            val newPackageVersion = updatePackage.version

            if (lastVersionNotifShown != null && smallestVersionKnownString != null
                    && (lastVersionNotifShown >= newPackageVersion || smallestVersionKnownString >= newPackageVersion)
                    && !BetaEsnPolicy.shouldOverrideLastBackgroundCheckVersion(applicationContext)
                    && !BetaEsnPolicy.shouldIgnoreCurrentUnitVersion(applicationContext)) {
                return
            }

            // Only the listed part numbers get a product name. Any other part number yields an
            // empty message and no dialog, but its version is still recorded below.
            val alertMessage = when (updatePackage.partNumber) {
                "006-B3031-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_SRX400))
                "006-B3271-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_RA670))
                "006-B3390-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_RA210))
                "006-B3576-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_WB670))
                "006-B3786-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_RA60))
                "006-B4004-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_RV_RA770))
                "006-B4090-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_WB675))
                "006-B2934-00" -> String.format(applicationContext.getString(R.string.TXT_THERE_IS_A_NEW_SOFTWARE_VERSION_X_AVAILABLE_FOR_X),
                        updatePackage.versionString, applicationContext.getString(R.string.TXT_MS_RA770))
                else -> ""
            }

            if (!TextUtils.isEmpty(alertMessage)) {
                val updateDialog = DialogUtils.createAlertDialog(getString(R.string.TXT_SOFTWARE_UPDATES),
                        alertMessage, getString(R.string.TXT_DETAILS), getString(R.string.TXT_CANCEL_STR))
                DialogUtils.showDialog(supportFragmentManager, updateDialog, "dialog_update")
            }
            editor.putString(updatePackage.partNumber + "_last_version_notif_shown", updatePackage.versionString).apply()
        }
    }

    override fun onStart() {
        super.onStart()
        Timber.i("onStart()")
        // reconnectRequested is reset here. The single messageHandler is then added to the main,
        // audio, settings and Sirius controllers, and onStop removes it from the same four.
        reconnectRequested = false

        ControllerHolder.getMainController(this).addMessageHandler(messageHandler)
        ControllerHolder.getMainController(this).audioController.addMessageHandler(messageHandler)
        ControllerHolder.getMainController(this).settingsController.addMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getSiriusController().addMessageHandler(messageHandler)
    }

    override fun onStop() {
        Timber.i("onStop()")
        // The handler is removed before super.onStop, so no controller message reaches the
        // activity once it is stopped.
        ControllerHolder.getMainController(this).removeMessageHandler(messageHandler)
        ControllerHolder.getMainController(this).audioController.removeMessageHandler(messageHandler)
        ControllerHolder.getMainController(this).settingsController.removeMessageHandler(messageHandler)
        ControllerHolder.getMainControllerInstance().getSiriusController().removeMessageHandler(messageHandler)
        super.onStop()
    }

    fun setShowVolumeLayout(value: Boolean) {
        showVolumeLayout = value
    }

    fun showFastSwitchFragment(fragmentManager: FragmentManager) {
        // commitNow adds the list synchronously, so hideFastSwitchFragment can find it by tag at
        // once; it is added on top of the current fragment rather than replacing it.
        val fragment = MenuSelectHeadUnitFragment().apply {
            setConnectionEstablished()
        }
        val ft = fragmentManager.beginTransaction()
        ft.add(R.id.fragmentMain, fragment, "fast_switch_fragment")
        hideWaitDialog()
        ft.commitNow()
    }

    fun showHttpUpdateFragment(fragmentManager: FragmentManager, unit: HeadUnit?) {
        // Follows the same replace-and-back-stack pattern as showMainFragment; on tablets it
        // reuses the main_fragment_tablet tag.
        val ft = fragmentManager.beginTransaction()
        val fragment = MainHttpUpdateFragment()
        fragment.headUnit = unit
        if (FusionLinkApplication.isTablet()) {
            ft.replace(R.id.fragmentMain, fragment, "main_fragment_tablet")
        } else {
            ft.replace(R.id.fragmentMain, fragment)
        }
        hideWaitDialog()
        ft.addToBackStack(null)
        ft.commitAllowingStateLoss()
    }

    fun showStartupSettingsFragment(fm: FragmentManager) {
        // Added under the tag startup_settings_fragment, which hideStartupSettingsFragment looks
        // up.
        val ft = fm.beginTransaction()
        ft.add(R.id.fragmentMain, StartupSettingsHostFragment(), "startup_settings_fragment")
        hideWaitDialog()
        ft.commitNow()
    }

    /**
     * Shows the splash screen waiting for network operations.
     */
    public fun showWaitDialog() {
        DialogUtils.showDialog(supportFragmentManager, DialogUtils.createProgressDialog("Please wait", true),
                "dialog_please_wait")
    }

    fun switchFragmentWhenHeadUnitFromMenu(fragmentManager: FragmentManager, arguments: Bundle?) {
        // Unlike showFastSwitchFragment, this uses commit, so the fragment appears on a later pass
        // of the main loop; it carries the settings result Bundle as its arguments.
        val fragment = MenuSelectHeadUnitFragment().apply {
            this.arguments = arguments
        }
        val ft = fragmentManager.beginTransaction()
        ft.add(R.id.fragmentMain, fragment, "fast_switch_fragment")
        hideWaitDialog()
        ft.commit()
    }

    companion object {
        /**
         * Sentinel for lastInitializeTime, meaning no call has been accepted yet.
         */
        private const val INITIAL_STATE = 0
    }

    /**
     * Runs a UI task once its time limit has passed; the limit can be extended while running.
     */
    private inner class TimeoutThread(l: Long) : Thread() {
        /**
         * Absolute deadline in epoch milliseconds; extendTimeLimit writes it from the UI thread
         * and run reads it on this thread.
         */
        private var timeLimit: Long = 0
        fun extendTimeLimit(l: Long) {
            timeLimit = System.currentTimeMillis() + l
        }

        override fun run() {
            super.run()
            // Polls every 100 ms, so the task runs up to about 100 ms after the deadline. Example:
            // started at 0 and extended at 700, it runs at about 1700 to 1800 ms.
            while (System.currentTimeMillis() < timeLimit) {
                try {
                    sleep(100)
                } catch (e: InterruptedException) {
                    interrupt()
                    Timber.d(e)
                    break
                }
            }
            // Posts PhoneTask with code 0 to the UI thread once the loop ends.
            runOnUiThread(PhoneTask(this@MainActivityPhone, 0))
        }

        init {
            // Runs after timeLimit is set to 0, so the first deadline is construction time plus l.
            extendTimeLimit(l)
        }
    }

    /**
     * A single reused instance, so the removeCallbacks calls in initializeUI and handleMessage can
     * cancel a pending post of it.
     */
    private val requestUpdateTask: PhoneTask = PhoneTask(this, 1)
}
