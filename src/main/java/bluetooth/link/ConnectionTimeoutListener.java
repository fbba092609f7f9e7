package bluetooth.link;

/**
 * Has no methods. HeadUnitConnection2 casts the listener to MainController to report a watchdog
 * timeout.
 */
public interface ConnectionTimeoutListener {
}
