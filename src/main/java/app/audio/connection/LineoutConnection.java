/*
 * Value holder for a line-out hookup with the same five fields as the amplifier variant plus a
 * bridged flag. The fields are set once in the constructor and read through getters; bridged is
 * the only one declared final. equals, hashCode and toString each cover all seven fields in
 * declaration-argument order, so any field added later must be added to all three to keep equal
 * objects hashing alike.
 */
package app.audio.connection;

import kotlin.jvm.internal.Intrinsics;

import util.ComposeHelpers;

import text.TextFormatter;

public final class LineoutConnection {
    private String amplifier;
    private final boolean bridged;
    private boolean connected;
    private String environment;
    private boolean parallel;
    private String speaker;
    private boolean tweeter;

    /**
     * Argument order differs from field order: bridged comes after parallel and before tweeter, so
     * callers passing positional booleans must keep that sequence.
     */
    public LineoutConnection(boolean connected, String speaker, String amplifier, String environment, boolean parallel, boolean bridged, boolean tweeter) {
        this.connected = connected;
        this.speaker = speaker;
        this.amplifier = amplifier;
        this.environment = environment;
        this.parallel = parallel;
        this.bridged = bridged;
        this.tweeter = tweeter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LineoutConnection)) {
            return false;
        }
        LineoutConnection lineoutConnection = (LineoutConnection) obj;
        // Strings go through null-safe Intrinsics.areEqual; booleans, including bridged, compare
        // with ==.
        return this.connected == lineoutConnection.connected && Intrinsics.areEqual(this.speaker, lineoutConnection.speaker) && Intrinsics.areEqual(this.amplifier, lineoutConnection.amplifier) && Intrinsics.areEqual(this.environment, lineoutConnection.environment) && this.parallel == lineoutConnection.parallel && this.bridged == lineoutConnection.bridged && this.tweeter == lineoutConnection.tweeter;
    }

    public final String getAmplifier() {
        return this.amplifier;
    }

    /**
     * Bridged is read straight from the final field set in the constructor.
     */
    public final boolean getBridged() {
        return this.bridged;
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final boolean getParallel() {
        return this.parallel;
    }

    public final String getSpeaker() {
        return this.speaker;
    }

    public final boolean getTweeter() {
        return this.tweeter;
    }

    @Override
    public int hashCode() {
        // Same fold as the amplifier variant, but bridged is inserted between parallel and
        // tweeter, adding one more multiply by 31. Example with folded part 100, parallel true,
        // bridged true, tweeter false: ((100 + 1) * 31 + 1) * 31 + 0 = 3132 * 31 = 97092.
        return ((ComposeHelpers.combineHash(this.environment, ComposeHelpers.combineHash(this.amplifier, ComposeHelpers.combineHash(this.speaker, (this.connected ? 1 : 0) * 31, 31), 31), 31) + (this.parallel ? 1 : 0)) * 31 + (this.bridged ? 1 : 0)) * 31 + (this.tweeter ? 1 : 0);
    }

    /**
     * The connection flag is exposed as isConnected rather than getConnected, and toString labels
     * it isConnected to match.
     */
    public final boolean isConnected() {
        return this.connected;
    }

    @Override
    public String toString() {
        boolean connected = this.connected;
        String speaker = this.speaker;
        String amplifier = this.amplifier;
        String environment = this.environment;
        boolean parallel = this.parallel;
        boolean tweeter = this.tweeter;
        StringBuilder sb = new StringBuilder("LineoutConnection(isConnected=");
        sb.append(connected);
        sb.append(", speaker=");
        sb.append(speaker);
        sb.append(", amplifier=");
        TextFormatter.appendFields(sb, amplifier, ", environment=", environment, ", parallel=");
        sb.append(parallel);
        sb.append(", bridged=");
        // Bridged is read from the field directly instead of through a local copy like the other
        // values.
        sb.append(this.bridged);
        sb.append(", tweeter=");
        sb.append(tweeter);
        sb.append(")");
        return sb.toString();
    }
}
