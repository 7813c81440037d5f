package nl.talririx.fmcore.helpers;

import kotlin.collections.ArraysKt;

/**
 * Singleton holder; the private constructor stops other instances from being created.
 */
public final class StringArrays {
	public static final StringArrays INSTANCE = new StringArrays();

	private StringArrays() {
	}

	/**
	 * Membership test on an array; the comparison itself is delegated to ArraysKt.contains.
	 */
	public static boolean contains(String[] array, String value) {
		return ArraysKt.contains(array, value);
	}
}
