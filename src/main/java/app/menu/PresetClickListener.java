/*
 * Click handler that PresetAdapter binds to each preset row with a fixed position and mode. Mode 0
 * tunes to that preset through PresetAdapter.tuneToPreset, and any other mode removes it through
 * adapter.remove. The position is captured at bind time, so it stays correct only until the
 * adapter rebinds.
 */
package app.menu;

import android.view.View;

public final class PresetClickListener implements View.OnClickListener {
    public final int mode;
    public final PresetAdapter adapter;
    public final int position;

    public PresetClickListener(PresetAdapter adapter, int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int mode = this.mode;

        int position = this.position;

        PresetAdapter adapter = this.adapter;

        switch(mode) {
            case 0:
                PresetAdapter.tuneToPreset(adapter, position);
                return;
            default:
                adapter.remove(position);
        }
    }
}
