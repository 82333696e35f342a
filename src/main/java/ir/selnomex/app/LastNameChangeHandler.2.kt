package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Returns a callback that stores each edited last name unchanged.
 */
internal fun LastNameChangeHandler(
    lastName: MutableState<String>
): (String) -> Unit = { lastName.value = it }
