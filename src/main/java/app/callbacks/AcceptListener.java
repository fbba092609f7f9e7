package app.callbacks;

import transport.Connection;

/**
 * AcceptListener is a callback interface to define the
 * behavior that an app will get when new connection
 * request has been received.
 */
public interface AcceptListener extends CompletionListener {

    /**
     * Called whenever a new connection is accepted.
     *
     * @param connection The connection that was accepted.
     */
    void onAccepted(Connection connection);

}
