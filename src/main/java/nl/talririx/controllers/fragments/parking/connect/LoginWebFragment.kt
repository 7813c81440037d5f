/*
 * Runs an OAuth authorization-code login or registration with a PKCE challenge inside a
 * full-screen WebView. onViewCreated configures the WebView and calls beginAuthorization, which
 * creates a fresh verifier and state and loads the authorize URL built for the current mode.
 * AuthWebViewClient sends each URL the page navigates to through handleRedirectUrl, which turns an
 * error or a matching code into the host's next step. The codeReceived flag is shared between that
 * handler, the progress callback and the host's cancel action, and it decides whether the loader
 * may be hidden when a page finishes loading.
 */
package nl.talririx.controllers.fragments.parking.connect

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import be.landeto.touringmobilis.R
import java.util.UUID
import nl.talririx.TalririxApplication
import nl.talririx.controllers.activities.base.BaseActivity
import nl.talririx.controllers.activities.parking.onboarding.ParkingOnboardingActivity
import nl.talririx.controllers.dialogs.parking.ParkingErrorDialog
import nl.talririx.controllers.fragments.base.BaseFragment
import nl.talririx.extensions.sha256
import nl.talririx.extensions.showToast
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.service.locale.SupportedLanguage
import nl.talririx.managers.locale.LocaleHelper
import nl.talririx.services.parking.Parking4411Api
import nl.talririx.services.parking.Parking4411Service
import nl.talririx.util.BuildFlavor
import org.jetbrains.anko.backgroundColor

class LoginWebFragment : BaseFragment() {
  private lateinit var webView: WebView
  /**
   * Set, together with codeChallenge and randomState, only by beginAuthorization; reading them
   * before onViewCreated throws UninitializedPropertyAccessException.
   */
  private lateinit var codeVerifier: String
  private lateinit var codeChallenge: String

  companion object {
    /**
     * A getter, so the resource string is read again on every access rather than cached.
     */
    val baseUrl get() = TalririxApplication.instance.getString(R.string.url_parking_4411_web)
  }

  private lateinit var randomState: String
  /**
   * True from the moment a valid code arrives until the token exchange fails or the host cancels;
   * while true, reaching 100% progress leaves the loader showing.
   */
  private var codeReceived = false

  /**
   * Read by beginAuthorization, so it must be set before the view is created to take effect on the
   * first load.
   */
  var mode = AccountAction.LOGIN

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
  ): View =
      WebView(inflater.context).apply {
        backgroundColor = Color.WHITE
        webView = this
      }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    (activity as? BaseActivity)?.showStatusBar()
    (activity as? ParkingOnboardingActivity)?.setChromeVisible(true)
    // Starts the authorize page without cookies from an earlier web session.
    CookieManager.getInstance().removeAllCookie()
    webView.settings.javaScriptEnabled = true
    webView.settings.loadWithOverviewMode = true
    webView.settings.useWideViewPort = true
    webView.settings.setGeolocationEnabled(true)
    webView.setInitialScale(1)
    webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    webView.isScrollbarFadingEnabled = false
    webView.webViewClient = AuthWebViewClient(this)
    webView.webChromeClient = AuthWebChromeClient(this)
    beginAuthorization(view.context)
    webView.setOnKeyListener(BackKeyListener)
  }

  private fun beginAuthorization(context: Context) {
    codeVerifier = UUID.randomUUID().toString()
    randomState = UUID.randomUUID().toString()
    // PKCE challenge: SHA-256 of the verifier, URL-safe Base64 without padding
    val challenge = Base64.encodeToString(sha256(codeVerifier), Base64.DEFAULT)
    // Base64.DEFAULT adds a trailing newline and padding; trim removes the newline, and the
    // replacements map the standard alphabet onto the URL-safe one.
    codeChallenge = challenge.replace("+", "-").replace("/", "_").replace("=", "").trim()
    val url =
        when (mode) {
          AccountAction.LOGIN -> buildLoginUrl(context)
          AccountAction.REGISTER -> buildRegisterUrl(context)
        }
    webView.loadUrl(url)
  }

  override fun onPause() {
    super.onPause()
    (activity as? CustomerLoader)?.setLoading(false)
    (activity as? ParkingOnboardingActivity)?.setChromeVisible(false)
  }

  /**
   * Returning true stops the WebView from loading the redirect it handled; false lets every other
   * URL load normally.
   */
  class AuthWebViewClient(private val fragment: LoginWebFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
      val context = view.context
      if (url != null && fragment.handleRedirectUrl(context, url)) {
        return true
      }
      return false
    }
  }

  class AuthWebChromeClient(private val fragment: LoginWebFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
      super.onProgressChanged(view, newProgress)
      // The loader shows while any page is below 100%; at 100% it is hidden only if no code is
      // being exchanged, so it stays up through the token request.
      if (newProgress < 100) {
        (fragment.activity as? CustomerLoader)?.setLoading(true)
      } else if (!fragment.codeReceived) {
        (fragment.activity as? CustomerLoader)?.setLoading(false)
      }
    }
  }

  // Handles the OAuth redirect: an error, or an authorization code with a matching state
  private fun handleRedirectUrl(context: Context, url: String): Boolean {
    try {
      val uri = Uri.parse(url)
      return if (uri == null) {
        false
      } else {
        // An error parameter takes precedence over any code in the same URL, and every error is
        // reported as handled.
        val error = uri.getQueryParameter("error")
        if (error != null) {
          if (error == "access_denied") {
            // A user refusal only navigates back, without a dialog or toast, but it is still
            // logged.
            activity?.onBackPressed()
          } else if (BuildFlavor.isTalririx()) {
            ParkingErrorDialog(context, R.string.unfortunately_common, R.string.parking_4411_error_login_action, false, null, null)
                .show()
          } else {
            showToast(context, context.getString(R.string.parking_4411_error_login_action))
          }
          logEventWithParams("parking4411 - login", AnalyticsParam("status", error))
          true
        } else {
          // A URL without both code and state is not a redirect to handle and loads normally in
          // the WebView.
          val code = uri.getQueryParameter("code") ?: return false
          val returnedState = uri.getQueryParameter("state") ?: return false
          // A state other than the one sent, or an empty code, is not handled, so a redirect from
          // an earlier attempt cannot start a token exchange.
          if (returnedState == randomState && code.isNotEmpty()) {
            codeReceived = true
            (activity as? CustomerLoader)?.setLoading(true)
            val service = Parking4411Service.getInstance(context)

            service.loginWithAuthorizationCode(code, codeVerifier) { success ->
              if (success) {
                // A session that is already running stops the flow: the user gets a toast and the
                // whole activity closes.
                if (Parking4411Service.getInstance(context).activeParkingSession != null) {
                  showToast(context, context.getString(R.string.parking_4411_error_active_session))
                  activity?.finish()
                } else {
                  (activity as? CustomerLoader)?.let { host ->
                    host.setCancelAction {
                      host.setLoading(false)
                      // Clearing the flag lets the progress callback hide the loader again after
                      // the host cancels.
                      codeReceived = false
                    }
                    host.loadCustomers { host.setLoading(false) }
                  }
                }
                logEventWithParams("parking4411 - login", AnalyticsParam("status", "successful"))
              } else {
                (activity as? CustomerLoader)?.setLoading(false)
                codeReceived = false
                // A failed exchange starts over with a new verifier and state and reloads the
                // authorize page.
                beginAuthorization(context)
                logEventWithParams(
                    "parking4411 - login", AnalyticsParam("status", "failed-to-retrieve-token"))
              }
            }
            true
          } else {
            false
          }
        }
      }
    } catch (_: Exception) {}
    return false
  }

  private fun buildLoginUrl(context: Context): String {
    return baseUrl +
        String.format(
            "/%s/authorize?response_type=code&client_id=%s&redirect_uri=%s&scope=parking&state=%s&code_challenge=%s&code_challenge_method=S256&country=%s&ui=%s",
            getLanguageCode(context),
            Parking4411Api.getClientId(context),
            Parking4411Api.getRedirectUri(context),
            randomState,
            codeChallenge,
            getCountryCode(),
            "login")
  }

  /**
   * Same request as buildLoginUrl except that ui is "register", which opens the provider's sign-up
   * screen.
   */
  private fun buildRegisterUrl(context: Context): String {
    return baseUrl +
        String.format(
            "/%s/authorize?response_type=code&client_id=%s&redirect_uri=%s&scope=parking&state=%s&code_challenge=%s&code_challenge_method=S256&country=%s&ui=%s",
            getLanguageCode(context),
            Parking4411Api.getClientId(context),
            Parking4411Api.getRedirectUri(context),
            randomState,
            codeChallenge,
            getCountryCode(),
            "register")
  }

  private fun getLanguageCode(context: Context) =
      when (LocaleHelper.getLanguage(context)) {
        // Any language other than French or Dutch, including null, maps to "en".
        SupportedLanguage.FRENCH -> "fr"
        SupportedLanguage.DUTCH -> "nl"
        else -> "en"
      }

  /**
   * The country parameter depends only on the build flavor, never on the device locale.
   */
  private fun getCountryCode() = if (BuildFlavor.isTalririx()) "nl" else "be"

  override fun getTitle() = getString(R.string.connect_4411_action)

  private object BackKeyListener : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent) =
        if (event.action == KeyEvent.ACTION_DOWN) {
          val webView = v as WebView
          if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            true
          } else false
        } else false
  }
}
