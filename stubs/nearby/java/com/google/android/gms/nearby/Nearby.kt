/*
 * Stand-in for Google Play services' Nearby entry point (play-services-nearby is not served by the
 * registry). Only what MeshManager calls: each call gives a new in-process ConnectionsClient, which
 * meets only the clients of the same application.
 */
package com.google.android.gms.nearby

import android.content.Context
import com.google.android.gms.nearby.connection.ConnectionsClient

object Nearby {
    @JvmStatic
    fun getConnectionsClient(context: Context): ConnectionsClient = ConnectionsClient(context.applicationContext ?: context)
}
