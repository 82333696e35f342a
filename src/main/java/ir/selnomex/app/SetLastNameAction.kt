/*
 * Text-change handler copying each new value unchanged into the shared last-name state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class SetLastNameAction(
    private val lastName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(v: String) {
        lastName.value = v
    }
}
