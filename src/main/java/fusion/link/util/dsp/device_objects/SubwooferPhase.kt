/*
 * Immutable pair of an integer name id and its integer value.
 */
package fusion.link.util.dsp.device_objects

data class SubwooferPhase(val nameId: Int, val value: Int)
