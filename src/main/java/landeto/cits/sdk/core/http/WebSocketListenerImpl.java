/*
 * Gives socket handlers a base class to extend. The nv-websocket-client library calls these
 * methods as a connection runs, and any event a subclass does not override is either ignored or
 * written to the Android error log. Callbacks of WebSocketListener that are not defined here, such
 * as the connect, disconnect and String text-message hooks, are left to the concrete subclass,
 * which is why the class must be extended.
 */
package landeto.cits.sdk.core.http;

import android.util.Log;

import com.neovisionaries.ws.client.ThreadType;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.neovisionaries.ws.client.WebSocketListener;
import com.neovisionaries.ws.client.WebSocketState;

import java.util.List;

/**
 * Adapter for the nv-websocket-client WebSocketListener. Every frame, state and thread callback does
 * nothing, and every error callback only logs under the tag HTTPManager. Subclasses override only
 * the events they need. Being abstract, it must be subclassed before use.
 */
public abstract class WebSocketListenerImpl implements WebSocketListener {

	@Override
	public void onSendingHandshake(WebSocket webSocket, String requestLine, List<String[]> headers) {

	}

	@Override
	public void onStateChanged(WebSocket webSocket, WebSocketState newState) {
		new StringBuilder("New websocket state: ").append(String.valueOf(newState));
	}

	@Override
	public void onBinaryFrame(WebSocket webSocket, WebSocketFrame frame) {

	}

	@Override
	public void onCloseFrame(WebSocket webSocket, WebSocketFrame frame) {

	}

	@Override
	public void onContinuationFrame(WebSocket webSocket, WebSocketFrame frame) {

	}

	@Override
	public void onFrame(WebSocket webSocket, WebSocketFrame frame) {

	}

	@Override
	public void onFrameError(WebSocket webSocket, WebSocketException webSocketException, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onFrameSent(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onFrameUnsent(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onPingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onPongFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onSendingFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onTextFrame(WebSocket webSocket, WebSocketFrame webSocketFrame) {

	}

	@Override
	public void onThreadCreated(WebSocket webSocket, ThreadType threadType, Thread thread) {

	}

	@Override
	public void onThreadStarted(WebSocket webSocket, ThreadType threadType, Thread thread) {

	}

	@Override
	public void onThreadStopping(WebSocket webSocket, ThreadType threadType, Thread thread) {

	}

	@Override
	public void handleCallbackError(WebSocket webSocket, Throwable throwable) {
		// The library routes exceptions thrown by listener methods here, so an exception from a
		// subclass override ends up in this log line.
		Log.e("HTTPManager", "Websocket error" + throwable);
	}

	@Override
	public void onUnexpectedError(WebSocket webSocket, WebSocketException websocketException) {
		Log.e("HTTPManager", "Websocket error" + websocketException);
	}

	@Override
	public void onSendError(WebSocket webSocket, WebSocketException websocketException, WebSocketFrame frame) {
		// Only the exception is logged; the frame that failed to send is not.
		Log.e("HTTPManager", "Websocket error" + websocketException);
	}

	/**
	 * Left empty, so the raw bytes of a text message are dropped unless a subclass overrides this.
	 */
	@Override
	public void onTextMessage(WebSocket webSocket, byte[] data) {

	}

	@Override
	public void onTextMessageError(WebSocket webSocket, WebSocketException websocketException, byte[] data) {
		// Only the exception is logged; the payload bytes that failed are not written.
		Log.e("HTTPManager", "Websocket error" + websocketException);
	}

	@Override
	public void onError(WebSocket webSocket, WebSocketException websocketException) {
		// Unlike the other error logs, this one puts a colon and space before the exception text;
		// concatenation uses the exception's toString, which gives its class name and message.
		Log.e("HTTPManager", "Websocket error: " + websocketException);
	}

	@Override
	public void onMessageDecompressionError(WebSocket webSocket, WebSocketException cause, byte[] compressed) {
		Log.e("HTTPManager", "Websocket error" + cause);
	}

	@Override
	public void onMessageError(WebSocket webSocket, WebSocketException cause, List<WebSocketFrame> frames) {
		Log.e("HTTPManager", "Websocket error" + cause);
	}
}
