package nl.talririx.extensions;

import android.content.Context;

import c.e.b.aa;
import c.e.b.l;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;

import nl.talririx.fmcore.service.locale.SupportedLanguage;
import nl.talririx.managers.locale.LocaleHelper;
import nl.talririx.services.parking.model.common.Parking4411Session;

public final class ParkingFormatKt {
    public static final String formatTimeRange(Parking4411Session parking4411Session) {
        l.b(parking4411Session, "$receiver");
        // kk counts hours from 1 to 24, so midnight prints as 24:00. The default locale and time
        // zone are used.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("kk:mm");
        StringBuilder sb = new StringBuilder();
        sb.append(simpleDateFormat.format(parking4411Session.getTimeStart()));
        sb.append(" - ");
        sb.append(simpleDateFormat.format(parking4411Session.getTimeStop()));
        return sb.toString();
    }

    public static final String formatCost(Parking4411Session parking4411Session, Context context) {
        l.b(parking4411Session, "$receiver");
        l.b(context, "context");
        // Cost is in cents, so 250 becomes 2.5.
        float cost = parking4411Session.getCost() / 100.0f;
        aa stringCompanion = aa.a;
        SupportedLanguage language = LocaleHelper.getLanguage(context);
        l.a((Object) language, "LanguageManager.getForcedLanguage(context)");
        Locale locale = language.getLocale();
        l.a((Object) locale, "LanguageManager.getForcedLanguage(context).locale");
        // Uses the app's chosen language locale. For example, 2.5 becomes 2.50, or 2,50 in a
        // comma-decimal locale.
        String format = String.format(locale, "%.02f", Arrays.copyOf(new Object[]{Float.valueOf(cost)}, 1));
        l.a((Object) format, "java.lang.String.format(locale, format, *args)");
        return String.valueOf(format);
    }
}
