/*
 * A no-argument callback that shows the subscription screen by writing true to its flag via
 * writeShellFlag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ShowSubscription(private val showSubscription: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                                                            writeShellFlag(showSubscription, true)
                                                        }
    }
