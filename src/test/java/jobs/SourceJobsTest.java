package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import app.controller.ControllerHolder;
import app.controller.MainController;
import app.menu.SourceState;
import app.viewmodel.SourcesViewModel;

import fusion.link.remote.R;

import host.Host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.headunit.State;

/**
 * Selecting a source on the main screen's source grid (SourceAndCymeToFragment, SourcesViewModel,
 * SourceManager), connected to the head-unit stand-in. A tall phone screen shows the whole grid.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h800dp")
public class SourceJobsTest {

    @Test
    public void theGridListsTheSourcesAndATapMakesOneCurrent() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            host.view(R.id.source_icon).performClick();
            List<String> names = List.of("FM", "AM", "VHF", "SiriusXM", "USB", "Bluetooth", "AUX", "DVD", "DAB", "PANDORA");
            // The failure message is the screen's texts, so a missing name shows what was there;
            // the wait gives up after 3000 ms.
            assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().containsAll(names), 3000));
            // icons() reads the view model's list afresh on each call; the casts to int would
            // throw if a name had no tile.
            assertEquals(R.drawable.vector_source_usb_selected, (int) icons(host).get("USB"));
            assertEquals(R.drawable.vector_source_aux1, (int) icons(host).get("AUX"));

            assertTrue(host.click("AUX"));
            assertArrayEquals(new byte[]{6}, host.awaitCommand(2, 2000).payload());
            assertTrue(host.idleUntil(() -> host.view(R.id.auxViewLink).isShown(), 3000));
            assertEquals(6, host.headUnit().state().currentSource);
            assertFalse(host.view(R.id.sourceAndZoneView).isShown());
            assertEquals(R.drawable.vector_source_aux1,
                    shadowOf(((ImageView) host.view(R.id.source_icon)).getDrawable()).getCreatedFromResId());
            assertTrue(host.texts().contains("0 dB"));
        }
        // Checked after the try block, so the host is closed first and every exception logged
        // during the run is counted.
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * Only enabled, connected sources get a tile; with multi-room on, a source not allowed in
     * multi-room shows greyed out and a tap on it does nothing; a tap on the current source sends
     * nothing and closes the grid.
     */
    @Test
    public void hiddenAndDisabledTilesAndTheCurrentSource() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                State unit = host.headUnit().state();
                unit.source(7).flags &= ~4;
                unit.source(5).flags &= ~1;
                unit.multiroom = 1;
            }
            host.connect();
            host.view(R.id.source_icon).performClick();
            // A fixed pause rather than a wait, since some checks are for tiles that must not
            // appear.
            host.idle(500);
            assertTrue(host.texts().containsAll(List.of("FM", "USB", "AUX")));
            assertFalse(host.texts().contains("DVD") || host.texts().contains("Bluetooth"));
            assertEquals(R.drawable.vector_source_fm_greyedout, (int) icons(host).get("FM"));

            // FM is greyed out under multi-room, so the grid must still be open after the tap.
            assertTrue(host.click("FM"));
            host.idle(500);
            assertTrue(host.view(R.id.sourceAndZoneView).isShown());
            assertTrue(host.click("USB"));
            host.idle(500);
            assertFalse(host.view(R.id.sourceAndZoneView).isShown());
            assertNull(host.awaitCommand(2, 0));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** With multi-room on, the Bluetooth source, which is not allowed in it, shows its own greyed-out icon. */
    @Test
    public void aBluetoothSourceOutOfMultiRoomShowsItsOwnGreyedOutIcon() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(unit -> unit.multiroom = 1))) {
            host.connect();
            host.view(R.id.source_icon).performClick();
            assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().contains("Bluetooth"), 3000));
            // The view model names this tile "BLUETOOTH" while the grid's text is "Bluetooth".
            assertEquals(R.drawable.vector_source_bluetooth_greyedout, (int) icons(host).get("BLUETOOTH"));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** The main screen made again (a rotation) leaves none of its old source views with the controllers. */
    @Test
    public void theSourceViewsOfAScreenMadeAgainLeaveTheControllers() throws Exception {
        // Starts connected with the unit on source 3.
        try (Host host = TunerJobsTest.startOn(3)) {
            List<View> old = new ArrayList<>();
            for (int id : new int[]{R.id.tunerViewLink, R.id.mediaViewLink, R.id.dvdViewLink, R.id.androidViewLink, R.id.auxViewLink,
                    R.id.vhfViewLink, R.id.siriusViewLink}) {
                old.add(host.view(id));
            }
            // The views were kept before recreate, so the checks below compare them with what the
            // controllers of the new screen hold.
            host.recreate();
            assertTrue(host.idleUntil(host::mainShown, 5000));
            MainController main = ControllerHolder.getMainControllerInstance();
            List<Object> registered = new ArrayList<>();
            // Everything Host.registered reports for the main controller and four of its
            // sub-controllers is gathered into one list.
            for (Object controller : List.of(main, main.getMediaController(), main.getSourceController(), main.getDvdController(),
                    main.getSiriusController())) {
                registered.addAll(Host.registered(controller));
            }
            for (View view : old) {
                assertFalse(view.toString(), registered.contains(view));
            }
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** The icon of each tile the grid draws, by its name. */
    private static Map<String, Integer> icons(Host host) {
        // The view model is looked up by the grid fragment's tag under the main fragment's child
        // fragment manager, so the provider hands back the grid's own instance.
        SourcesViewModel model = new ViewModelProvider(((FragmentActivity) host.top()).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMain).getChildFragmentManager().findFragmentByTag("SourceAndCymeToFragment"))
                .get(SourcesViewModel.class);
        Map<String, Integer> icons = new HashMap<>();
        // The flow's current value is the list now drawn; a second tile with the same name would
        // replace the first in the map.
        for (SourceState tile : model.getSourcesListFlow().getValue()) {
            icons.put(tile.getUiDto().getName(), tile.getUiDto().getImageResId());
        }
        return icons;
    }
}
