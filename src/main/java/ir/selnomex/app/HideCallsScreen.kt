/*
 * A no-argument callback that writes false to the calls-screen flag through writeShellFlag.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class HideCallsScreen(private val showCallsScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                                writeShellFlag(showCallsScreen, false)
                            }
    }
