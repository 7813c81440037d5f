/*
 * Callback receiving the EmailResult of a password reset request.
 */
package nl.talririx.request.result;

import nl.talririx.models.types.EmailResult;

public interface PasswordResetListener {

	void onResetPasswordResult(EmailResult result);
	
}
