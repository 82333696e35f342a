/*
 * A text-field change callback that stores each edit of the new tag input unchanged.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class NewTagInputChange(
    private val newTagInput: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        newTagInput.value = it
    }

}
