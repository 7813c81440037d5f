/*
 * A Runnable that deinitializes the given SDK instance and discards any exception, so the thread
 * running it continues.
 */
package nl.talririx.services.navigation;

import com.valsaren.sdk.Sdk;

final class SdkDeinitTask implements Runnable {
    final Sdk sdk;

    @Override
    public final void run() {
        try {
            this.sdk.deinitializeSdk();
        } catch (Exception unused) {
        }
    }

    SdkDeinitTask(Sdk sdk) {
        this.sdk = sdk;
    }
}
