package ui.audiosettings;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import fusion.link.remote.ui.activity.DebugSettingsActivity;

/**
 * Long press on the logo of the about screen (debug and QA builds): opens the debug settings.
 */
public final class LongClickListener implements View.OnLongClickListener {
    private final Fragment fragment;

    public LongClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view) {
        fragment.startActivity(new Intent(fragment.requireContext(), DebugSettingsActivity.class));
        return true;
    }
}
