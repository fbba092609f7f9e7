/*
 * Gives a border color resource id for each selection state; SourceState uses NOT_SELECTED as its
 * default border.
 */
package app.menu;

import fusion.link.remote.R;

public enum BorderColor {

    SELECTED(R.color.FusionGreen),
    NOT_SELECTED(android.R.color.transparent);

    private final int colorRes;

    BorderColor(int colorRes) {
        this.colorRes = colorRes;
    }

    public final int getColor() {
        return colorRes;
    }
}
