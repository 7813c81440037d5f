/*
 * Supplies the lazy initializer for the shared parser in CitsExtensionsKt: Joda's ISO parser,
 * which accepts a date with optional time and offset.
 */
package nl.talririx.fmcore.extensions;

import kotlin.jvm.internal.Lambda;

import org.joda.time.format.ISODateTimeFormat;

final class DateTimeParserProvider extends Lambda implements kotlin.jvm.functions.Function0 {
	public static final DateTimeParserProvider INSTANCE = new DateTimeParserProvider();

	DateTimeParserProvider() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return ISODateTimeFormat.dateTimeParser();
	}
}
