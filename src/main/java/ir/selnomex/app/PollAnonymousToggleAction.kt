/*
 * Stores the anonymous switch value, which PollSubmitAction turns into a prefix on the question.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class PollAnonymousToggleAction(
    private val isAnonymousState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        isAnonymousState.value = it
    }
}
