/*
 * Maps source type bytes to constants. The companion's getByValue scans them and, when no constant
 * matches, logs the byte through Timber and falls back to Unknown.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;
import timber.log.Timber;

public enum SourceType {
   AM((byte)0),
   FM((byte)1),
   Aux((byte)2),
   Sirius((byte)3),
   Ipod((byte)4),
   USB((byte)5),
   DVD((byte)6),
   VHF((byte)7),
   Invalid((byte)8),
   MTP((byte)9),
   Bluetooth((byte)10),
   ARC((byte)11),
   Android((byte)13),
   PANDORA((byte)12),
   DAB((byte)14),
   AIRPLAY((byte)17),
   UPNP((byte)18),
   /**
    * Byte -1, which is 0xFF read as a signed byte, matches Unknown directly, so that value returns
    * without the debug log.
    */
   Unknown((byte)-1);

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final byte value;

   private SourceType(byte value)  {
      this.value = value;
   }

   public final byte value() {
      return this.value;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }


      /**
       * Codes 15 and 16 have no constant, so they take the logging fallback. Declaration order
       * does not matter because every code is distinct.
       */
      public final SourceType getByValue(byte value) {
         for(SourceType type : SourceType.values()) {
            if(type.value() == value) {
               return type;
            }
         }

         Timber.Forest.d("getByValue Unknown Value " + value);
         return SourceType.Unknown;
      }
   }
}
