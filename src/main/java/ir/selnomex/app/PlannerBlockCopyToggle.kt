/*
 * A toggle callback that sets done to the checked value on every block whose id matches, then
 * publishes the new list to the shared state and saves it.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState

private class PlannerBlockCopyToggle(
    private val context: Context,
    private val blocks: MutableState<List<PlannerBlock>>,
    private val block: PlannerBlock
) : kotlin.jvm.functions.Function1<Boolean, Unit> {
    override operator fun invoke(checked: Boolean) {
        val nb = blocks.value.map {
            if (it.id == block.id) it.copy(done = checked) else it
        }
        blocks.value = nb
        AloPlannerStore.saveBlocks(context, nb)
    }
}
