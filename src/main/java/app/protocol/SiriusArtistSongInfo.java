/*
 * Decodes artist and song identifiers together with their names. Fixed offsets carry the source id
 * and two 32-bit ids. Two strings follow, and the second is placed using a length byte. The
 * availability checks treat one reserved id value as absent.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import bluetooth.link.PacketParser;

public final class SiriusArtistSongInfo extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private long artistId;
   private String artistName;
   private long songId;
   private String songTitle;
   private int sourceId;

   public SiriusArtistSongInfo(DefaultConstructorMarker marker) {
      this();
   }

   private SiriusArtistSongInfo() {
      super(PacketType.SIRIUS_ARTIST_SONG_INFO);
   }

   public static final SiriusArtistSongInfo decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final long getArtistId() {
      return this.artistId;
   }

   /**
    * Returns null until decoded; unlike the alert class, these getters never throw.
    */
   public final String getArtistName() {
      return this.artistName;
   }

   public final long getSongId() {
      return this.songId;
   }

   public final String getSongTitle() {
      return this.songTitle;
   }

   public final int getSourceId() {
      return this.sourceId;
   }

   public final boolean isArtistAvailable() {
      boolean result;
      // 4294967295 is the value with all 32 bits set. Only that id counts as unavailable, so an id
      // of 0 is still reported as available.
      if(this.artistId != 4294967295L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final boolean isSongAvailable() {
      boolean result;
      if(this.songId != 4294967295L) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override public String toString() {
      int sourceId = this.sourceId;
      long artistId = this.artistId;
      long songId = this.songId;
      String artistName = this.artistName;
      String songTitle = this.songTitle;
      return "SiriusArtistSongInfo{mSourceId=" + sourceId + ", mArtistId=" + artistId + ", mSongId=" + songId + ", mArtistName='" + artistName + "', mSongTitle='" + songTitle + "'}";
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final SiriusArtistSongInfo decodeFromByteStream(byte[] buffer) {
         SiriusArtistSongInfo info = new SiriusArtistSongInfo(null);
         info.sourceId = PacketParser.getUInt8(buffer, 2);
         info.artistId = PacketParser.getUInt32(buffer, 3);
         info.songId = PacketParser.getUInt32(buffer, 7);
         // The byte at index 11 is read here as a length and also serves as the start of the
         // artist string. The song title then starts at that length plus 13, so a length of 5
         // places it at 18.
         int artistLength = PacketParser.getUInt8(buffer, 11);
         info.artistName = PacketParser.getString(buffer, 11);
         info.songTitle = PacketParser.getString(buffer, artistLength + 11 + 2);
         return info;
      }
   }
}
