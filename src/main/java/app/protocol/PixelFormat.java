/*
 * Maps the image pixel-format byte to constants 0 through 4. CoverArt uses getByValue on the
 * format byte to choose between the JPEG and raw header layouts.
 */
package app.protocol;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PixelFormat {

    Reserved((byte)0),
    Monochrome2Bpp((byte)1),
    Rgb56616BppLe((byte)2),
    Rgb56616BppBe((byte)3),
    Jpg((byte)4);

    private final byte code;
    public static final PixelFormatLookup lookup = new PixelFormatLookup((DefaultConstructorMarker)null);

    private PixelFormat(byte code) {
        this.code = code;
    }

    /**
     * Delegates to the shared lookup, which scans values() linearly. It returns null for any byte
     * other than 0 through 4.
     */
    public static final PixelFormat getByValue(byte value) {
        return lookup.getByValue(value);
    }

    public final byte value() {
        return this.code;
    }

    public static final class PixelFormatLookup {

        public PixelFormatLookup(DefaultConstructorMarker $constructor_marker) {
        }

        public final PixelFormat getByValue(byte value) {
            byte wanted = value;
            PixelFormat[] formats = PixelFormat.values();
            int count = formats.length;

            for(int i = 0; i < count; ++i) {
                PixelFormat format = formats[i];
                if (format.value() == wanted) {
                    return format;
                }
            }

            return null;
        }
    }
}
