/*
 * Removes elements equal to any in arrayList, then appends arrayList, so [a, b, c] with [b, d]
 * gives [a, c, b, d].
 */
package nl.talririx.extensions;

import java.util.ArrayList;
import java.util.Collection;

public final class ListExtensionsKt {

    public static <T> void replaceContents(
        ArrayList<T> $receiver, ArrayList<T> arrayList
    ) {

        Collection<T> intersect = (Collection<T>) arrayList;

        $receiver.removeAll(intersect);
        $receiver.addAll(intersect);
    }
}
