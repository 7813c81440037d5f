/*
 * IOException subtype, so handlers for IOException also catch it; message optional.
 */
package errors;

import java.io.IOException;

@SuppressWarnings("serial")
public final class DataException extends IOException {

  public DataException() {
  }

  public DataException(String message) {
    super(message);
  }

}
