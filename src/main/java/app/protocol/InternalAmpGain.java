/*
 * Decodes an internal amplifier gain packet. The companion reads the zone as an unsigned byte at
 * index 2 and the gain as a signed byte at index 3.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class InternalAmpGain extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int gain;
   private int zone;

   public InternalAmpGain() {
      super(PacketType.FAPI_INT_AMP_GAIN);
   }

   public static final InternalAmpGain decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getGain() {
      return this.gain;
   }

   public final int getZone() {
      return this.zone;
   }

   @Override public String toString() {
      int zone = this.zone;
      int gain = this.gain;
      return "FapiInternalAmpGain: zone " + zone + ": " + gain;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      /**
       * The buffer is used as given, with no null or length check, so it must reach index 3, which
       * means four bytes at least. A gain byte above 127 comes back negative.
       */
      public final InternalAmpGain decodeFromByteStream(byte[] buffer) {
         InternalAmpGain ampGain = new InternalAmpGain();
         ampGain.zone = PacketParser.getUInt8(buffer, 2);
         ampGain.gain = PacketParser.getInt8(buffer, 3);
         return ampGain;
      }
   }
}
