/*
 * Shows the stereos (head units) that HeadUnitViewModel finds in a Compose screen, lets the user
 * connect or disconnect, and starts automatic connection attempts. onCreate reads the settings
 * flags from the arguments. onCreateView then calls viewModel.initViewModel before building the
 * ComposeView. Each recomposition reads the head-unit list, the failure-dialog text and
 * connectionEstablished, and may restart one of two Timer fields whose tasks receive this
 * fragment. connectionEstablishedState is the shared connection flag: setConnectionEstablished
 * sets it true, the Disconnect button sets it false, and the back key closes the activity only
 * while it is false.
 */
package fusion.link.remote.ui.fragments.menu

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import eula.FusionActionButton
import fusion.link.remote.R
import fusion.link.remote.ui.activity.MainActivityPhone
import fusion.link.remote.ui.activity.MainActivityTablet
import fusion.link.remote.ui.activity.TabletSettingsActivity
import fusion.link.remote.ui.activity.TutorialActivity
import fenledex.HeadUnitToolbarConnectionKt
import fenledex.HeadUnitToolbarNoConnectionKt
import headunit.NoStereoFound
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.viewmodel.HeadUnitViewModel
import java.util.Timer

open class MenuSelectHeadUnitFragment() : MenuBaseFragment()
{
    // ***********************************************************
    // Companion object
    // ***********************************************************
    companion object
    {
        // Argument keys read in onCreate; the first hides the toolbar and button and blocks
        // auto-connect, the second carries a Parcelable that replaces the list with a direct
        // connect request.
        const val SELECT_STEREO_FROM_SETTINGS = "SELECT_STEREO_FROM_SETTINGS"
        const val HEAD_UNIT_SELECTED_FROM_SETTINGS = "HEAD_UNIT_SELECTED_FROM_SETTINGS"

        // Keys under which newInstance stores its two flags in the arguments bundle.
        const val FLAG_AUTO_RECONNECT = "FLAG_AUTO_RECONNECT"
        const val FLAG_SEARCH_BT = "FLAG_SEARCH_BT"

        // The caller's bundle is changed in place and becomes the arguments, so newInstance(b,
        // true, false) leaves b holding FLAG_AUTO_RECONNECT = true and FLAG_SEARCH_BT = false.
        fun newInstance(extraBundle: Bundle, noAutoConnect: Boolean, noBtAutoSearch: Boolean): Fragment =
            MenuSelectHeadUnitFragment().apply {
                extraBundle.let {
                    it.putBoolean(FLAG_AUTO_RECONNECT, noAutoConnect)
                    it.putBoolean(FLAG_SEARCH_BT, noBtAutoSearch)

                    arguments = it
                }
            }

        // Declared in the companion as an extension so it can read the private
        // connectionEstablished; returning false lets the view's default key handling continue.
        internal fun MenuSelectHeadUnitFragment.onKeyBack(code: Int): Boolean
        {
            if (code == KeyEvent.KEYCODE_BACK && !connectionEstablished.value)
            {
                activity?.finish()

                return true
            }
            else
            {
                return false
            }
        }
    }

    // ***********************************************************
    // Private attributes
    // ***********************************************************
    private var closeConnectionTimer: Timer? = null
    /**
     * Each Timer runs its own thread, so every reschedule cancels and purges the old one before
     * replacing it.
     */
    private var autoConnectTimer: Timer? = null
    private var selectStereoFromSettings: Boolean = false
    /**
     * When non-null, composition skips the list and sends a connect request for this unit instead.
     */
    private var headUnitSelectedFromMenu: Parcelable? = null
    /**
     * Guards the direct connect so onHeadUnitSelected is sent only once, however often the content
     * recomposes.
     */
    private var headUnitSelected = false

    val viewModel: HeadUnitViewModel by viewModels()

    // ***********************************************************
    // Public attributes
    // ***********************************************************
    val connectionEstablishedState = MutableStateFlow(value = false)
    private val connectionEstablished = connectionEstablishedState.asStateFlow()
    /**
     * Set false only by the Disconnect button and never set back to true here, so a manual
     * disconnect stops further auto-connect scheduling for this fragment.
     */
    private var autoConnectEnabled = true

    // ***********************************************************
    // LIFECYCLE
    // ***********************************************************
    @Composable
    private fun ShowToolbar(buttonEnable: Boolean, title: String)
    {
        // A connected state shows the toolbar with HideFastSwitchAction, otherwise the variant
        // with ShowStartupSettingsAction; the composer and changed flags 0 are passed by hand.
        if (buttonEnable)
        {
            HeadUnitToolbarConnectionKt.HeadUnitToolbarConnection(title,
                    HideFastSwitchAction(this), currentComposer, 0)
        }
        else
        {
            HeadUnitToolbarNoConnectionKt.HeadUnitToolbarNoConnection(title,
                    ShowStartupSettingsAction(this), currentComposer, 0)
        }
    }

    @Composable
    private fun ShowHeadUnitButton(buttonEnable: Boolean, hidden: Boolean)
    {
        // hidden is selectStereoFromSettings, so no button is drawn when selecting from settings.
        if (!hidden)
        {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 24.dp),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                if (buttonEnable)
                {
                    // Order matters: after disconnecting, auto-connect is turned off before the
                    // flag drops, so the recomposition triggered by false does not schedule a new
                    // auto-connect.
                    FusionActionButton(text         = getString(R.string.TXT_DISCONNECT).uppercase(),
                                       isActive     = false,
                                       onClick      = {
                        viewModel.hideLostConnectionDialog()

                        viewModel.disconnect()

                        autoConnectEnabled = false

                        connectionEstablishedState.value = false
                    } )
                }
                else
                {
                    // When not connected, the button opens TutorialActivity instead.
                    FusionActionButton(text         = getString(R.string.TXT_CONNECTION_TOUR).uppercase(),
                                       isActive     = false,
                                       onClick      = {
                        val intent = Intent(activity, TutorialActivity::class.java)

                        requireActivity().startActivity(intent)
                    })
                }
            }
        }
    }

    @Composable
    private fun NoStereoView(buttonEnable: Boolean, hidden: Boolean)
    {
        Column {
               // Weights 3.5 and 1 give the message about 78% of the height and the button area
               // the rest.
               Column(modifier = Modifier
                   .weight(3.5f))
               {
                   NoStereoFound()
               }

               Column(modifier = Modifier
                   .weight(1f))
               {
                   ShowHeadUnitButton(buttonEnable, hidden)
               }
           }
    }

    @Composable
    private fun ShowHeadUnits(list: List<HeadUnitViewModel.HeadUnitDao>)
    {
        Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp))
        {
            // HeadUnitListBuilder receives the current list and this fragment to build the rows.
            LazyColumn(content = HeadUnitListBuilder(list, this@MenuSelectHeadUnitFragment))
        }
    }

    /**
     * Called during composition, so every qualifying recomposition pushes the 1500 ms delay back;
     * RefreshTimerTask runs only after 1.5 s without another restart.
     */
    private fun autoConnectTimer()
    {
        autoConnectTimer?.cancel()
        autoConnectTimer?.purge()

        autoConnectTimer = Timer().apply {
            schedule(RefreshTimerTask(this@MenuSelectHeadUnitFragment), 1500)
        }
    }

    /**
     * Same debounce pattern as autoConnectTimer, scheduling CloseTimerTask after 1500 ms.
     */
    private fun closeConnectionTimer()
    {
        closeConnectionTimer?.cancel()
        closeConnectionTimer?.purge()

        closeConnectionTimer = Timer().apply {
            schedule(CloseTimerTask(this@MenuSelectHeadUnitFragment), 1500)
        }
    }

    /**
     * Shares closeConnectionTimer with closeConnectionTimer(), so scheduling the 20000 ms timeout
     * drops any pending close task, and the reverse also holds.
     */
    fun restartTimeOutTimer()
    {
        closeConnectionTimer?.cancel()
        closeConnectionTimer?.purge()

        closeConnectionTimer = Timer().apply {
            schedule(TimeoutTimerTask(this@MenuSelectHeadUnitFragment), 20000)
        }
    }

    /**
     * Runs before super.onCreate; a missing key gives false or null, which selects the normal list
     * screen.
     */
    override fun onCreate(savedInstanceState: Bundle?)
    {
        arguments?.let()
        {
            selectStereoFromSettings = it.getBoolean(SELECT_STEREO_FROM_SETTINGS)

            headUnitSelectedFromMenu = it.getParcelable(HEAD_UNIT_SELECTED_FROM_SETTINGS)
        }

        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        context?.let()
        {
            // Init ViewModel with context + activity
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                // From API 31 (S), BLUETOOTH_CONNECT is a runtime permission, so the real grant
                // state is passed; older versions pass true.
                val permissionGranted = androidx.core.content.ContextCompat.checkSelfPermission(it, android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

                // If context or activity is null, initViewModel is skipped.
                activity?.let { act -> viewModel.initViewModel(act, it, messageHandler, permissionGranted) }
            }
            else
            {
                activity?.let { act -> viewModel.initViewModel(act, it, messageHandler, true) }
            }
        }

        return ComposeView(requireContext()).apply()
            {
                setContent()
                {
                    // Collected as state so a change in the list, the failure text or the
                    // connection flag recomposes this content.
                    val btList  = viewModel.getHeadUnitList().collectAsState()
                    val failureDialog = viewModel.getConnectionFailedDialog().collectAsState()
                    val isConnected by connectionEstablished.collectAsState()
                    val title = stringResource(R.string.TXT_SELECT_UNIT_TITLE).uppercase()
                    // Tablet activities get a black background, every other host the grey resource
                    // colour.
                    val background = when (activity) {
                                            is MainActivityTablet        -> Color.Black
                                            is TabletSettingsActivity    -> Color.Black
                                            else                         -> colorResource(id = R.color.FusionGreyBackground)
                                         }

                    //****** Start UI ********
                    Column(modifier = Modifier.fillMaxSize()
                                              .background(background)
                          )
                    {
                        // A head unit handed over from the settings is connected directly;
                        // the list is only shown when there is none or the activity is not a phone one
                        headUnitSelectedFromMenu?.let()
                        {
                            // A null result sends no connect request, but the wait dialog below is
                            // still shown.
                            val btDto = viewModel.constructHeadUnitDao(it)

                            // Send just one time the connect request
                            if (btDto != null && !headUnitSelected)
                            {
                                viewModel.onHeadUnitSelected(btDto, activity, context)
                                headUnitSelected = true
                            }

                            // The text is invisible; reading failureDialog.value makes this branch
                            // recompose whenever the failure text changes.
                            Text(text  = failureDialog.value,
                                 color = Color.Transparent)

                            (activity as? MainActivityPhone)?.showWaitDialog()
                        } ?: run {
                            // The toolbar appears only outside the settings flow.
                            if (!selectStereoFromSettings)
                            {
                                ShowToolbar(isConnected, title)
                            }

                            //*** Body ***
                            //** Headunits list **
                            ShowHeadUnits(btList.value)

                            //** No Stereo message **
                            when {
                                // ShowHeadUnits above is composed even when the list is empty; an
                                // empty list then adds the no-stereo view instead of the plain
                                // button.
                                btList.value.isEmpty() ->
                                    NoStereoView(isConnected, selectStereoFromSettings)

                                else ->
                                    ShowHeadUnitButton(isConnected, selectStereoFromSettings)
                            }

                            // Autoconnect
                            if  (!isConnected &&
                                 !selectStereoFromSettings &&
                                 btList.value.isNotEmpty() &&
                                 autoConnectEnabled
                            ) {
                                // Example: not connected, outside settings, two units listed and
                                // auto-connect still on restarts the auto-connect delay.
                                autoConnectTimer()
                            }

                            // Connected with an empty list starts the close delay; any other state
                            // cancels it, which also cancels a pending timeout task on the same
                            // field.
                            if (btList.value.isEmpty() && isConnected)
                            {
                                closeConnectionTimer()
                            }
                            else
                            {
                                closeConnectionTimer?.cancel()
                                closeConnectionTimer?.purge()
                            }
                        }
                    }
                }
            }
    }

    /**
     * Cancels both timers so that no task fires against a destroyed fragment.
     */
    override fun onDestroy()
    {
        closeConnectionTimer?.cancel()
        closeConnectionTimer?.purge()

        autoConnectTimer?.cancel()
        autoConnectTimer?.purge()

        super.onDestroy()
    }

    override fun onResume()
    {
        super.onResume()

        // The view must be focusable and focused for the key listener to receive the back key.
        requireView().apply()
        {
            isFocusableInTouchMode = true

            requestFocus()

            setOnKeyListener { _, keyCode, _ -> onKeyBack(keyCode) }
        }
    }

    /**
     * Sets the flag to true, which switches the toolbar and button to their connected forms and
     * makes back no longer close the activity.
     */
    fun setConnectionEstablished()
    {
        connectionEstablishedState.value = true
    }

    /**
     * One callback with an untyped argument; this class does not implement it.
     */
    interface HeadUnitSelectionListener
    {
        fun connectRequestedFromMenu(headUnitSelected: Any)
    }
}
