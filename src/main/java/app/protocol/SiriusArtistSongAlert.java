/*
 * Decodes a satellite radio artist or song alert that mixes fixed-width numbers with three
 * variable-length strings. The companion first fills the numeric fields from fixed offsets. It
 * then reads the channel name, the artist name and the song title in turn, and the program id
 * after all three. The string getters throw while a field is still null, so toString only works on
 * a decoded object.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import bluetooth.link.PacketParser;

public final class SiriusArtistSongAlert extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private long artistId;
   public String artistName;
   private int alertType;
   private long programId;
   private long songId;
   public String channelName;
   private int channelId;
   public String songTitle;
   private int sourceId;

   /**
    * Takes the marker only to reach the private no-argument constructor; the companion passes null
    * for it.
    */
   public SiriusArtistSongAlert(DefaultConstructorMarker marker) {
      this();
   }

   private SiriusArtistSongAlert() {
      super(PacketType.SIRIUS_ARTIST_SONG_ALERT);
   }

   public static final SiriusArtistSongAlert decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final int getAlertType() {
      return this.alertType;
   }

   public final long getArtistId() {
      return this.artistId;
   }

   /**
    * Throws UninitializedPropertyAccessException instead of returning null when the name was never
    * set. The same holds for the channel name and song title getters.
    */
   public final String getArtistName() {
      String value = this.artistName;
      if(value != null) {
    	  return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("artistName");
         return null;
      }
   }

   public final int getChannelId() {
      return this.channelId;
   }

   public final String getChannelName() {
      String value = this.channelName;
      if(value != null) {
    	  return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("channelName");
         return null;
      }
   }

   public final long getProgramId() {
      return this.programId;
   }

   public final long getSongId() {
      return this.songId;
   }

   public final String getSongTitle() {
      String value = this.songTitle;
      if(value != null) {
    	  return value;
      } else {
         Intrinsics.throwUninitializedPropertyAccessException("songTitle");
         return null;
      }
   }

   public final int getSourceId() {
      return this.sourceId;
   }

   /**
    * True only when alertType is exactly 4; every other value, 0 included, gives false.
    */
   public final boolean isArtistAlert() {
      boolean result;
      if(this.alertType == 4) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Kotlin's parameter check makes the setters reject null, so once a value is set the getters
    * can return it without throwing.
    */
   public final void setArtistName(String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.artistName = value;
   }

   public final void setChannelName(String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.channelName = value;
   }

   public final void setSongTitle(String value) {
      Intrinsics.checkNotNullParameter(value, "<set-?>");
      this.songTitle = value;
   }

   @Override public String toString() {
      int sourceId = this.sourceId;
      int channelId = this.channelId;
      int alertType = this.alertType;
      long artistId = this.artistId;
      long songId = this.songId;
      // This calls the throwing getters, so printing an alert whose strings were never set raises
      // an exception rather than showing null.
      String channelName = this.getChannelName();
      String artistName = this.getArtistName();
      String songTitle = this.getSongTitle();
      long programId = this.programId;
      StringBuilder builder = new StringBuilder("SiriusArtistSongAlert{mSourceId=").append(sourceId).append(", mChannelId=").append(channelId).append(", mAlertType=");
      builder.append(alertType);
      builder.append(", mArtistId=");
      builder.append(artistId);
      builder.append(", mSongId=");
      builder.append(songId);
      builder.append(", mChannelName='");
      builder.append(channelName).append("', mArtistName='").append(artistName).append("', mSongTitle='");
      return builder.append(songTitle).append("', mProgramId=").append(programId).append("}").toString();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      /**
       * The fixed fields fill offsets 2 to 13: the source id at 2, a 16-bit channel id at 3 and 4,
       * the alert type at 5, and two 32-bit ids at 6 and 10.
       */
      public final SiriusArtistSongAlert decodeFromByteStream(byte[] buffer) {
         SiriusArtistSongAlert alert = new SiriusArtistSongAlert(null);
         alert.sourceId = PacketParser.getUInt8(buffer, 2);
         alert.channelId = PacketParser.getUInt16(buffer, 3);
         alert.alertType = PacketParser.getUInt8(buffer, 5);
         alert.artistId = PacketParser.getUInt32(buffer, 6);
         alert.songId = PacketParser.getUInt32(buffer, 10);
         // offsets of the later fields depend on the lengths of the strings decoded before them
         String channel = PacketParser.getString(buffer, 14);
         alert.setChannelName(channel);
         // The artist starts at the channel length plus 16. The song starts at the channel and
         // artist lengths plus 18, and the program id at all three lengths plus 19. With "Hits",
         // "AB" and "XYZ" those offsets come to 20, 24 and 28.
         String artist = PacketParser.getString(buffer, alert.getChannelName().length() + 15 + 1);
         alert.setArtistName(artist);
         String song = PacketParser.getString(buffer, alert.getChannelName().length() + 16 + 1 + alert.getArtistName().length() + 1);
         alert.setSongTitle(song);
         alert.programId = PacketParser.getUInt32(buffer, alert.getChannelName().length() + 17 + 1 + alert.getArtistName().length() + 1 + alert.getSongTitle().length());
         return alert;
      }
   }
}
