/*
 * Effect result that ends the realtime connection when its Compose effect is disposed.
 */
package ir.selnomex.app

import androidx.compose.runtime.DisposableEffectResult

/**
 * Disconnects the global realtime client, if any, when the effect is disposed.
 */
class RealtimeDisconnectResult(private val globalRt: GlobalSupabaseRealtimeClient?) : DisposableEffectResult {
    override fun dispose() {
        // A null client makes disposal do nothing.
        globalRt?.disconnect()
    }

}
