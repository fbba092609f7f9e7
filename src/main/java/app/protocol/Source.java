/*
 * Decodes one audio source entry and interprets its flag byte. The companion requires a non-null
 * buffer of at least seven bytes. From offsets 2 to 6 it reads the source id, the active source
 * id, a type byte, the flags and a name. Each is-predicate tests bits of flags, except
 * isCurrentSource, which compares the two ids. getName turns the raw name into a display name, and
 * toString calls all of these.
 */
package app.protocol;

import java.util.Locale;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import bluetooth.link.PacketParser;
import text.StringUtils;

public final class Source extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int currentSourceId;
   /**
    * Bits read by the predicates: 1 connected, 2 renamed, 4 enabled, 8 locked, 16 loading, 32
    * streaming and 64 multiroom settable. Bit 7 and every higher bit mean multiroom allow.
    */
   private int flags;
   private String sourceName;
   private int sourceId;
   private SourceType sourceType;

   public Source() {
      super(PacketType.SOURCE);
   }

   public static final Source decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getCurrentSourceID() {
      return this.currentSourceId;
   }

   public final int getFlags() {
      return this.flags;
   }

   /**
    * Four known raw names map to fixed spellings through StringUtils.matches. Any other non-null
    * name is upper-cased with Locale.ROOT so the result does not change with the device locale;
    * "usb", for example, becomes "USB". A null name gives null.
    */
   public final String getName() {
      String displayName;
      if(StringUtils.matches(this.sourceName, "airplay")) {
         displayName = "AirPlay";
      } else if(StringUtils.matches(this.sourceName, "siriusxm")) {
         displayName = "SiriusXM";
      } else if(StringUtils.matches(this.sourceName, "bt")) {
         displayName = "Bluetooth";
      } else if(StringUtils.matches(this.sourceName, "ipod")) {
         displayName = "iPod";
      } else {
         Locale locale = Locale.ROOT;
         String rawName = this.sourceName;
         if(rawName != null){
        	 Intrinsics.checkNotNullExpressionValue(locale, "ROOT");
        	 displayName = rawName.toUpperCase(locale);
        	 Intrinsics.checkNotNullExpressionValue(displayName, "toUpperCase(...)");
         }else {
        	 displayName = null;
         }
      }

      return displayName;
   }

   public final int getSourceID() {
      return this.sourceId;
   }

   public final SourceType getSourceType() {
      return this.sourceType;
   }

   public final boolean isConnected() {
      boolean result;
      if((this.flags & 1) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Both ids come from the same packet, so true means this entry is the source that the packet
    * marks as active.
    */
   public final boolean isCurrentSource() {
      boolean result;
      if(this.currentSourceId == this.sourceId) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isEnabled() {
      boolean result;
      if((this.flags & 4) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isLoading() {
      boolean result;
      if((this.flags & 16) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isLocked() {
      boolean result;
      if((this.flags & 8) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isMultiroomAllow() {
      boolean result;
      // Masking with -128 keeps bit 7 and every higher bit. A flags value of 128 masks to 128,
      // which is above zero, while 127 masks to 0. A negative flags value masks to a negative
      // number and gives false.
      if((this.flags & -128) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isMultiroomSettable() {
      boolean result;
      if((this.flags & 64) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isRenamed() {
      boolean result;
      if((this.flags & 2) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isStreaming() {
      boolean result;
      if((this.flags & 32) > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final void setCurrentSourceID(int currentSourceId) {
      this.currentSourceId = currentSourceId;
   }

   public final void setSourceID(int sourceId) {
      this.sourceId = sourceId;
   }

   public final void setSourceType(SourceType sourceType) {
      this.sourceType = sourceType;
   }

   @Override public String toString() {
      StringBuilder builder = new StringBuilder();
      SourceType type = this.sourceType;
      String typeName;
      if(type == null) {
         typeName = "UNKNOWN";
      } else {
         typeName = type.name();
      }

      String typeText = "SourceType: " + typeName;
      PacketType packetType = this.getType();
      int sourceId = this.sourceId;
      int currentSourceId = this.currentSourceId;
      int flags = this.flags;
      // getName and the predicates run here, so the text shows the display name and the decoded
      // bits as well as the raw fields.
      String name = this.getName();
      boolean connected = this.isConnected();
      boolean renamed = this.isRenamed();
      boolean enabled = this.isEnabled();
      boolean locked = this.isLocked();
      boolean loading = this.isLoading();
      boolean streaming = this.isStreaming();
      boolean multiroomSettable = this.isMultiroomSettable();
      boolean multiroomAllow = this.isMultiroomAllow();
      builder.append(packetType).append("  SourceID: ").append(sourceId).append(" CurrentSourceID: ").append(currentSourceId).append(" SourceType: ").append(typeText).append(" Flags: ").append(flags).append(" Name: ").append(name).append(" isConnected: ").append(connected).append(" isRenamed: ").append(renamed).append(" isEnabled: ").append(enabled);
      builder.append(" isLocked: ").append(locked).append(" isLoading: ").append(loading).append(" isStreaming: ").append(streaming).append(" isMultiroomSettable: ").append(multiroomSettable).append(" isMultiroomAllow: ").append(multiroomAllow);
      return builder.toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final Source decodeFromByteStream(byte[] buffer) {
         Source source;
         // Seven bytes is the minimum because the name starts at index 6. A null or shorter buffer
         // gives null.
         if(buffer != null && buffer.length >= 7) {
            source = new Source();
            source.setSourceID(PacketParser.getUInt8(buffer, 2));
            source.setCurrentSourceID(PacketParser.getUInt8(buffer, 3));
            // buffer[4] is passed as a signed byte. Any code missing from SourceType becomes
            // Unknown rather than null.
            source.setSourceType(SourceType.Companion.getByValue(buffer[4]));
            source.flags = PacketParser.getUInt8(buffer, 5);
            // Assigned directly, because flags and the name have no setters.
            source.sourceName = PacketParser.getString(buffer, 6);
         } else {
        	 source = null;
         }

         return source;
      }
   }
}
