/*
 * Decodes a per-zone mono switch. The companion reads the zone from index 2 and turns the byte at
 * index 3 into a boolean.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class MonoSetting extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private boolean enabled;
   private int zone;

   public MonoSetting() {
      super(PacketType.FAPI_MONO);
   }

   public static final MonoSetting decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public final int getZone() {
      return this.zone;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final MonoSetting decodeFromByteStream(byte[] buffer) {
         boolean enabled;
         MonoSetting setting = new MonoSetting();
         setting.zone = PacketParser.getUInt8(buffer, 2);
         // Only the exact value 1 turns mono on; 0, 2, 255 and every other value give false. No
         // null or length check is made, so the buffer must hold at least four bytes.
         if(PacketParser.getUInt8(buffer, 3) == 1) {
            enabled = true;
         } else {
            enabled = false;
         }

         setting.enabled = enabled;
         return setting;
      }
   }
}
