/*
 * Routes a view click to one of two static MainFragmentTablet actions, chosen by type and passed
 * the stored owner: 0 shows presets, and any other value shows the menu.
 */
package app.firmwareupdate.ui;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    /* 0 = presets
     * any other value = menu
     */
    public final int type;
    public final MainFragmentTablet owner;

    public ClickListener(MainFragmentTablet owner, int type) {
        this.type = type;
        this.owner = owner;
    }


    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                MainFragmentTablet.showPresets(owner);
                return;
            default:
                MainFragmentTablet.showMenu(owner);
                return;
        }
    }
}
