package jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.FragmentActivity;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PlaylistActivity;
import fusion.link.remote.ui.fragments.menu.PlayListFragment;

import host.Host;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import stubs.headunit.HeadUnitStandIn;
import stubs.headunit.State;

/**
 * Browsing the current source's menu on the playlist screen (PlaylistActivity, PlayListFragment,
 * MenuController, MenuListAdapter), connected to the head-unit stand-in, whose USB source (id 4)
 * is current at the start. cmd 9 carries (source, item, MenuCommand, lock id): 1 open, 2 select, 3 step back,
 * 4 close, 5 exit.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "h800dp")
public class MenuJobsTest {

    @Test
    public void openSelectIntoAFolderStepBackAndClose() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            int lock = menu(host, 0, 1);
            assertTrue(lock != 0);
            assertArrayEquals(new byte[]{4, (byte) lock}, host.awaitCommand(10, 2000).payload());
            assertShows(host, "Artists", "Playlists", "Settings");

            choose(host, "Artists");
            assertEquals(lock, menu(host, 0, 2));
            assertShows(host, "Blue Harbour", "North Wind");
            assertFalse(host.texts().contains("Artists"));
            choose(host, "North Wind");
            menu(host, 1, 2);
            assertShows(host, "Open Water", "Gale Warning");

            back(host);
            menu(host, 1, 3);
            assertShows(host, "Blue Harbour", "North Wind");
            back(host);
            menu(host, 1, 3);
            menu(host, 0, 1);
            assertShows(host, "Artists", "Playlists", "Settings");

            back(host);
            // Exit and Close, sent from two places with no answer between them: in either order
            assertEquals(Set.of(5, 4), Set.copyOf(List.of((int) next(host, 0).get(), (int) next(host, 0).get())));
            assertTrue(host.idleUntil(MainActivityPhone.class, 3000));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * A tick item toggles in place (MenuStatus 3, item updated); a track plays and the unit closes
     * the menu (MenuStatus 4), which closes the playlist screen.
     */
    @Test
    public void aTickTogglesAndATrackPlaysAndCloses() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            menu(host, 0, 1);
            choose(host, "Settings");
            assertShows(host, "Parental Lock", "Change Code");
            assertEquals(R.drawable.ic_menu_unticked, tick(host, "Shuffle"));
            assertEquals(R.drawable.ic_menu_ticked, tick(host, "Repeat"));
            choose(host, "Shuffle");
            menu(host, 2, 2);
            menu(host, 0, 2);
            assertTrue(host.idleUntil(() -> tick(host, "Shuffle") == R.drawable.ic_menu_ticked, 3000));

            back(host);
            choose(host, "Playlists");
            choose(host, "Evening");
            assertShows(host, "Low Tide", "Night Set");
            choose(host, "Night Set");
            assertTrue(host.idleUntil(MainActivityPhone.class, 3000));
            assertTrue(host.idleUntil(() -> host.texts().containsAll(List.of("Night Set", "Cove Trio", "7 of 7")), 3000));
            List<Integer> commands = new ArrayList<>();
            for (HeadUnitStandIn.Command c; (c = host.awaitCommand(9, 500)) != null; ) {
                commands.add((int) c.payload()[5]);
            }
            assertEquals(List.of(3, 1, 2, 2, 2), commands.subList(commands.size() - 7, commands.size() - 2));
            assertEquals(Set.of(5, 4), Set.copyOf(commands.subList(commands.size() - 2, commands.size())));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * A long folder loads in pages of ten (cmd 11: source, start, count, lock id), the last one
     * only as long as the rest, and only the pages the list shows.
     */
    @Test
    public void aLongFolderLoadsInPagesOfTen() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            synchronized (host.headUnit()) {
                State.Item folder = new State.Item();
                folder.name = "Many";
                folder.flags = 64;
                for (int i = 1; i <= 23; i++) {
                    State.Item song = new State.Item();
                    song.name = "Song " + i;
                    folder.children.add(song);
                }
                host.headUnit().state().menu.children.add(folder);
            }
            host.connect();
            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            assertShows(host, "Many");
            settled(host);
            int seen = host.headUnit().received().size();
            assertTrue(host.tap("Many"));
            assertShows(host, "Song 1", "Song 10", "Song 11");
            // the scroll below then finds rows 11 to 19 loaded
            settled(host);
            assertEquals(List.of("0+10", "10+10"), pages(host, seen));
            assertFalse(host.texts().contains("Song 21"));

            seen = host.headUnit().received().size();
            ((ListView) host.view(R.id.menu_listview)).setSelection(22);
            assertShows(host, "Song 21", "Song 22", "Song 23");
            assertEquals(List.of("20+3"), pages(host, seen));
            assertTrue(host.texts().stream().noneMatch(t -> t.startsWith("...")));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /**
     * Another remote holds the menu lock: the unit answers with its lock id, the app asks for no
     * items and the playlist screen of the Bluetooth source (which has no repeat or shuffle rows)
     * shows the menu as locked.
     */
    @Test
    public void aMenuLockedByAnotherRemote() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            host.connect();
            host.view(R.id.source_icon).performClick();
            assertTrue(host.idleUntil(() -> host.click("Bluetooth"), 3000));
            assertTrue(host.idleUntil(() -> host.headUnit().state().currentSource == 5 && host.mainShown(), 3000));
            host.headUnit().takeMenuLock();
            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            menu(host, 0, 1);
            host.idle(1000);
            back(host);
            assertTrue(host.idleUntil(MainActivityPhone.class, 3000));
            assertTrue(host.idleUntil(host::mainShown, 3000));

            host.view(R.id.source_aware_button).performClick();
            assertTrue(host.idleUntil(PlaylistActivity.class, 3000));
            assertTrue(host.idleUntil(() -> host.texts().contains("Locked"), 3000));
            assertFalse(host.texts().contains("Artists"));
            assertNull(host.awaitCommand(10, 0));
        }
        assertEquals(List.of(), Host.exceptionsInLog());
    }

    /** The stand-in's next cmd 9 is for the current source, this item and MenuCommand; its lock id. */
    private static int menu(Host host, int item, int command) throws InterruptedException {
        ByteBuffer p = next(host, item);
        assertEquals(command, p.get());
        return p.get() & 0xFF;
    }

    /** The stand-in's next cmd 9, which is for the current source and this item, read on from its MenuCommand. */
    private static ByteBuffer next(Host host, int item) throws InterruptedException {
        ByteBuffer p = ByteBuffer.wrap(host.awaitCommand(9, 2000).payload()).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals(List.of(host.headUnit().state().currentSource, item), List.of((int) p.get(), p.getInt()));
        return p;
    }

    /** Runs the program until every page the list's adapter asked for has come in and it waits for none. */
    private static void settled(Host host) throws InterruptedException {
        PlayListFragment list = (PlayListFragment) ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().stream()
                .filter(PlayListFragment.class::isInstance).findFirst().orElseThrow();
        Object cache = field(list.rootMenuAdapter, "itemCache");
        assertTrue(host.idleUntil(() -> (int) field(field(cache, "request"), "start") == Integer.MAX_VALUE
                && ((List<?>) field(cache, "pendingRanges")).isEmpty(), 3000));
    }

    /** A field the list's adapter keeps to itself, read to wait on it. */
    private static Object field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The pages (start+count) of the cmd 11 the stand-in received after the first seen commands, each once. */
    private static List<String> pages(Host host, int seen) {
        List<String> pages = new ArrayList<>();
        for (HeadUnitStandIn.Command c : host.headUnit().received().subList(seen, host.headUnit().received().size())) {
            ByteBuffer p = ByteBuffer.wrap(c.payload()).order(ByteOrder.LITTLE_ENDIAN);
            String page = c.id() == 11 ? p.getInt(1) + "+" + p.getInt(5) : null;
            if (page != null && !pages.contains(page)) {
                pages.add(page);
            }
        }
        return pages;
    }

    /**
     * Taps a menu row once it shows and the list has kept still for a moment: a tap while the
     * list's items change is dropped, as on a device.
     */
    private static void choose(Host host, String row) throws InterruptedException {
        assertShows(host, row);
        host.idle(300);
        assertTrue(host.tap(row));
    }

    private static void assertShows(Host host, String... items) throws InterruptedException {
        assertTrue(host.texts().toString(), host.idleUntil(() -> host.texts().containsAll(List.of(items)), 3000));
    }

    /** The tick icon of the menu row with this text. */
    private static int tick(Host host, String row) {
        ListView list = host.view(R.id.menu_listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            TextView text = item.findViewById(R.id.menu_text);
            if (text != null && text.getText().toString().equals(row)) {
                return shadowOf(((ImageView) item.findViewById(R.id.accessory)).getDrawable()).getCreatedFromResId();
            }
        }
        return 0;
    }

    private static void back(Host host) throws InterruptedException {
        ((ComponentActivity) host.top()).getOnBackPressedDispatcher().onBackPressed();
        host.idle(300);
    }
}
