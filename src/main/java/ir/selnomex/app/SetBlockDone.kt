/*
 * Sets done on every block that shares the captured block's id and leaves the others as they were,
 * then publishes the new list and passes it to AloPlannerStore.saveBlocks.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

class SetBlockDone(
    private val context: Context,
    private val blocks: MutableState<List<PlannerBlock>>,
    private val block: PlannerBlock,
) : (Boolean) -> Unit {
    override fun invoke(done: Boolean) {
        val next = blocks.value.map { if (it.id == block.id) it.copy(done = done) else it }
        blocks.value = next
        AloPlannerStore.saveBlocks(context, next)
    }
}
