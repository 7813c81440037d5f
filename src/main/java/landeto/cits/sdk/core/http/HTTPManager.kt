/*
 * Keeps a single WebSocket connection to a BaseURL. Incoming text frames, and binary frames that
 * are gunzipped first, go to a MessageCallback, and each event is posted as an ExternalLog on the
 * EventBus. init stores the URL and opens a socket unless one is already open to that URL.
 * sendMessage writes a text or gzip binary frame, chosen by the URL's usesGzip, and starts a
 * reconnect when no socket is open. createSocketConnection builds every socket and replaces any
 * earlier one, and destroy clears the socket, URL, callback and uuid.
 */
package landeto.cits.sdk.core.http

import android.util.Log

import landeto.cits.sdk.core.manager.`EventManager$ExternalLog` as ExternalLog
import landeto.cits.sdk.core.utils.Constants.BaseURL
import landeto.cits.sdk.core.utils.LogUtils

import com.neovisionaries.ws.client.WebSocket
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import com.neovisionaries.ws.client.WebSocketState

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream


import org.greenrobot.eventbus.EventBus

class HTTPManager {

    private var webSocket: WebSocket? = null
    private var baseUrl: BaseURL? = null
    private var isConnectionInProgress = false

    var messageCallback: MessageCallback? = null

    /**
     * Generated lazily, so setting it to null, as destroy does, makes the next read return a fresh
     * random UUID.
     */
    var uuid: String? = null
        get() {
            if (field == null) {
                field = UUID.randomUUID().toString()
            }

            return field
        }

    private val webSocketListener = object : WebSocketListenerImpl() {

        // A failed connect and a dropped connection both reach the callback as onDisconnected, so
        // it gets one signal for either case.
        override fun onConnectError(websocket: WebSocket?, exception: WebSocketException?) {
            messageCallback?.onDisconnected()
            Log.e(TAG, "Websocket error: $exception")
            EventBus.getDefault().post(ExternalLog("[$TAG] Websocket connect error: $exception"))
        }

        override fun onDisconnected(
            websocket: WebSocket?,
            serverCloseFrame: WebSocketFrame?,
            clientCloseFrame: WebSocketFrame?,
            closedByServer: Boolean
        ) {
            messageCallback?.onDisconnected()
            EventBus.getDefault().post(ExternalLog("[$TAG] websocket disconnected"))
        }

        override fun onTextMessage(websocket: WebSocket?, text: String) {
            messageCallback?.onMessage(text)
            EventBus.getDefault().post(ExternalLog("[$TAG] text message received from websocket: $text"))
        }

        override fun onConnected(websocket: WebSocket?, headers: Map<String, List<String>>?) {
            messageCallback?.onConnected()
            EventBus.getDefault().post(ExternalLog("[$TAG] websocket connected"))
        }

        @Throws(IOException::class)
        override fun onBinaryMessage(websocket: WebSocket?, binary: ByteArray) {
            // Binary frames are taken to be gzip data. If decompress throws an IOException, it
            // leaves the listener and the callback gets nothing for that frame.
            val decompressed = decompress(binary)
            messageCallback?.onMessage(decompressed)
            EventBus.getDefault().post(ExternalLog("[$TAG] binary message received from websocket: $decompressed"))
        }

    }


    @JvmOverloads
    fun init(url: BaseURL?, forceNewSocketConnection: Boolean = false) {
        Log.e(TAG, "HTTPMANAGER INIT CALLED WITH BASEURL $url")
        // A socket that is still connecting does not count as connected, so a repeated init in
        // that window goes on to createSocketConnection and replaces it.
        if (url == this.baseUrl && !forceNewSocketConnection && isConnected()) {
            Log.e(TAG, "Will not create new websocket, because the terms don't match.")
            return
        }

        "Creating new websocket connection [current url ${this.baseUrl}] [new url $url] [forceNewSocketConnection $forceNewSocketConnection]"
        this.baseUrl = url
        createSocketConnection(forceNewSocketConnection)
    }


    /**
     * Closes the socket and resets the base url, the callback and the uuid.
     */
    fun destroy() {
        Log.e(TAG, "HTTPMANAGER DESTROY CALLED")
        EventBus.getDefault().post(ExternalLog("[$TAG] Destroy web socket = " + webSocket + " (" + this + ")"))

        // Listeners are removed before disconnecting, so closing this socket does not fire
        // onDisconnected.
        webSocket?.clearListeners()
        webSocket?.disconnect()

        baseUrl = null
        messageCallback = null
        webSocket = null
        uuid = null
    }


    fun sendMessage(message: String?): Boolean {
        if (message == null)
            return false

        // With no open socket the message is dropped and a reconnect is started unless a socket is
        // still opening; the caller has to resend after onConnected.
        if (!isConnected()) {
            EventBus.getDefault().post(ExternalLog("[$TAG] Error: couldn't send message because no websocket connection was available. Trying to create one now. Message was: $message"))
            // The state is null when no socket exists. For example, CLOSED or null triggers a new
            // connection, while CREATED or CONNECTING lets the pending handshake finish.
            val state = webSocket?.state
            if (state != WebSocketState.CREATED && state != WebSocketState.CONNECTING) {
                createSocketConnection()
            }
            return false
        } else {
            EventBus.getDefault().post(ExternalLog("[$TAG] Send message to websocket, before compression: $message"))

            // Opcode 2 marks a binary frame and opcode 1 a text frame. Fin true sends each message
            // as one complete frame. If compression fails, gzipObject stays null and that null is
            // passed as the payload.
            if (baseUrl != null && baseUrl!!.usesGzip()) {
                var gzipObject: ByteArray? = null
                try {
                    gzipObject = compress(message)
                } catch (e: IOException) {
                }

                val frame = WebSocketFrame()
                frame.setFin(true)
                frame.setOpcode(2)
                webSocket?.let {
                    it.sendFrame(
                        frame.setPayload(
                            gzipObject
                        )
                    )
                    return true
                }
            } else {
                val frame = WebSocketFrame()
                frame.setFin(true)
                frame.setOpcode(1)
                webSocket?.let {
                    it.sendFrame(
                        if (message == null || message.isEmpty()) frame.setPayload(null as ByteArray?) else frame.setPayload(
                            message.toByteArray(Charsets.UTF_8)
                        )
                    )
                    return true
                }
            }

            // This line is reached only if webSocket became null after the isConnected check.
            LogUtils.logExternal(
                TAG,
                "Error: websocket was unavailable all together, message wasn't sent: $message"
            )
            return false
        }
    }


    fun isConnected(): Boolean {
        // Only the OPEN state counts. CREATED, CONNECTING, CLOSING and CLOSED all return false.
        return webSocket != null && webSocket!!.state == WebSocketState.OPEN
    }


    /**
     * Closes the current web socket and connects a new one to the base url.
     *
     * @param forceNewSocketConnection flag which indicates that a new web socket is created
     * even while another connection is in progress.
     */
    @Synchronized
    private fun createSocketConnection(forceNewSocketConnection: Boolean = false) {
        // The flag is cleared as soon as connectAsynchronously returns, so it only guards the
        // synchronous setup, not the handshake.
        if (isConnectionInProgress && !forceNewSocketConnection) {
            return
        }
        try {
            isConnectionInProgress = true
            "Create websocket for $baseUrl"

            // A null url makes URI throw here, and the catch below handles it. This happens before
            // the old socket is touched, so the old socket stays in place.
            val uri = URI(baseUrl?.url)

            webSocket?.let {
                it.clearListeners()
                it.disconnect()
            }
            webSocket = null

            val authenticatedWebSocketFactory = WebSocketFactory()
            // This sets the TLS server name to the URL's host.
            authenticatedWebSocketFactory.setServerNames(arrayOf(uri.host))

            // connection timeout
            authenticatedWebSocketFactory.setConnectionTimeout(6000)

            val ws = authenticatedWebSocketFactory.createSocket(baseUrl?.url)

            EventBus.getDefault().post(ExternalLog("[$TAG] Create websocket = $ws ($this)"))

            ws.addListener(webSocketListener)
            // This call returns at once. The outcome arrives later through onConnected or
            // onConnectError on the listener.
            ws.connectAsynchronously()

            webSocket = ws

            isConnectionInProgress = false
        } catch (e: Exception) {
            Log.e(TAG, "Exception creating websocket: $e")
            LogUtils.logExternal(TAG, "Exception creating websocket: $e")
            isConnectionInProgress = false
        }

    }

    companion object {

        const val TAG = "HTTPManager"

        @Throws(IOException::class)
        fun compress(string: String): ByteArray {
            // The string length is only the starting buffer size, and the stream grows as needed.
            val os = ByteArrayOutputStream(string.length)
            val gos = GZIPOutputStream(os)
            gos.write(string.toByteArray())
            // Closing the gzip stream writes its trailer, so it must happen before toByteArray or
            // the output would be truncated.
            gos.close()
            val compressed = os.toByteArray()
            os.close()
            return compressed
        }

        @Throws(IOException::class)
        fun decompress(compressed: ByteArray): String {
            val bis = ByteArrayInputStream(compressed)
            // The 32-byte internal buffer matches the read chunk below. Any corrupt or non-gzip
            // input throws an IOException to the caller.
            val gis = GZIPInputStream(bis, 32)
            // collect all bytes first so multi-byte characters are not split between reads
            val output = ByteArrayOutputStream()
            val data = ByteArray(32)
            var bytesRead = gis.read(data)
            while (bytesRead != -1) {
                output.write(data, 0, bytesRead)
                bytesRead = gis.read(data)
            }
            gis.close()
            bis.close()
            // The bytes are decoded with the platform default charset, which on Android is UTF-8,
            // the same charset compress uses to encode.
            return String(output.toByteArray())
        }
    }

}
