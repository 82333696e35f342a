package ir.selnomex.app

import androidx.compose.runtime.MutableState

/**
 * Stores the quiz switch value; PollSubmitAction then marks the first option correct.
 */
internal class PollQuizToggleAction(
    private val isQuizState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        isQuizState.value = it
    }
}
