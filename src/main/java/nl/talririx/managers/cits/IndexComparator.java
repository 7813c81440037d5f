package nl.talririx.managers.cits;

import kotlin.Pair;

import java.util.Comparator;

/**
 * Compares by the int value of each Pair's first element. Each element must be a Pair holding a
 * Number there, otherwise the casts throw.
 */
public final class IndexComparator<T>
  implements Comparator<T>
{
  public int compare(T a, T b)
  {
    return kotlin.comparisons.ComparisonsKt.compareValues((Comparable)Integer.valueOf(((Number)((Pair)a).getFirst()).intValue()), (Comparable)Integer.valueOf(((Number)((Pair)b).getFirst()).intValue()));
  }
}
