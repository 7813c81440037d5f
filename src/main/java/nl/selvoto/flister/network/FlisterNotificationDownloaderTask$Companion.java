/*
 * Holder for the download task's companion members; it has no state and no methods.
 */
package nl.selvoto.flister.network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlisterNotificationDownloaderTask$Companion {
    private FlisterNotificationDownloaderTask$Companion() {
    }

    public FlisterNotificationDownloaderTask$Companion(DefaultConstructorMarker marker) {
        this();
    }
}
