/*
 * Builds the Intent that opens TouringFacebookWebViewActivity_ and starts it for a result. The
 * start URL travels as an extra that the activity reads back in loadUrlFromIntent. startForResult
 * picks the launcher by priority: support fragment, then platform fragment, then the context as an
 * Activity. The result is delivered to whichever launcher was chosen.
 */
package nl.talririx.controllers.activities.webview.touring;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class TouringFacebookWebViewActivityBuilder
    extends ActivityIntentBuilder<TouringFacebookWebViewActivityBuilder>
{

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public TouringFacebookWebViewActivityBuilder(Context context) {
        super(context, nl.talririx.controllers.activities.webview.touring.TouringFacebookWebViewActivity_.class);
    }

    public TouringFacebookWebViewActivityBuilder url(String url) {
        // The key "mUrl" must match the one loadUrlFromIntent looks up, or the activity starts
        // with no URL and finishes at once.
        return super.extra("mUrl", url);
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
        if (supportFragment!= null) {
            supportFragment.startActivityForResult(intent, requestCode);
        } else {
            if (fragment!= null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = ((Activity) context);
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    // A plain Context cannot receive a result, so the request code is dropped and
                    // the activity is simply started.
                    context.startActivity(intent, lastOptions);
                }
            }
        }
        return new PostActivityStarter(context);
    }

}
