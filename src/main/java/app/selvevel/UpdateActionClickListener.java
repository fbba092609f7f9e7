/*
 * One View click listener class serves several buttons on the update fragment, choosing its
 * handler from an index fixed at construction. The fragment and a stored action travel with the
 * listener, and both are handed to the chosen static handler on the fragment when the view is
 * clicked.
 */
package app.selvevel;

import android.view.View;

import fusion.link.remote.ui.software_updates.MenuUpdateFragment;
import kotlin.jvm.functions.Function0;

public final class UpdateActionClickListener implements View.OnClickListener {
    public final int index;
    public final MenuUpdateFragment fragment;
    public final Function0 action;

    public UpdateActionClickListener(MenuUpdateFragment menuUpdateFragment, Function0 function0, int i) {
        this.index = i;
        this.fragment = menuUpdateFragment;
        this.action = function0;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        Function0 function0 = this.action;
        MenuUpdateFragment menuUpdateFragment = this.fragment;
        // Index 0 confirms an update, 1 confirms a run, 2 resumes and runs; any other value,
        // negative ones included, falls through to the factory reset handler.
        switch (i) {
            case 0:
                MenuUpdateFragment.onConfirmUpdateClick$lambda$36(menuUpdateFragment, function0);
                return;
            case 1:
                MenuUpdateFragment.onConfirmRunClick$lambda$37(menuUpdateFragment, function0);
                return;
            case 2:
                MenuUpdateFragment.onResumeAndRunClick$lambda$38(menuUpdateFragment, function0);
                return;
            default:
                MenuUpdateFragment.onFactoryResetConfirmed$lambda$39(menuUpdateFragment, function0);
                return;
        }
    }
}
