package app.connection

/**
 * Steps of a connection attempt started from the head unit list.
 */
enum class ConnectionState {
    WAITING,
    IS_OPENING,
    HAS_OPENED
}

/**
 * Holds the step of the current attempt. A new holder waits for the next attempt.
 */
class ConnectionStateHolder {
    var state: ConnectionState = ConnectionState.WAITING
}
