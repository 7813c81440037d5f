/*
 * Shows a web page and, for location-based items, records analytics and labels the action bar. The
 * subclass WebviewActivity_ fills the fields from intent extras, finds the WebView and calls
 * configureWebView. The chrome client then drives the title-bar spinner and answers geolocation
 * prompts. onResume loads url on every resume; when lbaTitle is non-empty it also logs an event
 * and installs a custom action bar. createIntent writes the extras under the keys the subclass
 * reads back.
 */
package nl.talririx.controllers.activities.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import java.util.HashMap;
import java.util.Map;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.fmcore.analytics.AnalyticsKt;
import nl.talririx.fmcore.data.model.reports.LbaCoordinateExt;

@SuppressLint("SetJavaScriptEnabled")
public class WebviewActivity extends BaseActivity
{

    /**
     * Stays -1 unless an extra supplies it; only the value 1 selects the informative label, every
     * other value shows the advertisement label.
     */
    protected int lbaType = -1;

    protected String lbaTitle = null;

    protected String lbaSubtitle = null;

    protected String lbaId = null;

    protected String lbaName = null;

    protected String lbaPinId = null;

    protected String lbaLocation = null;

    protected String source;

    protected String url;

    protected boolean hideBackButton = false;

    protected WebView webView;

    /**
     * Shows the indeterminate spinner while loading and decides on geolocation requests from
     * pages.
     */
    private WebChromeClient chromeClient = new WebChromeClient()
    {
        @Override
        public void onProgressChanged(WebView view, int progress)
        {
            // Progress runs up to 100, so the spinner stays visible until the page reports full
            // completion.
            if (progress != 100)
            {
                setProgressBarIndeterminateVisibility(true);
            }
            else
            {
                setProgressBarIndeterminateVisibility(false);
            }

            super.onProgressChanged(view, progress);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
            GeolocationPermissions.Callback callback)
        {
            // Permission is granted only to the page's own origin, and the final false means the
            // answer is not retained, so the page is asked again next time.
            callback.invoke(origin, isSameOrigin(origin, WebviewActivity.this.url), false);
        }
    };

    private static boolean isSameOrigin(String origin, String pageUrl)
    {
        if (origin == null || pageUrl == null)
        {
            return false;
        }
        Uri requesting = Uri.parse(origin);
        Uri page = Uri.parse(pageUrl);
        return requesting.getScheme() != null && requesting.getScheme().equalsIgnoreCase(page.getScheme())
            && requesting.getHost() != null && requesting.getHost().equalsIgnoreCase(page.getHost())
            && requesting.getPort() == page.getPort();
    }

    private WebViewClient viewClient = new WebViewClient()
    {
        // Every link is loaded inside this same view and reported as handled, so navigation does
        // not leave the activity.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url);
            return true;
        }

    };

    protected final void configureWebView()
    {
        // Together with overview mode and wide viewport, the tiny initial scale lets the page
        // start zoomed out to fit the screen.
        webView.setInitialScale( 1 );

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode( true );
        webView.getSettings().setUseWideViewPort( true );
        webView.getSettings().setGeolocationEnabled( true );

        webView.setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY );
        webView.setScrollbarFadingEnabled( false );

        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(viewClient);
        // The spinner starts hidden; onResume turns it on when the load begins.
        setProgressBarIndeterminateVisibility(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        setProgressBarIndeterminateVisibility(true);

        // Reloads on every resume, so returning to the screen refreshes the page from url.
        webView.loadUrl(url);

        // Extras that were not supplied leave their fields null, so such map entries carry null
        // values.
        if(!TextUtils.isEmpty(lbaTitle))
        {
            Map<String, String> props = new HashMap<>();
            props.put("BronVerschijning", source);
            props.put("LBA-item", lbaTitle);
            props.put("LBA-item-subtitle", lbaSubtitle);
            props.put("LBA-id", lbaId);
            props.put("LBA-Naam", lbaName);
            props.put("LBA-PinId", lbaPinId);
            props.put("LBA-PinLocatie", lbaLocation);
            AnalyticsKt.logEventWithMap("LBA-Clicked", props);
        }

        if(!TextUtils.isEmpty(lbaTitle))
        {
            // Inflated with a null parent, so any layout params on its root element are not
            // applied.
            View actionView = getLayoutInflater().inflate(R.layout.view_action_bar_custom, null);

            TextView customBtn = (TextView)actionView.findViewById(R.id.customBtn);
            TextView title = (TextView)actionView.findViewById(R.id.title);

            title.setText(getString(R.string.app_name));

            customBtn.setText(lbaType == 1 ? R.string.common_informative : R.string.common_advertisement);

            // Tapping the title behaves like the back key.
            title.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });

            // The action bar can be absent depending on the window theme, in which case the custom
            // view is skipped.
            if(getActionBar() != null)
            {
                getActionBar().setCustomView(actionView);
                getActionBar().setDisplayShowCustomEnabled(true);
            }
        }
    }

    public static Intent createIntent(Context context, String url, LbaCoordinateExt lba, String analyticsSource)
    {
        // Title, key, label and priority come from the parent item, and subtitle and pin id from
        // the pin itself. The location is joined as "latitude,longitude", for example 52.1 and 4.3
        // become "52.1,4.3".
        return createIntent(context, url, lba.parentLba.title, lba.title, lba.parentLba.key, lba.parentLba.label, lba.reportId, lba.latitude + "," + lba.longitude, lba.parentLba.priority, analyticsSource, false);
    }

    public static Intent createIntent(Context context, String url,String title, String subtitle, String idVar, String name, String pinId, String location, int type, String analyticsSource, boolean hideBackBtn)
    {
        // The keys written here must match those read in WebviewActivity_.loadExtras; the
        // generated subclass is targeted so that those extras get loaded.
        Intent intent = new Intent(context, WebviewActivity_.class);
        intent.putExtra("lba_type", type);
        intent.putExtra("lba_title", title);
        intent.putExtra("lba_subtitle", subtitle);
        intent.putExtra("lba_id", idVar);
        intent.putExtra("lba_name", name);
        intent.putExtra("lba_pin_id", pinId);
        intent.putExtra("lba_location", location);
        intent.putExtra("SOURCE", analyticsSource);
        intent.putExtra("URL", url);
        intent.putExtra("HIDE_BACKBUTTON", hideBackBtn);

        return intent;
    }

}
