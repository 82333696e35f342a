/*
 * Returns a callback that writes each new text unchanged into the supplied state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun DesiredPublicIdChangeHandler(
    desiredPublicId: MutableState<String>
): (String) -> Unit = { desiredPublicId.value = it }
