/*
 * Decodes the number of available sources from a packet that must be exactly three bytes long. The
 * count is the unsigned byte at index 2.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class SourceCount extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int numberOfSources;

   public SourceCount() {
      super(PacketType.SOURCE_COUNT);
   }

   public static final SourceCount decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getNumberOfSources() {
      return this.numberOfSources;
   }

   public final void setNumberOfSources(int numberOfSources) {
      this.numberOfSources = numberOfSources;
   }

   @Override public String toString() {
      PacketType type = this.getType();
      int numberOfSources = this.numberOfSources;
      return "name: " + type + " NumberOfSources: " + numberOfSources;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final SourceCount decodeFromByteStream(byte[] buffer) {
    	  SourceCount count;
         // A null buffer or any length other than 3, such as 2 or 4, returns null instead of
         // throwing, so the caller must check the result.
         if(buffer != null && buffer.length == 3) {
            count = new SourceCount();
            count.setNumberOfSources(PacketParser.getUInt8(buffer, 2));
         } else {
            count = null;
         }

         return count;
      }
   }
}
