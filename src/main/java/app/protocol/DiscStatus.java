/*
 * Maps single-byte disc status codes to named constants. DiscStatus.lookup.getByValue scans
 * values() in declaration order and returns the first constant with that code. It returns null for
 * any unlisted byte, for example the gap from 10 through 15 between Dvd and Other.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum DiscStatus {

    None((byte)0),
    Ejecting((byte)1),
    Inserting((byte)2),
    Loading((byte)3),
    Error((byte)4),
    Cdda((byte)5),
    Mp3((byte)6),
    Vcd((byte)7),
    SVcd((byte)8),
    Dvd((byte)9),
    Other((byte)16),
    WrongRegion((byte)17);

    private final byte code;
    /**
     * Shared lookup instance; callers reach it as DiscStatus.lookup.
     */
    public static final DiscStatusLookup lookup = new DiscStatusLookup((DefaultConstructorMarker)null);

    private DiscStatus(byte code) {
        this.code = code;
    }

    public final byte value() {
        return this.code;
    }

    public static final class DiscStatusLookup {

        public DiscStatusLookup(DefaultConstructorMarker $constructor_marker) {
        }

        public final DiscStatus getByValue(byte value) {
            byte wanted = value;
            DiscStatus[] statuses = DiscStatus.values();
            int count = statuses.length;

            for(int i = 0; i < count; ++i) {
                DiscStatus status = statuses[i];
                if (status.value() == wanted) {
                    return status;
                }
            }

            return null;
        }
    }
}
