package bluetooth.link;

/**
 * Told when the watchdog of a connection times out. HeadUnitConnection2 calls it through a cast
 * to MainController.
 */
public interface ConnectionTimeoutListener {
    void onConnectionTimeout();
}
