/*
 * Shows a road-assistance screen. On each resume it fills three price labels from a stored JSON
 * string, wires the help button and sets up a hidden WebView. It then posts the current account's
 * name, email, phone and last known location as a form to baseUrl. The help button hides the main
 * layout and reveals that WebView, whose clients open tel: links externally and answer location
 * prompts. The WebView's current URL is the shared state: onResume posts only while it is null,
 * and onBackPressed reads it to decide whether leaving is allowed.
 */
package nl.talririx.controllers.activities.roadassist

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.RelativeLayout

import be.landeto.touringmobilis.R

import nl.talririx.ViewIds
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.controllers.dialogs.input.TextInputDialogBuilder
import nl.talririx.fmcore.analytics.logEvent
import nl.talririx.fmcore.state.LocationState
import nl.talririx.managers.account.AccountManagerBase
import nl.talririx.models.types.NavigationAction
import nl.talririx.util.AppPreferences
import nl.talririx.util.IndicatorIconMapper
import nl.talririx.views.nightmode.NightmodeTextView

import org.json.JSONException
import org.json.JSONObject

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class RoadAssistActivity : BaseActivity() {
    companion object {
        /**
         * Serves both as the form POST target in onResume and as the reference origin for
         * geolocation grants. Being a var, it can be replaced before the activity resumes.
         */
        var baseUrl: String = "https://roadassist.example/"

        private fun encodeParam(stringToEncode: String): String {
            return try {
                URLEncoder.encode(stringToEncode, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                stringToEncode
            }

        }
    }

    /**
     * A single shared listener for the dialog's OK button; cancelling only dismisses the dialog,
     * so the activity stays open.
     */
    private object CancelClickListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            di.cancel()
        }
    }

    /**
     * Routes the toolbar's close icon through onBackPressed, so it gets the same blocking check as
     * the back key.
     */
    private class BackClickListener(private val activity: RoadAssistActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.onBackPressed()
        }
    }

    /**
     * Swaps the visible screen to the WebView that onResume already configured and posted to, then
     * records an analytics event.
     */
    private class HelpMeNowClickListener(private val activity: RoadAssistActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            val container = activity.findViewById<RelativeLayout>(ViewIds.mainLayout)!!
            container.visibility = View.GONE

            val webView = activity.findViewById<WebView>(ViewIds.hiddenWebviewLayout)!!
            webView.visibility = View.VISIBLE

            logEvent("roadassist - help me now")
        }
    }

    class PhoneLinkWebViewClient(private val activity: RoadAssistActivity) : WebViewClient() {
        /**
         * Returning true consumes tel: links and hands them to whichever app handles that scheme;
         * any other URL falls through to the default, so the WebView loads it itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            if (url.startsWith("tel:")) {
                val intent = Intent(Intent.ACTION_VIEW, request.url)
                this.activity.startActivity(intent)
                return true
            }
            return super.shouldOverrideUrlLoading(view, request)
        }
    }

    class GeolocationChromeClient : WebChromeClient() {
        override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
            // Grants location access only to the assist site's origin, without remembering it
            // (retain = false), so every new request is answered again.
            val assist = Uri.parse(baseUrl)
            val asking = Uri.parse(origin)
            val allowed = asking.scheme == assist.scheme && asking.host == assist.host && asking.port == assist.port
            callback.invoke(origin, allowed, false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_road_assist)

        val toolbar = findViewById<Toolbar>(ViewIds.toolbar)

        this.setSupportActionBar(toolbar) // used ViewIds.toolbar as action bar
        // Blanks the title and swaps the up indicator for the close icon; skipped entirely if no
        // action bar was set.
        this.supportActionBar?.let {
            it.title = ""
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(IndicatorIconMapper.getIconResource(NavigationAction.CLOSE))
        }
        toolbar?.setNavigationOnClickListener(BackClickListener(this))
    }

    override fun onResume() {
        super.onResume()
        // Uses a default of three prices when the preference is unset. All three getString calls
        // run before any label is set, so one missing key leaves every label unchanged. Numbers
        // convert to text, e.g. 65 is shown as "€ 65".
        var jsonPrices = AppPreferences.getStringWithDefault(this, AppPreferences.roadAssistPrices, "{\"start-up\": 65,\"repair\": 90,\"transport\": 120}")

        if (!TextUtils.isEmpty(jsonPrices)) {
            try {
                val prices = JSONObject(jsonPrices)
                val startUp = prices.getString("start-up")
                val reparation = prices.getString("repair")
                val transport = prices.getString("transport")

                val priceStartUp = findViewById<NightmodeTextView>(ViewIds.priceStartUp)!!
                priceStartUp.text = "€ ".plus(startUp)

                val priceReparation = findViewById<NightmodeTextView>(ViewIds.priceReparation)!!
                priceReparation.text = "€ ".plus(reparation)

                val priceTransport = findViewById<NightmodeTextView>(ViewIds.priceTransport)!!
                priceTransport.text = "€ ".plus(transport)
            } catch (ex: JSONException) {
                "Exception getting prices: ".plus(ex)
            }

        }

        val button = findViewById<Button>(ViewIds.helpMeNowButton)!!
        button.setOnClickListener(HelpMeNowClickListener(this))
        // These settings are reapplied on every resume. An initial scale of 1 with overview mode
        // and a wide viewport lets the page zoom out to the screen width. JavaScript and
        // geolocation are enabled so the site can run and ask for the position that
        // GeolocationChromeClient answers.
        findViewById<WebView>(ViewIds.hiddenWebviewLayout)!!.let {
            it.setInitialScale(1)
            it.settings.javaScriptEnabled = true
            it.settings.loadWithOverviewMode = true
            it.settings.useWideViewPort = true
            it.settings.setGeolocationEnabled(true)
            it.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            it.isScrollbarFadingEnabled = false
            it.webViewClient = PhoneLinkWebViewClient(this)
            it.webChromeClient = GeolocationChromeClient()
        }

        /***
         utm_source, utm_campaign, firstName, lastName, email, latitude, longitude, plateNumber, phoneNumber
         */
        val account = AccountManagerBase.getCurrentAccount(this)
        // The subtitle is used as the email only when it matches Patterns.EMAIL_ADDRESS; otherwise
        // the title is sent unchecked. With no account, every field is an empty string.
        var email = account?.subtitle ?: ""
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            email = account?.title ?: ""
        }

        val firstName = account?.description ?: ""
        val lastName = account?.url ?: ""
        // The first tag is sent as the phone number; null or empty tags give "".
        val phoneNumber = account?.tags?.let { if (it.isNotEmpty()) it[0] else "" } ?: ""

        // With no known location, both coordinates are sent as empty strings; otherwise they
        // appear as plain text, e.g. "52.37".
        val latitude = LocationState.getLocation()?.latitude?.toString() ?: ""
        val longitude = LocationState.getLocation()?.longitude?.toString() ?: ""

        // plateNumber is always sent empty. The six %s slots are filled in order: firstName,
        // lastName, email, latitude, longitude, phoneNumber. Encoding each value stops an & or =
        // inside one from splitting it into extra fields.
        val postParamsFormat = "utm_source=ExampleApp-Android&" +
                "utm_campaign=ExampleApp&" +
                "firstName=%s&" +
                "lastName=%s&" +
                "email=%s&" +
                "latitude=%s&" +
                "longitude=%s&" +
                "plateNumber=&" +
                "phoneNumber=%s"

        val postParams = postParamsFormat.format(encodeParam(firstName),
                encodeParam(lastName), encodeParam(email), encodeParam(latitude), encodeParam(longitude), encodeParam(phoneNumber))


        // The form is posted only while no page has loaded yet, so returning to the activity
        // keeps the current page.
        findViewById<WebView>(ViewIds.hiddenWebviewLayout)!!.let {
            if (it.url == null) {
                // After encoding, the body is pure ASCII, so the UTF-8 bytes from toByteArray
                // match the text exactly.
                it.postUrl(baseUrl, postParams.toByteArray())
            }
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(ViewIds.hiddenWebviewLayout)!!
        val url = webView.url
        // Back is refused before any page has loaded and while the site's hash route shows
        // waiting, tracking or service confirmation. The dialog asks the user to cancel first, and
        // the return skips super so the activity stays open. Any other URL lets the activity close
        // normally.
        if (url == null ||
                (url.contains("#/waiting")
                        || url.contains("#/tracking")
                        || url.contains("#/service_confirmation"))) {

            // abort
            val builder = TextInputDialogBuilder(this)
            builder.setTitle(R.string.oops)
                    .setMessage(R.string.error_road_assist_cancel_first)
                    .setPositiveButton(R.string.action_ok, CancelClickListener)
                    .show()
            return
        }

        super.onBackPressed()
    }
}
