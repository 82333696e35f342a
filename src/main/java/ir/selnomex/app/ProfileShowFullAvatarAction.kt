/*
 * Callback that turns on the flag for showing one's own avatar full size.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class ProfileShowFullAvatarAction(
    private val showFullOwnAvatar: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showFullOwnAvatar.value = true
    }
}
