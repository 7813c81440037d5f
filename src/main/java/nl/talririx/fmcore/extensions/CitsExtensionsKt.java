/*
 * Helpers for traffic reports: type tests and casts on BaseReport, timing for bridge-closure
 * reports, a vehicle-fit check for parking spots, and offscreen rendering of a speed-advice sign.
 * The three bridge-timing methods share one lazily created ISO date-time parser. They parse the
 * report's start and end strings again on every call and compare them with the current clock. Any
 * exception in that work is caught and replaced by a neutral fallback instead of being thrown to
 * the caller.
 */
package nl.talririx.fmcore.extensions;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference0Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;

import nl.talririx.fmcore.StringRes;
import nl.talririx.fmcore.config.ConfigHolder;
import nl.talririx.fmcore.data.model.reports.BaseReport;
import nl.talririx.fmcore.models.data.cits.CitsBaseReport;
import nl.talririx.fmcore.models.data.cits.CitsBridgeClosed;
import nl.talririx.fmcore.models.data.cits.CitsParking;
import nl.talririx.fmcore.models.data.cits.CitsSpeedAdvice;
import nl.talririx.fmcore.models.data.cits.CitsWeather;
import nl.talririx.fmcore.views.SpeedAdviceSign;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormatter;

public final class CitsExtensionsKt {
	static final kotlin.reflect.KProperty[] delegatedProperties = {(kotlin.reflect.KProperty) Reflection.property0(new PropertyReference0Impl(Reflection.getOrCreateKotlinPackage(CitsExtensionsKt.class, "fmcore_release"), "dateTimeParser", "getDateTimeParser()Lorg/joda/time/format/DateTimeFormatter;"))};
	/**
	 * Created on first use by DateTimeParserProvider and then reused by every timing method, so
	 * the parser is built at most once.
	 */
	private static final kotlin.Lazy dateTimeParserHolder = kotlin.LazyKt.lazy((kotlin.jvm.functions.Function0) DateTimeParserProvider.INSTANCE);

	/**
	 * Unchecked cast: a report of another type throws ClassCastException, so pair it with
	 * isBaseReport; the other as* methods behave the same way with their own is* tests.
	 */
	public static final CitsBaseReport asBaseReport(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return (CitsBaseReport) report;
	}

	public static final CitsSpeedAdvice asSpeedAdvice(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return (CitsSpeedAdvice) report;
	}

	public static final CitsBridgeClosed asBridgeClosed(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return (CitsBridgeClosed) report;
	}

	public static final CitsWeather asWeather(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return (CitsWeather) report;
	}

	public static final boolean isBaseReport(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return report instanceof CitsBaseReport;
	}

	public static final boolean isSpeedAdvice(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return report instanceof CitsSpeedAdvice;
	}

	public static final boolean isBridgeClosed(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return report instanceof CitsBridgeClosed;
	}

	public static final boolean isWeather(BaseReport report) {
		Intrinsics.checkParameterIsNotNull(report, "$receiver");
		return report instanceof CitsWeather;
	}

	/**
	 * Returns {elapsed, total} in seconds, both measured from the start. Example: start 10:00, end
	 * 10:30, now 10:10 gives {600, 1800}. Elapsed can be negative before the start and can exceed
	 * the total after the end.
	 */
	public static final Integer[] getSecondsBetween(CitsBridgeClosed bridgeClosed) {
		Intrinsics.checkParameterIsNotNull(bridgeClosed, "$receiver");
		try {
			DateTime startDate = getDateTimeParser().parseDateTime(bridgeClosed.getStart());
			DateTime endDate = getDateTimeParser().parseDateTime(bridgeClosed.getEnd());
			DateTime currentDate = DateTime.now();
			Seconds totalDiffInSeconds = Seconds.secondsBetween(startDate, endDate);
			Intrinsics.checkExpressionValueIsNotNull(totalDiffInSeconds, "Seconds.secondsBetween(startDate, endDate)");
			int seconds = totalDiffInSeconds.getSeconds();
			Seconds currentDiffInSeconds = Seconds.secondsBetween(startDate, currentDate);
			Intrinsics.checkExpressionValueIsNotNull(currentDiffInSeconds, "Seconds.secondsBetween(startDate, currentDate)");
			return new Integer[]{Integer.valueOf(currentDiffInSeconds.getSeconds()), Integer.valueOf(seconds)};
		} catch (Exception e) {
			// The fallback keeps the total non-zero, so elapsed divided by total gives 0 instead
			// of a division by zero.
			return new Integer[]{0, 1};
		}
	}

	/**
	 * Gives the time from now until the end as whole minutes in the minutesLeft string. Conversion
	 * truncates toward zero: 150 s left gives "2", and 90 s past the end gives "-1". A failure
	 * gives an empty string.
	 */
	public static final String getMinutesLeftString(CitsBridgeClosed bridgeClosed, Context context) {
		Intrinsics.checkParameterIsNotNull(bridgeClosed, "$receiver");
		Intrinsics.checkParameterIsNotNull(context, "context");
		try {
			DateTime endDate = getDateTimeParser().parseDateTime(bridgeClosed.getEnd());
			Seconds secondsLeft = Seconds.secondsBetween(DateTime.now(), endDate);
			String string = context.getString(StringRes.minutesLeft, String.valueOf(secondsLeft.toStandardMinutes().getMinutes()));
			Intrinsics.checkExpressionValueIsNotNull(string, "context.getString(R.stri…tes().minutes.toString())");
			return string;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Combines getSecondsBetween and the minutes text into a single callback with (elapsed, total,
	 * text). Minutes.minutesBetween also truncates, so 119 s left reports 1 minute. A failure
	 * reports (0, 1, "") instead.
	 */
	public static final void reportMinutesLeft(CitsBridgeClosed bridgeClosed, Context context, kotlin.jvm.functions.Function3<? super Integer, ? super Integer, ? super String, Unit> callback) {
		Intrinsics.checkParameterIsNotNull(bridgeClosed, "$receiver");
		Intrinsics.checkParameterIsNotNull(context, "context");
		Intrinsics.checkParameterIsNotNull(callback, "callback");
		try {
			DateTime startDate = getDateTimeParser().parseDateTime(bridgeClosed.getStart());
			DateTime endDate = getDateTimeParser().parseDateTime(bridgeClosed.getEnd());
			DateTime currentDate = DateTime.now();
			Seconds totalDiffInSeconds = Seconds.secondsBetween(startDate, endDate);
			Intrinsics.checkExpressionValueIsNotNull(totalDiffInSeconds, "Seconds.secondsBetween(startDate, endDate)");
			int seconds = totalDiffInSeconds.getSeconds();
			Seconds currentDiffInSeconds = Seconds.secondsBetween(startDate, currentDate);
			Intrinsics.checkExpressionValueIsNotNull(currentDiffInSeconds, "Seconds.secondsBetween(startDate, currentDate)");
			int currentDiffInSecondsValue = currentDiffInSeconds.getSeconds();
			Minutes minutes = Minutes.minutesBetween(currentDate, endDate);
			callback.invoke(Integer.valueOf(currentDiffInSecondsValue), Integer.valueOf(seconds), context.getString(StringRes.minutesLeft, String.valueOf(minutes.getMinutes())));
		} catch (Exception e) {
			callback.invoke(0, 1, "");
		}
	}

	/**
	 * A parking limit of 0 or less means that dimension is unrestricted. The spot is rejected when
	 * the configured vehicle value exceeds a set limit, or when capacity is exactly 0. Example: a
	 * max height of 250 cm and a vehicle height of 300 gives false. A vehicle value equal to the
	 * limit still matches.
	 */
	public static final boolean matchesConditions(CitsParking parking, Context context) {
		Intrinsics.checkParameterIsNotNull(parking, "$receiver");
		Intrinsics.checkParameterIsNotNull(context, "context");
		boolean matches = true;
		// Vehicle limits: [0] width, [1] height, [2] weight
		Integer[] limits = ConfigHolder.getFeatureConfig().getIntegerArray(context);
		if (parking.getMaxHeightCm() > 0 && limits[1].intValue() > parking.getMaxHeightCm()) {
			matches = false;
		} else if (parking.getMaxWidthCm() > 0 && limits[0].intValue() > parking.getMaxWidthCm()) {
			matches = false;
		} else if (parking.getMaxWeightKg() > 0 && limits[2].intValue() > parking.getMaxWeightKg()) {
			matches = false;
		} else if (parking.getCapacity() == 0) {
			matches = false;
		}
		return matches;
	}

	/**
	 * Renders a SpeedAdviceSign offscreen into a bitmap. Measure specs with mode UNSPECIFIED let
	 * the view choose its own size. Layout must run before the drawing cache is built, or the
	 * cache has nothing to draw.
	 */
	public static final Drawable speedAdviceDrawable(Context context, int advice) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		SpeedAdviceSign view = new SpeedAdviceSign(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(50, 50));
		view.setAdvice(advice);
		view.setDrawingCacheEnabled(true);
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache(true);
		// The bitmap is copied before the cache is turned off, because disabling the drawing cache
		// destroys the cached bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/**
	 * Reads through the lazy holder, so the first call pays for creating the parser.
	 */
	private static final DateTimeFormatter getDateTimeParser() {
		return (DateTimeFormatter) dateTimeParserHolder.getValue();
	}
}
