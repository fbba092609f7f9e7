package app.socket;

import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.DataEmitter;

/**
 * One object serving as both an AsyncSocket and a DataEmitter.
 */
public interface SocketHolder extends AsyncSocket, DataEmitter {
    AsyncSocket getSocket();
}
