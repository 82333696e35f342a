/*
 * A no-argument callback that writes false to the subscription flag via writeShellFlag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class HideSubscription(private val showSubscription: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                            writeShellFlag(showSubscription, false)
                        }
    }
