package app.protocol;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds Device Info
 */
public final class SystemInfo {

    /**
     * Shared decoder. The static decode below forwards to it.
     */
    public static final Decoder Companion = new Decoder();

    /// Holds ESN, Deploy Version and DAB Tuner Version.
    private String nrxDeployVersion;
    private String dabTunerVersion;
    private String esn;

    /**
     * Fields start null and are filled only by decode, one info type per call. A getter returns
     * null until its type has been decoded.
     */
    public SystemInfo() {
    }

    /**
     * Populate the given collection with the incoming data
     *
     * @param collection holds the system info object that is being populated
     * @param infoData   the incoming data
     */
    public static final void decode(SystemInfo collection, FapiServerInfo infoData) {
        Companion.decode(collection, infoData);
    }

    /**
     * @return the NRX deploy version
     */
    public String getNrxDeployVersion() {
        return nrxDeployVersion;
    }

    /**
     * @return DAB Tuner version
     */
    public String getDabTunerVersion() {
        return dabTunerVersion;
    }

    /**
     * @return the ESN
     */
    public String getEsn() {
        return esn;
    }

    /**
     * Populate System Info collection
     */
    public static final class Decoder {
        /**
         * Populate System Info collection
         *
         * @param collection holds the system info object that is being populated
         * @param infoData   the incoming data
         */
        public void decode(SystemInfo collection, FapiServerInfo infoData) {

            // Null arguments throw here, before any field is touched.
            Intrinsics.checkNotNullParameter(collection, "collection");
            Intrinsics.checkNotNullParameter(infoData, "infoData");
            // Each call sets at most one field, so a full record needs one call per stored type. A
            // repeated type overwrites the earlier value.
            int infoType = infoData.getInfoType();
            String data = infoData.getData();


            // Only types 0, 2 and 6 are stored. Any other type, listed below or not, leaves the
            // object unchanged.
            switch (infoType) {
                case 0: collection.esn = data; break;
                // Wi-Fi firmware version is not kept
                case 1: break;
                case 2: collection.nrxDeployVersion=data; break;
                // AirPlay password is not kept
                case 3: break;
                // AirPlay added-to-home state is not kept
                case 4: break;
                // DAB STM version is not kept
                case 5: break;
                case 6: collection.dabTunerVersion = data;
                    break;
                // Bluetooth MAC address is not kept
                case 7: break;
                // model name is not kept
                case 8: break;
                default: break;
            }
        }
    }
}
