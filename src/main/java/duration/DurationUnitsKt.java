/*
 * Converts time amounts between DurationUnit values using each unit's
 * java.util.concurrent.TimeUnit; the double overload keeps fractions, while both long overloads
 * use TimeUnit's truncating, saturating conversion.
 */
package duration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.time.DurationUnit;

class DurationUnitsKt {
   public static final double convertDurationUnit(double value, DurationUnit sourceUnit, DurationUnit targetUnit) {
      Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
      Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
      // One source unit expressed in target units, which is 0 when the target is coarser because
      // TimeUnit.convert truncates; e.g. seconds to milliseconds gives 1000, so 2.5 becomes
      // 2500.0.
      long it = targetUnit.getTimeUnit$kotlin_stdlib().convert(1L, sourceUnit.getTimeUnit$kotlin_stdlib());
      // Multiply when the target unit is finer, otherwise divide by the reverse factor
      return it > 0L ? value * (double)it : value / (double)sourceUnit.getTimeUnit$kotlin_stdlib().convert(1L, targetUnit.getTimeUnit$kotlin_stdlib());
   }

   /**
    * TimeUnit.convert truncates toward zero and clamps overflowing results to Long.MAX_VALUE or
    * Long.MIN_VALUE, e.g. 1500 ms to seconds gives 1.
    */
   public static final long convertDurationUnitOverflow(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
      Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
      Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
      return targetUnit.getTimeUnit$kotlin_stdlib().convert(value, sourceUnit.getTimeUnit$kotlin_stdlib());
   }

   /**
    * Performs the same TimeUnit conversion as convertDurationUnitOverflow, so truncation and
    * clamping apply here too.
    */
   public static final long convertDurationUnit(long value, DurationUnit sourceUnit, DurationUnit targetUnit) {
      Intrinsics.checkNotNullParameter(sourceUnit, "sourceUnit");
      Intrinsics.checkNotNullParameter(targetUnit, "targetUnit");
      long convertDurationUnitOverflow = targetUnit.getTimeUnit$kotlin_stdlib().convert(value, sourceUnit.getTimeUnit$kotlin_stdlib());
      return convertDurationUnitOverflow;
   }
}
