/*
 * Writes each new title text straight into the shared title state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class TitleChange(
    private val title: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(v: String) {
        title.value = v
    }
}
