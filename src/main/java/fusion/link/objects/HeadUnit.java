/*
 * Holds the properties of one head unit as a mutable bean that can be passed between Android
 * components through a Parcel. writeToParcel and the Parcel constructor must keep the same field
 * order, because Parcel values are read back by position. HeadUnitCreator is the CREATOR that
 * calls that constructor. Equality and hashing use only some of the fields, so two instances that
 * differ only in ESN, software version, type or part number are equal.
 */
package fusion.link.objects;

import android.os.Parcel;
import android.os.Parcelable;

public class HeadUnit implements Parcelable {

    /**
     * Only two kinds exist. The Parcel form writes REMOTE as 1 and every other value, null
     * included, as 0, which reads back as AUDIO.
     */
    public enum HeadUnitType {
        AUDIO,
        REMOTE
    }

    private String name;

    private String model;

    private String macAddress;

    private String ipAddress;

    private String esn;

    private String softwareVersion;

    private int fusionLinkPort;

    private String fusionLinkVersion;

    private HeadUnitType headUnitType;

    private String partNumber;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Compares port, link version, IP address, MAC address, model and name in that order, and
     * treats two nulls as equal. It uses getClass rather than instanceof, so an instance of a
     * subclass never equals a plain HeadUnit.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null)
            return false;
        if (getClass() != o.getClass())
            return false;
        HeadUnit b = (HeadUnit) o;
        if (fusionLinkPort != b.fusionLinkPort)
            return false;
        if (fusionLinkVersion == null) {
            if (b.fusionLinkVersion != null)
                return false;
        } else if (!fusionLinkVersion.equals(b.fusionLinkVersion))
            return false;
        if (ipAddress == null) {
            if (b.ipAddress != null)
                return false;
        } else if (!ipAddress.equals(b.ipAddress))
            return false;
        if (macAddress == null) {
            if (b.macAddress != null)
                return false;
        } else if (!macAddress.equals(b.macAddress))
            return false;
        if (model == null) {
            if (b.model != null)
                return false;
        } else if (!model.equals(b.model))
            return false;
        if (name == null) {
            if (b.name != null)
                return false;
        } else if (!name.equals(b.name))
            return false;
        return true;
    }

    /**
     * Drops the last dot-separated part only when the version has at least two dots. For "1.2.3",
     * indexOf is 1 and lastIndexOf is 3, which gives "1.2". "2.40" has equal indices and is
     * returned unchanged. The software version must be set first, because it is dereferenced
     * directly.
     */
    public String getCurrentVersionString() {
        String displayVersion = getSoftwareVersion();
        if (displayVersion.indexOf('.') < displayVersion.lastIndexOf('.')) {
            displayVersion = displayVersion.substring(0, displayVersion.lastIndexOf('.'));
        }
        return displayVersion;
    }

    public String getEsn() {
        return esn;
    }

    public int getFusionLinkPort() {
        return fusionLinkPort;
    }

    public HeadUnitType getHeadUnitType() {
        return headUnitType;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    /**
     * Combines the same six fields as equals with multiplier 31, and a null field adds 0, so equal
     * objects get equal hashes. A field added to one of these two methods needs the same change in
     * the other.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + fusionLinkPort;
        result = prime * result + ((fusionLinkVersion == null) ? 0 : fusionLinkVersion.hashCode());
        result = prime * result + ((ipAddress == null) ? 0 : ipAddress.hashCode());
        result = prime * result + ((macAddress == null) ? 0 : macAddress.hashCode());
        result = prime * result + ((model == null) ? 0 : model.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        return result;
    }

    public void setEsn(String esn) {
        this.esn = esn;
    }

    public void setFusionLinkPort(int fusionLinkPort) {
        this.fusionLinkPort = fusionLinkPort;
    }

    public void setFusionLinkVersion(String fusionLinkVersion) {
        this.fusionLinkVersion = fusionLinkVersion;
    }

    public void setHeadUnitType(HeadUnitType headUnitType) {
        this.headUnitType = headUnitType;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    @Override
    public String toString() {
        return "HeadUnit{" +
                "mName='" + name + '\'' +
                ", mModel='" + model + '\'' +
                ", mMacAddress='" + macAddress + '\'' +
                ", mIpAddress='" + ipAddress + '\'' +
                ", mEsn='" + esn + '\'' +
                ", mSoftwareVersion='" + softwareVersion + '\'' +
                ", mFusionLinkPort=" + fusionLinkPort +
                ", mFusionLinkVersion='" + fusionLinkVersion + '\'' +
                ", mHeadUnitType=" + headUnitType +
                '}';
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor reads back one by one. The
     * flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(model);
        parcel.writeString(macAddress);
        parcel.writeString(ipAddress);
        parcel.writeString(esn);
        parcel.writeString(softwareVersion);
        parcel.writeInt(fusionLinkPort);
        parcel.writeString(fusionLinkVersion);
        // Stores the type as an int: 1 for REMOTE, 0 for AUDIO or null.
        parcel.writeInt((headUnitType == HeadUnitType.REMOTE) ? 1 : 0);
        parcel.writeString(partNumber);
    }

    /**
     * Leaves every reference field null and the port at 0. Callers fill the fields through the
     * setters.
     */
    public HeadUnit() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Any mismatch would shift
     * every later value, for example reading the port int from a string slot.
     */
    protected HeadUnit(Parcel in) {
        this.name = in.readString();
        this.model = in.readString();
        this.macAddress = in.readString();
        this.ipAddress = in.readString();
        this.esn = in.readString();
        this.softwareVersion = in.readString();
        this.fusionLinkPort = in.readInt();
        this.fusionLinkVersion = in.readString();
        this.headUnitType = in.readInt() == 1 ? HeadUnitType.REMOTE : HeadUnitType.AUDIO;
        this.partNumber = in.readString();
    }

    /**
     * The framework looks up this field by its exact name to rebuild instances from a Parcel.
     */
    public static final Creator<HeadUnit> CREATOR = new HeadUnitCreator();
}
