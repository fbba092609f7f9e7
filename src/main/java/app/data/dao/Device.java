/*
 * Plain mutable holder for one row of the devices table: the DAO's read path fills it, and the
 * insert and replace adapters read each field back and bind it to its column.
 */
package app.data.dao;

public final class Device
{
    /**
     * Defaults to "none", but a row read with a NULL part number sets this to null, so callers
     * cannot assume it is non-null.
     */
    private String garminPartNumber = "none";

    private String deviceName = "";

    private String deviceDescription = "";

    private int type;

    private int tuneFree;

    public final String getDeviceDescription()
    {
        return this.deviceDescription;
    }

    public final void setDeviceDescription(String description)
    {
        this.deviceDescription = description;
    }

    public final String getDeviceName()
    {
        return this.deviceName;
    }

    public final void setDeviceName(String name)
    {
        this.deviceName = name;
    }

    public final String getGarminPartNumber()
    {
        return this.garminPartNumber;
    }

    public final void setGarminPartNumber(String partNumber)
    {
        this.garminPartNumber = partNumber;
    }

    public final int getTuneFree()
    {
        return this.tuneFree;
    }

    public final void setTuneFree(int tuneFree)
    {
        this.tuneFree = tuneFree;
    }

    public final int getType()
    {
        return this.type;
    }

    public final void setType(int type)
    {
        this.type = type;
    }
}
