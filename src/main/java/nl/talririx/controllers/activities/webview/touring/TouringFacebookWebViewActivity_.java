/*
 * Concrete activity that feeds the flow its inputs and views. onCreate reads the URL from the
 * intent, creates the GsonHelper and then sets the layout. Setting the layout makes hooks_ call
 * onViewChanged, which looks up webView and addressText and then calls loadPage. This order
 * matters: url and accountManager must already be set when loadPage runs.
 */
package nl.talririx.controllers.activities.webview.touring;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.managers.json.GsonHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TouringFacebookWebViewActivity_ extends TouringFacebookWebViewActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier hooks_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // hooks_ is made the current notifier so that the next line registers this activity with
        // hooks_; the previous notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(hooks_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        loadUrlFromIntent();
        accountManager = new GsonHelper(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the overridden setContentView, so onViewChanged and loadPage run here.
        setContentView(R.layout.activity_webview);
    }

    @Override
    public <T extends android.view.View> T internalFindViewById(int id)
    {
        return ((T)findViewById(id));
    }

    /**
     * If the extras or the "mUrl" key are missing, url is left unchanged, which on first creation
     * means null.
     */
    private void loadUrlFromIntent()
    {
        android.content.Intent intent_ = getIntent();
        android.os.Bundle extras_ = intent_ .getExtras();
        if (extras_ != null) {
            if (extras_ .containsKey("mUrl")) {
                url = extras_ .getString("mUrl");
            }
        }
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        hooks_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        hooks_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        hooks_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(android.content.Intent newIntent)
    {
        super.setIntent(newIntent);
        // Only the field is refreshed; a page that has already loaded is not reloaded here.
        loadUrlFromIntent();
    }

    public static TouringFacebookWebViewActivityBuilder builder(Context context) {
        return new TouringFacebookWebViewActivityBuilder(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Both views must exist in activity_webview, because loadPage uses them directly.
        webView = ((WebView) hasViews.internalFindViewById(R.id.wvContent));
        addressText = ((TextView) hasViews.internalFindViewById(R.id.addressText));
        loadPage();
    }

}
