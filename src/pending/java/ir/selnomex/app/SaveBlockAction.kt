package ir.selnomex.app

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

/** Adds a new block at the top of the list, saves the list and clears the title. */
internal class SaveBlockAction(
    private val context: Context,
    private val titleStr: MutableState<String>,
    private val timeStr: MutableState<String>,
    private val selTagDelegate: MutableState<Triple<String, String, Color>>,
    private val blocks: MutableState<List<PlannerBlock>>,
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only title saves nothing and leaves every field unchanged.
        if (titleStr.value.isBlank()) return
        val tag = selTagDelegate.value
        // Newest block goes first. colorHex takes the triple's second string, not its Color.
        val newBlocks = listOf(
            PlannerBlock(
                timeLabel = timeStr.value.trim(),
                title = titleStr.value.trim(),
                category = tag.first,
                colorHex = tag.second,
            )
        ) + blocks.value
        blocks.value = newBlocks
        AloPlannerStore.saveBlocks(context, newBlocks)
        // Only the title is cleared; time and tag stay for the next entry.
        titleStr.value = ""
    }
}
