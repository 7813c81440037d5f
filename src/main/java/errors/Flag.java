/*
 * A mutable boolean holder whose public field starts as true.
 */
package errors;

public final class Flag {
  public boolean enabled = true;
}
