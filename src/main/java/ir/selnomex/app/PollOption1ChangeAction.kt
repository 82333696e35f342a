/*
 * Stores the edited text of the first poll option field.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollOption1ChangeAction(
    private val o1State: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        o1State.value = it
    }
}
