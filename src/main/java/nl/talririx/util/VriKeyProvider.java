/*
 * Fetches device OAuth credentials from a provisioning service keyed by the device's IMEI and
 * hands them back as a VriPriorityKey. requestVriKeys makes the HTTP call on a background thread
 * through Anko's doAsync, then parses the text and calls the callback on the UI thread.
 * buildProvisioningUrl picks the service address from the registration base URL. The static
 * singleton is the receiver for both async steps.
 */
package nl.talririx.util;

import android.content.Context;

import landeto.cits.sdk.core.utils.Constants.BaseURL;

import kotlin.jvm.internal.Intrinsics;

import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;

import org.json.JSONObject;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

public final class VriKeyProvider {
    /**
     * Created in the static initializer. As the receiver of doAsync, it is what uiThread passes to
     * the inner block as its argument.
     */
    public static final VriKeyProvider instance;

    public static final void requestVriKeys(final Context context, final String imei,
                                            final kotlin.jvm.functions.Function1<? super VriPriorityKey, kotlin.Unit> callback) {
        // Each null argument throws at once, before any background work starts.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(imei, "imei");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        // Download the keys in the background, then parse them and call back on the UI thread
        AsyncKt.doAsync(instance, (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
            @Override
            public final Object invoke(Object receiverObject) {
                AnkoAsyncContext receiver = (AnkoAsyncContext) receiverObject;
                Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
                OkHttpClient client = WebserviceClient.getClient();
                Request.Builder builder = (new Request.Builder())
                        .url(VriKeyProvider.instance.buildProvisioningUrl(context, imei));
                // A mutable holder lets the UI-thread block read the text written in the
                // background block.
                final kotlin.jvm.internal.Ref.ObjectRef<String> responseText = new kotlin.jvm.internal.Ref.ObjectRef<>();
                // The empty default stays for a 404, no response or a failed request. It is not a
                // JSON object, so parsing fails and the callback gets null.
                responseText.element = "";
                try {
                    // The call is synchronous, which works here because this block runs off the
                    // main thread.
                    Response response = client.newCall(builder.get().build()).execute();
                    if (response != null) {
                        int responseCode = response.code();
                        // Every status other than 404 has its body read, other error codes
                        // included. A response without a body leaves null.
                        if (responseCode != 404) {
                            ResponseBody responseBody = response.body();
                            responseText.element = responseBody != null ? responseBody.string() : null;
                        }
                        // Closing releases the connection after the body has been read.
                        response.close();
                    }
                } catch (java.io.IOException e) {
                    responseText.element = "";
                }

                AsyncKt.uiThread(receiver, (kotlin.jvm.functions.Function1) (new kotlin.jvm.functions.Function1() {
                    @Override
                    public final Object invoke(Object itObject) {
                        VriKeyProvider it = (VriKeyProvider) itObject;
                        Intrinsics.checkParameterIsNotNull(it, "it");

                        try {
                            JSONObject jsonObject = new JSONObject(responseText.element);
                            String oauthClientID = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "oauthClientID");
                            String oauthSecret = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "oauthSecret");
                            String defaultType = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "defaultType");
                            String defaultSubType = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "defaultSubType");
                            // Both client id and secret must be present, while the default type
                            // and subtype may be null. If either credential is absent, no callback
                            // is made.
                            if (oauthClientID != null && oauthSecret != null) {
                                callback.invoke(
                                        new VriPriorityKey(oauthClientID, oauthSecret, defaultType,
                                                defaultSubType));
                            }
                        } catch (Exception e) {
                            callback.invoke(null);
                        }

                        return kotlin.Unit.INSTANCE;
                    }
                }));
                return kotlin.Unit.INSTANCE;
            }
        }));
    }

    /**
     * Uses the first address for either development base URL and the second for every other value,
     * then appends the IMEI unencoded as the final path segment.
     */
    public static final String buildProvisioningUrl(Context context, String imei) {
        BaseURL baseUrl = RegistrationManager.getBaseUrl(context);
        String url =
                baseUrl == BaseURL.DEVELOPMENT_GZ || baseUrl == BaseURL.DEVELOPMENT
                        ? "https://oauth-device-credentials-provisioning-api-sta.service.example/v1/imei/"
                        : "https://oauth-device-credentials-provisioning-api.service.example/v1/imei/";
        return url + imei;
    }

    private VriKeyProvider() {
    }

    static {
        VriKeyProvider provider = new VriKeyProvider();
        instance = provider;
    }
}
