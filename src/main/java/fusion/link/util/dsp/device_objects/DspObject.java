package fusion.link.util.dsp.device_objects;

/**
 * Read access to a device's description, model, part number and image file. Only the image file
 * name can be set.
 */
public interface DspObject {
    String getDescription();
    String getImageFileName();
    String getModelName();
    String getPartNumber();
    public void setImageFileName(String fileName);
}
