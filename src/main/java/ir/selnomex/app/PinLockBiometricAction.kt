/*
 * Wraps the context and unlock callback as a no-argument action that calls triggerBiometric.
 */
package ir.selnomex.app

import android.content.Context

internal class PinLockBiometricAction(
    private val context: Context,
    private val onUnlocked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        triggerBiometric(context, onUnlocked)
    }
}
