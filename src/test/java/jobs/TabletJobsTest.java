package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import app.controller.ControllerHolder;
import app.firmwareupdate.ui.MainFragmentTablet;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityTablet;
import fusion.link.remote.ui.activity.SplashScreenActivity;

import host.Host;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

/** The program's start and a connection on a large landscape screen: the tablet layout. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "large-land")
public class TabletJobsTest {

    /**
     * Only the splash screen and the tablet main activity may start; ConnectionJobsTest.count is
     * then awaited above zero for cmd 1 and must equal 1 for cmd 12.
     */
    @Test
    public void theTabletStartsAndConnectsToAUnit() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentTablet.class, host.headUnit());
            assertEquals(List.of(SplashScreenActivity.class, MainActivityTablet.class), host.started());
            assertTrue(host.idleUntil(() -> ConnectionJobsTest.count(host.headUnit(), 1) > 0, 5_000));
            assertEquals(1, ConnectionJobsTest.count(host.headUnit(), 12));
        }
    }

    @Test
    public void theUnitsChangesStillComeInAfterASourceChangeWithTheVolumePanelOpen() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentTablet.class, host.headUnit());
            // The volume panel is opened first, so the unit's source changes below arrive while it
            // is shown.
            host.click(R.id.volume_settings_button);
            // the unit's own source key, twice: to AM (source 1), then back to FM (source 0)
            host.headUnit().press(2, 1);
            assertTrue(host.idleUntil(() -> ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceID() == 1, 5_000));
            // A one-second pause separates the two presses.
            host.idle(1_000);
            host.headUnit().press(2, 0);
            assertTrue(host.idleUntil(() -> ControllerHolder.getMainControllerInstance().getSourceController().getCurrentSourceID() == 0, 5_000));
        }
    }

    /** On DAB the centre button plays and pauses, so it shows pause while the unit plays, not mute. */
    @Test
    public void theCentreButtonOnDabShowsPause() throws Exception {
        // The unit starts on source 8 through the Options callback.
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(unit -> unit.currentSource = 8))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentTablet.class, host.headUnit());
            ImageView centre = host.view(R.id.button_play);
            // The drawable may still be unset, so the wait checks null before comparing the
            // resource the drawable was created from.
            assertTrue(host.idleUntil(() -> centre.getDrawable() != null && shadowOf(centre.getDrawable()).getCreatedFromResId() == R.drawable.ic_pause_selector, 5_000));
        }
    }
}
