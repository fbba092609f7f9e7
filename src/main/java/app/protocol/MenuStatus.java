package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Maps menu status bytes 0 to 5 to named constants. The companion's getByValue finds a constant by
 * its byte and gives null for anything outside that set.
 */
public enum MenuStatus {
   Unknown((byte)0),
   OpenedAtRoot((byte)1),
   Opened((byte)2),
   ItemUpdated((byte)3),
   Closed((byte)4),
   Locked((byte)5);

   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   private final byte value;

   private MenuStatus(byte value)  {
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
       * Scans values() in order. On no match it returns null rather than Unknown, so a caller such
       * as MenuAction has to substitute Unknown itself.
       */
      public final MenuStatus getByValue(byte value) {
         for(MenuStatus status : MenuStatus.values()) {
            if(status.value() == value) {
               return status;
            }
         }

         return null;
      }
   }
}
