/*
 * Stand-in for Nearby Connections' ConnectionsClient (play-services-nearby is not served by the
 * registry). There is no radio: every client is one endpoint on an in-memory "air" shared by the
 * clients of one application (a new application, as in each Robolectric test, starts on an empty
 * air). Clients that advertise and discover the same service id find each other, connect once both
 * sides accept, and hand payloads to the other side's PayloadCallback. Callbacks are posted to the
 * main looper, as the real client delivers them. Every call succeeds except a second connection to
 * the same endpoint, and a connection or payload to an endpoint that is not there.
 */
package com.google.android.gms.nearby.connection

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class ConnectionsClient internal constructor(private val app: Context) {
    private class Advertiser(val name: String, val serviceId: String, val callback: ConnectionLifecycleCallback)

    /** This side of a link: the peer, this side's lifecycle callback, and its payload callback once accepted. */
    private class Link(val peer: ConnectionsClient, val lifecycle: ConnectionLifecycleCallback) {
        var payloads: PayloadCallback? = null
        var connected = false
    }

    private object Air {
        var lastId = 0
        val clients = mutableListOf<ConnectionsClient>()
    }

    private val endpointId = synchronized(Air) { "EP" + (++Air.lastId) }
    private var advertising: Advertiser? = null
    private var discovery: Pair<String, EndpointDiscoveryCallback>? = null
    private val links = mutableMapOf<String, Link>()

    /** The other clients of this application. */
    private fun others() = Air.clients.filter { it !== this && it.app === app }
    private fun join() {
        Air.clients.removeAll { it.app !== app }
        if (this !in Air.clients) Air.clients += this
    }
    private fun post(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }
    private fun done(): Task<Void?> = Tasks.forResult(null)
    private fun unknownEndpoint(): Task<Void?> = Tasks.forException(ApiException(Status(8011))) // STATUS_ENDPOINT_UNKNOWN

    fun startAdvertising(name: String, serviceId: String, callback: ConnectionLifecycleCallback, options: AdvertisingOptions): Task<Void?> {
        synchronized(Air) {
            advertising = Advertiser(name, serviceId, callback)
            join()
            for (other in others()) {
                val found = other.discovery?.takeIf { it.first == serviceId }?.second ?: continue
                post { found.onEndpointFound(endpointId, DiscoveredEndpointInfo(serviceId, name)) }
            }
        }
        return done()
    }

    fun startDiscovery(serviceId: String, callback: EndpointDiscoveryCallback, options: DiscoveryOptions): Task<Void?> {
        synchronized(Air) {
            discovery = serviceId to callback
            join()
            for (other in others()) {
                val adv = other.advertising?.takeIf { it.serviceId == serviceId } ?: continue
                post { callback.onEndpointFound(other.endpointId, DiscoveredEndpointInfo(serviceId, adv.name)) }
            }
        }
        return done()
    }

    fun stopAdvertising() {
        synchronized(Air) {
            val serviceId = advertising?.serviceId ?: return
            advertising = null
            for (other in others()) {
                val lost = other.discovery?.takeIf { it.first == serviceId }?.second ?: continue
                post { lost.onEndpointLost(endpointId) }
            }
        }
    }

    fun stopDiscovery() {
        synchronized(Air) { discovery = null }
    }

    /** Both sides get onConnectionInitiated; the link is up once both have called acceptConnection. */
    fun requestConnection(name: String, endpointId: String, callback: ConnectionLifecycleCallback): Task<Void?> {
        synchronized(Air) {
            val target = others().firstOrNull { it.endpointId == endpointId }
            val adv = target?.advertising ?: return unknownEndpoint()
            if (links.containsKey(endpointId)) return Tasks.forException(ApiException(Status(8003))) // STATUS_ALREADY_CONNECTED_TO_ENDPOINT
            links[endpointId] = Link(target, callback)
            target.links[this.endpointId] = Link(this, adv.callback)
            val me = this.endpointId
            post { callback.onConnectionInitiated(endpointId, ConnectionInfo(adv.name, false)) }
            post { adv.callback.onConnectionInitiated(me, ConnectionInfo(name, true)) }
        }
        return done()
    }

    fun acceptConnection(endpointId: String, callback: PayloadCallback): Task<Void?> {
        synchronized(Air) {
            val link = links[endpointId] ?: return unknownEndpoint()
            link.payloads = callback
            val back = link.peer.links[this.endpointId] ?: return unknownEndpoint()
            if (back.payloads != null) {
                link.connected = true
                back.connected = true
                val me = this.endpointId
                val ok = ConnectionResolution(Status.RESULT_SUCCESS)
                post { link.lifecycle.onConnectionResult(endpointId, ok) }
                post { back.lifecycle.onConnectionResult(me, ok) }
            }
        }
        return done()
    }

    fun sendPayload(endpointId: String, payload: Payload): Task<Void?> {
        synchronized(Air) {
            val link = links[endpointId]?.takeIf { it.connected } ?: return unknownEndpoint()
            val receiver = link.peer.links[this.endpointId]?.payloads ?: return unknownEndpoint()
            val me = this.endpointId
            post { receiver.onPayloadReceived(me, payload) }
            post { receiver.onPayloadTransferUpdate(me, PayloadTransferUpdate(payload.id, PayloadTransferUpdate.Status.SUCCESS)) }
        }
        return done()
    }

    /** Drops every link: each peer hears onDisconnected, this side hears nothing (as with the real client). */
    fun stopAllEndpoints() {
        synchronized(Air) {
            for (link in links.values) {
                val back = link.peer.links.remove(endpointId) ?: continue
                val me = endpointId
                if (back.connected) post { back.lifecycle.onDisconnected(me) }
            }
            links.clear()
        }
    }
}
