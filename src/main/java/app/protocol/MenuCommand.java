package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Fixes the byte code each menu command carries, numbered 1 to 5 in declaration order, and value()
 * returns that code.
 */
public enum MenuCommand {
   Open((byte)1),
   ItemSelect((byte)2),
   StepBack((byte)3),
   Close((byte)4),
   Exit((byte)5);

   private final byte value;

   static {
      new Companion((DefaultConstructorMarker)null);
   }

   private MenuCommand(byte value)  {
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

   }
}
