package bluetooth.link;

import logging.Logger;
import app.protocol.Packet;
import app.protocol.PacketType;
import packets.Type1Packet;
import packets.Type2Packet;
import packets.Type3Packet;
import packets.Type4Packet;
import packets.Type5Packet;
import packets.Type8Packet;
import packets.Type9Packet;
import packets.Type11Packet;
import packets.Type12Packet;
import packets.Type13Packet;
import packets.Type14Packet;
import packets.Type15Packet;
import packets.Type16Packet;
import packets.Type17Packet;
import packets.Type18Packet;
import packets.Type19Packet;
import packets.Type20Packet;
import packets.Type21Packet;
import packets.Type22Packet;
import packets.Type23Packet;
import packets.Type24Packet;
import packets.Type25Packet;
import packets.Type26Packet;
import packets.Type27Packet;
import packets.Type28Packet;
import packets.Type29Packet;
import packets.Type30Packet;
import packets.Type31Packet;
import packets.Type32Packet;
import packets.Type33Packet;
import packets.Type34Packet;
import packets.Type35Packet;
import packets.Type36Packet;
import packets.Type37Packet;
import packets.Type38Packet;
import packets.Type39Packet;
import packets.Type40Packet;
import packets.Type41Packet;
import packets.Type42Packet;
import packets.Type44Packet;
import packets.Type45Packet;
import packets.Type46Packet;
import packets.Type47Packet;
import packets.Type48Packet;
import packets.Type49Packet;
import packets.Type50Packet;
import packets.Type51Packet;
import packets.Type52Packet;
import packets.Type53Packet;
import packets.Type54Packet;
import packets.Type55Packet;
import packets.Type56Packet;
import packets.Type57Packet;
import packets.Type58Packet;
import packets.Type59Packet;
import packets.Type60Packet;
import packets.Type61Packet;
import packets.Type62Packet;
import packets.Type63Packet;
import packets.Type64Packet;
import packets.Type65Packet;
import packets.Type66Packet;
import packets.Type67Packet;
import packets.Type68Packet;
import packets.Type69Packet;
import packets.Type70Packet;
import packets.Type71Packet;
import packets.Type72Packet;
import packets.Type73Packet;
import packets.Type74Packet;
import packets.Type75Packet;
import packets.Type76Packet;
import packets.Type77Packet;
import packets.Type78Packet;
import packets.Type79Packet;
import packets.Type80Packet;
import packets.Type81Packet;

/**
 * Decodes a packet payload by its packet type and hands it to the listener.
 */
final class PacketRouter {

    private PacketListener listener;

    /**
     * Null or one-byte payloads are dropped before the packet type is read.
     */
    public void parse(byte[] data) {
        if(data == null)
            return;

        if(data.length < 2)
            return;

        Packet packet;

        // Cases are keyed by the ordinal of PacketType, so reordering or inserting enum constants
        // changes which decoder runs for a given type.
        PacketType packetType = PacketType.decodeFromByteStream(data);

        /*
            decode packet, chosen by the ordinal of the packet type
         */
        switch (packetType.ordinal()) {
            // Ordinal 0 has no case and falls to default, so such payloads are never delivered.
            case 1:
                packet = Type1Packet.decodeFromByteStream(data);
                break;
            case 2:
                packet = Type2Packet.decodeFromByteStream(data);
                break;
            case 3:
                packet = Type3Packet.decodeFromByteStream(data);
                break;
            case 4:
                packet = Type4Packet.decodeFromByteStream(data);
                break;
            // Ordinals 5, 6 and 7 all decode with Type5Packet.
            case 5:
                packet = Type5Packet.decodeFromByteStream(data);
                break;
            case 6:
                packet = Type5Packet.decodeFromByteStream(data);
                break;
            case 7:
                packet = Type5Packet.decodeFromByteStream(data);
                break;
            case 8:
                packet = Type8Packet.decodeFromByteStream(data);
                break;
            case 9:
                packet = Type9Packet.decodeFromByteStream(data);
                break;
            // Ordinal 10 has no case; it falls to default and the payload is dropped.
            case 11:
                packet = Type11Packet.decodeFromByteStream(data);
                break;
            case 12:
                packet = Type12Packet.decodeFromByteStream(data);
                break;
            case 13:
                packet = Type13Packet.decodeFromByteStream(data);
                break;
            case 14:
                packet = Type14Packet.decodeFromByteStream(data);
                break;
            case 15:
                packet = Type15Packet.decodeFromByteStream(data);
                break;
            case 16:
                packet = Type16Packet.decodeFromByteStream(data);
                break;
            case 17:
                packet = Type17Packet.decodeFromByteStream(data);
                break;
            case 18:
                packet = Type18Packet.decodeFromByteStream(data);
                break;
            case 19:
                packet = Type19Packet.decodeFromByteStream(data);
                break;
            case 20:
                packet = Type20Packet.decodeFromByteStream(data);
                break;
            case 21:
                packet = Type21Packet.decodeFromByteStream(data);
                break;
            case 22:
                packet = Type22Packet.decodeFromByteStream(data);
                break;
            case 23:
                packet = Type23Packet.decodeFromByteStream(data);
                break;
            case 24:
                packet = Type24Packet.decodeFromByteStream(data);
                break;
            case 25:
                packet = Type25Packet.decodeFromByteStream(data);
                break;
            case 26:
                packet = Type26Packet.decodeFromByteStream(data);
                break;
            case 27:
                packet = Type27Packet.decodeFromByteStream(data);
                break;
            case 28:
                packet = Type28Packet.decodeFromByteStream(data);
                break;
            case 29:
                packet = Type29Packet.decodeFromByteStream(data);
                break;
            case 30:
                packet = Type30Packet.decodeFromByteStream(data);
                break;
            case 31:
                packet = Type31Packet.decodeFromByteStream(data);
                break;
            case 32:
                packet = Type32Packet.decodeFromByteStream(data);
                break;
            case 33:
                packet = Type33Packet.decodeFromByteStream(data);
                break;
            case 34:
                packet = Type34Packet.decodeFromByteStream(data);
                break;
            case 35:
                packet = Type35Packet.decodeFromByteStream(data);
                break;
            case 36:
                packet = Type36Packet.decodeFromByteStream(data);
                break;
            case 37:
                packet = Type37Packet.decodeFromByteStream(data);
                break;
            case 38:
                packet = Type38Packet.decodeFromByteStream(data);
                break;
            case 39:
                packet = Type39Packet.decodeFromByteStream(data);
                break;
            case 40:
                packet = Type40Packet.decodeFromByteStream(data);
                break;
            case 41:
                packet = Type41Packet.decodeFromByteStream(data);
                break;
            case 42:
                packet = Type42Packet.decodeFromByteStream(data);
                break;
            // Ordinal 43 has no case and is dropped the same way.
            case 44:
                packet = Type44Packet.decodeFromByteStream(data);
                break;
            case 45:
                packet = Type45Packet.decodeFromByteStream(data);
                break;
            case 46:
                packet = Type46Packet.decodeFromByteStream(data);
                break;
            case 47:
                packet = Type47Packet.decodeFromByteStream(data);
                break;
            case 48:
                packet = Type48Packet.decodeFromByteStream(data);
                break;
            case 49:
                packet = Type49Packet.decodeFromByteStream(data);
                break;
            case 50:
                packet = Type50Packet.decodeFromByteStream(data);
                break;
            case 51:
                packet = Type51Packet.decodeFromByteStream(data);
                break;
            case 52:
                packet = Type52Packet.decodeFromByteStream(data);
                break;
            case 53:
                packet = Type53Packet.decodeFromByteStream(data);
                break;
            case 54:
                packet = Type54Packet.decodeFromByteStream(data);
                break;
            case 55:
                packet = Type55Packet.decodeFromByteStream(data);
                break;
            case 56:
                packet = Type56Packet.decodeFromByteStream(data);
                break;
            case 57:
                packet = Type57Packet.decodeFromByteStream(data);
                break;
            case 58:
                packet = Type58Packet.decodeFromByteStream(data);
                break;
            case 59:
                packet = Type59Packet.decodeFromByteStream(data);
                break;
            case 60:
                packet = Type60Packet.decodeFromByteStream(data);
                break;
            case 61:
                packet = Type61Packet.decodeFromByteStream(data);
                break;
            case 62:
                packet = Type62Packet.decodeFromByteStream(data);
                break;
            case 63:
                packet = Type63Packet.decodeFromByteStream(data);
                break;
            case 64:
                packet = Type64Packet.decodeFromByteStream(data);
                break;
            case 65:
                packet = Type65Packet.decodeFromByteStream(data);
                break;
            case 66:
                packet = Type66Packet.decodeFromByteStream(data);
                break;
            case 67:
                packet = Type67Packet.decodeFromByteStream(data);
                break;
            case 68:
                packet = Type68Packet.decodeFromByteStream(data);
                break;
            case 69:
                packet = Type69Packet.decodeFromByteStream(data);
                break;
            case 70:
                packet = Type70Packet.decodeFromByteStream(data);
                break;
            case 71:
                packet = Type71Packet.decodeFromByteStream(data);
                break;
            case 72:
                packet = Type72Packet.decodeFromByteStream(data);
                break;
            case 73:
                packet = Type73Packet.decodeFromByteStream(data);
                break;
            case 74:
                packet = Type74Packet.decodeFromByteStream(data);
                break;
            case 75:
                packet = Type75Packet.decodeFromByteStream(data);
                break;
            case 76:
                packet = Type76Packet.decodeFromByteStream(data);
                break;
            case 77:
                packet = Type77Packet.decodeFromByteStream(data);
                break;
            case 78:
                packet = Type78Packet.decodeFromByteStream(data);
                break;
            case 79:
                packet = Type79Packet.decodeFromByteStream(data);
                break;
            case 80:
                packet = Type80Packet.decodeFromByteStream(data);
                break;
            case 81:
                packet = Type81Packet.decodeFromByteStream(data);
                break;
            // Any ordinal without a case, including those above 81, leaves packet null. Nothing is
            // logged or delivered for it.
            default:
                packet = null;
                break;
        }

        // A null packet skips delivery, whether it came from the default branch or from a decoder.
        if(packet != null) {

            // With no listener set, decoding still runs and the result is discarded.
            if(listener != null) {

                Logger.d(" Packet type: %s", packetType);

                // The listener runs synchronously, so parse returns only after the listener
                // returns.
                listener.onPacketParsed(packet);

            }
        }
    }

    /**
     * Passing null stops delivery without stopping decoding.
     */
    public void setOnPacketParsedListener(PacketListener listener) {
        this.listener = listener;
    }

    /**
     * Receives each non-null decoded packet while a listener is set.
     */
    public interface PacketListener {
        void onPacketParsed(Packet p);
    }
}
