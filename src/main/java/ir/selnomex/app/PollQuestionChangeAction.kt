/*
 * Stores the edited poll question text, which PollSubmitAction reads when sending.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollQuestionChangeAction(
    private val qState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        qState.value = it
    }
}
