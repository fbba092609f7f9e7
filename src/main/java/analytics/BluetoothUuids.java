/*
 * Holds two fixed Bluetooth service UUIDs, which are parsed once when the class loads.
 */
package analytics;

import java.util.UUID;

public final class BluetoothUuids {
    public static final UUID SPP_UUID;
    public static final UUID SECONDARY_UUID;

    public BluetoothUuids() {
    }

    static {
        // The standard Serial Port Profile UUID, built on the Bluetooth base UUID.
        SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        SECONDARY_UUID = UUID.fromString("e8bca34d-fb9e-4192-ac97-78c088ae7c21");
    }
}
