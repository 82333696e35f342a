/*
 * Writes each edited public id unchanged into the shared Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class PublicIdChangeHandler(private val publicId: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { publicId.value = it } }
