/*
 * Callback contract with three hooks: connect, each received String message, and disconnect.
 */
package landeto.cits.sdk.core.http;

public interface MessageCallback {

	public void onConnected();

	public void onMessage(String message);

	public void onDisconnected();
}
