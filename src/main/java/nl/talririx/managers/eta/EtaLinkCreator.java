/*
 * Posts the trip's destination and ETA to the ETA web service, then on the UI thread stores the
 * returned url and id on the manager, opens the live ETA websocket and passes a text with the link
 * to the share sheet. invoke runs with an AnkoAsyncContext as its receiver: the network and
 * parsing half runs first, then uiThread hands the parsed reply to the second half. Network or
 * JSON failures in the first half are logged and turned into an empty JSON object. The UI half
 * then fails on the missing "url" key and takes its reset branch, which clears the manager's url
 * and id, sets sharing to false, restores the button label and shows a connection toast.
 */
package nl.talririx.managers.eta;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import io.socket.client.IO;
import io.socket.client.Socket;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.talririx.urls.UrlProvider;
import nl.talririx.fmcore.network.WebserviceClient;
import nl.talririx.util.ServiceLocator;
import nl.talririx.logging.TagLogger;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import org.json.JSONObject;

public final class EtaLinkCreator extends Lambda implements Function1 {
  /**
   * Values captured at creation and read later from the UI-thread callback; view supplies the
   * resources for the button label in the reset branch.
   */
  final EtaShareManager manager;
  final LatLng destination;
  final String eta;
  final String address;
  final String arrivalTime;
  final View view;

  public EtaLinkCreator(EtaShareManager manager, LatLng destination, String eta, String address,
      String arrivalTime, View view) {
    // Declares an arity of one, matching the single receiver argument passed to invoke.
    super(1);
    this.manager = manager;
    this.destination = destination;
    this.eta = eta;
    this.address = address;
    this.arrivalTime = arrivalTime;
    this.view = view;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke(Object o1) {
    try {
      // The argument must be an AnkoAsyncContext, otherwise the ClassCastException escapes through
      // the outer catch.
      final AnkoAsyncContext<EtaShareManager> receiver = (AnkoAsyncContext<EtaShareManager>) o1;
      Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
      final JSONObject click_data = new JSONObject();

      // put throws JSONException for a NaN or infinite coordinate; that exception is rethrown
      // unchecked by the outer catch rather than handled here.
      click_data.put("destination_lat", destination.latitude);
      click_data.put("destination_lng", destination.longitude);
      click_data.put("eta", eta);

      String response;
      try {
        WebserviceClient webserviceClient = ServiceLocator.getPreferenceStore(manager.context);
        UrlProvider urlProvider = UrlProvider.instance;
        // Any Throwable from the lookup or the post leaves response null instead of ending the
        // task.
        response = webserviceClient
            .post(UrlProvider.getEtaApiUrl(manager.context), click_data.toString(),
                "application/json");
      } catch (Throwable e) {
        TagLogger.logError(receiver, "Exception getting result: " + e);
        response = null;
      }

      JSONObject result;
      try {
        // A null response parses as "{}", and text that is not JSON also becomes an empty object,
        // so in both cases the UI step below fails at getString("url") and runs its reset branch.
        result = new JSONObject(response == null ? "{}" : response);
      } catch (Throwable e) {
        TagLogger.logError(receiver, "Result is invalid json: " + response);
        result = new JSONObject();
      }
      // The inner callback can only capture a final variable, so the reassigned result is copied
      // here.
      final JSONObject finalResult = result;

      // Back on the UI thread: open the live socket and share the link
      AsyncKt.uiThread(receiver, new Function1<EtaShareManager, Unit>() {
        @Override
        public final Unit invoke(EtaShareManager it) {
          Intrinsics.checkParameterIsNotNull(it, "it");

          try {
            String url = finalResult.getString("url");
            // The url is stored before the id is read, so a reply that has "url" but no "id" still
            // leaves url set until the catch clears it.
            EtaShareManager.setUrl(manager, url);
            EtaShareManager.setEtaId(manager, finalResult.getString("id"));
            String etaId = EtaShareManager.getEtaId(manager);
            if (etaId == null) {
              Intrinsics.throwNpe();
            }
            String colors;
            EtaSharingSession session = EtaShareManager.getSession(manager);
            Intrinsics.checkParameterIsNotNull(etaId, "etaId");
            IO.Options options = new IO.Options();
            // The socket connects on the "/ws" path and only over the websocket transport, with no
            // polling fallback.
            options.path = "/ws";
            options.transports = new String[]{"websocket"};
            UrlProvider urlProvider = UrlProvider.instance;
            session.socket = IO.socket(UrlProvider.getEtaWsUrl(session.context), options);
            Socket socket = session.socket;
            if (socket == null) {
              Intrinsics.throwNpe();
            }
            // The connect listener is registered before connect() is called, so the first connect
            // event always reaches it; it sends the DRIVING status and starts the update timer.
            socket.on("connect", new SocketConnectListener(session, etaId));

            Socket socket1 = session.socket;
            if (socket1 == null) {
              Intrinsics.throwNpe();
            }

            socket1.connect();
            EtaShareManager shareManager = manager;
            // The share text is formatted from address, arrivalTime and url, in that order.
            colors = manager.context.getString(be.landeto.touringmobilis.R.string.eta_sharing_text, address, arrivalTime, url);
            Intrinsics.checkExpressionValueIsNotNull(colors, "context.getString(R.stri…Adress, arrivalTime, url)");

            EtaShareManager.share(shareManager, colors);
          } catch (Exception e) {
            EtaShareManager.setUrl(manager, null);
            EtaShareManager.setEtaId(manager, null);
            manager.sharing = false;
            EtaShareManager.getShareEtaButton(manager).setText(view.getResources().getText(be.landeto.touringmobilis.R.string.share_eta));
            TagLogger.logError(receiver, "Couldn't find URL or ID in data fetched for ETA-Sharing " + e);
            EtaShareManager.showConnectionError(manager);
          }
          return Unit.INSTANCE;
        }
      });
      return Unit.INSTANCE;
    } catch (Throwable e) {
      // Any throwable from the background half, checked or not, is rethrown without being wrapped.
      throw sneakyThrow(e);
    }
  }

  // Rethrows checked exceptions (such as JSONException) without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so the original throwable propagates unchanged; the
    // declared return type lets callers write "throw sneakyThrow(e)".
    throw (T) thrown;
  }
}
