/*
 * Decodes a settings packet into an iterable list of IdValueRecord entries. decodeFromByteStream
 * reads a 32-bit record count at offset 2 and then decodes fixed 8-byte records starting at offset
 * 6. toString prints the count followed by one record per line.
 */
package app.protocol;

import bluetooth.link.PacketParser;
import java.util.ArrayList;
import java.util.Iterator;

public final class SettingsList extends Packet implements Iterable<IdValueRecord> {
   /**
    * Package-private and created empty in the constructor; add and iterator work on this list
    * directly.
    */
   ArrayList<IdValueRecord> items;

   public final boolean add(IdValueRecord item) {
      return this.items.add(item);
   }

   @Override
   public Iterator<IdValueRecord> iterator() {
      return this.items.iterator();
   }

   public static final SettingsList decodeFromByteStream(byte[] buffer) {
      SettingsList list = new SettingsList();
      long count = PacketParser.getUInt32(buffer, 2);

      // each record takes 8 bytes after the 6-byte header
      for(long i = (long)0; i < count; ++i) {
         // Record i starts at 6 plus 8 times i; for example, a count of 3 reads offsets 6, 14 and
         // 22. Null records are skipped, so the list can be shorter than the count.
         IdValueRecord item = IdValueRecord.decodeFromByteStream(buffer, (int)(i * (long)8 + (long)6));
         if (item != null) {
            list.add(item);
         }
      }

      return list;
   }

   @Override
   public String toString() {
      String newLine = System.getProperty("line.separator");
      // The number printed is the count of records actually kept, not the count read from the
      // buffer.
      String result = "SETTINGS_VIEW: " + Integer.toString(this.items.size());

      for (IdValueRecord item : this.items) {
         result = result + newLine + item.toString();
      }

      return result;
   }

   public SettingsList() {
      super(PacketType.SETTINGS);
      this.items = new ArrayList<>();
   }
}
