package callbacks;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.firmwareupdate.ui.MainFragmentTablet;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityTablet;
import fusion.link.remote.ui.activity.SplashScreenActivity;

/**
 * Work of the activities' timeouts, posted to the UI thread. The id picks the action: 0 closes
 * the panel open on the tablet main screen, 1 closes the settings screen, 2 leaves the splash
 * screen for the head unit selection unless a head unit was found first.
 */
public final class TimeoutRunnable implements Runnable {
    private final Object owner;
    private final int id;

    public TimeoutRunnable(Object owner, int id) {
        this.owner = owner;
        this.id = id;
    }

    @Override
    public void run() {
        switch (id) {
            case 0: {
                Fragment fragment = ((MainActivityTablet) owner).getSupportFragmentManager()
                        .findFragmentById(R.id.fragmentMain);
                if (fragment instanceof MainFragmentTablet) {
                    ((MainFragmentTablet) fragment).handleBack();
                }
                break;
            }
            case 1:
                ((Activity) owner).finish();
                break;
            case 2: {
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) owner;
                if (!splashScreenActivity.headUnitSelected) {
                    splashScreenActivity.goToHeadUnitSelection();
                }
                break;
            }
            default:
                break;
        }
    }
}
