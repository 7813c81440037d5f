/*
 * Wraps the parking web service behind callback-based calls. Endpoint URLs are built once, in the
 * init block, from a flavor-dependent base. Each public request method runs a blocking OkHttp call
 * inside doAsync and maps the HTTP status through getResponseStatus. On OK it parses the JSON body
 * with the shared gson instance, then posts a Parking4411Result or Boolean back through uiThread.
 * The OAuth access token and customer number live in AppPreferences, stored through
 * XorBase64Codec. getOauthTokenByCode writes the token, most requests read it for their Bearer
 * header, and a 401 answer clears it. Callers read the body only after an OK status and close the
 * response on both branches.
 */
package nl.talririx.services.parking

import android.app.AlertDialog
import android.content.Context

import be.landeto.touringmobilis.R

import com.crashlytics.android.Crashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import nl.talririx.ActivityHolder
import nl.talririx.TalririxApplication
import nl.talririx.fmcore.data.common.Countries
import nl.talririx.fmcore.data.model.AnalyticsParam
import nl.talririx.fmcore.util.XorBase64Codec
import nl.talririx.fmcore.analytics.logEventWithParams
import nl.talririx.fmcore.network.WebserviceClient
import nl.talririx.models.data.parking.Parking4411Result
import nl.talririx.models.types.ApiResponseCode
import nl.talririx.services.parking.model.common.Parking4411Customer
import nl.talririx.services.parking.model.common.Parking4411LicensePlate
import nl.talririx.services.parking.model.common.Parking4411Location
import nl.talririx.services.parking.model.common.Parking4411Session
import nl.talririx.services.parking.model.responses.Parking4411ResponseError
import nl.talririx.util.AppPreferences
import nl.talririx.util.BuildFlavor
import nl.talririx.logging.TagLogger

import okhttp3.FormBody
import okhttp3.Request
import okhttp3.Response

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * A singleton whose init block runs on first access. For the touring flavor it reads a string
 * resource through TalririxApplication.instance, so that instance must exist before anything here
 * is touched.
 */
object Parking4411Api {

    const val MORE_INFO_URL = "https://www.4411.be/"

    private const val URL_BASE_DEV_FM = "https://4411.dev.navapp.example"
    private const val URL_BASE_PROD_FM = "https://4411.navapp.example"
    private const val URL_BASE_DEV_TOURING = "https://4411.dev.roadapp.example"
    /**
     * This getter has no backing field, so every access reads the resource again. Only the init
     * block reads it, once, to pick URL_BASE.
     */
    private val URL_BASE_PROD_TOURING get() = TalririxApplication.instance.getString(R.string.url_parking_4411)

    /**
     * These URL fields have no initializer, so the init block must assign every one of them.
     * Kotlin rejects the object if one is left unassigned.
     */
    private val URL_BASE: String
    internal val COUNTRY_CODE: String
    internal val URL_OAUTH_TOKEN: String

    private val URL_PARKING_LOCATIONS: String
    private val URL_VALIDATE_PARKING_CODE_DEV: String
    private val URL_PARKING_LOCATIONS_ALT_DEV: String


    internal val URL_GET_LOCATION: String
    internal val URL_CUSTOMERS: String
    internal val URL_LICENSE_PLATES: String

    internal val URL_LICENSE_PLATE: String
    internal val URL_START_SESSION: String
    internal val URL_STOP_SESSION: String
    internal val URL_LOG_OUT: String
    internal val URL_GET_ALL_SESSIONS: String
    internal val URL_GET_SESSION: String
    internal val URL_VALIDATE_PARKING_CODE: String
    internal val URL_PARKING_LOCATIONS_ALT: String

    /**
     * Shared by every parse and by the start-session payload. The pattern has no zone, so
     * timestamps are read and written in the device's default time zone.
     */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()

    /**
     * Sent as client_id both in the authorization-code exchange and in the token revocation done
     * by logout.
     */
    fun getClientId(context: Context): String {
        return context.getString(R.string.parking_4411_client_id_prod)
    }

    /**
     * Sent as redirect_uri in getOauthTokenByCode. Under OAuth 2.0 it must equal the redirect URI
     * used when the authorization code was requested.
     */
    fun getRedirectUri(context: Context): String {
        return "${context.getString(R.string.app_scheme)}://parking4411"
    }

    /**
     * URL_BASE is set first because every endpoint assignment below concatenates it.
     */
    init {
        // Any flavor that is neither touring nor talririx uses the talririx production
        // base.
        URL_BASE = when {
            BuildFlavor.isTouring() -> URL_BASE_PROD_TOURING
            BuildFlavor.isTalririx() -> URL_BASE_PROD_FM
            else -> URL_BASE_PROD_FM
        }

        // Index 0 is passed for the talririx flavor and 1 for any other, and the result is
        // upper-cased. The code later prefixes location codes as "<COUNTRY_CODE>-<locationCode>".
        COUNTRY_CODE = Countries.getCode(if (BuildFlavor.isTalririx()) 0 else 1).toUpperCase()

        URL_OAUTH_TOKEN = URL_BASE + "/oauth/token"

        URL_PARKING_LOCATIONS = URL_BASE + "/locations"
        URL_VALIDATE_PARKING_CODE_DEV = URL_BASE + "/isValidCode/"
        URL_PARKING_LOCATIONS_ALT_DEV = URL_BASE + "/locations"

        // The %s placeholders in these templates are filled with String.format at call time. Here
        // it takes the country-prefixed location code.
        URL_GET_LOCATION = URL_BASE + "/locations/%s"
        URL_CUSTOMERS = URL_BASE + "/customer/customers"
        URL_LICENSE_PLATES = URL_BASE + "/customer/customers/%s/license-plates"

        // Two placeholders: the customer number first, then the license plate.
        URL_LICENSE_PLATE = URL_BASE + "/customer/customers/%s/license-plates/%s"
        URL_START_SESSION = URL_BASE + "/parking/sessions"
        URL_STOP_SESSION = URL_BASE + "/parking/sessions/%s"
        URL_LOG_OUT = URL_BASE + "/oauth/revoke-token"
        URL_GET_ALL_SESSIONS = URL_BASE + "/sessions"
        URL_GET_SESSION = URL_BASE + "/sessions/%s"
        URL_VALIDATE_PARKING_CODE = URL_BASE + "/isValidCode/"
        URL_PARKING_LOCATIONS_ALT = URL_BASE + "/locations"
    }

    /**
     * Query parameter names used only by getAllRecentSessions.
     */
    private const val SESSION_ITEMS_PER_PAGE = "items_per_page"
    private const val SESSION_PAGE_NUMBER = "page_number"
    private const val SESSION_SINCE_PARAMETER = "started_since"

    /**
     * The page size sent as items_per_page when fetching session history.
     */
    const val HISTORY_ITEMS_PER_PAGE = 100

    /**
     * Builds the path as longitude before latitude. For example, lon 4.35, lat 50.85, radius 500f
     * and limit 20 give ".../locations/4.35/50.85/500.0/20", because a Float prints with ".0". The
     * customerNumber query is appended only when a non-empty customer number is stored.
     */
    fun getParkingLocationsInArea(context: Context, latitude: Double, longitude: Double, radius: Float, limit: Int, callback: (Parking4411Result<List<Parking4411Location>>) -> Unit) {
        doAsync {

            val customerNumber = getCustomerNumber(context)

            val url = URL_PARKING_LOCATIONS_ALT + "/$longitude/$latitude/$radius/$limit${if (customerNumber.isNullOrEmpty()) "" else "?customerNumber=$customerNumber"}"

            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()

            val response = executeRequest(request)
            // getResponseStatus consumes the body only for a 400 answer. On the OK branch below
            // the body is therefore still unread and can be parsed.
            val responseStatus = getResponseStatus(context,response)
            if (responseStatus.isOk()) {
                val parkingLocations = gson.fromJson<List<Parking4411Location>>(response?.body()?.string(), object : TypeToken<List<Parking4411Location>>() {}.type)
                // The response is closed after the body string is taken. The else branch closes it
                // too, so the connection is released on both paths.
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, parkingLocations))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, null))
                }
            }
        }
    }


    /**
     * The code is appended directly after the trailing slash of the validation path. Every non-OK
     * result gives false, including NO_RESPONSE when the call throws.
     */
    fun isValidParkingCode(context: Context, code: String, callback: (Boolean) -> Unit) {
        doAsync {

            val request = WebserviceClient.createRequest(context, URL_VALIDATE_PARKING_CODE + "$code")
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()

            val response = executeRequest(request)
            val responseOk = getResponseStatus(context,response).isOk()
            response?.close()
            uiThread {
                callback(responseOk)
            }

        }
    }

    fun getParkingLocationDetailsFromCode(context: Context, locationCode: String, callback: (Parking4411Result<Parking4411Location>) -> Unit) {
        doAsync {

            // The server expects the country-prefixed form. Location "123" becomes
            // "<COUNTRY_CODE>-123" before it is inserted into the path.
            val url = String.format(URL_GET_LOCATION, "$COUNTRY_CODE-$locationCode")

            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()
            val response = executeRequest(request)
            val responseStatus = getResponseStatus(context,response)
            if (responseStatus.isOk()) {
                val parkingApi4411SingleLocationResult = gson.fromJson(response?.body()?.string(), Parking4411Location::class.java)
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, parkingApi4411SingleLocationResult))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, null))
                }
            }
        }
    }

    /**
     * Lists the customers tied to the logged-in account. The caller can pass one of them on to
     * getLicensePlatesForCustomer or startParkingSession.
     */
    fun getCustomersForAccount(context: Context, callback: (Parking4411Result<List<Parking4411Customer>>) -> Unit) {
        doAsync {
            val request = WebserviceClient.createRequest(context, URL_CUSTOMERS)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()
            val response = executeRequest(request)
            val responseStatus = getResponseStatus(context,response)
            if (responseStatus.isOk()) {
                val parking4411Customers = gson.fromJson<List<Parking4411Customer>>(response?.body()?.string(), object : TypeToken<List<Parking4411Customer>>() {}.type)
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, parking4411Customers))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, null))
                }
            }
        }
    }

    /**
     * If no customer is passed, the customer number saved locally is used
     */
    fun getLicensePlatesForCustomer(context: Context, customer: Parking4411Customer? = null, callback: (Parking4411Result<List<Parking4411LicensePlate>>) -> Unit) {
        doAsync {
            // An explicit customer wins over the number stored by saveCustomerNumber.
            val customerNumber = customer?.number ?: getCustomerNumber(context)
            val url = String.format(URL_LICENSE_PLATES, customerNumber)
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()
            val response = executeRequest(request)
            val responseStatus = getResponseStatus(context,response)
            if (responseStatus.isOk()) {
                val parking4411LicensePlates = gson.fromJson<List<Parking4411LicensePlate>>(response?.body()?.string(), object : TypeToken<List<Parking4411LicensePlate>>() {}.type)
                response?.close()
                uiThread {
                    callback(Parking4411Result(responseStatus, parking4411LicensePlates))
                }
            } else {
                response?.close()
                // The analytics event is sent only on the failure branch. Success is reported to
                // the caller alone.
                logEventWithParams("Parking - load license plates", AnalyticsParam("status", "generic error"))
                uiThread {
                    callback(Parking4411Result(responseStatus, null))
                }
            }
        }
    }

    /**
     * Targets the stored customer number, not a passed customer, and issues an HTTP DELETE. The
     * callback receives true only when the status maps to OK, that is, on HTTP 200.
     */
    fun deleteLicensePlateForCustomer(context: Context, licensePlate: String, callback: (Boolean) -> Unit) {
        doAsync {

            val customerNumber = getCustomerNumber(context)
            val url = String.format(URL_LICENSE_PLATE, customerNumber, licensePlate)
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .delete()
                    .build()
            val response = executeRequest(request)

            val responseStatus = getResponseStatus(context,response)
            if (!responseStatus.isOk()) {
                logEventWithParams("Parking - delete license plate", AnalyticsParam("status", "generic error"))
            }
            logEventWithParams("Parking - delete license plate", AnalyticsParam("status", "success"))
            response?.close()
            uiThread {
                callback(responseStatus.isOk())
            }
        }
    }

    fun addLicensePlateToCustomer(context: Context, licensePlate: String, callback: (Boolean) -> Unit) {
        doAsync {
            val customerNumber = getCustomerNumber(context)
            // URL_LICENSE_PLATES has a single placeholder, so only customerNumber lands in the
            // path. The plate itself travels as the licenseplate form field.
            val url = String.format(URL_LICENSE_PLATES, customerNumber, licensePlate)
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .post(FormBody.Builder().add("licenseplate", licensePlate).build())
                    .build()
            val response = executeRequest(request)

            val responseStatus = getResponseStatus(context,response)
            if (!responseStatus.isOk()) {
                TagLogger.logError(this, "[getLicensePlatesForCustomer] Error 4411; " + responseStatus)
                logEventWithParams("Parking - add license plate", AnalyticsParam("status", "generic error"))
            } else {
                logEventWithParams("Parking - add license plate", AnalyticsParam("status", "success"))
            }
            response?.close()
            uiThread {
                callback(responseStatus.isOk())
            }
        }
    }

    /**
     * The location code travels twice. It goes raw inside the JSON payload and country-prefixed in
     * the locationCode query parameter. The customer falls back to the stored number as in
     * getLicensePlatesForCustomer.
     */
    fun startParkingSession(context: Context, parkingLocationCode: String, customer: Parking4411Customer? = null, licensePlate: Parking4411LicensePlate, callback: (Parking4411Result<Parking4411Session>) -> Unit) {
        doAsync {

            val customerNumber = customer?.number ?: getCustomerNumber(context)

            val postData = Parking4411StartSessionPostData(licensePlateNumber = licensePlate.number, customerNumber = customerNumber, locationCode = parkingLocationCode)
            val url = URL_START_SESSION + "?locationCode=$COUNTRY_CODE-$parkingLocationCode"
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .post(FormBody.Builder().add("data", gson.toJson(postData)).build())
                    .build()

            val response = executeRequest(request)
            val apiResult = getResponseStatus(context,response)
            if (apiResult.isOk()) {
                // On success the body holds the newly created session, which the caller can later
                // pass to stopParkingSession.
                val parking4411Session = gson.fromJson(response?.body()?.string(), Parking4411Session::class.java)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, parking4411Session))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, null))
                }
            }
        }
    }

    /**
     * Stopping is a POST of stop=true to the session's own URL, keyed by the session id. On
     * success the server's updated session replaces the caller's copy through the callback.
     */
    fun stopParkingSession(context: Context, parking4411Session: Parking4411Session, callback: (Parking4411Result<Parking4411Session>) -> Unit) {
        doAsync {
            val url = String.format(URL_STOP_SESSION, parking4411Session.id)
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .post(FormBody.Builder().add("stop", "true").build())
                    .build()

            val response = executeRequest(request)
            val apiResult = getResponseStatus(context,response)
            if (apiResult.isOk()) {
                val updatedSession = gson.fromJson<Parking4411Session>(response?.body()?.string(), Parking4411Session::class.java)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, updatedSession))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, null))
                }
            }
        }
    }

    fun getAllRecentSessions(context: Context, page: Int = 1, callback: (Parking4411Result<List<Parking4411Session>>) -> Unit) {
        doAsync {
            // Requests sessions started within the last year, one page at a time. For example,
            // page 2 yields "?started_since=-1y&page_number=2&items_per_page=100".
            val url = URL_GET_ALL_SESSIONS + "?$SESSION_SINCE_PARAMETER=-1y&$SESSION_PAGE_NUMBER=$page&$SESSION_ITEMS_PER_PAGE=$HISTORY_ITEMS_PER_PAGE"
            val request = WebserviceClient.createRequest(context, url)
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()

            val response = executeRequest(request)
            val apiResult = getResponseStatus(context,response)
            if (apiResult.isOk()) {
                val sessions = gson.fromJson<List<Parking4411Session>>(response?.body()?.string(), object : TypeToken<List<Parking4411Session>>() {}.type)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, sessions))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, null))
                }
            }
        }
    }

    /**
     * Exchanges an authorization code plus its code_verifier (the PKCE flow) for tokens. This
     * request carries no Authorization header because no token exists yet. Only accessToken is
     * kept, through saveOAuthToken. The callback's Boolean mirrors whether the status was OK.
     */
    fun getOauthTokenByCode(context: Context, code: String, codeVerifier: String, callback: (Parking4411Result<Boolean>) -> Unit) {
        doAsync {
            val formBody = FormBody.Builder()
                    .add("client_id", getClientId(context))
                    .add("grant_type", "authorization_code")
                    .add("code", code)
                    .add("redirect_uri", getRedirectUri(context))
                    .add("code_verifier", codeVerifier)
                    .build()

            val request = WebserviceClient.createRequest(context, URL_OAUTH_TOKEN)
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .post(formBody)
                    .build()

            val response = executeRequest(request)

            val apiResult = getResponseStatus(context,response)
            if (apiResult.isOk()) {
                val oAuthToken = gson.fromJson(response?.body()?.string(), Parking4411AuthToken::class.java)?.accessToken
                saveOAuthToken(context, oAuthToken)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, true))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, false))
                }
            }
        }
    }

    fun logout(context: Context, callback: (Parking4411Result<Boolean>) -> Unit) {
        doAsync {
            // A missing or empty stored token reads as null. That case reports OK and true at
            // once, without any network call.
            val oAuthToken = getOAuthToken(context)
            if (oAuthToken == null) {
                uiThread {
                    callback(Parking4411Result(ApiResponseCode.OK, true))
                }
            } else {
                val formBody = FormBody.Builder()
                        .add("token", oAuthToken ?: "")
                        .add("client_id", getClientId(context))
                        .build()

                // Revokes the token by posting it with client_id as a form-encoded body. The
                // callback's Boolean is true only when the revocation returns HTTP 200.
                val request = WebserviceClient.createRequest(context, URL_LOG_OUT)
                        .header("Content-Type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build()

                val response = executeRequest(request)
                val apiResult = getResponseStatus(context,response)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, apiResult.isOk()))
                }
            }

        }
    }

    fun getSessionById(context: Context, sessionId: Int, callback: (Parking4411Result<Parking4411Session>) -> Unit) {
        doAsync {
            // The Int id is rendered through the %s placeholder. For example, id 42 gives
            // ".../sessions/42".
            val request = WebserviceClient.createRequest(context, String.format(URL_GET_SESSION, sessionId))
                    .header("Authorization", "Bearer ${getOAuthToken(context)}")
                    .get()
                    .build()

            val response = executeRequest(request)
            val apiResult = getResponseStatus(context,response)
            if (apiResult.isOk()) {
                val session = gson.fromJson<Parking4411Session>(response?.body()?.string(), Parking4411Session::class.java)
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, session))
                }
            } else {
                response?.close()
                uiThread {
                    callback(Parking4411Result(apiResult, null))
                }
            }
        }
    }

    /**
     * Turns an HTTP response into an ApiResponseCode, and some codes trigger side effects. Only
     * 200 counts as OK, so a 201 or 204 falls to OTHER. Because a 400 consumes the body here,
     * callers must not read the body of a non-OK response afterward.
     */
    internal fun getResponseStatus(context: Context, response: Response?): ApiResponseCode {
        return when (response?.code()) {
            200 -> ApiResponseCode.OK
            404 -> ApiResponseCode.NOT_FOUND
            500 -> {
                log500Response()
                ApiResponseCode.OTHER
            }
            400 -> {
                // An error body that parses to null, or has no content, falls to OTHER through the
                // safe calls.
                val content = gson.fromJson(
                        response?.body()?.string(),
                        Parking4411ResponseError::class.java)?.content
                if ("payment_method_not_eligible" == content?.message) {
                    logEventWithParams("parking - session start", AnalyticsParam("status", "payment ineligible"))
                    ApiResponseCode.INVALID_PAYMENT_METHOD
                } else {
                    ApiResponseCode.OTHER
                }
            }
            401 -> {
                logEventWithParams("parking - session start", AnalyticsParam("status", "logout"))
                // The stored token is cleared, so isUserLoggedIn turns false and later requests go
                // out without a stored token.
                Parking4411Api.saveOAuthToken(context, null)
                // The dialog appears only in the talririx flavor and only when an activity is
                // currently held; otherwise nothing is shown.
                if (BuildFlavor.isTalririx()) {
                    TalririxApplication.instance.let {
                        val currentActivity = ActivityHolder.getCurrentActivity()
                        if (currentActivity != null) {
                            // getResponseStatus runs inside doAsync on a background thread, and
                            // Android dialogs must be built and shown on the UI thread.
                            currentActivity.runOnUiThread {
                                AlertDialog.Builder(currentActivity)
                                        .setTitle(R.string.parking_invalid_token_dialog_title)
                                        .setMessage(R.string.parking_invalid_token_dialog_description)
                                        .setPositiveButton(android.R.string.ok, null).create().show()
                            }
                        }
                    }
                }
                ApiResponseCode.INVALID_TOKEN
            }
            // A null response comes from executeRequest catching an exception, for example a
            // network failure.
            null -> {
                ApiResponseCode.NO_RESPONSE
            }
            else -> {
                ApiResponseCode.OTHER
            }
        }
    }

    /**
     * Walks the current stack and keeps the last frame whose class name contains
     * "Parking4411Api$", such as a doAsync lambda of this object. Because later array entries are
     * outer callers, this picks the outermost such frame. The location stays empty if none match.
     */
    private fun log500Response() {
        val stackTrace = Thread.currentThread().stackTrace
        var location = ""
        for (stackTraceElement in stackTrace) {
            if (stackTraceElement.className.contains("Parking4411Api$")) {
                    location = stackTraceElement.className
            }
        }
        Crashlytics.log("[PARKING] Server responsed with 500 after: " + location)
    }

    /**
     * Checks only that a non-empty token is stored locally. It makes no server call, so an expired
     * token still counts until a 401 clears it.
     */
    fun isUserLoggedIn(context: Context): Boolean {
        return !getOAuthToken(context).isNullOrEmpty()
    }

    /**
     * Runs the call synchronously, so it must be called off the main thread, as the doAsync blocks
     * here do. Any exception is logged and turned into null, which getResponseStatus maps to
     * NO_RESPONSE. The caller owns the returned Response and must close it.
     */
    internal fun executeRequest(request: Request) = try {
        WebserviceClient.getClient().newCall(request).execute()
    } catch (e: Exception) {
        TagLogger.logError(this, "Exception executing request: " + e)
        null
    }

    fun saveOAuthToken(context: Context, token: String?) {
        // A null token stores null, which clears the preference. A non-null token is passed
        // through XorBase64Codec before being written.
        AppPreferences.setString(context, AppPreferences.authToken4411, token?.run { XorBase64Codec.encodeString(token) })
    }

    fun getOAuthToken(context: Context): String? {
        val token = AppPreferences.getString(context, AppPreferences.authToken4411)
        // A missing or empty preference returns null, so isUserLoggedIn and logout treat both the
        // same way. Otherwise the XorBase64Codec encoding applied by saveOAuthToken is reversed.
        return if (token.isNullOrEmpty()) {
            null
        } else {
            XorBase64Codec.decodeString(token)
        }
    }

    fun saveCustomerNumber(context: Context, customerNumber: String?) {
        // Stored the same way as the token: null clears the preference, and otherwise the value
        // goes through XorBase64Codec.
        AppPreferences.setString(context, AppPreferences.customerNumber4411, customerNumber?.run { XorBase64Codec.encodeString(customerNumber) })
    }

    fun getCustomerNumber(context: Context): String? {
        val customerNumber = AppPreferences.getString(context, AppPreferences.customerNumber4411)
        // A missing or empty value returns null. getParkingLocationsInArea then omits the
        // customerNumber query, and the license-plate and session calls depend on a stored value
        // being present.
        return if (customerNumber.isNullOrEmpty()) {
            null
        } else {
            XorBase64Codec.decodeString(customerNumber)
        }
    }

    /**
     * For testing only!
     */
    const val TEST_USER_ID = "32470000000"
    const val TEST_USED_PASSWORD = "test"

}
