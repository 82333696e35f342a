/*
 * Value callback that stores each string it receives as the shared target id.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

/** Change targetId. */
internal class TargetIdSetter(private val targetId: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        targetId.value = value
    }
}
