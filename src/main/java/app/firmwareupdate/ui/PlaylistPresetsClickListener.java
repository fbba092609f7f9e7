/*
 * On a click, starts PresetsActivity when type is 0 or PlaylistActivity for any other type, from
 * the stored context. A null context makes the click do nothing.
 */
package app.firmwareupdate.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import fusion.link.remote.ui.activity.PlaylistActivity;
import fusion.link.remote.ui.activity.PresetsActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

public final class PlaylistPresetsClickListener implements View.OnClickListener {
    /* 0 = presets
     * any other value = playlist
     */
    public final int type;
    public final Context context;

    public PlaylistPresetsClickListener(Context context, int type) {
        this.type = type;
        this.context = context;
    }


    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                if (this.context != null) {//show the preset screen activity
                    this.context.startActivity(new Intent(this.context, PresetsActivity.class));
                    return;
                }
                // Reached only when the context is null; control leaves the switch and the method
                // ends without starting anything.
                break;
            default:
                if (this.context != null) {//show the playlist screen activity
                    this.context.startActivity(new Intent(this.context, PlaylistActivity.class));
                    return;
                }
                break;
        }

    }
}
