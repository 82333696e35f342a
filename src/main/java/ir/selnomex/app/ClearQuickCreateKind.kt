/*
 * A no-argument callback that resets the quick-create kind by passing null to writeQuickCreateKind
 * for the state it was built with.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ClearQuickCreateKind(private val quickCreateKind: MutableState<String?>) : () -> Unit {
    override fun invoke() {
                                                                    writeQuickCreateKind(quickCreateKind, null)
                                                                }
    }
