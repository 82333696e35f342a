/*
 * Writes each new title straight into the shared cmdTitle state, unchanged.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class CommandTitleSetter(
    private val cmdTitle: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(title: String) {
        cmdTitle.value = title
    }
}
