/*
 * Wraps a long read as an unsigned 64-bit value, with instance methods forwarding to static
 * helpers on the raw long.
 */
package kd;

import kotlin.UnsignedKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ULong implements Comparable {
    public static final Companion Companion = new Companion(null);

    private final long data;

    public static final ULong box_impl(long j) {
        return new ULong(j);
    }

    public static long constructor_impl(long data) {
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

    private ULong(long j) {
        this.data = j;
    }

    public final long unbox_impl() {
        return this.data;
    }

    @Override
    public int compareTo(Object other) {
        long otherData = ((ULong) other).unbox_impl();
        // In unsigned order, raw -1L stands for 18446744073709551615 and ranks above every other
        // value.
        return UnsignedKt.ulongCompare(unbox_impl(), otherData);
    }

    public static boolean equals_impl(long j, Object other) {
        // Equal only to another ULong with identical bits.
        return (other instanceof ULong) && j == ((ULong) other).unbox_impl();
    }

    /**
     * Compares two raw values directly, with no boxing or type check.
     */
    public static final boolean equals_impl0(long j, long j2) {
        return j == j2;
    }

    public static int hashCode_impl(long j) {
        return Long.hashCode(j);
    }

    public static String toString_impl(long j) {
        // No wider primitive exists, so the unsigned base-10 text comes from ulongToString; raw
        // -1L gives 18446744073709551615.
        return UnsignedKt.ulongToString(j, 10);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
