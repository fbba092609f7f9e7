/*
 * Decodes a category entry with a source id, a 16-bit channel and a name. The companion sets the
 * packet type from the buffer itself, which overrides the type given in the constructor. It then
 * reads the fields from offsets 2, 3 and 5, and toString appends the name only when it is present.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import bluetooth.link.PacketParser;

public final class SiriusCategory extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int channel;
   private String name;
   private int sourceId;

   public SiriusCategory() {
      super(PacketType.SIRIUS_CATEGORY);
   }

   public static final SiriusCategory decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getChannel() {
      return this.channel;
   }

   public final String getName() {
      return this.name;
   }

   public final int getSourceID() {
      return this.sourceId;
   }

   public final void setChannel(int channel) {
      this.channel = channel;
   }

   public final void setName(String name) {
      this.name = name;
   }

   public final void setSourceID(int sourceId) {
      this.sourceId = sourceId;
   }

   @Override public String toString() {
      PacketType type = this.getType();
      int sourceId = this.sourceId;
      int channel = this.channel;
      String text = "name: " + type + " SourceID: " + sourceId + " Channel: " + channel;
      String name = this.name;
      if(name != null) {
         text = text + ' ' + name;
      }

      return text;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final SiriusCategory decodeFromByteStream(byte[] buffer) {
         SiriusCategory category = new SiriusCategory();
         // The Kotlin check throws NullPointerException if PacketType.decodeFromByteStream returns
         // null. Decoding then stops instead of leaving the packet with a null type.
         PacketType type = PacketType.decodeFromByteStream(buffer);
         Intrinsics.checkNotNullExpressionValue(type, "decodeFromByteStream(buffer)");
         category.setType(type);
         category.setSourceID(PacketParser.getUInt8(buffer, 2));
         category.setChannel(PacketParser.getUInt16(buffer, 3));
         // The name begins at 5 because the 16-bit channel fills indices 3 and 4.
         category.setName(PacketParser.getString(buffer, 5));
         return category;
      }
   }
}
