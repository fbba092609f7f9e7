/*
 * Value holder for a subwoofer hookup: the shared connected, speaker, amplifier, environment and
 * parallel fields plus a phase string, bridged and internal-amp flags and a crossover type string.
 * Everything is set once in the constructor and read through getters. equals, hashCode and
 * toString cover all nine fields in constructor order, with phase and crossoverType treated as
 * strings like the other text fields.
 */
package app.audio.connection;

import kotlin.jvm.internal.Intrinsics;

import util.ComposeHelpers;

import text.TextFormatter;

public final class SubwooferConnection {
    private String amplifier;
    private boolean bridged;
    private boolean connected;
    private String crossoverType;
    private String environment;
    private boolean internalAmp;
    private boolean parallel;
    private String phase;
    private String speaker;

    /**
     * Three strings (speaker, amplifier, environment) precede parallel, then phase, two booleans
     * and crossoverType; swapping adjacent same-typed arguments compiles silently, so callers must
     * keep this order.
     */
    public SubwooferConnection(boolean connected, String speaker, String amplifier, String environment, boolean parallel, String phase, boolean bridged, boolean internalAmp, String crossoverType) {
        this.connected = connected;
        this.speaker = speaker;
        this.amplifier = amplifier;
        this.environment = environment;
        this.parallel = parallel;
        this.phase = phase;
        this.bridged = bridged;
        this.internalAmp = internalAmp;
        this.crossoverType = crossoverType;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubwooferConnection)) {
            return false;
        }
        SubwooferConnection subwooferConnection = (SubwooferConnection) obj;
        // All four nullable string fields plus phase and crossoverType use null-safe
        // Intrinsics.areEqual; the four flags use ==.
        return this.connected == subwooferConnection.connected && Intrinsics.areEqual(this.speaker, subwooferConnection.speaker) && Intrinsics.areEqual(this.amplifier, subwooferConnection.amplifier) && Intrinsics.areEqual(this.environment, subwooferConnection.environment) && this.parallel == subwooferConnection.parallel && Intrinsics.areEqual(this.phase, subwooferConnection.phase) && this.bridged == subwooferConnection.bridged && this.internalAmp == subwooferConnection.internalAmp && Intrinsics.areEqual(this.crossoverType, subwooferConnection.crossoverType);
    }

    public final String getAmplifier() {
        return this.amplifier;
    }

    public final boolean getBridged() {
        return this.bridged;
    }

    public final boolean getConnected() {
        return this.connected;
    }

    public final String getCrossoverType() {
        return this.crossoverType;
    }

    public final String getEnvironment() {
        return this.environment;
    }

    public final boolean getInternalAmp() {
        return this.internalAmp;
    }

    public final boolean getParallel() {
        return this.parallel;
    }

    public final String getPhase() {
        return this.phase;
    }

    public final String getSpeaker() {
        return this.speaker;
    }

    @Override
    public int hashCode() {
        // Phase joins the combineHash chain after parallel, then bridged and internalAmp are added
        // as 1 or 0 with a multiply by 31 each. crossoverType is not passed through combineHash
        // but dereferenced with hashCode(), so hashing requires a non-null crossoverType even
        // though equals accepts null there. Example tail: if the chain up to phase gives 10,
        // bridged true and internalAmp false, the bracket is ((10 + 1) * 31 + 0) * 31 = 10571, and
        // crossoverType's hash is added to that.
        return this.crossoverType.hashCode() + ((((ComposeHelpers.combineHash(this.phase, (ComposeHelpers.combineHash(this.environment, ComposeHelpers.combineHash(this.amplifier, ComposeHelpers.combineHash(this.speaker, (this.connected ? 1 : 0) * 31, 31), 31), 31) + (this.parallel ? 1 : 0)) * 31, 31) + (this.bridged ? 1 : 0)) * 31) + (this.internalAmp ? 1 : 0)) * 31);
    }

    @Override
    public String toString() {
        boolean connected = this.connected;
        String speaker = this.speaker;
        String amplifier = this.amplifier;
        String environment = this.environment;
        boolean parallel = this.parallel;
        String phase = this.phase;
        boolean bridged = this.bridged;
        boolean internalAmp = this.internalAmp;
        String crossoverType = this.crossoverType;
        StringBuilder sb = new StringBuilder("SubwooferConnection(connected=");
        sb.append(connected);
        sb.append(", speaker=");
        sb.append(speaker);
        sb.append(", amplifier=");
        TextFormatter.appendFields(sb, amplifier, ", environment=", environment, ", parallel=");
        sb.append(parallel);
        sb.append(", phase=");
        sb.append(phase);
        sb.append(", bridged=");
        sb.append(bridged);
        sb.append(", internalAmp=");
        sb.append(internalAmp);
        sb.append(", crossoverType=");
        // The last value and closing parenthesis go through appendAndBuild, which returns the
        // finished string instead of an explicit toString call.
        return TextFormatter.appendAndBuild(sb, crossoverType, ")");
    }
}
