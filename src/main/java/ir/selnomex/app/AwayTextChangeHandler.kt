/*
 * Builds a text-field callback that writes each edit into awayText unchanged.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun AwayTextChangeHandler(awayText: MutableState<String>): (String) -> Unit {
    return fun(v: String) { awayText.value = v }
}
