/*
 * Pluggable fix source: attach registers the receiving callback; detach releases it.
 */
package nl.talririx.fmcore.service.location;

public interface LocationSource {

	void detach();

	void attach(LocationCallback locationCallback);
}
