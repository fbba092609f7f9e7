/*
 * Named environment entry that implements DspObject, with its part fields blank by default.
 */
package fusion.link.util.dsp.device_objects

data class EnvironmentObj(
    var name: String,
    override var description: String,
    var value: String,
    override val partNumber: String = "",
    override val modelName: String = "",
    override var imageFileName: String = ""
): DspObject {
    /**
     * The value falls back to the name.
     */
    constructor(name: String, description: String) : this(name, description, name)
}
