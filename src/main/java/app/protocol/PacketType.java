/*
 * Lists the protocol's message types, each tied to a 16-bit code; every constant except UNKNOWN
 * has the 0x8000 bit set, and UNKNOWN holds 0x0000. Decoding reads the code from the first two
 * bytes of a message and maps it back to a constant by a linear search of values(). Packet classes
 * pass their constant to the Packet constructor, while ParentalRequestPacket uses
 * decodeFromByteStream to take its type from the buffer. Declaration order does not follow code
 * order, and lookup does not depend on it.
 */
package app.protocol;

public enum PacketType {
    UNKNOWN(0x0000),
    API_VERSION(0x8001),
    SOURCE(0x8002),
    SOURCE_COUNT(0x8003),
    MEDIA(0x8004),
    MEDIA_TRACK_NAME(0x8005),
    MEDIA_ARTIST_NAME(0x8006),
    MEDIA_ALBUM_NAME(0x8007),
    MEDIA_COVER_ART(0x8008),
    MEDIA_TRACK_POS(0x8009),
    TUNER_ALIGN(0x800a),
    TUNER(0x800b),
    MARINE_TUNER(0x800c),
    MARINE_SQUELCH(0x800d),
    MARINE_SCAN_MODE(0x800e),
    MENU_ACTION(0x800f),
    MENU_COUNT(0x8010),
    MENU_ITEM(0x8011),
    MENU_LOCK_ID(0x8012),
    AUX_GAIN(0x8013),
    SETTING(0x8014),
    SETTINGS(0x8015),
    UPDATE_FW_RESULT(0x8016),
    MUTE(0x8017),
    BALANCE(0x8018),
    LOW_PASS_FILTER(0x8019),
    SUBLEVELS(0x801a),
    EQ(0x801b),
    VOLUME_LIMITS(0x801c),
    VOLUMES(0x801d),
    CAPABILITIES(0x801e),
    LINE_LEVEL_CONTROL(0x801f),
    POWER_STATE(0x8020),
    DEVICE_NAME(0x8021),
    SIRIUS(0x8022),
    SIRIUS_PRESET_EVENT(0x8023),
    SIRIUS_CHANNEL(0x8024),
    SIRIUS_TITLE(0x8025),
    SIRIUS_ARTIST(0x8026),
    SIRIUS_CONTENT_INFO(0x8027),
    SIRIUS_CATEGORY(0x8028),
    SIRIUS_SIGNAL(0x8029),
    SIRIUS_PARENTAL_REQUEST(0x802a),
    SIRIUS_DIAGNOSIS(0x802b),
    SIRIUS_PRESETS(0x802c),
    ZONE_NAME(0x802d),
    DVD_STATE(0x802e),
    DVD_TRACK(0x802f),
    DVD_TRACK_POSITION(0x8030),
    DVD_TRACK_NAME(0x8031),
    DVD_ARTIST_NAME(0x8032),
    IP_SETTING(0x8033),
    MEDIA_LOADING_PROGRESS(0x8034),
    MEDIA_USER_NOTIFICATION(0x8035),
    SYSTEM_ALERT(0x8036),
    HEAD_UNIT_PART_NUMBER(0x803e),
    MULTIROOM(0x8038),
    MULTIROOM_SDP_STATUS(0x8039),
    MULTIROOM_DEVICE_COUNT(0x803a),
    MULTIROOM_DEVICE_RECORD(0x803b),
    LOUD(0x803f),
    RECEIVED_FILE_COUNT(0x8041),
    RECEIVED_FILE_TRANSFER(0x8042),
    FAPI_SYSTEM_CAPABILITIES(0x803d),
    SIRIUS_REPLAY_INDICATOR(0x8043),
    SIRIUS_TUNEMIX_CHANGED(0x804b),
    SIRIUS_TUNEMIX(0x804c),
    SIRIUS_ARTIST_SONG_INFO(0x8047),
    SIRIUS_ARTIST_SONG_EVENT(0x8048),
    SIRIUS_ARTIST_SONG_ALERT(0x804a),
    SIRIUS_TEAM_INFO(0x8045),
    SIRIUS_TEAM_EVENT(0x8046),
    SIRIUS_SPORT_ALERT(0x8049),
    RDS_DATA(0x8052),

    FAPI_SERVER_INFO(0x804e),
    FAPI_SOURCE_NAME(0x8056),
    FAPI_FILE_TRANSFER_CONFIGURATION(0x805a),
    FAPI_REMOTE_UPGRADE_STATUS(0x8057),
    FAPI_EXT_AMP_GAIN(0x805c),
    FAPI_INT_AMP_GAIN(0x805d),
    FAPI_MONO(0x805e),
    FAPI_ZONE_CAPABILITIES_EXTENDED(0x8061);

    int code;

    PacketType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    public static PacketType decodeFromByteStream(byte[] data) {
        // Null or shorter input yields UNKNOWN instead of throwing. For example, bytes 0x17, 0x80
        // combine to 0x8017, which is MUTE; masking with 0xFF keeps the signed byte 0x80 from
        // turning the result negative.
        if (data != null && data.length >= 2) {
            // The type code is stored little-endian in the first two bytes
            return PacketType.getByValue(((data[1] & 0xFF) << 8) | (data[0] & 0xFF));
        }
        return UNKNOWN;
    }

    public static PacketType getByValue(int value) {
        // Returns the first constant whose code matches, so codes must stay unique; an unmatched
        // code such as 0x8037 falls back to UNKNOWN.
        for (PacketType e : PacketType.values()) {
            if (e.value() == value) {
                return e;
            }
        }
        return UNKNOWN;
    }


}
