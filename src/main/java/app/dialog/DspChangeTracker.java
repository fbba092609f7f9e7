/*
 * Keeps static state that compares each of four amplifier zones against a baseline ZoneConfig.
 * Callers use it to ask whether any zone's DSP settings differ from where editing started, and
 * whether a trimpot warning popup should be shown. The expected order has four steps.
 * initDspManager captures the baseline. markDspZoneChange runs after each zone edit to refresh
 * that zone's flags. The query methods read the flags. resetDspManager clears everything before a
 * new session. Every member is static, and INSTANCE holds no state of its own.
 */
package app.dialog;

import audio.settings.SpeakerConnections;
import audio.settings.ZoneConfig;

import fusion.link.remote.ui.dsp_settings.AmplifierZone;
import fusion.link.util.dsp.device_objects.Amplifier;
import fusion.link.util.dsp.device_objects.DspCollection;

import text.StringUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * A class that helps to track changes in the current DSP configuration.
 * The class has a single instance, which is a singleton.
 */
public final class DspChangeTracker {
    public static final DspChangeTracker INSTANCE;
    /**
     * Set once by initDspManager and kept until resetDspManager. While it is null, a zone counts
     * as changed unless its current value is also null.
     */
    private static ZoneConfig initialDspSettings;
    /**
     * Each zone's changed and trimpot-warning pair is set only by markDspZoneChange for that zone
     * and cleared only by resetDspManager.
     */
    private static boolean zone1Changed;
    private static boolean zone1TrimpotWarning;
    private static boolean zone2Changed;
    private static boolean zone2TrimpotWarning;
    private static boolean zone3Changed;
    private static boolean zone3TrimpotWarning;
    private static boolean zone4Changed;
    private static boolean zone4TrimpotWarning;
    
    static {
        INSTANCE = new DspChangeTracker();
    }
    
    /**
     * A warning is needed when a zone has an external amplifier (anything but "none") that is
     * either unknown to the amplifier collection or not tune-free. Example: a subwoofer amp that
     * is not tune-free (true) plus a tune-free line-out amp still gives true.
     */
    private static boolean isTrimpotWarningNeeded(final AmplifierZone amplifierZone, final ZoneConfig zoneConfig) {
        SpeakerConnections speakerConnections = null;
        // The zone is chosen by ordinal, so the AmplifierZone constants must stay in ZONE_1 to
        // ZONE_4 order; any ordinal above 2 reads zone 4.
        switch (amplifierZone.ordinal()) {
            case 0: {
                speakerConnections = zoneConfig.getZone1().getDSP();
                Intrinsics.checkNotNullExpressionValue(speakerConnections, "currentDspSettings.zone1.dsp");
                break;
            }
            case 1: {
                speakerConnections = zoneConfig.getZone2().getDSP();
                Intrinsics.checkNotNullExpressionValue(speakerConnections, "currentDspSettings.zone2.dsp");
                break;
            }
            case 2: {
                speakerConnections = zoneConfig.getZone3().getDSP();
                Intrinsics.checkNotNullExpressionValue(speakerConnections, "currentDspSettings.zone3.dsp");
                break;
            }
            default: {
                speakerConnections = zoneConfig.getZone4().getDSP();
                Intrinsics.checkNotNullExpressionValue(speakerConnections, "{\n                curren\u2026s.zone4.dsp\n            }");
                break;
            }
        }
        final String externalAmp = speakerConnections.getSubwooferConnection().getExternalAmp();
        final String externalAmp2 = speakerConnections.getLineoutConnection().getExternalAmp();
        // b starts true for any subwoofer value other than "none" and is cleared only when the
        // lookup finds a tune-free amplifier.
        boolean b = !StringUtils.isEqual("none", externalAmp);
        if (b) {
            Intrinsics.checkNotNullExpressionValue(externalAmp, "subwooferAmplifier");
            final Amplifier amplifierForPartNumber = DspCollection.AmplifierCollection.getAmplifierForPartNumber(externalAmp);
            if (amplifierForPartNumber != null && amplifierForPartNumber.isTuneFree()) {
                b = false;
            }
            else {
                b = true;
            }
        }
        // a line-out amplifier can add a warning, but never clears the subwoofer's
        if (!StringUtils.isEqual("none", externalAmp2)) {
            Intrinsics.checkNotNullExpressionValue(externalAmp2, "externalAmplifier");
            final Amplifier amplifierForPartNumber2 = DspCollection.AmplifierCollection.getAmplifierForPartNumber(externalAmp2);
            // Checking !b first keeps an earlier subwoofer warning. Example: with the subwoofer at
            // "none", b is false, so a tune-free line-out amp gives false and an unknown one gives
            // true. If b is already true, the else branch sets true again.
            if (!b && amplifierForPartNumber2 != null && amplifierForPartNumber2.isTuneFree()) {
                b = false;
            }
            else {
                b = true;
            }
        }
        return b;
    }
    
    public static ZoneConfig getInitialDspConfiguration() {
        return DspChangeTracker.initialDspSettings;
    }
    
    /**
     * Only the first call after class load or a reset stores its argument. Later calls are
     * ignored, so edits made since do not move the baseline.
     */
    public static void initDspManager(final ZoneConfig initialDspSettings) {
        Intrinsics.checkNotNullParameter(initialDspSettings, "currentDspSettings");
        if (DspChangeTracker.initialDspSettings == null) {
            DspChangeTracker.initialDspSettings = initialDspSettings;
        }
    }
    
    public static boolean isDspZone1Changed() {
        return DspChangeTracker.zone1Changed;
    }
    
    public static boolean isDspZone2Changed() {
        return DspChangeTracker.zone2Changed;
    }
    
    public static boolean isDspZone3Changed() {
        return DspChangeTracker.zone3Changed;
    }
    
    public static boolean isDspZone4Changed() {
        return DspChangeTracker.zone4Changed;
    }
    
    public static boolean isNewDspConfiguration() {
        return isDspZone1Changed() || isDspZone2Changed() || isDspZone3Changed() || isDspZone4Changed();
    }
    
    /**
     * Recomputes both flags for the given zone from scratch. A zone edited back to match the
     * baseline therefore clears its changed flag again.
     */
    public static void markDspZoneChange(final AmplifierZone amplifierZone, final ZoneConfig zoneConfig) {
        Intrinsics.checkNotNullParameter(amplifierZone, "zone");
        Intrinsics.checkNotNullParameter(zoneConfig, "currentDspSettings");
        // Unlike isTrimpotWarningNeeded, an ordinal beyond 3 matches no case here and changes
        // nothing.
        switch (amplifierZone.ordinal()) {
            case 0: {
                // true ^ x is !x. Example: a baseline zone equal to the current zone gives
                // areEqual true, so true ^ true stores false.
                DspChangeTracker.zone1Changed = true ^ Intrinsics.areEqual((DspChangeTracker.initialDspSettings != null) ? DspChangeTracker.initialDspSettings.getZone1() : null, zoneConfig.getZone1());
                DspChangeTracker.zone1TrimpotWarning = isTrimpotWarningNeeded(AmplifierZone.ZONE_1, zoneConfig);
                break;
            }
            case 1: {
                DspChangeTracker.zone2Changed = true ^ Intrinsics.areEqual((DspChangeTracker.initialDspSettings != null) ? DspChangeTracker.initialDspSettings.getZone2() : null, zoneConfig.getZone2());
                DspChangeTracker.zone2TrimpotWarning = isTrimpotWarningNeeded(AmplifierZone.ZONE_2, zoneConfig);
                break;
            }
            case 2: {
                DspChangeTracker.zone3Changed = true ^ Intrinsics.areEqual((DspChangeTracker.initialDspSettings != null) ? DspChangeTracker.initialDspSettings.getZone3() : null, zoneConfig.getZone3());
                DspChangeTracker.zone3TrimpotWarning = isTrimpotWarningNeeded(AmplifierZone.ZONE_3, zoneConfig);
                break;
            }
            case 3: {
                DspChangeTracker.zone4Changed = true ^ Intrinsics.areEqual((DspChangeTracker.initialDspSettings != null) ? DspChangeTracker.initialDspSettings.getZone4() : null, zoneConfig.getZone4());
                DspChangeTracker.zone4TrimpotWarning = isTrimpotWarningNeeded(AmplifierZone.ZONE_4, zoneConfig);
                break;
            }
        }
    }
    
    /**
     * Nulling the baseline lets the next initDspManager call capture a fresh one.
     */
    public static void resetDspManager() {
        DspChangeTracker.initialDspSettings = null;
        DspChangeTracker.zone1Changed = false;
        DspChangeTracker.zone2Changed = false;
        DspChangeTracker.zone3Changed = false;
        DspChangeTracker.zone4Changed = false;
        DspChangeTracker.zone1TrimpotWarning = false;
        DspChangeTracker.zone2TrimpotWarning = false;
        DspChangeTracker.zone3TrimpotWarning = false;
        DspChangeTracker.zone4TrimpotWarning = false;
    }
    
    /**
     * A warning flag on any single zone is enough. Each flag reflects the last markDspZoneChange
     * for its zone, not the baseline.
     */
    public static boolean shouldDisplayTrimpotWarningPopUp() {
        return DspChangeTracker.zone1TrimpotWarning || DspChangeTracker.zone2TrimpotWarning || DspChangeTracker.zone3TrimpotWarning || DspChangeTracker.zone4TrimpotWarning;
    }
}
