/*
 * Text properties shared by DSP device objects, where only imageFileName can be reassigned.
 */
package fusion.link.util.dsp.device_objects

interface DspObject {
    val description: String
    var imageFileName: String
    val modelName: String
    val partNumber: String
}
