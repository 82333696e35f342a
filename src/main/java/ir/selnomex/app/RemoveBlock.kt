/*
 * Removes every block whose id matches the captured block's id, sets the filtered list into the
 * state, then hands it to AloPlannerStore.saveBlocks.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class RemoveBlock(
    private val context: Context,
    private val blocks: MutableState<List<PlannerBlock>>,
    private val block: PlannerBlock,
) : () -> Unit {
    override fun invoke() {
        val next = blocks.value.filterNot { it.id == block.id }
        blocks.value = next
        AloPlannerStore.saveBlocks(context, next)
    }
}
