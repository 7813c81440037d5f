/*
 * Generated wiring for the web view screen. onCreate reads the intent extras into the fields,
 * requests the indeterminate progress feature and installs a notifier, all before the layout is
 * set. Setting the layout triggers onViewChanged, which finds the WebView and configures it, so
 * the page can load in the base onResume.
 */
package nl.talririx.controllers.activities.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;

import be.landeto.touringmobilis.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class WebviewActivity_ extends WebviewActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are loaded before super.onCreate so every field is in place before any base setup
        // or later resume reads it.
        loadExtras();
        // Window features must be requested before content is set, which is why this precedes
        // setContentView; it enables the spinner the chrome client toggles.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_webview);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id)
    {
        return (T) findViewById(id);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        webView = ((WebView) hasViews.internalFindViewById(R.id.wvContent));
        // configureWebView dereferences webView, so it must follow this lookup.
        configureWebView();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        // A matching item closes the screen and consumes the event; any other item goes to the
        // base handling.
        if (item.getItemId() == 16908332)
        {
            finish();
            return true;
        }
        else
        {
            return super.onOptionsItemSelected(item);
        }
    }

    private void loadExtras()
    {
        Bundle extras_ = getIntent().getExtras();
        // With no extras at all, every field keeps its declared default.
        if (extras_ == null)
        {
            return ;
        }
        // Each field is only overwritten when its key is present, so absent keys keep their
        // current values.
        if (extras_.containsKey("URL"))
        {
            url = extras_.getString("URL");
        }
        if (extras_.containsKey("SOURCE"))
        {
            source = extras_.getString("SOURCE");
        }
        if (extras_.containsKey("lba_type"))
        {
            lbaType = extras_.getInt("lba_type");
        }
        if (extras_.containsKey("lba_title"))
        {
            lbaTitle = extras_.getString("lba_title");
        }
        if (extras_.containsKey("lba_subtitle"))
        {
            lbaSubtitle = extras_.getString("lba_subtitle");
        }
        if (extras_.containsKey("lba_id"))
        {
            lbaId = extras_.getString("lba_id");
        }
        if (extras_.containsKey("lba_name"))
        {
            lbaName = extras_.getString("lba_name");
        }
        if (extras_.containsKey("lba_pin_id"))
        {
            lbaPinId = extras_.getString("lba_pin_id");
        }
        if (extras_.containsKey("lba_location"))
        {
            lbaLocation = extras_.getString("lba_location");
        }
        if (extras_.containsKey("HIDE_BACKBUTTON"))
        {
            hideBackButton = extras_.getBoolean("HIDE_BACKBUTTON");
        }
    }

    @Override
    public final void setIntent(Intent newIntent)
    {
        super.setIntent(newIntent);
        // Re-reading the extras lets a replacement intent update the fields; keys missing from it
        // leave the values loaded from the earlier intent.
        loadExtras();
    }

}
