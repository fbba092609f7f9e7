package app.socket;

import transport.Connection;
import transport.PacketSource;

/**
 * One object serving as both a Connection and a PacketSource.
 */
public interface SocketHolder extends Connection, PacketSource {
    Connection getSocket();
}
