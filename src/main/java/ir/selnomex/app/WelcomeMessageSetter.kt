/*
 * Holds a one-line helper that writes a given string into welcomeMsg.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private fun WelcomeMessageSetter(
    welcomeMsg: MutableState<String>,
    it: String,
) {
    welcomeMsg.value = it
}
