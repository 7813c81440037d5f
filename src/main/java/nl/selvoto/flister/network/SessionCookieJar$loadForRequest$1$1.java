/*
 * Predicate for the cookie jar's removeAll: true when a cookie's expiry time is before the current
 * clock, so that cookie is dropped.
 */
package nl.selvoto.flister.network;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import okhttp3.Cookie;

final class SessionCookieJar$loadForRequest$1$1 extends Lambda implements Function1 {

    public static final SessionCookieJar$loadForRequest$1$1 INSTANCE = new SessionCookieJar$loadForRequest$1$1();

    public final boolean invoke(Cookie cookie) {
        return SessionCookieJar.INSTANCE.isExpired(cookie);
    }

    SessionCookieJar$loadForRequest$1$1() {
        super(1);
    }

    @Override
    public final Object invoke(Object p1) {
        return invoke((Cookie) p1);
    }
}
