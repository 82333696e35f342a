/*
 * Holds the form state for one planner card and passes it, with the shared block list, into
 * ProPlannerCardContent inside a GlassCard.
 */
package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.Triple

@Composable
fun LazyItemScope.ProPlannerItem(
    colorTags: List<Triple<String, String, Color>>,
    palette: GlassPalette,
    context: Context,
    blocks: MutableState<List<PlannerBlock>>,
) {
    val timeStr = remember { mutableStateOf("08:30") }
    val titleStr = remember { mutableStateOf("") }
    // colorTags must not be empty, because first() throws on an empty list; since this is
    // remembered without keys, the selection is not reset if colorTags changes.
    val selTag = remember { mutableStateOf(colorTags.first()) }
    GlassCard(Modifier, 22.dp, true) {
        ProPlannerCardContent(palette, timeStr, titleStr, colorTags, selTag, context, blocks)
    }
}
