/*
 * Text-change callback that copies the typed ID into newIdState as is.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class UpdateNewId(private val newIdState: MutableState<String>) : (String) -> Unit {
    override fun invoke(it: String) {
        newIdState.value = it
    }
}
