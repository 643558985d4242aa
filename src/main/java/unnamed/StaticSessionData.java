/*
 * Value object grouping app, OS and device data; equality, hashing and text all use the three
 * fields.
 */
package unnamed;

public final class StaticSessionData {

    public final AppData appData;
    public final OsData osData;
    public final DeviceData deviceData;

    public StaticSessionData(AppData appData,OsData osData,DeviceData deviceData) {
        this.appData=appData;
        this.osData=osData;
        this.deviceData=deviceData;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Each field is compared with its own equals, so every field must be non-null. A null
        // field throws NullPointerException here and in hashCode.
        if ((obj instanceof StaticSessionData)) {
            StaticSessionData other = (StaticSessionData) obj;
            if (this.appData.equals(other.appData)) {
                if (this.osData.equals(other.osData) && (this.deviceData.equals(other.deviceData))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Each step xors in one field's hash and multiplies by 1000003, so equal fields give equal
        // hashes, as equals requires.
        return ((((this.appData.hashCode() ^ 1000003) * 1000003) ^ this.osData.hashCode()) * 1000003) ^ this.deviceData.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "StaticSessionData{appData=" + this.appData + ", osData=" + this.osData + ", deviceData=" + this.deviceData + "}";
    }
}
