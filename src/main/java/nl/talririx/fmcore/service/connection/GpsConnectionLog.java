/*
 * Immutable event pairing a GPS connection flag with a log text, with value equality over both
 * fields.
 */
package nl.talririx.fmcore.service.connection;

import kotlin.jvm.internal.Intrinsics;

public final class GpsConnectionLog {
    public final boolean hasGpsConnection;
    public final String log;

    public GpsConnectionLog(boolean hasGpsConnection, String log) {
        // A null log throws here, so log is never null on a constructed instance.
        Intrinsics.checkParameterIsNotNull(log, "log");
        this.hasGpsConnection = hasGpsConnection;
        this.log = log;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof GpsConnectionLog) && this.hasGpsConnection == ((GpsConnectionLog) obj).hasGpsConnection && Intrinsics.areEqual(this.log, ((GpsConnectionLog) obj).log);
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // The flag counts as 1 or 0 and is multiplied by 31 before the log's hash is added; for
        // example true gives 31 + log.hashCode().
        int i = (this.hasGpsConnection ? 1 : 0) * 31;
        String str = this.log;
        return i + (str != null ? str.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GpsConnectionLogWrapper(hasGpsConnection=" + this.hasGpsConnection + ", log=" + this.log + ")";
    }
}
