/*
 * Wraps a short read as an unsigned 16-bit value, with instance methods forwarding to static
 * helpers on the raw short.
 */
package kd;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UShort implements Comparable {
    public static final Companion Companion = new Companion(null);

    private final short data;

    public static final UShort box_impl(short s) {
        return new UShort(s);
    }

    public static short constructor_impl(short data) {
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

    private UShort(short s) {
        this.data = s;
    }

    public final short unbox_impl() {
        return this.data;
    }

    @Override
    public int compareTo(Object other) {
        short otherData = ((UShort) other).unbox_impl();
        // Masking with 65535 lifts both values to ints in 0..65535 before comparing, so raw -1
        // (65535) ranks above 1.
        return Intrinsics.compare(unbox_impl() & 65535, otherData & 65535);
    }

    public static boolean equals_impl(short s, Object other) {
        return (other instanceof UShort) && s == ((UShort) other).unbox_impl();
    }

    public static int hashCode_impl(short s) {
        // Hashes the raw signed short, so equal UShorts share a hash.
        return Short.hashCode(s);
    }

    public static String toString_impl(short s) {
        // The same masking is used for text, so raw -32768 prints as 32768.
        return String.valueOf(s & 65535);
    }

    /**
     * Companion holds no state; its constructor takes only a marker argument.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }
}
