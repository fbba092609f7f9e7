/*
 * Holds one DSP row's state: status, visibility, update and current version strings, an integer
 * progress, a fileNumber string and the click action. Fields are assigned only in the constructor,
 * so a change means building a new instance with copy. equals, hashCode and toString all cover the
 * same seven fields.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import text.TextFormatter;
import util.ComposeHelpers;

public final class DspItemUiState {

    private String currentVersion;

    private String fileNumber;

    /**
     * The constructors reject null here and default to EmptyClickAction, so holders can invoke it
     * without a check.
     */
    private Function0<Unit> onClick;
    private int progress;

    private UpdateStatus status;
    private boolean visible;

    private String updateVersion;

    /**
     * Mask 127 has all seven low bits set, so every field falls back to its default: NONE, hidden,
     * empty strings, progress 0 and the empty click action.
     */
    public DspItemUiState() {
        this(null, false, null, null, 0, null, null, 127, null);
    }

    /**
     * All seven arguments are required; a null status, version, fileNumber or onClick fails the
     * not-null check and no instance is built.
     */
    public final DspItemUiState copy(UpdateStatus status, boolean visible, String updateVersion, String currentVersion, int progress, String fileNumber, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(updateVersion, "updateVersion");
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(fileNumber, "fileNumber");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        return new DspItemUiState(status, visible, updateVersion, currentVersion, progress, fileNumber, onClick);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DspItemUiState)) {
            return false;
        }
        DspItemUiState dspItemUiState = (DspItemUiState) other;
        // status is compared by reference with ==. onClick takes part as well, so swapping only
        // the action for a non-equal one gives an unequal state.
        return this.status == dspItemUiState.status && this.visible == dspItemUiState.visible && Intrinsics.areEqual(this.updateVersion, dspItemUiState.updateVersion) && Intrinsics.areEqual(this.currentVersion, dspItemUiState.currentVersion) && this.progress == dspItemUiState.progress && Intrinsics.areEqual(this.fileNumber, dspItemUiState.fileNumber) && Intrinsics.areEqual(this.onClick, dspItemUiState.onClick);
    }

    public final String getCurrentVersion() {
        return this.currentVersion;
    }

    public final String getFileNumber() {
        return this.fileNumber;
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final UpdateStatus getStatus() {
        return this.status;
    }

    public final String getUpdateVersion() {
        return this.updateVersion;
    }

    @Override
    public int hashCode() {
        // Seeds with status times 31 plus 1 or 0 for visible. It then passes the running value
        // through the helpers for updateVersion, currentVersion, progress and fileNumber, and adds
        // onClick's hash last.
        int iHashCode = this.status.hashCode() * 31;
        boolean z = this.visible;
        int i = z ? 1 : 0;
        return this.onClick.hashCode() + ComposeHelpers.hashString(this.fileNumber, TextFormatter.hashInt(this.progress, ComposeHelpers.hashString(this.currentVersion, ComposeHelpers.hashString(this.updateVersion, (iHashCode + i) * 31, 31), 31), 31), 31);
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        UpdateStatus updateStatus = this.status;
        boolean z = this.visible;
        String str = this.updateVersion;
        String str2 = this.currentVersion;
        int i = this.progress;
        String str3 = this.fileNumber;
        Function0<Unit> function0 = this.onClick;
        StringBuilder sb2 = new StringBuilder("DspItemUiState(status=");
        sb2.append(updateStatus);
        sb2.append(", isVisible=");
        sb2.append(z);
        sb2.append(", updateVersion=");
        // The helper gets the update version, the currentVersion label, the current version and
        // the progress label, in that order.
        TextFormatter.appendStrings(sb2, str, ", currentVersion=", str2, ", progress=");
        sb2.append(i);
        sb2.append(", fileNumber=");
        sb2.append(str3);
        sb2.append(", onClick=");
        sb2.append(function0);
        sb2.append(")");
        return sb2.toString();
    }

    /**
     * Every reference argument is checked before any field is written, so a rejected call sets
     * nothing.
     */
    public DspItemUiState(UpdateStatus status, boolean z, String updateVersion, String currentVersion, int i, String fileNumber, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(updateVersion, "updateVersion");
        Intrinsics.checkNotNullParameter(currentVersion, "currentVersion");
        Intrinsics.checkNotNullParameter(fileNumber, "fileNumber");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.status = status;
        this.visible = z;
        this.updateVersion = updateVersion;
        this.currentVersion = currentVersion;
        this.progress = i;
        this.fileNumber = fileNumber;
        this.onClick = onClick;
    }

    /**
     * Mask bits are 1 status, 2 visible, 4 updateVersion, 8 currentVersion, 16 progress, 32
     * fileNumber and 64 onClick. For example, mask 36 (4 + 32) blanks updateVersion and fileNumber
     * and keeps the other given values.
     */
    public DspItemUiState(UpdateStatus updateStatus, boolean z, String str, String str2, int i, String str3, Function0 function0, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this((i2 & 1) != 0 ? UpdateStatus.NONE : updateStatus, (i2 & 2) != 0 ? false : z, (i2 & 4) != 0 ? "" : str, (i2 & 8) != 0 ? "" : str2, (i2 & 16) != 0 ? 0 : i, (i2 & 32) != 0 ? "" : str3, (i2 & 64) != 0 ? EmptyClickAction.INSTANCE : function0);
    }

    /**
     * Stateless default action; one shared instance means default states match on onClick.
     */
    static final class EmptyClickAction extends Lambda implements Function0 {

        public static final EmptyClickAction INSTANCE = new EmptyClickAction();

        EmptyClickAction() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public Object invoke() {
            invokeAction();
            return Unit.INSTANCE;
        }

        public final void invokeAction() {
        }
    }
}
