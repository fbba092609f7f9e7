/*
 * Single View click listener class shared by the update fragment's menu buttons, with an index
 * fixed at construction picking what a click does. Two indexes start activities from the fragment,
 * a tutorial screen and a web view on the product's software support page; every other index calls
 * a static handler on the fragment. Any index outside 0 to 8 ends in the support handler.
 */
package app.selvevel;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import fusion.link.remote.ui.activity.SimpleWebViewActivity;
import fusion.link.remote.ui.activity.TutorialActivity;
import fusion.link.remote.ui.software_updates.MenuUpdateFragment;

public final class UpdateMenuClickListener implements View.OnClickListener {
    public final int index;
    public final MenuUpdateFragment fragment;

    public UpdateMenuClickListener(MenuUpdateFragment menuUpdateFragment, int i) {
        this.index = i;
        this.fragment = menuUpdateFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.index;
        MenuUpdateFragment menuUpdateFragment = this.fragment;
        switch (i) {
            case 0: {
                Intent intent = new Intent(menuUpdateFragment.getActivity(), TutorialActivity.class);
                // 65536 is Intent.FLAG_ACTIVITY_NO_ANIMATION, so the new screen opens without a
                // transition.
                intent.setFlags(65536);
                Context activity = menuUpdateFragment.getActivity();
                // The launch only happens while the fragment has an activity; otherwise the click
                // does nothing.
                if (activity != null) {
                    activity.startActivity(intent);
                }
                return;
            }
            case 1:
                MenuUpdateFragment.onResumeClick$lambda$12(menuUpdateFragment);
                return;
            case 2:
                MenuUpdateFragment.onCancelClick$lambda$14(menuUpdateFragment);
                return;
            case 3:
                MenuUpdateFragment.onErrorDialogClosed$lambda$15(menuUpdateFragment);
                return;
            case 4: {
                Intent intent = new Intent(menuUpdateFragment.getActivity(), SimpleWebViewActivity.class);
                // Same no-animation flag as the tutorial launch.
                intent.setFlags(65536);
                // The web view activity reads the page to show from the "url" extra.
                intent.putExtra("url", "https://support.vendor.example/?productID=595308&tab=software");
                // This launch goes through the fragment itself instead of its activity, and has no
                // null check.
                menuUpdateFragment.startActivity(intent);
                return;
            }
            case 5:
                MenuUpdateFragment.onStereoCantUpdateClosed$lambda$18(menuUpdateFragment);
                return;
            case 6:
                MenuUpdateFragment.onNrxDialogClosed$lambda$19(menuUpdateFragment);
                return;
            case 7:
                MenuUpdateFragment.onSupportPageClosed$lambda$20(menuUpdateFragment);
                return;
            case 8:
                MenuUpdateFragment.onFooterBack$lambda$21(menuUpdateFragment);
                return;
            // Any index outside 0 to 8, negative values included, opens the support handler.
            default:
                MenuUpdateFragment.onSupportClick$lambda$22(menuUpdateFragment);
                return;
        }
    }
}
