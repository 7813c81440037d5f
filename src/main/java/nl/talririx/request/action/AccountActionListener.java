/*
 * Callback receiving the LoginResult of an account action.
 */
package nl.talririx.request.action;

import nl.talririx.models.types.LoginResult;

public interface AccountActionListener {

	void onAccountActionResult(LoginResult result);
	
}
