/*
 * Amplifier record that implements DspObject. The secondary constructors leave text fields blank,
 * and the Int one takes description before imageFileName, which reverses the primary constructor's
 * order.
 */
package fusion.link.util.dsp.device_objects

data class Amplifier(
    override var partNumber: String,
    override var modelName: String,
    override var imageFileName: String,
    override var description: String,
    var isTuneFree: Boolean
): DspObject {
    /**
     * Goes through the Int-flag constructor with 0, so isTuneFree is false.
     */
    constructor(
        partNumber: String,
        modelName: String) : this(partNumber, modelName, "", "", 0)

    /** [isTuneFree] is given as an int flag; any non-zero value means true. */
    constructor(
        partNumber: String,
        modelName: String,
        description: String,
        imageFileName: String,
        isTuneFree: Int
    ) : this(partNumber, modelName, imageFileName, description, isTuneFree != 0)
}
