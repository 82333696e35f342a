/*
 * Flips one contact's phone in the shared selection on click: a contact shown as checked is
 * removed, otherwise it is added, and the set form prevents duplicates.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class FriendToggleClickHandler(
    private val checked: Boolean,
    private val contact: PhoneContactItem,
    private val selectedFriends: MutableState<Set<String>>
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        val state = this.selectedFriends
        state.value = if (this.checked) state.value - this.contact.phone else state.value + this.contact.phone
    }
}
