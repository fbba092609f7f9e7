/*
 * Hosts PresetsFragment in a plain container under a Presets title, with the left toolbar button
 * acting as back and the right one hidden.
 */
package fusion.link.remote.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.PresetsFragment;

public final class PresetsActivity extends BaseTitleBarPhoneActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTheme(R.style.Theme_Fusion_Redesign);
        setContentView(R.layout.layout_fragment_container);
        // INVISIBLE hides the right button while keeping its space in the toolbar.
        setRightToolbarButtonVisibility(View.INVISIBLE);
        setLeftToolbarButtonVisibility(View.VISIBLE);
        setLeftButtonAsBack();
        setTitle(R.string.TXT_PRESETS_STR);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        // Runs on every onCreate, so after a recreation a new PresetsFragment replaces the one the
        // fragment manager restored.
        beginTransaction.replace(R.id.container, new PresetsFragment()).commit();
    }
}
