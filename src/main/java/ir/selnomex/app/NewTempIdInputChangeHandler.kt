/*
 * Stores each typed temporary handle unchanged; no trimming or filtering happens here.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class NewTempIdInputChangeHandler(private val newTempIdInput: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { newTempIdInput.value = it } }
