/*
 * Renders one FilterChip per color tag into a lazy row and keeps a single shared selection: a chip
 * shows as selected when its label equals the selected triple's first string, and clicking it
 * stores that whole triple in the shared state.
 */
package ir.selnomex.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * LazyListScope content lambda for the planner tag-chip row.
 */
internal class TagChipsRowContent(
    private val colorTags: List<Triple<String, String, Color>>,
    private val selTagDelegate: MutableState<Triple<String, String, Color>>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val state = selTagDelegate
        val tags = colorTags
        // Items are produced by count, and each chip looks its tag up by index in the list.
        lazyRow.items(tags.size) { i ->
            val (label, _, color) = tags[i]
            // Selection matches on label alone, so tags that share a label all appear selected
            // together.
            FilterChip(
                selected = (state.value.first == label),
                onClick = { state.value = tags[i] },
                label = { Text(label) },
                leadingIcon = {
                    Box(Modifier.size(10.dp).clip(CircleShape).background(color))
                },
            )
        }
    }
}
