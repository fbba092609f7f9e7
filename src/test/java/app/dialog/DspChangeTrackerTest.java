package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import audio.settings.SoundSettings;
import audio.settings.SpeakerConnections;
import audio.settings.SpeakerSettings2;
import audio.settings.SubwooferSettings;
import audio.settings.ZoneConfig;

import fusion.link.remote.ui.dsp_settings.AmplifierZone;
import fusion.link.util.dsp.device_objects.Amplifier;
import fusion.link.util.dsp.device_objects.DspCollection;

import java.util.List;

import org.junit.After;
import org.junit.Test;

/** Which zones count as changed against the settings first seen, and when sending them needs the trimpot warning. */
public class DspChangeTrackerTest {

    /** Zone 2's settings with these external amplifiers on the line-out and the subwoofer. */
    private static ZoneConfig zone2(String lineoutAmp, String subwooferAmp) {
        SpeakerConnections dsp = SpeakerConnections.newBuilder()
                .setLineoutConnection(SpeakerSettings2.newBuilder().setExternalAmp(lineoutAmp).build())
                .setSubwooferConnection(SubwooferSettings.newBuilder().setExternalAmp(subwooferAmp).build())
                .build();
        return ZoneConfig.newBuilder().setZone2(SoundSettings.newBuilder().setDSP(dsp).build()).build();
    }

    @After
    public void reset() {
        DspChangeTracker.resetDspManager();
        DspCollection.AmplifierCollection.INSTANCE.setAmplifiers(List.of());
    }

    @Test
    public void changesAgainstTheFirstSettingsAndTheTrimpotWarning() {
        DspCollection.AmplifierCollection.INSTANCE.setAmplifiers(List.of(
                new Amplifier("AMP-0001", "Amplifier 4 channel", "", "", 0),
                new Amplifier("AMP-0002", "Amplifier 2 channel", "", "", 1)));
        ZoneConfig first = zone2("none", "none");
        DspChangeTracker.initDspManager(first);
        // later settings do not replace the first ones
        DspChangeTracker.initDspManager(zone2("AMP-0001", "none"));
        assertEquals(first, DspChangeTracker.getInitialDspConfiguration());
        assertFalse(DspChangeTracker.isNewDspConfiguration());

        // an amplifier that needs its gain set
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, zone2("AMP-0001", "none"));
        assertTrue(DspChangeTracker.isDspZone2Changed());
        assertFalse(DspChangeTracker.isDspZone1Changed());
        assertTrue(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());
        // a tune-free one, and one the profiles do not know
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, zone2("AMP-0002", "none"));
        assertFalse(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, zone2("AMP-9999", "none"));
        assertTrue(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());
        // a tune-free line-out amplifier does not clear the subwoofer's warning
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, zone2("AMP-0002", "AMP-0001"));
        assertTrue(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, zone2("none", "AMP-0001"));
        assertTrue(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());

        // back to the first settings: nothing left to send
        DspChangeTracker.markDspZoneChange(AmplifierZone.ZONE_2, first);
        assertFalse(DspChangeTracker.isNewDspConfiguration());
        assertFalse(DspChangeTracker.shouldDisplayTrimpotWarningPopUp());
    }
}
