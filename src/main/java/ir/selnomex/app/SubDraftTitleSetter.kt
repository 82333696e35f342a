/*
 * Returns a callback that writes each string it receives into the sub-option title draft state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun SubDraftTitleSetter(subDraftTitle: MutableState<String>): (String) -> Unit = { subDraftTitle.value = it }
