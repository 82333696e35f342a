/*
 * Toggles one track in the selection set: a checked track's id is removed and an unchecked one's
 * is added. isChecked is fixed when the handler is built.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class AloChatPickerToggleSelection(
    private val isChecked: Boolean,
    private val track: AloMusicTrack,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        selectedIds.value =
            if (isChecked) selectedIds.value - track.id else selectedIds.value + track.id
    }
}
