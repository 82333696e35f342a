/*
 * Holds a one-line helper that writes a given string into startMsg.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private fun StartMessageSetter(
    startMsg: MutableState<String>,
    it: String,
) {
    startMsg.value = it
}
