package ir.selnomex.app

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

/**
 * Same toggle as the click handler, so tapping the row and tapping the checkbox act alike.
 */
internal class FriendToggleChangeHandler(
    private val checked: Boolean,
    private val contact: PhoneContactItem,
    private val selectedFriends: MutableState<Set<String>>
) : Lambda<Unit>(1), Function1<Boolean, Unit> {
    // The new checkbox value is ignored; the toggle follows the captured checked state
    override fun invoke(value: Boolean) {
        // Removing a phone that is not in the set leaves it unchanged. Adding one already present
        // also changes nothing.
        val state = this.selectedFriends
        state.value = if (this.checked) state.value - this.contact.phone else state.value + this.contact.phone
    }
}
