package app.callbacks;

import com.koushikdutta.async.AsyncSocket;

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
    void onAccepted(AsyncSocket connection);

}
