/*
 * Shows the agreement consent screen in Compose: either a form where the user opens the privacy
 * policy or the EULA, ticks a consent box and taps Continue, or, when a show flag is set, a
 * full-screen WebView for that agreement. EulaScreen holds the consent and continue state and
 * picks which view to draw. AgreementWebPage owns a loading flag and an error flag.
 * EulaWebViewClient updates both from WebView callbacks, and they drive the wait spinner and the
 * failure dialog. Navigation and acceptance are left to the caller's callbacks.
 */
package eula

import android.annotation.SuppressLint
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import fusion.link.remote.R

/**
 * Loads url into a WebView with JavaScript on, which is why the lint check is suppressed. It shows
 * a wait spinner until the page finishes and an error dialog if the main frame fails.
 */
@SuppressLint("SetJavaScriptEnabled")
@Composable
fun AgreementWebPage(url: String) {
    val context = LocalContext.current

    // Starts true so the spinner shows from the first frame. EulaWebViewClient sets it false when
    // the page finishes or the main frame fails.
    val isLoading = remember { mutableStateOf(true) }
    val hasError = remember { mutableStateOf(false) }

    if (isLoading.value) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = colorResource(id = R.color.FusionGreen),
                strokeWidth = 4.dp
            )

            Text(
                text = stringResource(id = R.string.please_wait),
                modifier = Modifier.padding(16.dp),
                color = Color.White,
                fontSize = 16.sp
            )
        }
    }

    if (hasError.value) {
        // onDismissRequest does nothing, so back presses and outside taps leave the dialog up.
        // Only the OK button clears hasError, and the page is not reloaded.
        AlertDialog(
            onDismissRequest = {},
            confirmButton = {
                Button(
                    onClick = { hasError.value = false },
                    colors = ButtonDefaults
                        .buttonColors(
                            backgroundColor = colorResource(R.color.FusionGreen)
                        ),
                    content = { alertButtonLabel() }
                )
            },
            title = { alertTitle() },
            text = { alertText() })
    }

    // AndroidView runs the factory only when the view is first created, so url is loaded once. A
    // later recomposition with a different url does not reload the page.
    AndroidView(
        factory = {
            WebView(context).apply {
                settings.javaScriptEnabled = true
                webViewClient = EulaWebViewClient(isLoading, hasError)
                loadUrl(url)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}

/**
 * Draws one of three views from the flags: the EULA page, the privacy page or the consent form. If
 * both flags are true, the EULA page wins because the when checks it first.
 */
@Composable
fun EulaScreen(
    onAcceptEula: () -> Unit,
    onEulaLinkPressed: () -> Unit,
    onPrivacyPolicyLinkPressed: () -> Unit,
    showEulaPage: Boolean,
    showPrivacyPage: Boolean
) {
    // These are remembered at this level, outside the when. A ticked box and a spent Continue tap
    // therefore survive a trip to either agreement page and back.
    val continueClicked = remember { mutableStateOf(false) }
    val eulaAccepted = remember { mutableStateOf(false) }

    // These link strings are passed to AgreementWebPage as the URL to load.
    val eulaLabel = stringResource(R.string.eula_link)
    val privacyLabel = stringResource(R.string.privacy_policy_link)

    val backgroundColor = colorResource(R.color.FusionGreen)
    // Shared by every form row. Clickable modifiers chained after it cover only the area inside
    // this padding.
    val rowModifier = Modifier
        .fillMaxWidth()
        .padding(
            PaddingValues(
                start = 24.dp,
                top = 20.dp,
                end = 24.dp,
                bottom = 4.dp
            )
        )
    Column(
        modifier = Modifier.fillMaxSize().background(getEulaScreenBackgroundColor()),
        verticalArrangement = Arrangement.Top
    ) {
        when {
            showEulaPage -> {
                AgreementWebPage(eulaLabel)
            }

            showPrivacyPage -> {
                AgreementWebPage(privacyLabel)
            }

            else -> {
                // The weighted dividers act as spacers that split the leftover height 3:2:1. With
                // 600dp spare they take 300dp, 200dp and 100dp.
                Divider(modifier = Modifier.weight(0.3f), color = getEulaScreenBackgroundColor())

                Text(
                    text = stringResource(R.string.TXT_Garmin_takes_your_privacy_seriously_Our_Garmin_STR),
                    modifier = rowModifier,
                    color = MaterialTheme.colors.onPrimary
                )

                Row(modifier = rowModifier.clickable { onPrivacyPolicyLinkPressed() }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = stringResource(R.string.TXT_PRIVACY_POLICY),
                        modifier = Modifier.weight(1f),
                        color = backgroundColor
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.ic_menu_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = backgroundColor
                    )
                }

                Row(modifier = rowModifier.clickable { onEulaLinkPressed() }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Text(
                        text = stringResource(R.string.TXT_End_User_Licence_Agreement_STR),
                        modifier = Modifier.weight(1f),
                        color = backgroundColor
                    )

                    Icon(
                        painter = painterResource(id = R.drawable.ic_menu_arrow),
                        contentDescription = null,
                        modifier = Modifier.size(32.dp),
                        tint = backgroundColor
                    )
                }

                // Tapping anywhere in the row toggles consent. The Checkbox has no
                // onCheckedChange, so it only displays eulaAccepted.
                Row(modifier = rowModifier.clickable { eulaAccepted.value = !eulaAccepted.value }, verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                    Checkbox(
                        checked = eulaAccepted.value,
                        onCheckedChange = null,
                        colors = CheckboxDefaults.colors(
                            checkedColor = backgroundColor,
                            uncheckedColor = backgroundColor,
                            checkmarkColor = colorResource(id = R.color.FusionGreyBackground)
                        ),
                    )
                    Text(
                        text = stringResource(R.string.TXT_I_have_read_and_agree_to_the_End_User_License_STR),
                        modifier = Modifier.padding(start = 24.dp),
                        color = MaterialTheme.colors.onPrimary
                    )
                }

                Divider(modifier = Modifier.weight(0.2f), color = getEulaScreenBackgroundColor())

                // Enabled only once consent is ticked and before the first tap.
                FusionActionButton(
                    text = stringResource(R.string.TXT_Continue_STR),
                    enabled = eulaAccepted.value && !continueClicked.value,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 12.dp, bottom = 12.dp),
                ) {
                    // Set before calling onAcceptEula so a second tap cannot fire the callback
                    // again. Nothing here resets it, so unticking and reticking the box keeps the
                    // button disabled.
                    continueClicked.value = true
                    onAcceptEula()
                }

                Divider(modifier = Modifier.weight(0.1f), color = getEulaScreenBackgroundColor())
            }
        }
    }
}

/**
 * Also used as the divider colour, so the spacers blend into the screen background.
 */
@Composable
fun getEulaScreenBackgroundColor(): Color {
    return colorResource(id = R.color.FusionGreyBackground)
}

// Parts of the dialog shown when an agreement page fails to load.

@Composable
fun alertButtonLabel() {
    Text(text = stringResource(R.string.ok), color = Color.White)
}

@Composable
fun alertTitle() {
    Text(text = stringResource(R.string.TXT_ERROR_STR))
}

@Composable
fun alertText() {
    Text(text = stringResource(R.string.TXT_NO_INTERNET))
}
