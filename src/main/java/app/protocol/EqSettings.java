/*
 * Decodes an equalizer packet into a zone and three tone bytes. The static decodeFromByteStream
 * forwards to the companion. The companion accepts only a buffer of exactly six bytes and fills
 * the fields through the setters; any other buffer gives null. toString prints the fields after
 * the packet type name.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import bluetooth.link.PacketParser;

public final class EqSettings extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Bass, middle and treble keep the raw signed byte from the buffer, so a wire value of 0xFE
    * reads back as -2 rather than 254.
    */
   private byte bass;
   private byte middle;
   private byte treble;
   private int zone;

   public EqSettings() {
      super(PacketType.EQ);
   }

   public static final EqSettings decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final byte getBass() {
      return this.bass;
   }

   public final byte getMiddle() {
      return this.middle;
   }

   public final byte getTreble() {
      return this.treble;
   }

   public final int getZone() {
      return this.zone;
   }

   public final void setBass(byte bass) {
      this.bass = bass;
   }

   public final void setMiddle(byte middle) {
      this.middle = middle;
   }

   public final void setTreble(byte treble) {
      this.treble = treble;
   }

   public final void setZone(int zone) {
      this.zone = zone;
   }

   @Override public String toString() {
      StringBuilder builder = new StringBuilder();
      PacketType type = this.getType();
      String typeName = type.name();
      return builder.append(typeName).append(": Zone: ").append(this.zone).append(" Bass: ").append(this.bass).append(" Middle: ").append(this.middle).append(" Treble: ").append(this.treble).toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final EqSettings decodeFromByteStream(byte[] buffer) {
         Intrinsics.checkNotNullParameter(buffer, "buffer");
         int length = buffer.length;
         EqSettings settings;
         // Exactly six bytes are required because indices 2 to 5 are read. A five-byte or a
         // seven-byte buffer both give null, never a partly filled object.
         if(length == 6) {
            settings = new EqSettings();
            settings.setZone(PacketParser.getUInt8(buffer, 2));
            settings.setBass(buffer[3]);
            settings.setMiddle(buffer[4]);
            settings.setTreble(buffer[5]);
         } else {
            settings = null;
         }

         return settings;
      }
   }
}
