/*
 * Draws a single-line text button whose background switches to a pressed colour while it is held.
 * FusionActionButton remembers one MutableInteractionSource, reads its pressed state to pick the
 * background resource, and hands that same source and the colours to BaseTextButton, which passes
 * them to the Material Button. The Button then reports presses back into the source, which
 * triggers recomposition with the new colour. BaseTextButton turns off ripple and elevation, sets
 * the height from isActive and dims the label when disabled.
 */
package eula

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement.spacedBy
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalRippleConfiguration
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import fusion.link.remote.R

@Composable
fun FusionActionButton(
    modifier: Modifier = Modifier,
    text: String = "",
    isActive: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // Kept across recompositions so the Button writes presses into the same source this function
    // reads; a new source on each recomposition would drop the pressed state.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed = interactionSource.collectIsPressedAsState().value
    // While a press is held isPressed is true and primary_button_pressed is used; on release it
    // flips back to primary_button.
    val containerColor = colorResource(id = if (isPressed) R.color.primary_button_pressed else R.color.primary_button)
    // The disabled background is the chosen container colour at 40% alpha, matching the label's
    // disabled alpha below.
    BaseTextButton(
        modifier = modifier,
        interactionSource = interactionSource,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = containerColor,
            disabledBackgroundColor = containerColor.copy(alpha = 0.4f),
        ),
        isActive = isActive,
        text = text,
        contentColor = colorResource(R.color.primary_button_text),
        enabled = enabled,
        onClick = onClick,
    )
}

/**
 * The opt-in covers the experimental LocalRippleConfiguration provided below.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BaseTextButton(
    modifier: Modifier = Modifier,
    interactionSource: MutableInteractionSource,
    colors: ButtonColors,
    isActive: Boolean,
    text: String,
    contentColor: Color,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // No composable inside draws a ripple, the Button included: the pressed background shows
    // the touch.
    CompositionLocalProvider(
        LocalRippleConfiguration provides null
    ) {
        // Height is 48.dp when isActive and 32.dp otherwise; elevation = null leaves the button
        // flat with no shadow.
        Button(
            onClick = onClick,
            modifier = modifier
                .height(if (isActive) 48.dp else 32.dp),
            enabled = enabled,
            interactionSource = interactionSource,
            elevation = null,
            shape = RoundedCornerShape(4.dp),
            colors = colors,
            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp),
        ) {
            Row(
                horizontalArrangement = spacedBy(
                    space = 4.dp,
                    alignment = Alignment.CenterHorizontally,
                ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Label alpha is 1 when enabled and 0.4 when not; a single line with ellipsis
                // keeps long labels inside the fixed button height.
                Text(
                    text = text,
                    modifier = Modifier
                        .align(Alignment.CenterVertically),
                    color = contentColor.copy(alpha = if (enabled) 1f else 0.4f),
                    style = MaterialTheme.typography.button,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
