/*
 * Resolves selected ids to tracks, then confirms them and dismisses the picker.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

internal fun chatPickerConfirmAction(
    selectedIds: MutableState<Set<String>>,
    allTracksMap: Map<String, AloMusicTrack>,
    onConfirmTracks: (List<AloMusicTrack>) -> Unit,
    onDismiss: () -> Unit
) {
    // Ids absent from allTracksMap are silently dropped.
    val selectedTracks = selectedIds.value
        .mapNotNull { id -> allTracksMap[id] }
    // If no id resolves, neither callback runs and the picker stays open.
    if (selectedTracks.isNotEmpty()) {
        onConfirmTracks(selectedTracks)
        onDismiss()
    }
}
