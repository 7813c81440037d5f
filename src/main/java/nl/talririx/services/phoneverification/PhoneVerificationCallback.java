/*
 * Receives the integer result of a phone number verification request.
 */
package nl.talririx.services.phoneverification;

public interface PhoneVerificationCallback {
  void onResult(int result);
}
