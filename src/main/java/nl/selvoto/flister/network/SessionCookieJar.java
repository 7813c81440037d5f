package nl.selvoto.flister.network;

import kotlin.collections.CollectionsKt;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps cookies in memory only, so they are lost with the process.
 */
public final class SessionCookieJar implements CookieJar {
    private static final HashMap<HttpUrl, ArrayList<Cookie>> cookieStore = new HashMap<>();

    @Override
    public final void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Each response replaces the whole list stored for this URL's scheme, host and port. An
        // empty list clears it.
        SessionCookieJar.cookieStore.put(url.resolve("/"), new ArrayList<>(cookies));
    }

    @Override
    public final List<Cookie> loadForRequest(HttpUrl url) {
        // Lookup uses the root of the URL, so every path on a host shares one list. An unknown
        // host gets a fresh empty list.
        ArrayList<Cookie> cookies = SessionCookieJar.cookieStore.get(url.resolve("/"));
        if (cookies == null) {
            cookies = new ArrayList<>();
        }
        List<Cookie> list = cookies;
        // Drop expired cookies from the stored list before handing it out
        CollectionsKt.removeAll(list, SessionCookieJar$loadForRequest$1$1.INSTANCE);

        return cookies;
    }

    final boolean isExpired(Cookie cookie) {
        // Compares against epoch milliseconds. A cookie expiring at this exact millisecond is
        // still kept.
        return cookie.expiresAt() < System.currentTimeMillis();
    }

    public static final SessionCookieJar INSTANCE = new SessionCookieJar();

    private SessionCookieJar() {
    }
}
