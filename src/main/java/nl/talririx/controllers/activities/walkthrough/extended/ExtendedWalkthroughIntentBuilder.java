/*
 * Builds an intent for ExtendedWalkthroughActivity_ and starts it for a result through the first
 * launcher available. A support fragment takes precedence, then a framework fragment, then the
 * context if it is an Activity.
 */
package nl.talririx.controllers.activities.walkthrough.extended;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class ExtendedWalkthroughIntentBuilder extends ActivityIntentBuilder<ExtendedWalkthroughIntentBuilder>
{

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;

    public ExtendedWalkthroughIntentBuilder(Context context)
    {
        super(context, nl.talririx.controllers.activities.walkthrough.extended.ExtendedWalkthroughActivity_.class);
    }

    @Override
    public final PostActivityStarter startForResult(int requestCode)
    {
        if(supportFragment != null)
        {
            supportFragment.startActivityForResult(intent, requestCode);
        } else
        {
            if(fragment != null)
            {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else
            {
                // A context that is not an Activity cannot receive a result, so the request code
                // is dropped and a plain start is done.
                if(context instanceof android.app.Activity)
                {
                    android.support.v4.app.ActivityCompat.startActivityForResult((android.app.Activity)context, intent, requestCode, lastOptions);
                } else
                {
                    context.startActivity(intent, lastOptions);
                }
            }
        }
        // Returned in every branch so callers can chain follow-up steps on the same context.
        return new PostActivityStarter(context);
    }
}
