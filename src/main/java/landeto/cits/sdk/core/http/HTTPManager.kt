package landeto.cits.sdk.core.http

import android.util.Log

import landeto.cits.sdk.core.manager.EventManager.ExternalLog
import landeto.cits.sdk.core.utils.Constants.BaseURL
import landeto.cits.sdk.core.utils.LogUtils

import com.b.a.a.a_2
import com.b.a.a.ad
import com.b.a.a.ah
import com.b.a.a.ai
import com.b.a.a.an
import com.b.a.a.ap
import com.b.a.a.ar
import com.b.a.a.at
import com.b.a.a.au
import com.b.a.a.ay
import com.b.a.a.d_2
import com.b.a.a.s

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.net.URI
import java.util.UUID
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import javax.net.ssl.SSLSocketFactory

import org.greenrobot.eventbus.EventBus

class HTTPManager {

    private var webSocket: ap? = null
    private var baseUrl: BaseURL? = null
    private var isConnectionInProgress = false

    var messageCallback: MessageCallback? = null

    /**
     * The getter never returns null: reading after a null assignment (as destroy does) creates a
     * new random id.
     */
    var uuid: String? = null
        get() {
            if (field == null) {
                field = UUID.randomUUID().toString()
            }

            return field
        }

    private val webSocketListener = object : WebSocketListenerImpl() {

        // A failed connect reaches the callback as a disconnect, so callers handle both the same
        // way.
        override fun onConnectError(websocket: ap?, exception: ar?) {
            messageCallback?.onDisconnected()
            Log.e(TAG, "Websocket error: $exception")
            EventBus.getDefault().post(ExternalLog("[$TAG] Websocket connect error: $exception"))
        }

        override fun onDisconnected(
            websocket: ap?,
            serverCloseFrame: au?,
            clientCloseFrame: au?,
            closedByServer: Boolean
        ) {
            messageCallback?.onDisconnected()
            EventBus.getDefault().post(ExternalLog("[$TAG] websocket disconnected"))
        }

        override fun onTextMessage(websocket: ap?, text: String) {
            messageCallback?.onMessage(text)
            EventBus.getDefault().post(ExternalLog("[$TAG] text message received from websocket: $text"))
        }

        override fun onConnected(websocket: ap?, headers: Map<String, List<String>>?) {
            messageCallback?.onConnected()
            EventBus.getDefault().post(ExternalLog("[$TAG] websocket connected"))
        }

        @Throws(IOException::class)
        override fun onBinaryMessage(websocket: ap?, binary: ByteArray) {
            // Binary frames are always treated as gzip; a payload that is not gzip makes
            // decompress throw IOException out of this listener.
            val decompressed = decompress(binary)
            messageCallback?.onMessage(decompressed)
            EventBus.getDefault().post(ExternalLog("[$TAG] binary message received from websocket: $decompressed"))
        }

    }


    @JvmOverloads
    fun init(url: BaseURL?, forceNewSocketConnection: Boolean = false) {
        Log.e(TAG, "HTTPMANAGER INIT CALLED WITH BASEURL $url")
        // Reconnects unless the URL is unchanged, no new socket is forced and the current socket
        // is open.
        if (url == this.baseUrl && !forceNewSocketConnection && isConnected()) {
            Log.e(TAG, "Will not create new websocket, because the terms don't match.")
            return
        }

        "Creating new websocket connection [current url ${this.baseUrl}] [new url $url] [forceNewSocketConnection $forceNewSocketConnection]"
        // The URL must be stored first, because createSocketConnection reads it from the field.
        this.baseUrl = url
        createSocketConnection(forceNewSocketConnection)
    }


    /**
     * Closes the socket and resets the base url, the callback and the uuid.
     */
    fun destroy() {
        Log.e(TAG, "HTTPMANAGER DESTROY CALLED")
        EventBus.getDefault().post(ExternalLog("[$TAG] Destroy web socket = " + webSocket + " (" + this + ")"))

        webSocket?.c()
        webSocket?.a()

        baseUrl = null
        messageCallback = null
        webSocket = null
        // The next read of uuid creates a fresh id.
        uuid = null
    }


    fun sendMessage(message: String?): Boolean {
        if (message == null)
            return false

        // With no open socket the message is dropped and a reconnect is started; the caller has to
        // resend after onConnected.
        if (!isConnected()) {
            EventBus.getDefault().post(ExternalLog("[$TAG] Error: couldn't send message because no websocket connection was available. Trying to create one now. Message was: $message"))
            createSocketConnection()
            return false
        } else {
            EventBus.getDefault().post(ExternalLog("[$TAG] Send message to websocket, before compression: $message"))

            // The payload is gzip-compressed only when the base URL asks for it; otherwise it goes
            // as plain text.
            if (baseUrl != null && baseUrl!!.usesGzip()) {
                var gzipObject: ByteArray? = null
                try {
                    gzipObject = compress(message)
                } catch (e: IOException) {
                }

                val frame = au()
                frame.a = true
                frame.e = 2
                webSocket?.let {
                    it.a(
                        frame.a(
                            gzipObject
                        )
                    )
                    return true
                }
            } else {
                val frame = au()
                frame.a = true
                frame.e = 1
                webSocket?.let {
                    it.a(
                        if (message == null || message.isEmpty()) frame.a(null as ByteArray?) else frame.a(
                            s.a(message)
                        )
                    )
                    return true
                }
            }

            // Reached only when the socket became null after the isConnected check.
            LogUtils.logExternal(
                TAG,
                "Error: websocket was unavailable all together, message wasn't sent: $message"
            )
            return false
        }
    }


    fun isConnected(): Boolean {
        return webSocket != null && webSocket!!.a(ay.OPEN)
    }


    /**
     * Closes the current web socket and connects a new one to the base url.
     *
     * @param forceNewSocketConnection flag which indicates that a new web socket is created
     * even while another connection is in progress.
     */
    @Synchronized
    private fun createSocketConnection(forceNewSocketConnection: Boolean = false) {
        // Skips when another attempt is marked in progress, unless the caller forces a new socket.
        if (isConnectionInProgress && !forceNewSocketConnection) {
            return
        }
        try {
            isConnectionInProgress = true
            "Create websocket for $baseUrl"

            var socketFactory: SSLSocketFactory? = null
            val uri = URI(baseUrl?.url)

            // The old socket is shut down before the new one is built, so at most one socket is
            // held.
            webSocket?.let {
                it.c()
                it.a()
            }
            // Stays null until the new socket is ready, so a failure below leaves isConnected
            // false and the next send retries.
            webSocket = null

            val authenticatedWebSocketFactory = at()
            authenticatedWebSocketFactory.e = arrayOf(uri.host)

            // connection timeout
            authenticatedWebSocketFactory.c = 6000

            val url = if (baseUrl != null) baseUrl!!.url else null
            val timeout = authenticatedWebSocketFactory.c
            if (url == null) {
                throw IllegalArgumentException("The given URI is null.")
            }
            if (timeout < 0) {
                throw IllegalArgumentException("The given timeout value is negative.")
            }
            val target = URI.create(url)
            if (target == null) {
                throw IllegalArgumentException("The given URI is null.")
            }
            if (timeout < 0) {
                throw IllegalArgumentException("The given timeout value is negative.")
            }
            val scheme = target.scheme
            val userInfo = target.userInfo
            val host = s.a(target)
            val port = target.port
            var path = target.rawPath
            val query = target.rawQuery
            if (scheme == null || scheme.isEmpty()) {
                throw IllegalArgumentException("The scheme part is empty.")
            }
            val secure: Boolean
            // Scheme matching ignores case: wss and https are secure, ws and http are plain, and
            // anything else throws.
            if (!"wss".equals(scheme, ignoreCase = true) && !"https".equals(scheme, ignoreCase = true)) {
                if (!"ws".equals(scheme, ignoreCase = true) && !"http".equals(scheme, ignoreCase = true)) {
                    throw IllegalArgumentException("Bad scheme: $scheme")
                }
                secure = false
            } else {
                secure = true
            }
            if (host == null || host.isEmpty()) {
                throw IllegalArgumentException("The host part is empty.")
            }
            // An empty path becomes "/", and "chat" becomes "/chat".
            if (path != null && path.isNotEmpty()) {
                if (!path.startsWith("/")) {
                    path = "/$path"
                }
            } else {
                path = "/"
            }
            // URI.port is -1 when the URL has no explicit port.
            val socketPort = at.a(port, secure)

            val connector: ai
            if (authenticatedWebSocketFactory.b.d != null) {
                // connect through the configured proxy
                val proxyPort = at.a(authenticatedWebSocketFactory.b.e, authenticatedWebSocketFactory.b.c)
                val proxySettings = authenticatedWebSocketFactory.b
                val socket = proxySettings.b.a(proxySettings.c).createSocket()
                ah.a(socket, authenticatedWebSocketFactory.b.h)
                val address = a_2(authenticatedWebSocketFactory.b.d, proxyPort)
                val handshaker = ad(socket, host, socketPort, authenticatedWebSocketFactory.b)
                val sslSocketFactory =
                    if (secure) authenticatedWebSocketFactory.a.a(secure) as SSLSocketFactory else socketFactory
                connector = ai(socket, address, timeout, handshaker, sslSocketFactory, host, socketPort)
                connector.h = authenticatedWebSocketFactory.d
            } else {
                val socket = authenticatedWebSocketFactory.a.a(secure).createSocket()
                ah.a(socket, authenticatedWebSocketFactory.e)
                val address = a_2(host, socketPort)
                connector = ai(socket, address, timeout)
                connector.h = authenticatedWebSocketFactory.d
            }

            // With an explicit port this gives "host:8443"; without one (port -1) it is the host
            // alone.
            val hostPort = if (port >= 0) "$host:$port" else host
            // A path "/ws" and query "a=1" give "/ws?a=1".
            val pathQuery = if (query != null) "$path?$query" else path
            val ws = ap(authenticatedWebSocketFactory, secure, userInfo, hostPort, pathQuery, connector)

            EventBus.getDefault().post(ExternalLog("[$TAG] Create websocket = $ws ($this)"))

            // The listener is added before the connect thread starts, so callbacks from that
            // attempt reach it.
            ws.d.a(webSocketListener)

            val thread = d_2(ws)
            val listenerManager = ws.d
            if (listenerManager != null) {
                listenerManager.a(an.CONNECT_THREAD, thread)
            }
            thread.start()

            // The socket is stored once its thread has started, but it may still be opening, so
            // isConnected can still be false right after this.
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
            // The string length only sets the starting buffer size; the stream grows as needed.
            val os = ByteArrayOutputStream(string.length)
            val gos = GZIPOutputStream(os)
            // Kotlin's toByteArray encodes UTF-8, which matches the decoding in decompress.
            gos.write(string.toByteArray())
            // The stream must be closed before reading the bytes so the gzip trailer is written.
            gos.close()
            val compressed = os.toByteArray()
            os.close()
            return compressed
        }

        @Throws(IOException::class)
        fun decompress(compressed: ByteArray): String {
            val bis = ByteArrayInputStream(compressed)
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
            // Decodes as UTF-8 only after all bytes are collected, so characters that span two
            // 32-byte reads stay intact.
            return String(output.toByteArray())
        }
    }

}
