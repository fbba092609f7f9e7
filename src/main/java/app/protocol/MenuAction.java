/*
 * Decodes a menu action report into a source id, item index, status and lock id. The companion
 * reads them from offsets 2, 3 to 6, 7 and 8 and stores them through the setters. toString lists
 * the numeric fields and adds the status only when it is non-null, which it always is after
 * decoding.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import bluetooth.link.PacketParser;

public final class MenuAction extends Packet {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * A long holds the value that getUInt32 returns, so item indexes above the int range are kept.
    */
   private long itemIndex;
   private int lockId;
   private int sourceId;
   private MenuStatus status;

   public MenuAction() {
      super(PacketType.MENU_ACTION);
   }

   public static final MenuAction decodeFromByteStream(byte[] buffer) {
      return Companion.decodeFromByteStream(buffer);
   }

   public final long getItemIndex() {
      return this.itemIndex;
   }

   public final int getLockID() {
      return this.lockId;
   }

   public final MenuStatus getStatus() {
      return this.status;
   }

   public final void setItemIndex(long itemIndex) {
      this.itemIndex = itemIndex;
   }

   public final void setLockID(int lockId) {
      this.lockId = lockId;
   }

   public final void setSourceID(int sourceId) {
      this.sourceId = sourceId;
   }

   public final void setStatus(MenuStatus status) {
      this.status = status;
   }

   @Override public String toString() {
      PacketType type = this.getType();
      int sourceId = this.sourceId;
      long itemIndex = this.itemIndex;
      int lockId = this.lockId;
      String text = "name: " + type + " SourceID: " + sourceId + " ItemIndex: " + itemIndex + " LockID: " + lockId;
      MenuStatus status = this.status;
      if(status != null) {
         text = text + " Status: " + status;
      }

      return text;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      public final MenuAction decodeFromByteStream(byte[] buffer) {
    	 MenuAction result;
    	 
         // The buffer must be non-null and reach index 8, so it needs nine bytes at least; no
         // length check follows.
         Intrinsics.checkNotNullParameter(buffer, "buffer");
         MenuAction action = new MenuAction();
         action.setSourceID(PacketParser.getUInt8(buffer, 2));
         action.setItemIndex(PacketParser.getUInt32(buffer, 3));
         // The status byte at index 7 is matched against the MenuStatus codes. A byte outside
         // them, such as 9, gives null, and the check below replaces that null with Unknown, so a
         // decoded action never has a null status.
         action.setStatus(MenuStatus.Companion.getByValue(buffer[7]));
         action.setLockID(PacketParser.getUInt8(buffer, 8));
         result = action;
         if(action.getStatus() == null) {
            action.setStatus(MenuStatus.Unknown);
            result = action;
         }

         return result;
      }
   }
}
