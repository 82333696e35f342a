/*
 * Stores the edited text of the second poll option field.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollOption2ChangeAction(
    private val o2State: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        o2State.value = it
    }
}
