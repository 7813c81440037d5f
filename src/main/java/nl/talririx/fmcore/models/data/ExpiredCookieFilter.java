/*
 * Predicate handed to the Kotlin removeAll in InMemoryCookieJar.loadForRequest: each cookie passed
 * to invoke is tested by InMemoryCookieJar.isExpired, and a true result marks that cookie for
 * removal.
 */
package nl.talririx.fmcore.models.data;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import okhttp3.Cookie;

final class ExpiredCookieFilter extends Lambda implements Function1 {
    final InMemoryCookieJar jar;

    @Override
    public final Object invoke(Object obj) {
        Cookie cookie = (Cookie) obj;
        Intrinsics.checkParameterIsNotNull(cookie, "it");
        return InMemoryCookieJar.isExpired(cookie);
    }

    ExpiredCookieFilter(InMemoryCookieJar inMemoryCookieJar) {
        super(1);
        this.jar = inMemoryCookieJar;
    }
}
