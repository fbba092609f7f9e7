/*
 * Produces the XML element strings for DspSettingsManager's settings document. Each one passes an
 * argument array, its length and a positional template to StringUtils.format. Booleans are written
 * as True or False through capitalizeBoolean, and strings are inserted as given. The zone start
 * tag is left open for the caller to close, while the three connection tags are self-closing.
 */
package dsp;

import java.util.Locale;

import text.StringUtils;

public final class DspXmlTags {

    /**
     * The %n$ placeholders pick arguments by position, so the array order must match the attribute
     * order. For example, index 0 fills number and index 10 fills the attribute spelled
     * capabilites. The 11 passed along equals the array length.
     */
    public static String createZoneStartTag(
            int zoneNumber,
            String zoneName,
            int zoneVolume,
            int zoneVolumeLimit,
            int subLevel,
            int balance,
            String lowPass,
            int bass,
            int middle,
            int treble,
            int capabilities
    ) {
        return StringUtils.format(
                new Object[]{zoneNumber, zoneName, zoneVolume, zoneVolumeLimit, subLevel, balance, lowPass, bass, middle, treble, capabilities}, 11, " <Zone number=\"%1$d\" name=\"%2$s\" volume=\"%3$d\" volume_limit=\"%4$d\" sub_level=\"%5$d\" balance=\"%6$d\" low_pass=\"%7$s\" bass=\"%8$d\" " +
                        "middle=\"%9$d\" treble=\"%10$d\" capabilites=\"%11$d\">", "format(...)");
    }

    /**
     * connected, parallel and tweeter are turned into text first. For example, connected true
     * gives connected="True" and tweeter false gives tweeter="False".
     */
    public static String createAmpTag(
            boolean connected,
            String speaker,
            String amplifier,
            String environment,
            boolean parallel,
            boolean tweeter
    ) {
        return StringUtils.format(
                new Object[]{capitalizeBoolean(connected), speaker, amplifier, environment, capitalizeBoolean(parallel),
                        capitalizeBoolean(tweeter)},
                6, "<AmplifierConnection connected=\"%1$s\" speaker=\"%2$s\" amplifier=\"%3$s\" environment=\"%4$s\" parallel=\"%5$s\" tweeter" +
                                "=\"%6$s\"/>",
                "format(...)");
    }

    /**
     * Same pattern as createAmpTag, with bridged added between parallel and tweeter. The 7 passed
     * along equals the array length.
     */
    public static String createLineoutTag(
            boolean connected,
            String speaker,
            String amplifier,
            String environment,
            boolean parallel,
            boolean bridged,
            boolean tweeter
    ) {
        return StringUtils.format(
                new Object[]{capitalizeBoolean(connected), speaker, amplifier, environment, capitalizeBoolean(parallel), capitalizeBoolean(bridged), capitalizeBoolean(tweeter)}, 7, "<LineoutConnection connected=\"%1$s" +
                        "\" speaker=\"%2$s\" amplifier=\"%3$s\" environment=\"%4$s\" parallel=\"%5$s\" bridged=\"%6$s\" tweeter=\"%7$s\"/>", "format(...)");
    }

    /**
     * phase and crossoverType are strings placed unchanged into the phase and crossover_type
     * attributes. The boolean internal fills the internalAmp attribute.
     */
    public static String createSubwooferTag(
            boolean connected,
            String speaker,
            String amplifier,
            String environment,
            boolean parallel,
            String phase,
            boolean bridged,
            boolean internal,
            String crossoverType
    ) {
        return StringUtils.format(
                new Object[]{capitalizeBoolean(connected), speaker, amplifier, environment, capitalizeBoolean(parallel), phase, capitalizeBoolean(bridged),
                        capitalizeBoolean(internal), crossoverType}, 9, "<SubwooferConnection connected=\"%1$s\" speaker=\"%2$s\" amplifier=\"%3$s\" environment=\"%4$s\" parallel" +
                        "=\"%5$s\" phase=\"%6$s\" bridged=\"%7$s\" internalAmp=\"%8$s\" crossover_type=\"%9$s\" />", "format(...)");
    }

    /**
     * Turns Boolean.toString output into the capitalized form used in the XML. For example, "true"
     * splits into "t" and "rue", and the first part is upper-cased with Locale.ROOT so the device
     * language cannot change it, giving "True". false gives "False" the same way.
     */
    private static String capitalizeBoolean(boolean value) {
        String result = Boolean.toString(value);

        // Check if the string is empty
        if ((result.length() == 0)) {
            return result;
        } else {
            String upperCaseFirstLetter = result.substring(0, 1);
            String capitalizedLetter = upperCaseFirstLetter.toUpperCase(Locale.ROOT);
            String remainingString = result.substring(1);
            return capitalizedLetter + remainingString;
        }
    }
}
