/*
 * Returns a callback that writes each string it receives into the command-output state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun CmdOutputSetter(cmdOutput: MutableState<String>): (String) -> Unit = { cmdOutput.value = it }
