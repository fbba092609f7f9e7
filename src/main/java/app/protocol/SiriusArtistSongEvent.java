/*
 * Decodes five one-byte fields from consecutive offsets 2 to 6: source id, save action, event,
 * saved count and maximum size. Each is read unsigned and kept as a plain int with no mapping to
 * named constants, and toString prints them in the same order.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class SiriusArtistSongEvent extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private int event;
   private int maxSize;
   private int saveAction;
   private int savedCount;
   private int sourceId;

   /**
    * The companion can only create an instance through this public marker constructor, because the
    * no-argument one is private. It passes null for the marker.
    */
   public SiriusArtistSongEvent(DefaultConstructorMarker marker) {
      this();
   }

   private SiriusArtistSongEvent() {
      super(PacketType.SIRIUS_ARTIST_SONG_EVENT);
   }

   public static final SiriusArtistSongEvent decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getEvent() {
      return this.event;
   }

   public final int getMaxSize() {
      return this.maxSize;
   }

   public final int getSaveAction() {
      return this.saveAction;
   }

   public final int getSavedCount() {
      return this.savedCount;
   }

   public final int getSourceId() {
      return this.sourceId;
   }

   @Override public String toString() {
      int sourceId = this.sourceId;
      int saveAction = this.saveAction;
      int event = this.event;
      int savedCount = this.savedCount;
      int maxSize = this.maxSize;
      return "SiriusArtistSongEvent{mSourceId=" + sourceId + ", mSaveAction=" + saveAction + ", mEvent=" + event + ", mSavedCount=" + savedCount + ", mMaxSize=" + maxSize + "}";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      /**
       * No length check is made, so the buffer must hold at least seven bytes to reach index 6.
       */
      public final SiriusArtistSongEvent decodeFromByteStream(byte[] buffer) {
         SiriusArtistSongEvent songEvent = new SiriusArtistSongEvent(null);
         songEvent.sourceId = PacketParser.getUInt8(buffer, 2);
         songEvent.saveAction = PacketParser.getUInt8(buffer, 3);
         songEvent.event = PacketParser.getUInt8(buffer, 4);
         songEvent.savedCount = PacketParser.getUInt8(buffer, 5);
         songEvent.maxSize = PacketParser.getUInt8(buffer, 6);
         return songEvent;
      }
   }
}
