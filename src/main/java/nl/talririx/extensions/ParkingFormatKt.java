/*
 * Turns a parking session into display text: its start and stop times as one range, and its cost
 * as a two-decimal number in the app's chosen language.
 */
package nl.talririx.extensions;

import android.content.Context;

import kotlin.jvm.internal.StringCompanionObject;
import kotlin.jvm.internal.Intrinsics;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.services.parking.model.common.Parking4411Session;

public final class ParkingFormatKt {
    public static final String formatTimeRange(Parking4411Session parking4411Session) {
        Intrinsics.checkParameterIsNotNull(parking4411Session, "$receiver");
        // kk is the hour from 1 to 24, so 00:15 shows as 24:15; the pattern uses the device's
        // default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm");
        StringBuilder sb = new StringBuilder();
        sb.append(simpleDateFormat.format(parking4411Session.getTimeStart()));
        sb.append(" - ");
        sb.append(simpleDateFormat.format(parking4411Session.getTimeStop()));
        return sb.toString();
    }

    public static final String formatCost(Parking4411Session parking4411Session, Context context) {
        Intrinsics.checkParameterIsNotNull(parking4411Session, "$receiver");
        Intrinsics.checkParameterIsNotNull(context, "context");
        // Cost is divided by 100 as a float, so 1250 becomes 12.5 and prints as 12.50.
        float cost = parking4411Session.getCost() / 100.0f;
        StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
        SupportedLanguage language = LocaleHelper.getLanguage(context);
        Intrinsics.checkExpressionValueIsNotNull((Object) language, "LanguageManager.getForcedLanguage(context)");
        Locale locale = language.getLocale();
        Intrinsics.checkExpressionValueIsNotNull((Object) locale, "LanguageManager.getForcedLanguage(context).locale");
        // The locale from LocaleHelper sets the decimal mark, so 12.5 prints as 12,50 in a comma
        // locale; %.02f rounds to two places.
        String format = String.format(locale, "%.02f", Arrays.copyOf(new Object[]{Float.valueOf(cost)}, 1));
        Intrinsics.checkExpressionValueIsNotNull((Object) format, "java.lang.String.format(locale, format, *args)");
        return String.valueOf(format);
    }
}
