/*
 * Returns a callback that copies each edited value straight into this state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun FirstNameChangeHandler(
    firstName: MutableState<String>
): (String) -> Unit = { firstName.value = it }
