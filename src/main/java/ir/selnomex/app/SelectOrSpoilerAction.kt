/*
 * Picks what a tap on a message does, in priority order: toggle selection while multi-select is
 * active, else reveal a hidden spoiler, else open the action menu.
 */
package ir.selnomex.app

import androidx.compose.runtime.MutableState

class SelectOrSpoilerAction(
    private val isSelected: Boolean,
    private val msg: ChatMessage,
    private val isSpoiler: Boolean,
    private val isSpoilerRevealed: Boolean,
    private val multiSelectIds: MutableState<Set<String>>,
    private val revealedSpoilers: MutableState<Set<String>>,
    private val actionMenuMsg: MutableState<ChatMessage?>
) : () -> Unit {
    override fun invoke() {
        when {
            // Any selected id means selection mode, so taps toggle even on spoilers; isSelected
            // comes from the caller and is not re-read from the set.
            multiSelectIds.value.isNotEmpty() -> {
                multiSelectIds.value =
                    if (isSelected) multiSelectIds.value - msg.id else multiSelectIds.value + msg.id
            }
            isSpoiler && !isSpoilerRevealed -> {
                revealedSpoilers.value = revealedSpoilers.value + msg.id
            }
            else -> actionMenuMsg.value = msg
        }
    }
}
