/*
 * Sends HTTP requests through one shared OkHttp client and records how many bytes each call moved.
 * post gzips a text body and returns the response as a string, while get hands the response stream
 * to a parser supplied by the caller. Both build requests through createRequest, read the
 * device-wide TrafficStats counters before and after the call, and pass the difference to a
 * per-instance DataUsageTracker. gunzip and readAllBytes are helpers for callers that decode
 * compressed streams.
 */
package nl.talririx.fmcore.network;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.CookieJar;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import nl.talririx.fmcore.config.AppLogger;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.json.StreamParser;
import nl.talririx.fmcore.data.io.WrappedInputStream;
import nl.talririx.fmcore.models.data.InMemoryCookieJar;
import nl.talririx.fmcore.service.bus.BusWebService;

public class WebserviceClient {

    /**
     * Built once by getClient and shared by all instances, including SharedWebserviceClient.
     */
    private static OkHttpClient client;

    /**
     * Passed to createRequest to build the User-Agent; it stays null unless a subclass such as
     * SharedWebserviceClient sets it.
     */
    protected Context context;
    private DataUsageTracker usageTracker = new DataUsageTracker();

    public WebserviceClient() {
    }

    /**
     * Defaults the media type to text/plain and adds no extra headers.
     */
    public final String post(String url, String content) throws IOException {
        return post(url, content, "text/plain", null);
    }

    public final String post(String url, String content, String type) throws IOException {
        return post(url, content, type, null);
    }

    /**
     * The body is always UTF-8 encoded and gzip-compressed before sending, and the
     * Content-Encoding header says so. Caller headers are added after it.
     */
    public final String post(String url, String content, String type, Map<String, String> headers) throws IOException {
        OkHttpClient client = getClient();
        byte[] contentInBytes = content.getBytes("UTF-8");
        ByteArrayOutputStream bAOStream = new ByteArrayOutputStream();
        // Closing the gzip stream writes its trailer, so toByteArray has to come after close or
        // the body would be incomplete.
        OutputStream oStream = new GZIPOutputStream(bAOStream);
        oStream.write(contentInBytes);
        oStream.close();
        Request.Builder reqBuilder = createRequest(context, url)
                .method("POST", RequestBody.create(MediaType.parse(type), bAOStream.toByteArray()))
                .addHeader("Content-Encoding", "gzip");
        if (headers != null) {
            for(Map.Entry<String, String> entry : headers.entrySet()) {
                reqBuilder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        // These counters are device-wide totals, so traffic from other connections in the same
        // window is counted too.
        long startTotalRxBytes = rxBytes();
        long startTotalTxBytes = txBytes();

        Response response = null;
        String result;
        try {
            // The HTTP status is not checked here, so the body of an unsuccessful response is
            // returned like any other.
            response = client.newCall(reqBuilder.build()).execute();
            result = response.body().string();
        } finally {
            if (response != null) {
                // The finally block closes the body even when reading it throws.
                response.body().close();
            }
        }
        // Any failure while logging usage is swallowed and never reaches the caller.
        try {
            this.usageTracker.logUsage("postData", url, TrafficStats.getTotalRxBytes() - startTotalRxBytes, TrafficStats.getTotalTxBytes() - startTotalTxBytes);
        } catch (Throwable th) {
        }
        return result;
    }

    /**
     * Returns null when the status is unsuccessful or the body is null. The parser reads the body
     * stream directly, so it must finish before the finally block closes that stream.
     */
    public final <P extends StreamParser<R>, R> R get(String url, P parser) throws IOException {
        OkHttpClient client = getClient();
        Request request = createRequest(context, url).build();

        long startTotalRxBytes = rxBytes();
        long startTotalTxBytes = txBytes();
        R result = null;

        Response response = null;
        try {
            response = client.newCall(request).execute();

            if (!response.isSuccessful()) {
                String contents;
                if (response.body() != null) {
                    contents = response.body().toString();
                } else {
                    contents = "";
                }

                AppLogger.logInfo("[WebserviceClient] response is unsuccessful due to: " + response.code() + "with response body: " + contents);
            } else if (response.body() != null) {
                result = parser.parse(response.body().byteStream());
            } else {
                AppLogger.logInfo("[WebserviceClient] response is Successful but response.body = null");
            }
        } finally {
            if (response != null) {
                response.body().close();
            }
        }
        try {
            this.usageTracker.logUsage("getData", url, TrafficStats.getTotalRxBytes() - startTotalRxBytes, TrafficStats.getTotalTxBytes() - startTotalTxBytes);
        } catch (Throwable th) {
        }

        return result;
    }

    /**
     * Created on the first call with these settings: no retry on connection failure, 15-second
     * connect, read and write timeouts, and cookies kept in memory and shared across all requests.
     */
    public static OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(false);

            client = builder.connectTimeout(15000L, TimeUnit.MILLISECONDS).readTimeout(15000L, TimeUnit.MILLISECONDS).writeTimeout(15000L, TimeUnit.MILLISECONDS).cookieJar((CookieJar)(new InMemoryCookieJar())).build();
        }

        return client;
    }

    /**
     * Each request built here also posts its URL to the bus web service before the request is
     * sent.
     */
    public static Request.Builder createRequest(Context context, String url) {
        Request.Builder reqBuilder = createDefaultRequest(context);
        reqBuilder = reqBuilder.url(url);
        BusWebService.getBusWebServiceRequest().post(url);
        return reqBuilder;
    }

    /**
     * Header "a" carries the SDK level and header "m" the device model; "m" is left out when the
     * model is empty.
     */
    public static Request.Builder createDefaultRequest(Context context) {
        Request.Builder reqBuilder = new Request.Builder().addHeader("a", String.valueOf(Build.VERSION.SDK_INT)).addHeader("User-Agent", ConfigHolder.getStringProvider().getTitle(context));
        if (!TextUtils.isEmpty(Build.MODEL)) {
            reqBuilder = reqBuilder.addHeader("m", Build.MODEL);
        }

        return reqBuilder;
    }

    public static InputStream gunzip(InputStream inputStream, String tag) {
        // From API 23 previews on, the stream is read fully into memory before unzipping
        if (Build.VERSION.SDK_INT == 23 && Build.VERSION.PREVIEW_SDK_INT != 0 || Build.VERSION.SDK_INT > 23) {
            try {
                return new GZIPInputStream(readAllBytes(new WrappedInputStream(inputStream)));
            } catch (IOException e) {
                new StringBuilder().append("[").append(tag).append("] Exception with GZIPInputStream: ").append(e);
            }
        }

        try {
            // Returns null instead of throwing when the gzip header cannot be read.
            return new GZIPInputStream(new WrappedInputStream(inputStream));
        } catch (IOException e) {
            new StringBuilder().append("[").append(tag).append("] Exception getting GZIPInputStream: ").append(e);
            return null;
        }
    }

    /**
     * Reads to the end of the stream in 4096-byte chunks and returns the whole content as an
     * in-memory stream, so memory use grows with the size of the stream.
     */
    private static ByteArrayInputStream readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];

        int n;
        while (true) {
            n = inputStream.read(buffer);
            if (n == -1) {
                break;
            }
            output.write(buffer, 0, n);
        }

        output.flush();
        return new ByteArrayInputStream(output.toByteArray());
    }

    /**
     * Returns 0 if the TrafficStats call throws; a later delta is then counted from 0.
     */
    private static long rxBytes() {
        try {
            return TrafficStats.getTotalRxBytes();
        } catch (Exception e) {
            return 0;
        }
    }


    private static long txBytes() {
        try {
            return TrafficStats.getTotalTxBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
