/*
 * Writes each new topics-switch value straight into the shared state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class TopicsOnChange(
    private val topicsOn: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        topicsOn.value = v
    }
}
