/*
 * Holds a single public int constant, resId, which is fixed at compile time.
 */
package nl.talririx.fmcore;

public final class ResourceIdsC {

	public static final int resId = 2131427891;
}
