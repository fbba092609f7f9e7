/*
 * Handles a name saved from the inline editor. It cleans the text and sends it as UTF-8 bytes for
 * this source over the controller's connection. It then shows the new value, hides the keyboard
 * and displays a saved message. An empty name stops before anything is sent.
 */
package fusion.link.remote.ui.fragments;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.controller.ControllerHolder;
import app.controller.MainController;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.InlineEditTextPreference;

import app.firmwareupdate.ui.InputTextUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import app.protocol.Source;

final class SourceNameSaveListener
implements InlineEditTextPreference.OnValueSavedListener {
    final MainController mainController;
    final Source source;
    final InlineEditTextPreference preference;
    final SourceSettingsFragment fragment;

    SourceNameSaveListener(MainController mainController, Source source, InlineEditTextPreference preference, SourceSettingsFragment fragment) {
        this.mainController = mainController;
        this.source = source;
        this.preference = preference;
        this.fragment = fragment;
    }

    @Override
    public final void onValueSaved(String input) {
        String sanitizedInput;
        Intrinsics.checkNotNullParameter(input, "value");
        // Without OTA capability the input is stripped to alphanumerics. With it, the empty string
        // here makes the raw input be used unchanged below.
        if (!ControllerHolder.getMainControllerInstance().hasOtaCapability()) {
            sanitizedInput = InputTextUtilsKt.stripNonAlphanumerics(input);
        } else {
            sanitizedInput = "";
        }
        CharSequence charSequence = sanitizedInput;
        // Keeps the raw input when stripping leaves nothing. For example, "!!" strips to "", so
        // "!!" itself is used.
        String string = !TextUtils.isEmpty(charSequence) ? sanitizedInput : input;
        String newName = InputTextUtilsKt.getUtf8String(string);
        // One string is converted twice: newName for display and the empty check, and the byte
        // array for the device call.
        byte[] nameToSendToServer = InputTextUtilsKt.getUtf8ByteArray(string);
        if (TextUtils.isEmpty(newName)) {
            return;
        }
        this.mainController.getConnection().fapiSetSourceName(this.source.getSourceID(), nameToSendToServer, 80);
        this.preference.setValue(newName);
        SourceSettingsFragment sourceSettingsFragment = this.fragment;
        InlineEditTextPreference inlineEditTextPreference = this.preference;
        FragmentActivity fragmentActivity = sourceSettingsFragment.getActivity();
        // Keyboard hiding and the saved message are skipped when the fragment has no activity, but
        // by then the name has already been sent and displayed.
        if (fragmentActivity != null) {
            InputTextUtilsKt.hideSoftKeyboard(fragmentActivity);
            inlineEditTextPreference.setHelperText(R.string.TXT_SOURCE_NAME_SAVED);
        }
    }
}
