package app.callbacks;

import com.koushikdutta.async.AsyncSocket;

/**
 * Callback invoked when a connect attempt has completed.
 */
public interface ConnectListener {

    /**
     * Called when a connect attempt has completed.
     *
     * @param exception If not null, the exception raised by the connect attempt.
     * @param connection The resulting connection.
     */
    void onConnectCompleted(Exception exception, AsyncSocket connection);
}
