package nl.talririx.fmcore.extensions;

import c.e.b.m;

import org.joda.time.format.ISODateTimeFormat;

/**
 * Supplies the ISO date-time parser behind CitsExtensionsKt's dateTimeParser property.
 */
final class DateTimeParserProvider extends m implements c.e.a.a_2 {
	public static final DateTimeParserProvider INSTANCE = new DateTimeParserProvider();

	DateTimeParserProvider() {
		super(0);
	}

	@Override
	public final Object invoke() {
		return ISODateTimeFormat.dateTimeParser();
	}
}
