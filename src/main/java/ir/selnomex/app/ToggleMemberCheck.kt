/*
 * Performs the same flip for a Boolean callback. The outcome follows the checked value captured at
 * construction, not the argument passed in.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class ToggleMemberCheck(
    private val checked: Boolean,
    private val contact: PhoneContactItem,
    private val selectedMembers: MutableState<Set<String>>
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        selectedMembers.value =
            if (checked) selectedMembers.value - contact.phone else selectedMembers.value + contact.phone
    }
}
