/*
 * Stand-in for Nearby Connections' callbacks and the values they carry (play-services-nearby is not
 * served by the registry). Only the members MeshManager uses.
 */
package com.google.android.gms.nearby.connection

import com.google.android.gms.common.api.Status

class DiscoveredEndpointInfo internal constructor(val serviceId: String, val endpointName: String)

class ConnectionInfo internal constructor(val endpointName: String, val isIncomingConnection: Boolean)

class ConnectionResolution internal constructor(val status: Status)

/** Sent by the stand-in once a payload has been handed over whole. */
class PayloadTransferUpdate internal constructor(val payloadId: Long, val status: Int) {
    object Status {
        const val SUCCESS = 1
        const val IN_PROGRESS = 3
    }
}

abstract class EndpointDiscoveryCallback {
    abstract fun onEndpointFound(endpointId: String, info: DiscoveredEndpointInfo)
    abstract fun onEndpointLost(endpointId: String)
}

abstract class ConnectionLifecycleCallback {
    abstract fun onConnectionInitiated(endpointId: String, info: ConnectionInfo)
    abstract fun onConnectionResult(endpointId: String, result: ConnectionResolution)
    abstract fun onDisconnected(endpointId: String)
}

abstract class PayloadCallback {
    abstract fun onPayloadReceived(endpointId: String, payload: Payload)
    abstract fun onPayloadTransferUpdate(endpointId: String, update: PayloadTransferUpdate)
}
