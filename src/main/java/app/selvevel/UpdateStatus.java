/*
 * Lifecycle and availability states a head unit row can show.
 */
package app.selvevel;

public enum UpdateStatus {
    NO_INTERNET,
    READY_TO_SEND,
    READY_TO_DOWNLOAD,
    DOWNLOADING,
    UPDATING,
    UP_TO_DATE,
    WI_FI_TRANSFER_NOT_AVAILABLE,
    ERROR,
    NONE
}
