/*
 * Runs a sign-in flow inside a WebView. It loads the start URL, checks every navigation, and when
 * a URL carrying an access token appears it pulls the token out and asks the accounts service
 * whether that account is registered. A successful check restores the user through
 * PartnerAccountService and finishes with a result. A 401 answer first calls the register endpoint
 * and then restores the user. One access-denied redirect reloads the start URL; a second one
 * finishes the activity. url, webView, addressText and accountManager must all be set before
 * loadPage runs.
 */
package nl.talririx.controllers.activities.webview.touring;

import android.net.UrlQuerySanitizer;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import be.landeto.touringmobilis.R;

import nl.talririx.controllers.activities.base.BaseActivity;
import nl.talririx.host.ActivityHost;
import nl.talririx.widget.json.JsonListener;
import nl.talririx.managers.account.AccountManagerBase;
import nl.talririx.managers.account.PartnerAccountService;
import nl.talririx.managers.json.GsonHelper;
import nl.talririx.touring.TouringRequest;

import org.json.JSONObject;

import java.util.HashMap;

public class TouringFacebookWebViewActivity extends BaseActivity {

    /**
     * Start URL of the flow; if it is null or empty, loadPage finishes the activity without
     * loading anything.
     */
    protected String url;

    protected WebView webView;

    /**
     * Shows the last non-token, non-error URL the client followed.
     */
    protected TextView addressText;

    /**
     * Supplies the context handed to every TouringRequest, so it must be non-null before a token
     * URL can arrive.
     */
    GsonHelper accountManager;

    /**
     * Token taken from the redirect URL and shared by the registration check, the register call
     * and both restoreUser calls.
     */
    String accessToken;

    /**
     * Permits exactly one reload after an access-denied redirect; the retry clears it, so a second
     * denial finishes the activity.
     */
    boolean canRetryLoad = true;

    protected final void loadPage(){
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            // Every branch below acts on the URL itself and then returns false.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The URL may carry the token in its fragment, so a plain substring test is
                    // used before parsing.
                    if (url.contains("access_token=")) {
                        accessToken = extractAccessToken(url);

                        // Check whether this account is already registered
                        final HashMap<String, String> headers = new HashMap<>();
                        headers.put("Authorization", "Bearer " + accessToken);
                        // A successful answer means the account already exists; an error status is
                        // handled by onJsonReceivedWithStatus below.
                        final TouringRequest request = new TouringRequest(accountManager.context, "GET",
                                getString(R.string.url_accounts_service) + "/api/Account/IsRegister");
                        request.listener = new JsonListener() {
                            @Override
                            public void onJsonReceived(JSONObject jsonObject) {
                                // If the host is not a PartnerAccountService, nothing happens and
                                // the activity stays open.
                                final ActivityHost host = AccountManagerBase.getAccountService(TouringFacebookWebViewActivity.this);
                                if (host instanceof PartnerAccountService) {
                                    ((PartnerAccountService) host).restoreUser(accessToken, (success, i) -> finishWithResult(success, i));
                                }
                            }

                            @Override
                            public void onJsonReceivedWithStatus(JSONObject jsonObject, int statusCode) {
                                // Only 401 leads to registration; any other error status does
                                // nothing and leaves the activity open.
                                if (statusCode == 401) {
                                    //new user create it
                                    final HashMap<String, String> registerHeaders = new HashMap<>();
                                    registerHeaders.put("Authorization", "Bearer " + accessToken);
                                    final TouringRequest registerRequest = new TouringRequest(accountManager.context, "GET",
                                            getString(R.string.url_accounts_service) + "/api/Account/RegisterExternal");
                                    registerRequest.listener = new JsonListener() {
                                        @Override
                                        public void onJsonReceived(JSONObject jsonObject) {
                                            final ActivityHost host = AccountManagerBase.getAccountService(TouringFacebookWebViewActivity.this);
                                            if (host instanceof PartnerAccountService) {
                                                ((PartnerAccountService) host).restoreUser(accessToken, (success, i) -> finishWithResult(success, i));
                                            }
                                        }

                                        @Override
                                        public void onJsonReceivedWithStatus(JSONObject jsonObject, int statusCode) {
                                            // Finishes without calling setResult, so the caller
                                            // gets the platform default RESULT_CANCELED.
                                            finish();
                                        }
                                    };
                                    registerRequest.headers = registerHeaders;
                                    registerRequest.execute();
                                }
                            }
                        };
                        request.headers = headers;
                        request.execute();
                        return false;
                    } else if (url.contains("#error=access_denied")) {
                        if (canRetryLoad) {
                            // Reloads the original start URL held in the field, not the error URL
                            // passed to this method.
                            webView.loadUrl(TouringFacebookWebViewActivity.this.url);
                            canRetryLoad = false;
                        } else {
                            finish();
                        }
                        return false;
                    } else{
                        // Any other URL is loaded and also echoed into addressText.
                        webView.loadUrl(url);
                        addressText.setText(url);
                        return false;
                    }
                }
            });
            webView.loadUrl(url);
        }
    }

    static String extractAccessToken(String url) {
        final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer() ;
        // Without this, the sanitizer drops every parameter that was not registered, and
        // access_token would never be found.
        sanitizer.setAllowUnregisteredParamaters(true);
        // The token comes in the URL fragment; turn it into a query so it can be parsed
        sanitizer.parseUrl(url.replace("/#", "/?"));
        return sanitizer.getValue("access_token");
    }

    /**
     * Maps the restore outcome to RESULT_OK or RESULT_CANCELED; the int argument is ignored.
     */
    private void finishWithResult(boolean success, int i) {
        setResult(success ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

}
