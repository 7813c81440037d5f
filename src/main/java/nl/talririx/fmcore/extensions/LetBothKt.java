/*
 * Runs a two-argument block only when both arguments are non-null and returns its result;
 * otherwise it returns null without calling the block.
 */
package nl.talririx.fmcore.extensions;

import kotlin.jvm.internal.Intrinsics;

public final class LetBothKt {
	public static final <T1, T2, R> R letBoth(T1 t1, T2 t2, kotlin.jvm.functions.Function2<? super T1, ? super T2, ? extends R>
			block) {
		Intrinsics.checkParameterIsNotNull(block, "block");
		if (t1 == null || t2 == null) {
			return null;
		}
		return (R) block.invoke(t1, t2);
	}
}
