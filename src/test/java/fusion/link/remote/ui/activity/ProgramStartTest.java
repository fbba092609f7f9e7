package fusion.link.remote.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.FragmentActivity;

import fusion.link.remote.R;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The program's start in the host (host.Host) with the head-unit stand-in: the launcher activity
 * leads to the EULA on a fresh install, and to the head-unit list with the stand-in's unit once
 * the EULA is accepted; tapping the unit opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ProgramStartTest {

    @Test
    public void freshStartShowsTheEulaAfterTheSplash() throws Exception {
        try (Host host = Host.start(new Host.Options())) {
            assertTrue(host.idleUntil(EulaScreenActivity.class, 10_000));
            assertEquals(List.of(SplashScreenActivity.class, EulaScreenActivity.class), host.started());
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    @Test
    public void withTheEulaAcceptedTheListShowsTheStandInUnit() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            String unit = host.headUnit().state().name;
            for (int i = 0; i < 50 && !host.texts().contains(unit); i++) {
                host.idle(200);
            }
            assertEquals(List.of(SplashScreenActivity.class, MainActivityPhone.class), host.started());
            assertTrue(host.texts().contains(unit));

            assertTrue(host.tap(unit));
            FragmentActivity main = (FragmentActivity) host.top();
            for (int i = 0; i < 50 && !(main.getSupportFragmentManager().findFragmentById(R.id.fragmentMain) instanceof MainFragmentPhone); i++) {
                host.idle(200);
            }
            assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentMain) instanceof MainFragmentPhone);
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }
}
