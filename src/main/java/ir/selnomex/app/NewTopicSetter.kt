/*
 * A one-argument callback that copies each string it receives, unchanged, into the shared topic
 * state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class NewTopicSetter(
    private val newTopic: MutableState<String>,
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        newTopic.value = it
    }
}
