package app.firmwareupdate.ui;

import android.view.View;

import fusion.link.remote.ui.fragments.PresetsFragment;

/**
 * The type selects the action; the clicked view is passed on only when adding a preset.
 */
public final class PresetsClickListener implements View.OnClickListener {//listener class for interactions with touches on the UI views
    /* 0 = add current preset
     * any other value = presets back
     */
    public final int type;
    public final PresetsFragment fragment;

    public PresetsClickListener(PresetsFragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.fragment.addCurrentPreset(view);
                return;
            default:
                this.fragment.refreshTabBackground();
                return;
        }
    }
}
