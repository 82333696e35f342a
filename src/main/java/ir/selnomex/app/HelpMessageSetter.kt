/*
 * Holds a one-line helper that writes a given string into helpMsg.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private fun HelpMessageSetter(
    helpMsg: MutableState<String>,
    it: String,
) {
    helpMsg.value = it
}
