/*
 * Flips bookmarked on each block with the captured block's id, then publishes the new list and
 * saves it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class ToggleBookmark(
    private val context: Context,
    private val blocks: MutableState<List<PlannerBlock>>,
    private val block: PlannerBlock,
) : () -> Unit {
    override fun invoke() {
        val next = blocks.value.map {
            // The flag is taken from the current list entry, not from the captured block.
            if (it.id == block.id) it.copy(bookmarked = !it.bookmarked) else it
        }
        blocks.value = next
        AloPlannerStore.saveBlocks(context, next)
    }
}
