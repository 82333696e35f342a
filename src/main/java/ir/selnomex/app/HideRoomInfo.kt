/*
 * Zero-argument callback that sets the room-info visibility flag to false when invoked.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal class HideRoomInfo(
    private val showRoomInfo: MutableState<Boolean>,
) : Function0<Unit> {
    override operator fun invoke() { showRoomInfo.value = false }
}
