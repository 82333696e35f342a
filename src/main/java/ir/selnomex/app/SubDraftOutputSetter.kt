/*
 * Returns a callback that writes each string it receives into the sub-option output draft state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun SubDraftOutputSetter(subDraftOutput: MutableState<String>): (String) -> Unit = { subDraftOutput.value = it }
