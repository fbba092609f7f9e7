/*
 * Fills the inline name editor each time its view holder is bound. It caps input at 9 characters,
 * shows the name captured at construction, sets the label and attaches a focus listener tied to
 * the fragment.
 */
package fusion.link.remote.ui.fragments;

import fusion.link.remote.R;
import fusion.link.remote.ui.widgets.InlineEditTextPreference;

import app.firmwareupdate.ui.FocusChangeListener;

import kotlin.jvm.internal.Intrinsics;

final class SourceNameBindListener
implements InlineEditTextPreference.OnBindViewHolderListener {
    final InlineEditTextPreference preference;
    final String sourceName;
    final SourceSettingsFragment fragment;

    SourceNameBindListener(InlineEditTextPreference preference, String sourceName, SourceSettingsFragment fragment) {
        this.preference = preference;
        this.sourceName = sourceName;
        this.fragment = fragment;
    }

    @Override
    public final void onViewHolderBound() {
        InlineEditTextPreference inlinePref = this.preference;
        inlinePref.setMaxCharacters(9);
        String sourceName = this.sourceName;
        // Throws NullPointerException if the controller gave no name for this source.
        Intrinsics.checkNotNullExpressionValue(sourceName, "sourceName");
        inlinePref.setValue(sourceName);
        inlinePref.setDescription(R.string.TXT_SOURCE_NAME);
        // A new focus listener is created on every bind instead of being reused.
        inlinePref.setEditTextFocusListener(new FocusChangeListener(this.fragment, inlinePref));
    }
}
