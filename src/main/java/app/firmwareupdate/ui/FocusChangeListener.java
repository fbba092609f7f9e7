/*
 * Links an inline text preference's focus to the hosting activity's close timer. Gaining focus
 * disables the timer, and losing focus clears the preference's helper text and restarts the timer.
 * Nothing happens when the fragment's activity does not implement CloseTimer.CloseTimerListener.
 */
package app.firmwareupdate.ui;

import android.view.View;

import fusion.link.remote.ui.activity.CloseTimer;
import fusion.link.remote.ui.fragments.SourceSettingsFragment;
import fusion.link.remote.ui.widgets.InlineEditTextPreference;

import kotlin.jvm.internal.Intrinsics;

public final class FocusChangeListener implements View.OnFocusChangeListener {
    public final SourceSettingsFragment fragment;
    public final InlineEditTextPreference helperPreference;

    public FocusChangeListener(SourceSettingsFragment fragment, InlineEditTextPreference helperPreference) {
        this.fragment = fragment;
        this.helperPreference = helperPreference;
    }

    @Override
    public final void onFocusChange(View view, boolean focused) {
        SourceSettingsFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");

        InlineEditTextPreference preference = this.helperPreference;
        Intrinsics.checkNotNullParameter(preference, "$it");

        // instanceof is false for a null activity, so a fragment with no activity falls through
        // without touching the timer or the helper text.
        if (fragment.getActivity() instanceof CloseTimer.CloseTimerListener) {
            CloseTimer.CloseTimerListener listener = (CloseTimer.CloseTimerListener)fragment.getActivity();
            if (listener != null) {
                if (focused) {//the text field gained focus
                    listener.disableCloseTimer();
                    return;
                }

                preference.setHelperText("");//clear the helper text and restart the timer
                listener.restartCloseTimer();
            }
        }
    }
}
