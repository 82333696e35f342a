/*
 * Stores the edited text of the third poll option field.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollOption3ChangeAction(
    private val o3State: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        o3State.value = it
    }
}
