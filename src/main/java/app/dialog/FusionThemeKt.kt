/*
 * Applies a dark Material palette to composable content: one green serves as primary and
 * secondary, and a translucent shade of it is the background.
 */
package app.dialog

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val DarkColors = darkColors(
    primary = Color(0xFF29E14C),
    secondary = Color(0xFF29E14C),
    background = Color(0x3329E14C)
)

@Composable
fun FusionTheme(content: @Composable () -> Unit) {
    MaterialTheme(colors = DarkColors, content = content)
}
