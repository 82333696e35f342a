/*
 * Flips one contact's phone in the selected set, removing it when checked is true and adding it
 * otherwise. A new set is assigned each time, so Compose readers see the change.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ToggleMemberAction(
    private val checked: Boolean,
    private val contact: PhoneContactItem,
    private val selectedMembers: MutableState<Set<String>>
) : Function0<Unit> {
    override fun invoke() {
        toggle()
    }

    fun toggle() {
        selectedMembers.value =
            if (checked) selectedMembers.value - contact.phone else selectedMembers.value + contact.phone
    }
}
