/*
 * Holds one ERX row's state: status, visibility, a version string, the noOfErx and currentErxIndex
 * counters, a float progress and the click action. Fields are assigned only in the constructor,
 * and copy builds a replacement instance. equals, hashCode and toString cover the same seven
 * fields.
 */
package app.selvevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import text.TextFormatter;
import util.ComposeHelpers;

public final class ErxItemUiState {
    private int currentErxIndex;
    /**
     * noOfErx and currentErxIndex are plain ints; nothing here bounds one by the other or keeps
     * them non-negative.
     */
    private int noOfErx;

    private Function0<Unit> onClick;
    /**
     * Float progress, unlike the integer progress of the DSP row; no range is enforced here.
     */
    private float progress;

    private UpdateStatus status;
    private boolean visible;

    private String version;

    /**
     * Mask 127 has all seven low bits set, so every field falls back to its default: NONE, hidden,
     * empty version, both counters 0, progress 0.0 and the no-op click action.
     */
    public ErxItemUiState() {
        this(null, false, null, 0, 0, 0.0f, null, 127, null);
    }

    /**
     * All seven arguments are required; a null status, version or onClick fails the not-null check
     * and no instance is built.
     */
    public final ErxItemUiState copy(UpdateStatus status, boolean visible, String version, int noOfErx, int currentErxIndex, float progress, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        return new ErxItemUiState(status, visible, version, noOfErx, currentErxIndex, progress, onClick);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErxItemUiState)) {
            return false;
        }
        ErxItemUiState erxItemUiState = (ErxItemUiState) other;
        // Float.compare makes NaN equal to NaN and tells 0.0f apart from -0.0f, which plain ==
        // does not.
        return this.status == erxItemUiState.status && this.visible == erxItemUiState.visible && Intrinsics.areEqual(this.version, erxItemUiState.version) && this.noOfErx == erxItemUiState.noOfErx && this.currentErxIndex == erxItemUiState.currentErxIndex && Float.compare(this.progress, erxItemUiState.progress) == 0 && Intrinsics.areEqual(this.onClick, erxItemUiState.onClick);
    }

    public final int getCurrentErxIndex() {
        return this.currentErxIndex;
    }

    public final int getNoOfErx() {
        return this.noOfErx;
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }

    public final float getProgress() {
        return this.progress;
    }

    public final UpdateStatus getStatus() {
        return this.status;
    }

    public final String getVersion() {
        return this.version;
    }

    @Override
    public int hashCode() {
        // Seeds with status times 31 plus 1 or 0 for visible. It then passes the running value
        // through the helpers for version, noOfErx, currentErxIndex and progress, and adds
        // onClick's hash last.
        int iHashCode = this.status.hashCode() * 31;
        boolean z = this.visible;
        int i = z ? 1 : 0;
        return this.onClick.hashCode() + ComposeHelpers.hashFloat(this.progress, TextFormatter.hashInt(this.currentErxIndex, TextFormatter.hashInt(this.noOfErx, ComposeHelpers.hashString(this.version, (iHashCode + i) * 31, 31), 31), 31), 31);
    }

    public final boolean isVisible() {
        return this.visible;
    }

    @Override
    public String toString() {
        UpdateStatus updateStatus = this.status;
        boolean z = this.visible;
        String str = this.version;
        int i = this.noOfErx;
        int i2 = this.currentErxIndex;
        float f = this.progress;
        Function0<Unit> function0 = this.onClick;
        StringBuilder sb2 = new StringBuilder("ErxItemUiState(status=");
        sb2.append(updateStatus);
        sb2.append(", isVisible=");
        sb2.append(z);
        sb2.append(", version=");
        sb2.append(str);
        sb2.append(", noOfErx=");
        sb2.append(i);
        sb2.append(", currentErxIndex=");
        sb2.append(i2);
        sb2.append(", progress=");
        sb2.append(f);
        sb2.append(", onClick=");
        sb2.append(function0);
        sb2.append(")");
        return sb2.toString();
    }

    /**
     * The three reference arguments are checked before any field is written.
     */
    public ErxItemUiState(UpdateStatus status, boolean z, String version, int i, int i2, float f, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(version, "version");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.status = status;
        this.visible = z;
        this.version = version;
        this.noOfErx = i;
        this.currentErxIndex = i2;
        this.progress = f;
        this.onClick = onClick;
    }

    /**
     * Mask bits are 1 status, 2 visible, 4 version, 8 noOfErx, 16 currentErxIndex, 32 progress and
     * 64 onClick. For example, mask 40 (8 + 32) zeroes noOfErx and progress and keeps the other
     * given values.
     */
    public ErxItemUiState(UpdateStatus updateStatus, boolean z, String str, int i, int i2, float f, Function0 function0, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this((i3 & 1) != 0 ? UpdateStatus.NONE : updateStatus, (i3 & 2) != 0 ? false : z, (i3 & 4) != 0 ? "" : str, (i3 & 8) != 0 ? 0 : i, (i3 & 16) != 0 ? 0 : i2, (i3 & 32) != 0 ? 0.0f : f, (i3 & 64) != 0 ? ErxClickNoOpAction.INSTANCE : function0);
    }

    /**
     * Default click action; being shared, it lets default states compare equal on onClick.
     */
    static final class ErxClickNoOpAction extends Lambda implements Function0 {

        public static final ErxClickNoOpAction INSTANCE = new ErxClickNoOpAction();

        ErxClickNoOpAction() {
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
