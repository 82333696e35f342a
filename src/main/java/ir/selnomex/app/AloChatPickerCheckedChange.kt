/*
 * Adds or removes one track's id in the shared selection set when a checkbox reports its new
 * checked state.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

private class AloChatPickerCheckedChange(
    private val track: AloMusicTrack,
    private val selectedIds: MutableState<Set<String>>,
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        // A new set is assigned, so Compose sees the change.
        selectedIds.value =
            if (checked) selectedIds.value + track.id else selectedIds.value - track.id
    }
}
