/*
 * Runs a small encrypted chat mesh over Nearby Connections: startMesh advertises and discovers at
 * the same time, and every found peer is connected and accepted straight away. connectedEndpoints
 * is shared by all callbacks and send methods, so sending only works between startMesh and
 * stopMesh. Text travels as JSON packets that are encrypted again for each peer. Each device
 * stores packets addressed to it and relays the rest while hops remain. Files and voice notes go
 * as raw file payloads, and a received .m4a file is played once its transfer finishes.
 */
package ir.selnomex.app

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.nearby.Nearby
import com.google.android.gms.nearby.connection.AdvertisingOptions
import com.google.android.gms.nearby.connection.ConnectionInfo
import com.google.android.gms.nearby.connection.ConnectionLifecycleCallback
import com.google.android.gms.nearby.connection.ConnectionResolution
import com.google.android.gms.nearby.connection.ConnectionsClient
import com.google.android.gms.nearby.connection.DiscoveredEndpointInfo
import com.google.android.gms.nearby.connection.DiscoveryOptions
import com.google.android.gms.nearby.connection.EndpointDiscoveryCallback
import com.google.android.gms.nearby.connection.Payload
import com.google.android.gms.nearby.connection.PayloadCallback
import com.google.android.gms.nearby.connection.PayloadTransferUpdate
import com.google.android.gms.nearby.connection.Strategy
import org.json.JSONObject
import java.io.File
import java.util.UUID

class MeshManager(
    private val context: Context,
    private val myPublicId: String,
    private val onPeersChanged: (List<String>) -> Unit,
    private val onMeshMessage: (String, String) -> Unit,
    private val onStatusLog: (String) -> Unit
) {
    /**
     * Advertising and discovery both use this id, so only devices using the same string find each
     * other.
     */
    private val serviceId = "ir.selnomex.mesh.v35"
    private val client: ConnectionsClient = Nearby.getConnectionsClient(context)
    /**
     * Filled when a connection is initiated and removed on failure or disconnect. The value is the
     * name the peer used to connect, which in this class is its public id, and that name feeds key
     * derivation.
     */
    private val connectedEndpoints = mutableMapOf<String, String>() // endpointId -> remoteName
    /**
     * Holds ids of packets already handled, both received and self-sent, so a packet coming back
     * through relays is dropped instead of being stored or forwarded twice.
     */
    private val seenPacketIds = mutableSetOf<String>()
    /**
     * Set only by a successful startVoiceRecord and cleared by stopAndSendVoice.
     */
    private var recorder: MediaRecorder? = null
    private var currentVoiceFile: File? = null

    private val endpointCallback = object : EndpointDiscoveryCallback() {
        override fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo) {
            onStatusLog("دستگاه یافت شد: ${info.endpointName} ← اتصال...")
            // Requests a connection to every endpoint found, with no filter, using this device's
            // public id as its name.
            client.requestConnection(myPublicId, endpointId, connectionCallback)
        }
        override fun onEndpointLost(endpointId: String) {}
    }

    private val connectionCallback = object : ConnectionLifecycleCallback() {
        override fun onConnectionInitiated(endpointId: String, info: ConnectionInfo) {
            // Records the peer before the result is known, so onConnectionResult can name it and
            // must remove it if the connection fails.
            connectedEndpoints[endpointId] = info.endpointName
            client.acceptConnection(endpointId, payloadCallback)
        }

        override fun onConnectionResult(endpointId: String, result: ConnectionResolution) {
            if (result.status.isSuccess) {
                // distinct() merges endpoints that report the same name into one entry in the peer
                // list.
                onPeersChanged(connectedEndpoints.values.distinct())
                onStatusLog("اتصال امن مش برقرار شد ✓ (${connectedEndpoints[endpointId]})")
            } else {
                connectedEndpoints.remove(endpointId)
            }
        }

        override fun onDisconnected(endpointId: String) {
            connectedEndpoints.remove(endpointId)
            onPeersChanged(connectedEndpoints.values.distinct())
            onStatusLog("اتصال مش قطع شد.")
        }
    }

    private val payloadCallback = object : PayloadCallback() {
        // File payloads are kept here by payload id until onPayloadTransferUpdate reports that the
        // transfer has ended.
        private val pendingFiles = mutableMapOf<Long, Pair<String, Payload>>()

        override fun onPayloadReceived(endpointId: String, payload: Payload) {
            val remoteName = connectedEndpoints[endpointId] ?: "MeshPeer"
            if (payload.type == Payload.Type.FILE) {
                pendingFiles[payload.id] = remoteName to payload
            } else if (payload.type == Payload.Type.BYTES) {
                val rawBytes = payload.asBytes() ?: return
                // The key comes from this device's id and the sender's connection name, so the
                // sender must have derived the matching key for this device.
                val sharedKey = Crypto.deriveMeshSessionKey(myPublicId, remoteName)
                val decryptedJson = Crypto.decryptWithKey(rawBytes, sharedKey) ?: return
                val packet = runCatching { JSONObject(decryptedJson) }.getOrNull() ?: return
                val msgId = runCatching { packet.getString("id") }.getOrNull() ?: return
                // add() returns false for an id already seen. The duplicate check runs before the
                // other fields are parsed.
                if (!seenPacketIds.add(msgId)) return // Drop duplicates

                val senderUser = runCatching { packet.getString("from") }.getOrNull() ?: return
                val targetUser = runCatching { packet.getString("to") }.getOrNull() ?: return
                val msgBody = runCatching { packet.getString("body") }.getOrNull() ?: return
                val ttlHops = runCatching { packet.getInt("ttl") }.getOrNull() ?: return

                // The own id is matched without regard to case, while "ALL" must match exactly. A
                // packet delivered here is not forwarded further.
                if (targetUser.equals(myPublicId, true) || targetUser == "ALL") {
                    Store.appendMessage(context, ChatMessage(msgId, senderUser, senderUser, msgBody, System.currentTimeMillis(), false, "MESH"))
                    onMeshMessage(senderUser, msgBody)
                } else if (ttlHops > 1) {
                    packet.put("ttl", ttlHops - 1)
                    // Excludes the endpoint the packet came from and re-encrypts it with each next
                    // peer's own key.
                    connectedEndpoints.filterKeys { it != endpointId }.forEach { (nextId, nextName) ->
                        val nextKey = Crypto.deriveMeshSessionKey(myPublicId, nextName)
                        client.sendPayload(nextId, Payload.fromBytes(Crypto.encryptWithKey(packet.toString(), nextKey)))
                    }
                }
            }
        }
        override fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate) {
            // Any status other than IN_PROGRESS ends the transfer, so the pending entry is removed
            // even on failure or cancel. Only SUCCESS goes on to notify.
            if (update.status == PayloadTransferUpdate.Status.IN_PROGRESS) return
            val (remoteName, payload) = pendingFiles.remove(update.payloadId) ?: return
            if (update.status != PayloadTransferUpdate.Status.SUCCESS) return
            val javaFile = payload.asFile()?.asJavaFile()
            onMeshMessage(remoteName, "📎 فایل/ویس جدید دریافت شد (${javaFile?.name ?: "Media"})")
            // Only .m4a files play automatically, which matches the names startVoiceRecord gives
            // to recordings.
            if (javaFile != null && javaFile.name.endsWith(".m4a")) {
                val mp = MediaPlayer()
                runCatching {
                    mp.setDataSource(javaFile.absolutePath)
                    // The player releases itself when it completes or hits an error. If setup
                    // throws, onFailure releases it instead.
                    mp.setOnCompletionListener { runCatching { it.release() } }
                    mp.setOnErrorListener { player, _, _ ->
                        runCatching { player.release() }
                        true
                    }
                    mp.prepare(); mp.start()
                }.onFailure { runCatching { mp.release() } }
            }
        }
    }

    /**
     * Returns the message for the first failed check, or null when all checks pass. A missing
     * system service counts as disabled.
     */
    fun diagnosePrerequisites(): String? {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) return "سرویس Google Play برای حالت Nearby فعال نیست."
        val btM = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        if (btM?.adapter?.isEnabled != true) return "بلوتوث گوشی خاموش است. برای مش بلوتوث را روشن کنید."
        val locM = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        // Location passes if either the GPS or the network provider is on.
        if (locM?.isProviderEnabled(LocationManager.GPS_PROVIDER) != true && locM?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) != true) return "مکان‌یاب (GPS) خاموش است. برای کشف دستگاه‌های مش روشن کنید."
        return null
    }

    /**
     * Returns true as soon as both requests are issued. Their asynchronous failures are only
     * reported through onStatusLog.
     */
    fun startMesh(): Boolean {
        val error = diagnosePrerequisites()
        if (error != null) {
            onStatusLog(error)
            return false
        }

        // Both sides must use the same strategy. P2P_CLUSTER lets each device hold several
        // connections at once, which relaying needs.
        val advOptions = AdvertisingOptions.Builder().setStrategy(Strategy.P2P_CLUSTER).build()
        val discOptions = DiscoveryOptions.Builder().setStrategy(Strategy.P2P_CLUSTER).build()

        onStatusLog("در حال راه‌اندازی رادار مش امن...")
        
        client.startAdvertising(myPublicId, serviceId, connectionCallback, advOptions)
            .addOnSuccessListener { onStatusLog("پخش شناسه ($myPublicId) فعال شد ✓") }
            .addOnFailureListener { onStatusLog("خطای Advertising: ${it.localizedMessage}") }

        client.startDiscovery(serviceId, endpointCallback, discOptions)
            .addOnSuccessListener { onStatusLog("رادار شبکه مش فعال است ✓") }
            .addOnFailureListener { onStatusLog("خطای Discovery: ${it.localizedMessage}") }
        return true
    }

    fun stopMesh() {
        // Wrapped so that an exception from the client still lets the peer map be cleared and
        // listeners be told.
        runCatching {
            client.stopAdvertising()
            client.stopDiscovery()
            client.stopAllEndpoints()
        }
        connectedEndpoints.clear()
        onPeersChanged(emptyList())
        onStatusLog("شبکه مش متوقف شد.")
    }

    fun sendMeshMessage(targetPublicId: String, text: String) {
        if (connectedEndpoints.isEmpty()) {
            onStatusLog("هیچ دستگاهی متصل نیست! مش را روی هر دو گوشی روشن کنید.")
            return
        }
        val packetId = UUID.randomUUID().toString()
        // Marks the packet as seen before it goes out, so an echo that comes back through relays
        // is ignored.
        seenPacketIds.add(packetId)
        
        val packet = JSONObject().apply {
            put("id", packetId)
            put("from", myPublicId)
            put("to", targetPublicId)
            put("body", text)
            put("ttl", 3) // Multi-hop mesh allows up to 3 device hops
        }

        // Each peer gets its own ciphertext because the key depends on that peer's name.
        connectedEndpoints.forEach { (epId, name) ->
            val sharedKey = Crypto.deriveMeshSessionKey(myPublicId, name)
            client.sendPayload(epId, Payload.fromBytes(Crypto.encryptWithKey(packet.toString(), sharedKey)))
        }
        // Stored as outgoing right away. sendPayload results are not awaited.
        Store.appendMessage(context, ChatMessage(packetId, targetPublicId, myPublicId, text, System.currentTimeMillis(), true, "MESH"))
        onStatusLog("پیام رمزنگاری‌شده مش ارسال شد ✓")
    }

    fun sendMeshPhoto(uri: Uri) {
        if (connectedEndpoints.isEmpty()) {
            onStatusLog("ابتدا دستگاه مقابل باید به شبکه مش متصل شود.")
            return
        }
        runCatching {
            // A null descriptor exits the whole function without a log message.
            val pfd = context.contentResolver.openFileDescriptor(uri, "r") ?: return
            val payload = Payload.fromFile(pfd)
            // The same Payload object is passed to every connected endpoint.
            connectedEndpoints.keys.forEach { client.sendPayload(it, payload) }
            onStatusLog("فایل/عکس روی مش ارسال شد ✓")
        }.onFailure { onStatusLog("خطای ارسال فایل: ${it.localizedMessage}") }
    }

    fun startVoiceRecord(): Boolean {
        return try {
            // The file is assigned before the recorder is built, so it stays set even if recording
            // fails to start.
            currentVoiceFile = File(context.cacheDir, "mesh_voice_${System.currentTimeMillis()}.m4a")
            val newRecorder = if (Build.VERSION.SDK_INT >= 31) MediaRecorder(context) else MediaRecorder()
            try { newRecorder.apply {
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioChannels(1); setAudioSamplingRate(44100); setAudioEncodingBitRate(128000)
                setOutputFile(currentVoiceFile?.absolutePath); prepare(); start()
            } } catch (e: Exception) { runCatching { newRecorder.release() }; throw e }
            recorder = newRecorder
            onStatusLog("در حال ضبط ویس مش... 🎙️")
            true
        } catch (e: Exception) { onStatusLog("خطای میکروفون: ${e.localizedMessage}"); false }
    }

    fun stopAndSendVoice() {
        // stop() can throw, for example after a very short recording. stopped is then false and
        // the file is deleted below.
        val stopped = runCatching { recorder?.stop() }.isSuccess
        runCatching { recorder?.release() }
        recorder = null
        val file = currentVoiceFile ?: return
        if (!stopped) { runCatching { file.delete() }; currentVoiceFile = null; return }
        // With no peers the recording is kept in the cache directory and not sent.
        if (connectedEndpoints.isEmpty()) { onStatusLog("ویس ذخیره شد اما دستگاهی به مش متصل نیست."); return }
        runCatching {
            val payload = Payload.fromFile(file)
            connectedEndpoints.keys.forEach { client.sendPayload(it, payload) }
            onStatusLog("ویس روی مش ارسال شد 🎙️✓")
        }.onFailure { onStatusLog("خطای ارسال ویس: ${it.localizedMessage}") }
    }
}
