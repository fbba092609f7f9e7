package app.data.dao;

/**
 * DAO for the devices table of the Room database.
 */
public interface DeviceDao
{
    void deleteAll();

    Device[] getDevicesByPartType(int device);

    /**
     * Rows that conflict are kept as they are; the replace variant overwrites them.
     */
    void insertDevice(Device... devices);

    void insertAndReplaceDevice(Device... devices);
}
