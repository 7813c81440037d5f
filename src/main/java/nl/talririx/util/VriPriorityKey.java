/*
 * Holds a device's OAuth client id and secret plus an optional default type and subtype, with
 * value equality over all four fields.
 */
package nl.talririx.util;

import kotlin.jvm.internal.Intrinsics;

public final class VriPriorityKey {

    /**
     * These fields are public and mutable. Changing one after the key is stored in a hash set or
     * map changes its hash and breaks lookups.
     */
    public String clientId;
    public String clientSecret;
    public String defaultType;
    public String defaultSubType;

    public VriPriorityKey(String clientId, String clientSecret, String defaultType,
                          String defaultSubType) {
        // Client id and secret must be non-null or this throws, while the two defaults may be
        // null.
        Intrinsics.checkParameterIsNotNull(clientId, "clientId");
        Intrinsics.checkParameterIsNotNull(clientSecret, "clientSecret");
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.defaultType = defaultType;
        this.defaultSubType = defaultSubType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof VriPriorityKey) {
                VriPriorityKey vriPriorityKey = (VriPriorityKey) obj;
                // Compares each field null-safely, so two keys whose defaults are both null are
                // equal.
                if (Intrinsics.areEqual((Object) this.clientId, (Object) vriPriorityKey.clientId) && Intrinsics
                        .areEqual((Object) this.clientSecret, (Object) vriPriorityKey.clientSecret) && Intrinsics
                        .areEqual((Object) this.defaultType, (Object) vriPriorityKey.defaultType) && Intrinsics
                        .areEqual((Object) this.defaultSubType, (Object) vriPriorityKey.defaultSubType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        String field = this.clientId;
        int lastHash = 0;
        // Computes ((id*31 + secret)*31 + type)*31 + subtype over the fields' hashes, with null
        // counting as 0, so a key with all four fields null hashes to 0.
        int result = (field != null ? field.hashCode() : 0) * 31;
        field = this.clientSecret;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.defaultType;
        result = (result + (field != null ? field.hashCode() : 0)) * 31;
        field = this.defaultSubType;
        if (field != null) {
            lastHash = field.hashCode();
        }

        return result + lastHash;
    }

    @Override
    public final String toString() {
        // Prints all four fields in order under the VRIPriorityKey label.
        return "VRIPriorityKey(clientId=" + this.clientId + ", clientSecret=" + this.clientSecret
                + ", defaultType=" + this.defaultType + ", defaultSubType=" + this.defaultSubType
                + ")";
    }
}
