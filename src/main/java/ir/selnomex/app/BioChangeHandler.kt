/*
 * Writes each new bio text straight into the shared Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class BioChangeHandler(private val bio: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { bio.value = it } }
