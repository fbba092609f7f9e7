/*
 * Re-exports four Material composables, Text, Divider, Icon and TopAppBar, so Java code can call
 * them under fixed class and method names; the file-level name makes the class ComposeJavaCalls.
 * Each wrapper holds no state: its arguments pass straight through to the material function it
 * wraps, positionally and in the same order. Because nothing is named at the forwarding call,
 * reordering a parameter here without reordering the forwarded list would hand a value to the
 * wrong material parameter wherever the types agree, as with the two colours of TopAppBar.
 */
@file:JvmName("ComposeJavaCalls")

package ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.contentColorFor
import androidx.compose.material.primarySurface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.material.Divider as MaterialDivider
import androidx.compose.material.Icon as MaterialIcon
import androidx.compose.material.Text as MaterialText
import androidx.compose.material.TopAppBar as MaterialTopAppBar

// The material composables under names Java can call. Each takes the same parameters with the
// same defaults, so the Java callers' default masks mean the same here.

@JvmName("Text")
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    minLines: Int = 1,
    onTextLayout: ((TextLayoutResult) -> Unit)? = null,
    style: TextStyle = LocalTextStyle.current
) = MaterialText(
    text, modifier, color, fontSize, fontStyle, fontWeight, fontFamily, letterSpacing, textDecoration,
    textAlign, lineHeight, overflow, softWrap, maxLines, minLines, onTextLayout, style
)

/**
 * Defaults resolve at each call: the colour is the theme's onSurface with alpha 0.12, the line is
 * 1 dp thick and it has no start indent. All four values go to the material divider in its own
 * parameter order.
 */
@JvmName("Divider")
@Composable
fun Divider(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.onSurface.copy(alpha = 0.12f),
    thickness: Dp = 1.dp,
    startIndent: Dp = 0.dp
) = MaterialDivider(modifier, color, thickness, startIndent)

/**
 * contentDescription has no default, so every caller passes it, and it may be null. The tint
 * default takes the current content colour and replaces its alpha with the current content alpha,
 * so under a content alpha of 0.6 an opaque colour comes out at alpha 0.6.
 */
@JvmName("Icon")
@Composable
fun Icon(
    imageVector: ImageVector,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current.copy(alpha = LocalContentAlpha.current)
) = MaterialIcon(imageVector, contentDescription, modifier, tint)

/**
 * contentColor's default is computed from backgroundColor as resolved for this call. A caller who
 * passes only a background still gets the content colour matching it. When neither is passed, the
 * theme's primary surface colour decides both.
 */
@JvmName("TopAppBar")
@Composable
fun TopAppBar(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable (() -> Unit)? = null,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = MaterialTheme.colors.primarySurface,
    contentColor: Color = contentColorFor(backgroundColor),
    elevation: Dp = AppBarDefaults.TopAppBarElevation
) = MaterialTopAppBar(title, modifier, navigationIcon, actions, backgroundColor, contentColor, elevation)
