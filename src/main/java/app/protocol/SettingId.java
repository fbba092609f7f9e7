/*
 * Maps numeric setting identifiers, held as long, to named constants. SettingId.lookup.getByValue
 * does a linear search and returns null for any code that is not listed. For example, 75 is absent
 * between 74 and 76, and every value above 77 except 1000 is unlisted. toString prints both the
 * code and the constant name.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum SettingId {

    ALPHA_SEARCH_THRESHOLD((long)0),
    IPOD_SUBTITLES((long)1),
    ZONE_2_LINKED((long)2),
    ZONE_2_ENABLED((long)3),
    ZONE_3_ENABLED((long)4),
    ZONE_4_ENABLED((long)5),
    TELEMUTE((long)6),
    TUNER_REGION((long)7),
    MARINE_ZONE((long)8),
    USB_REPEAT((long)9),
    USB_SHUFFLE((long)10),
    IPOD_ALBUM_ARTWORK((long)11),
    IPOD_REPEAT((long)12),
    IPOD_SHUFFLE((long)13),
    /**
     * The fifteen AM presets take the consecutive codes 14 through 28, so preset n has code 14
     * plus n.
     */
    AM_PRESET_0((long)14),
    AM_PRESET_1((long)15),
    AM_PRESET_2((long)16),
    AM_PRESET_3((long)17),
    AM_PRESET_4((long)18),
    AM_PRESET_5((long)19),
    AM_PRESET_6((long)20),
    AM_PRESET_7((long)21),
    AM_PRESET_8((long)22),
    AM_PRESET_9((long)23),
    AM_PRESET_10((long)24),
    AM_PRESET_11((long)25),
    AM_PRESET_12((long)26),
    AM_PRESET_13((long)27),
    AM_PRESET_14((long)28),
    /**
     * The FM presets take codes 29 through 43, so preset n has code 29 plus n.
     */
    FM_PRESET_0((long)29),
    FM_PRESET_1((long)30),
    FM_PRESET_2((long)31),
    FM_PRESET_3((long)32),
    FM_PRESET_4((long)33),
    FM_PRESET_5((long)34),
    FM_PRESET_6((long)35),
    FM_PRESET_7((long)36),
    FM_PRESET_8((long)37),
    FM_PRESET_9((long)38),
    FM_PRESET_10((long)39),
    FM_PRESET_11((long)40),
    FM_PRESET_12((long)41),
    FM_PRESET_13((long)42),
    FM_PRESET_14((long)43),
    /**
     * The VHF presets take codes 44 through 58, so preset n has code 44 plus n.
     */
    VHF_PRESET_0((long)44),
    VHF_PRESET_1((long)45),
    VHF_PRESET_2((long)46),
    VHF_PRESET_3((long)47),
    VHF_PRESET_4((long)48),
    VHF_PRESET_5((long)49),
    VHF_PRESET_6((long)50),
    VHF_PRESET_7((long)51),
    VHF_PRESET_8((long)52),
    VHF_PRESET_9((long)53),
    VHF_PRESET_10((long)54),
    VHF_PRESET_11((long)55),
    VHF_PRESET_12((long)56),
    VHF_PRESET_13((long)57),
    VHF_PRESET_14((long)58),
    CLOCK_TIME((long)59),
    CLOCK_ALARM((long)60),
    IPOD_VIDEO_SIGNAL((long)61),
    IPOD_MONITOR_ASPECT((long)62),
    AUX_NAME_INDEX((long)63),
    AM_ENABLED((long)64),
    VHF_ENABLED((long)65),
    LANGUAGE((long)66),
    INTERNAL_AMPS_ON((long)67),
    MTP_REPEAT((long)68),
    MTP_SHUFFLE((long)69),
    ID_ACCESSORY_SOURCE((long)70),
    NMEA_POWER((long)71),
    LOW_POWER_MODE((long)72),
    DVD_REGION((long)73),
    VOLUME_ZONE_SYNC((long)74),
    /**
     * Code 75 has no constant, so getByValue(75) returns null.
     */
    MAX_VOLUME_START((long)76),
    BT_AUTO_CONNECT((long)77),
    /**
     * Lies far outside the 0 to 77 range used by the other settings.
     */
    NULL_SETTING((long)1000);

    private final long code;
    public static final SettingIdLookup lookup = new SettingIdLookup((DefaultConstructorMarker)null);

    private SettingId(long code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // For example, IPOD_ALBUM_ARTWORK prints as "Setting: 11  IPOD_ALBUM_ARTWORK", with two
        // spaces before the name.
        return "Setting: " + this.code + "  " + this.name();
    }

    public final long value() {
        return this.code;
    }

    public static final class SettingIdLookup {

        public SettingIdLookup(DefaultConstructorMarker $constructor_marker) {
        }

        /**
         * Compares codes as long values and returns the first match in declaration order.
         */
        public final SettingId getByValue(long value) {
            long wanted = value;
            SettingId[] settings = SettingId.values();
            int count = settings.length;

            for(int i = 0; i < count; ++i) {
                SettingId setting = settings[i];
                if (setting.value() == wanted) {
                    return setting;
                }
            }

            return null;
        }
    }
}
