/*
 * Decodes a setting packet holding two 32-bit fields, a setting identifier and then its value,
 * into a printable record.
 */
package app.protocol

import bluetooth.link.PacketParser

class IdValueRecord : Packet(PacketType.SETTING) {
    var ID: SettingId? = null
    var value: Long = 0

    companion object Decoder {
        @JvmStatic
        @JvmOverloads
        fun decodeFromByteStream(bytes: ByteArray, offset: Int = 2) : IdValueRecord? {
            val record = IdValueRecord()

            val b1 = PacketParser.getUInt32(bytes, offset);
            val b2 = PacketParser.getUInt32(bytes, offset + 4);

            record.ID = SettingId.lookup.getByValue(b1.toLong())
            record.value = b2

            // An unknown identifier makes the decode return null rather than a record without an
            // ID.
            return record.ID?.let {
                record
            }
        }
    }

    override fun toString(): String {
        return "$ID Value: $value"
    }
}
