/*
 * A single-line settings text field that drops edits longer than a maximum length, checks each
 * accepted edit for characters the connected controller forbids, and shows one message line
 * beneath it. TextFieldSetting keeps the text, a validity flag and the message in saveable state,
 * and validateInput sets the flag and message after each accepted edit. ValidationIcon draws the
 * trailing icon from the flag. The keyboard Done action saves valid text and shows the success
 * message. The trailing button hands the flag, onSave, the text and a success callback to
 * SubmitTextAction.
 */
package ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.controller.ControllerHolder
import fusion.link.remote.R
import fusion.link.remote.ui.FusionLinkApplication
import app.firmwareupdate.ui.isForbiddenForApollo
import app.firmwareupdate.ui.isForbiddenForLegacy

@Composable
fun TextFieldSetting(
    value: String,
    label: String,
    maxLength: Int,
    initialValue: String = "",
    successMessage: String,
    onSave: (String) -> Unit
) {
    // Because rememberSaveable has no keys, value seeds the field only once, so a later change to
    // value does not reset text already held.
    var text by rememberSaveable { mutableStateOf(value) }
    var isValid by rememberSaveable { mutableStateOf(true) }
    // A non-blank initialValue shows under the field before any edit, while isValid starts true,
    // so the field itself is not in error style.
    var errorMessage by rememberSaveable { mutableStateOf(initialValue) }
    val focusManager = LocalFocusManager.current

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top) {
        OutlinedTextField(
            value = text,
            onValueChange = {
                if (it.length <= maxLength) {
                    // An edit longer than maxLength is dropped whole. For example, with maxLength
                    // 4, pasting "ef" after "abcd" leaves "abcd" and skips validation.
                    text = it

                    val result = validateInput(it)
                    if (result.valid) {
                        isValid = true
                        // Clearing the message here also hides a success message left from an
                        // earlier save.
                        errorMessage = ""
                    } else {
                        isValid = false
                        errorMessage = result.validationMessage
                    }
                }
            },
            singleLine = true,
            label = { Text(label) },
            trailingIcon = {
                TextFieldEndIcon(isValid, onSave, text) {
                    // This lambda reaches SubmitTextAction as onSuccess through TextFieldEndIcon;
                    // it only changes the message.
                    errorMessage = successMessage
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .requiredHeight(72.dp),
            isError = !isValid,
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = {
                if(isValid) {
                    // Done saves only if the last accepted edit passed validation, but focus is
                    // cleared in either case.
                    onSave(text)
                    errorMessage = successMessage
                }
                focusManager.clearFocus()
            }),
            colors = textFieldColors(),
        )

        // Errors and the success text share this one white line; the red styling comes only from
        // isError on the field.
        if (!errorMessage.isBlank()) {
            Text(
                text = errorMessage,
                color = Color.White,
                fontSize = 12.sp
            )
        }
    }
}

@Composable
private inline fun textFieldColors(): TextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
    focusedBorderColor = colorResource(R.color.FusionGreen),
    unfocusedBorderColor = Color.White,
    focusedLabelColor = colorResource(id = R.color.FusionGreen),
    unfocusedLabelColor = Color.White,
    textColor = Color.White,
    errorBorderColor = Color.Red,
    errorLabelColor = Color.Red,
    cursorColor = colorResource(R.color.FusionGreen),
)

/**
 * The elements at the end of a text field, the validation icon and the save icon.
 */
@Composable
private fun TextFieldEndIcon(
    isValid: Boolean,
    onSave: (String) -> Unit,
    text: String,
    onSuccess: () -> Unit
) {
    // The focus manager is read in this composable and passed on with the other arguments.
    val focusManager = LocalFocusManager.current
    IconButton(
        onClick = SubmitTextAction(isValid, onSave, text, focusManager, onSuccess),
        content = { ValidationIcon(isValid) }
    )
}

/**
 * Checks the input for characters that the connected controller does not accept.
 */
private fun validateInput(input: String): ValidationResult {
    // Check for presence of illegal characters
    for (character in input) {
        // Capability is read from the main controller once per character. Since && binds tighter
        // than ||, the test is (OTA and Apollo-forbidden) or (no OTA and legacy-forbidden).
        val hasOtaCapability = ControllerHolder.getMainControllerInstance().hasOtaCapability()
        if (hasOtaCapability && isForbiddenForApollo(character) || !hasOtaCapability && isForbiddenForLegacy(character)) {
            // Validation stops at the first forbidden character and names it. With '#' forbidden,
            // "a#b#" reports '#' once.
            val validationMessage = FusionLinkApplication.getInstance().getString(R.string.TXT_FORBIDDEN_CHARACTER, character)
            return ValidationResult(valid = false, validationMessage = validationMessage)
        }
    }
    // Empty input is valid because the loop never runs.
    return ValidationResult(valid = true)
}

/**
 * Outcome of validateInput; the message is shown only when the input is not valid.
 */
private data class ValidationResult(val valid: Boolean, val validationMessage: String = "")

/**
 * A green tick while the input is valid (a tap saves it), a red warning while it is not.
 */
@Composable
private fun ValidationIcon(isValid: Boolean) {
    /**
     * Both icons have a null content description, so accessibility services give them no label.
     */
    if (isValid) {
        Icon(Icons.Filled.Done, contentDescription = null, tint = colorResource(R.color.FusionGreen))
    } else {
        Icon(Icons.Filled.Warning, contentDescription = null, tint = Color.Red)
    }
}
