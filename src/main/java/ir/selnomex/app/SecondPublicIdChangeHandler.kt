/*
 * Writes each edited second public id unchanged into its shared Compose state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class SecondPublicIdChangeHandler(private val secondPublicId: MutableState<String>) : (String) -> Unit { override fun invoke(it: String) { secondPublicId.value = it } }
