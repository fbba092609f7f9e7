package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import fusion.link.remote.R;
import fusion.link.remote.ui.activity.MainActivityPhone;
import fusion.link.remote.ui.activity.PhoneSettingsActivity;
import fusion.link.remote.ui.fragments.MainFragmentPhone;

import host.Host;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import stubs.headunit.HeadUnitStandIn;

/**
 * The DSP settings of a zone, edited on its three screens and sent to the head unit from the Music
 * tab, and loaded from the unit when the settings open; the DSP profile packs that fill their lists.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DspJobsTest {

    /** Connects, opens the settings (which load the unit's DSP settings) and the first zone's DSP settings. */
    static void openZoneDsp(Host host) throws InterruptedException {
        ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
        openZoneDspFromMain(host);
    }

    /** From the main screen: opens the settings, waits for the unit's DSP settings, opens the first zone's. */
    static void openZoneDspFromMain(Host host) throws InterruptedException {
        HeadUnitStandIn unit = host.headUnit();
        host.top().findViewById(R.id.button_menu).performClick();
        assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
        // the last file of the unit acknowledged as done
        assertTrue(host.idleUntil(() -> unit.received().stream().anyMatch(c -> c.id() == 64 && c.payload()[1] == 2), 10_000));
        assertTrue(host.idleUntil(() -> host.tap(unit.state().zones[0].name), 5_000));
        String dsp = host.top().getString(R.string.TXT_DSP_SETTINGS);
        assertTrue(host.idleUntil(() -> {
            try {
                return host.scrollTo(dsp) && host.tap(dsp);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }, 5_000));
        assertTrue(host.idleUntil(() -> host.texts().contains(host.top().getString(R.string.TXT_SUBWOOFER_AMPLIFIER_STR)), 5_000));
    }

    /** Opens a row of the zone's DSP settings and waits until its screen shows this text. */
    static void open(Host host, String row, String shown) throws InterruptedException {
        assertTrue(host.click(row));
        assertTrue(host.idleUntil(() -> host.texts().contains(shown), 5_000));
    }

    /** Picks this entry of the list a row opens; the row then shows it. */
    static void pick(Host host, String row, String entry) throws InterruptedException {
        assertTrue(host.click(row));
        assertTrue(host.idleUntil(() -> host.click(entry), 5_000));
        assertTrue(host.idleUntil(() -> host.texts().indexOf(entry) == host.texts().indexOf(row) + 1, 5_000));
    }

    /** Turns a switch row on and waits until it is kept. */
    static void turnOn(Host host, String row) throws InterruptedException {
        assertTrue(host.click(row));
        host.idle(300);
    }

    /** Goes back to the Music tab, where the prompt about unsent DSP changes shows. */
    static void backToMusic(Host host) throws InterruptedException {
        for (int i = 0; i < 3 && !dialogShows(host, R.string.TXT_Your_DSP_Settings_changes_have_not_been_sent_to_STR); i++) {
            host.top().onBackPressed();
            host.idleUntil(() -> dialogShows(host, R.string.TXT_Your_DSP_Settings_changes_have_not_been_sent_to_STR), 1_000);
        }
        assertTrue(dialogShows(host, R.string.TXT_Your_DSP_Settings_changes_have_not_been_sent_to_STR));
    }

    /** The message of the dialog shown last once it is this one. */
    static boolean dialogShows(Host host, int message) {
        return host.dialog() instanceof AlertDialog
                && Host.dialogTexts().get(Host.dialogTexts().size() - 1).equals(host.top().getString(message));
    }

    /** The dsp_settings.xml the unit holds. */
    static Document settings(HeadUnitStandIn unit) throws Exception {
        byte[] xml;
        synchronized (unit) {
            xml = unit.state().dspFiles.get("dsp_settings.xml");
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** The attributes of one connection of zone 1 in the dsp_settings.xml the unit holds. */
    static Element connection(HeadUnitStandIn unit, String name) throws Exception {
        Element zone = (Element) settings(unit).getElementsByTagName("Zone").item(0);
        return (Element) zone.getElementsByTagName(name).item(0);
    }

    @Test
    public void theZonesDspSettingsAreEditedAndSentFromTheMusicTab() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.zones[0].caps |= 8192))) {
            HeadUnitStandIn unit = host.headUnit();
            openZoneDsp(host);
            open(host, host.top().getString(R.string.TXT_AMPLIFIERS), host.top().getString(R.string.TXT_LOUDSPEAKER_TYPE));
            pick(host, host.top().getString(R.string.TXT_LOUDSPEAKER_TYPE), "Coaxial 7.7 in");
            pick(host, host.top().getString(R.string.TXT_ENVIRONMENT), "Enclosed");
            turnOn(host, host.top().getString(R.string.TXT_2ND_PAIR_OF_SPEAKERS));
            turnOn(host, host.top().getString(R.string.TXT_TWEETER_CONNECTED_TITLE));
            host.top().onBackPressed();
            open(host, host.top().getString(R.string.TXT_EXTERNAL_AMPLIFIER), host.top().getString(R.string.TXT_BRIDGED));
            pick(host, host.top().getString(R.string.TXT_EXTERNAL_AMPLIFIER), "Amplifier 2 channel");
            turnOn(host, host.top().getString(R.string.TXT_BRIDGED));
            host.top().onBackPressed();
            open(host, host.top().getString(R.string.TXT_SUBWOOFER_AMPLIFIER_STR), host.top().getString(R.string.TXT_PHASE));
            pick(host, host.top().getString(R.string.TXT_PHASE), host.top().getString(R.string.TXT_INVERTED));
            turnOn(host, host.top().getString(R.string.TXT_CROSSOVER_ENABLED));
            // nothing goes to the unit before the user sends it
            assertFalse(unit.received().stream().anyMatch(c -> c.id() == 53));

            backToMusic(host);
            assertTrue(host.tapDialog(host.top().getString(R.string.TXT_SEND_STR)));
            assertTrue(host.idleUntil(() -> Host.dialogTexts().contains("Please wait"), 5_000));
            assertTrue(host.idleUntil(() -> dialogShows(host, R.string.success), 15_000));
            // zone 1, and the other zones only where the unit reports DSP (Cockpit; not Flybridge, Aft Deck)
            assertEquals(2, settings(unit).getElementsByTagName("Zone").getLength());
            Element amp = connection(unit, "AmplifierConnection");
            assertEquals("SPK-0002", amp.getAttribute("speaker"));
            assertEquals("True", amp.getAttribute("parallel"));
            assertEquals("True", amp.getAttribute("tweeter"));
            Element line = connection(unit, "LineoutConnection");
            assertEquals("AMP-0002", line.getAttribute("amplifier"));
            assertEquals("True", line.getAttribute("bridged"));
            Element sub = connection(unit, "SubwooferConnection");
            assertEquals("180", sub.getAttribute("phase"));
            assertEquals("average", sub.getAttribute("crossover_type"));
            // with the profiles they name, and zone 2 enabled after them
            synchronized (unit) {
                assertEquals(Set.of("dsp_settings.xml", "SPK-0002.xml", "Enclosed.xml", "AMP-0002.xml"), unit.state().dspFiles.keySet());
            }
            assertTrue(host.idleUntil(() -> ConnectionJobsTest.count(unit, 15) == 1, 5_000));
        }
    }

    @Test
    public void theUnitsDspSettingsAreLoadedWhenTheSettingsOpen() throws Exception {
        String xml = "<?xml version=\"1.0\"?>\n<root>\n <Zone number=\"0\" name=\"Cabin\" volume=\"12\" volume_limit=\"40\""
                + " sub_level=\"0\" balance=\"12\" low_pass=\"LowPass80Hz\" bass=\"0\" middle=\"0\" treble=\"0\" capabilites=\"40447\">\n<DSP>\n"
                + "<AmplifierConnection connected=\"True\" speaker=\"SPK-0001\" amplifier=\"internal\" environment=\"Open\" parallel=\"False\" tweeter=\"False\"/>\n"
                + "<LineoutConnection connected=\"True\" speaker=\"SPK-0001\" amplifier=\"AMP-0001\" environment=\"Open\" parallel=\"False\" bridged=\"True\" tweeter=\"False\"/>\n"
                + "<SubwooferConnection connected=\"True\" speaker=\"SUB-0001\" amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"90\""
                + " bridged=\"False\" internalAmp=\"False\" crossover_type=\"blended\" />\n</DSP>\n</Zone>\n</root>\n";
        try (Host host = Host.start(new Host.Options().eulaAccepted(true)
                .headUnit(s -> s.dspFiles.put("dsp_settings.xml", xml.getBytes(StandardCharsets.UTF_8))))) {
            openZoneDsp(host);
            // cmd 57 asked for them; each info and data frame acknowledged with cmd 64, the last one done
            assertEquals(1, ConnectionJobsTest.count(host.headUnit(), 57));
            open(host, host.top().getString(R.string.TXT_AMPLIFIERS), "Coaxial 6.5 in");
            List<String> texts = host.texts();
            assertEquals("Coaxial 6.5 in", texts.get(texts.indexOf(host.top().getString(R.string.TXT_LOUDSPEAKER_TYPE)) + 1));
            assertEquals("Open", texts.get(texts.indexOf(host.top().getString(R.string.TXT_ENVIRONMENT)) + 1));
            host.top().onBackPressed();
            open(host, host.top().getString(R.string.TXT_EXTERNAL_AMPLIFIER), "Amplifier 4 channel");
            // bridged: the parallel row is gone
            assertFalse(host.texts().contains(host.top().getString(R.string.TXT_2ND_PAIR_OF_SPEAKERS)));
            host.top().onBackPressed();
            open(host, host.top().getString(R.string.TXT_SUBWOOFER_AMPLIFIER_STR), host.top().getString(R.string.TXT_90_DEGREES));
        }
    }


    /** A settings file with no zone in it leaves the zones at their defaults, and the app goes on. */
    @Test
    public void aDspSettingsFileWithNoZoneIsTakenAsDefaults() throws Exception {
        byte[] xml = "<?xml version=\"1.0\"?>\n<root>\n</root>\n".getBytes(StandardCharsets.UTF_8);
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.dspFiles.put("dsp_settings.xml", xml)))) {
            openZoneDsp(host);
            assertEquals(1, ConnectionJobsTest.count(host.headUnit(), 57));
            host.idle(2000);
        }
    }
    @Test
    public void aRefusedSendIsTriedAgainAfterTheTrimpotWarning() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true).headUnit(s -> s.dspRefused = true))) {
            HeadUnitStandIn unit = host.headUnit();
            openZoneDsp(host);
            open(host, host.top().getString(R.string.TXT_EXTERNAL_AMPLIFIER), host.top().getString(R.string.TXT_BRIDGED));
            // an amplifier with gain controls offers its set-up
            pick(host, host.top().getString(R.string.TXT_EXTERNAL_AMPLIFIER), "Amplifier 4 channel");
            assertTrue(host.idleUntil(() -> host.texts().contains(host.top().getString(R.string.TXT_SETUP_AMP)), 5_000));
            host.top().onBackPressed();
            backToMusic(host);
            assertTrue(host.tapDialog(host.top().getString(R.string.TXT_SEND_STR)));
            assertTrue(host.idleUntil(() -> dialogShows(host, R.string.TXT_ERROR_STR), 10_000));
            synchronized (unit) {
                assertEquals(Set.of(), unit.state().dspFiles.keySet());
                unit.state().dspRefused = false;
            }
            assertTrue(host.tapDialog(host.top().getString(R.string.TXT_TRY_AGAIN)));
            assertTrue(host.idleUntil(() -> dialogShows(host, R.string.TXT_SEND_DSP_TRIMPOT_WARNING), 5_000));
            assertTrue(host.tapDialog(host.top().getString(R.string.TXT_SEND_STR)));
            assertTrue(host.idleUntil(() -> dialogShows(host, R.string.success), 15_000));
            assertEquals("AMP-0001", connection(unit, "LineoutConnection").getAttribute("amplifier"));
            // zone 2 enabled after each send
            assertTrue(host.idleUntil(() -> ConnectionJobsTest.count(unit, 15) == 2, 5_000));
        }
    }

    /** The speaker list of the first zone's internal amplifier screen (a tall screen shows it whole). */
    static void openSpeakerList(Host host) throws InterruptedException {
        open(host, host.top().getString(R.string.TXT_AMPLIFIERS), host.top().getString(R.string.TXT_LOUDSPEAKER_TYPE));
        assertTrue(host.click(host.top().getString(R.string.TXT_LOUDSPEAKER_TYPE)));
        assertTrue(host.idleUntil(() -> host.texts().contains("BACK"), 5_000));
    }

    /** The part numbers the update-service stand-in was asked about for the connected unit. */
    static Set<String> askedForUnit(Host host) {
        return host.updates().requests().stream().filter(r -> host.headUnit().state().esn.equals(r.esn()))
                .map(r -> r.partNumber()).collect(Collectors.toSet());
    }

    @Test
    @Config(qualifiers = "h1000dp")
    public void theDailyCheckFindsANewerPackWhichIsDownloadedAndFillsTheLists() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
            // the bundled pack, imported at the first start, fills the lists
            openZoneDspFromMain(host);
            openSpeakerList(host);
            assertTrue(host.texts().containsAll(List.of("Coaxial 6.5 in", "Coaxial 7.7 in", "Tower 8.8 in")));
            assertFalse(host.texts().contains("Tower 6.5 in"));
            // back on the main screen, now that the unit has told it has DSP, the day's check runs
            while (!(host.top() instanceof MainActivityPhone)) {
                host.top().onBackPressed();
                host.idle(300);
            }
            String notice = host.top().getString(R.string.TXT_There_is_a_new_DSP_profile_available_version_STR);
            assertTrue(host.idleUntil(() -> Host.dialogTexts().contains(String.format(notice, "0.14")), 10_000));
            assertTrue(host.tapDialog(host.top().getString(R.string.TXT_DOWNLOAD_NOW)));
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            // Software updates downloads both packs by itself
            assertTrue(host.idleUntil(() -> host.texts().contains(host.top().getString(R.string.TXT_DSP_UP_TO_DATE)), 15_000));
            assertTrue(host.texts().contains("DSP profiles (Version 0.14/0.07)"));
            // the day's check asked about both packs for the connected unit
            assertEquals(Set.of("006-D7397-00", "006-D7397-01"), askedForUnit(host));
            while (!(host.top() instanceof MainActivityPhone)) {
                host.top().onBackPressed();
                host.idle(300);
            }
            openZoneDspFromMain(host);
            openSpeakerList(host);
            assertTrue(host.texts().containsAll(List.of("Coaxial 6.5 in", "Tower 6.5 in", "Tower 8.8 in")));
            // the main screen came back since: not asked again that day
            assertEquals(2, host.updates().requests().stream().filter(r -> host.headUnit().state().esn.equals(r.esn())).count());
        }
    }

    @Test
    public void softwareUpdatesDownloadsTheNewerPack() throws Exception {
        try (Host host = Host.start(new Host.Options().eulaAccepted(true))) {
            ConnectionJobsTest.connect(host, host.headUnit().state().name, MainFragmentPhone.class, host.headUnit());
            host.top().findViewById(R.id.button_menu).performClick();
            assertTrue(host.idleUntil(PhoneSettingsActivity.class, 5_000));
            assertTrue(host.idleUntil(() -> host.tap(host.top().getString(R.string.TXT_GENERAL)), 5_000));
            String updates = host.top().getString(R.string.TXT_SOFTWARE_UPDATES);
            assertTrue(host.idleUntil(() -> {
                try {
                    return host.scrollTo(updates) && host.tap(updates);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }, 5_000));
            // the bundled pack's versions, recorded at the first start, against the served ones
            assertTrue(host.idleUntil(() -> host.texts().contains("Download version 0.14/0.07"), 10_000));
            assertTrue(host.texts().contains("DSP profiles (Version 0.13/0.06)"));
            assertTrue(host.click("Download version 0.14/0.07"));
            assertTrue(host.idleUntil(() -> host.texts().contains(host.top().getString(R.string.TXT_DSP_UP_TO_DATE)), 15_000));
            assertTrue(host.texts().contains("DSP profiles (Version 0.14/0.07)"));
        }
    }
}
