package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

private class ExpandVideoToggle(
    private val msg: ChatMessage,
    private val expandedVideoIds: MutableState<Set<String>>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Assigns a new Set so Compose sees the change; repeated ids are ignored.
        expandedVideoIds.value = expandedVideoIds.value + msg.id
    }
}
