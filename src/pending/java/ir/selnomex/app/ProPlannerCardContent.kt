package ir.selnomex.app

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.Triple

/**
 * Form for adding a timed block. All input state is owned by the caller, so typed values survive
 * recomposition and are shared with the add action.
 */
@Composable
fun ColumnScope.ProPlannerCardContent(
    palette: GlassPalette,
    timeStr: MutableState<String>,
    titleStr: MutableState<String>,
    colorTags: List<Triple<String, String, Color>>,
    selTag: MutableState<Triple<String, String, Color>>,
    context: Context,
    blocks: MutableState<List<PlannerBlock>>,
) {
    Text(
        "افزودن بلوک زمانی دقیق (ساعت و دقیقه)",
        style = MaterialTheme.typography.titleSmall,
        color = palette.accentStart,
    )
    Spacer(modifier = Modifier.height(8.dp))
    // Weights 0.42 and 1 give the time field about 30% of the row width (0.42 / 1.42) and the
    // title the rest.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
        GlassTextField(
            value = timeStr.value,
            onValueChange = { timeStr.value = it },
            placeholder = "08:30",
            modifier = Modifier.weight(0.42f),
        )
        GlassTextField(
            value = titleStr.value,
            onValueChange = { titleStr.value = it },
            placeholder = "عنوان کار یا برنامه...",
            modifier = Modifier.weight(1f),
        )
    }
    Spacer(modifier = Modifier.height(8.dp))
    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        TagChipsRowContent(colorTags, selTag)(this)
    }
    Spacer(modifier = Modifier.height(8.dp))
    // The action gets the state holders rather than their values, so it reads whatever is typed
    // when clicked.
    LiquidButton(
        "افزودن به برنامه دقیق ✓",
        SaveBlockAction(context, titleStr, timeStr, selTag, blocks),
        modifier = Modifier.fillMaxWidth(),
        icon = Icons.Default.Add,
    )
}
