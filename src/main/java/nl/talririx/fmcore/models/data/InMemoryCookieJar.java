/*
 * Keeps OkHttp cookies in memory, keyed by the exact HttpUrl of the response that set them. Saving
 * replaces the whole list for that URL. Loading drops expired cookies from the stored list and
 * returns a copy. Both methods are synchronized on the jar.
 */
package nl.talririx.fmcore.models.data;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class InMemoryCookieJar implements CookieJar {
    private final HashMap<HttpUrl, ArrayList<Cookie>> cookies = new HashMap<>();

    @Override
    public final synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(list, "cookies");
        // A later response for the same URL overwrites the earlier cookies instead of merging with
        // them, and the incoming list is copied into a new ArrayList.
        this.cookies.put(url, new ArrayList<>(list));
    }

    @Override
    public final synchronized List<Cookie> loadForRequest(HttpUrl url) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        List<Cookie> arrayList = this.cookies.get(url);
        if (arrayList == null) {
            // A URL with no saved cookies gets an empty list that is never put into the map, so
            // loading adds no entries.
            arrayList = new ArrayList<>();
        }
        List<Cookie> list = arrayList;
        // expired cookies are removed from the stored list itself
        CollectionsKt.removeAll(list, (Function1) new ExpiredCookieFilter(this));
        Intrinsics.checkExpressionValueIsNotNull(arrayList, "(cookieStore[url] ?: arr…t.isExpired() }\n        }");
        // Returning a copy means callers never hold the stored list itself outside the lock.
        return new ArrayList<>(list);
    }

    public static final boolean isExpired(Cookie cookie) {
        // A cookie counts as expired once its expiry time, in epoch milliseconds, is strictly
        // before the current time.
        return cookie.expiresAt() < System.currentTimeMillis();
    }
}
