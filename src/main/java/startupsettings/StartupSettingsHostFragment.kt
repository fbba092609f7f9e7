/*
 * Hosts a nested navigation graph under a Compose top bar whose title tracks the current
 * destination. onCreateView inflates the layout, takes the NavController from the child
 * NavHostFragment, registers destinationListener to write titles into titleFlow, and sets the
 * compose view to StartupView, which collects that flow. The bar's back icon calls performBack,
 * which first navigates up inside the nested graph and, only when that graph cannot go further
 * back, asks the hosting activity captured in onAttach to hide this fragment.
 */
package startupsettings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.ui.binding.StartupSettingsHostBinding
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import fusion.link.remote.ui.activity.MainActivityPhone
import kotlinx.coroutines.flow.MutableStateFlow

class StartupSettingsHostFragment : Fragment() {

    private var binding: StartupSettingsHostBinding? = null
    private var activity: MainActivityPhone? = null
    private var navController: NavController? = null
    /**
     * Starts empty, so the bar shows no title until the listener sets one.
     */
    private var titleFlow: MutableStateFlow<String> = MutableStateFlow("")

    private val destinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.startupPreferenceFragment -> titleFlow.value = getString(R.string.TXT_SETTINGS_STR)
            R.id.menuAboutFragment -> titleFlow.value = getString(R.string.TXT_ABOUT_STR)
            R.id.otaDevicesStartupFragment -> titleFlow.value = getString(R.string.TXT_SOFTWARE_UPDATES)
        }
    }

    fun performBack() {
        // A null navController yields null rather than false, so nothing happens; false means the
        // nested graph has nothing left to pop.
        if (navController?.navigateUp() == false)
            activity?.let { it.hideStartupSettingsFragment(it.supportFragmentManager) }
    }

    @Composable
    fun StartupView() {
        val title by titleFlow.collectAsState()
        val color =
            if (!FusionLinkApplication.isTablet()) colorResource(R.color.FusionGreyBackground) else Color.Black

        TopAppBar(
            title = { Text(title) },
            navigationIcon = {
                IconButton(onClick = { performBack() }) {
                    Image(painterResource(R.drawable.ic_back_normal), contentDescription = null)
                }
            },
            backgroundColor = color,
            contentColor = Color.White
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host is not MainActivityPhone, which makes performBack's fallback do
        // nothing.
        activity = context as? MainActivityPhone
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StartupSettingsHostBinding.inflate(inflater, container, false)
        // The hard cast throws if the layout has no NavHostFragment under this id.
        val navHostFragment = childFragmentManager.findFragmentById(R.id.startup_nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        navController?.addOnDestinationChangedListener(destinationListener)
        binding!!.composeView.apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { StartupView() }
        }
        return binding!!.container
    }


    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }
}
