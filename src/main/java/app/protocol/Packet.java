package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 *  <p>Common super class for all packets. Every packet has a type field.
 */
public abstract class Packet
{
    static
    {
        new Companion(null);
    }

    public static final class Companion
    {
        public Companion(DefaultConstructorMarker marker)
        {
        }
    }

    private PacketType type;

    /**
     * Returns the packet type.
     * @return PacketType as defined in low-level packet protocol.
     */
    public final PacketType getType() { return this.type; }

    /**
     * Lets a decoder replace the type given to the constructor with the one read from the frame
     * header.
     */
    public final void setType(PacketType t) { this.type = t; }

    /**
     * Initialize packet
     * @param type PacketType as defined in low-level packet protocol.
     */
    public Packet(PacketType type)
    {
        this.type = type;
    }
}
