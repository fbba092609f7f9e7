/*
 * Holds a four-digit lock code packed into one int as four 4-bit fields, with the first digit in
 * bits 12 to 15 and the fourth in bits 0 to 3. It can be built from a raw int or from a
 * four-character ASCII digit string, and equality and hashing both use the packed int.
 */
package app.protocol;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class LockCode {
    private int lockCode;

    public LockCode(int lockCode) {
        this.lockCode = lockCode;
    }

    public LockCode(String lockCode) {
        // Fallback code used when the string is not exactly four characters
        this.lockCode = 43690;
        if (lockCode.length() == 4) {
            this.lockCode = 0;
            byte[] bytes = lockCode.getBytes(Charsets.US_ASCII);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            setFirstNumber(bytes[0] - 0x30);
            setSecondNumber(bytes[1] - 0x30);
            setThirdNumber(bytes[2] - 0x30);
            setFourthNumber(bytes[3] - 0x30);
        }
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof LockCode) && this.lockCode == ((LockCode) other).lockCode;
    }

    public final int getFirstNumber() {
        return (this.lockCode >> 12) & 0xF;
    }

    public final int getFourthNumber() {
        return this.lockCode & 0xF;
    }

    public final int getLockCode() {
        return this.lockCode;
    }

    public final int getSecondNumber() {
        return (this.lockCode >> 8) & 0xF;
    }

    public final int getThirdNumber() {
        return (this.lockCode >> 4) & 0xF;
    }

    @Override
    public int hashCode() {
        return this.lockCode;
    }

    public final void setFirstNumber(int value) {
        // Each setter clears its own nibble with a mask and ORs the new value in; the value itself
        // is not masked, so it must be 0 to 15.
        this.lockCode = (value << 12) | (this.lockCode & 0xFFF);
    }

    public final void setFourthNumber(int value) {
        this.lockCode = value | (this.lockCode & 0xFFF0);
    }

    public final void setSecondNumber(int value) {
        this.lockCode = (value << 8) | (this.lockCode & 0xF0FF);
    }

    public final void setThirdNumber(int value) {
        this.lockCode = (value << 4) | (this.lockCode & 0xFF0F);
    }

    @Override
    public String toString() {
        return getFirstNumber() + "." + getSecondNumber() + "." + getThirdNumber() + "." + getFourthNumber() + " = " + Integer.toHexString(this.lockCode);
    }
}
