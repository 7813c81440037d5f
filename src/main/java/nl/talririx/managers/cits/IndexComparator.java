package nl.talririx.managers.cits;

import c.i_2;

import java.util.Comparator;

/**
 * Compares by the int value of field a. Each element must be an i_2 holding a Number there,
 * otherwise the casts throw.
 */
public final class IndexComparator<T>
  implements Comparator<T>
{
  public int compare(T a, T b)
  {
    return c.b.a_2.a((Comparable)Integer.valueOf(((Number)((i_2)a).a).intValue()), (Comparable)Integer.valueOf(((Number)((i_2)b).a).intValue()));
  }
}
