/*
 * Submits an entity to an endpoint, with results and errors reported through separate callbacks.
 */
package nl.talririx.widget.json;

import nl.talririx.request.error.ErrorListener;
import nl.talririx.request.result.StringResultCallback;

public interface ObjectCallback {

    void submit(String endpoint, Object entity, StringResultCallback callback, ErrorListener errorListener);

}
