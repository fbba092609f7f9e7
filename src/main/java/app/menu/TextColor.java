/*
 * Gives a text color resource id for each state: the platform white when selected, an app color
 * resource otherwise, which is SourceState's default.
 */
package app.menu;

import fusion.link.remote.R;

public enum TextColor {
    SELECTED(android.R.color.white),
    NOT_SELECTED_OR_DISABLED(R.color.FusionGrey);

    private final int colorRes;

    TextColor(int color) {
        this.colorRes = color;
    }

    public final int getColor() {
        return colorRes;
    }
}
