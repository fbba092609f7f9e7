/*
 * Wraps an int read as an unsigned 32-bit value. The instance methods forward to static _impl
 * helpers that work on the raw int, so the same logic serves boxed and unboxed values.
 */
package kd;

import kotlin.UnsignedKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UInt implements Comparable {
    public static final Companion Companion = new Companion(null);

    private final int data;

    public static final UInt box_impl(int i) {
        return new UInt(i);
    }

    public static int constructor_impl(int data) {
        return data;
    }

    @Override
    public boolean equals(Object obj) {
        return equals_impl(this.data, obj);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(this.data);
    }

    @Override
    public String toString() {
        return toString_impl(this.data);
    }

    private UInt(int i) {
        this.data = i;
    }

    public final int unbox_impl() {
        return this.data;
    }

    @Override
    public int compareTo(Object other) {
        int otherData = ((UInt) other).unbox_impl();
        // Compares in unsigned order, so raw -1, standing for 4294967295, ranks above 1.
        return UnsignedKt.uintCompare(unbox_impl(), otherData);
    }

    public static boolean equals_impl(int i, Object other) {
        // Equal only to another UInt with identical bits; an Integer holding the same number is
        // not equal.
        return (other instanceof UInt) && i == ((UInt) other).unbox_impl();
    }

    public static int hashCode_impl(int i) {
        return Integer.hashCode(i);
    }

    public static String toString_impl(int i) {
        // Widening to long and masking to the low 32 bits prints the unsigned value, so raw -1
        // gives 4294967295.
        return String.valueOf(i & 4294967295L);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
