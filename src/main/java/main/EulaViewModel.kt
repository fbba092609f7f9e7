package main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Which page the EULA screen shows: the main view, the EULA page or the privacy policy page. At
 * most one of the two pages is open at a time.
 */
class EulaViewModel : ViewModel() {
    private val eulaLinkPressed = MutableStateFlow(false)
    private val privacyPolicyLinkPressed = MutableStateFlow(false)

    val eulaLinkPressedState: StateFlow<Boolean> = eulaLinkPressed.asStateFlow()
    val privacyPolicyLinkPressedState: StateFlow<Boolean> = privacyPolicyLinkPressed.asStateFlow()

    fun goToEulaScreen() {
        privacyPolicyLinkPressed.value = false
        eulaLinkPressed.value = true
    }

    fun goToPrivacyPolicyScreen() {
        eulaLinkPressed.value = false
        privacyPolicyLinkPressed.value = true
    }

    fun isEulaScreen(): Boolean = eulaLinkPressed.value

    fun isPrivacyPolicyScreen(): Boolean = privacyPolicyLinkPressed.value

    fun returnToMainScreen() {
        eulaLinkPressed.value = false
        privacyPolicyLinkPressed.value = false
    }
}
