/*
 * Holds character filters and text helpers for names sent to head units. Two predicates decide
 * which characters the legacy and Apollo units reject. The UTF-8 helpers append a single 0 byte
 * unless the encoded bytes already end in one, so the decoded string can carry a trailing NUL
 * character.
 */
package app.firmwareupdate.ui

import android.app.Activity
import android.text.InputFilter
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.nio.charset.StandardCharsets

fun isForbiddenForLegacy(c: Char) = c !in ' ' until '\u007F' && c !in "-_ "

fun isForbiddenForApollo(c: Char) = !c.isLetterOrDigit() && c !in "-_ "

fun Activity.hideSoftKeyboard() {
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).apply {
        currentFocus?.let { hideSoftInputFromWindow(it.windowToken, 0) }
    }
}

fun EditText.setMaxLength(maxLength: Int) = run { filters = arrayOf(InputFilter.LengthFilter(maxLength)) }

// Replaces every character that the legacy units cannot show with a space
fun String.stripNonAlphanumerics(): String {
    var text = this
    for (c in text)
        if (isForbiddenForLegacy(c))
            text = text.replace(c, ' ')
    return text
}

/**
 * Empty arrays come back unchanged with no terminator. [0x41] becomes a new array [0x41, 0], and
 * [0x41, 0] is returned as is.
 */
fun ByteArray.addNullTerminatorIfNeeded(): ByteArray {
    return if (isEmpty() || this[size - 1].toInt() == 0) {
        this
    } else {
        copyOf(size + 1).apply { this[lastIndex] = 0 }
    }
}

fun String.getUtf8ByteArray(): ByteArray = toByteArray(StandardCharsets.UTF_8).addNullTerminatorIfNeeded()

fun String.getUtf8String(): String = String(getUtf8ByteArray(), StandardCharsets.UTF_8)
