/*
 * Builds a click handler that collapses search, clears its query, then opens the hit's room.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

fun openSearchHitAction(
    onOpenRoom: (OnlineRoom) -> Unit,
    hitRoom: OnlineRoom,
    searchExpanded: MutableState<Boolean>,
    searchQuery: MutableState<String>
): () -> Unit = {
    searchExpanded.value = false; searchQuery.value = ""; onOpenRoom(hitRoom)
}
