/*
 * IntentService whose worker thread is named "Parking4411". It logs each non-null intent it
 * receives as an error through TagLogger and does nothing for a null intent.
 */
package nl.talririx.services.parking;

import android.app.IntentService;
import android.content.Intent;

import nl.talririx.logging.TagLogger;

import org.jetbrains.annotations.Nullable;

public final class Parking4411IntentService extends IntentService
{
    public Parking4411IntentService()
    {
        super("Parking4411");
    }

    @Override
    protected final void onHandleIntent(@Nullable Intent intent)
    {
        if (intent != null)
        {
            TagLogger.logError(this, "Intent received: " + intent);
        }

    }
}
