/*
 * One-shot signals the update view model emits to its screen.
 */
package app.selvevel;

public enum UpdateUiEvent {
    RESTART_CLOSE_TIME,
    START_FILE_SENDING_ACTIVITY,
    EXIT_ACTIVITY
}
