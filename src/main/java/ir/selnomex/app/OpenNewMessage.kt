/*
 * A no-argument callback that raises the new-message screen flag by writing true to it through the
 * shared writeShellFlag helper.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class OpenNewMessage(private val showNewMessageScreen: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
                                                                                    writeShellFlag(showNewMessageScreen, true)
                                                                                }
    }
