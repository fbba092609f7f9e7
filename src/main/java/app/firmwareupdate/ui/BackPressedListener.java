/*
 * Declares one callback that answers a back press with a boolean result.
 */
package app.firmwareupdate.ui;

public interface BackPressedListener {
    boolean onListenerBackPressed();
}
