package nl.talririx.util;

import android.content.Context;

import landeto.cits.sdk.core.utils.Constants.BaseURL;

import c.e.b.l;

import nl.talririx.fmcore.i.network.WebserviceClient;
import nl.talririx.fmcore.extensions.JsonExtensionsKt;

import org.json.JSONObject;

/**
 * Holds the only instance, created in the static block. It serves as the receiver of the
 * background work.
 */
public final class VriKeyProvider {
    public static final VriKeyProvider instance;

    /**
     * The callback receives a key when id and secret are both present. It receives null when
     * parsing or the callback itself throws. It is not called at all when the JSON lacks either
     * field.
     */
    public static final void requestVriKeys(final Context context, final String imei,
                                            final c.e.a.b_2<? super VriPriorityKey, c.o> callback) {
        l.b(context, "context");
        l.b(imei, "imei");
        l.b(callback, "callback");
        // Download the keys in the background, then parse them and call back on the UI thread
        org.jetbrains.anko.c_2.a(instance, (c.e.a.b_2) (new c.e.a.b_2() {
            @Override
            public final Object invoke(Object receiverObject) {
                org.jetbrains.anko.a_2 receiver = (org.jetbrains.anko.a_2) receiverObject;
                l.b(receiver, "$receiver");
                d.ah client = WebserviceClient.getClient();
                d.an builder = (new d.an())
                        .a(VriKeyProvider.instance.buildProvisioningUrl(context, imei));
                d.ap response = client.a(builder.a().c()).a();
                final c.e.b.x<String> responseText = new c.e.b.x<>();
                // The empty default stays for a 404 or no response. It is not a JSON object, so
                // parsing fails and the callback gets null.
                responseText.a = "";
                if (response != null) {
                    int responseCode = response.a();
                    if (responseCode != 404) {
                        d.ar responseBody = response.c();
                        responseText.a = responseBody != null ? responseBody.f() : null;
                    }
                    // Closed for every status, after any body text has been read.
                    response.close();
                }

                org.jetbrains.anko.c_2.a(receiver, (c.e.a.b_2) (new c.e.a.b_2() {
                    @Override
                    public final Object invoke(Object itObject) {
                        VriKeyProvider it = (VriKeyProvider) itObject;
                        l.b(it, "it");

                        try {
                            JSONObject jsonObject = new JSONObject((String) responseText.a);
                            String oauthClientID = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "oauthClientID");
                            String oauthSecret = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "oauthSecret");
                            String defaultType = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "defaultType");
                            String defaultSubType = JsonExtensionsKt
                                    .getStringOrNull(jsonObject, "defaultSubType");
                            // Type and subtype may be null. Only id and secret are required.
                            if (oauthClientID != null && oauthSecret != null) {
                                callback.invoke(
                                        new VriPriorityKey(oauthClientID, oauthSecret, defaultType,
                                                defaultSubType));
                            }
                        } catch (Exception e) {
                            callback.invoke(null);
                        }

                        return c.o.a;
                    }
                }));
                return c.o.a;
            }
        }));
    }

    /**
     * Both development base URLs use the staging host, and all others use production. The imei is
     * appended unencoded, e.g. ".../v1/imei/123456".
     */
    public static final String buildProvisioningUrl(Context context, String imei) {
        BaseURL baseUrl = RegistrationManager.getBaseUrl(context);
        String url =
                baseUrl == BaseURL.DEVELOPMENT_GZ || baseUrl == BaseURL.DEVELOPMENT
                        ? "https://oauth-device-credentials-provisioning-api-sta.service.example/v1/imei/"
                        : "https://oauth-device-credentials-provisioning-api.service.example/v1/imei/";
        return url + imei;
    }

    /**
     * Private, so the static instance stays the only one.
     */
    private VriKeyProvider() {
    }

    static {
        VriKeyProvider provider = new VriKeyProvider();
        instance = provider;
    }
}
