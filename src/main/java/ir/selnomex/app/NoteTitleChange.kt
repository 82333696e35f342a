/*
 * Writes each new title text into the title state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class NoteTitleChange(private val title: MutableState<String>) : (String) -> Unit {
    override fun invoke(s: String) { title.value = s }
}
