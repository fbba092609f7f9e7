/*
 * Holds the display state of one source entry: its SourceUiDto, a disabled flag, text and border
 * color choices, and a click action. Every field except uiDto can be changed through a setter. The
 * non-null fields are checked on construction and on every set, which hashCode relies on. equals
 * and hashCode cover all five fields, so states that differ only in their click function are
 * unequal, while states using the shared NoOpAction default compare equal.
 */
package app.menu;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SourceState {

    /**
     * Nullable, unlike the other reference fields; it has no setter, so it is fixed after
     * construction.
     */
    private SourceUiDto uiDto;

    private boolean shouldDisable;

    private TextColor textColor;

    private BorderColor borderColor;

    private Function0<Unit> onClick;

    /**
     * 31 is 1|2|4|8|16, so every default applies: null dto, not disabled, NOT_SELECTED_OR_DISABLED
     * text, NOT_SELECTED border and NoOpAction.
     */
    public SourceState() {
        this(null, false, null, null, null, 31, null);
    }

    @Override
    public boolean equals( Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SourceState))
            return false;
        SourceState state = ( SourceState)obj;
        if (!Intrinsics.areEqual(this.uiDto, state.uiDto))
            return false;
        if (this.shouldDisable != state.shouldDisable)
            return false;
        if (textColor != state.textColor)
            return false;
        if (borderColor != state.borderColor)
            return false;
        // Function objects compare with their own equals; NoOpAction.INSTANCE is a single shared
        // object, so default click actions match.
        if (!Intrinsics.areEqual(onClick, state.onClick))
            return false;
        return true;
    }

    public final BorderColor getBorderColor() {
        return this.borderColor;
    }

    public final Function0<Unit> getOnClick() {
        return this.onClick;
    }

    public final boolean getShouldDisable() {
        return this.shouldDisable;
    }

    public final TextColor getTextColor() {
        return this.textColor;
    }

    public final SourceUiDto getUiDto() {
        return this.uiDto;
    }

    @Override
    public int hashCode() {
        // A null uiDto contributes 0. The other fields are hashed without null checks because the
        // constructor and setters reject null. Example: a null dto that is not disabled gives
        // t*961 + b*31 + o, where t, b and o are the text color, border and click hashes.
        SourceUiDto sourceUiDto = this.uiDto;
        int result = 0;
        if (sourceUiDto != null)
            result = sourceUiDto.hashCode();
        result *= 31;
        int b = this.shouldDisable ? 1 : 0;
        result = (result + b) * 31;
        result = (result + this.textColor.hashCode()) * 31;
        result = (result + this.borderColor.hashCode()) * 31;
        return result + this.onClick.hashCode();
    }

    public final void setBorderColor(BorderColor borderColor) {
        Intrinsics.checkNotNullParameter(borderColor, "<set-?>");
        this.borderColor = borderColor;
    }

    public final void setOnClick(Function0<Unit> function0) {
        Intrinsics.checkNotNullParameter(function0, "<set-?>");
        this.onClick = function0;
    }

    public final void setShouldDisable(boolean shouldDisable) {
        this.shouldDisable = shouldDisable;
    }

    public final void setTextColor(TextColor textColor) {
        Intrinsics.checkNotNullParameter(textColor, "<set-?>");
        this.textColor = textColor;
    }

    @Override
    public String toString() {
        SourceUiDto sourceUiDto = this.uiDto;
        boolean bool = this.shouldDisable;
        TextColor textColor = this.textColor;
        BorderColor borderColor = this.borderColor;
        Function0<Unit> function0 = this.onClick;
        return "SourceState(uiDto=" + sourceUiDto + ", shouldDisable=" + bool + ", textColor=" + textColor + ", borderColor=" + borderColor + ", onClick=" + function0 + ")";
    }

    /**
     * Main constructor; it throws on a null text color, border color or click action, while uiDto
     * may be null.
     */
    public SourceState(SourceUiDto uiDto, boolean shouldDisable, TextColor textColor,
                       BorderColor borderColor, Function0<Unit> onClick) {
        Intrinsics.checkNotNullParameter(textColor, "textColor");
        Intrinsics.checkNotNullParameter(borderColor, "borderColor");
        Intrinsics.checkNotNullParameter(onClick, "onClick");

        this.uiDto = uiDto;
        this.shouldDisable = shouldDisable;
        this.textColor = textColor;
        this.borderColor = borderColor;
        this.onClick = onClick;
    }

    /**
     * Each set bit in i replaces its argument with a default: 1 sets uiDto to null, 2 sets the
     * flag to false, 4 sets the text color to NOT_SELECTED_OR_DISABLED, 8 sets the border to
     * NOT_SELECTED, and 16 sets the click action to NoOpAction.INSTANCE. Example: i = 6 keeps
     * uiDto, border and click as passed and defaults only the flag and text color. The last
     * parameter is never read.
     */
    public SourceState(SourceUiDto uiDto, boolean z, TextColor textColor, BorderColor widget, Function0 function0, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? null : uiDto, (i & 2) != 0 ? false : z,
                (i & 4) != 0 ? TextColor.NOT_SELECTED_OR_DISABLED : textColor,
                (i & 8) != 0 ? BorderColor.NOT_SELECTED : widget, (i & 16) != 0 ? NoOpAction.INSTANCE : function0);
    }
}
