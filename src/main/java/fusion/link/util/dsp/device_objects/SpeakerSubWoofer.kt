/*
 * Speaker or subwoofer record that implements DspObject and carries an integer deviceType.
 */
package fusion.link.util.dsp.device_objects

data class SpeakerSubWoofer(
    override var partNumber: String,
    override var modelName: String,
    override var description: String,
    override var imageFileName: String,
    var deviceType: Int
) : DspObject {


    /**
     * Leaves the description and the image file name empty.
     */
    constructor(
        partNumber: String,
        modelName: String,
        deviceType: Int
    ) : this(partNumber, modelName, "", "", deviceType)
}
