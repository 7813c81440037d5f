/*
 * Callback receiving a ParseException when an operation reports an error.
 */
package nl.talririx.request.error;

import com.parse.ParseException;

public interface ErrorListener {

	void onError(ParseException error);
	
}
