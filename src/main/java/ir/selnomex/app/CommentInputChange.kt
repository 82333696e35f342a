/*
 * A text-field change callback that copies each edit into the shared comment input state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CommentInputChange(
    private val commentInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        commentInput.value = it
    }
}
