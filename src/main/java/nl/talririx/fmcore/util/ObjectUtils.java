/*
 * Null-tolerant equality: the same reference, including two nulls, is equal; a null first argument
 * with a non-null second is not; otherwise the result comes from a.equals(b).
 */
package nl.talririx.fmcore.util;

public final class ObjectUtils {

    public static final boolean areEqual(Object a, Object b) {
        if (a == b) {
            return true;
        }
        if (a == null || !a.equals(b)) {
            return false;
        }
        return true;
    }
}
