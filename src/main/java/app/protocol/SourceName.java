/*
 * Decodes a source rename notice. The companion reads the source id from index 2 and the new name
 * from index 3 onward, and toString reports both.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class SourceName extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int sourceId;
   private String sourceName;

   /**
    * This marker constructor lets the companion reach the private no-argument constructor; null is
    * passed for the marker.
    */
   public SourceName(DefaultConstructorMarker marker) {
      this();
   }

   private SourceName() {
      super(PacketType.FAPI_SOURCE_NAME);
   }

   public static final SourceName decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getSourceId() {
      return this.sourceId;
   }

   public final String getSourceName() {
      return this.sourceName;
   }

   @Override public String toString() {
      int sourceId = this.sourceId;
      String sourceName = this.sourceName;
      return "SourceName: sourceID:" + sourceId + " new name: " + sourceName;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final SourceName decodeFromByteStream(byte[] buffer) {
    	  SourceName result = null;
         // Only a null or a zero-length buffer returns null. Index 2 and the string at 3 are read,
         // so a non-empty buffer must still hold at least three bytes.
         if(buffer != null && buffer.length != 0) {
            result = new SourceName(null);
            result.sourceId = PacketParser.getUInt8(buffer, 2);
            result.sourceName = PacketParser.getString(buffer, 3);
         }

         return result;
      }
   }
}
