/*
 * Keeps, in one lazily created shared instance, the amplifier, line-out and subwoofer connection
 * settings of up to four zones. It combines them with the live zone state into one XML settings
 * document, then sends that document and the files it names. setDspSettings fills the per-zone
 * slots; createDspSettings reads them with the audio controller's zone values and caches the XML
 * text; startSendProcess writes that cached text to disk and hands the file list to the file send
 * controller. settingsXml is only assigned in createDspSettings, so that method has to run before
 * startSendProcess.
 */
package dsp;

import android.util.Log;

import androidx.core.content.ContextCompat;

import app.audio.connection.AmplifierConnection;
import app.audio.connection.LineoutConnection;
import app.audio.connection.SubwooferConnection;
import app.controller.ControllerHolder;
import app.controller.ZoneStateController;
import app.protocol.Capabilities;
import app.protocol.LowPassFrequency;

import fusion.link.remote.ui.FusionLinkApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.concurrent.ExecutionException;

import timber.log.Timber;

public final class DspSettingsManager {

    /**
     * Created on first use by getInstance and never replaced, so stored zone settings stay for as
     * long as the class is loaded.
     */
    private static DspSettingsManager instance;
    /**
     * Set to true by setDspSettings for the matching zone and never cleared in this class. While a
     * flag is false, createDspSettings writes fixed default connection lines and startSendProcess
     * adds no files for that zone.
     */
    private boolean hasZone1Settings = false;
    private boolean hasZone2Settings = false;
    private boolean hasZone3Settings = false;
    private boolean hasZone4Settings = false;
    /**
     * Per-zone connection objects, numbered 1 to 4 in their names but filled for zone indexes 0 to
     * 3. Each is null until setDspSettings stores it, and the flags above tell which zones were
     * filled.
     */
    private AmplifierConnection zone1Amplifier;
    private SubwooferConnection zone1Subwoofer;
    private AmplifierConnection zone2Amplifier;
    private SubwooferConnection zone2Subwoofer;
    private AmplifierConnection zone3Amplifier;
    private SubwooferConnection zone3Subwoofer;
    private AmplifierConnection zone4Amplifier;
    private SubwooferConnection zone4Subwoofer;
    private LineoutConnection zone1Lineout;
    private LineoutConnection zone2Lineout;
    private LineoutConnection zone3Lineout;
    private LineoutConnection zone4Lineout;
    /**
     * Last document built by createDspSettings. startSendProcess writes exactly this text, so it
     * shows the state as of the last build, not of the last setDspSettings call.
     */
    private String settingsXml;

    private DspSettingsManager() {
    }

    /**
     * Convert the lowPass byte into the string zone element needs.
     *
     * @param filter The lowpass filter byte
     * @return Correct filter value string as in the xml spec.
     */
    private static String lowPassFilterName(byte filter) {
        if (LowPassFrequency.LowPass50Hz.value() == filter) {
            return "LowPass50Hz";
        }
        if (LowPassFrequency.LowPass80Hz.value() == filter) {
            return "LowPass80Hz";
        }
        if (LowPassFrequency.LowPass120Hz.value() == filter) {
            return "LowPass120Hz";
        }
        if (LowPassFrequency.LowPass160Hz.value() == filter) {
            return "LowPass160Hz";
        }
        // A byte that matches none of the four known frequencies yields an empty string, which
        // then becomes an empty low_pass attribute.
        return "";
    }

    /**
     * Lazily creates the single instance on the first call and returns the same object on every
     * later call.
     */
    public static DspSettingsManager getInstance() {
        if (instance == null) {
            instance = new DspSettingsManager();
        }
        return instance;
    }

    /**
     * Builds the whole document in one pass: an XML declaration and root element, then one Zone
     * element per written zone, and finally the closing root tag. Each Zone holds a DSP element
     * with three connection lines. Names, volumes, tone values and cached low-pass filters come
     * from the audio controller at call time. Connection lines come from the stored objects when
     * the zone's flag is set.
     */
    public String createDspSettings() {
        ZoneStateController zoneState = ControllerHolder.getMainControllerInstance().getAudioController();
        StringBuilder dataStream = new StringBuilder("<?xml version=\"1.0\"?>\n<root>\n");
        // Zone index 0 is written with no capability check, unlike the other three zones. The
        // start tag is left open and is closed by the "</Zone>" appended after the DSP block.
        dataStream.append(DspXmlTags.createZoneStartTag(0,
                zoneState.getZone1Name(),
                zoneState.getZone1Volume(),
                zoneState.getZoneVolumeLimit(0),
                zoneState.getZone1SubLevel(),
                zoneState.getZone1Volume(),
                lowPassFilterName(zoneState.getCachedLowPassFilter(0).getFilter().value()),
                zoneState.getBass(0),
                zoneState.getMiddle(0),
                zoneState.getTreble(0),
                zoneState.getZone1CapabilitiesFlags().value()));
        dataStream.append("\n<DSP>\n");
        // With stored settings, the three tags are generated from the connection objects, in the
        // same order (amplifier, line-out, subwoofer) as the default text in the other branch.
        if (hasZone1Settings) {
            dataStream.append(DspXmlTags.createAmpTag(
                    zone1Amplifier.getConnected(),
                    zone1Amplifier.getSpeaker(),
                    zone1Amplifier.getAmplifier(),
                    zone1Amplifier.getEnvironment(),
                    zone1Amplifier.getParallel(),
                    zone1Amplifier.getTweeter()
            ));
            dataStream.append("\n");
            dataStream.append(DspXmlTags.createLineoutTag(
                    zone1Lineout.isConnected(),
                    zone1Lineout.getSpeaker(),
                    zone1Lineout.getAmplifier(),
                    zone1Lineout.getEnvironment(),
                    zone1Lineout.getParallel(),
                    zone1Lineout.getBridged(),
                    zone1Lineout.getTweeter()
            ));
            dataStream.append("\n");
            dataStream.append(DspXmlTags.createSubwooferTag(
                    zone1Subwoofer.getConnected(),
                    zone1Subwoofer.getSpeaker(),
                    zone1Subwoofer.getAmplifier(),
                    zone1Subwoofer.getEnvironment(),
                    zone1Subwoofer.getParallel(),
                    zone1Subwoofer.getPhase(),
                    zone1Subwoofer.getBridged(),
                    zone1Subwoofer.getInternalAmp(),
                    zone1Subwoofer.getCrossoverType()
            ));
            dataStream.append("\n");
        } else {
            // Without stored settings, a fixed text with the same three elements is written. It
            // marks all three as connected, uses "internal" as the amplifier's amplifier value and
            // "none" elsewhere, and has no crossover_type attribute.
            dataStream.append("   <AmplifierConnection connected=\"True\" speaker=\"none\" amplifier=\"internal\" environment=\"none\" parallel=\"False\" tweeter=\"False\" />\n   <LineoutConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" bridged=\"False\" tweeter=\"False\" />\n   <SubwooferConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"0\" bridged=\"False\" internalAmp=\"False\" />");
            dataStream.append("\n");
        }
        dataStream.append("</DSP>\n</Zone>\n");

        //Second ZONE
        Capabilities zone2Capabilities = ControllerHolder.getMainControllerInstance().getAudioController().getZoneCapabilitiesFlags(1);
        // Zone index 1 is written only when its capability flags exist and report DSP. Otherwise
        // the whole Zone element is left out rather than filled with defaults, even if settings
        // were stored for it.
        if (zone2Capabilities != null && zone2Capabilities.hasDsp()) {
            dataStream.append(DspXmlTags.createZoneStartTag(1,
                    zoneState.getZone2Name(),
                    zoneState.getZone2Volume(),
                    zoneState.getZoneVolumeLimit(1),
                    zoneState.getZone2SubLevel(),
                    zoneState.getZone2Volume(),
                    lowPassFilterName(zoneState.getCachedLowPassFilter(1).getFilter().value()),
                    zoneState.getBass(1),
                    zoneState.getMiddle(1),
                    zoneState.getTreble(1),
                    zoneState.getZone2CapabilitiesFlags().value()));
            dataStream.append("\n<DSP>\n");
            if (hasZone2Settings) {
                dataStream.append(DspXmlTags.createAmpTag(
                        zone2Amplifier.getConnected(),
                        zone2Amplifier.getSpeaker(),
                        zone2Amplifier.getAmplifier(),
                        zone2Amplifier.getEnvironment(),
                        zone2Amplifier.getParallel(),
                        zone2Amplifier.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createLineoutTag(
                        zone2Lineout.isConnected(),
                        zone2Lineout.getSpeaker(),
                        zone2Lineout.getAmplifier(),
                        zone2Lineout.getEnvironment(),
                        zone2Lineout.getParallel(),
                        zone2Lineout.getBridged(),
                        zone2Lineout.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createSubwooferTag(
                        zone2Subwoofer.getConnected(),
                        zone2Subwoofer.getSpeaker(),
                        zone2Subwoofer.getAmplifier(),
                        zone2Subwoofer.getEnvironment(),
                        zone2Subwoofer.getParallel(),
                        zone2Subwoofer.getPhase(),
                        zone2Subwoofer.getBridged(),
                        zone2Subwoofer.getInternalAmp(),
                        zone2Subwoofer.getCrossoverType()
                ));
                dataStream.append("\n");
            } else {
                dataStream.append("   <AmplifierConnection connected=\"True\" speaker=\"none\" amplifier=\"internal\" environment=\"none\" parallel=\"False\" tweeter=\"False\" />\n   <LineoutConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" bridged=\"False\" tweeter=\"False\" />\n   <SubwooferConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"0\" bridged=\"False\" internalAmp=\"False\" />");
                dataStream.append("\n");
            }
            dataStream.append("</DSP>\n</Zone>\n");
        }

        //Third ZONE
        Capabilities zone3Capabilities = ControllerHolder.getMainControllerInstance().getAudioController().getZoneCapabilitiesFlags(2);
        // Same rule as zone index 1, applied to index 2.
        if (zone3Capabilities != null && zone3Capabilities.hasDsp()) {
            dataStream.append(DspXmlTags.createZoneStartTag(2,
                    zoneState.getZone3Name(),
                    zoneState.getZone3Volume(),
                    zoneState.getZoneVolumeLimit(2),
                    zoneState.getZone3SubLevel(),
                    zoneState.getZone3Volume(),
                    lowPassFilterName(zoneState.getCachedLowPassFilter(2).getFilter().value()),
                    zoneState.getBass(2),
                    zoneState.getMiddle(2),
                    zoneState.getTreble(2),
                    zoneState.getZone3CapabilitiesFlags().value()));
            dataStream.append("\n<DSP>\n");
            if (hasZone3Settings) {
                dataStream.append(DspXmlTags.createAmpTag(
                        zone3Amplifier.getConnected(),
                        zone3Amplifier.getSpeaker(),
                        zone3Amplifier.getAmplifier(),
                        zone3Amplifier.getEnvironment(),
                        zone3Amplifier.getParallel(),
                        zone3Amplifier.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createLineoutTag(
                        zone3Lineout.isConnected(),
                        zone3Lineout.getSpeaker(),
                        zone3Lineout.getAmplifier(),
                        zone3Lineout.getEnvironment(),
                        zone3Lineout.getParallel(),
                        zone3Lineout.getBridged(),
                        zone3Lineout.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createSubwooferTag(
                        zone3Subwoofer.getConnected(),
                        zone3Subwoofer.getSpeaker(),
                        zone3Subwoofer.getAmplifier(),
                        zone3Subwoofer.getEnvironment(),
                        zone3Subwoofer.getParallel(),
                        zone3Subwoofer.getPhase(),
                        zone3Subwoofer.getBridged(),
                        zone3Subwoofer.getInternalAmp(),
                        zone3Subwoofer.getCrossoverType()
                ));
                dataStream.append("\n");
            } else {
                // This default differs from the ones for zone indexes 0 and 1: the amplifier line
                // has connected="False", and the subwoofer line has no space before its closing
                // slash.
                dataStream.append("   <AmplifierConnection connected=\"False\" speaker=\"none\" amplifier=\"internal\" environment=\"none\" parallel=\"False\" tweeter=\"False\" />\n   <LineoutConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" bridged=\"False\" tweeter=\"False\" />\n   <SubwooferConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"0\" bridged=\"False\" internalAmp=\"False\"/>");
                dataStream.append("\n");
            }
            dataStream.append("</DSP>\n</Zone>\n");
        }

        //Fourth ZONE
        Capabilities zone4Capabilities = ControllerHolder.getMainControllerInstance().getAudioController().getZoneCapabilitiesFlags(3);
        // Same rule as zone index 1, applied to index 3.
        if (zone4Capabilities != null && zone4Capabilities.hasDsp()) {
            dataStream.append(DspXmlTags.createZoneStartTag(3,
                    zoneState.getZone4Name(),
                    zoneState.getZone4Volume(),
                    zoneState.getZoneVolumeLimit(3),
                    zoneState.getZone4SubLevel(),
                    zoneState.getZone4Volume(),
                    lowPassFilterName(zoneState.getCachedLowPassFilter(3).getFilter().value()),
                    zoneState.getBass(3),
                    zoneState.getMiddle(3),
                    zoneState.getTreble(3),
                    zoneState.getZone4CapabilitiesFlags().value()));
            dataStream.append("\n<DSP>\n");
            if (hasZone4Settings) {
                dataStream.append(DspXmlTags.createAmpTag(
                        zone4Amplifier.getConnected(),
                        zone4Amplifier.getSpeaker(),
                        zone4Amplifier.getAmplifier(),
                        zone4Amplifier.getEnvironment(),
                        zone4Amplifier.getParallel(),
                        zone4Amplifier.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createLineoutTag(
                        zone4Lineout.isConnected(),
                        zone4Lineout.getSpeaker(),
                        zone4Lineout.getAmplifier(),
                        zone4Lineout.getEnvironment(),
                        zone4Lineout.getParallel(),
                        zone4Lineout.getBridged(),
                        zone4Lineout.getTweeter()
                ));
                dataStream.append("\n");
                dataStream.append(DspXmlTags.createSubwooferTag(
                        zone4Subwoofer.getConnected(),
                        zone4Subwoofer.getSpeaker(),
                        zone4Subwoofer.getAmplifier(),
                        zone4Subwoofer.getEnvironment(),
                        zone4Subwoofer.getParallel(),
                        zone4Subwoofer.getPhase(),
                        zone4Subwoofer.getBridged(),
                        zone4Subwoofer.getInternalAmp(),
                        zone4Subwoofer.getCrossoverType()
                ));
                dataStream.append("\n");
            } else {
                // Same default text as for zone index 2, with the amplifier marked as not
                // connected.
                dataStream.append("   <AmplifierConnection connected=\"False\" speaker=\"none\" amplifier=\"internal\" environment=\"none\" parallel=\"False\" tweeter=\"False\" />\n   <LineoutConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" bridged=\"False\" tweeter=\"False\" />\n   <SubwooferConnection connected=\"True\" speaker=\"none\" amplifier=\"none\" environment=\"none\" parallel=\"False\" phase=\"0\" bridged=\"False\" internalAmp=\"False\"/>");
                dataStream.append("\n");
            }
            dataStream.append("</DSP>\n</Zone>\n");
        }

        dataStream.append("</root>");
        // Caching here is the only way startSendProcess gets its content. A later setDspSettings
        // call leaves settingsXml unchanged until this method runs again.
        settingsXml = dataStream.toString();
        return settingsXml;
    }

    /**
     * Stores the three connection objects for a zone index from 0 to 3 and marks that zone as
     * configured. Any other index is ignored without error. The objects are kept by reference and
     * replace whatever that zone held before.
     */
    public void setDspSettings(
            int zone,
            AmplifierConnection amp,
            LineoutConnection lineout,
            SubwooferConnection subwoofer
    ) {
        switch (zone) {
            case 0:
                zone1Amplifier = amp;
                zone1Lineout = lineout;
                zone1Subwoofer = subwoofer;
                hasZone1Settings = true;
                break;
            case 1:
                zone2Amplifier = amp;
                zone2Lineout = lineout;
                zone2Subwoofer = subwoofer;
                hasZone2Settings = true;
                break;
            case 2:
                zone3Amplifier = amp;
                zone3Lineout = lineout;
                zone3Subwoofer = subwoofer;
                hasZone3Settings = true;
                break;
            case 3:
                zone4Amplifier = amp;
                zone4Lineout = lineout;
                zone4Subwoofer = subwoofer;
                hasZone4Settings = true;
                break;
            default:
                break;
        }
    }

    /**
     * Writes the cached XML as dsp_settings.xml into the chosen DSP folder. It then builds the
     * list of files to send: the settings file plus one .xml name for each speaker, amplifier and
     * environment value of every configured zone's three connections. The list and the folder go
     * to the file send controller, which reads the names relative to that folder.
     */
    public void startSendProcess() {
        File[] externalFilesDirs = ContextCompat.getExternalFilesDirs(FusionLinkApplication.getContext(), null);
        // Use the first external files root; fall back to the bundled files if "dsp" is missing or empty
        File dspRootDir = new File(externalFilesDirs[0], "dsp");

        // The short-circuit order matters: list() is only reached for an existing directory. A
        // missing folder, a plain file or an empty folder all switch to dspBundled under the same
        // storage root.
        if (!dspRootDir.exists() || !dspRootDir.isDirectory() || dspRootDir.list().length <= 0) {
            dspRootDir = new File(externalFilesDirs[0], "dspBundled");
        }

        File zoneXml = new File(dspRootDir, "dsp_settings.xml");
        // try-with-resources closes the writer even when writing fails. A failure is only logged,
        // and the transfer below still starts with whatever dsp_settings.xml is on disk.
        try (FileWriter fileWriter = new FileWriter(zoneXml)) {
            fileWriter.write(settingsXml);
            fileWriter.flush();
        } catch (IOException e) {
            Timber.d(e);
        }

        // A set drops names repeated across connections and zones, so a profile shared by several
        // outputs is sent once. For example, if two zones both use speaker A, A.xml is added only
        // once. Unconfigured zones add nothing.
        HashSet<String> filePaths = new HashSet<>();
        filePaths.add("dsp_settings.xml");
        if (hasZone1Settings) {
            filePaths.add(zone1Amplifier.getSpeaker() + ".xml");
            filePaths.add(zone1Amplifier.getAmplifier() + ".xml");
            filePaths.add(zone1Amplifier.getEnvironment() + ".xml");
            filePaths.add(zone1Lineout.getSpeaker() + ".xml");
            filePaths.add(zone1Lineout.getAmplifier() + ".xml");
            filePaths.add(zone1Lineout.getEnvironment() + ".xml");
            filePaths.add(zone1Subwoofer.getSpeaker() + ".xml");
            filePaths.add(zone1Subwoofer.getAmplifier() + ".xml");
            filePaths.add(zone1Subwoofer.getEnvironment() + ".xml");
        }
        if (hasZone2Settings) {
            filePaths.add(zone2Amplifier.getSpeaker() + ".xml");
            filePaths.add(zone2Amplifier.getAmplifier() + ".xml");
            filePaths.add(zone2Amplifier.getEnvironment() + ".xml");
            filePaths.add(zone2Lineout.getSpeaker() + ".xml");
            filePaths.add(zone2Lineout.getAmplifier() + ".xml");
            filePaths.add(zone2Lineout.getEnvironment() + ".xml");
            filePaths.add(zone2Subwoofer.getSpeaker() + ".xml");
            filePaths.add(zone2Subwoofer.getAmplifier() + ".xml");
            filePaths.add(zone2Subwoofer.getEnvironment() + ".xml");
        }
        if (hasZone3Settings) {
            filePaths.add(zone3Amplifier.getSpeaker() + ".xml");
            filePaths.add(zone3Amplifier.getAmplifier() + ".xml");
            filePaths.add(zone3Amplifier.getEnvironment() + ".xml");
            filePaths.add(zone3Lineout.getSpeaker() + ".xml");
            filePaths.add(zone3Lineout.getAmplifier() + ".xml");
            filePaths.add(zone3Lineout.getEnvironment() + ".xml");
            filePaths.add(zone3Subwoofer.getSpeaker() + ".xml");
            filePaths.add(zone3Subwoofer.getAmplifier() + ".xml");
            filePaths.add(zone3Subwoofer.getEnvironment() + ".xml");
        }
        if (hasZone4Settings) {
            filePaths.add(zone4Amplifier.getSpeaker() + ".xml");
            filePaths.add(zone4Amplifier.getAmplifier() + ".xml");
            filePaths.add(zone4Amplifier.getEnvironment() + ".xml");
            filePaths.add(zone4Lineout.getSpeaker() + ".xml");
            filePaths.add(zone4Lineout.getAmplifier() + ".xml");
            filePaths.add(zone4Lineout.getEnvironment() + ".xml");
            filePaths.add(zone4Subwoofer.getSpeaker() + ".xml");
            filePaths.add(zone4Subwoofer.getAmplifier() + ".xml");
            filePaths.add(zone4Subwoofer.getEnvironment() + ".xml");
        }

        // "none" and "internal" are placeholder values without a file
        filePaths.remove("none.xml");
        filePaths.remove("internal.xml");
        // The list is copied from a HashSet, which has no defined order, so the order in which
        // files are handed over is not fixed.
        ArrayList<String> filesToSend = new ArrayList<>(filePaths);
        try {
            ControllerHolder.getMainControllerInstance().getFileSendController().startDspTransfer(filesToSend, dspRootDir);
        } catch (ExecutionException | InterruptedException e) {
            // Sets the interrupt flag again only for an interruption. The failure is logged and not
            // passed to the caller.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            Timber.d(Log.getStackTraceString(e));
        }
    }

    /**
     * Stops the DSP transfer through the same file send controller that startSendProcess used to
     * start it.
     */
    public void stopSendWorker() {
        ControllerHolder.getMainControllerInstance().getFileSendController().stopDspTransfer();
    }
}
