/*
 * Writes each new text value into the shared contactFilter state, replacing the previous value.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ContactFilterSetter(
    private val contactFilter: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        contactFilter.value = value
    }
}
