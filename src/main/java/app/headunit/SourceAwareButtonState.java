/*
 * Holds the state of one button: an image id, a click callback and a visibility value. The
 * no-argument and mask constructors supply defaults of image 0, the shared no-op
 * DefaultButtonListener and visibility 8. Value equality includes the callback, so states with
 * different listener objects differ even when image and visibility match.
 */
package app.headunit;

import text.TextFormatter;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SourceAwareButtonState {
    private int buttonImage;
    private Function0<Unit> buttonListener;
    private int buttonVisibility;

    public SourceAwareButtonState() {
        // Mask 7 sets bits 1, 2 and 4, selecting all three defaults. The trailing null fills the
        // marker parameter.
        this(0, null, 0, 7, null);
    }

    public SourceAwareButtonState(int i, Function0<Unit> function0, int i2) {
        Intrinsics.checkNotNullParameter(function0, "buttonListener");
        this.buttonImage = i;
        this.buttonListener = function0;
        this.buttonVisibility = i2;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof SourceAwareButtonState)) {
            return false;
        } else {
            SourceAwareButtonState sourceAwareButtonState = (SourceAwareButtonState) obj;
            if (this.buttonImage != sourceAwareButtonState.buttonImage) {
                return false;
            } else if (!Intrinsics.areEqual(this.buttonListener, sourceAwareButtonState.buttonListener)) {
                return false;
            } else {
                return this.buttonVisibility == sourceAwareButtonState.buttonVisibility;
            }
        }
    }

    public final int getButtonImage() {
        return this.buttonImage;
    }

    public final Function0<Unit> getButtonListener() {
        return this.buttonListener;
    }

    @Override
    public int hashCode() {
        // Integer.hashCode returns the value itself. For image 0, visibility 8 and listener hash
        // L, the result is (0*31 + L)*31 + 8 = 31L + 8.
        return Integer.hashCode(this.buttonVisibility) + ((this.buttonListener.hashCode() + (Integer.hashCode(this.buttonImage) * 31)) * 31);
    }

    @Override
    public String toString() {
        int i = this.buttonImage;
        Function0<Unit> function0 = this.buttonListener;
        int i2 = this.buttonVisibility;
        StringBuilder sb = new StringBuilder("SourceAwareButtonState(buttonImage=");
        sb.append(i);
        sb.append(", buttonListener=");
        sb.append(function0);
        sb.append(", buttonVisibility=");
        return TextFormatter.appendIntClose(sb, i2, ")");
    }

    // Default-argument constructor: each set bit in i3 selects the default for that parameter.
    public SourceAwareButtonState(int i, Function0 function0, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 1 picks image 0, bit 2 picks DefaultButtonListener.INSTANCE and bit 4 picks
        // visibility 8. Any cleared bit keeps the passed argument.
        this((i3 & 1) != 0 ? 0 : i, (i3 & 2) != 0 ? DefaultButtonListener.INSTANCE : function0, (i3 & 4) != 0 ? 8 : i2);
    }
}
