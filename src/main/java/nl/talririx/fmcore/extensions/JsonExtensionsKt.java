/*
 * Reads optional values from org.json objects and turns missing keys, JSON null and conversion
 * failures into a null result instead of an exception. getIntLenient tries a direct int read
 * first. If that fails, it parses the string form digit by digit with its own overflow checks.
 */
package nl.talririx.fmcore.extensions;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class JsonExtensionsKt {
	public static final String getStringOrNull(JSONObject json, String key) {
		Intrinsics.checkParameterIsNotNull(json, "$receiver");
		Intrinsics.checkParameterIsNotNull(key, "key");
		try {
			// getString converts non-string values such as numbers to text, so only a missing key,
			// JSON null or an exception gives null.
			if (json.has(key) && !json.isNull(key)) {
				return json.getString(key);
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	private static final Integer getIntOrNull(JSONObject json, String key) {
		try {
			if (json.has(key) && !json.isNull(key)) {
				return Integer.valueOf(json.getInt(key));
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	// Reads an int, falling back to parsing the string value; null if neither works.
	public static final Integer getIntLenient(JSONObject json, String key) {
		boolean negative;
		Intrinsics.checkParameterIsNotNull(json, "$receiver");
		Intrinsics.checkParameterIsNotNull(key, "key");
		try {
			Integer exact = getIntOrNull(json, key);
			if (exact != null) {
				return exact;
			}
			// A missing key makes optString return null; the check below then throws, and the
			// catch turns that into a null result.
			String text = json.optString(key, null);
			Intrinsics.checkExpressionValueIsNotNull(text, "optString(key, null)");
			Intrinsics.checkParameterIsNotNull(text, "$receiver");
			Intrinsics.checkParameterIsNotNull(text, "$receiver");
			int length = text.length();
			if (length == 0) {
				return null;
			}
			int result = 0;
			int i = 0;
			char firstChar = text.charAt(0);
			// The value is built as a negative number because Integer.MIN_VALUE has no positive
			// counterpart. limit is the most negative total allowed: -Integer.MAX_VALUE, or
			// Integer.MIN_VALUE after a minus sign.
			int limit = -Integer.MAX_VALUE;
			// A first character below '0' must be a sign followed by at least one more character.
			// A lone sign or any other symbol gives null.
			if (firstChar < '0') {
				if (length != 1) {
					if (firstChar == '-') {
						limit = Integer.MIN_VALUE;
						negative = true;
						i = 1;
					} else if (firstChar != '+') {
						return null;
					} else {
						negative = false;
						i = 1;
					}
				} else {
					return null;
				}
			} else {
				negative = false;
			}
			// Equals Integer.MIN_VALUE / 10; a total below it would overflow when multiplied by
			// 10.
			int multmin = -214748364;
			int lastIndex = length - 1;
			if (i <= lastIndex) {
				while (true) {
					int digit = Character.digit(text.charAt(i), 10);
					// Any non-digit character after the optional sign, including spaces or a
					// decimal point, rejects the whole string.
					if (digit < 0) {
						return null;
					}
					if (result < multmin) {
						return null;
					}
					int result2 = result * 10;
					// Ensures subtracting the digit stays at or above limit. Example: "2147483648"
					// reaches -2147483640, and -2147483640 < -2147483647 + 8, so the result is
					// null. "-2147483648" passes against limit Integer.MIN_VALUE.
					if (result2 < limit + digit) {
						return null;
					}
					result = result2 - digit;
					if (i == lastIndex) {
						break;
					}
					i++;
				}
			}
			// Positive input is negated back: "42" is built as -42 and returned as 42, while "-42"
			// is returned as built.
			if (!negative) {
				return -result;
			}
			return result;
		} catch (Exception ex) {
			return null;
		}
	}
}
