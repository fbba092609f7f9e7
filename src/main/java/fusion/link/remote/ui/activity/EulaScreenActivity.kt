/*
 * Shows the EULA acceptance screen in Compose, switching between the main view, the EULA text and
 * the privacy policy page based on two view-model state flags. A back press on either sub-page
 * returns to the main view; otherwise it closes the activity. Accepting writes a boolean
 * preference, then launches the tablet or phone main activity and finishes this one.
 */
package fusion.link.remote.ui.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import main.EulaViewModel
import eula.EulaScreen
import fusion.link.remote.ui.FusionLinkApplication

class EulaScreenActivity : AppCompatActivity() {
    private val viewModel: EulaViewModel by viewModels()

    /**
     * Enabled from construction, so once registered it handles every back press for this activity
     * instead of the default finish.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.isEulaScreen() || viewModel.isPrivacyPolicyScreen()){
                viewModel.returnToMainScreen()
            }
            else{
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onBackPressedDispatcher.addCallback(backCallback)

        // Orientation is locked by device class: portrait on phones, landscape on tablets.
        requestedOrientation = if (!FusionLinkApplication.isTablet()) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        setContent {
            // collectAsState recomposes the screen whenever the view model flips these flags,
            // which is how link presses and back presses switch pages.
            val isEulaScreen by viewModel.eulaLinkPressedState.collectAsState()
            val isPrivacyPolicyScreen by viewModel.privacyPolicyLinkPressedState.collectAsState()
            EulaScreen(onAcceptEula = {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit {
                    // Stored in the default shared preferences as false, so the value survives app
                    // restarts.
                    putBoolean("EULA_SCREEN_PREFERENCES_NAME", false)
                }
                val newIntent = if (FusionLinkApplication.isTablet()) {
                    // Picks the same device class as the orientation lock; the finish() that
                    // follows removes this activity from the back stack.
                    Intent(this@EulaScreenActivity, MainActivityTablet::class.java)
                } else {
                    Intent(this@EulaScreenActivity, MainActivityPhone::class.java)
                }
                startActivity(newIntent)
                finish()
            },
                onEulaLinkPressed = {viewModel.goToEulaScreen()},
                onPrivacyPolicyLinkPressed = {viewModel.goToPrivacyPolicyScreen()},
                showEulaPage = isEulaScreen,
                showPrivacyPage = isPrivacyPolicyScreen)
        }
    }
}
