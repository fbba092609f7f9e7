/*
 * Holds one snapshot of a head unit row on the update screen: status, visibility, current and
 * offered versions, model name, download progress and the action run on click. Every reference
 * field is checked for null on construction, and no setters are shown, so a changed row is built
 * as a new instance through copy. equals, hashCode and toString cover all seven fields, so two
 * snapshots match only when each value, the click action included, matches.
 */
package app.selvevel;

import text.TextFormatter;
import kotlin.Unit;
import util.ComposeHelpers;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeadUnitItemUiState {
    private String currentVersion;
    private String modelName;
    private Function0<Unit> onClick;
    /**
     * Progress is stored as given; no range is enforced here, and the default is 0.
     */
    private int progress;
    private app.selvevel.UpdateStatus status;
    private String updateVersion;
    private boolean isVisible;

    /**
     * Every field must be supplied because the receiver's own values are never read; a null for
     * any reference argument throws before the new state is built.
     */
    public final HeadUnitItemUiState copy(app.selvevel.UpdateStatus status, boolean isVisible, String currentVersion, String updateVersion, String modelName, int progress, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(updateVersion, "updateVersion");
        Intrinsics.checkNotNullParameter(modelName, "modelName");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        return new HeadUnitItemUiState(status, isVisible, currentVersion, updateVersion, modelName, progress, onClick);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HeadUnitItemUiState)) {
            return false;
        }
        HeadUnitItemUiState headUnitItemUiState = (HeadUnitItemUiState) other;
        // Status is an enum constant, so an identity comparison is enough.
        if (this.status != headUnitItemUiState.status) {
            return false;
        }
        if (this.isVisible != headUnitItemUiState.isVisible) {
            return false;
        }
        if (!Intrinsics.areEqual(this.currentVersion, headUnitItemUiState.currentVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.updateVersion, headUnitItemUiState.updateVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.modelName, headUnitItemUiState.modelName)) {
            return false;
        }
        // onClick takes part in equality, so the same values paired with a different action object
        // can count as a different state.
        return this.progress == headUnitItemUiState.progress && Intrinsics.areEqual(this.onClick, headUnitItemUiState.onClick);
    }

    public final String getCurrentVersion() {
        return this.currentVersion;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final app.selvevel.UpdateStatus getStatus() {
        return this.status;
    }

    public final String getUpdateVersion() {
        return this.updateVersion;
    }

    @Override
    public int hashCode() {
        // Starts from (status hash * 31 + 1 or 0 for isVisible) * 31, threads currentVersion,
        // updateVersion, modelName and progress through the combineHash helpers with factor 31,
        // then adds the action's hash; it must stay in step with equals.
        return this.onClick.hashCode() + TextFormatter.combineHash(this.progress, ComposeHelpers.combineHash(this.modelName, ComposeHelpers.combineHash(this.updateVersion, ComposeHelpers.combineHash(this.currentVersion, ((this.status.hashCode() * 31) + (this.isVisible ? 1 : 0)) * 31, 31), 31), 31), 31);
    }

    public final boolean isVisible() {
        return this.isVisible;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("HeadUnitItemUiState(status=");
        builder.append(this.status);
        builder.append(", isVisible=");
        builder.append(this.isVisible);
        builder.append(", currentVersion=");
        TextFormatter.appendAll(builder, this.currentVersion, ", updateVersion=", this.updateVersion, ", modelName=");
        return builder.append(this.modelName).append(", progress=").append(this.progress).append(", onClick=").append(this.onClick).append(")").toString();
    }

    public HeadUnitItemUiState() {
        // Mask 127 sets all seven default bits, so every null is ignored and the result is NONE,
        // not visible, three empty strings, progress 0 and HeadUnitItemDefaultOnClick.
        this(null, false, null, null, null, 0, null, 127, null);
    }

    public HeadUnitItemUiState(app.selvevel.UpdateStatus updateStatus, boolean z, String str, String str2, String str3, int i, Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(updateStatus, "status");
        Intrinsics.checkNotNullParameter(str, "currentVersion");
        Intrinsics.checkNotNullParameter(str2, "updateVersion");
        Intrinsics.checkNotNullParameter(str3, "modelName");
        Intrinsics.checkNotNullParameter(function0, "onClick");
        this.status = updateStatus;
        this.isVisible = z;
        this.currentVersion = str;
        this.updateVersion = str2;
        this.modelName = str3;
        this.progress = i;
        this.onClick = function0;
    }

    public HeadUnitItemUiState(app.selvevel.UpdateStatus updateStatus, boolean z, String str, String str2, String str3, int i, Function0 function0, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        // Each mask bit swaps one argument for its default: 1 status, 2 isVisible, 4
        // currentVersion, 8 updateVersion, 16 modelName, 32 progress, 64 onClick. For example,
        // mask 33 keeps the given strings but resets status to NONE and progress to 0; the marker
        // argument is never read.
        this((i2 & 1) != 0 ? UpdateStatus.NONE : updateStatus, (i2 & 2) != 0 ? false : z, (i2 & 4) != 0 ? "" : str, (i2 & 8) != 0 ? "" : str2, (i2 & 16) != 0 ? "" : str3, (i2 & 32) != 0 ? 0 : i, (i2 & 64) != 0 ? HeadUnitItemDefaultOnClick.INSTANCE : function0);
    }
}
