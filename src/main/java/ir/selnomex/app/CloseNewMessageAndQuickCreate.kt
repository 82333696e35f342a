/*
 * A no-argument callback that writes false to the new-message screen flag and then writes the kind
 * "SECRET" to the quick-create state, in that order, through the shared writer helpers.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class CloseNewMessageAndQuickCreate(private val showNewMessageScreen: MutableState<Boolean>, private val quickCreateKind: MutableState<String?>) : () -> Unit {
    override fun invoke() {
                                                                    writeShellFlag(showNewMessageScreen, false)
                                                                    writeQuickCreateKind(quickCreateKind, "SECRET")
                                                                }
    }
