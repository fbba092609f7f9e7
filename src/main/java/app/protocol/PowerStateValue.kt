package app.protocol

/**
 * The power state a head unit reports (PowerStateMessage.state) is a SwitchState, ON or OFF.
 */
typealias PowerStateValue = SwitchState
