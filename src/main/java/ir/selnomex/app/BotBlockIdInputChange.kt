/*
 * Builds a text-field change handler that stores each edit in the state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun BotBlockIdInputChange(blockIdInput: MutableState<String>): (String) -> Unit = { blockIdInput.value = it }
