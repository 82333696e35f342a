/*
 * Keeps one Phoenix-protocol websocket open to the realtime endpoint of the app's server and turns
 * incoming frames into callbacks. connect() opens the socket; its listener sends the channel join,
 * starts a heartbeat timer and sorts each message to a callback. Closes, failures and failed
 * heartbeats go to scheduleReconnect, which arms a single timer that calls connect() again after a
 * growing delay. The socket, timers, attempt count and closed flag are shared across the caller,
 * OkHttp and timer threads, so they are volatile or changed under the instance lock. Once
 * disconnect() sets the closed flag, connecting, reconnecting and sending all stop, and nothing
 * here clears that flag.
 */
package ir.selnomex.app

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The callbacks run on OkHttp's listener thread: onPeerTyping gets the user from a typing
 * broadcast, onWatchPartyEvent gets frames mentioning watch_parties, and onEvent gets other table
 * changes plus each join made after a reconnect.
 */
open class SupabaseRealtimeClient(
    private val roomId: String,
    private val accessToken: String,
    private val onPeerTyping: ((String) -> Unit)? = null,
    private val onWatchPartyEvent: (() -> Unit)? = null,
    private val onEvent: () -> Unit
) {
    /**
     * Holds only the newest socket, so onFailure can tell a replaced socket from the live one.
     */
    @Volatile private var webSocket: WebSocket? = null
    @Volatile private var isClosedByUser = false
    @Volatile private var heartbeatTimer: Timer? = null
    @Volatile private var reconnectTimer: Timer? = null
    /**
     * Counts reconnects scheduled since the last successful open and picks the next backoff delay.
     */
    @Volatile private var reconnectAttempts = 0
    private var refCounter = 1

    /**
     * The lock keeps refs unique when the heartbeat timer and a caller of sendTypingBroadcast ask
     * at the same moment; refs start at "1".
     */
    private fun nextRef(): String = synchronized(this) { (refCounter++).toString() }

    /** The channel this socket joins: one room here, the whole account in GlobalSupabaseRealtimeClient. */
    protected open val topic: String get() = "realtime:public:room_live_${roomId}"

    /** Table changes the join asks for. */
    protected open fun postgresChanges(): List<Map<String, String>> = listOf(
        mapOf(
            "event" to "*",
            "schema" to "public",
            "table" to "messages",
            "filter" to "room_id=eq.${roomId}"
        ),
        mapOf(
            "event" to "UPDATE",
            "schema" to "public",
            "table" to "rooms",
            "filter" to "id=eq.${roomId}"
        ),
        mapOf(
            "event" to "*",
            "schema" to "public",
            "table" to "watch_parties",
            "filter" to "room_id=eq.${roomId}"
        )
    )

    /**
     * A read timeout of zero lets a quiet socket stay open, while the 25 s ping keeps it alive at
     * the websocket level.
     */
    private val client = OkHttpClient.Builder()
        .pingInterval(25, TimeUnit.SECONDS)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Calling this again is allowed: it drops any pending reconnect and the old socket before
     * opening a new one.
     */
    @Synchronized
    fun connect() {
        if (accessToken.isBlank() || isClosedByUser) return
        runCatching { reconnectTimer?.cancel() }
        reconnectTimer = null

        // The old socket's failure callback that follows is ignored by the check in onFailure.
        runCatching { webSocket?.cancel() }

        // Same server as OnlineBackend (AppConfig.serverUrl), with the ws/wss scheme.
        val baseUrl = AppConfig.serverUrl.trimEnd('/')
            .replace("https://", "wss://")
            .replace("http://", "ws://") +
            "/realtime/v1/websocket?apikey=${AppConfig.SUPABASE_ANON_KEY}&vsn=1.0.0"

        val request = Request.Builder().url(baseUrl).build()

        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            override fun onOpen(ws: WebSocket, response: Response) {
                // A count above zero means this open came from scheduleReconnect, so the caller is
                // told to reload whatever changed while offline.
                val wasReconnecting = reconnectAttempts > 0
                reconnectAttempts = 0

                // The same topic is used by sendTypingBroadcast, or broadcasts would go to an
                // unjoined channel.
                val joinMsg = JSONObject(
                    mapOf(
                        "topic" to topic,
                        "event" to "phx_join",
                        "payload" to JSONObject(
                            mapOf(
                                "config" to JSONObject(
                                    mapOf(
                                        "postgres_changes" to postgresChanges()
                                    )
                                ),
                                "access_token" to accessToken
                            )
                        ),
                        "ref" to nextRef()
                    )
                )
                ws.send(joinMsg.toString())
                // This fires right after the join is sent, without waiting for the server's reply.
                if (wasReconnecting) onEvent()

                heartbeatTimer?.cancel()
                // Phoenix channel heartbeat; a failed send triggers a reconnect
                heartbeatTimer = Timer(true).also {
                    // The first heartbeat goes out 20 s after open, then one every 25 s.
                    it.scheduleAtFixedRate(object : TimerTask() {
                        override fun run() {
                            if (isClosedByUser) return
                            val ping = JSONObject(
                                mapOf(
                                    "topic" to "phoenix",
                                    "event" to "heartbeat",
                                    "payload" to JSONObject(),
                                    "ref" to nextRef()
                                )
                            )
                            // OkHttp returns false from send when the socket is closing or its
                            // queue is full.
                            val sent = runCatching { ws.send(ping.toString()) }.getOrDefault(false)
                            if (!sent) scheduleReconnect()
                        }
                    }, 20_000, 25_000)
                }
            }

            override fun onMessage(ws: WebSocket, text: String) {
                // A typing frame is caught by substring before any parsing; bad JSON is swallowed,
                // and the return keeps it from ever reaching onEvent.
                if (text.contains("\"event\":\"broadcast\"") && text.contains("typing")) {
                    runCatching {
                        val json = JSONObject(text)
                        val payload = json.optJSONObject("payload")
                        val inner = payload?.optJSONObject("payload")
                        val peer = inner?.optString("user", "").orEmpty()
                        if (peer.isNotBlank()) onPeerTyping?.invoke(peer)
                    }
                    return
                }
                // Checked before the generic change test, so a watch party change never also fires
                // onEvent.
                if (text.contains("watch_parties")) {
                    onWatchPartyEvent?.invoke()
                } else if (text.contains("postgres_changes") || text.contains("INSERT") || text.contains("UPDATE") || text.contains("DELETE")) {
                    onEvent()
                }
            }

            override fun onClosed(ws: WebSocket, code: Int, reason: String) {
                runCatching { heartbeatTimer?.cancel() }
                heartbeatTimer = null
                if (!isClosedByUser) scheduleReconnect()
            }

            override fun onFailure(ws: WebSocket, t: Throwable, response: Response?) {
                // A socket that connect() has replaced is left alone; the lock waits for connect()
                // to store the socket it is making.
                if (synchronized(this@SupabaseRealtimeClient) { ws !== webSocket }) return
                runCatching { heartbeatTimer?.cancel() }
                heartbeatTimer = null
                if (!isClosedByUser) scheduleReconnect()
            }
        })
    }

    /**
     * Called from listener and timer threads; the lock and the null check keep at most one
     * reconnect pending.
     */
    private fun scheduleReconnect() {
        synchronized(this) {
            if (isClosedByUser || reconnectTimer != null) return
            // Exponential backoff: 2s doubling up to 32s, capped at 30s
            val delay = (2_000L shl reconnectAttempts.coerceAtMost(4)).coerceAtMost(30_000L)
            reconnectAttempts++
            reconnectTimer = Timer(true).also {
                it.schedule(object : TimerTask() {
                    override fun run() {
                        // Cleared before connect(), which would otherwise cancel this running
                        // timer.
                        reconnectTimer = null
                        if (!isClosedByUser) connect()
                    }
                }, delay)
            }
        }
    }

    /**
     * Nothing is sent before the first socket exists, and send errors are dropped.
     */
    fun sendTypingBroadcast(myPublicId: String) {
        if (isClosedByUser) return
        val msg = JSONObject(
            mapOf(
                "topic" to topic,
                "event" to "broadcast",
                "payload" to JSONObject(
                    mapOf(
                        "type" to "broadcast",
                        "event" to "typing",
                        "payload" to JSONObject(mapOf("user" to myPublicId))
                    )
                ),
                "ref" to nextRef()
            )
        )
        runCatching { webSocket?.send(msg.toString()) }
    }

    @Synchronized
    fun disconnect() {
        // The flag is set first so that timer tasks and callbacks racing with this call see it and
        // stop.
        isClosedByUser = true
        runCatching { heartbeatTimer?.cancel() }
        heartbeatTimer = null
        runCatching { reconnectTimer?.cancel() }
        reconnectTimer = null
        // 1000 is the normal-closure code.
        runCatching { webSocket?.close(1000, "closed") }
        webSocket = null
    }
}
