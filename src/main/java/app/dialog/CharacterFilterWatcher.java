/*
 * Checks the text of a TextInputLayout on every change. It shows an error on the layout when the
 * text holds a character that the main controller does not accept, and clears the error when none
 * remain. Which characters are forbidden depends on whether the main controller reports OTA
 * capability.
 */
package app.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import app.controller.ControllerHolder;
import app.firmwareupdate.ui.InputTextUtilsKt;

import fusion.link.remote.R;

import kotlin.jvm.internal.Intrinsics;

public final class CharacterFilterWatcher implements TextWatcher {

    /**
     * May be null, in which case onTextChanged does nothing.
     */
    private final TextInputLayout inputLayout;

    private final Context context;

    public CharacterFilterWatcher(final TextInputLayout textInputLayout, final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.inputLayout = textInputLayout;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {

    }

    /**
     * Re-checks the whole text of the layout's EditText rather than only the changed range passed
     * in the arguments, so every character is judged again on each edit.
     */
    @Override
    public void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
        if (inputLayout != null) {
            final EditText editText = inputLayout.getEditText();
            boolean zone1Filter = true;

            final String zoneNameFromInput = String.valueOf(editText != null ? editText.getText() : null);
            for (int idx = 0; idx < zoneNameFromInput.length(); idx++) {
                final char character = zoneNameFromInput.charAt(idx);
                final boolean hasOtaCapability = ControllerHolder.getMainControllerInstance().hasOtaCapability();
                if (hasOtaCapability && InputTextUtilsKt.isForbiddenForApollo(character)
                    || !hasOtaCapability && InputTextUtilsKt.isForbiddenForLegacy(character)) {
                    inputLayout.setErrorEnabled(true);
                    // The loop does not stop at the first match, so with two forbidden characters
                    // the message names the later one.
                    inputLayout.setError(
                        context.getString(R.string.TXT_FORBIDDEN_CHARACTER, character));
                    zone1Filter = false;
                }
            }
            // The error is removed only when no character matched; otherwise the error set in the
            // loop stays.
            if (zone1Filter) {
                inputLayout.setError(null);
                inputLayout.setErrorEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {

    }
}
