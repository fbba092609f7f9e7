/*
 * Immutable-by-API value holder for one amplifier hookup: a connected flag, speaker, amplifier and
 * environment strings, and parallel and tweeter flags, all set once in the constructor and exposed
 * only through getters. equals, hashCode and toString all walk the same six fields in the same
 * order, so two instances with matching fields compare equal and hash alike. String fields may be
 * null; equality treats two nulls as equal.
 */
package app.audio.connection;

import kotlin.jvm.internal.Intrinsics;

import util.ComposeHelpers;

import text.TextFormatter;

public final class AmplifierConnection {
    private String amplifier;
    private boolean connected;
    private String environment;
    private boolean parallel;
    private String speaker;
    private boolean tweeter;

    /**
     * Stores the arguments as given, with no null checks or normalisation, so whatever the caller
     * passes is what equals and the getters see.
     */
    public AmplifierConnection(boolean connected, String speaker, String amplifier, String environment, boolean parallel, boolean tweeter) {
        this.connected = connected;
        this.speaker = speaker;
        this.amplifier = amplifier;
        this.environment = environment;
        this.parallel = parallel;
        this.tweeter = tweeter;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AmplifierConnection)) {
            return false;
        }
        AmplifierConnection amplifierConnection = (AmplifierConnection) obj;
        // Booleans compare with ==, strings with Intrinsics.areEqual, which is null-safe: two null
        // speakers match, while null against "x" does not.
        return this.connected == amplifierConnection.connected && Intrinsics.areEqual(this.speaker, amplifierConnection.speaker) && Intrinsics.areEqual(this.amplifier, amplifierConnection.amplifier) && Intrinsics.areEqual(this.environment, amplifierConnection.environment) && this.parallel == amplifierConnection.parallel && this.tweeter == amplifierConnection.tweeter;
    }

    public final String getAmplifier() {
        return this.amplifier;
    }

    public final boolean getConnected() {
        return this.connected;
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
        // Folds connected, speaker, amplifier and environment through combineHash with multiplier
        // 31, then adds each boolean as 1 or 0. Example: if the folded part is 100, parallel is
        // true and tweeter false, the result is (100 + 1) * 31 + 0 = 3131.
        return (ComposeHelpers.combineHash(this.environment, ComposeHelpers.combineHash(this.amplifier, ComposeHelpers.combineHash(this.speaker, (this.connected ? 1 : 0) * 31, 31), 31), 31) + (this.parallel ? 1 : 0)) * 31 + (this.tweeter ? 1 : 0);
    }

    @Override
    public String toString() {
        boolean connected = this.connected;
        String speaker = this.speaker;
        String amplifier = this.amplifier;
        String environment = this.environment;
        boolean parallel = this.parallel;
        boolean tweeter = this.tweeter;
        StringBuilder sb = new StringBuilder("AmplifierConnection(connected=");
        sb.append(connected);
        sb.append(", speaker=");
        sb.append(speaker);
        sb.append(", amplifier=");
        // The helper receives amplifier plus the next two labels, so the parallel value appended
        // right after lands behind its label.
        TextFormatter.appendFields(sb, amplifier, ", environment=", environment, ", parallel=");
        sb.append(parallel);
        sb.append(", tweeter=");
        sb.append(tweeter);
        sb.append(")");
        return sb.toString();
    }
}
