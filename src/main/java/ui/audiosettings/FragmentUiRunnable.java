package ui.audiosettings;

import androidx.fragment.app.FragmentActivity;

import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.fragments.menu.MenuSelectHeadUnitFragment;

/**
 * Timer work of the head unit list, run on the UI thread. The id picks the action: 0 closes the
 * fast-switch list of the main screen, 1 drops the stale list entries after the timeout, 2
 * connects to the last used head unit.
 */
public final class FragmentUiRunnable implements Runnable {
    private final MenuSelectHeadUnitFragment fragment;
    private final int id;

    public FragmentUiRunnable(MenuSelectHeadUnitFragment fragment, int id) {
        this.fragment = fragment;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof MainActivityPhone) {
                    ((MainActivityPhone) activity).hideFastSwitchFragment(activity.getSupportFragmentManager());
                }
                break;
            }
            case 1:
                fragment.getViewModel().clearData();
                break;
            case 2:
                fragment.getViewModel().autoConnect(fragment.getActivity());
                break;
            default:
                break;
        }
    }
}
